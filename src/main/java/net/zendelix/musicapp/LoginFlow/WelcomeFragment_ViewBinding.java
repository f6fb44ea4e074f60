/*
 * Binds a WelcomeFragment to the views of its layout under ButterKnife's Unbinder contract. The
 * constructor finds each required view under the given root, stores it in the fragment's fields,
 * and attaches click or touch listeners that forward to the fragment's handler methods. Each view
 * that gets a listener is also kept in a private field here, so that unbind can later detach it.
 * The constructor also reads one dimension resource into the fragment. The expected order is to
 * construct once after the layout is inflated and call unbind once when the fragment's view goes
 * away, because a second unbind throws.
 */
package net.zendelix.musicapp.LoginFlow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;

import net.zendelix.musicapp.R;

/**
 * Butterknife bindings for the fragment
 */
public class WelcomeFragment_ViewBinding implements Unbinder
{
    /**
     * The fragment that receives the bindings. unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private WelcomeFragment target;

    /**
     * Each of these fields holds a view that had a listener attached in the constructor. It is
     * kept only so unbind can remove that listener, and the numeric names are used as they stand.
     */
    private View view2131165306;
    private View view2131165304;
    private View view2131165303;
    private View view2131165241;

	private View view2131165269;
	private View view2131165250;

    private View view2131165323;
    private View view2131165308;
	private View view2131165309;
    private View view2131165287;

    private View view2131165288;
	private View view2131165290;

    private View view2131165265;

    private View view2131165322;
    private View view2131165298;
    private View view2131165307;

