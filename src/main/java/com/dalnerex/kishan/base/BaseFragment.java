/*
 * Base class for the app's fragments that forwards MvpView callbacks, refresh events and
 * navigation requests to the hosting MainBaseActivity. The host is captured in onAttach, only when
 * the context is a MainBaseActivity, and dropped in onDetach. With no host, each delegate does
 * nothing or returns a fallback: null, false, an empty string or the local error message.
 * baseActivity is a separate reference taken from getActivity() and cast to BaseActivity.
 * Subclasses implement setUp and may pass their ButterKnife Unbinder to setUnBinder so bindings
 * are released in onDestroy.
 */
package com.dalnerex.kishan.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.dalnerex.kishan.application.KisanApplication;
import com.dalnerex.kishan.utils.ComplexPreferences;

public abstract class BaseFragment extends Fragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MvpView {
    /**
     * Assigned in onCreate and refreshed in onViewCreated when non-null. Because getActivity() is
     * cast, a host that isn't a BaseActivity throws ClassCastException.
     */
    public BaseActivity baseActivity;
    /**
     * Set only in onAttach and cleared in onDetach; every guarded delegate below checks it first.
     */
    private MainBaseActivity mActivity;
    /**
     * Returned by getErrorMessage when no host is attached; nothing in this class changes it.
     */
    private String errorMessage = "";

    private Unbinder mUnBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is already available here because onAttach runs before onCreate in the
        // fragment lifecycle.
        baseActivity = getBaseActivity();
        // Fragments built on this class add no options menu items unless a subclass turns this
        // back on.
        setHasOptionsMenu(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getBaseActivity() != null) {
            baseActivity = getBaseActivity();
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mActivity null, which turns every guarded delegate into a no-op.
        // onFragmentAttached lets the activity react once the fragment is bound.
        if (context instanceof MainBaseActivity) {
            this.mActivity = (MainBaseActivity) context;
            mActivity.onFragmentAttached();
        }
    }

    @Override
    public void onShowLoading(String message) {
        if (mActivity != null) {
            mActivity.onShowLoading(message);
        }
    }

    /**
     * Each subclass implements this to prepare its views; this class never calls it.
     */
    protected abstract void setUp(View view);

    public String getErrorMessage() {
        return mActivity != null ? mActivity.getErrorMessage() : errorMessage;
    }


    @Override
    public void onHideLoading() {
        if (mActivity != null) {
            mActivity.onHideLoading();
        }
    }

    @Override
    public void onError(String message) {
        if (mActivity != null) {
            mActivity.onError(message);
        }
    }

    @Override
    public SwipeRefreshLayout onSwipeRefreshLayout() {
        if (mActivity != null) {
            // Returns null when detached, so callers must check before using the layout.
            return mActivity.onSwipeRefreshLayout();
        }
        return null;
    }

    @Override
    public SharedPreferences.Editor onSharedPrerEdit() {
        return mActivity != null ? mActivity.onSharedPrerEdit() : null;

    }

    public BaseActivity getBaseActivity() {

        return (BaseActivity) getActivity();
    }

    @Override
    public SharedPreferences onSharedPreference() {
        return mActivity != null ? mActivity.onSharedPreference() : null;
    }

    @Override
    public String updateAppVersion() {
        // Falls back to an empty string when no host is attached.
        return mActivity != null ? mActivity.updateAppVersion() : "";
    }

    @Override
    public void onError(int resId) {
        if (mActivity != null) {
            mActivity.onError(resId);
        }

    }

    @Override
    public void onShowMessage(String message) {
        if (mActivity != null) {
            mActivity.onShowMessage(message);
        }

    }

    protected FloatingActionButton onFab() {
        return mActivity != null ? mActivity.onFab() : null;
    }

    protected void onFabShow(boolean status) {
        if (mActivity != null) {
            mActivity.onFabShow(status);
        }
    }

    @Override
    public TabLayout onTabLayout() {
        return mActivity != null ? mActivity.onTabLayout() : null;
    }

    @Override
    public void onShowMessage(int resId) {
        if (mActivity != null) {
            mActivity.onShowMessage(resId);
        }

    }

    @Override
    public KisanApplication getKisanApplication() {
        // Returns null whenever no MainBaseActivity host is attached, even though the application
        // object itself still exists.
        return mActivity != null ? mActivity.getKisanApplication() : null;
    }

