/*
 * Connects each view field of a CollaborationsAdapter.ViewHolder to the view with the matching id
 * under a given root, and clears those fields again. The constructor does every lookup at once and
 * keeps the holder as its target. unbind uses that target as a one-shot flag: the first call nulls
 * the fields, and any later call throws.
 */
package net.zendelix.musicapp.ArtistProject;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.zendelix.musicapp.Misc.CustomViews.SmartImageView;
import net.zendelix.musicapp.R;

public class CollaborationsAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills; it is set to null by the first unbind.
     */
    private CollaborationsAdapter.ViewHolder target;

    @UiThread
    public CollaborationsAdapter$ViewHolder_ViewBinding(CollaborationsAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when source has no view with the id, or when that view is
        // not of the given class. The quoted field name is used in that error, so a broken layout
        // is reported by field.
        target.collaborationItem = Utils.findRequiredViewAsType(source, R.id.collaborationItem, "field 'collaborationItem'", ConstraintLayout.class);
        target.facesLayout = Utils.findRequiredViewAsType(source, R.id.facesLayout, "field 'facesLayout'", LinearLayout.class);
        target.loveText = Utils.findRequiredViewAsType(source, R.id.loveText, "field 'loveText'", TextView.class);
        target.commentText = Utils.findRequiredViewAsType(source, R.id.commentText, "field 'commentText'", TextView.class);
        target.playsText = Utils.findRequiredViewAsType(source, R.id.playsText, "field 'playsText'", TextView.class);
        target.textNames = Utils.findRequiredViewAsType(source, R.id.textNames, "field 'textNames'", TextView.class);
        target.plusBtn = Utils.findRequiredViewAsType(source, R.id.plusBtn, "field 'plusBtn'", CircleImageView.class);
        target.numberText = Utils.findRequiredViewAsType(source, R.id.numberText, "field 'numberText'", TextView.class);
        target.facePlus = Utils.findRequiredViewAsType(source, R.id.facePlus, "field 'facePlus'", SmartImageView.class);
        target.buttonNowPlaying = Utils.findRequiredViewAsType(source, R.id.buttonNowPlaying, "field 'buttonNowPlaying'", Button.class);
        target.processingSpinner = Utils.findRequiredViewAsType(source, R.id.processingSpinner, "field 'processingSpinner'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollaborationsAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first, so any later unbind hits the check above.
        this.target = null;

        // Nulling every bound field releases the holder's references to the item's views.
        target.collaborationItem = null;
        target.facesLayout = null;
        target.loveText = null;
        target.commentText = null;
        target.playsText = null;
        target.textNames = null;
        target.plusBtn = null;
        target.numberText = null;
        target.facePlus = null;
        target.buttonNowPlaying = null;
        target.processingSpinner = null;
    }
}
