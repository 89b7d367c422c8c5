/*
 * Contract that a screen offers to presenters and fragments. It gives access to the application
 * object, both kinds of preferences and shared widgets. It also declares callbacks for messages,
 * errors, loading state, titles, drawer locking and fragment changes.
 */
package com.dalnerex.kishan.base;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.dalnerex.kishan.application.KisanApplication;
import com.dalnerex.kishan.utils.ComplexPreferences;

public interface MvpView {
    KisanApplication getKisanApplication();

    SwipeRefreshLayout onSwipeRefreshLayout();

    SharedPreferences onSharedPreference();

    SharedPreferences.Editor onSharedPrerEdit();

    ComplexPreferences getComplexPreferences();

    TabLayout onTabLayout();

    String onErrorMessage();

    void onShowMessage(String message);

    void onShowMessage(int resId);

    void onError(String message);

    void onError(int resId);

    void onErrorThrowable(Throwable throwable);

    /**
     * Paired result callbacks; MainBaseActivity's success handler hides loading and its failure
     * handler does nothing.
     */
    void onLoadedSuccess(Object data);

    void onLoadedFailure(Throwable throwable);

    void onClickAction();

    void onShowLoading(String message);

    void onShowProgressBar();

    void onNextActivity(int actId);

    void onNextActivity(int actId, Object data);

    void onHideLoading();

    /**
     * Three title modes: plain, with a drawer toggle, or with a back arrow that MainBaseActivity
     * pairs with a locked drawer.
     */
    void setTitleMessage(String title);

    void setTitleMessageNavigation(String title);

    void setTitleMessageBackArrow(String title);

    void onBackArrowShow();

    boolean onNetworkConnected();

    void onHideKeyboard();

    /**
     * Lock and unlock set whether the navigation drawer can be opened at all.
     */
    void lockDrawer();

    void unlockDrawer();

    void closeNavigationDrawer();

    String updateAppVersion();

    void replaceFragment(Fragment currentFrag,Bundle bundle, boolean isAdd);

    void addFragment(Fragment currentFrag,Fragment newFrag,Bundle bundle, boolean isAdd);
}
