/*
 * Connects each view field of a ParticipantsAdapter.ViewHolder to the view with the matching id
 * under a given root, and clears those fields again. The constructor performs all fourteen lookups
 * at once and remembers the holder. unbind works only once: it clears the remembered holder and
 * nulls every field, and any further call throws.
 */
package net.zendelix.musicapp.ArtistProject;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.zendelix.musicapp.R;

public class ParticipantsAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills; the first unbind sets it to null.
     */
    private ParticipantsAdapter.ViewHolder target;

    @UiThread
    public ParticipantsAdapter$ViewHolder_ViewBinding(ParticipantsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if source has no view with the id, or if that view is not of the
        // requested class. The quoted field name is carried into that error, so a mismatched
        // participant layout is reported by field.
        target.suggestionItem = Utils.findRequiredViewAsType(source, R.id.suggestionItem, "field 'suggestionItem'", ConstraintLayout.class);
        target.userPicture = Utils.findRequiredViewAsType(source, R.id.userPicture, "field 'userPicture'", CircleImageView.class);
        target.iconKing = Utils.findRequiredViewAsType(source, R.id.iconKing, "field 'iconKing'", ImageView.class);
        target.userNameText = Utils.findRequiredViewAsType(source, R.id.userNameText, "field 'userNameText'", TextView.class);
        target.tripleInsts = Utils.findRequiredViewAsType(source, R.id.tripleInsts, "field 'tripleInsts'", ConstraintLayout.class);
        target.doubleInsts = Utils.findRequiredViewAsType(source, R.id.doubleInsts, "field 'doubleInsts'", ConstraintLayout.class);
        target.singleInsts = Utils.findRequiredViewAsType(source, R.id.singleInsts, "field 'singleInsts'", ConstraintLayout.class);
        target.inst1 = Utils.findRequiredViewAsType(source, R.id.inst1, "field 'inst1'", CircleImageView.class);
        target.inst2 = Utils.findRequiredViewAsType(source, R.id.inst2, "field 'inst2'", CircleImageView.class);
        target.inst3 = Utils.findRequiredViewAsType(source, R.id.inst3, "field 'inst3'", CircleImageView.class);
        target.inst4 = Utils.findRequiredViewAsType(source, R.id.inst4, "field 'inst4'", CircleImageView.class);
        target.inst5 = Utils.findRequiredViewAsType(source, R.id.inst5, "field 'inst5'", CircleImageView.class);
        target.inst6 = Utils.findRequiredViewAsType(source, R.id.inst6, "field 'inst6'", CircleImageView.class);
        target.plusParticipantsText = Utils.findRequiredViewAsType(source, R.id.plusParticipantsText, "field 'plusParticipantsText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ParticipantsAdapter.ViewHolder target = this.target;
        // Throws on a repeated unbind instead of clearing the holder twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so any later unbind fails the
        // check above.
        this.target = null;

        // Nulling all fourteen fields releases the holder's references to the row's views,
        // including the six instrument icons.
        target.suggestionItem = null;
        target.userPicture = null;
        target.iconKing = null;
        target.userNameText = null;
        target.tripleInsts = null;
        target.doubleInsts = null;
        target.singleInsts = null;
        target.inst1 = null;
        target.inst2 = null;
        target.inst3 = null;
        target.inst4 = null;
        target.inst5 = null;
        target.inst6 = null;
        target.plusParticipantsText = null;
    }
}
