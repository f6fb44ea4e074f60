/*
 * Binds EventsTabFragment's view fields to views in the inflated layout and connects the
 * invitations card's click to onInvitesClick. unbind undoes all of this. Each required lookup
 * throws if its id is missing or has the wrong type, and the message names the field that failed.
 */
package net.zendelix.musicapp.MainPage.Events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView;
import net.zendelix.musicapp.R;

public class EventsTabFragment_ViewBinding implements Unbinder {
    private EventsTabFragment target;

    /**
     * Kept so that unbind can remove the card's click listener.
     */
    private View view7f0a00db;

    @UiThread
    public EventsTabFragment_ViewBinding(final EventsTabFragment target, View source) {
        this.target = target;

        View view;
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.topSections = Utils.findRequiredViewAsType(source, R.id.topSections, "field 'topSections'", ConstraintLayout.class);
        target.invitationsSection = Utils.findRequiredViewAsType(source, R.id.invitationsSection, "field 'invitationsSection'", Group.class);
        target.eventsList = Utils.findRequiredViewAsType(source, R.id.eventList, "field 'eventsList'", BetterRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.invitationsCard, "field 'invitationsCard' and method 'onInvitesClick'");
        target.invitationsCard = Utils.castView(view, R.id.invitationsCard, "field 'invitationsCard'", CardView.class);
        view7f0a00db = view;
        // A debouncing listener ignores a tap that comes right after another, so quick double taps
        // open only one invites screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInvitesClick();
            }
        });
        target.eventsRefresher = Utils.findRequiredViewAsType(source, R.id.eventsRefresher, "field 'eventsRefresher'", SwipeRefreshLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EventsTabFragment target = this.target;
        // Calling unbind a second time throws, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.text = null;
        target.topSections = null;
        target.invitationsSection = null;
        target.eventsList = null;
        target.invitationsCard = null;
        target.eventsRefresher = null;
        target.emptyView = null;

        // Detaching the listener stops the card from calling into a fragment whose view fields are
        // already null.
        view7f0a00db.setOnClickListener(null);
        view7f0a00db = null;
    }
}