    @Override
    public ComplexPreferences getComplexPreferences() {
        return mActivity != null ? mActivity.getComplexPreferences() : null;
    }

    @Override
    public String onErrorMessage() {
        return mActivity != null ? mActivity.onErrorMessage() : null;
    }


    @Override
    public boolean onNetworkConnected() {
        // Reports false, meaning no connection, when no host is attached.
        return mActivity != null ? mActivity.onNetworkConnected() : false;
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach, so delegates called during or after detach find no host.
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onNextActivity(int actId) {
        if (mActivity != null) {
            mActivity.onNextActivity(actId);
        }
    }

    @Override
    public void onNextActivity(int actId, Object data) {
        if (mActivity != null) {
            mActivity.onNextActivity(actId, data);
        }
    }

    @Override
    public void onErrorThrowable(Throwable e) {
        if (mActivity != null) {
            mActivity.onErrorThrowable(e);
        }

    }

    public void populateFragment(int command, Bundle bundle, boolean backStackStatus) {
        // Passes the command code, arguments and back-stack flag through unchanged; the host
        // decides what that code shows.
        if (mActivity != null)
            mActivity.populateFragment(command, bundle, backStackStatus);

    }

    @Override
    public void onClickAction() {
        if (mActivity != null) {
            // Registers this fragment as the refresh listener on the host's SwipeRefreshLayout. A
            // pull gesture then reaches onRefresh below, which forwards back to the host's
            // onRefresh.
            mActivity.onSwipeRefreshLayout().setOnRefreshListener(this);
        }


    }

    /**
     * Empty default, so subclasses override it only when they handle clicks.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void setTitleMessage(String message) {
        if (mActivity != null) {
            mActivity.setTitleMessage(message);
        }

    }

    @Override
    public void setTitleMessageBackArrow(String message) {
        if (mActivity != null) {
            mActivity.setTitleMessageBackArrow(message);
        }

    }

    @Override
    public void setTitleMessageNavigation(String message) {
        if (mActivity != null) {
            mActivity.setTitleMessageNavigation(message);
        }
    }

    @Override
    public void onLoadedSuccess(Object args) {
        if (mActivity != null) {
            mActivity.onLoadedSuccess(args);
        }
    }

    @Override
    public void onLoadedFailure(Throwable e) {
        if (mActivity != null) {
            mActivity.onLoadedFailure(e);
        }
    }

    @Override
    public void onShowProgressBar() {
        if (mActivity != null) {
            mActivity.onShowProgressBar();
        }
    }

    @Override
    public void onHideKeyboard() {
        if (mActivity != null) {
            mActivity.onHideKeyboard();
        }
    }

    @Override
    public void onBackArrowShow() {
        if (mActivity != null) {
            mActivity.onBackArrowShow();
        }
    }

    public void setUnBinder(Unbinder unBinder) {
        // Kept so onDestroy can release the view bindings.
        mUnBinder = unBinder;
    }

    @Override
    public void onDestroy() {
        // Bindings passed to setUnBinder are released before super.onDestroy; with no Unbinder set
        // this step is skipped.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (mActivity != null) {
            mActivity.onRefresh();
        }
    }

    public void setUpNavMenu() {
        if (mActivity != null) {
            mActivity.setNavigation();
        }
    }

    @Override
    public void replaceFragment(Fragment fragment, Bundle args, boolean stackStatus) {
        if (mActivity != null) {
            mActivity.replaceFragment(fragment, args, stackStatus);
        }
    }

    @Override
    public void addFragment(Fragment baseFragment, Fragment fragment, Bundle args, boolean stackStatus) {
        if (mActivity != null) {
            mActivity.addFragment(baseFragment, fragment, args, stackStatus);
        }
    }

    /**
     * Not an override, since Fragment declares no onBackPressed; it asks the host to handle back
     * navigation.
     */
    public void onBackPressed() {
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void lockDrawer() {
        if (mActivity != null) {
            mActivity.lockDrawer();
        }
    }

    @Override
    public void unlockDrawer() {
        if (mActivity != null) {
            mActivity.unlockDrawer();
        }
    }

    @Override
    public void closeNavigationDrawer() {
        if (mActivity != null) {
            mActivity.closeNavigationDrawer();
        }
    }

    /**
     * Declares attach and detach notices a host can implement; onFragmentDetached receives the
     * fragment's tag.
     */
    public interface Callback {

        void onFragmentAttached();

        void onFragmentDetached(String tag);
    }
}
