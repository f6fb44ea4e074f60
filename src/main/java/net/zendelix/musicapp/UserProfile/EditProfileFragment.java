/*
 * Lets the signed-in user edit their profile: name, location, an "about" text, an avatar photo and
 * a set of instruments picked from category grids. The view is filled from the user object that
 * DataManager holds, and instrument taps change that same object's list at once. Text fields and
 * the new avatar URL are only copied onto the user when save runs, which then sends the result to
 * DataManager. Leaving without saving compares the fields and a snapshot of the instruments, then
 * asks whether to save or discard. The host must be a MainActivity that also implements
 * DataManager.UserDetailsChanged, and onCreateView must have run before save or back.
 */
package net.zendelix.musicapp.UserProfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zendelix.music.common.dto.UserDetailsDTO;
import com.zendelix.music.common.response.InstrumentResponse;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;

import net.cachapa.expandablelayout.ExpandableLayout;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Interfaces;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.Instruments;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.Util;

/**
 * Serves as the click listener for the activity's shared save button and as the text watcher for
 * the about field, so both callbacks land in this fragment.
 */
public class EditProfileFragment extends BetterFragment implements  View.OnClickListener,TextWatcher {
    @BindView(R.id.imagePhoto) CircleImageView  imagePhoto;
    @BindView(R.id.image_camera) ImageView      imageCamera;
    @BindView(R.id.globalScroll) NestedScrollView globalScroll;
    @BindView(R.id.textFirstName) EditText     textFirstName;
    @BindView(R.id.textLastName)  EditText     textLastName;
    @BindView(R.id.textLocation)  AutoCompleteTextView     textLocation;

    @BindView(R.id.textAbout)    EditText              textAbout;
    @BindView(R.id.aboutChars)    TextView                aboutChars;
    @BindView(R.id.selectedInstrumentsPanel)    ExpandableLayout                selectedInstrumentsPanel;
    @BindView(R.id.aerophonePanel)    ExpandableLayout                aerophonePanel;
    @BindView(R.id.chordophonePanel)    ExpandableLayout                chordophonePanel;
    @BindView(R.id.idiophonePanel)    ExpandableLayout                idiophonePanel;

    @BindView(R.id.electrophonePanel)    ExpandableLayout                electrophonePanel;

    @BindView(R.id.membranophonePanel)    ExpandableLayout                membranophonePanel;

    @BindView(R.id.othersPanel)    ExpandableLayout                othersPanel;
    @BindView(R.id.selectedInstrumentsGrid) GridView         selectedGrid;
    @BindView(R.id.aerophoneGrid)    GridView         aerophoneGrid;
    @BindView(R.id.chordophoneGrid)    GridView         chordophoneGrid;
    @BindView(R.id.idiophoneGrid)    GridView         idiophoneGrid;
    @BindView(R.id.electrophoneGrid)    GridView         electrophoneGrid;
    @BindView(R.id.membranophoneGrid)    GridView         membranophoneGrid;
    @BindView(R.id.othersGrid)    GridView         othersGrid;
    @BindView(R.id.talentsText)    TextView         talentsText;
    @BindView(R.id.emptyTalentsText)    TextView         emptyTalentsText;
    @BindView(R.id.allSectionsPanel)    ExpandableLayout                allSectionsPanel;
    @BindColor(R.color.light_text)    int         light_text;

    /// My fields ///
    String           oldTitle;
    /**
     * Starts as the stored avatar and becomes the CDN URL once a cropped photo has uploaded; save
     * copies it onto the user, and back compares it with the stored value to spot an unsaved photo
     * change.
     */
    String           avatarFilename;
    User user;
    /**
     * Snapshot of the instrument list taken when the view is built; tile taps change the user's
     * own list, so this copy is the only record used to detect changes and to restore them on
     * Discard.
     */
    ArrayList<InstrumentResponse> originalInsts;
    /**
     * Belongs to MainActivity's toolbar, not to this layout, so this fragment has to show it on
     * resume and hide it on every way out.
     */
    Button        saveBtn;
    Interfaces.FragmentFinished listener;
    Unbinder unbinder;

