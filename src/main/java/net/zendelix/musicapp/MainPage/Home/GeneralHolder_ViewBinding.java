/*
 * Connects a GeneralHolder to its item view. The constructor finds each required child by id,
 * checks its type, stores it in the matching holder field, builds the ordered setFaces and faces
 * lists, and loads the drawables. unbind releases the view references and may be called only once.
 * Bindings that add views extend it and must call it through super.
 */
package net.zendelix.musicapp.MainPage.Home;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.zendelix.musicapp.R;

public class GeneralHolder_ViewBinding
  implements Unbinder
{
  @UiThread
  public GeneralHolder_ViewBinding(GeneralHolder target, View source)
  {
    // Kept so unbind can reach the holder; unbind sets it to null to mark the bindings as cleared.
    this.target = target;

    // Each lookup throws if the id is missing from the view or the view is not of the given type,
    // and the quoted field name appears in that error.
    target.buttonJoin = Utils.findRequiredViewAsType(source, R.id.buttonJoin, "field 'buttonJoin'", ImageView.class);
    target.projectNameText = Utils.findRequiredViewAsType(source, R.id.songNameText, "field 'projectNameText'", TextView.class);
    target.projectGenreText = Utils.findRequiredViewAsType(source, R.id.songGenreText, "field 'projectGenreText'", TextView.class);
    target.projectPicture = Utils.findRequiredViewAsType(source, R.id.projectPicture, "field 'projectPicture'", ImageView.class);
    target.loveBtn = Utils.findRequiredViewAsType(source, R.id.loveBtn, "field 'loveBtn'", ImageView.class);
    target.loveText = Utils.findRequiredViewAsType(source, R.id.loveText, "field 'loveText'", TextView.class);
    target.commentBtn = Utils.findRequiredViewAsType(source, R.id.commentBtn, "field 'commentBtn'", ImageView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.commentText, "field 'commentText'", TextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.shareBtn, "field 'shareBtn'", ImageView.class);
    target.playsText = Utils.findRequiredViewAsType(source, R.id.playsText, "field 'playsText'", TextView.class);
    target.include3 = Utils.findRequiredViewAsType(source, R.id.include3, "field 'include3'", ConstraintLayout.class);
    target.lastCommenterName = Utils.findRequiredViewAsType(source, R.id.lastCommenterName, "field 'lastCommenterName'", TextView.class);
    target.lastCommentText = Utils.findRequiredViewAsType(source, R.id.lastCommentText, "field 'lastCommentText'", TextView.class);
    target.allCommentsText = Utils.findRequiredViewAsType(source, R.id.allCommentsText, "field 'allCommentsText'", TextView.class);
    target.plusParticipantsText = Utils.findRequiredViewAsType(source, R.id.plusParticipantsText, "field 'plusParticipantsText'", TextView.class);
    target.artistPicture = Utils.findRequiredViewAsType(source, R.id.artistPicture, "field 'artistPicture'", CircleImageView.class);
    target.artistStar = Utils.findRequiredViewAsType(source, R.id.artistStar, "field 'artistStar'", CircleImageView.class);
    // List order follows argument order, and fillParticipantsFaces depends on that order when it
    // indexes by position.
    target.setFaces = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.singleFaces, "field 'setFaces'", ConstraintLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.doubleFaces, "field 'setFaces'", ConstraintLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.tripleFaces, "field 'setFaces'", ConstraintLayout.class));
    // face1 through face6 become indices 0 through 5.
    target.faces = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.face1, "field 'faces'", CircleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.face2, "field 'faces'", CircleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.face3, "field 'faces'", CircleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.face4, "field 'faces'", CircleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.face5, "field 'faces'", CircleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.face6, "field 'faces'", CircleImageView.class));

    // The drawables are resolved through the item view's context.
    Context context = source.getContext();
    target.iconEmptyHeart = ContextCompat.getDrawable(context, R.drawable.icon_empty_heart);
    target.iconFullHeart = ContextCompat.getDrawable(context, R.drawable.icon_full_heart);
    target.iconComment = ContextCompat.getDrawable(context, R.drawable.icon_comment);
    target.iconShare = ContextCompat.getDrawable(context, R.drawable.icon_share);
    target.iconPlay = ContextCompat.getDrawable(context, R.drawable.icon_play_5);
    target.placeHolderBack = ContextCompat.getDrawable(context, R.drawable.song_image_borna_bevanda);
    target.placeholderPic = ContextCompat.getDrawable(context, R.drawable.profile_pic_user_without_pic);
  }

  /**
   * Null after unbind, and the check below turns a second unbind into an IllegalStateException
   * instead of a silent no-op.
   */
  private GeneralHolder target;
  /**
   * The spotlight binding clears its own two fields and then calls this method, so both sets of
   * fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    GeneralHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the holder is no longer reachable from this binding.
    this.target = null;

    // Only view fields are cleared; the drawable fields keep their values after unbind.
    target.buttonJoin = null;
    target.projectNameText = null;
    target.projectGenreText = null;
    target.projectPicture = null;
    target.loveBtn = null;
    target.loveText = null;
    target.commentBtn = null;
    target.commentText = null;
    target.shareBtn = null;
    target.playsText = null;
    target.include3 = null;
    target.lastCommenterName = null;
    target.lastCommentText = null;
    target.allCommentsText = null;
    target.plusParticipantsText = null;
    target.artistPicture = null;
    target.artistStar = null;
    target.setFaces = null;
    target.faces = null;
  }
}
