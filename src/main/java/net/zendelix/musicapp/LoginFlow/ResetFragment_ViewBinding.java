/*
 * Binds ResetFragment's email field and reset button to views of an inflated layout and routes
 * reset clicks to buttonResetClick. unbind clears both fields and the listener and fails if called
 * again.
 */
package net.zendelix.musicapp.LoginFlow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zendelix.musicapp.R;

public class ResetFragment_ViewBinding implements Unbinder {
  private ResetFragment target;

  private View resetView;

  @UiThread
  public ResetFragment_ViewBinding(final ResetFragment target, View source) {
    this.target = target;

    View view;
    // The lookup also casts, so it fails with an exception if this id names a view that is not a
    // TextInputEditText.
    target.textEditEmail = Utils.findRequiredViewAsType(source, R.id.textEditEmail, "field 'textEditEmail'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.buttonReset, "field 'buttonReset' and method 'buttonResetClick'");
    target.buttonReset = Utils.castView(view, R.id.buttonReset, "field 'buttonReset'", Button.class);
    resetView = view;
    // Debounced, so a fast double tap sends one reset request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonResetClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textEditEmail = null;
    target.buttonReset = null;

    resetView.setOnClickListener(null);
    resetView = null;
  }
}
