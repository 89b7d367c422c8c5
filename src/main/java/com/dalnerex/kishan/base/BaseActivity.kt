/*
 * Base activity that hosts one fragment at a time in the fbaseLayoutMain container and routes
 * loading, error and message display for its subclasses. Errors flow from onLoadedFailure into
 * onErrorThrowable, which maps the exception type to a text, shows it through onError as a
 * snackbar and keeps it in errorMessage. populateFragment turns a Command constant into a new
 * fragment and hands it to replaceFragment. The fragment's simple class name is the transaction
 * tag, and onBackPressed reads it to treat HomeFragment and KisanInfoFragment as root screens that
 * need a double press to exit.
 */
package com.dalnerex.kishan.base

import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.Unbinder
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.dalnerex.kishan.R
import com.dalnerex.kishan.application.KisanApplication
import com.dalnerex.kishan.fragment.AboutEventFragment
import com.dalnerex.kishan.fragment.AssuredFragment
import com.dalnerex.kishan.fragment.BurningReportFragment
import com.dalnerex.kishan.fragment.FarmerAchievementCardFragment
import com.dalnerex.kishan.fragment.FarmerInstrumentFragment
import com.dalnerex.kishan.fragment.FarmerStoryFragment
import com.dalnerex.kishan.fragment.FarmerTechniquesFragment
import com.dalnerex.kishan.fragment.FeedbackFragment
import com.dalnerex.kishan.fragment.HomeFragment
import com.dalnerex.kishan.fragment.KisanInfoFragment
import com.dalnerex.kishan.fragment.NotificationFragment
import com.dalnerex.kishan.fragment.ProfileFragment
import com.dalnerex.kishan.fragment.QuestionFragment
import com.dalnerex.kishan.fragment.ScanQrCodeFragment
import com.dalnerex.kishan.fragment.SeedsFragment
import com.dalnerex.kishan.fragment.WaterDetailsFragment
import com.dalnerex.kishan.fragment.WaterFragment
import com.dalnerex.kishan.fragment.WaterPledgeFragment
import com.dalnerex.kishan.fragment.WaterSavePledgeFragment
import com.dalnerex.kishan.utils.Command
import com.dalnerex.kishan.utils.CommonUtils
import com.dalnerex.kishan.utils.ComplexPreferences
import com.dalnerex.kishan.utils.Utils
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException

