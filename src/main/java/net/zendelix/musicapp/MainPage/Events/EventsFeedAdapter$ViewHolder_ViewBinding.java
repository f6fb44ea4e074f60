/*
 * Binds the event row's views and resources into an EventsFeedAdapter.ViewHolder, and clears the
 * view references again on unbind. The constructor finds each view by id under the given source
 * view and resolves the colors and the drawable from that view's context. unbind may be called
 * only once per binding.
 */
package net.zendelix.musicapp.MainPage.Events;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.zendelix.musicapp.R;

public class EventsFeedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventsFeedAdapter.ViewHolder target;

  @UiThread
  public EventsFeedAdapter$ViewHolder_ViewBinding(EventsFeedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires a view with this id and type under source; the quoted field name is
    // used in the error when it is missing.
    target.eventItem = Utils.findRequiredViewAsType(source, R.id.eventItem, "field 'eventItem'", ConstraintLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", CircleImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.actionArrow = Utils.findRequiredViewAsType(source, R.id.actionArrow, "field 'actionArrow'", ImageView.class);
    target.actionSong = Utils.findRequiredViewAsType(source, R.id.actionSong, "field 'actionSong'", FrameLayout.class);
    target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", ImageView.class);
    target.audioVideo = Utils.findRequiredViewAsType(source, R.id.audioVideo, "field 'audioVideo'", ImageView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.actionButton, "field 'actionButton'", Button.class);
    // Colors and the drawable are resolved once here, from the row view's context.
    Context context = source.getContext();
    target.black = ContextCompat.getColor(context, R.color.black);
    target.white = ContextCompat.getColor(context, R.color.white);
    target.turquoise = ContextCompat.getColor(context, R.color.turquoise);
    target.btnRounded = ContextCompat.getDrawable(context, R.drawable.rounded_button);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsFeedAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the color ints and the drawable stay on the holder.
    target.eventItem = null;
    target.icon = null;
    target.text = null;
    target.actionArrow = null;
    target.actionSong = null;
    target.picture = null;
    target.audioVideo = null;
    target.actionButton = null;
  }
}
