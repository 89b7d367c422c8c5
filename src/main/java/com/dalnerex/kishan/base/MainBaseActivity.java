/*
 * Base activity that inflates a shared app-bar layout with toolbar, tabs, floating button,
 * pull-to-refresh container and navigation drawer, and gives subclasses access to them. onCreate
 * inflates the layout, binds the views in init and then wires the refresh listener, so subclasses
 * can use the widgets straight after super.onCreate. Subclasses pick a title mode: a plain title,
 * a title with a drawer toggle (which builds the drawer menu from the stored user profile), or a
 * title with a back arrow (which locks the drawer). Loading and error callbacks stop the refresh
 * spinner before handing off to BaseActivity.
 */
package com.dalnerex.kishan.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.dalnerex.kishan.R;
import com.dalnerex.kishan.activity.SplashActivity;
import com.dalnerex.kishan.model.home.UserProfile;
import com.dalnerex.kishan.model.login.Login;
import com.dalnerex.kishan.utils.Command;
import com.dalnerex.kishan.utils.Constant;
import com.dalnerex.kishan.utils.Utils;
import com.mikhaellopez.circularimageview.CircularImageView;

public class MainBaseActivity extends BaseActivity {
    protected FloatingActionButton fab;
    RelativeLayout frameErrorView;
    ImageView imViewError;
    TextView tvError;
    FrameLayout frameMainLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    CoordinatorLayout coordinatorLayout;
    TabLayout tabLayout;
    CollapsingToolbarLayout collapsingToolbarLayout;

