/*
 * Binds InvitesFragment's list and empty-state views from the inflated layout, throwing with the
 * field name if either is missing or of the wrong type, and clears both on unbind.
 */
package net.zendelix.musicapp.MainPage.Events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView;
import net.zendelix.musicapp.R;

public class InvitesFragment_ViewBinding implements Unbinder {
  private InvitesFragment target;

  @UiThread
  public InvitesFragment_ViewBinding(InvitesFragment target, View source) {
    this.target = target;

    // Both views are required, so the layout must contain the invitesList and empty ids.
    target.invitesList = Utils.findRequiredViewAsType(source, R.id.invitesList, "field 'invitesList'", BetterRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitesFragment target = this.target;
    // Calling unbind a second time throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invitesList = null;
    target.emptyView = null;
  }
}
