/*
 * Holds the views of one song card and fills them from a Song. The constructor binds every view
 * and drawable field through ButterKnife. fillSongData then sets titles, counts, icons and click
 * listeners, and fillParticipantsFaces picks a face group by participant count.
 * ArtistsSpotlightAdapter calls both fill methods from onBindViewHolder and passes one listener
 * that handles every clickable child.
 */
package net.zendelix.musicapp.MainPage.Home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Util;

public class GeneralHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.buttonJoin)
    ImageView buttonJoin;
    @BindView(R.id.songNameText)
    TextView projectNameText;
    @BindView(R.id.songGenreText)
    TextView projectGenreText;
    @BindView(R.id.projectPicture)
    ImageView projectPicture;
    @BindView(R.id.loveBtn)
    ImageView loveBtn;
    @BindView(R.id.loveText)
    TextView loveText;
    @BindView(R.id.commentBtn)
    ImageView commentBtn;
    @BindView(R.id.commentText)
    TextView commentText;
    @BindView(R.id.shareBtn)
    ImageView shareBtn;
    @BindView(R.id.playsText)
    TextView playsText;
    @BindView(R.id.include3)
    ConstraintLayout include3;
    @BindView(R.id.lastCommenterName)
    TextView lastCommenterName;
    @BindView(R.id.lastCommentText)
    TextView lastCommentText;
    @BindView(R.id.allCommentsText)
    TextView allCommentsText;
    @BindView(R.id.plusParticipantsText)
    TextView plusParticipantsText;
    @BindView(R.id.artistPicture)
    CircleImageView artistPicture;
    @BindView(R.id.artistStar)
    CircleImageView artistStar;
    /**
     * Order matters: index 0 is the single group, 1 the double and 2 the triple, and
     * fillParticipantsFaces addresses them by index.
     */
    @BindViews({R.id.singleFaces, R.id.doubleFaces, R.id.tripleFaces})
    List<ConstraintLayout> setFaces;

    /**
     * Indices 0 to 5 map to face1 to face6. One face uses index 5, two faces use 4 and 5, three
     * use 0 to 2, and more than three use 0 and 1.
     */
    @BindViews({R.id.face1, R.id.face2, R.id.face3, R.id.face4, R.id.face5, R.id.face6})
    List<CircleImageView> faces;



    /**
     * Taken from the item view before binding and used for Glide and resource lookups.
     */
    Context mContext;


    public GeneralHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    protected void fillSongData(View.OnClickListener listener, Song song) {
        // The include3 block is hidden only when there are no comments and no artist info; either
        // one alone keeps it visible.
        if (song.getMetadata().getCommentsCount() == 0 && song.getMetadata().getArtistInfo() == null) {
            include3.setVisibility(View.GONE);
        } else {
            include3.setVisibility(View.VISIBLE);
        }

        Glide.with(mContext).load(song.getImageFilename()).apply(RequestOptions.placeholderOf(placeHolderBack)).into(projectPicture);
        // Every clickable child gets the same listener, which must tell the actions apart by view
        // id.
        projectPicture.setOnClickListener(listener);
        buttonJoin.setOnClickListener(listener);
        projectNameText.setText(song.getTitle());
        projectGenreText.setText(song.getGenre().getName());
        loveBtn.setImageDrawable(song.getMetadata().isLovedByUser() ? iconFullHeart : iconEmptyHeart);
        loveBtn.setOnClickListener(listener);
        loveText.setText(Util.formatNum(song.getMetadata().getLovedCount()));
        commentText.setText(Util.formatNum(song.getMetadata().getCommentsCount()));
        commentBtn.setOnClickListener(listener);
        allCommentsText.setText(makeAllCommentsLine(mContext, song.getMetadata().getCommentsCount()));
        allCommentsText.setOnClickListener(listener);
        lastCommenterName.setText(song.getMetadata().getLastCommenter());
        lastCommentText.setText(song.getMetadata().getLastComment());
        shareBtn.setOnClickListener(listener);
        playsText.setText(Util.formatNum(song.getMetadata().getPlayedCount()));

        // Both are reset to GONE first because holders are recycled, so a row that showed an
        // artist does not keep the picture when it is rebound to a song without one.
        artistStar.setVisibility(View.GONE);
        artistPicture.setVisibility(View.GONE);
        if (song.getMetadata().getArtistInfo() != null) {
            Glide.with(mContext).load(song.getMetadata().getArtistInfo().getAvatarFilename()).apply(RequestOptions.placeholderOf(placeholderPic)).into(artistPicture);
            artistPicture.setVisibility(View.VISIBLE);
            artistStar.setVisibility(View.VISIBLE);
            // The picture takes clicks only when an artist is present.
            artistPicture.setOnClickListener(listener);
        }

    }

    /**
     * The binding loads these once per holder from the item view's context. placeHolderBack is the
     * fallback for the project picture and placeholderPic for avatars.
     */
    @BindDrawable(R.drawable.icon_empty_heart)
    Drawable iconEmptyHeart;
    @BindDrawable(R.drawable.icon_full_heart)
    Drawable iconFullHeart;
    @BindDrawable(R.drawable.icon_comment)
    Drawable iconComment;
    @BindDrawable(R.drawable.icon_share)
    Drawable iconShare;
    @BindDrawable(R.drawable.icon_play_5)
    Drawable iconPlay;
    @BindDrawable(R.drawable.song_image_borna_bevanda)
    Drawable placeHolderBack;
    @BindDrawable(R.drawable.profile_pic_user_without_pic)
    Drawable placeholderPic;

    protected void fillParticipantsFaces(Song song) {
        ArrayList<User> partis = song.getPartis();
        int i;
        // the first participant with user level 1 is not shown among the faces
        for (i = 0; i < partis.size(); i++) {
            if (partis.get(i).getUserLevel() == 1) {
                break;
            }
        }
        // If no level-1 entry exists, i equals the size and nothing is removed.
        if (i < partis.size()) {
            partis.remove(i);
        }
        // All three groups start hidden, so a recycled holder shows only the group chosen below.
        for (i = 0; i < 3; i++) {
            setFaces.get(i).setVisibility(View.GONE);
        }

        plusParticipantsText.setVisibility(View.GONE);
        // Chosen by the count after the removal; zero leaves every group and the plus label
        // hidden.
        switch (partis.size()) {
            case 0:
                break;
            case 1:
                setFaces.get(0).setVisibility(View.VISIBLE);
                Glide.with(mContext).load((partis.get(0).getAvatarFilename())).
                        apply(RequestOptions.placeholderOf(placeholderPic)).into(faces.get(5));
                break;
            case 2:
                // Two participants show both the double and the triple groups and fill faces 4 and
                // 5.
                setFaces.get(1).setVisibility(View.VISIBLE);
                setFaces.get(2).setVisibility(View.VISIBLE);
                for (i = 0; i <= 1; i++) {
                    Glide.with(mContext).load((partis.get(i).getAvatarFilename())).
                            apply(RequestOptions.placeholderOf(placeholderPic)).into(faces.get(i + 4));
                }
                break;
            case 3:
                setFaces.get(2).setVisibility(View.VISIBLE);
                for (i = 0; i <= 2; i++) {
                    Glide.with(mContext).load((partis.get(i).getAvatarFilename())).
                            apply(RequestOptions.placeholderOf(placeholderPic)).into(faces.get(i));
                }
                break;
            // More than three participants show the triple group with the first two faces and a
            // count of the rest. For example, 5 participants after the removal give two faces and
            // +3.
            default:
                setFaces.get(2).setVisibility(View.VISIBLE);
                plusParticipantsText.setVisibility(View.VISIBLE);
                for (i = 0; i <= 1; i++) {
                    Glide.with(mContext).load((partis.get(i).getAvatarFilename())).
                            apply(RequestOptions.placeholderOf(placeholderPic)).into(faces.get(i));
                }
                plusParticipantsText.setText("+" + (partis.size() - 2));

        }
    }


    /**
     * Picks the comment link text by count. 1 and 0 have their own strings. Any other count,
     * negatives included, replaces every # in view_all_comments with Util.formatNum of the count,
     * so 7 puts formatNum(7) in place of #.
     */
    public static String makeAllCommentsLine(Context context, long commentsCount) {
        if (commentsCount == 1) return context.getString(R.string.view_one_comment);
        else if (commentsCount == 0) return context.getString(R.string.no_comments);
        else return context.getString(R.string.view_all_comments).replaceAll("#", "" + Util.formatNum(commentsCount));
    }

}
