/*
 * Binds the love_bar layout. It shows a song's loved, comment and play counts plus a full or empty
 * heart, and routes clicks on the love, comment and share buttons to a SongPlayerFragment handler.
 * setSong and setHandler each store their value, set a dirty bit and request a rebind.
 * executeBindings snapshots the bits, reads the song's metadata once when the song bit or the
 * full-invalidation bit is set, and then writes the four dependent views together. Click listeners
 * are attached only on full invalidation. Each listener carries a source id, which
 * _internalCallbackOnClick maps to a handler method, reading the handler at click time.
 */
package net.zendelix.musicapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.SongMetaData;
import net.zendelix.musicapp.Misc.CustomViews.SmartImageView;
import net.zendelix.musicapp.Misc.DataBindingAdapters;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Song.SongPlayerFragment;

@SuppressWarnings("unchecked")
public class LoveBarBinding extends ViewDataBinding  implements OnClickListener.Listener {


    @Nullable
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        @Nullable
        private static final SparseIntArray sViewsWithIds;
        static {
            sIncludes = null;
            sViewsWithIds = new SparseIntArray();
            // playsIcon is the only view located by id, in slot 7; the other views come from
            // tagged slots 0 to 6.
            sViewsWithIds.put(R.id.playsIcon, 7);
        }
        // views
            @NonNull
        public final SmartImageView commentBtn;
            @NonNull
        public final TextView commentText;
            @NonNull
        public final ConstraintLayout loveBar;
            @NonNull
        public final SmartImageView loveBtn;
            @NonNull
        public final TextView loveText;
            @NonNull
        public final ImageView playsIcon;
            @NonNull
        public final TextView playsText;
            @NonNull
        public final SmartImageView shareBtn;
        // variables
            @Nullable
        private SongPlayerFragment mHandler;
            @Nullable
        private Song mSong;
        // listeners
            @Nullable
        private final View.OnClickListener mCallback30;
            @Nullable
        private final View.OnClickListener mCallback32;
            @Nullable
        private final View.OnClickListener mCallback31;

        /**
         * Bit layout: 0x1 handler, 0x2 song, 0x4 full invalidation. It starts with all bits set
         * until the constructor narrows it to 0x4.
         */
        private long mDirtyFlags = -1L;

        public LoveBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
            super(bindingComponent, root, 0);
            // Eight slots: the root at 0, the seven bound views at 1 to 6, and the id-mapped icon
            // at 7.
            final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
            this.commentBtn = (SmartImageView) bindings[3];
            this.commentBtn.setTag(null);
            this.commentText = (TextView) bindings[4];
            this.commentText.setTag(null);
            this.loveBar = (ConstraintLayout) bindings[0];
            this.loveBar.setTag(null);
            this.loveBtn = (SmartImageView) bindings[1];
            this.loveBtn.setTag(null);
            this.loveText = (TextView) bindings[2];
            this.loveText.setTag(null);
            // playsIcon keeps its tag and receives no data in executeBindings.
            this.playsIcon = (ImageView) bindings[7];
            this.playsText = (TextView) bindings[6];
            this.playsText.setTag(null);
            this.shareBtn = (SmartImageView) bindings[5];
            this.shareBtn.setTag(null);
            setRootTag(root);
            // listeners
            mCallback30 = new OnClickListener(this, 1);
            // Source ids are 1 for the love listener, 3 for share and 2 for comment;
            // _internalCallbackOnClick switches on these values, so they must stay in step.
            mCallback32 = new OnClickListener(this, 3);
            mCallback31 = new OnClickListener(this, 2);
            // Called after the listeners exist, so the first pass can attach them.
            invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized (this) {
                    // Only the full-invalidation bit is set, and 0x4 falls inside both the
                    // metadata mask 0x6 and the listener mask 0x4, so everything is refreshed.
                    mDirtyFlags = 0x4L;
            }
            requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized (this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            boolean variableSet = true;
            // Variable ids: 2 is the handler and 1 is the song. Other ids return false. A value of
            // the wrong type makes the cast throw ClassCastException.
            if (2 == variableId) {
                setHandler((SongPlayerFragment) variable);
            }
            else if (1 == variableId) {
                setSong((Song) variable);
            }
            else {
                variableSet = false;
            }
                return variableSet;
        }

        /**
         * Bit 0x1 is in no mask in executeBindings; clicks read mHandler when they happen, so a
         * new handler takes effect without rebinding any view.
         */
        public void setHandler(@Nullable SongPlayerFragment Handler) {
            this.mHandler = Handler;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        }
        @Nullable
        public SongPlayerFragment getHandler() {
            return mHandler;
        }
        /**
         * Bit 0x2 makes the next pass reread all metadata-driven views.
         */
        public void setSong(@Nullable Song Song) {
            this.mSong = Song;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        }
        @Nullable
        public Song getSong() {
            return mSong;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // No observable fields are registered, so field changes never trigger a rebind.
            return false;
        }

