/*
 * Finds the tab fragment's list view and empty-state view in its inflated layout, and clears those
 * fields again on unbind. A missing view makes the constructor throw, and so does a second unbind.
 */
package net.zendelix.musicapp.MainPage.Followers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView;
import net.zendelix.musicapp.R;

public class FollowersTabFragment_ViewBinding implements Unbinder {
  private FollowersTabFragment target;

  @UiThread
  public FollowersTabFragment_ViewBinding(FollowersTabFragment target, View source) {
    this.target = target;

    target.followList = Utils.findRequiredViewAsType(source, R.id.followList, "field 'followList'", BetterRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowersTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means any later unbind call fails the check above.
    this.target = null;

    target.followList = null;
    target.emptyView = null;
  }
}
