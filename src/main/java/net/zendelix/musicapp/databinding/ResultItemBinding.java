/*
 * Binds the result_item layout to one search result, which is a song or a user chosen by the type
 * string. Setters store the value, set a dirty bit under the lock and request a rebind.
 * executeBindings then derives extra flags from the type, so that it reads only the model fields
 * the chosen branch uses, and writes the title, description, image and star visibility. With type
 * "SONG" the row shows song text and image; with "USER" it shows the user's text and avatar, plus
 * the star for user level 1; any other type gets song text but the user avatar. Clicks on the
 * whole row go to the handler's itemClick.
 */
package net.zendelix.musicapp.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.SongMetaData;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.Data.Model.UserMetaData;
import net.zendelix.musicapp.MainPage.Explore.SearchResultsAdapter;
import net.zendelix.musicapp.Misc.DataBindingAdapters;
import net.zendelix.musicapp.R;

public class ResultItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // actionArrow is found by its view id rather than a binding tag and placed in slot 5; no
        // variable drives it, so it gets no setTag(null) and executeBindings never touches it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.actionArrow, 5);
    }
    /**
     * Pending bits, guarded by synchronized(this): 0x1 is the type, 0x2 the handler, 0x4 the user,
     * 0x8 the song and 0x10 a full rebind. Bits from 0x20 upward exist only in executeBindings'
     * local copy.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.ImageView actionArrow;
    @NonNull
    public final CircleImageView artistStar;
    @NonNull
    public final android.widget.TextView desc;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.support.constraint.ConstraintLayout resultItem;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private java.lang.String mType;
    @Nullable
    private net.zendelix.musicapp.MainPage.Explore.SearchResultsAdapter.ViewHolder mHandler;
    @Nullable
    private net.zendelix.musicapp.Data.Model.User mUser;
    @Nullable
    private net.zendelix.musicapp.Data.Model.Song mSong;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ResultItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are six slots: 0 the row root, 1 the star, 2 the icon, 3 the title, 4 the
        // description and 5 the arrow; the casts below rely on this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.actionArrow = (android.widget.ImageView) bindings[5];
        this.artistStar = (CircleImageView) bindings[1];
        this.artistStar.setTag(null);
        this.desc = (android.widget.TextView) bindings[4];
        this.desc.setTag(null);
        this.icon = (android.widget.ImageView) bindings[2];
        this.icon.setTag(null);
        this.resultItem = (android.support.constraint.ConstraintLayout) bindings[0];
        this.resultItem.setTag(null);
        this.title = (android.widget.TextView) bindings[3];
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x10 is needed, because every view-writing check in executeBindings
                // includes it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false; a known id with an object of the wrong type throws
        // ClassCastException at the cast.
        if (10 == variableId) {
            setType((java.lang.String) variable);
        }
        else if (2 == variableId) {
            setHandler((net.zendelix.musicapp.MainPage.Explore.SearchResultsAdapter.ViewHolder) variable);
        }
        else if (15 == variableId) {
            setUser((net.zendelix.musicapp.Data.Model.User) variable);
        }
        else if (1 == variableId) {
            setSong((net.zendelix.musicapp.Data.Model.Song) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setType(@Nullable java.lang.String Type) {
        this.mType = Type;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Nullable
    public java.lang.String getType() {
        return mType;
    }
    public void setHandler(@Nullable net.zendelix.musicapp.MainPage.Explore.SearchResultsAdapter.ViewHolder Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // 0x2 is outside both 0x1d and 0x15, so a new handler recomputes nothing; the click
            // callback reads mHandler directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public net.zendelix.musicapp.MainPage.Explore.SearchResultsAdapter.ViewHolder getHandler() {
        return mHandler;
    }
    public void setUser(@Nullable net.zendelix.musicapp.Data.Model.User User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public net.zendelix.musicapp.Data.Model.User getUser() {
        return mUser;
    }
    public void setSong(@Nullable net.zendelix.musicapp.Data.Model.Song Song) {
        this.mSong = Song;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public net.zendelix.musicapp.Data.Model.Song getSong() {
        return mSong;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a setter racing this pass leaves its
        // bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // type
        java.lang.String type = mType;
        // handler
        SearchResultsAdapter.ViewHolder handler = mHandler;
        // user
        User user = mUser;
        // song
        Song song = mSong;
        // type == "SONG"
        boolean typeSong = false;
        // type == "USER"
        boolean typeUser = false;
        // type == "SONG" ? default song image : default user image
        Drawable defaultImage = null;
        // user.avatarFilename
        java.lang.String userAvatarFilename = null;
        // user.userLevel
        java.lang.Integer userUserLevel = null;
        // safeUnbox(user.userLevel) == 1
        boolean userUserLevelOne = false;
        // user.metadata
        UserMetaData userMetadata = null;
        // Html.fromHtml(user.metadata.searchTitle)
        Spanned userMetadataSearchTitle = null;
        // user.metadata.searchDesc
        java.lang.String userMetadataSearchDesc = null;
        // song.metadata
        SongMetaData songMetadata = null;
        // Html.fromHtml(song.metadata.searchTitle)
        Spanned songMetadataSearchTitle = null;
        // song.metadata.searchDesc
        java.lang.String songMetadataSearchDesc = null;
        // song.imageFilename
        java.lang.String songImageFilename = null;
        // type == "SONG" ? song.imageFilename : user.avatarFilename
        java.lang.String imageFilename = null;
        // type == "USER" ? user title : song title
        Spanned searchTitle = null;
        // type == "USER" ? user description : song description
        java.lang.String searchDesc = null;
        // type == "USER" && safeUnbox(user.userLevel) == 1
        boolean showArtistStar = false;
        // showArtistStar ? VISIBLE : INVISIBLE
        int artistStarVisibility = 0;

        // 0x1d covers type, user, song and full rebind; the handler bit 0x2 is left out because no
        // view value depends on it. Here the type decides which model fields later blocks read:
        // 0x100 or 0x80 selects the song image or the user avatar, 0x1000 and 0x10000 select the
        // user's title and description, and 0x800 and 0x8000 select the song's.
        if ((dirtyFlags & 0x1dL) != 0) {
            // A null or unrecognised type leaves both flags false, since the literal is the
            // receiver of equals.
            typeSong = ("SONG").equals(type);
            typeUser = ("USER").equals(type);

                // branch 1
                if (typeSong) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }
                // branch 2
                else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }

                // branch 1
                if (typeUser) {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x10000L;
                }
                // branch 2
                else {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x8000L;
                }

            // 0x15 covers type, user and full rebind; the song bit 0x8 is left out because star
            // visibility does not depend on the song. Only inside this check is 0x4000 set, which
            // triggers the user-level read. For example, setSong alone gives flags 0x8, and 0x8 &
            // 0x15 is zero, so the level is not read.
            if ((dirtyFlags & 0x15L) != 0) {
                if (typeUser) {
                    dirtyFlags |= 0x4000L;
                }
                else {
                    dirtyFlags |= 0x2000L;
                }
            }

            // The fallback drawable follows typeSong alone, so a user row and an unknown type both
            // get the profile placeholder.
            if (typeSong) {
                defaultImage = getDrawableFromResource(this.icon, R.drawable.song_image_borna_bevanda);
            }
            else {
                defaultImage = getDrawableFromResource(this.icon, R.drawable.profile_pic_user_without_pic);
            }
        }
        // 0x15080 gathers every bit that needs a user read: avatar 0x80, level 0x4000, title
        // 0x1000 and description 0x10000.
        if ((dirtyFlags & 0x15080L) != 0) {
            if ((dirtyFlags & 0x80L) != 0) {
                if (user != null) {
                    // read user.avatarFilename
                    userAvatarFilename = user.getAvatarFilename();
                }
            }
            if ((dirtyFlags & 0x4000L) != 0) {
                if (user != null) {
                    // read user.userLevel
                    userUserLevel = user.getUserLevel();
                }
                // read safeUnbox(user.userLevel) == 1
                userUserLevelOne = ViewDataBinding.safeUnbox(userUserLevel) == 1;
            }
            if ((dirtyFlags & 0x11000L) != 0) {
                if (user != null) {
                    // read user.metadata
                    userMetadata = user.getMetadata();
                }
                if ((dirtyFlags & 0x1000L) != 0) {
                    // read Html.fromHtml(user.metadata.searchTitle)
                    userMetadataSearchTitle = Html.fromHtml(userMetadata != null ? userMetadata.getSearchTitle() : null);
                }
                if ((dirtyFlags & 0x10000L) != 0) {
                    if (userMetadata != null) {
                        // read user.metadata.searchDesc
                        userMetadataSearchDesc = userMetadata.getSearchDesc();
                    }
                }
            }
        }
        // 0x8900 gathers the song reads: title 0x800, description 0x8000 and image 0x100. Each
        // value stays null when its object is null or its branch was not chosen.
        if ((dirtyFlags & 0x8900L) != 0) {
            if ((dirtyFlags & 0x8800L) != 0) {
                if (song != null) {
                    // read song.metadata
                    songMetadata = song.getMetadata();
                }
                if ((dirtyFlags & 0x800L) != 0) {
                    // read Html.fromHtml(song.metadata.searchTitle)
                    songMetadataSearchTitle = Html.fromHtml(songMetadata != null ? songMetadata.getSearchTitle() : null);
                }
                if ((dirtyFlags & 0x8000L) != 0) {
                    if (songMetadata != null) {
                        // read song.metadata.searchDesc
                        songMetadataSearchDesc = songMetadata.getSearchDesc();
                    }
                }
            }
            if ((dirtyFlags & 0x100L) != 0) {
                if (song != null) {
                    // read song.imageFilename
                    songImageFilename = song.getImageFilename();
                }
            }
        }
        // Chooses between the branches read above. For example, type "USER" gives typeSong false
        // and typeUser true, so imageFilename is the avatar, and the title and description come
        // from the user metadata.
        if ((dirtyFlags & 0x1dL) != 0) {
            imageFilename = ((typeSong) ? (songImageFilename) : (userAvatarFilename));
            searchTitle = ((typeUser) ? (userMetadataSearchTitle) : (songMetadataSearchTitle));
            searchDesc = ((typeUser) ? (userMetadataSearchDesc) : (songMetadataSearchDesc));
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Type "USER" with level 1 gives VISIBLE. A "SONG" row or a level of 2 gives
            // INVISIBLE, which hides the star but keeps its space in the layout.
            showArtistStar = typeUser && userUserLevelOne;
            artistStarVisibility = ((showArtistStar) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {
            this.artistStar.setVisibility(artistStarVisibility);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The listener is attached only on the full-rebind pass; the callback resolves
            // mHandler at click time.
            this.resultItem.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            TextViewBindingAdapter.setText(this.desc, searchDesc);
            // Passes the chosen filename, the type-based fallback drawable, a null drawable, 0 and
            // both type flags; for an unknown type both booleans are false.
            DataBindingAdapters.setGlideAdapter(this.icon, imageFilename, defaultImage, (Drawable) null, 0, typeUser, typeSong);
            TextViewBindingAdapter.setText(this.title, searchTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        net.zendelix.musicapp.MainPage.Explore.SearchResultsAdapter.ViewHolder handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;


        handlerJavaLangObjectNull = (handler) != (null);
        // Clicks that arrive before a handler is set are dropped.
        if (handlerJavaLangObjectNull) {



            handler.itemClick(callbackArg_0);
        }
    }
    @NonNull
    public static ResultItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ResultItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ResultItemBinding>inflate(inflater, net.zendelix.musicapp.R.layout.result_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ResultItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ResultItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the caller attaches the root; bind checks its tag first.
        return bind(inflater.inflate(net.zendelix.musicapp.R.layout.result_item, null, false), bindingComponent);
    }
    @NonNull
    public static ResultItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ResultItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a root view whose tag does not name this layout, since its slots would not match
        // the constructor's casts.
        if (!"layout/result_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ResultItemBinding(bindingComponent, view);
    }
}