    /**
     * Returns this so the listener can be set while the fragment is being constructed.
     */
    public EditProfileFragment setOnFinished(Interfaces.FragmentFinished listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        unbinder=ButterKnife.bind(this,view);
        // The user object is shared with DataManager, not copied, so instrument changes made below
        // are visible elsewhere before any save.
        user=DataManager.getInstance().userInfo;
        avatarFilename=user.getAvatarFilename();
        Glide.
                with(getContext()).
                load(avatarFilename).
                apply(RequestOptions.placeholderOf(R.drawable.ic_edit_profile_pic_user_without_pic)).
                into(imagePhoto);

        textFirstName.setText(user.getName());
        textLastName.setText(user.getLastName());
        textLocation.setText(user.getLocation());
        textAbout.setText(user.getInUserMind());
        textAbout.addTextChangedListener(this);
        // Counter reads characters typed against 150, e.g. a 5-character text shows "5/150".
        aboutChars.setText(user.getInUserMind().length()+"/150");
        // Kept so onDestroyView can put the activity's title back.
        oldTitle=getActivity().getTitle().toString();
        getActivity().setTitle("Edit Profile");
        // Guarantees a non-null list, so the copy, size checks and iterations below need no null
        // handling.
        if (user.getInstruments()==null) user.setInstruments(new ArrayList<InstrumentResponse>());
        originalInsts=new ArrayList<>(user.getInstruments());
        // The selected grid is built with selectedArea true, so its tiles hide names and get no
        // click listener; it only displays.
        if (user.getInstruments().size()!=0) selectedGrid.setAdapter(new EditorInstrumentsAdapter(getContext(),new ArrayList<> (user.getInstruments()),true));
        else emptyTalentsText.setVisibility(View.VISIBLE);
        // Category grids use selectedArea false, so each tile shows its name and toggles
        // membership when tapped.
        aerophoneGrid.setAdapter(new EditorInstrumentsAdapter(getContext(),Instruments.getInstance().getCat(2),false));
        chordophoneGrid.setAdapter(new EditorInstrumentsAdapter(getContext(),Instruments.getInstance().getCat(3),false));
        electrophoneGrid.setAdapter(new EditorInstrumentsAdapter(getContext(),Instruments.getInstance().getCat(4),false));
        idiophoneGrid.setAdapter(new EditorInstrumentsAdapter(getContext(),Instruments.getInstance().getCat(5),false));
        membranophoneGrid.setAdapter(new EditorInstrumentsAdapter(getContext(),Instruments.getInstance().getCat(6),false));
        othersGrid.setAdapter(new EditorInstrumentsAdapter(getContext(),Instruments.getInstance().getCat(1),false));
        selectedGrid.requestLayout();
        // Casting requires the host activity to be MainActivity.
        saveBtn=((MainActivity) getActivity()).editorSaveBtn;
        saveBtn.setOnClickListener(this);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item, Util.getCities(getContext()));
        // City suggestions from Util.getCities start appearing after two typed characters.
        textLocation.setThreshold(2);
        textLocation.setAdapter(arrayAdapter);
        // Pan mode keeps the focused field visible above the keyboard without resizing the layout.
        getActivity().getWindow ().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown again on each resume, because leaving through onClick or back hides it.
        saveBtn.setVisibility(View.VISIBLE);
        AppBarLayout.LayoutParams params=(AppBarLayout.LayoutParams) ((MainActivity) getActivity()).toolbar.getLayoutParams();
        // Changes the activity's toolbar scroll behaviour while this editor is shown.
        params.setScrollFlags( AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
        ((MainActivity) getActivity()).toolbar.setLayoutParams(params);
    }

    @Override
    public void onDestroyView() {
        // Runs before super and the unbind so the title set in onCreateView is undone whenever the
        // view goes away.
        getActivity().setTitle(oldTitle);
        super.onDestroyView();
        Util.hideKeyboard(getActivity());
        // Releases the bound views; nothing bound may be touched after this.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fires on full destruction, not when only the view is torn down.
        if (listener!=null) listener.onFinished();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recounts from the field itself after every edit, including pasted or deleted text.
        aboutChars.setText(textAbout.getText().length()+"/150");
    }

    /**
     * Opens a 1:1 oval cropper with a 640 by 640 output; passing this fragment routes the result
     * to onActivityResult below.
     */
    @OnClick(2131296579)
    public void onClickPhoto(View view) {
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setInitialCropWindowPaddingRatio(0f)
                    .setAspectRatio(1,1)
                    .setFixAspectRatio(true)
                    .setRequestedSize(640, 640)
                    .start(getContext(), this);
    }

