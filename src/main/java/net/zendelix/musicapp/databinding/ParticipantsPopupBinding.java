/*
 * Binds the participants_popup layout. It shows the title of one Song in a TextView and exposes
 * the root ConstraintLayout, an arrow ImageView and a RecyclerView for callers to set up. setSong
 * stores the song, sets bit 0x1 and requests a rebind; invalidateAll sets 0x2. executeBindings
 * reacts to either bit by rereading the title. Instances come from inflate or bind, and bind
 * rejects any view whose root tag is not this layout's marker.
 */
package net.zendelix.musicapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.R;

@SuppressWarnings("unchecked")
public class ParticipantsPopupBinding extends ViewDataBinding {


    @Nullable
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        @Nullable
        private static final SparseIntArray sViewsWithIds;
        static {
            sIncludes = null;
            sViewsWithIds = new SparseIntArray();
            // The arrow and the list are located by id into slots 2 and 3. The root (slot 0) and
            // the title text (slot 1) come from tagged views.
            sViewsWithIds.put(R.id.arrowCollabsOnPopup, 2);
            sViewsWithIds.put(R.id.participantsList, 3);
        }
        // views
            @NonNull
        public final ImageView arrowCollabsOnPopup;
            @NonNull
        public final ConstraintLayout fff;
            @NonNull
        public final TextView nameTextOnPopup;
            @NonNull
        public final RecyclerView participantsList;
        // variables
            @Nullable
        private Song mSong;

        /**
         * Bit layout: 0x1 song, 0x2 full invalidation. It starts with all bits set until the
         * constructor's invalidateAll narrows it to 0x2.
         */
        private long mDirtyFlags = -1L;

        public ParticipantsPopupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
            super(bindingComponent, root, 0);
            // Four slots: root, title text, arrow and list.
            final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
            this.arrowCollabsOnPopup = (ImageView) bindings[2];
            this.fff = (ConstraintLayout) bindings[0];
            // Only the tagged views have their lookup tags cleared; the arrow and the list are
            // left untouched.
            this.fff.setTag(null);
            this.nameTextOnPopup = (TextView) bindings[1];
            this.nameTextOnPopup.setTag(null);
            this.participantsList = (RecyclerView) bindings[3];
            setRootTag(root);
            invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized (this) {
                    // 0x2 falls inside the title mask 0x3, so a full invalidation rewrites the
                    // title.
                    mDirtyFlags = 0x2L;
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
            // Only variable id 1, the song, is accepted; other ids return false. A value of
            // another type makes the cast throw ClassCastException.
            if (1 == variableId) {
                setSong((Song) variable);
            }
            else {
                variableSet = false;
            }
                return variableSet;
        }

        public void setSong(@Nullable Song Song) {
            this.mSong = Song;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Notifies callbacks registered for variable id 1, then schedules the pass that
            // applies the new title.
            notifyPropertyChanged(1);
            super.requestRebind();
        }
        @Nullable
        public Song getSong() {
            return mSong;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // No observable fields are registered, so changes inside Song are not picked up until
            // setSong or invalidateAll runs again.
            return false;
        }

        @Override
        protected void executeBindings() {
            long dirtyFlags = 0;
            synchronized(this) {
                // Snapshot and clear under the lock, so a setSong that lands during the pass
                // leaves its bit for the next one.
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
                java.lang.String songTitle = null;
                net.zendelix.musicapp.Data.Model.Song song = mSong;

            // 0x3 covers a new song or a full invalidation. For example, setSong(s) leaves 0x1;
            // 0x1 & 0x3 = 1, so the title is read and written.
            long dirtyFlagsSongTitle = dirtyFlags & 0x3L;
            if (dirtyFlagsSongTitle != 0) {
                    // A null song yields a null title, which is passed to the text view as is.
                    songTitle = song != null ? song.getTitle() : null;
            }
            // Uses the same mask as above, so the text is written only on the passes where the
            // title was recomputed.
            if (dirtyFlagsSongTitle != 0) {
                TextViewBindingAdapter.setText(this.nameTextOnPopup, songTitle);
            }
        }

        @NonNull
        public static ParticipantsPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
        }
    @NonNull
        public static ParticipantsPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
              return (ParticipantsPopupBinding)DataBindingUtil.<ParticipantsPopupBinding>inflate(inflater, net.zendelix.musicapp.R.layout.participants_popup, root, attachToRoot, bindingComponent);
        }
        @NonNull
        public static ParticipantsPopupBinding inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
        }
    @NonNull
        public static ParticipantsPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
              // Inflates with no parent, so no parent layout params apply, then checks the tag and
              // wraps the view through bind.
              return bind(inflater.inflate(net.zendelix.musicapp.R.layout.participants_popup, null, false), bindingComponent);
        }
            @NonNull
        public static ParticipantsPopupBinding bind(@NonNull View view) {
            return bind(view, DataBindingUtil.getDefaultComponent());
        }
            @NonNull
        public static ParticipantsPopupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
          // Throws RuntimeException when the root's tag is not this layout's marker, for example a
          // view from another layout.
          if (!"layout/participants_popup_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
          return new ParticipantsPopupBinding(bindingComponent, view);
        }
    }
