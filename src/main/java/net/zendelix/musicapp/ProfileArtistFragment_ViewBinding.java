/*
 * Wires a ProfileArtistFragment to its inflated layout in the ButterKnife style. The constructor
 * looks up each required view in source, casts it into the fragment's fields and attaches
 * debounced click listeners that call back into the fragment. It also reads three colours from the
 * layout's context. The four clickable views are kept in this object so unbind can detach their
 * listeners later. unbind may run only once, after the view is no longer used, because a second
 * call throws.
 */
package net.zendelix.musicapp;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileArtistFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the bindings as already released.
   */
  private ProfileArtistFragment target;

  /**
   * Kept only so unbind can remove the listener from the same view; the other three click-view
   * fields follow the same pattern.
   */
  private View btnBackClickView;

  private View btnBecomeFanClickView;

  private View textAboutClickView;

  private View textAboutArrowClickView;

  @UiThread
  public ProfileArtistFragment_ViewBinding(final ProfileArtistFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description, naming both the field and the method, when
    // btn_back is absent from source, so a layout without it cannot be bound.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackClickView = view;
    // DebouncingOnClickListener filters repeated clicks in quick succession before delegating to
    // doClick, so one double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.projectsList = Utils.findRequiredViewAsType(source, R.id.projectsList, "field 'projectsList'", RecyclerView.class);
    target.artistPicture = Utils.findRequiredViewAsType(source, R.id.artistPicture, "field 'artistPicture'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'textName'", TextView.class);
    target.textLocation = Utils.findRequiredViewAsType(source, R.id.textLocation, "field 'textLocation'", TextView.class);
    target.textFansCount = Utils.findRequiredViewAsType(source, R.id.textFansCount, "field 'textFansCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBecomeFan, "field 'btnBecomeFan' and method 'onClickFan'");
    target.btnBecomeFan = Utils.castView(view, R.id.btnBecomeFan, "field 'btnBecomeFan'", Button.class);
    btnBecomeFanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this listener passes the clicked view through, so onClickFan receives the button
        // itself.
        target.onClickFan(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textAbout, "field 'textAbout' and method 'onTextAboutClick'");
    target.textAbout = Utils.castView(view, R.id.textAbout, "field 'textAbout'", TextView.class);
    textAboutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextAboutClick();
      }
    });
    // textAbout and textAboutArrow share onTextAboutClick, so tapping either the text or its arrow
    // has the same effect.
    view = Utils.findRequiredView(source, R.id.textAboutArrow, "field 'textAboutArrow' and method 'onTextAboutClick'");
    target.textAboutArrow = Utils.castView(view, R.id.textAboutArrow, "field 'textAboutArrow'", ImageView.class);
    textAboutArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextAboutClick();
      }
    });

    // Colours are resolved once from the layout's context and stored as plain ints on the
    // fragment.
    Context context = source.getContext();
    target.white = ContextCompat.getColor(context, R.color.white);
    target.black = ContextCompat.getColor(context, R.color.black);
    target.turquoise = ContextCompat.getColor(context, R.color.turquoise);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileArtistFragment target = this.target;
    // Stops a second unbind: target is cleared first, so any later call fails here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.projectsList = null;
    target.artistPicture = null;
    target.textName = null;
    target.textLocation = null;
    target.textFansCount = null;
    target.btnBecomeFan = null;
    target.textAbout = null;
    target.textAboutArrow = null;

    // Listeners are removed before the references are dropped so the views stop holding anonymous
    // classes that point at the fragment.
    btnBackClickView.setOnClickListener(null);
    btnBackClickView = null;
    btnBecomeFanClickView.setOnClickListener(null);
    btnBecomeFanClickView = null;
    textAboutClickView.setOnClickListener(null);
    textAboutClickView = null;
    textAboutArrowClickView.setOnClickListener(null);
    textAboutArrowClickView = null;
  }
}
