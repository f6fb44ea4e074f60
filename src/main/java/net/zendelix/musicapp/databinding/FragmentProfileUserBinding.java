/*
 * Binds the user-profile layout to four variables (a handler, an own-profile flag, a user and a
 * state string) and forwards clicks from six views to the handler. Each setter stores its value,
 * sets a bit in mDirtyFlags under the object lock and asks for a rebind. executeBindings later
 * takes and clears those bits and writes only the affected values into the views. The constructor
 * finds the views through mapBindings, creates the click listeners and calls invalidateAll, so the
 * first pass attaches the listeners and fills every bound view.
 */
package net.zendelix.musicapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.Data.Model.UserMetaData;
import net.zendelix.musicapp.Misc.CustomViews.SmartButton;
import net.zendelix.musicapp.Misc.DataBindingAdapters;
import net.zendelix.musicapp.Misc.NestedScrollCoordinatorLayout;
import net.zendelix.musicapp.Misc.SlidingTabLayout;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.UserProfile.ProfileUserFragment;
import net.zendelix.musicapp.Util;

/**
 * Acts as the callback target for its own OnClickListener instances: each listener carries a
 * numeric id, and _internalCallbackOnClick uses that id to pick the handler method.
 */
public class FragmentProfileUserBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final SmartButton btnFollow;
    @NonNull
    public final SmartButton btnInvite;
    @NonNull
    public final TextView followersCaption;
    @NonNull
    public final TextView followersCount;
    @NonNull
    public final LinearLayout followersRegion;
    @NonNull
    public final TextView followingCaption;
    @NonNull
    public final TextView followingCount;
    @NonNull
    public final LinearLayout followingRegion;
    @NonNull
    public final CircleImageView imagePhoto;
    @NonNull
    public final RecyclerView instrumentsList;
    @NonNull
    public final ImageView locationPin;
    @NonNull
    private final NestedScrollCoordinatorLayout mboundView0;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final SlidingTabLayout tabs;
    @NonNull
    public final TextView textAbout;
    @NonNull
    public final ImageView textAboutArrow;
    @NonNull
    public final TextView textLocation;
    @NonNull
    public final TextView textName;
    @NonNull
    public final AppBarLayout topPanel;
    @Nullable
    private final View.OnClickListener textAboutClick;
    @Nullable
    private final View.OnClickListener textAboutArrowClick;
    @Nullable
    private final View.OnClickListener btnFollowClick;
    @Nullable
    private final View.OnClickListener btnInviteClick;
    @Nullable
    private final View.OnClickListener followersRegionClick;
    @Nullable
    private final View.OnClickListener followingRegionClick;
    @Nullable
    private ProfileUserFragment mHandler;
    @Nullable
    private Boolean mIsMyProfile;
    @Nullable
    private User mUser;
    @Nullable
    private String mState;
    /**
     * Bit layout: 0x1 handler, 0x2 isMyProfile, 0x4 user, 0x10 full rebind; 0x20/0x40 and
     * 0x80/0x100 are branch bits set inside executeBindings only. The -1 start value is replaced
     * by the constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Lists views that carry an id but no bound expression, at indexes 12 to 18. The bound
        // views take indexes 0 to 11, which is why mapBindings is asked for 19 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topPanel, 12);
        sViewsWithIds.put(R.id.location_pin, 13);
        sViewsWithIds.put(R.id.followersCaption, 14);
        sViewsWithIds.put(R.id.followingCaption, 15);
        sViewsWithIds.put(R.id.instrumentsList, 16);
        sViewsWithIds.put(R.id.tabs, 17);
        sViewsWithIds.put(R.id.pager, 18);
    }

    public FragmentProfileUserBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills the array by index, for example bindings[8] is the follow button and bindings[0]
        // is the root layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        btnFollow = (SmartButton) bindings[8];
        // Clearing the tag removes the marker mapBindings used to locate the view. Views taken
        // only from sViewsWithIds (followersCaption, pager, tabs, ...) keep their tags untouched.
        btnFollow.setTag(null);
        btnInvite = (SmartButton) bindings[9];
        btnInvite.setTag(null);
        followersCaption = (TextView) bindings[14];
        followersCount = (TextView) bindings[5];
        followersCount.setTag(null);
        followersRegion = (LinearLayout) bindings[4];
        followersRegion.setTag(null);
        followingCaption = (TextView) bindings[15];
        followingCount = (TextView) bindings[7];
        followingCount.setTag(null);
        followingRegion = (LinearLayout) bindings[6];
        followingRegion.setTag(null);
        imagePhoto = (CircleImageView) bindings[1];
        imagePhoto.setTag(null);
        instrumentsList = (RecyclerView) bindings[16];
        locationPin = (ImageView) bindings[13];
        mboundView0 = (NestedScrollCoordinatorLayout) bindings[0];
        mboundView0.setTag(null);
        pager = (ViewPager) bindings[18];
        tabs = (SlidingTabLayout) bindings[17];
        textAbout = (TextView) bindings[10];
        textAbout.setTag(null);
        textAboutArrow = (ImageView) bindings[11];
        textAboutArrow.setTag(null);
        textLocation = (TextView) bindings[3];
        textLocation.setTag(null);
        textName = (TextView) bindings[2];
        textName.setTag(null);
        topPanel = (AppBarLayout) bindings[12];
        // Stores this binding on the root view so the library can find it again from the view.
        setRootTag(root);
        // listeners
        textAboutClick = new OnClickListener(this, 5);
        textAboutArrowClick = new OnClickListener(this, 6);
        btnFollowClick = new OnClickListener(this, 3);
        btnInviteClick = new OnClickListener(this, 4);
        followersRegionClick = new OnClickListener(this, 1);
        followingRegionClick = new OnClickListener(this, 2);
        // Without this call no bit would be set, and the listeners and initial texts would never
        // be applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because the 0x10 bit alone makes every branch of
            // executeBindings run.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including a branch bit, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The ids match the ones passed to notifyPropertyChanged in each setter. An unknown id
        // leaves the field untouched and returns false, so the caller can tell the variable does
        // not belong to this layout.
        if (2 == variableId) {
            setHandler((ProfileUserFragment) variable);
        } else if (6 == variableId) {
            setIsMyProfile((Boolean) variable);
        } else if (15 == variableId) {
            setUser((User) variable);
        } else if (14 == variableId) {
            setState((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable ProfileUserFragment Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // executeBindings never tests this bit; the handler is read from mHandler at click
            // time, so changing it needs no view update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public ProfileUserFragment getHandler() {
        return mHandler;
    }

    public void setIsMyProfile(@Nullable Boolean IsMyProfile) {
        this.mIsMyProfile = IsMyProfile;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public Boolean getIsMyProfile() {
        return mIsMyProfile;
    }

    public void setUser(@Nullable User User) {
        this.mUser = User;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public User getUser() {
        return mUser;
    }

    public void setState(@Nullable String state) {
        this.mState = state;
    }

    @Nullable
    public String getState() {
        return mState;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes the bits and clears them under the lock. A setter that runs during the rest of
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileUserFragment handler = mHandler;
        // Boolean.class parameter
        Boolean isMyProfile = mIsMyProfile;
        // field user
        User user = mUser;
        // field metadata
        UserMetaData metadata = null;
        // field metadata.followingCount
        Integer metadataFollowingCount = null;
        // field metadata.followersCount
        Integer metadataFollowersCount = null;
        // field user.inUserMind
        String userInUserMind = null;
        // field user.location
        String userLocation = null;
        // field user.avatarFilename
        String userAvatarFilename = null;
        // field user.fullName
        String userFullName = null;
        String metadataFollowingCountText = null;
        String metadataFollowersCountText = null;
        int boolean_isEmptyUserInUserMindViewVISIBLEViewGONE = 0;
        boolean booleanInUserMindEmptyInUserMind = false;
        boolean boolean_isMyProfile = false;
        // safeUnbox turns a null Boolean into false, so an unset flag behaves like someone else's
        // profile.
        boolean_isMyProfile = safeUnbox(isMyProfile);
        // 0x12 is the flag bit plus the full-rebind bit, so this runs on a flag change or a full
        // pass.
        if ((dirtyFlags & 0x12L) != 0) {
            if (boolean_isMyProfile) {
                    // is true
                dirtyFlags |= 0x100L;
            } else {
                    // is false
                dirtyFlags |= 0x80L;
            }
        }
        // 0x14 covers a user change or a full pass; with a null user every field stays null and
        // the views are cleared.
        if ((dirtyFlags & 0x14L) != 0) {


            if (user != null) {
                // read user.metadata
                metadata = user.getMetadata();
                // read user.location
                userLocation = user.getLocation();
                // read user.avatarFilename
                userAvatarFilename = user.getAvatarFilename();
                // read user.fullName
                userFullName = user.getFullName();
                // read user.inUserMind
                userInUserMind = user.getInUserMind();
            }
            // read "".equals(user.inUserMind)
            booleanInUserMindEmptyInUserMind = "".equals(userInUserMind);
            // "".equals(null) is false, so a null inUserMind is treated as non-empty and its views
            // stay visible; only an exact empty string hides them.
            if ((dirtyFlags & 0x14L) != 0) {
                if (booleanInUserMindEmptyInUserMind) {
                        // is true
                    dirtyFlags |= 0x40L;
                } else {
                        // is false
                    dirtyFlags |= 0x20L;
                }
            }


            // If metadata is null both counts stay null, safeUnbox turns them into 0, and
            // formatNum(0) is shown for followers and following.
            if (metadata != null) {
                // read user.metadata.followingCount
                metadataFollowingCount = metadata.getFollowingCount();
                // read user.metadata.followersCount
                metadataFollowersCount = metadata.getFollowersCount();
            }
            // read user.inUserMind is empty ? @android:integer/GONE : @android:integer/VISIBLE
            boolean_isEmptyUserInUserMindViewVISIBLEViewGONE = ((booleanInUserMindEmptyInUserMind) ? (8) : (0));
            // read Util.formatNum(metadata.followingCount)
            metadataFollowingCountText = Util.formatNum(safeUnbox(metadataFollowingCount));
            // read Util.formatNum(metadata.followersCount)
            metadataFollowersCountText = Util.formatNum(safeUnbox(metadataFollowersCount));
        }
        // Listeners are attached only on a full pass, since the listener objects are final and
        // never change.
        if ((dirtyFlags & 0x10L) != 0) {

            this.btnFollow.setOnClickListener(btnFollowClick);
            this.btnInvite.setOnClickListener(btnInviteClick);
            this.followersRegion.setOnClickListener(followersRegionClick);
            this.followingRegion.setOnClickListener(followingRegionClick);
            this.textAbout.setOnClickListener(textAboutClick);
            this.textAboutArrow.setOnClickListener(textAboutArrowClick);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // 8 is View.GONE and 0 is View.VISIBLE: the invite button is hidden on one's own
            // profile and shown when the flag is false or null.
            this.btnInvite.setVisibility(boolean_isMyProfile ? 8 : 0);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.followersCount, metadataFollowersCountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.followingCount, metadataFollowingCountText);
            // Loads the avatar filename into the circular image, passing the drawable
            // profile_pic_user_without_pic alongside it with no second drawable. A null user
            // passes a null filename.
            DataBindingAdapters.setGlideAdapter(this.imagePhoto, userAvatarFilename, getDrawableFromResource(imagePhoto, R.drawable.profile_pic_user_without_pic), (Drawable) null, 0, false, false);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textAbout, userInUserMind);
            // The same computed value drives both the text and its arrow, so they always appear or
            // disappear together.
            this.textAbout.setVisibility(boolean_isEmptyUserInUserMindViewVISIBLEViewGONE);
            this.textAboutArrow.setVisibility(boolean_isEmptyUserInUserMindViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textLocation, userLocation);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textName, userFullName);
        }
    }

    /**
     * Called by each listener created in the constructor with that listener's id and the clicked
     * view.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            // Ids 1 and 2 (followers and following regions) both call onFollowRegionClick; the
            // handler must tell them apart by the view passed in.
            case 1: {
                // Handler != null
                boolean HandlerJavaLangObjectNull = false;

                // Handler
                ProfileUserFragment Handler = mHandler;


                // Reading mHandler at click time means a handler set after binding is used at
                // once, and a click while it is null is dropped.
                HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {




                    Handler.onFollowRegionClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // Handler != null
                boolean HandlerJavaLangObjectNull = false;

                // Handler
                ProfileUserFragment Handler = mHandler;


                HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {




                    Handler.onFollowRegionClick(callbackArg_0);
                }
                break;
            }
            // Follow button.
            case 3: {
                // Handler != null
                boolean HandlerJavaLangObjectNull = false;

                // Handler
                ProfileUserFragment Handler = mHandler;


                HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {




                    Handler.onBtnFollowClick(callbackArg_0);
                }
                break;
            }
            // Invite button, which is only visible when isMyProfile is false or null.
            case 4: {
                // Handler != null
                boolean HandlerJavaLangObjectNull = false;

                // Handler
                ProfileUserFragment Handler = mHandler;


                HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {




                    Handler.onBtnInviteClick(callbackArg_0);
                }
                break;
            }
            // Ids 5 and 6 (the about text and its arrow) both call onTextAboutClick.
            case 5: {
                // Handler != null
                boolean HandlerJavaLangObjectNull = false;

                // Handler
                ProfileUserFragment Handler = mHandler;


                HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {




                    Handler.onTextAboutClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                // Handler != null
                boolean HandlerJavaLangObjectNull = false;

                // Handler
                ProfileUserFragment Handler = mHandler;


                HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {




                    Handler.onTextAboutClick(callbackArg_0);
                }
                break;
            }
        }
    }

    @NonNull
    public static FragmentProfileUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate builds the binding through the library's layout lookup and can
        // attach the view to root.
        return (FragmentProfileUserBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_profile_user, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentProfileUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so layout parameters from a parent are not applied, then binds
        // the view directly.
        return bind(inflater.inflate(R.layout.fragment_profile_user, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentProfileUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileUserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag identifies which layout the view came from. Binding a view from another
        // layout fails here with a RuntimeException instead of casting views at the wrong indexes.
        if (!"layout/fragment_profile_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProfileUserBinding(bindingComponent, view);
    }

    /**
     * The constructor registers 0 observed fields, so there is no field change to react to and it
     * always reports false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