        @Override
        protected void executeBindings() {
            long dirtyFlags = 0;
            // Snapshot and clear under the lock, so bits set during the pass survive for the next
            // one.
            synchronized(this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
                net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;
                net.zendelix.musicapp.Data.Model.Song song = mSong;
                java.lang.Boolean songMetadataIsLovedByUser = null;
                java.lang.String songMetadataLovedCountToString = null;
                java.lang.Long songMetadataCommentsCount;
                java.lang.Long songMetadataPlayedCount;
                int songMetadataIsLovedByUserFullHeartEmptyHeart;

            // 0x6 is the song bit (0x2) or the full-invalidation bit (0x4). For example,
            // setHandler alone leaves 0x1; 0x1 & 0x6 = 0, so no text or image is touched.
            long dirtyFlagsMetadata = dirtyFlags & 0x6L;
            if (dirtyFlagsMetadata != 0) {
                SongMetaData songMetadata;
                // A null song is treated the same as a song without metadata.
                if (song != null) {
                    songMetadata = song.getMetadata();
                } else {
                    songMetadata = null;
                }

                java.lang.Long songMetadataLovedCount;
                    // With no metadata, all three counts stay null and isLovedByUser keeps its
                    // initial null.
                    if (songMetadata != null) {
                        // read song.metadata.isLovedByUser
                        songMetadataIsLovedByUser = songMetadata.isLovedByUser();
                        songMetadataCommentsCount = songMetadata.getCommentsCount();
                        songMetadataLovedCount = songMetadata.getLovedCount();
                        songMetadataPlayedCount = songMetadata.getPlayedCount();
                    } else {
                        songMetadataPlayedCount = null;
                        songMetadataCommentsCount = null;
                        songMetadataLovedCount = null;
                    }

                // safeUnbox turns a null Boolean into false and a null Long into 0. A song without
                // metadata therefore shows the empty heart and a loved count of "0".
                boolean songMetadataIsLovedByUserUnboxed = ViewDataBinding.safeUnbox(songMetadataIsLovedByUser);
                long songMetadataLovedCountUnboxed = ViewDataBinding.safeUnbox(songMetadataLovedCount);
                // Records which branch the heart took in the local snapshot: 0x10 when the song is
                // loved by the user, 0x8 otherwise. These bits only live in the local copy and
                // never reach mDirtyFlags.
                if((dirtyFlagsMetadata & 0x6L) != 0) {
                    if(songMetadataIsLovedByUserUnboxed) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x8L;
                    }
                }

                // read song.metadata.isLovedByUser ? full heart : empty heart
                songMetadataIsLovedByUserFullHeartEmptyHeart = songMetadataIsLovedByUserUnboxed ? R.drawable.icon_full_heart : R.drawable.icon_empty_heart;
                // Formats the unboxed count. For example, a loved count of 12 becomes "12", and a
                // null count becomes "0".
                songMetadataLovedCountToString = String.valueOf(songMetadataLovedCountUnboxed);
            } else {
                songMetadataPlayedCount = null;
                songMetadataCommentsCount = null;
                songMetadataIsLovedByUserFullHeartEmptyHeart = 0;
            }
            // 0x4 is set only by invalidateAll, so the three listeners are attached on the first
            // pass and again on any later full invalidation.
            if ((dirtyFlags & 0x4L) != 0) {
                this.commentBtn.setOnClickListener(mCallback31);
                this.loveBtn.setOnClickListener(mCallback30);
                this.shareBtn.setOnClickListener(mCallback32);
            }
            if (dirtyFlagsMetadata != 0) {
                // Comment and play counts stay boxed and go through longToStr, which can receive
                // null when there is no metadata. Only the loved count is unboxed and formatted
                // here.
                TextViewBindingAdapter.setText(this.commentText, DataBindingAdapters.longToStr(songMetadataCommentsCount));
                // The drawable id comes from the isLovedByUser branch above: the full heart when
                // loved, the empty heart otherwise.
                DataBindingAdapters.setImageResource(this.loveBtn, songMetadataIsLovedByUserFullHeartEmptyHeart);
                TextViewBindingAdapter.setText(this.loveText, songMetadataLovedCountToString);
                TextViewBindingAdapter.setText(this.playsText, DataBindingAdapters.longToStr(songMetadataPlayedCount));
            }
        }
        // Listener Stub Implementations
        @Override
        public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
            // localize variables for thread safety
            boolean handlerJavaLangObjectNull2 = false;
            boolean handlerJavaLangObjectNull5 = false;
            boolean handlerJavaLangObjectNull4 = false;
            // handler
            net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;

            // The handler is read once before the switch, and each case null-checks it, so clicks
            // arriving before setHandler do nothing. Unknown source ids fall through to default
            // and are ignored.
            switch(sourceId) {
                // Source 1 is the love button's listener.
                case 1: {
                    handlerJavaLangObjectNull2 = (handler) != (null);
                    if (handlerJavaLangObjectNull2) {
                        handler.loveClick(callbackArg_0);
                    }
                    break;
                }
                // Source 3 is the share button's listener.
                case 3: {
                    handlerJavaLangObjectNull5 = (handler) != (null);
                    if (handlerJavaLangObjectNull5) {
                        handler.shareClick(callbackArg_0);
                    }
                    break;
                }
                // Source 2 is the comment button's listener, which forwards to the same handler
                // method the comments bar uses.
                case 2: {
                    handlerJavaLangObjectNull4 = (handler) != (null);
                    if (handlerJavaLangObjectNull4) {
                        handler.commentsClick(callbackArg_0);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        @NonNull
        public static LoveBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
        }
    @NonNull
        public static LoveBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
              return (LoveBarBinding)DataBindingUtil.<LoveBarBinding>inflate(inflater, net.zendelix.musicapp.R.layout.love_bar, root, attachToRoot, bindingComponent);
        }
        @NonNull
        public static LoveBarBinding inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
        }
    @NonNull
        public static LoveBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
              // Inflates with no parent, then checks the tag and wraps the view through bind.
              return bind(inflater.inflate(net.zendelix.musicapp.R.layout.love_bar, null, false), bindingComponent);
        }
            @NonNull
        public static LoveBarBinding bind(@NonNull View view) {
            return bind(view, DataBindingUtil.getDefaultComponent());
        }
            @NonNull
        public static LoveBarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
          // Throws RuntimeException when the root's tag is not this layout's marker; otherwise it
          // wraps the view in a new binding.
          if (!"layout/love_bar_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
          return new LoveBarBinding(bindingComponent, view);
        }
    }
