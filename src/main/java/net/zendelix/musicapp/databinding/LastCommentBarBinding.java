/*
 * Binds the last_comment_bar layout to three values: a handler fragment, a string of all comments
 * and a Song. Each setter stores its value, sets its own dirty bit and requests a rebind.
 * executeBindings then snapshots the bits and updates only the views that depend on what changed:
 * the all-comments text, the last comment and last commenter read from the song's metadata, and
 * the click listener on a full invalidation. Clicks on the all-comments view come back through
 * _internalCallbackOnClick, which reads the current handler at click time and forwards the click
 * to its commentsClick.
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
import android.widget.TextView;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.SongMetaData;
import net.zendelix.musicapp.Misc.CustomViews.SmartTextView;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Song.SongPlayerFragment;

@SuppressWarnings("unchecked")
public class LastCommentBarBinding extends ViewDataBinding  implements OnClickListener.Listener {


    @Nullable
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        @Nullable
        private static final SparseIntArray sViewsWithIds;
        static {
            sIncludes = null;
            // No view is mapped by id; all four views come from tagged slots 0 to 3.
            sViewsWithIds = null;
        }
        // views
            @NonNull
        public final SmartTextView allCommentsText;
            @NonNull
        public final ConstraintLayout commentsBar;
            @NonNull
        public final TextView lastCommentText;
            @NonNull
        public final TextView lastCommenterName;
        // variables
            @Nullable
        private SongPlayerFragment mHandler;
            /**
             * Text shown in allCommentsText; null is passed through to the view unchanged.
             */
            @Nullable
        private String mAllComments;
            /**
             * Source of the last comment and last commenter, read through getMetadata on each pass
             * that needs them.
             */
            @Nullable
        private Song mSong;
        // listeners
            @Nullable
        private final View.OnClickListener mCallback12;

        /**
         * Bit layout: 0x1 handler, 0x2 allComments, 0x4 song, 0x8 full invalidation. It starts
         * with all bits set until the constructor's invalidateAll narrows it to 0x8.
         */
        private long mDirtyFlags = -1L;

        public LastCommentBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
            super(bindingComponent, root, 0);
            final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
            this.allCommentsText = (SmartTextView) bindings[3];
            this.allCommentsText.setTag(null);
            this.commentsBar = (ConstraintLayout) bindings[0];
            this.commentsBar.setTag(null);
            this.lastCommentText = (TextView) bindings[2];
            this.lastCommentText.setTag(null);
            this.lastCommenterName = (TextView) bindings[1];
            this.lastCommenterName.setTag(null);
            // Attaches this binding to the root view so the view can be mapped back to it.
            setRootTag(root);
            // listeners
            mCallback12 = new OnClickListener(this, 1);
            // Runs after the click listener is created, so the first pass can attach it.
            invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized (this) {
                    // Only the full-invalidation bit is set, but every mask in executeBindings
                    // includes 0x8, so this refreshes all views and re-attaches the listener.
                    mDirtyFlags = 0x8L;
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
            // Variable ids: 2 is the handler, 3 is allComments and 1 is the song. Any other id
            // returns false so the caller knows this layout does not use it. A value of the wrong
            // type makes the cast throw ClassCastException.
            if (2 == variableId) {
                setHandler((SongPlayerFragment) variable);
            }
            else if (3 == variableId) {
                setAllComments((String) variable);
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
         * Sets bit 0x1, but no mask in executeBindings includes that bit. The click callback reads
         * mHandler when the click happens, so replacing the handler needs no view update.
         */
        public void setHandler(@Nullable SongPlayerFragment Handler) {
            this.mHandler = Handler;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Notifies property-change callbacks registered on this binding under the variable id,
            // then schedules the rebind.
            notifyPropertyChanged(2);
            super.requestRebind();
        }
        @Nullable
        public SongPlayerFragment getHandler() {
            return mHandler;
        }
        /**
         * Bit 0x2 drives only the all-comments text.
         */
        public void setAllComments(@Nullable String AllComments) {
            this.mAllComments = AllComments;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(3);
            super.requestRebind();
        }
        @Nullable
        public String getAllComments() {
            return mAllComments;
        }
        /**
         * Bit 0x4 drives the last-comment and last-commenter texts.
         */
        public void setSong(@Nullable Song Song) {
            this.mSong = Song;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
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
            // No observable fields are registered, so there is nothing to react to here.
            return false;
        }

        @Override
        protected void executeBindings() {
            long dirtyFlags = 0;
            synchronized(this) {
                // Snapshot and clear under the lock, so bits set by setters during this pass
                // survive for the next one.
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
                // The variables are copied into locals so that one pass works from a consistent
                // set of values even if a setter runs meanwhile.
                java.lang.String songGetMetadataLastCommenter = null;
                SongMetaData songGetMetadata = null;
                net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;
                java.lang.String allComments = mAllComments;
                net.zendelix.musicapp.Data.Model.Song song = mSong;
                java.lang.String songGetMetadataLastComment = null;

            // 0xc is the song bit (0x4) or the full-invalidation bit (0x8). For example, setSong
            // alone leaves 0x4; 0x4 & 0xc = 0x4, so both metadata texts are rewritten. Meanwhile
            // 0x4 & 0xa = 0, so the all-comments text is left alone.
            long dirtyFlagsMetadata = dirtyFlags & 0xcL;
            if (dirtyFlagsMetadata != 0) {

                // A null song, or a song whose metadata is null, leaves both strings null, and
                // both text views are then set with null.
                if (song != null) {
                    songGetMetadata = song.getMetadata();
                }

                    if (songGetMetadata != null) {
                        // read song.metadata.lastCommenter
                        songGetMetadataLastCommenter = songGetMetadata.getLastCommenter();
                        songGetMetadataLastComment = songGetMetadata.getLastComment();
                    }
            }
            // 0xa is the allComments bit (0x2) or the full-invalidation bit (0x8).
            if ((dirtyFlags & 0xaL) != 0) {
                TextViewBindingAdapter.setText(this.allCommentsText, allComments);
            }
            // The listener is attached only on a full invalidation, which the constructor's
            // invalidateAll guarantees at least once.
            if ((dirtyFlags & 0x8L) != 0) {
                this.allCommentsText.setOnClickListener(mCallback12);
            }
            if (dirtyFlagsMetadata != 0) {
                TextViewBindingAdapter.setText(this.lastCommentText, songGetMetadataLastComment);
                TextViewBindingAdapter.setText(this.lastCommenterName, songGetMetadataLastCommenter);
            }
        }
        // Listener Stub Implementations
        @Override
        public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
            // localize variables for thread safety
            // handler
            net.zendelix.musicapp.Song.SongPlayerFragment handler = mHandler;
            // handler != null
            boolean handlerJavaLangObjectNull = false;

            // The handler is read once into a local, so the null check and the call use the same
            // reference even if setHandler runs in between. With no handler the click is ignored.
            // sourceId is not checked because only one listener, with id 1, routes here.
            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {
                handler.commentsClick(callbackArg_0);
            }
        }

        @NonNull
        public static LastCommentBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
        }
    @NonNull
        public static LastCommentBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
              return (LastCommentBarBinding)DataBindingUtil.<LastCommentBarBinding>inflate(inflater, net.zendelix.musicapp.R.layout.last_comment_bar, root, attachToRoot, bindingComponent);
        }
        @NonNull
        public static LastCommentBarBinding inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
        }
    @NonNull
        public static LastCommentBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
              return bind(inflater.inflate(net.zendelix.musicapp.R.layout.last_comment_bar, null, false), bindingComponent);
        }
            @NonNull
        public static LastCommentBarBinding bind(@NonNull View view) {
            return bind(view, DataBindingUtil.getDefaultComponent());
        }
            @NonNull
        public static LastCommentBarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
          if (!"layout/last_comment_bar_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
          return new LastCommentBarBinding(bindingComponent, view);
        }
    }