    /**
     * Lint's accessibility warning is suppressed because three views get raw touch listeners
     * instead of click listeners. If any id is absent from source, or a view has the wrong class,
     * the ButterKnife lookup throws IllegalStateException, so the layout must contain every id
     * used here.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public WelcomeFragment_ViewBinding(final WelcomeFragment target, View source)
    {
        this.target = target;

        // One scratch variable is reused for every view that needs a listener. Its value is copied
        // into the matching tracking field before it is overwritten.
        View view;
        // The description string only shows up in the exception message when the view is missing.
        view = Utils.findRequiredView(source, R.id.fragment_welcome, "field 'fragment' and method 'fragmentClicked'");
        // castView checks the view already found against ConstraintLayout, so one lookup serves
        // both the field and the listener.
        target.fragment = Utils.castView(view, R.id.fragment_welcome, "field 'fragment'", ConstraintLayout.class);
        view2131165306 = view;
        // The listeners are anonymous classes that capture target. ButterKnife's
        // DebouncingOnClickListener drops a repeated click that arrives before the earlier one is
        // released, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.fragmentClicked();
            }
        });
        // These are plain field bindings with no listener, so they have no tracking field and
        // unbind only nulls the fragment's reference.
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.slogan = Utils.findRequiredViewAsType(source, R.id.slogan, "field 'slogan'", ImageView.class);
        target.popupLoginPanel = Utils.findRequiredViewAsType(source, R.id.popupLoginPanel, "field 'popupLoginPanel'", CardView.class);
        target.popupSignupPanel = Utils.findRequiredViewAsType(source, R.id.popupSignupPanel, "field 'popupSignupPanel'", CardView.class);
        target.popupResetPanel = Utils.findRequiredViewAsType(source, R.id.popupResetPanel, "field 'popupResetPanel'", CardView.class);
        target.popupValidatePanel = Utils.findRequiredViewAsType(source, R.id.popupValidatePanel, "field 'popupValidatePanel'", CardView.class);
        target.popupWebViewPanel = Utils.findRequiredViewAsType(source, R.id.popupWebViewPanel, "field 'popupWebViewPanel'", CardView.class);
        target.dummyView = Utils.findRequiredViewAsType(source,R.id.dummyView, "field 'dummyView'", FrameLayout.class);
        // The Facebook image view both fills a field and forwards clicks. buttonFacebookLogin2
        // below routes to the same handler, so both views start the same Facebook login path.
        view = Utils.findRequiredView(source, R.id.buttonFacebookLogin, "field 'buttonFacebookLogin' and method 'buttonFacebookLoginClick'");
        target.buttonFacebookLogin = Utils.castView(view, R.id.buttonFacebookLogin, "field 'buttonFacebookLogin'", ImageView.class);
        view2131165304 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.buttonFacebookLoginClick();
            }
        });
        // buttonFacebook is typed as the Facebook SDK LoginButton and gets no listener here.
        target.buttonFacebook = Utils.findRequiredViewAsType(source, R.id.buttonFacebook, "field 'buttonFacebook'", LoginButton.class);
        // The same pattern applies to Google: this view and buttonGoogleLogin2 both call
        // buttonGoogleLoginClick.
        view = Utils.findRequiredView(source, R.id.buttonGoogleLogin, "field 'buttonGoogleLogin' and method 'buttonGoogleLoginClick'");
        target.buttonGoogleLogin = Utils.castView(view, R.id.buttonGoogleLogin, "field 'buttonGoogleLogin'", ImageView.class);
        view2131165303 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.buttonGoogleLoginClick();
            }
        });
        // These are the login, sign-up and reset form inputs. Only references are stored here, and
        // the fragment reads their contents.
        target.textLoginEmail = Utils.findRequiredViewAsType(source, R.id.textLoginEmail, "field 'textLoginEmail'", EditText.class);
        target.textLoginPassword = Utils.findRequiredViewAsType(source, R.id.textLoginPassword, "field 'textLoginPassword'", EditText.class);
        target.textNewFirstName = Utils.findRequiredViewAsType(source, R.id.textNewFirstName, "field 'textNewFirstName'", EditText.class);
        target.textNewLastName = Utils.findRequiredViewAsType(source, R.id.textNewLastName, "field 'textNewLastName'", EditText.class);
        target.textNewEmail = Utils.findRequiredViewAsType(source, R.id.textNewEmail, "field 'textNewEmail'", EditText.class);
        target.textNewPassword = Utils.findRequiredViewAsType(source, R.id.textNewPassword, "field 'textNewPassword'", EditText.class);
        target.textNewConfirmPassword = Utils.findRequiredViewAsType(source, R.id.textNewConfirmPassword, "field 'textNewConfirmPassword'", EditText.class);
        target.layoutEditPassword = Utils.findRequiredViewAsType(source, R.id.layoutEditPassword, "field 'layoutEditPassword'", TextInputLayout.class);
        target.layoutConfirmPassword = Utils.findRequiredViewAsType(source, R.id.layoutConfirmPassword, "field 'layoutConfirmPassword'", TextInputLayout.class);
        target.textEditEmail = Utils.findRequiredViewAsType(source, R.id.textEditEmail, "field 'textEditEmail'", EditText.class);
        target.validateText = Utils.findRequiredViewAsType(source, R.id.validateText, "field 'validateText'", TextView.class);
        target.anotherAccount = Utils.findRequiredViewAsType(source, R.id.anotherAccount, "field 'anotherAccount'", TextView.class);
        // buttonReset is wired to buttonResetClick, while buttonValidateReset further down calls
        // buttonValidateResetClick, a separate handler.
        view = Utils.findRequiredView(source, R.id.buttonReset, "field 'buttonReset' and method 'buttonResetClick'");
        target.buttonReset = Utils.castView(view, R.id.buttonReset, "field 'buttonReset'", Button.class);
        view2131165241 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.buttonResetClick();
            }
        });
        // The view with id buttonLogin calls buttonValidateLoginClick, not buttonLoginClick;
        // buttonLoginClick is reached through buttonLoginSection below.
        view = Utils.findRequiredView(source, R.id.buttonLogin, "field 'buttonLogin' and method 'buttonValidateLoginClick'");
        target.buttonLogin = Utils.castView(view, R.id.buttonLogin, "field 'buttonLogin'", Button.class);
        view2131165250 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.buttonValidateLoginClick();
            }
        });
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.webSpinner = Utils.findRequiredViewAsType(source, R.id.webSpinner, "field 'webSpinner'", ProgressBar.class);
        target.buttonsGroup = Utils.findRequiredViewAsType(source, R.id.buttonsGroup, "field 'buttonsGroup'", Group.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", ProgressBar.class);
        // From here on, views are bound for listeners only. The fragment holds no field for them,
        // so unbind can reach them only through this binder's tracking fields.
        view = Utils.findRequiredView(source, R.id.buttonLoginSection, "method 'buttonLoginClick'");
        view2131165308 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.buttonLoginClick();
            }
        });
		// The debug login view is required like the others, so the layout must contain
		// debugLoginBtn or the constructor throws.
		view = Utils.findRequiredView(source, R.id.debugLoginBtn, "method 'debugLoginClick'");
		view2131165269 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v)
			{
				target.debugLoginClick();
			}
		});
        view = Utils.findRequiredView(source, R.id.buttonEmailLogin, "method 'buttonEmailLoginClick'");
        view2131165323 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.buttonEmailLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonFacebookLogin2, "method 'buttonFacebookLoginClick'");
        view2131165287 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.buttonFacebookLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonGoogleLogin2, "method 'buttonGoogleLoginClick'");
        view2131165290 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.buttonGoogleLoginClick();
            }
        });
        // Both sign-up views call a method named buttonSignupClick. This one uses the no-argument
        // form, while buttonSignup below passes the clicked view, so the fragment needs both
        // overloads.
        view = Utils.findRequiredView(source, R.id.buttonSignupSection, "method 'buttonSignupClick'");
        view2131165309 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.buttonSignupClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonSignup, "method 'buttonSignupClick'");
        view2131165288 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.buttonSignupClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonValidateReset, "method 'buttonValidateResetClick'");
        view2131165265 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.buttonValidateResetClick();
            }
        });
        // Terms, privacy and forgot-password use touch listeners instead of click listeners. These
        // run for every MotionEvent (down, move, up) and are not debounced, so the handler decides
        // which events matter.
        view = Utils.findRequiredView(source, R.id.termsBtn, "method 'termsClick'");
        view2131165322 = view;
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The returned boolean tells Android whether the event was consumed. Returning
                // true stops the view's own touch handling for that event.
                return target.termsClick(event);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacyBtn, "method 'policyClick'");
        view2131165298 = view;
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return target.policyClick(event);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonForgot, "method 'buttonForgotClick'");
        view2131165307 = view;
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Unlike the terms and privacy handlers, buttonForgotClick gets no MotionEvent, so
                // its result applies the same way to every touch phase.
                return target.buttonForgotClick();
            }
        });

        // Local variables
        Context context = source.getContext();
        // The resources are taken from the root view's context.
        Resources resources = context.getResources();
        // getDimensionPixelSize converts the dimension to whole pixels for the current density,
        // rounding so that a nonzero size is at least one pixel. For example, a value of 300dp at
        // density 2.0 gives 600.
        target.popupHeight = resources.getDimensionPixelSize(R.dimen.login_popup_height);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // The target is copied to a local before the field is cleared, so the rest of the method
        // can still reach the fragment after this.target is nulled.
        WelcomeFragment target = this.target;
        // A second call fails fast here instead of running the clearing steps again on
        // already-null fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field is cleared first so the binder stops referencing the fragment even while the
        // steps below are still working on views.
        this.target = null;

        // Dropping the fragment's view references lets the old view hierarchy be collected while
        // the fragment instance lives on. These fields are null afterwards, so fragment code must
        // not use them after unbind.
        target.fragment = null;
        target.logo = null;
        target.slogan = null;
        target.popupLoginPanel = null;
        target.popupSignupPanel = null;
        target.popupResetPanel = null;
        target.popupValidatePanel = null;
        target.popupWebViewPanel = null;
        target.dummyView = null;
        target.buttonFacebookLogin = null;
        target.buttonFacebook = null;
        target.buttonGoogleLogin = null;
        target.textLoginEmail = null;
        target.textLoginPassword = null;
        target.textNewFirstName = null;
        target.textNewLastName = null;
        target.textNewEmail = null;
        target.textNewPassword = null;
        target.textNewConfirmPassword = null;
        target.layoutEditPassword = null;
        target.layoutConfirmPassword = null;
        target.textEditEmail = null;
        target.validateText = null;
        target.anotherAccount = null;
        target.buttonReset = null;
        target.buttonLogin = null;
        target.webView = null;
        target.webSpinner = null;
        target.buttonsGroup = null;
        target.spinner = null;

        // Each listener captured target, so removing it breaks the chain from view to listener to
        // fragment. Each tracking field is then nulled so the binder holds no views either.
        view2131165306.setOnClickListener(null);
        view2131165306 = null;
        view2131165304.setOnClickListener(null);
        view2131165304 = null;
        view2131165303.setOnClickListener(null);
        view2131165303 = null;
        view2131165241.setOnClickListener(null);
        view2131165241 = null;
        view2131165250.setOnClickListener(null);
        view2131165250 = null;
        view2131165308.setOnClickListener(null);
        view2131165308 = null;
		view2131165269.setOnClickListener(null);
		view2131165269 = null;
        view2131165323.setOnClickListener(null);
        view2131165323 = null;
        view2131165287.setOnClickListener(null);
        view2131165287 = null;
        view2131165290.setOnClickListener(null);
        view2131165290 = null;
        view2131165309.setOnClickListener(null);
        view2131165309 = null;
        view2131165288.setOnClickListener(null);
        view2131165288 = null;
        view2131165265.setOnClickListener(null);
        view2131165265 = null;
        // The three touch-wired views are cleared with setOnTouchListener, matching how they were
        // attached. Clearing the click listener instead would leave the touch listener and its
        // fragment reference in place.
        view2131165322.setOnTouchListener(null);
        view2131165322 = null;
        view2131165298.setOnTouchListener(null);
        view2131165298 = null;
        view2131165307.setOnTouchListener(null);
        view2131165307 = null;
    }
}
