/*
 * Connects EmailEntryDialog's annotated fields and its click handler to views from the inflated
 * layout, and clears them again in unbind. The constructor fails fast through the findRequired
 * helpers when a view id is missing or has the wrong type. unbind works only once, because it sets
 * target to null.
 */
package net.zendelix.musicapp.LoginFlow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zendelix.musicapp.R;

public class EmailEntryDialog_ViewBinding implements Unbinder {
  private EmailEntryDialog target;

  /**
   * The button is kept here so that unbind can detach its click listener after the dialog's fields
   * have been cleared.
   */
  private View buttonOkView;

  @UiThread
  public EmailEntryDialog_ViewBinding(final EmailEntryDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonOk, "field 'buttonOk' and method 'buttonOkClick'");
    target.buttonOk = Utils.castView(view, R.id.buttonOk, "field 'buttonOk'", Button.class);
    buttonOkView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run
    // buttonOkClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonOkClick(clickedView);
      }
    });
    target.layoutEditEmail = Utils.findRequiredViewAsType(source, R.id.layoutEditEmail, "field 'layoutEditEmail'", TextInputLayout.class);
    target.textEditEmail = Utils.findRequiredViewAsType(source, R.id.textEditEmail, "field 'textEditEmail'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailEntryDialog target = this.target;
    // A null target marks that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonOk = null;
    target.layoutEditEmail = null;
    target.textEditEmail = null;

    // Removing the listener drops the anonymous class's captured reference to the dialog, so the
    // button no longer keeps the dialog reachable.
    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
  }
}
