/*
 * Connects SaveChannelFragment's annotated fields to views in its layout, and routes clicks on
 * both the save and the publish button to saveClicked. The constructor looks each view up by id
 * and fails at once, with a message naming the field, if a required view is missing or has the
 * wrong type. unbind reverses this: it clears every field, detaches both click listeners and drops
 * the fragment reference, and a second call throws.
 */
package net.zendelix.musicapp.Studio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zendelix.musicapp.R;

public class SaveChannelFragment_ViewBinding implements Unbinder {
  private SaveChannelFragment target;

  /**
   * The two button views are kept only so that unbind can remove their click listeners.
   */
  private View view7f09024b;

  private View view7f090235;

  @UiThread
  public SaveChannelFragment_ViewBinding(final SaveChannelFragment target, View source) {
    this.target = target;

    View view;
    target.instsList = Utils.findRequiredViewAsType(source, R.id.instsList, "field 'instsList'", RecyclerView.class);
    target.instName = Utils.findRequiredViewAsType(source, R.id.instName, "field 'instName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'saveClicked'");
    target.saveBtn = Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", Button.class);
    view7f09024b = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick, so a
    // fast double tap does not run saveClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to Button, and saveClicked tells save from publish by its id.
        target.saveClicked(Utils.<Button>castParam(p0, "doClick", 0, "saveClicked", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.publishBtn, "field 'publishBtn' and method 'saveClicked'");
    target.publishBtn = Utils.castView(view, R.id.publishBtn, "field 'publishBtn'", Button.class);
    view7f090235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClicked(Utils.<Button>castParam(p0, "doClick", 0, "saveClicked", 0));
      }
    });
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'loadingText'", TextView.class);
    target.textEditProjectName = Utils.findRequiredViewAsType(source, R.id.textEditProjectName, "field 'textEditProjectName'", EditText.class);
    target.layoutEditProjectName = Utils.findRequiredViewAsType(source, R.id.layoutEditProjectName, "field 'layoutEditProjectName'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveChannelFragment target = this.target;
    // target also serves as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.instsList = null;
    target.instName = null;
    target.saveBtn = null;
    target.publishBtn = null;
    target.loadingText = null;
    target.textEditProjectName = null;
    target.layoutEditProjectName = null;

    // Removing the listeners lets the buttons stop holding the anonymous listeners, which refer to
    // the fragment.
    view7f09024b.setOnClickListener(null);
    view7f09024b = null;
    view7f090235.setOnClickListener(null);
    view7f090235 = null;
  }
}
