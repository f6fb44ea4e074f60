/*
 * Binds the four view fields of a collaboration row (user picture, user name, instrument picture,
 * card) from a source view, and clears them again in unbind. ButterKnife's findRequiredViewAsType
 * throws if an id is missing or the view has the wrong type, so the layout must contain all four
 * ids.
 */
package net.zendelix.musicapp.Song;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.zendelix.musicapp.R;

public class CollaborationsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CollaborationsAdapter.ViewHolder target;

  @UiThread
  public CollaborationsAdapter$ViewHolder_ViewBinding(CollaborationsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.userPicture = Utils.findRequiredViewAsType(source, R.id.userPicture, "field 'userPicture'", CircleImageView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.userNameText, "field 'userNameText'", TextView.class);
    target.instrumentPicture = Utils.findRequiredViewAsType(source, R.id.instrumentPicture, "field 'instrumentPicture'", CircleImageView.class);
    // The field is named CardView but is looked up by the itemCard id.
    target.CardView = Utils.findRequiredViewAsType(source, R.id.itemCard, "field 'CardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollaborationsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so a second unbind call hits the check
    // above and throws.
    this.target = null;

    target.userPicture = null;
    target.userNameText = null;
    target.instrumentPicture = null;
    target.CardView = null;
  }
}
