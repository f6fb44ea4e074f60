/*
 * Connects the view fields and click handlers of CommentsFragment to views found under a source
 * view, and undoes this in unbind. The constructor looks up each required view, casts it and
 * stores it in the fragment. It also keeps the two clickable views here so that unbind can remove
 * their listeners. unbind works once: target is cleared first, so a second call throws.
 */
package net.zendelix.musicapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView;

/**
 * The raw ids are the ones CommentsFragment's annotations name.
 */
public class CommentsFragment_ViewBinding implements Unbinder {
  private CommentsFragment target;

  /**
   * Kept so unbind can remove the close button's listener; the fragment's own closeBtn field is
   * cleared separately.
   */
  private View view2131296396;

  /**
   * This view gets a click listener but no field in the fragment, so only this binding holds a
   * reference to it.
   */
  private View view2131296875;

  @UiThread
  public CommentsFragment_ViewBinding(final CommentsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent under source or the view has another class, so a
    // wrong layout fails at bind time rather than on first use.
    target.newComment = Utils.findRequiredViewAsType(source, R.id.newComment, "field 'newComment'", EditText.class);
    target.sendCommentBtn = Utils.findRequiredViewAsType(source, R.id.sendCommentBtn, "field 'sendCommentBtn'", ImageView.class);
    target.commentsFragment = Utils.findRequiredViewAsType(source, R.id.commentsFragment, "field 'commentsFragment'", ConstraintLayout.class);
    // The description string goes into the exception message when the view is missing, naming both
    // the field and the handler.
    view = Utils.findRequiredView(source, 2131296396, "field 'closeBtn' and method 'onCloseClick'");
    target.closeBtn = Utils.castView(view, 2131296396, "field 'closeBtn'", ImageView.class);
    view2131296396 = view;
    // The debouncing listener drops a click that arrives before an earlier one has been handled,
    // so a fast double tap calls onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, 2131296496, "field 'emptyView'", TextView.class);
    target.commentsList = Utils.findRequiredViewAsType(source, R.id.commentsList, "field 'commentsList'", BetterRecyclerView.class);
    view = Utils.findRequiredView(source, 2131296875, "method 'onClick'");
    view2131296875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind stops at the check above.
    this.target = null;

    target.newComment = null;
    target.sendCommentBtn = null;
    target.commentsFragment = null;
    target.closeBtn = null;
    target.emptyView = null;
    target.commentsList = null;

    // Removing the listeners stops the anonymous classes, which capture the fragment, from keeping
    // it reachable through these views.
    view2131296396.setOnClickListener(null);
    view2131296396 = null;
    view2131296875.setOnClickListener(null);
    view2131296875 = null;
  }
}
