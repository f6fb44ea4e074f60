/*
 * Binds the pager and tabs of FollowersFragment from a source view, and sets them to null in
 * unbind. Both lookups are required and throw if the id is missing or the view has another class.
 * A second unbind throws, because target is cleared before the fields.
 */
package net.zendelix.musicapp.MainPage.Followers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zendelix.musicapp.Misc.SlidingTabLayout;
import net.zendelix.musicapp.R;

public class FollowersFragment_ViewBinding implements Unbinder {
  private FollowersFragment target;

  @UiThread
  public FollowersFragment_ViewBinding(FollowersFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tabs = null;
  }
}