         @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored.
        if( requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if( resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                 // Shows the cropped local image at once, before the upload finishes.
                 Glide.
                        with(this).
                        load(resultUri).
                        apply(RequestOptions.placeholderOf(R.drawable.profile_pic_user_without_pic)).
                        into(imagePhoto);

                 Util.showSpinner(getContext());
                // The path depends only on the user id, so every upload by the same user targets
                // the same object; the spinner is hidden in the callback whether or not the upload
                // worked.
                Util.uploadToAWS(getActivity(),resultUri,"resources/media-content/users/" + user.getUserId() + ".jpg",uploadedFile->{
                           Util.hideSpinner();
                    // A failed upload gives an empty path and keeps the old picture.
                    if (uploadedFile.isEmpty()) return;
                    // Only the URL is kept here; the user object gets it when save runs.
                    avatarFilename=SharedPrefs.getInstance().getCdnUrl()+uploadedFile;
                    });

                }
            else if( resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                // A crop error leaves the avatar and avatarFilename unchanged.
                Util.toast("There was a problem getting image...\n"+error.toString());
            }
        }
    }

    /**
     * Copies only non-empty values, so a cleared field keeps the stored value instead of blanking
     * it. Instruments are not set here because tile taps already changed the user's list. The
     * activity, cast to UserDetailsChanged, is handed to DataManager to receive the update.
     */
    public void save() {
        if (!avatarFilename.isEmpty())                  user.setAvatarFilename(avatarFilename);
        String firstName=textFirstName.getText().toString();
        if (!firstName.isEmpty())                        user.setName(firstName);
        String lastName=textLastName.getText().toString();
        if (!lastName.isEmpty())                         user.setLastName(lastName);
        String location=textLocation.getText().toString();
        if (!location.isEmpty()) 				        user.setLocation(location);
        String about=textAbout.getText().toString();
        if (!about.isEmpty()) 				            user.setInUserMind(about);
        DataManager.getInstance().updateUserDetails(new UserDetailsDTO(user), (DataManager.UserDetailsChanged) getActivity());
        Util.hideKeyboard(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Saves first, then hides the shared button and pops this fragment.
        save();
        saveBtn.setVisibility(View.GONE);
        backFragment();
    }

    /**
     * Decides whether leaving would lose edits, and asks only when something differs.
     */
    @Override
    public void back() {
        saveBtn.setVisibility(View.GONE);
        // Removing the current list from a copy of the original leaves the instruments that were
        // dropped. E.g. original [A,B], current [A] leaves [B], so the dialog shows; original [A],
        // current [A,C] leaves nothing, but sizes 1 and 2 differ, so it still shows. Matching
        // relies on InstrumentResponse's equality.
        ArrayList<InstrumentResponse> editedInsts=new ArrayList<>(originalInsts);
        editedInsts.removeAll(user.getInstruments());
        if (textFirstName.getText().toString().equals(user.getName()) && textLastName.getText().toString().equals(user.getLastName()) &&
                textLocation.getText().toString().equals(user.getLocation()) && textAbout.getText().toString().equals(user.getInUserMind()) &&
                avatarFilename.equals(user.getAvatarFilename()) && editedInsts.size()==0 &&
                user.getInstruments().size()==originalInsts.size())
                 backFragment();
        else {
            // Gives the dialog callbacks a named reference to this fragment.
            EditProfileFragment thisEdit=this;
            new MaterialDialog.Builder(getActivity())
                    .title("Save changes?")
                    .content("You changed your personal details, but didn't save the changes.")
                    .cancelable(false)
                    .positiveText("Save")
                    .negativeText("Discard")
                    .onPositive((dialog, which) -> {
                            // Same path as the save button: write the changes, then leave.
                            thisEdit.save();
                            thisEdit.backFragment();
                    })
                    .onNegative((dialog, which) -> {
                        // The list is restored in place because it is the shared user's list; text
                        // fields need no undo since they were never written to the user.
                        thisEdit.user.getInstruments().clear();
                        thisEdit.user.getInstruments().addAll(thisEdit.originalInsts);
                        thisEdit.backFragment();
                    })
                    .show();
        }
    }

    /**
     * Each bound hit area is a RelativeLayout holding an expandable panel and an arrow image; the
     * loop keeps the last child of each kind.
     */
    @OnClick({2131296301,2131296389,2131296573,2131296492,2131296681,2131296747})
    public void onClick(RelativeLayout hitArea) {
        ExpandableLayout currPlane=null;
        ImageView    imgArrow=null;
        for (int i = 0; i < hitArea.getChildCount(); i++) {
            if (hitArea.getChildAt(i) instanceof ExpandableLayout) currPlane= (ExpandableLayout) hitArea.getChildAt(i);
            if (hitArea.getChildAt(i) instanceof ImageView) imgArrow=(ImageView) hitArea.getChildAt(i);
        }
        if (currPlane.isExpanded()) {
            currPlane.collapse();
            imgArrow.setImageResource(R.drawable.ic_down_arrow);
        }
        else {
            // Closing every category panel before expanding this one keeps at most one category
            // open at a time.
            closePanel(aerophonePanel);
            closePanel(chordophonePanel);
            closePanel(idiophonePanel);
            closePanel(electrophonePanel);
            closePanel(membranophonePanel);
            closePanel(othersPanel);
            currPlane.expand();
            imgArrow.setImageResource(R.drawable.ic_up_arrow);
        }
    }

    /**
     * Swaps the selected-talents view for the category browser. The scroll is posted so it runs
     * after layout has taken in the expanded height.
     */
    @OnClick(2131296482)
    public void onClick() {
        selectedInstrumentsPanel.collapse();
        talentsText.setText("Talents category");
        allSectionsPanel.expand();
        EditProfileFragment thisFragment=this;
        globalScroll.post(() -> {
            thisFragment.globalScroll.fullScroll(NestedScrollView.FOCUS_DOWN);
        });
    }

    /**
     * Expects the panel's parent to be a RelativeLayout with an ImageView child, the same shape
     * the hit-area handler uses.
     */
    private void closePanel(ExpandableLayout panel) {
        RelativeLayout hitArea=(RelativeLayout) panel.getParent();
        ImageView    imgArrow=null;
        for (int i = 0; i < hitArea.getChildCount(); i++) {
            if (hitArea.getChildAt(i) instanceof ImageView) imgArrow=(ImageView) hitArea.getChildAt(i);
        }
        panel.collapse();
        imgArrow.setImageResource(R.drawable.ic_down_arrow);
    }

    /**
     * Serves both the display-only selected grid and the pickable category grids, switched by
     * selectedArea.
     */
    public class EditorInstrumentsAdapter extends BaseAdapter implements View.OnClickListener {
        private Context mContext;
        private ArrayList<InstrumentResponse> data;
        private boolean selectedArea;
        public EditorInstrumentsAdapter(Context context,ArrayList<InstrumentResponse> data,boolean selectedArea) {
            mContext = context;
            this.data = data;
            this.selectedArea=selectedArea;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int instrumentId=(int) data.get(position).getInstrumentId();
            // A new view is inflated only when none is recycled; icon, color, tag and listener are
            // set on either for this position.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater.from(mContext));
                convertView = layoutInflater.inflate(R.layout.instrument_grid_item, parent,false);
            }
            // The id is stored as a Long tag so onClick can read it back from whichever recycled
            // view was tapped.
            convertView.setTag(Long.valueOf(data.get(position).getInstrumentId()));
            CircleImageView icon=(CircleImageView)convertView.findViewById(R.id.instrumentIcon);
            TextView name=(TextView) convertView.findViewById(R.id.instrumentName);
            long id=instrumentId;
            icon.setImageDrawable(Instruments.getInstance().getIcon(mContext,id));
            // Unselected tiles get the category colour toned by 0.2, selected ones the full
            // colour, so the state shows at a glance.
            if (!isSelected(id)) icon.setFillColor(Util.changeColor(Instruments.getInstance().getBackColor(mContext,id), 0.2f));
            else icon.setFillColor(Instruments.getInstance().getBackColor(mContext,id));
            // With no icon for this id, the background is cleared as well.
            if (Instruments.getInstance().getIcon(mContext,id)==null) icon.setBackground(null);
            if (!selectedArea) {
                name.setText(data.get(position).getName());
                convertView.setOnClickListener(this);
            }
            else name.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Scans the user's live list on every call, so it reflects taps made in any of the grids.
         */
        private boolean isSelected(long instrumentId) {
            boolean result=false;
            for (InstrumentResponse instrument : user.getInstruments())
                if (instrument.getInstrumentId()==instrumentId)  result=true;
            return result;
        }

        @Override
        public void onClick(View v) {
            // Reads back the id written into the tag by getView.
            int instrumentId= (int) ((Long) v.getTag()).longValue();
            long id=instrumentId;
            if (isSelected(id)) {
                // The iterator removes every entry with this id, duplicates included, without a
                // concurrent modification error.
                Iterator<InstrumentResponse> iterator = user.getInstruments().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getInstrumentId()==id) iterator.remove();
                }
                ((CircleImageView)v.findViewById(R.id.instrumentIcon)).setFillColor(Util.changeColor(Instruments.getInstance().getBackColor(mContext,id), 0.2f));
            }
            else {
                // The full colour comes from a resource named after the first item's category,
                // e.g. category 3 looks up "inst_cat_3", so all items in one grid are assumed to
                // share a category. Only the tapped tile is recoloured; the adapter is not
                // notified.
                user.getInstruments().add(Instruments.getInstance().get(instrumentId));
                int categoryColor=getResources().getColor(getResources().getIdentifier("inst_cat_" + data.get(0).getCategoryId(), "color", mContext.getPackageName()));
                ((CircleImageView)v.findViewById(R.id.instrumentIcon)).setFillColor(categoryColor);
            }
        }
    }
}
