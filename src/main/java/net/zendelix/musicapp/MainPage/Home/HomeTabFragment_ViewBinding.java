/*
 * Finds HomeTabFragment's three views by id in the inflated layout and stores them in its fields,
 * then nulls those fields again on unbind. The fragment's ButterKnife.bind call returns this
 * object, and onDestroyView calls its unbind.
 */
package net.zendelix.musicapp.MainPage.Home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zendelix.musicapp.R;

public class HomeTabFragment_ViewBinding implements Unbinder {
  private HomeTabFragment target;

  @UiThread
  public HomeTabFragment_ViewBinding(HomeTabFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view has a different type.
    target.songsList = Utils.findRequiredViewAsType(source, R.id.songsList, "field 'songsList'", RecyclerView.class);
    target.homefeedRefresher = Utils.findRequiredViewAsType(source, R.id.homefeedRefresher, "field 'homefeedRefresher'", SwipeRefreshLayout.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.loadingSpinner, "field 'loadingSpinner'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTabFragment target = this.target;
    // A second unbind throws, and the target is dropped before its fields are nulled, so the
    // bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.songsList = null;
    target.homefeedRefresher = null;
    target.loadingSpinner = null;
  }
}
