/*
 * Wires an EditProfileFragment to the views of its inflated layout and attaches its click
 * handlers, then detaches all of it on unbind. The constructor looks up every view by id under the
 * given source view, stores each one in a field of the fragment, and installs click listeners that
 * forward to the fragment's onClickPhoto and onClick methods. Views that carry a listener are also
 * kept in this object's own fields, so unbind can remove their listeners later. The constructor
 * must run after the layout is inflated and before the fragment touches any of these fields, and
 * unbind may run only once per binding.
 */
package net.zendelix.musicapp.UserProfile;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.cachapa.expandablelayout.ExpandableLayout;
import net.zendelix.musicapp.R;

public class EditProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; set to null by unbind, which is also how a second unbind
   * call is detected.
   */
  private EditProfileFragment target;

  /**
   * Each of these stored views has a click listener attached in the constructor and is kept only
   * so unbind can clear that listener; the fragment itself has no field for the header views or
   * the edit-instruments view.
   */
  private View imageCameraView;

  private View aerophoneHeaderView;

  private View chordophoneHeaderView;

  private View idiophoneHeaderView;

  private View electrophoneHeaderView;

  private View membranophoneHeaderView;

  private View othersHeaderView;

  private View editInstrumentsView;

  /**
   * Must run on the UI thread. Any id missing from source, or a view of the wrong class, makes the
   * ButterKnife lookup throw at once, with the quoted field or method description in the message.
   */
  @UiThread
  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    target.imagePhoto = Utils.findRequiredViewAsType(source, R.id.image_photo, "field 'imagePhoto'", CircleImageView.class);
    // The camera image is both a field and a click target, so it is looked up once as a plain View
    // and then cast separately for the field.
    view = Utils.findRequiredView(source, R.id.image_camera, "field 'imageCamera' and method 'onClickPhoto'");
    target.imageCamera = Utils.castView(view, R.id.image_camera, "field 'imageCamera'", ImageView.class);
    imageCameraView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks across all debouncing listeners, so
    // a double tap cannot open the photo flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhoto(p0);
      }
    });
    // Plain field bindings: the name, location, about and counter views the fragment reads and
    // edits directly.
    target.textFirstName = Utils.findRequiredViewAsType(source, R.id.textFirstName, "field 'textFirstName'", EditText.class);
    target.textLastName = Utils.findRequiredViewAsType(source, R.id.textLastName, "field 'textLastName'", EditText.class);
    target.textLocation = Utils.findRequiredViewAsType(source, R.id.textLocation, "field 'textLocation'", AutoCompleteTextView.class);
    target.textAbout = Utils.findRequiredViewAsType(source, R.id.textAbout, "field 'textAbout'", EditText.class);
    target.aboutChars = Utils.findRequiredViewAsType(source, R.id.aboutChars, "field 'aboutChars'", TextView.class);
    // The selected-instruments grid and its expandable panel, with the talent labels and the outer
    // scroll view that contains the sections.
    target.selectedGrid = Utils.findRequiredViewAsType(source, R.id.selectedInstrumentsGrid, "field 'selectedGrid'", GridView.class);
    target.selectedInstrumentsPanel = Utils.findRequiredViewAsType(source, R.id.selectedInstrumentsPanel, "field 'selectedInstrumentsPanel'", ExpandableLayout.class);
    target.talentsText = Utils.findRequiredViewAsType(source, R.id.talentsText, "field 'talentsText'", TextView.class);
    target.allSectionsPanel = Utils.findRequiredViewAsType(source, R.id.allSectionsPanel, "field 'allSectionsPanel'", ExpandableLayout.class);
    target.globalScroll = Utils.findRequiredViewAsType(source, R.id.globalScroll, "field 'globalScroll'", NestedScrollView.class);
    target.emptyTalentsText = Utils.findRequiredViewAsType(source, R.id.emptyTalentsText, "field 'emptyTalentsText'", TextView.class);
    // One expandable panel per instrument family; the family header bound below toggles it through
    // the fragment's onClick.
    target.aerophonePanel = Utils.findRequiredViewAsType(source, R.id.aerophonePanel, "field 'aerophonePanel'", ExpandableLayout.class);
    target.chordophonePanel = Utils.findRequiredViewAsType(source, R.id.chordophonePanel, "field 'chordophonePanel'", ExpandableLayout.class);
    target.idiophonePanel = Utils.findRequiredViewAsType(source, R.id.idiophonePanel, "field 'idiophonePanel'", ExpandableLayout.class);
    target.electrophonePanel = Utils.findRequiredViewAsType(source, R.id.electrophonePanel, "field 'electrophonePanel'", ExpandableLayout.class);
    target.membranophonePanel = Utils.findRequiredViewAsType(source, R.id.membranophonePanel, "field 'membranophonePanel'", ExpandableLayout.class);
    target.othersPanel = Utils.findRequiredViewAsType(source, R.id.othersPanel, "field 'othersPanel'", ExpandableLayout.class);
    // One grid per instrument family, in the same order as the panels above.
    target.aerophoneGrid = Utils.findRequiredViewAsType(source, R.id.aerophoneGrid, "field 'aerophoneGrid'", GridView.class);
    target.chordophoneGrid = Utils.findRequiredViewAsType(source, R.id.chordophoneGrid, "field 'chordophoneGrid'", GridView.class);
    target.idiophoneGrid = Utils.findRequiredViewAsType(source, R.id.idiophoneGrid, "field 'idiophoneGrid'", GridView.class);
    target.electrophoneGrid = Utils.findRequiredViewAsType(source, R.id.electrophoneGrid, "field 'electrophoneGrid'", GridView.class);
    target.membranophoneGrid = Utils.findRequiredViewAsType(source, R.id.membranophoneGrid, "field 'membranophoneGrid'", GridView.class);
    target.othersGrid = Utils.findRequiredViewAsType(source, R.id.othersGrid, "field 'othersGrid'", GridView.class);
    // All six family headers share the single onClick(RelativeLayout) handler, so the fragment
    // must tell them apart from the view it receives.
    view = Utils.findRequiredView(source, R.id.aerophoneHeader, "method 'onClick'");
    aerophoneHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to RelativeLayout and throws, naming doClick and
        // onClick, if the header in the layout is some other view type.
        target.onClick(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.chordophoneHeader, "method 'onClick'");
    chordophoneHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.idiophoneHeader, "method 'onClick'");
    idiophoneHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.electrophoneHeader, "method 'onClick'");
    electrophoneHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.membranophoneHeader, "method 'onClick'");
    membranophoneHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.othersHeader, "method 'onClick'");
    othersHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    // The edit-instruments button calls the no-argument onClick overload, unlike the headers,
    // which pass their view.
    view = Utils.findRequiredView(source, R.id.editInstruments, "method 'onClick'");
    editInstrumentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });

    // A colour resource is resolved once from the source view's context and stored as an int on
    // the fragment, so it needs no clearing in unbind.
    Context context = source.getContext();
    target.light_text = ContextCompat.getColor(context, R.color.light_text);
  }

  /**
   * Drops every view reference held by the fragment and removes every click listener, so the
   * fragment no longer holds on to the destroyed view tree.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditProfileFragment target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a call made during the clearing also counts as a
    // repeat.
    this.target = null;

    target.imagePhoto = null;
    target.imageCamera = null;
    target.textFirstName = null;
    target.textLastName = null;
    target.textLocation = null;
    target.textAbout = null;
    target.aboutChars = null;
    target.selectedGrid = null;
    target.selectedInstrumentsPanel = null;
    target.talentsText = null;
    target.allSectionsPanel = null;
    target.globalScroll = null;
    target.emptyTalentsText = null;
    target.aerophonePanel = null;
    target.chordophonePanel = null;
    target.idiophonePanel = null;
    target.electrophonePanel = null;
    target.membranophonePanel = null;
    target.othersPanel = null;
    target.aerophoneGrid = null;
    target.chordophoneGrid = null;
    target.idiophoneGrid = null;
    target.electrophoneGrid = null;
    target.membranophoneGrid = null;
    target.othersGrid = null;

    // Listeners are removed before the stored views are dropped; without this a click during
    // teardown could still reach the fragment.
    imageCameraView.setOnClickListener(null);
    imageCameraView = null;
    aerophoneHeaderView.setOnClickListener(null);
    aerophoneHeaderView = null;
    chordophoneHeaderView.setOnClickListener(null);
    chordophoneHeaderView = null;
    idiophoneHeaderView.setOnClickListener(null);
    idiophoneHeaderView = null;
    electrophoneHeaderView.setOnClickListener(null);
    electrophoneHeaderView = null;
    membranophoneHeaderView.setOnClickListener(null);
    membranophoneHeaderView = null;
    othersHeaderView.setOnClickListener(null);
    othersHeaderView = null;
    editInstrumentsView.setOnClickListener(null);
    editInstrumentsView = null;
  }
}
