/*
 * Hosts the app's main screen: a navigation drawer, a toolbar with search, a stack of screens in
 * the fragment holder and a sliding player panel. onCreate binds the views, sizes the system bar
 * backgrounds, wires the drawer, FAB and keyboard listener, adds the player fragment and then the
 * main fragment as the base of the stack. Screens are pushed through gotoFragment, and
 * onBackStackChanged then sets the FAB, drawer lock, up arrow and toolbar behaviour for whichever
 * fragment is on top. Other components are reached through the default EventBus, which this
 * activity posts search, volume and pause events to and receives task and processing events from
 * on the main thread. Back presses go to the drawer first, then the expanded player, then a
 * double-press exit on the main screen, and otherwise to the top fragment's own back.
 */
package net.zendelix.musicapp;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.login.LoginManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.zendelix.musicapp.ArtistProject.ProjectFragment;
import net.zendelix.musicapp.Data.Db.DraftsDb;
import net.zendelix.musicapp.Data.Model.Event;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.LoginFlow.LoginActivity;
import net.zendelix.musicapp.MainPage.Events.EventsTabFragment;
import net.zendelix.musicapp.MainPage.Events.InvitesFragment;
import net.zendelix.musicapp.MainPage.Followers.FollowersFragment;
import net.zendelix.musicapp.MainPage.MainFragment;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.CustomViews.MyFloatingActionButton;
import net.zendelix.musicapp.Misc.KillingService;
import net.zendelix.musicapp.Misc.NestedScrollCoordinatorLayout;
import net.zendelix.musicapp.Misc.SlidingUpPanelLayout;
import net.zendelix.musicapp.Song.SongPlayerFragment;
import net.zendelix.musicapp.Studio.EditSongFragment;
import net.zendelix.musicapp.Studio.RecordFragment;
import net.zendelix.musicapp.Studio.SongDiscussionFragment;
import net.zendelix.musicapp.Studio.StudioFragment;
import net.zendelix.musicapp.UserProfile.ProfileUserFragment;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One object receives drawer item clicks, DataManager connection errors and user-detail changes,
 * and back stack changes, so all navigation state is kept in this activity.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, DataManager.ServerListener,
        FragmentManager.OnBackStackChangedListener, DataManager.UserDetailsChanged {

    Unbinder unbinder;

    @BindView(R.id.drawer_layout)
    public DrawerLayout drawer;

    /**
     * Set only when the keyboard listener hides a collapsed player, so closing the keyboard brings
     * the panel back only in that case.
     */
    boolean playerTempHidden = false;

    @BindView(R.id.nav_view)
    NavigationView navView;
    public CircleImageView imagePhoto;
    public TextView textName, textLocation;
    public TextView textFollowers, textFollowing;


    /**
     * When true, the next collapse of the search action view skips its back press; the collapse
     * listener reads it once and resets it to false.
     */
    public boolean ignoreSearchClose = false;

    @BindView(R.id.mainCoordinator) public NestedScrollCoordinatorLayout mainCoordinator;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.appbar)
    public AppBarLayout appBarLayout;

    @BindView(R.id.fragment_holder)
    public FrameLayout fragmentHolderFrame;

    @BindView(R.id.player_holder)
    public FrameLayout playerHolder;
    @BindView(R.id.dragView)
    public FrameLayout playerDragView;

    @BindView(R.id.fab)
    MyFloatingActionButton fab;


    @BindView(R.id.slidingLayout)
    public SlidingUpPanelLayout slidingPanel;

    /**
     * Bottom padding given back to playerWrapper when the collapsed player reappears after the
     * keyboard closes.
     */
    @BindDimen(R.dimen.playerMinHeight)
    int playerHeight;
    @BindDimen(R.dimen.popupWidth)
    int popupWidth;
    @BindView(R.id.playerWrapper)
    public ConstraintLayout playerWrapper;

    public ConstraintLayout processingPopup;
    public ProgressBar popupProgress;
    public TextView popupMessage;
    public ImageView popupCloseBtn;


    @BindView(R.id.processingPopupStub)
    public ViewStub processingPopupStub;

    @BindView(R.id.editorSaveBtn)
    public Button editorSaveBtn;

    public ActionBarDrawerToggle drawerToggle;

    public MainFragment mainFragment;
    private SongPlayerFragment playerFragment;

    @BindView(R.id.statusBarBackground)
    public View statusBarBackground;
    /**
     * Pixel height taken from the platform's status_bar_height dimension in onCreate, or from the
     * 25 dp fallback; it sizes statusBarBackground.
     */
    public int statusBarHeight;

    @BindView(R.id.navBarBackground)
    public View navBarBackground;
    /**
     * Pixel height taken from the platform's navigation_bar_height dimension, or from the 48 dp
     * fallback; it sizes navBarBackground.
     */
    public int navStatusHeight;

    public SearchView searchView;
    public MenuItem searchMenuItem;
    public MenuItem reportMenu;

    Unregistrar unregistrar;

    /**
     * Text of the last submitted search; the search close button resets it to empty.
     */
    public String lastQuery = "";

    /**
     * Time of the last accepted gotoFragment call, used to drop another push that comes within 500
     * ms.
     */
    long fragmentChangedTime = 0;

    /**
     * Start of the 3-second window in which a second back press on the main screen closes the
     * activity.
     */
    private long lastBackPressedTime = 0;


    /**
     * Keeps a second connection-error dialog from opening over the first; set when one is shown
     * and cleared when it closes by any button or by cancel.
     */
    boolean tryAgainDialogShown = false;

    /**
     * Refresh view whose spinner the error dialog's Cancel stops; holding it weakly does not keep
     * that view alive after its screen is gone.
     */
    public WeakReference<SwipeRefreshLayout> ongoingRefresh = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state keeps the fragment manager from restoring
        // fragments of an earlier instance, so the player and main fragments added below are the
        // only ones.
        super.onCreate(null);

        startService(new Intent(getBaseContext(), KillingService.class));

        setContentView(R.layout.activity_main);
        unbinder=ButterKnife.bind(this);

        // Later calls in this class use the no-argument getInstance(), so these context-taking
        // calls come before any of them.
        DataManager.getInstance(this);
        SharedPrefs.getInstance(this);
        DraftsDb.init(this);


        // Translucent system bars with a stable fullscreen layout let content draw behind the
        // bars; statusBarBackground and navBarBackground then fill those areas.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Whenever the fullscreen flag is found cleared while statusBarBackground is only 1 pixel
        // high, the fullscreen flag is set again, so the status bar stays hidden in that state.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                if (statusBarBackground.getHeight() == 1) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        });

        // getIdentifier returns 0 when the platform has no such dimension, and the fallback 25
        // times Util.screenSize.density is used instead; at density 2.0 that gives 50 px.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resourceId > 0 ? (int) (getResources().getDimension(resourceId))
                    : (int) (25 * Util.screenSize.density);
        ViewGroup.LayoutParams layoutParams = statusBarBackground.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusBarBackground.setLayoutParams(layoutParams);

        // Same lookup for the navigation bar; with the fallback, density 2.0 gives 48 × 2.0 = 96
        // px.
        resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        navStatusHeight = resourceId > 0 ? (int) (getResources().getDimension(resourceId))
                : (int) (48 * Util.screenSize.density);
        layoutParams = navBarBackground.getLayoutParams();
        layoutParams.height = navStatusHeight;
        navBarBackground.setLayoutParams(layoutParams);

        Util.showStatusBar(this);
        // GONE rather than INVISIBLE, so on devices without a navigation bar the background takes
        // no space.
        navBarBackground.setVisibility( Util.hasNavigationBar() ? View.VISIBLE : View.GONE );


        setSupportActionBar(toolbar);
        // The header is refilled on each drawer open, so name, location, avatar, follow counts and
        // badges reflect the data at that moment, not at creation.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                navigationPanePopulate();
                super.onDrawerOpened(drawerView);
            }
        };
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navView.setNavigationItemSelectedListener(this);

        // All header views come from header 0 of the navigation view; the avatar opens the user's
        // profile and closes the drawer.
        imagePhoto = ButterKnife.findById(navView.getHeaderView(0), R.id.imagePhoto);
        imagePhoto.setOnClickListener(v -> {
            gotoFragment(new ProfileUserFragment(), "MainFragment");
            drawer.closeDrawers();
        });
        textName = ButterKnife.findById(navView.getHeaderView(0), R.id.textName);
        textLocation = ButterKnife.findById(navView.getHeaderView(0), R.id.textLocation);

        textFollowers = ButterKnife.findById(navView.getHeaderView(0), R.id.followersCount);
        textFollowing = ButterKnife.findById(navView.getHeaderView(0), R.id.followingCount);
        // Both count regions share onFollowClick, which tells them apart by the clicked view's id.
        ButterKnife.findById(navView.getHeaderView(0), R.id.followersRegion).setOnClickListener(this::onFollowClick);
        ButterKnife.findById(navView.getHeaderView(0), R.id.followingRegion).setOnClickListener(this::onFollowClick);

        // The FAB hides itself before opening the studio; onBackStackChanged shows it again only
        // once MainFragment is back on top.
        fab.setOnClickListener(v -> {
            fab.hide();

            gotoFragment(new StudioFragment().setParams(null, 1), "StartingRecord");
        });

        // Registered before any screen is pushed, so every push and pop reaches
        // onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // The navigation icon acts as back on pushed screens and opens the drawer on the main
        // screen.
        toolbar.setNavigationOnClickListener(v -> {
            if (! (currentFragment() instanceof MainFragment)) onBackPressed();
            else drawer.openDrawer(Gravity.START, true);
        });

        // The player lives in its own holder and is not added to the back stack, so back
        // navigation never removes it.
        playerFragment = new SongPlayerFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.player_holder, playerFragment).commit();


        // Hide the collapsed player while the soft keyboard is open
        unregistrar = KeyboardVisibilityEvent.registerEventListener(this, isKeyboardOpen -> {
            // Only a collapsed panel is hidden; its bottom padding drops to 0 so the content is no
            // longer offset by the player's height, and the status bar background is hidden with
            // it.
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED && isKeyboardOpen)
            {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                playerWrapper.setPadding(
                        playerWrapper.getPaddingLeft(),
                        playerWrapper.getPaddingTop(),
                        playerWrapper.getPaddingRight(),
                        0);
                playerTempHidden = true;
                statusBarBackground.setVisibility(View.GONE);
            }
            // Undoes the branch above only when that branch did the hiding, which playerTempHidden
            // records; padding returns to playerHeight.
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN && !isKeyboardOpen && playerTempHidden)
            {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                playerWrapper.setPadding(
                        playerWrapper.getPaddingLeft(),
                        playerWrapper.getPaddingTop(),
                        playerWrapper.getPaddingRight(),
                        playerHeight);
                playerTempHidden = false;
                statusBarBackground.setVisibility(View.VISIBLE);
            }
        });


        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);


        // When SharedPrefs reports pending works, BackgroundWorker starts them 5 seconds later on
        // a handler of the creating thread.
        if (SharedPrefs.getInstance().worksExists())
        new Handler().postDelayed(() -> {
            BackgroundWorker.INSTANCE.doWork();
        }, 5000);

        // commitNow applies the add at once, so currentFragment() returns MainFragment as soon as
        // onCreate ends.
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder, mainFragment).commitNow();
        }
    }

    /**
     * Treats a height difference above 100 px between the root view and the panel as an open
     * keyboard, toasting on each such call, and toasts once more when the state returns to closed.
     */
    public void keyboardListener()
    {
        int heightDiff = slidingPanel.getRootView().getHeight() - slidingPanel.getHeight();
        if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
            Util.toast("softKeyboardup on");
            boolean wasOpened = isKeyboardOpened;
            isKeyboardOpened = true;
        } else if (isKeyboardOpened) {
            Util.toast("softkeyborad Down!!!");
            isKeyboardOpened = false;
        }
    }
    /**
     * Read and written only by keyboardListener.
     */
    private boolean isKeyboardOpened = false;


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawer.closeDrawers();
        switch (item.getItemId()) {

            case R.id.nav_profile:
                gotoFragment(new ProfileUserFragment(), "MainFragment");
                break;
            case R.id.nav_home:
                mainFragment.moveToPage(0);
                drawer.closeDrawers();
                break;
            case R.id.nav_explore:
                mainFragment.moveToPage(1);
                drawer.closeDrawers();
                break;

            case R.id.nav_events:
                mainFragment.moveToPage(2);
                drawer.closeDrawers();
                break;

            case R.id.nav_invites:
                // Takes the invites list held by the events tab at pager index 2 and passes it to
                // the invites screen; the casts need that adapter item to be an EventsTabFragment.
                ArrayList<Event> invites = ((EventsTabFragment)(((MainFragment.MainTabsAdapter)mainFragment.pager.getAdapter()).getItem(2))).invites;
                gotoFragment(new InvitesFragment().setParams(invites), "HomeFeed");
                drawer.closeDrawers();
                break;

            case R.id.nav_settings:
                Util.toast("Coming soon...");
                drawer.closeDrawers();
                break;

            case R.id.nav_logout:
                // The dialog cannot be cancelled by back or outside taps, so it closes only
                // through Yes, which logs out, or Close.
                new MaterialDialog.Builder(this)
                        .title("User Logout")
                        .content("Are you sure you want to log-out?")
                        .cancelable(false)
                        .positiveText("Yes")
                        .onPositive((dialog, which)-> logout())
                        .negativeText("Close")
                        .show();
                break;
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Captured by the query listener below and rebuilt on every text change.
        ArrayList<String> suggestions = new ArrayList<>();

        if (currentFragment() instanceof ProfileUserFragment) {
            return true;
        } else {
            getMenuInflater().inflate(R.menu.main, menu);

            SearchManager searchManager =  (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchMenuItem = menu.findItem(R.id.menu_search);
            // The search item starts hidden; onBackStackChanged expands its action view when the
            // main pager returns to page 1.
            searchMenuItem.setVisible(false);
            searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconified(false);

            // The adapter starts without a cursor; each text change swaps in a new MatrixCursor
            // whose text column maps to text1.
            SimpleCursorAdapter suggestionsAdapter = new SimpleCursorAdapter(getBaseContext(),
                    android.R.layout.simple_list_item_1,
                    null,
                    new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1},
                    new int[]{android.R.id.text1},
                    0);

            searchView.setSuggestionsAdapter(suggestionsAdapter);
// Getting selected (clicked) item suggestion
            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int position) {
                    return false;
                }

                @Override
                public boolean onSuggestionClick(int position) {
                    return true;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A submit records the query, drops focus so the keyboard closes, stores it
                    // among recent queries and broadcasts it; returning false leaves SearchView's
                    // default submit handling in place.
                    lastQuery = query;
                    searchView.clearFocus();


                    SharedPrefs.getInstance().addRecentQuery(query);
                    EventBus.getDefault().post(new SearchEvent(query));
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    suggestions.clear();
                    // Only an empty query fills the list, with recent queries; any other text
                    // yields an empty cursor, so suggestions act as search history.
                    if (newText.isEmpty()) {
                        suggestions.addAll(SharedPrefs.getInstance().getRecentQueries());
                    }
                    // The adapter requires an _id column; rows get ids 0, 1, 2 in list order.
                    String[] columns = new String[]{"_id", SearchManager.SUGGEST_COLUMN_TEXT_1};
                    MatrixCursor cursor = new MatrixCursor(columns);
                    for (int i = 0; i < suggestions.size(); i++) {
                        cursor.addRow(new String[]{Integer.toString(i), suggestions.get(i)});
                    }
                    suggestionsAdapter.swapCursor(cursor);
                    suggestionsAdapter.notifyDataSetChanged();

                    // Live search starts at 3 characters: "ab" posts nothing, "abc" posts a
                    // SearchEvent. Submit and the close button post whatever the length.
                    if (newText.length() > 2)
                        EventBus.getDefault().post(new SearchEvent(newText));
                    return true;
                }
            });

            ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
            // Clears the text and posts an empty SearchEvent so subscribers reset their results,
            // then keeps the field focused with the keyboard shown instead of collapsing.
            closeButton.setOnClickListener(v -> {
                lastQuery = "";
                 searchView.setQuery("", false);
                EventBus.getDefault().post(new SearchEvent(""));
                searchView.requestFocus();
                Util.showKeyboard(this);
            });

            searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;  // Return true to expand action view
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing search while MainFragment is on pager page 1 counts as a back
                    // press, unless ignoreSearchClose was set for this one collapse.
                    if (currentFragment() instanceof MainFragment && ((MainFragment)currentFragment()).pager.getCurrentItem() == 1 && !ignoreSearchClose)
                        onBackPressed();
                    ignoreSearchClose = false;
                    return true;  // Return true to collapse action view
                }
            });

            reportMenu = menu.findItem(R.id.action_report_user);
            // Reports the user shown on the profile screen; on any other screen it returns false
            // so the click goes on to normal handling.
            reportMenu.setOnMenuItemClickListener(menuItem -> {
                if (currentFragment() instanceof ProfileUserFragment)
                    Util.report(this, "USER", ((ProfileUserFragment)currentFragment()).currentUserInfo.getUserId());
                else return false;
                return true;
            });

            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An item with id home opens the drawer; all others go to the default handling.
        if (item.getItemId() == R.id.home) {
            drawer.openDrawer(Gravity.START, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Login type is reset to 0 and both the SDK session and DataManager are signed out before
     * LoginActivity opens; finish() removes this activity so back cannot return to it.
     */
    public void logout() {
        SharedPrefs.getInstance().saveLoginType(0);
        LoginManager.getInstance().logOut();
        DataManager.getInstance().signOut();
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The boolean passed to the followers screen is true for the followers region and false for
     * the following region.
     */
    public void onFollowClick(View followRegion) {
        FollowersFragment fragment = new FollowersFragment()
                .setParams(null, followRegion.getId() == R.id.followersRegion);
        drawer.closeDrawer(Gravity.START);
        gotoFragment(fragment, "Home");
    }

    @Override
    public void onConnectionError(int code) {
        // Ignored while the window lacks focus, such as when a dialog or another activity covers
        // it. Code 401 logs out; every other code shows the retry dialog, at most one at a time.
        if (!hasWindowFocus()) return;

        switch (code) {
            case 401:
                Util.toast("Authorization token expired. Please login again.");
                logout();
                break;
            default:
                if (tryAgainDialogShown) return;
                tryAgainDialogShown = true;
                MainActivity activity = this;
                new MaterialDialog.Builder(this)
                        .title("Oops. Error.")
                        .content("No connection to Internet.")
                        .positiveText("Try again")
                        .onPositive((dialog, which) -> DataManager.getInstance().retryLastCall())
                .canceledOnTouchOutside(false)
                        .negativeText("Cancel")
                        .onNegative((dialog, which) -> {
                            // Cancel stops the refresh spinner if its view still exists, drops the
                            // reference, turns off the FAB loader and clears BackgroundWorker.
                            dialog.dismiss();
                            if (activity.ongoingRefresh != null && activity.ongoingRefresh.get() != null)
                                activity.ongoingRefresh.get().setRefreshing(false);
                            activity.ongoingRefresh = null;
                            activity.fab.setLoader(false);

                            BackgroundWorker.INSTANCE.clear();
                        })
                        .onAny((dialog, which) -> activity.tryAgainDialogShown = false)
                        .cancelListener(dialog -> activity.tryAgainDialogShown = false)
                        .show();

                break;
        }
    }


    /**
     * A call within 500 ms of the last accepted one is dropped: taps at 0 ms and 300 ms push one
     * screen, taps at 0 ms and 600 ms push two. Screens are added, not replaced, so those below
     * keep their views. commitAllowingStateLoss lets a push after onSaveInstanceState go through
     * without throwing, though the transaction is not saved with the state.
     */
    public void gotoFragment(Fragment fragment, String tag) {
        if (System.currentTimeMillis() - fragmentChangedTime < 500){
            Util.log("frag_change_time: TOO FAST");
            return;
        }
        fragmentChangedTime = System.currentTimeMillis();
        Util.log("frag_change_time: "+ fragmentChangedTime);
        // Pushed screens lock the drawer closed; onBackStackChanged unlocks it once MainFragment
        // is on top again.
        if (!(fragment instanceof MainFragment))
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_enter_left, R.anim.slide_exit_left, R.anim.slide_enter_right, R.anim.slide_exit_right)
                .add(R.id.fragment_holder, fragment)
                .addToBackStack(tag)
                .commitAllowingStateLoss();

        // commit runs later, so currentFragment() here still returns the screen being covered,
        // which receives onFragmentPause.
        if ( !(currentFragment() == null) && currentFragment() instanceof BetterFragment)
            ((BetterFragment) currentFragment()).onFragmentPause();
    }

    /**
     * findFragmentById returns the most recently added fragment in the holder, which is the top of
     * the stack.
     */
    public Fragment currentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    @Override
    public void onBackStackChanged() {
        if ( !(currentFragment() instanceof MainFragment) ) {
            fab.hide();
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.syncState();
            fab.show();
            Util.showStatusBar(this);
            // Returning to pager page 1 expands search again.
            if (((MainFragment)currentFragment()).pager.getCurrentItem() == 1)
                searchMenuItem.expandActionView();
        }

        // These screens get a fixed, hidden toolbar; every other screen gets a visible toolbar
        // that scrolls away.
        if (currentFragment() instanceof ProfileArtistFragment
                || currentFragment() instanceof ProjectFragment
                || currentFragment() instanceof StudioFragment
                || currentFragment() instanceof RecordFragment
                || currentFragment() instanceof EditSongFragment
                || currentFragment() instanceof SongDiscussionFragment)
            fixToolbar(true, false);
        else fixToolbar(false, true);

        // The new top screen receives onFragmentResume, pairing with the onFragmentPause sent in
        // gotoFragment.
        if ( !(currentFragment() == null) && currentFragment() instanceof BetterFragment)
            ((BetterFragment) currentFragment()).onFragmentResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        unregistrar.unregister();
        Util.hideSpinner();
        EventBus.getDefault().unregister(this);
    }

    /**
     * fix=true clears the scroll flags and stops the coordinator from scrolling; fix=false sets
     * SCROLL and ENTER_ALWAYS, so the toolbar scrolls off and returns on any upward scroll. The
     * app bar is then expanded or collapsed, unanimated, to match visible.
     */
    public void fixToolbar(boolean fix, boolean visible) {
        AppBarLayout.LayoutParams p = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        p.setScrollFlags (fix ? 0 : AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL|AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        toolbar.setLayoutParams(p);
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);

        mainCoordinator.setAllowScrolling(!fix);

        appBarLayout.setExpanded(visible, false);
    }
    /**
     * Collapses the app bar at once and blocks scrolling so it stays collapsed, leaving scroll
     * flags and toolbar visibility unchanged.
     */
    public void hideToolbar() {
        appBarLayout.setExpanded(false, false);
        mainCoordinator.setAllowScrolling(false);
    }


    @UiThread
    public void playpauseBroadcastReceived() {
        if (playerFragment != null) playerFragment.updateNotifUI();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void taskFinished(TaskManager.TaskFinishEvent event) {
        Song song = (Song) event.data;
        if (song.draftIndex == -1) {
            Snackbar.make(mainCoordinator, "Your song is ready!", 10000)
                    .setAction("VIEW", view -> {
                        if (song.getSongFilename().isEmpty())
                            gotoFragment(new StudioFragment().setParams(song, 1), "Home");
                        else if (song.getMetadata().getArtistInfo() == null)
                            EventBus.getDefault().post(new SongPlayerFragment.PlayEvent(song, SlidingUpPanelLayout.PanelState.EXPANDED, null));
                        else gotoFragment(new ProjectFragment().setParams(song), "Home");
                    })
                    .setActionTextColor(getResources().getColor(R.color.turquoise))
                    .show();
        }
        fab.setLoader(false);
    }

    /**
     * Posted over EventBus; this class reads only processing, which drives the FAB loader, and
     * each instance logs its values when created.
     */
    public static class ProcessingEvent {
        public boolean processing = false;
        public long songId;
        public int draftIndex;

        public ProcessingEvent(boolean processing, long songId, int draftIndex) {
            this.processing = processing;
            this.songId = songId;
            this.draftIndex = draftIndex;

            Util.log("ProcessingEvent sent: "+ processing + " " + songId + " " + draftIndex);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popupUpdate(ProcessingEvent event) {
        fab.setLoader(event.processing);
    }


    // Navigation drawer setup
    public void navigationPanePopulate() {
        // Nothing is filled in, including the badges, until DataManager has user info.
        if (DataManager.getInstance().userInfo == null)
            return;
        textName.setText(DataManager.getInstance().userInfo.getFullName());
        textLocation.setText(DataManager.getInstance().userInfo.getLocation());
        Glide.with(this)
                .load(DataManager.getInstance().userInfo.getAvatarFilename())
                .apply(RequestOptions.placeholderOf(R.drawable.profile_pic_user_without_pic))
                .into(imagePhoto);
        textFollowers.setText(DataManager.getInstance().userInfo.getMetadata().getFollowersCount().toString());
        textFollowing.setText(DataManager.getInstance().userInfo.getMetadata().getFollowingCount().toString());

        if (currentFragment() != null && currentFragment() instanceof MainFragment) {
            int fragmentID = ((MainFragment) currentFragment()).pager.getCurrentItem();
            // The mask drops the alpha byte before formatting, so 0xFF1ABC9C becomes "#1ABC9C".
            String colorActive = String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.turquoise)));
            String colorPassive = String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.dark_gray)));
            // Highlight the menu item of the current main page
            for (int i = 0; i < 3; i++) {
                navView.getMenu().getItem(i + 1).getIcon()
                        .setTintList(ColorStateList.valueOf(getResources().getColor(fragmentID == i ? R.color.turquoise : R.color.dark_gray)));
                navView.getMenu().getItem(i + 1).setTitle(Html.fromHtml("<font color='" +
                        String.format("#%06X", (0xFFFFFF & getResources()
                                .getColor(fragmentID == i ? R.color.turquoise : R.color.dark_gray))) + "'>" +
                        "" + (navView.getMenu().getItem(i + 1).getTitle()) + "</font>"));
            }
        }

        // Badge counts come from MyApp and are read at each drawer open.
        populateCounter(R.id.nav_events, MyApp.getInstance().newEventsCount);
        populateCounter(R.id.nav_invites, MyApp.getInstance().newInvitesCount);
    }

    /**
     * The item's action view is used as a TextView badge, centered vertically, bold and in the
     * accent color.
     */
    private void populateCounter(int menu_id, int count) {
        MenuItem item = navView.getMenu().findItem(menu_id);
        TextView tv = (TextView) MenuItemCompat.getActionView(item);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextColor(getResources().getColor(R.color.colorAccent));
        // Counts of 1 to 9 are shown as is and 10 or more as "9+"; a count of 0 or less clears the
        // text.
        if (count > 0) tv.setText(count < 10 ? (""+count) : "9+");
        else tv.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MyApp)getApplication()).isVisible = true;
        if (currentFragment()!=null && !(currentFragment() instanceof MainFragment))
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        if (playerFragment != null) playerFragment.removeNotification();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((MyApp)getApplication()).isVisible = false;
        if (currentFragment() instanceof ProjectFragment)
            ((ProjectFragment)currentFragment()).pauseClick(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((MyApp)getApplication()).isVisible = false;
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START))
            drawer.closeDrawer(Gravity.START);
        else if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
            playerFragment.back();
        else if (currentFragment() instanceof MainFragment) {
            if (System.currentTimeMillis() - lastBackPressedTime > 3000) {
                Util.toast("Press back again to exit");
                lastBackPressedTime = System.currentTimeMillis();
            } else {
                EventBus.getDefault().post(new SongPlayerFragment.PauseEvent());
                getSupportFragmentManager().beginTransaction().remove(currentFragment()).commit();
                finish();
            }
        } else
            if (currentFragment() != null)
                ((BetterFragment)currentFragment()).back();

    }

    /**
     * popBackStack throws IllegalStateException once state has been saved; the exception is
     * swallowed and the pop skipped.
     */
    public void backFragment() {
        try {
            getSupportFragmentManager().popBackStack();
        } catch (IllegalStateException ignored) {}
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        } else {
            VolumeEvent volumeEvent = new VolumeEvent(keyCode);
            EventBus.getDefault().post(volumeEvent);
        }

        return false;
    }

    public static class VolumeEvent{
        public int keyCode;
        public VolumeEvent(int keyCode) {
            this.keyCode = keyCode;
        }
    }

    /**
     * Static, so the system can create it without a MainActivity; each broadcast it receives posts
     * a PlayPauseEvent(true).
     */
    public static class NotificationPlayPause extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            EventBus.getDefault().post(new SongPlayerFragment.PlayPauseEvent(true));
        }
    }
    /**
     * An empty query is posted when the search close button clears the field.
     */
    public static class SearchEvent {
        public String query;

        public SearchEvent(String query) {
            this.query = query;
        }
    }

    /**
     * Logs the detected country code, or "null" when none is found.
     */
    public void getLocation() {
        Log.d("SHM", ""+ getUserCountry(this));
    }
    /**
     * The SIM's ISO code is used first if it has exactly two letters; otherwise, unless the phone
     * type is CDMA, the network's code is tried the same way. The result is uppercased, so "us"
     * gives "US"; null comes back when neither code fits or any exception occurs.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toUpperCase();
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toUpperCase();
                }
            }
        }
        catch (Exception ignored) { }
        return null;
    }

    @Override
    public void onUserDetailsChanged() {
    }
}
