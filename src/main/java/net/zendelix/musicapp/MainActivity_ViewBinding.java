/*
 * Fills the view fields of MainActivity from a source view, plus two pixel sizes read from
 * resources, and clears those view fields in unbind. The one-argument constructor uses the
 * window's decor view as the source, so the activity's content must already be set when it runs.
 * Every lookup is required, so a missing id or a wrong view class throws during binding. No
 * listeners are attached here, so unbind only sets fields to null; playerHeight and popupWidth
 * keep their values after unbind.
 */
package net.zendelix.musicapp;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zendelix.musicapp.Misc.CustomViews.MyFloatingActionButton;
import net.zendelix.musicapp.Misc.NestedScrollCoordinatorLayout;
import net.zendelix.musicapp.Misc.SlidingUpPanelLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent, and also when the view found is not of the given class.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.mainCoordinator = Utils.findRequiredViewAsType(source, R.id.mainCoordinator, "field 'mainCoordinator'", NestedScrollCoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.fragmentHolderFrame = Utils.findRequiredViewAsType(source, R.id.fragment_holder, "field 'fragmentHolderFrame'", FrameLayout.class);
    target.playerHolder = Utils.findRequiredViewAsType(source, R.id.player_holder, "field 'playerHolder'", FrameLayout.class);
    target.playerDragView = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'playerDragView'", FrameLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", MyFloatingActionButton.class);
    target.slidingPanel = Utils.findRequiredViewAsType(source, R.id.slidingLayout, "field 'slidingPanel'", SlidingUpPanelLayout.class);
    target.playerWrapper = Utils.findRequiredViewAsType(source, R.id.playerWrapper, "field 'playerWrapper'", ConstraintLayout.class);
    target.processingPopupStub = Utils.findRequiredViewAsType(source, R.id.processingPopupStub, "field 'processingPopupStub'", ViewStub.class);
    target.editorSaveBtn = Utils.findRequiredViewAsType(source, R.id.editorSaveBtn, "field 'editorSaveBtn'", Button.class);
    // These two are plain View fields, so no cast is made and only their presence is required.
    target.statusBarBackground = Utils.findRequiredView(source, R.id.statusBarBackground, "field 'statusBarBackground'");
    target.navBarBackground = Utils.findRequiredView(source, R.id.navBarBackground, "field 'navBarBackground'");

    // The context comes from the source view, so its resources match the configuration that view
    // was inflated with.
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize turns the dimension resource into whole pixels for the current screen
    // density.
    target.playerHeight = res.getDimensionPixelSize(R.dimen.playerMinHeight);
    target.popupWidth = res.getDimensionPixelSize(R.dimen.popupWidth);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawer = null;
    target.navView = null;
    target.mainCoordinator = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.fragmentHolderFrame = null;
    target.playerHolder = null;
    target.playerDragView = null;
    target.fab = null;
    target.slidingPanel = null;
    target.playerWrapper = null;
    target.processingPopupStub = null;
    target.editorSaveBtn = null;
    target.statusBarBackground = null;
    target.navBarBackground = null;
  }
}
