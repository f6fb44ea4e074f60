/*
 * Binds the two views SpotlightSongHolder adds to GeneralHolder. The parent binding fills the
 * shared fields first, and then this one looks up artistNameText and playsIcon in the same item
 * view. unbind clears these two and then calls the parent's unbind, so the inherited fields are
 * cleared as well.
 */
package net.zendelix.musicapp.MainPage.Home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import net.zendelix.musicapp.R;

public class ArtistsSpotlightAdapter$SpotlightSongHolder_ViewBinding extends GeneralHolder_ViewBinding {
  /**
   * Kept apart from the parent's private target, and set to null by unbind, which makes a second
   * unbind fail.
   */
  private ArtistsSpotlightAdapter.SpotlightSongHolder target;

  @UiThread
  public ArtistsSpotlightAdapter$SpotlightSongHolder_ViewBinding(
      ArtistsSpotlightAdapter.SpotlightSongHolder target, View source) {
    super(target, source);

    this.target = target;

    target.artistNameText = Utils.findRequiredViewAsType(source, R.id.artistNameText, "field 'artistNameText'", TextView.class);
    target.playsIcon = Utils.findRequiredViewAsType(source, R.id.playsIcon, "field 'playsIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ArtistsSpotlightAdapter.SpotlightSongHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.artistNameText = null;
    target.playsIcon = null;

    super.unbind();
  }
}
