/*
 * Binds a SettingsFragment to its layout. Each of the six button fields is looked up by id and
 * cast to Button. Privacy, terms and logout also get debounced click listeners that forward to the
 * fragment's single onClick. The three clickable views are remembered here so unbind can detach
 * their listeners, and unbind also clears the fragment's fields; calling it a second time throws.
 */
package net.zendelix.musicapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View privacyClickView;

  private View termsClickView;

  private View logoutClickView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // linkAccountsBtn, feedbackBtn and aboutBtn receive a field only and no listener, so clicks on
    // them reach no handler from this binding.
    target.linkAccountsBtn = Utils.findRequiredViewAsType(source, R.id.linkAccountsBtn, "field 'linkAccountsBtn'", Button.class);
    target.feedbackBtn = Utils.findRequiredViewAsType(source, R.id.feedbackBtn, "field 'feedbackBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.privacyBtn, "field 'privacyBtn' and method 'onClick'");
    target.privacyBtn = Utils.castView(view, R.id.privacyBtn, "field 'privacyBtn'", Button.class);
    privacyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked View to onClick's Button parameter, naming the method and
        // argument index in its error if the view is of another type.
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.termsBtn, "field 'termsBtn' and method 'onClick'");
    target.termsBtn = Utils.castView(view, R.id.termsBtn, "field 'termsBtn'", Button.class);
    termsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    target.aboutBtn = Utils.findRequiredViewAsType(source, R.id.aboutBtn, "field 'aboutBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.logoutBtn, "field 'logoutBtn' and method 'onClick'");
    target.logoutBtn = Utils.castView(view, R.id.logoutBtn, "field 'logoutBtn'", Button.class);
    logoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // target doubles as the bound flag, so it is checked and then cleared before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linkAccountsBtn = null;
    target.feedbackBtn = null;
    target.privacyBtn = null;
    target.termsBtn = null;
    target.aboutBtn = null;
    target.logoutBtn = null;

    // Only the three views that were given listeners need them removed.
    privacyClickView.setOnClickListener(null);
    privacyClickView = null;
    termsClickView.setOnClickListener(null);
    termsClickView = null;
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
  }
}
