/*
 * Binds ProjectHolder's view fields to the views with matching ids in a song row and sends
 * more-button clicks to moreClick; unbind clears the fields and the listener again.
 */
package net.zendelix.musicapp.UserProfile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zendelix.musicapp.R;

public class SongsAdapter$ProjectHolder_ViewBinding implements Unbinder {
  private SongsAdapter.ProjectHolder target;

  /**
   * Keeps the more button so unbind can still detach its listener after the holder's fields are
   * set to null.
   */
  private View view2131296709;

  @UiThread
  public SongsAdapter$ProjectHolder_ViewBinding(SongsAdapter.ProjectHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has a different type, so
    // project_item must contain all thirteen views.
    target.projectImage = Utils.findRequiredViewAsType(source, R.id.projectImage, "field 'projectImage'", ImageView.class);
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.playIcon, "field 'playIcon'", ImageView.class);
    target.playsIcon = Utils.findRequiredViewAsType(source, R.id.playsIcon, "field 'playsIcon'", ImageView.class);
    target.songNameText = Utils.findRequiredViewAsType(source, R.id.songNameText, "field 'songNameText'", TextView.class);
    target.participantsText = Utils.findRequiredViewAsType(source, R.id.participantsText, "field 'participantsText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'timeText'", TextView.class);
    target.privateIcon = Utils.findRequiredViewAsType(source, R.id.privateIcon, "field 'privateIcon'", ImageView.class);
    target.loveText = Utils.findRequiredViewAsType(source, R.id.loveText, "field 'loveText'", TextView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.commentText, "field 'commentText'", TextView.class);
    target.playsText = Utils.findRequiredViewAsType(source, R.id.playsText, "field 'playsText'", TextView.class);
    target.processingSpinner = Utils.findRequiredViewAsType(source, R.id.processingSpinner, "field 'processingSpinner'", ProgressBar.class);
    target.draftText = Utils.findRequiredViewAsType(source, R.id.draftText, "field 'draftText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.moreBtn, "field 'moreBtn' and method 'moreClick'");
    target.moreBtn = Utils.castView(view, R.id.moreBtn, "field 'moreBtn'", ImageView.class);
    view2131296709 = view;
    // A debouncing listener drops rapid repeat clicks, so one burst of taps opens only one bottom
    // sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.moreClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SongsAdapter.ProjectHolder target = this.target;
    // A second unbind throws; target is cleared first so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.projectImage = null;
    target.playIcon = null;
    target.playsIcon = null;
    target.songNameText = null;
    target.participantsText = null;
    target.timeText = null;
    target.privateIcon = null;
    target.loveText = null;
    target.commentText = null;
    target.playsText = null;
    target.processingSpinner = null;
    target.draftText = null;
    target.moreBtn = null;

    // Detaching the listener stops the button from keeping a reference to the released holder.
    view2131296709.setOnClickListener(null);
    view2131296709 = null;
  }
}
