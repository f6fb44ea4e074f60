/*
 * Looks up the tabs, pager and recording-text views in the inflated layout and assigns them to the
 * StudioFragment fields; unbind sets those fields back to null. Each lookup is required, so a
 * missing or wrongly typed view fails at binding time.
 */
package net.zendelix.musicapp.Studio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zendelix.musicapp.Misc.CustomViews.CustomViewPager;
import net.zendelix.musicapp.Misc.SlidingTabLayout;
import net.zendelix.musicapp.R;

public class StudioFragment_ViewBinding implements Unbinder {
  private StudioFragment target;

  @UiThread
  public StudioFragment_ViewBinding(StudioFragment target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", CustomViewPager.class);
    target.recordingText = Utils.findRequiredViewAsType(source, R.id.recordingText, "field 'recordingText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudioFragment target = this.target;
    // Target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.pager = null;
    target.recordingText = null;
  }
}