    // drawer navigation layout
    DrawerLayout mDrawer;
    Toolbar mToolbar;
    private ActionBarDrawerToggle mDrawerToggle;
    NavigationView mNavigationView;
    TextView mAppVersionTextView;
    /**
     * Holds the most recently attached fragment, set in onAttachFragment.
     */
    Fragment fragment;
    private boolean pressAgain;
    /**
     * Stays null until setupNavMenu finds a stored profile; the agriculture menu item reads it to
     * choose its link.
     */
    private String webUrl = null;
    MenuItem menuItem;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        this.fragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because findViewById returns null until it is
        // inflated.
        setContentView(R.layout.appbar_layout);
        init();
        // Runs after init because it registers a listener on swipeRefreshLayout, which init
        // assigns.
        onClickAction();
    }

    @Override
    protected void setUp() {
        setTitleMessage("");
    }

    private void init() {
        mToolbar = findViewById(R.id.toolbar);
        collapsingToolbarLayout = findViewById(R.id.collapsing);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mDrawer = findViewById(R.id.drawer_view);
        mNavigationView = findViewById(R.id.navigation_view);
        mAppVersionTextView = findViewById(R.id.tv_app_version);
        tabLayout = findViewById(R.id.tab_layout);
        fab = findViewById(R.id.fab);
        // Pull-to-refresh starts disabled; a subclass turns it on through onSwipeRefreshLayout().
        swipeRefreshLayout.setEnabled(false);
        frameMainLayout = findViewById(R.id.fbaseLayoutMain);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primaryColor), getResources().getColor(R.color.yellow), getResources().getColor(R.color.green));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and acts like the system back
            // button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClickAction() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public FloatingActionButton onFab() {
        return fab;
    }

    /**
     * Shows the floating button when isShow is true and hides it otherwise.
     */
    public void onFabShow(boolean isShow) {
        if (isShow)
            fab.show();
        else
            fab.hide();
    }

    @Override
    public void setTitleMessage(@NonNull String title) {
        // setSupportActionBar is called again on every title change, so the toolbar is
        // re-installed as the action bar each time.
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
    }

    @Override
    public void setTitleMessageBackArrow(@NonNull String title) {
        setTitleMessage(title);
        // Also locks the drawer, so a screen with a back arrow cannot be swiped open.
        onBackArrowShow();
    }

    @Override
    public void setTitleMessageNavigation(@NonNull String title) {
        setTitleMessage(title);
        setNavigation();
    }

    @Override
    public void onLoadedSuccess(Object data) {
        // Success only clears the loading state; subclasses handle the data.
        onHideLoading();
    }

    @Override
    public void onShowLoading(String msg) {
        super.onShowLoading(msg);
        super.onShowLoading(msg);
    }

    @Override
    public void onNextActivity(int actId) {

    }

    @Override
    public void onShowProgressBar() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLoadedFailure(Throwable throwable) {

    }


    public SwipeRefreshLayout onSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public TabLayout onTabLayout() {
        return tabLayout;
    }

    @Override
    public void onHideLoading() {
        // Only a spinner that is actually showing is stopped; then BaseActivity clears its own
        // loading indicator.
        if (swipeRefreshLayout != null)
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        super.onHideLoading();
    }

    @Override
    public void onError(String message) {
        super.onError(message);
        // Hides loading after the error is reported, so a failed pull-to-refresh does not leave
        // the spinner turning.
        onHideLoading();
    }

    @Override
    public String updateAppVersion() {
        // Appends a fixed version suffix to the localized version label; setupNavMenu shows the
        // result in the drawer.
        return getString(R.string.version) + " 1.0.27";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setNavigation(){
        //drawer handling
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar, R.string.open_drawer, R.string.close_drawer);

        mDrawer.setDrawerListener(mDrawerToggle);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // syncState matches the hamburger icon to the drawer's current open or closed state.
        mDrawerToggle.syncState();

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Replaces the toolbar's navigation click handling, so the icon opens the start drawer
        // when it is closed and closes it when it is open.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                    mDrawer.closeDrawer(GravityCompat.START);
                } else {
                    mDrawer.openDrawer(GravityCompat.START);
                }
            }
        });
        // Fills the drawer and unlocks it, undoing any lock set by an earlier back-arrow title.
        setupNavMenu();
    }

    /**
     * Method which is used to setup navigation menu
     */
    public void setupNavMenu() {
        // Assumes the navigation view has at least one header view, at index 0.
        View headerView = mNavigationView.getHeaderView(0);
        mAppVersionTextView.setText(updateAppVersion());
        // With no application object or no stored profile, the header views keep their layout
        // defaults and webUrl is not changed.
        if (getKisanApplication() != null && getKisanApplication().getProfile() != null) {
            UserProfile userProfile = getKisanApplication().getProfile();
            TextView tvUserName = headerView.findViewById(R.id.tv_user_name);
            AppCompatTextView tvAddress = headerView.findViewById(R.id.tv_address);
            CircularImageView ivNavLogo = headerView.findViewById(R.id.iv_nav_logo);
            Utils.setImageWithGlideProfile(this, userProfile.profileImage, ivNavLogo);
            tvUserName.setText(Utils.isEmpty(userProfile.userName));
            tvAddress.setText(Utils.isEmpty(userProfile.address));
            webUrl = Utils.isEmpty(userProfile.webUrl);
        }
        // Unlocks the drawer even if a back-arrow title locked it earlier.
        unlockDrawer();
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
                // The drawer closes before any menu action runs, so it is shut when the user
                // returns.
                mDrawer.closeDrawer(GravityCompat.START);
                switch (item.getItemId()) {
                    case R.id.nav_agr:
                        // TextUtils.isEmpty treats null and "" alike, so a profile without a web
                        // URL falls back to the default agriculture link from Constant.
                        String agricultureUrl = TextUtils.isEmpty(webUrl) ? Constant.INSTANCE.getAGRICULTURE() : webUrl;
                        startActivity(onNext(getString(R.string.agriculture_development), agricultureUrl));
                        return true;
                    case R.id.nav_logout:
                        logOut();
                        return true;
                    case R.id.nav_profile: {
                        Intent intent = new Intent(MainBaseActivity.this, MyAccount.class);
                        intent.putExtra("TAG", Command.Companion.getPROFILE_UPLOAD());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(Constant.INSTANCE.getPROFILE(), true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    return true;
                }
                // Returning false for ids not handled here leaves those items unmarked as
                // selected.
                return false;
            }
        });
    }

    @Override
    public void closeNavigationDrawer() {
        // The null check lets this run safely before init has bound the drawer.
        if (mDrawer != null)
            mDrawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Builds the MyAccount intent for the farmer-story screen, passing the display name and URL as
     * bundle extras under keys from Constant.
     */
    private Intent onNext(String name, String link) {
        // Both this intent and the profile intent target MyAccount; only the "TAG" command and the
        // extras differ.
        Intent intent = new Intent(this, MyAccount.class);
        intent.putExtra("TAG", Command.Companion.getFARMER_STORY());
        Bundle bundle = new Bundle();
        bundle.putString(Constant.INSTANCE.getNAME(), Utils.isEmpty(name));
        bundle.putString(Constant.INSTANCE.getBUS_URL(), Utils.isEmpty(link));
        return intent.putExtras(bundle);
    }

    @Override
    public void lockDrawer() {
        if (mDrawer != null)
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void unlockDrawer() {
        if (mDrawer != null)
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Asks for confirmation first; only the listener passed to the dialog performs the logout.
     */
    private void logOut() {
        Utils.onAlertDialog(this, "Are you sure", "You want to logout ?", "NO", "YES",
                (dialog, id) -> {
                    // Saves a new Login with checkLogin false in place of the old response, so the
                    // stored login no longer counts as signed in.
                    Login login = new Login();
                    login.checkLogin = false;
                    getKisanApplication().setLoginResponse(login);
                    startActivity(new Intent(this, SplashActivity.class));
                    // finishAffinity removes every activity in this task, so Back cannot return to
                    // a signed-in screen after SplashActivity starts.
                    finishAffinity();
                },
                null, false);
    }

    @Override
    public void onHideKeyboard() {
        super.onHideKeyboard();
    }

    @Override
    public void onBackArrowShow() {
        super.onBackArrowShow();
        setSupportActionBar(mToolbar);
        // The back arrow is shown and the drawer is locked, so the toolbar icon goes back and a
        // swipe cannot open the menu.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lockDrawer();
    }
}
