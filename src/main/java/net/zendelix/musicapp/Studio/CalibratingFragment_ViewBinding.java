/*
 * Binds CalibratingFragment's button, two progress bars and text view from a source view. It
 * routes clicks on the calibrate and skip buttons to the fragment's handlers through debouncing
 * listeners. The clicked views are kept so that unbind can detach their listeners, and unbind
 * works once, throwing on a second call.
 */
package net.zendelix.musicapp.Studio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zendelix.musicapp.R;

public class CalibratingFragment_ViewBinding implements Unbinder {
  private CalibratingFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View calibrateBtnView;
  private View skipBtnView;

  @UiThread
  public CalibratingFragment_ViewBinding(final CalibratingFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and cast separately, because it serves both as the calibrateBtn
    // field and as a click source.
    view = Utils.findRequiredView(source, R.id.calibrateBtn, "field 'calibrateBtn' and method 'onCalibrateClick'");
    target.calibrateBtn = Utils.castView(view, R.id.calibrateBtn, "field 'calibrateBtn'", Button.class);
    calibrateBtnView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap calls
    // onCalibrateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCalibrateClick();
      }
    });
    target.volumeBar = Utils.findRequiredViewAsType(source, R.id.volumeBar, "field 'volumeBar'", ProgressBar.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", ProgressBar.class);
    // The skip button has a click handler but no field in the fragment, so it is only looked up,
    // not cast.
    view = Utils.findRequiredView(source, R.id.skipBtn, "method 'onSkipClick'");
    skipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSkipClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibratingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a repeated unbind throws instead of clearing twice.
    this.target = null;

    target.calibrateBtn = null;
    target.volumeBar = null;
    target.text2 = null;
    target.spinner = null;

    // Detaching the listeners stops them from holding the fragment through its target reference.
    calibrateBtnView.setOnClickListener(null);
    calibrateBtnView = null;
    skipBtnView.setOnClickListener(null);
    skipBtnView = null;
  }
}
