/*
 * Binds LoginFragment's view fields and handlers to the views of one inflated login layout. The
 * constructor finds each required view, stores the fields and attaches listeners that call the
 * fragment's handler methods, keeping each listened view so unbind can detach it. unbind may run
 * once: it clears the fragment's fields and the listeners, so the view tree no longer holds the
 * fragment.
 */
package net.zendelix.musicapp.LoginFlow;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;

import net.zendelix.musicapp.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private LoginFragment target;

  private View buttonLoginView;
  private View buttonForgotView;
  private View buttonFacebookLoginView;
  private View buttonGoogleLoginView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field and method when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.buttonLogin, "field 'buttonLogin' and method 'buttonLoginClick'");
    target.buttonLogin = Utils.castView(view, R.id.buttonLogin, "field 'buttonLogin'", Button.class);
    buttonLoginView = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled, so one quick double tap starts only one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonForgot, "field 'buttonForgot' and method 'buttonForgotClick'");
    target.buttonForgot = Utils.castView(view, R.id.buttonForgot, "field 'buttonForgot'", TextView.class);
    buttonForgotView = view;
    // A raw touch listener, not debounced, so buttonForgotClick runs for every touch event and
    // relies on its own forgotOpened flag.
    view.setOnTouchListener(new View.OnTouchListener() {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.buttonForgotClick();
      }
    });
    target.textEditEmail = Utils.findRequiredViewAsType(source, R.id.textEditEmail, "field 'textEditEmail'", EditText.class);
    target.textEditPassword = Utils.findRequiredViewAsType(source, R.id.textLoginPassword, "field 'textEditPassword'", EditText.class);
    target.buttonFacebook = Utils.findRequiredViewAsType(source, R.id.buttonFacebook, "field 'buttonFacebook'", LoginButton.class);
    // The Facebook and Google login buttons are looked up only to attach clicks; no fragment field
    // receives them.
    view = Utils.findRequiredView(source, R.id.buttonFacebookLogin, "method 'buttonFacebookLoginClick'");
    buttonFacebookLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonFacebookLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonGoogleLogin, "method 'buttonGoogleLoginClick'");
    buttonGoogleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonGoogleLoginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // Calling unbind a second time fails instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonLogin = null;
    target.buttonForgot = null;
    target.textEditEmail = null;
    target.textEditPassword = null;
    target.buttonFacebook = null;

    // Listeners are removed as well as fields, since a listener still attached would keep a
    // reference to the fragment through its target.
    buttonLoginView.setOnClickListener(null);
    buttonLoginView = null;
    buttonForgotView.setOnTouchListener(null);
    buttonForgotView = null;

    buttonFacebookLoginView.setOnClickListener(null);
    buttonFacebookLoginView = null;
    buttonGoogleLoginView.setOnClickListener(null);
    buttonGoogleLoginView = null;
  }
}
