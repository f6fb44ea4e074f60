/*
 * Connects the fields of CommentsFragment.CommentsAdapter.ViewHolder to the views of one inflated
 * comment row and later releases them. ButterKnife.bind in the ViewHolder constructor locates this
 * class by name and runs its constructor, which looks up four views and one color. unbind nulls
 * the view fields once and refuses a second call.
 */
package net.zendelix.musicapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentsFragment$CommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentsFragment.CommentsAdapter.ViewHolder target;

  @UiThread
  public CommentsFragment$CommentsAdapter$ViewHolder_ViewBinding(
      CommentsFragment.CommentsAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has
    // another type; the quoted field name appears in that error message.
    target.commentItem = Utils.findRequiredViewAsType(source, R.id.commentItem, "field 'commentItem'", ConstraintLayout.class);
    target.commenterPicture = Utils.findRequiredViewAsType(source, R.id.commenterPicture, "field 'commenterPicture'", CircleImageView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.commentText, "field 'commentText'", TextView.class);
    target.commentTimeText = Utils.findRequiredViewAsType(source, R.id.commentTimeText, "field 'commentTimeText'", TextView.class);
    // The color is resolved once from the row's context at bind time; it is an int, so unbind
    // leaves it in place.
    target.green = ContextCompat.getColor(source.getContext(), R.color.green);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsFragment.CommentsAdapter.ViewHolder target = this.target;
    // A second unbind fails loudly instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any later unbind hit the check above.
    this.target = null;

    target.commentItem = null;
    target.commenterPicture = null;
    target.commentText = null;
    target.commentTimeText = null;
  }
}
