/*
 * Binds an InstrumentsAdapter.ViewHolder to its row views: the constructor fills the instItem
 * container and the thumb image from the row, and unbind clears them again.
 */
package net.zendelix.musicapp.UserProfile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.zendelix.musicapp.R;

public class InstrumentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InstrumentsAdapter.ViewHolder target;

  /**
   * Throws at once if the row layout lacks either id or holds the wrong view class.
   */
  @UiThread
  public InstrumentsAdapter$ViewHolder_ViewBinding(InstrumentsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.instItem = Utils.findRequiredViewAsType(source, R.id.inst_item, "field 'instItem'", LinearLayout.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstrumentsAdapter.ViewHolder target = this.target;
    // Binding can be cleared only once; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.instItem = null;
    target.thumb = null;
  }
}