/**
 * Subclasses must implement setUp; the listener and callback methods below are empty or
 * null-returning defaults for subclasses to override.
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseFragment.Callback, MvpView {

    /**
     * Set through setUnbinder and released in onDestroy.
     */
    private var unbinder: Unbinder? = null
    /**
     * Holds the dialog from the latest onShowLoading so that onHideLoading can cancel it.
     */
    private var mProgressDialog: ProgressDialog? = null
    /**
     * True for 2000 ms after the first back press on a root screen; onBackMessage sets it and a
     * delayed task clears it.
     */
    private var backPressedOnce: Boolean = false
    /**
     * Null until onCreate runs, so onSharedPrerEdit throws if it is called earlier.
     */
    private var preferences: SharedPreferences? = null
    /**
     * Holds the text of the last error mapped by onErrorThrowable; it starts as the loading text.
     */
    protected var errorMessage = "Loading your info..."

    protected abstract fun setUp()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The file is named after localClassName, so each activity subclass reads and writes its
        // own preferences file.
        preferences = getSharedPreferences(localClassName, Context.MODE_PRIVATE)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // getKisanApplication returns null when the application is not a KisanApplication, and the
        // !! then throws during onCreate.
        getKisanApplication()!!.setUpCrashlytics()
    }

    override fun onShowProgressBar() {

    }

    override fun onShowLoading(message: String) {
        // Hides any dialog that is still showing, so a second call does not leave the first dialog
        // on screen.
        onHideLoading()
        mProgressDialog = CommonUtils.showLoadingDialog(this, message)
    }

    override fun onHideLoading() {
        // Cancels only a showing dialog; the reference itself is kept.
        if (mProgressDialog != null && mProgressDialog!!.isShowing)
            mProgressDialog!!.cancel()
    }

    /**
     * A null message falls back to onErrorMessage(), and to the some_error text when that is null
     * too, as it is here.
     */
    override fun onError(message: String?) {
        if (message != null) {
            showSnackBar(message)
        } else {
            showSnackBar(onErrorMessage() ?: getString(R.string.some_error))
        }
    }

    /**
     * Resolves the resource first so that the text goes through the snackbar path above.
     */
    override fun onError(resId: Int) {
        onError(getString(resId))
    }

    /**
     * Loading is hidden before any message is shown. The branch order matters because
     * SocketTimeoutException, UnknownHostException and UnknownServiceException are all IOException
     * subclasses, so the generic IOException branch must come after them.
     */
    override fun onErrorThrowable(e: Throwable) {
        onHideLoading()
        if (e is HttpException) {
            // errorBody() can return null, and the !! throws in that case.
            val responseBody = e.response().errorBody()!!
            onError(Utils.getErrorMessage(responseBody))
            errorMessage = Utils.getErrorMessage(responseBody)
        } else if (e is SocketTimeoutException) {
            // The user sees please_retry, and errorMessage ends up holding the please_retry text.
            errorMessage = getKisanApplication()!!.resources.getString(R.string.err_time_out)
            onError(R.string.please_retry)
            errorMessage = getKisanApplication()!!.resources.getString(R.string.please_retry)
        } else if (e is IllegalArgumentException) {
            onError(R.string.please_retry)
            errorMessage = getKisanApplication()!!.resources.getString(R.string.err_illegel)
        } else if (e is UnknownHostException || e is UnknownServiceException) {
            errorMessage = getKisanApplication()!!.resources.getString(R.string.connection_error)
            onError(errorMessage)
        } else if (e is IOException) {
            errorMessage = getKisanApplication()!!.resources.getString(R.string.err_common)
            onError(errorMessage)
        } else {
            // A throwable without a message goes to the fallback above, and errorMessage then
            // holds the text "null".
            onError(e.message)
            errorMessage = e.message.toString()
        }
    }

    /**
     * A null result makes onError fall back to the some_error string; subclasses can override it
     * to supply their own text.
     */
    override fun onErrorMessage(): String? {
        return null
    }

    override fun setTitleMessageBackArrow(titleMessage: String?) {
        TODO("not implemented")
    }

    override fun setTitleMessageNavigation(titleMessage: String?) {
        TODO("not implemented")
    }

    /**
     * A null message shows the some_error text instead.
     */
    override fun onShowMessage(message: String?) {
        if (message == null) {
            Toast.makeText(this, R.string.some_error, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onShowMessage(resId: Int) {
        onShowMessage(getString(resId))
    }

    override fun onNetworkConnected(): Boolean {
        return Utils.isNetworkConnected(baseContext)
    }

    override fun onRefresh() {

    }

    override fun onTabLayout(): TabLayout? {
        return null
    }

    override fun onSwipeRefreshLayout(): SwipeRefreshLayout? {
        return null
    }

    override fun onFragmentAttached() {

    }

    override fun onFragmentDetached(tag: String) {

    }

    override fun onLoadedFailure(error: Throwable) {
        onErrorThrowable(error)
    }

    override fun onLoadedSuccess(data: Any) {

    }

    /**
     * The safe cast yields null instead of throwing when the application is another type.
     */
    override fun getKisanApplication(): KisanApplication? {
        return application as? KisanApplication
    }

    override fun getComplexPreferences(): ComplexPreferences {
        return getKisanApplication()!!.complexPreference
    }

    /**
     * Appends a fixed version number to the localized version label.
     */
    override fun updateAppVersion(): String {
        return getString(R.string.version) + " 1.0.27"
    }

    override fun onSharedPreference(): SharedPreferences? {
        return preferences

    }

    override fun onSharedPrerEdit(): SharedPreferences.Editor {
        // The !! throws if this is called before onCreate has set preferences.
        return preferences!!.edit()

    }

    /**
     * The fragment's simple class name serves as both the container tag and the back stack name.
     * commitAllowingStateLoss does not throw after onSaveInstanceState, but the change may then be
     * lost when the activity is restored.
     */
    override fun replaceFragment(fragment: Fragment, bundle: Bundle?, addToBackStack: Boolean) {
        if (bundle != null)
            fragment.arguments = bundle
        val tag = fragment.javaClass.simpleName
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fbaseLayoutMain, fragment, tag)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // The fragment instance is kept across configuration changes.
        fragment.retainInstance = true
        try {
            if (addToBackStack)
                transaction.addToBackStack(tag)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
            transaction.addToBackStack(null)
        }
    }

    override fun addFragment(currentFragment: Fragment, fragment: Fragment, bundle: Bundle?, addToBackStack: Boolean) {
        if (bundle != null)
            fragment.arguments = bundle
        val tag = fragment.javaClass.simpleName
        val transaction = supportFragmentManager.beginTransaction()
        // The current fragment is hidden rather than removed, so popping this entry off the back
        // stack shows it again with its state.
        transaction.add(R.id.fbaseLayoutMain, fragment, tag)
        transaction.hide(currentFragment)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragment.retainInstance = true
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        try {
            // commit throws IllegalStateException once the state is saved; that exception is
            // caught and printed here.
            transaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
            transaction.addToBackStack(null)
        }
    }

    override fun onNextActivity(actId: Int) {

    }

    override fun onNextActivity(actId: Int, data: Any) {

    }

    override fun onBackArrowShow() {

    }

    /**
     * On HomeFragment the first press shows a toast and sets backPressedOnce. A second press
     * within 2000 ms calls finishAffinity, which closes every activity in the task, and a later
     * press just shows the toast again. Any other fragment goes to the default handling, which
     * pops the back stack when it has entries.
     */
    override fun onBackPressed() {
        val backStackCount = supportFragmentManager.backStackEntryCount
        val fragment = supportFragmentManager.findFragmentById(R.id.fbaseLayoutMain)
        if (fragment != null) {
            val tag = fragment.javaClass.simpleName
            // On the root screens a second back press within the timeout closes the app
            if (tag == "HomeFragment" || tag == "KisanInfoFragment") {
                if (backPressedOnce) {
                    finishAffinity()
                } else {
                    onBackMessage()
                }
            } else
                super.onBackPressed()
        } else {
            // The container is empty, so the back stack is popped when it has entries and the
            // activity is left otherwise.
            if (backStackCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                super.onBackPressed()
            }
        }
    }

    private fun onBackMessage() {
        backPressedOnce = true
        Toast.makeText(this, "बाहर निकलने के लिए फिर से दबाएं", Toast.LENGTH_SHORT).show()
        // Handler() binds to the calling thread's Looper, which here is the main thread running
        // onBackPressed.
        Handler().postDelayed({ backPressedOnce = false }, 2000)
    }

    override fun onClick(view: View) {

    }

    override fun onDestroy() {
        // Releases the view bindings before the activity is destroyed.
        if (unbinder != null)
            unbinder!!.unbind()
        super.onDestroy()
    }

    fun setUnbinder(unbinder: Unbinder) {
        this.unbinder = unbinder
    }

    /**
     * Anchors the snackbar to the content view, recolors it, and gives both the bar and its text a
     * 130-pixel minimum height with centered text.
     */
    private fun showSnackBar(message: String) {
        val view = findViewById<View>(android.R.id.content)
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
        val snackbarView = snackbar.view
        snackbarView.setBackgroundColor(resources.getColor(R.color.event_background))
        snackbarView.minimumHeight = 130
        val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(resources.getColor(R.color.black))
        textView.gravity = Gravity.CENTER
        textView.minimumHeight = 130
        snackbar.show()
    }

    override fun setTitleMessage(message: String) {

    }

    override fun onHideKeyboard() {
        // With no focused view there is no window token, so nothing is hidden.
        val view = currentFocus
        if (view != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Each Command constant builds a fresh fragment and always replaces the container contents. A
     * command that matches no branch changes nothing. By default no arguments are set and the
     * transaction is not added to the back stack, so back from such a screen skips the back-stack
     * pop.
     */
    fun populateFragment(command: Int, bundle: Bundle? = null, addToBackStack: Boolean = false) {
        val fragment: Fragment
        when (command) {
            Command.KISAN_INFO -> {
                fragment = KisanInfoFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)
            }
            Command.PROFILE_UPLOAD -> {
                fragment = ProfileFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)
            }
            Command.ABOUT_EVENT -> {
                fragment = AboutEventFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)
            }
            Command.FARMER_STORY -> {
                fragment = FarmerStoryFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)
            }
            Command.FARMER_TECHNIQUES -> {
                fragment = FarmerTechniquesFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)

            }
            Command.NOTIFICATION -> {
                fragment = NotificationFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)

            }
            Command.QUESTION_ANSWER -> {
                fragment = QuestionFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)

            }
            Command.VALIDATE_QR_CODE -> {
                fragment = ScanQrCodeFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)

            }
            Command.FEEDBACK -> {
                fragment = FeedbackFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)

            }
            Command.HOME -> {
                fragment = HomeFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)

            }
            Command.ASSURED -> {
                fragment = AssuredFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)

            }
            Command.SEED_INFO -> {
                fragment = SeedsFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)

            }
            Command.FARMER_CARD -> {
                fragment = FarmerAchievementCardFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)

            }
            Command.FARMER_INSTRUMENT -> {
                fragment = FarmerInstrumentFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)

            }
            Command.BURNING_REPORT -> {
                fragment = BurningReportFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)

            }
            Command.WATER_REPORT -> {
                fragment = WaterFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)

            }
            Command.WATER_DETAILS -> {
                fragment = WaterDetailsFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)

            }
            Command.WATER_PLEDGE -> {
                fragment = WaterPledgeFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)

            }
            Command.WATER_SAVE_PLEDGE -> {
                fragment = WaterSavePledgeFragment.newInstance()
                replaceFragment(fragment, bundle, addToBackStack)

            }
        }
    }
}
