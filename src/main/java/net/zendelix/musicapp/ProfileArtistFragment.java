/*
 * Shows an artist's profile for the User handed to setParams. Cached fields are drawn as soon as
 * the view exists. Two DataManager requests then run: one refreshes the user and one loads the
 * first page of the artist's projects into a list drawn by SongsAdapter. Every DataManager
 * callback is ignored while the fragment is not visible. The fan button changes the local User
 * first and is locked until onFollowStatusChanged reports the server's answer. The finish listener
 * fires from onDestroyView.
 */
package net.zendelix.musicapp;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collection;

import net.zendelix.musicapp.ArtistProject.ProjectFragment;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.Report;
import net.zendelix.musicapp.UserProfile.SongsAdapter;

/**
 * Profile of an artist (user level 1): picture, name, location, fans, the "Be a fan" toggle, the
 * about text and the artist's projects. It runs without the toolbar and has its own back button.
 */
public class ProfileArtistFragment extends BetterFragment implements Interfaces.FollowStatusChange,
        DataManager.UserInfoArrived, DataManager.SongsListener, SongsAdapter.AdapterListener {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.projectsList)
    RecyclerView projectsList;
    @BindView(R.id.artistPicture)
    ImageView artistPicture;
    @BindView(R.id.textName)
    TextView textName;
    @BindView(R.id.textLocation)
    TextView textLocation;
    @BindView(R.id.textFansCount)
    TextView textFansCount;
    @BindView(R.id.btnBecomeFan)
    Button btnBecomeFan;
    @BindView(R.id.textAbout)
    TextView textAbout;
    @BindView(R.id.textAboutArrow)
    ImageView textAboutArrow;
    @BindColor(R.color.white)
    int white;
    @BindColor(R.color.black)
    int black;
    @BindColor(R.color.turquoise)
    int turquoise;

    Unbinder unbinder;
    User user;
    /**
     * Optional, and may stay null; it is called each time the view is destroyed.
     */
    Interfaces.FragmentFinished finishListener;
    /**
     * The adapter is built over this same list, so it is only cleared and appended to, never
     * reassigned; a new list object would leave the adapter showing the old one.
     */
    ArrayList<Song> songs = new ArrayList<>();
    SongsAdapter adapter;

    /**
     * Must be called before the view is created.
     */
    public ProfileArtistFragment setParams(User user) {
        this.user = user;
        return this;
    }

    /**
     * Chainable like setParams; passing null simply turns the callback off.
     */
    public ProfileArtistFragment setOnFinished(Interfaces.FragmentFinished finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_artist, container, false);
        unbinder = ButterKnife.bind(this, view);

        projectsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment object can outlive its view, so the list may still hold the previous view's
        // projects; clearing it stops the first page from being appended twice.
        songs.clear();
        adapter = new SongsAdapter(getContext(), user, songs, false, this);
        projectsList.setAdapter(adapter);
        // Draws the values already held in user, so the screen is filled before the refresh below
        // returns.
        user2views();

        // Refresh the artist info and load the projects
        DataManager.getInstance().getUserInfo(user.getUserId(), this);
        // Offset 0 requests the first page; results are appended in onSongsArrived.
        DataManager.getInstance().getArtistCollabs(0, user.getUserId(), this);
        Report.artistProfileOpened(user.getUserId());
        return view;
    }

    /**
     * Copies every shown field from user into the views; it is called after each change to user,
     * so views never hold state of their own. If user is followed, the button reads "Fan" in black
     * on a transparent tint; otherwise it reads "Be a fan" in white on turquoise.
     */
    private void user2views() {
        Glide.with(this).load(user.getAvatarFilename())
                .apply(RequestOptions.placeholderOf(R.drawable.profile_pic_user_without_pic))
                .into(artistPicture);
        textName.setText(user.getFullName());
        textLocation.setText(user.getLocation());
        textFansCount.setText(Util.formatNum(user.getMetadata().getFollowersCount()));
        textAbout.setText(user.getInUserMind());
        // Same look as the "Be a fan" button in the events list.
        boolean fan = user.getMetadata().isFollowed();
        btnBecomeFan.setText(fan ? "Fan" : "Be a fan");
        btnBecomeFan.setTextColor(fan ? black : white);
        btnBecomeFan.setBackgroundTintList(ColorStateList.valueOf(fan ? Color.TRANSPARENT : turquoise));
    }

    @Override
    public void onGotUserInfo(User userResponse) {
        if (!isVisible()) return;
        // Merges the fresh data into the existing User object, so the adapter, which was given
        // that same object, also sees it.
        user.update(userResponse);
        user2views();
    }

    @Override
    public void onSongsArrived(Collection<Song> results) {
        if (!isVisible()) return;
        // The list is appended to rather than replaced, as later pages would arrive this way too.
        songs.addAll(results);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        backFragment();
    }

    /**
     * Toggles at once; the button stays disabled until the server answers.
     */
    @OnClick(R.id.btnBecomeFan)
    public void onClickFan(View view) {
        boolean fan = user.getMetadata().isFollowed();
        // The request carries the negation of the current state, which is read before the local
        // flag is flipped on the next line.
        DataManager.getInstance().followChange(user.getUserId(), !fan, this);
        user.getMetadata().setFollowed(!fan);
        user2views();
        // Stays unclickable until onFollowStatusChanged turns it back on; a second tap before then
        // would send a second request.
        btnBecomeFan.setClickable(false);
    }

    @OnClick({R.id.textAbout, R.id.textAboutArrow})
    public void onTextAboutClick() {
        // Trimmed text expands to 4 lines; otherwise it collapses back to 2.
        if (Util.isTextTrimmed(textAbout)) {
            textAbout.setMaxLines(4);
            textAboutArrow.setImageResource(R.drawable.ic_up_arrow);
        } else {
            textAbout.setMaxLines(2);
            textAboutArrow.setImageResource(R.drawable.ic_down_arrow);
        }
    }

    @Override
    public void onFollowStatusChanged(boolean isFollowed) {
        // The server's answer replaces the guessed flag, and the fan count is adjusted here
        // instead of being fetched again. For example, 10 fans with isFollowed true gives 11, and
        // with false gives 9.
        if (!isVisible()) return;
        user.getMetadata().setFollowed(isFollowed);
        int count = user.getMetadata().getFollowersCount();
        user.getMetadata().setFollowersCount(isFollowed ? count + 1 : count - 1);
        btnBecomeFan.setClickable(true);
        user2views();
    }

    @Override
    public void onItemClicked(int position) {
        // When the project screen closes, only this row is redrawn, so changes made there show up
        // without reloading the list.
        ProjectFragment fragment = new ProjectFragment().setParams(songs.get(position)).setOnFinished(() -> adapter.notifyItemChanged(position));
        ((MainActivity) getActivity()).gotoFragment(fragment, "ArtistProfile");
    }

    /**
     * Deleting and inviting are not offered on this screen, so these two callbacks do nothing.
     */
    @Override
    public void onDeleteClicked(int position) {
    }

    @Override
    public void onInviteClicked(int position) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound before the listener runs, so the listener must not touch this
        // fragment's views.
        unbinder.unbind();
        if (finishListener != null)
            finishListener.onFinished();
    }
}
