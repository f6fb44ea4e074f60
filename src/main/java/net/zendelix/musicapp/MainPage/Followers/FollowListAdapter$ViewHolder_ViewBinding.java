/*
 * Wires a follow-list row's views, resources and click handlers into the holder's fields when the
 * holder is built, and undoes the view and listener wiring on unbind. The constructor finds each
 * view under the source view and keeps the two clickable views so unbind can detach their
 * listeners. It also reads two colors and a drawable from the source view's context. unbind may be
 * called only once per binding.
 */
package net.zendelix.musicapp.MainPage.Followers;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FollowListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowListAdapter.ViewHolder target;

  private View btnFollowView;

  private View followItemRegionView;

  @UiThread
  public FollowListAdapter$ViewHolder_ViewBinding(final FollowListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view makes the lookup throw, and the quoted description names the
    // field in the error message.
    target.imagePhoto = Utils.findRequiredViewAsType(source, net.zendelix.musicapp.R.id.profileImage, "field 'imagePhoto'", CircleImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, net.zendelix.musicapp.R.id.textName, "field 'textName'", TextView.class);
    // The button id comes from the com.facebook R class, while every other id here comes from the
    // app's own R.
    view = Utils.findRequiredView(source, R.id.button, "field 'btnFollow' and method 'onClick'");
    target.btnFollow = Utils.castView(view, R.id.button, "field 'btnFollow'", TextView.class);
    btnFollowView = view;
    // The debouncing listener filters rapid repeat clicks before doClick runs, so one tap reaches
    // the holder's onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, net.zendelix.musicapp.R.id.followItemRegion, "field 'followItemRegion' and method 'onClick2'");
    target.followItemRegion = Utils.castView(view, net.zendelix.musicapp.R.id.followItemRegion, "field 'followItemRegion'", ConstraintLayout.class);
    followItemRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick2();
      }
    });

    // The colors and the drawable are resolved once per holder, from the row view's context.
    Context context = source.getContext();
    target.black = ContextCompat.getColor(context, net.zendelix.musicapp.R.color.black);
    target.white = ContextCompat.getColor(context, net.zendelix.musicapp.R.color.white);
    target.btnRounded = ContextCompat.getDrawable(context, net.zendelix.musicapp.R.drawable.rounded_button);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowListAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePhoto = null;
    target.textName = null;
    target.btnFollow = null;
    target.followItemRegion = null;

    // Detaching the listeners stops later clicks from reaching a holder whose view fields are now
    // null; the color and drawable fields stay set.
    btnFollowView.setOnClickListener(null);
    btnFollowView = null;
    followItemRegionView.setOnClickListener(null);
    followItemRegionView = null;
  }
}
