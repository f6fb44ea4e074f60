/*
 * Connects layout resource ids, root-view tag strings and binding classes for twenty layouts, and
 * turns small integer property ids back into their names. The single-view getDataBinder picks a
 * case from the layout id, checks that the root view's tag is the exact string expected for that
 * layout, and only then builds the matching binding object. getLayoutId does the reverse, from a
 * tag string to a layout id, with 0 for anything it does not know. convertBrIdToString reads a
 * static lookup table that is filled once, when the nested holder class is first used. The mapper
 * keeps no instance state, so any instance behaves the same as another.
 */
package android.databinding;

import android.util.SparseArray;
import android.view.View;

import net.zendelix.musicapp.R;
import net.zendelix.musicapp.databinding.BigFacesBinding;
import net.zendelix.musicapp.databinding.ChannelItemBinding;
import net.zendelix.musicapp.databinding.CollabsHeaderItemBinding;
import net.zendelix.musicapp.databinding.CountdownPopupBinding;
import net.zendelix.musicapp.databinding.EditPanelBinding;
import net.zendelix.musicapp.databinding.EffectsPanelBinding;
import net.zendelix.musicapp.databinding.FragmentEditsongBinding;
import net.zendelix.musicapp.databinding.FragmentExploreTabBinding;
import net.zendelix.musicapp.databinding.FragmentProfileUserBinding;
import net.zendelix.musicapp.databinding.FragmentProjectBinding;
import net.zendelix.musicapp.databinding.FragmentRecordBinding;
import net.zendelix.musicapp.databinding.FragmentSongBinding;
import net.zendelix.musicapp.databinding.InstrumentChooserBinding;
import net.zendelix.musicapp.databinding.LastCommentBarBinding;
import net.zendelix.musicapp.databinding.LoveBarBinding;
import net.zendelix.musicapp.databinding.ParticipantsPopupBinding;
import net.zendelix.musicapp.databinding.ResultHeaderItemBinding;
import net.zendelix.musicapp.databinding.ResultItemBinding;
import net.zendelix.musicapp.databinding.SettingsPanelBinding;
import net.zendelix.musicapp.databinding.VolumePanelBinding;

/**
 * Has no fields and an empty constructor, so creating several instances costs nothing and they
 * share only the static lookup table in InnerBrLookup.
 */
class DataBinderMapperImpl extends DataBinderMapper {
    public DataBinderMapperImpl() {
    }

