/*
 * Binds a MyProjectsTab to its song list, loading spinner and empty-state text by id when its view
 * is created. unbind clears those fields once the view is destroyed.
 */
package net.zendelix.musicapp.UserProfile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView;
import net.zendelix.musicapp.R;

public class MyProjectsTab_ViewBinding implements Unbinder {
  private MyProjectsTab target;

  /**
   * Throws at once if any of the three ids is missing from the layout or has the wrong view class.
   */
  @UiThread
  public MyProjectsTab_ViewBinding(MyProjectsTab target, View source) {
    this.target = target;

    target.songsList = Utils.findRequiredViewAsType(source, R.id.songsList, "field 'songsList'", BetterRecyclerView.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.progress, "field 'loadingSpinner'", ProgressBar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProjectsTab target = this.target;
    // Bindings can be cleared only once; a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.songsList = null;
    target.loadingSpinner = null;
    target.emptyView = null;
  }
}
