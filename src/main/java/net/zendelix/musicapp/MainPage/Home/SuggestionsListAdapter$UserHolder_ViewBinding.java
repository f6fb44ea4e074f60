/*
 * Finds the five views of one suggestion row by id and stores them in a UserHolder's fields, then
 * nulls them again on unbind. The holder's constructor triggers the lookup through
 * ButterKnife.bind.
 */
package net.zendelix.musicapp.MainPage.Home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.zendelix.musicapp.R;

public class SuggestionsListAdapter$UserHolder_ViewBinding implements Unbinder {
  private SuggestionsListAdapter.UserHolder target;

  @UiThread
  public SuggestionsListAdapter$UserHolder_ViewBinding(SuggestionsListAdapter.UserHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has a different
    // type, and the error message names the field.
    target.suggestionItem = Utils.findRequiredViewAsType(source, R.id.suggestionItem, "field 'suggestionItem'", ConstraintLayout.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.userPicture, "field 'userPicture'", CircleImageView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.userNameText, "field 'userNameText'", TextView.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.locationText, "field 'locationText'", TextView.class);
    target.buttonFollow = Utils.findRequiredViewAsType(source, R.id.buttonFollow, "field 'buttonFollow'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestionsListAdapter.UserHolder target = this.target;
    // Refuses a second unbind; the target reference is cleared before its fields, so this runs
    // only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestionItem = null;
    target.userPicture = null;
    target.userNameText = null;
    target.locationText = null;
    target.buttonFollow = null;
  }
}