    /**
     * Each case needs two matching keys, the layout id and the view's tag. A null tag throws
     * RuntimeException, a tag of the wrong value throws IllegalArgumentException, and a layout id
     * outside the twenty cases falls through and returns null. For example, R.layout.love_bar with
     * tag "layout/love_bar_0" gives a new LoveBarBinding, while the same id with tag
     * "layout/love_bar_1" throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
            case R.layout.big_faces: {
                // The tag is read as a plain Object and compared through String.equals, so a tag
                // of any other type never matches and ends in the IllegalArgumentException below.
                final Object tag = view.getTag();
                // This check is needed to tell a missing tag from a wrong one. Without it,
                // "layout/big_faces_0".equals(null) would just return false and a view with no tag
                // would be reported as having an invalid tag.
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                // Only the "_0" form of the tag is accepted here, so any other suffix for this
                // same layout is rejected and never builds a binding.
                if ("layout/big_faces_0".equals(tag)) {
                    return new BigFacesBinding(bindingComponent, view);
                }
                // The message includes the tag that was received, which shows whether the view was
                // inflated from a different layout than the id the caller passed in.
                throw new IllegalArgumentException("The tag for big_faces is invalid. Received: " + tag);
            }
            case R.layout.channel_item: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/channel_item_0".equals(tag)) {
                    return new ChannelItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for channel_item is invalid. Received: " + tag);
            }
            case R.layout.collabs_header_item: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/collabs_header_item_0".equals(tag)) {
                    return new CollabsHeaderItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for collabs_header_item is invalid. Received: " + tag);
            }
            case R.layout.countdown_popup: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/countdown_popup_0".equals(tag)) {
                    return new CountdownPopupBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for countdown_popup is invalid. Received: " + tag);
            }
            case R.layout.edit_panel: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/edit_panel_0".equals(tag)) {
                    return new EditPanelBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for edit_panel is invalid. Received: " + tag);
            }
            case R.layout.effects_panel: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/effects_panel_0".equals(tag)) {
                    return new EffectsPanelBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for effects_panel is invalid. Received: " + tag);
            }
            // Every later case repeats the same three steps, reading the tag, rejecting null and
            // matching one exact string, so a new layout needs both a case here and a matching
            // entry in getLayoutId to stay consistent.
            case R.layout.fragment_editsong: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_editsong_0".equals(tag)) {
                    return new FragmentEditsongBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_editsong is invalid. Received: " + tag);
            }
            case R.layout.fragment_explore_tab: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_explore_tab_0".equals(tag)) {
                    return new FragmentExploreTabBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_explore_tab is invalid. Received: " + tag);
            }
            case R.layout.fragment_profile_user: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_profile_user_0".equals(tag)) {
                    return new FragmentProfileUserBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_user is invalid. Received: " + tag);
            }
            case R.layout.fragment_project: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_project_0".equals(tag)) {
                    return new FragmentProjectBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_project is invalid. Received: " + tag);
            }
            case R.layout.fragment_record: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_record_0".equals(tag)) {
                    return new FragmentRecordBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_record is invalid. Received: " + tag);
            }
            // Like the other cases, the binding is built directly on the passed view; the view is
            // not inflated or changed before the tag check, only inspected.
            case R.layout.fragment_song: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_song_0".equals(tag)) {
                    return new FragmentSongBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_song is invalid. Received: " + tag);
            }
            case R.layout.instrument_chooser: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/instrument_chooser_0".equals(tag)) {
                    return new InstrumentChooserBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for instrument_chooser is invalid. Received: " + tag);
            }
            case R.layout.last_comment_bar: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/last_comment_bar_0".equals(tag)) {
                    return new LastCommentBarBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for last_comment_bar is invalid. Received: " + tag);
            }
            case R.layout.love_bar: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/love_bar_0".equals(tag)) {
                    return new LoveBarBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for love_bar is invalid. Received: " + tag);
            }
            case R.layout.participants_popup: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/participants_popup_0".equals(tag)) {
                    return new ParticipantsPopupBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for participants_popup is invalid. Received: " + tag);
            }
            case R.layout.result_header_item: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/result_header_item_0".equals(tag)) {
                    return new ResultHeaderItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for result_header_item is invalid. Received: " + tag);
            }
            case R.layout.result_item: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/result_item_0".equals(tag)) {
                    return new ResultItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for result_item is invalid. Received: " + tag);
            }
            case R.layout.settings_panel: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/settings_panel_0".equals(tag)) {
                    return new SettingsPanelBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for settings_panel is invalid. Received: " + tag);
            }
            // Last of the twenty layout cases; an id that does not equal any R.layout value listed
            // above skips every block.
            case R.layout.volume_panel: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/volume_panel_0".equals(tag)) {
                    return new VolumePanelBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for volume_panel is invalid. Received: " + tag);
            }
        }
        // Only reached for an unknown layout id. The caller gets null instead of an exception, so
        // an unmatched layout must be handled by null-checking the result.
        return null;
    }

    /**
     * Reverse lookup from a root tag to its layout id, using the same twenty tag strings that
     * getDataBinder checks. Both null and unknown tags give 0, which serves as the "no layout"
     * result. For example "layout/result_item_0" gives R.layout.result_item, but
     * "layout/result_item" without the suffix gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // Switching on a null String would throw NullPointerException, so null is turned into the
        // 0 result first.
        if (tag == null) {
            return 0;
        }
        // A String switch matches by equals, so the match is exact and case-sensitive;
        // "Layout/big_faces_0" with a capital letter falls to default.
        switch (tag) {
            case "layout/big_faces_0":
                return R.layout.big_faces;
            case "layout/channel_item_0":
                return R.layout.channel_item;
            case "layout/collabs_header_item_0":
                return R.layout.collabs_header_item;
            case "layout/countdown_popup_0":
                return R.layout.countdown_popup;
            case "layout/edit_panel_0":
                return R.layout.edit_panel;
            case "layout/effects_panel_0":
                return R.layout.effects_panel;
            case "layout/fragment_editsong_0":
                return R.layout.fragment_editsong;
            case "layout/fragment_explore_tab_0":
                return R.layout.fragment_explore_tab;
            case "layout/fragment_profile_user_0":
                return R.layout.fragment_profile_user;
            case "layout/fragment_project_0":
                return R.layout.fragment_project;
            case "layout/fragment_record_0":
                return R.layout.fragment_record;
            case "layout/fragment_song_0":
                return R.layout.fragment_song;
            case "layout/instrument_chooser_0":
                return R.layout.instrument_chooser;
            case "layout/last_comment_bar_0":
                return R.layout.last_comment_bar;
            case "layout/love_bar_0":
                return R.layout.love_bar;
            case "layout/participants_popup_0":
                return R.layout.participants_popup;
            case "layout/result_header_item_0":
                return R.layout.result_header_item;
            case "layout/result_item_0":
                return R.layout.result_item;
            case "layout/settings_panel_0":
                return R.layout.settings_panel;
            case "layout/volume_panel_0":
                return R.layout.volume_panel;
            // Unknown tags break out of the switch and reach the shared return 0 below, giving the
            // same result as a null tag.
            default:
                break;
        }
        return 0;
    }

    /**
     * Looks the id up in the static SparseArray, which returns null for a missing key. For example
     * 16 gives "elapsedTime", 1 gives "song", and 17 or any negative id gives null. The first call
     * also loads InnerBrLookup, which fills the table.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Returns null for every input, so a caller that passes several root views gets no binding
     * from this mapper and must handle null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Holding the table in a nested class means it is filled only when convertBrIdToString first
     * touches it. The JVM runs the static block once, and class initialization is synchronized, so
     * callers on different threads see a fully filled table.
     */
    private static class InnerBrLookup {
        /**
         * SparseArray maps int keys to values without boxing the keys. After the static block
         * runs, it holds keys 0 through 16.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>();
        static {
            // Key 0 maps to "_all" and keys 1 to 16 each map to one property name, so every id
            // from 0 to 16 resolves and no key in that range returns null.
            sKeys.put(0, "_all");
            sKeys.put(0, "_all");
            sKeys.put(1, "song");
            sKeys.put(2, "handler");
            sKeys.put(3, "allComments");
            sKeys.put(4, "color");
            sKeys.put(5, "seeAllType");
            sKeys.put(6, "isMyProfile");
            sKeys.put(7, "thumbPlace");
            sKeys.put(8, "channel");
            sKeys.put(9, "title");
            sKeys.put(10, "type");
            sKeys.put(11, "facesHandler");
            sKeys.put(12, "mainactivity");
            sKeys.put(13, "isMySong");
            sKeys.put(14, "state");
            sKeys.put(15, "user");
            // Highest id in the table; convertBrIdToString returns null for anything above 16.
            sKeys.put(16, "elapsedTime");
        }
    }
}
