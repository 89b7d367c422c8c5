/*
 * Shows the farmer home dashboard: it sends the logged-in user id and FCM id to a HomePresenter,
 * turns the returned DashBaordResponse into an ordered list of ViewHolderModel cards, and hands
 * that list to a MultiViewTypeAdapter. The adapter calls back into onCreateHolder and onBind, so
 * the integer view types written in setData must match both of those methods. phoneNumber and
 * showFab carry state from a loaded response to the options menu, the floating button and the
 * error handling. After a successful load it may also show an update dialog read from the
 * application's container holder. The notification menu icon carries a count badge that is
 * refreshed whenever the menu is prepared or the fragment resumes.
 */
package com.dalnerex.kishan.fragment

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnerex.kishan.R
import com.dalnerex.kishan.activity.SplashActivity
import com.dalnerex.kishan.adapter.MultiViewTypeAdapter
import com.dalnerex.kishan.base.BaseFragment
import com.dalnerex.kishan.base.MyAccount
import com.dalnerex.kishan.model.ViewHolderModel
import com.dalnerex.kishan.model.dashbaord.Burning
import com.dalnerex.kishan.model.dashbaord.DailyReport
import com.dalnerex.kishan.model.dashbaord.DashBaordResponse
import com.dalnerex.kishan.model.dashbaord.StoryArray
import com.dalnerex.kishan.model.dashbaord.WaterReport
import com.dalnerex.kishan.presenter.HomePresenter
import com.dalnerex.kishan.utils.Command
import com.dalnerex.kishan.utils.Constant
import com.dalnerex.kishan.utils.Utils
import com.dalnerex.kishan.viewHolder.BlogViewHolder
import com.dalnerex.kishan.viewHolder.BurningViewHolder
import com.dalnerex.kishan.viewHolder.CallSupportViewHolder
import com.dalnerex.kishan.viewHolder.EditProfileViewHolder
import com.dalnerex.kishan.viewHolder.ReportViewHolder
import com.dalnerex.kishan.widget.CountDrawable
import com.dalnerex.kishan.widget.EmptyRecyclerView
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

/**
 * Acts as the adapter's BindAdapterListener, so this one class decides both which card layouts
 * exist and how each one is filled.
 */
class HomeFragment : BaseFragment(), MultiViewTypeAdapter.BindAdapterListener {

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }


    /**
     * Set in onCreateView; every later findViewById call and its !! assumes onCreateView has
     * already run.
     */
    private var root: View? = null
    private var recyclerView: EmptyRecyclerView? = null
    /**
     * Kept from onCreateOptionsMenu and onPrepareOptionsMenu so onResume can update the badge; it
     * stays null until the menu has been built, and onResume skips the badge until then.
     */
    private var defaultMenu: Menu? = null
    /**
     * Stays empty until a response carries callSupport; an empty value makes callSupport show a
     * toast instead of dialing. A later response without the field does not clear it.
     */
    private var phoneNumber = ""
    private var llErrorLayout: LinearLayout? = null
    /**
     * Becomes true only after a dashboard list has been shown and is never reset here; onError
     * reads it to keep an already-shown list on screen instead of the error page.
     */
    private var showFab = false
    private var dialogShown = false
    private var presenter: HomePresenter? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // This layout must contain recycler_view, lLayoutErrorView, tvRetry and tvErrorMessage,
        // since the rest of the class looks them up by id.
        root = inflater.inflate(R.layout.include__normal_recyclerview_error_layout, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUp has to run first: it finds the views, builds the presenter and fires the first
        // request. onClickAction then wires the listeners.
        setUp(view)
        onClickAction()
    }

    override fun setUp(view: View) {
        setTitleMessageNavigation(baseActivity.getString(R.string.kisan_title))
        recyclerView = root!!.findViewById<View>(R.id.recycler_view) as EmptyRecyclerView
        llErrorLayout = root!!.findViewById<View>(R.id.lLayoutErrorView) as LinearLayout
        setHasOptionsMenu(true)
        // The presenter must exist before setParam, which calls it through !!.
        presenter = HomePresenter(baseActivity, this)
        // Enables pull-to-refresh; onRefresh sends the same request again through setParam.
        onSwipeRefreshLayout()!!.isEnabled = true
        setParam()
    }

    override fun onClickAction() {
        super.onClickAction()
        // Camera and fine-location permissions are requested together, and only onGranted
        // continues to SCRATCH (the QR validation screen). No denial callback is overridden, so a
        // denial does nothing in this class.
        onFab()!!.setOnClickListener {
            Permissions.check(baseActivity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION),
                    null, null, object : PermissionHandler() {
                override fun onGranted() {
                    onNextActivity(Command.SCRATCH)
                }
            })
        }

        // The null check lets the layout work without a retry view. Retry resends the exact
        // request made in setUp.
        if (root!!.findViewById<TextView>(R.id.tvRetry) != null) {
            root!!.findViewById<TextView>(R.id.tvRetry).setOnClickListener {
                setParam()
            }
        }
    }

    override fun onLoadedSuccess(data: Any) {
        super.onLoadedSuccess(data)
        // Any other data type is ignored. A false status still reaches setData after onError. For
        // example, with status false, message "x" and a non-null dashboard, onError may show the
        // error page, but setData then hides it and shows the list, while tvErrorMessage keeps
        // "x". With a null dashboard, the error page stays.
        if (data is DashBaordResponse) {
            if (data.status) {
                updateGtmData()
            } else {
                onError(data.message)
            }
            setData(data)
        }
    }

    /**
     * The order in which items are added is the display order: daily report (0), water (7),
     * burning (6), scan card (1), stories (2), profile card (3), more stories (4), support (5).
     * For example, a dashboard with only dailyReport and editProfile true yields types [0, 1, 3].
     */
    private fun setData(response: DashBaordResponse) {
        if (response.dashboard != null) {
            setTitleMessageNavigation(baseActivity.getString(R.string.kisan_title))
            val list: ArrayList<ViewHolderModel> = ArrayList()

            if (response.dashboard!!.userProfile != null) {
                // Caches the profile on the application object so other screens can read it
                // without a new request.
                baseActivity.kisanApplication!!.setProfile(response.dashboard!!.userProfile)
            }
            if (response.dashboard!!.dailyReport != null) {
                val dailyReport = response.dashboard!!.dailyReport
                list.add(ViewHolderModel(0, dailyReport))
            }

            // Water and burning cards need both a non-null object and its display flag set to
            // true.
            if (response.dashboard != null && response.dashboard!!.waterReport != null && response.dashboard!!.waterReport.display) {
                val waterReport = response.dashboard!!.waterReport
                list.add(ViewHolderModel(7,waterReport))
            }

            if (response.dashboard != null && response.dashboard!!.burning != null && response.dashboard!!.burning.display) {
                val burning = response.dashboard!!.burning
                list.add(ViewHolderModel(6, burning))
            }

            // The single editProfile flag adds two cards: type 1 here, which leads through the
            // permission check to QR validation, and type 3 after the stories, which opens profile
            // upload.
            if (response.dashboard!!.editProfile) {
                list.add(ViewHolderModel(1, ""))
            }
            // Null or empty story lists add no card, so BlogViewHolder never receives an empty
            // list from this method.
            if (response.dashboard!!.storyArray != null && response.dashboard!!.storyArray.size > 0) {
                val storyArray = response.dashboard!!.storyArray

                list.add(ViewHolderModel(2, storyArray))
            }
            if (response.dashboard!!.editProfile) {
                list.add(ViewHolderModel(3,  ""))
            }
            if (response.dashboard!!.storyArrayMore != null && response.dashboard!!.storyArrayMore.size > 0) {
                val storyArrayMore = response.dashboard!!.storyArrayMore
                list.add(ViewHolderModel(4,  storyArrayMore))
            }
            // The number is stored as well as shown, so the menu's call item dials the same number
            // as the support card.
            if (!TextUtils.isEmpty(response.dashboard!!.callSupport)) {
                phoneNumber = response.dashboard!!.callSupport
                list.add(
                        ViewHolderModel(
                                5,
                                phoneNumber
                        )
                )
            }
            showErrorPage(false)
            // A new adapter is built on every load and replaces the previous one, so a refresh
            // rebuilds every card.
            val adapter = MultiViewTypeAdapter(list, this, baseActivity)
            Utils.recyclerView(recyclerView, baseActivity, true)
            recyclerView!!.setEmptyView(llErrorLayout)
            // setPadding takes pixels, so the 200 bottom gap varies in dp from one screen density
            // to another.
            recyclerView!!.setPadding(0, 0, 0, 200)
            recyclerView!!.setAdapter(adapter)
            // showFab records that the button should be visible, so onResume can bring it back
            // after onPause hides it.
            onFabShow(true)
            showFab = true
            setTitleMessageNavigation(baseActivity.getString(R.string.kisan_title))
        } else {
            showErrorPage(true)
        }
    }

    private fun updateGtmData() {
        // dialogShown makes the update dialog appear at most once per fragment instance, even
        // though every successful load calls this.
        if (baseActivity.kisanApplication != null &&
                !dialogShown
        ) {
            val containerHolder = baseActivity.kisanApplication!!.containerHolder
            // The dialog appears only when the container holds a non-empty MESSAGE and its
            // VERSION_CODE value is greater than 27. For example, 28 with message "Update" opens
            // it, while 27 or an empty message does not.
            if (containerHolder != null && containerHolder.container != null && !TextUtils.isEmpty(
                            containerHolder.container.getString(Constant.MESSAGE)
                    ) && containerHolder.container.getLong(
                            Constant.VERSION_CODE
                    ) > 27
            ) {
                // The flag is set before opening the dialog, so a later successful load does not
                // open it again even if this dialog is dismissed.
                dialogShown = true
                val message = containerHolder.container.getString(Constant.MESSAGE)
                val title = containerHolder.container.getString(Constant.TITLE)
                val isForceUpgrad = containerHolder.container.getBoolean(Constant.FORCE_UPDATE)
                openDialog(message, title, isForceUpgrad)
            }
        }
    }

    private fun openDialog(message: String?, title: String?, forceUpgrade: Boolean) {
        // A forced upgrade passes an empty negative label and false as the last argument of
        // Utils.onAlertDialog; otherwise it passes the no_thanks text and true.
        val no = if (forceUpgrade) "" else baseActivity.resources.getString(R.string.no_thanks)
        Utils.onAlertDialog(
                baseActivity,
                title,
                message,
                no,
                baseActivity.resources.getString(R.string.update_now),
                { _, _ -> goToPlayStore() },
                { dialog, _ ->
                    if (!forceUpgrade) {
                        // When the upgrade is forced, the negative callback leaves the dialog
                        // open.
                        dialog.dismiss()
                    }
                }, !forceUpgrade
        )
    }

    private fun goToPlayStore() {
        if (baseActivity.kisanApplication != null) {
            val appPackageName = baseActivity.kisanApplication!!.packageName
            // Tries the market: scheme first. If no app can handle it, ActivityNotFoundException
            // switches to the web address formed from Constant.GOOGLE_PLAY_STORE_URL plus the
            // package name.
            try {
                startActivity(
                        Intent(
                                Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")
                        )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                        Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                Constant.GOOGLE_PLAY_STORE_URL + appPackageName
                        )
                        )
                )
            }
        }
    }

    /**
     * Switches to the error page only if no dashboard has been shown yet, but always writes the
     * message into tvErrorMessage when that view exists.
     */
    override fun onError(message: String) {
        if (!showFab) {
            showErrorPage(true)
        }
        if (root!!.findViewById<TextView>(R.id.tvErrorMessage) != null) {
            val tvErrorMessage = root!!.findViewById<TextView>(R.id.tvErrorMessage)
            tvErrorMessage.text = message
        }
    }

    override fun onLoadedFailure(error: Throwable?) {
        super.onLoadedFailure(error)
        // Shows the errorMessage text inherited from BaseFragment.
        onError(errorMessage)
    }

    /**
     * Looks the views up by id each time instead of using the recyclerView and llErrorLayout
     * fields, so it also works before setUp has assigned those fields.
     */
    private fun showErrorPage(show: Boolean) {
        if (show) {
            root!!.findViewById<View>(R.id.recycler_view).visibility = View.GONE
            root!!.findViewById<LinearLayout>(R.id.lLayoutErrorView).visibility = View.VISIBLE
        } else {
            root!!.findViewById<View>(R.id.recycler_view).visibility = View.VISIBLE
            root!!.findViewById<LinearLayout>(R.id.lLayoutErrorView).visibility = View.GONE
        }
    }

    private fun setParam() {
        val map = HashMap<String, String>()
        // userId may be null, while a missing FCM id is sent as an empty string.
        map[Constant.USER_ID] = baseActivity.kisanApplication!!.loginUserId
        map[Constant.FCM] = baseActivity.kisanApplication!!.fcmRegId ?: ""
        // setUp, retry and onRefresh all call this method, so they all send the same two
        // parameters with 1 as the second argument.
        presenter!!.onHashMap(map, 1)
    }

    /**
     * Confirming clears checkLogin on the stored login response, saves it back to the application,
     * starts SplashActivity and finishes the host activity. Cancel only dismisses the dialog.
     */
    private fun logOut() {
        Utils.onAlertDialog(
                baseActivity, "Are you sure", "You want to logout ?",
                "cancel", "Ok", { _, _ ->
            val loginResponse = baseActivity.kisanApplication!!.loginResponse
            loginResponse.checkLogin = false
            baseActivity.kisanApplication!!.setLoginResponse(loginResponse)
            startActivity(Intent(baseActivity, SplashActivity::class.java))
            baseActivity.finish()
        }, { dialog, _ -> dialog.dismiss() }
                ,
                true
        )
    }

    override fun onShowProgressBar() {
        super.onShowProgressBar()
        onShowLoading("Please wiat......")
    }

    override fun onRefresh() {
        super.onRefresh()
        setParam()
    }

    /**
     * Restores the FAB from showFab, because onPause hides it. The badge is refreshed only once
     * the menu exists, since notificationCount may have changed while the fragment was paused.
     */
    override fun onResume() {
        super.onResume()
        onFabShow(showFab)
        if (defaultMenu != null) {
            setCount(baseActivity, baseActivity.kisanApplication!!.notificationCount, defaultMenu!!)
        }
    }

    override fun onPause() {
        super.onPause()
        onFabShow(false)
    }

    /**
     * The menu is kept so later badge updates can find the notifications item.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu, menu)
        defaultMenu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // All three handled items return true to mark the selection as consumed; other ids go
            // to the superclass.
            R.id.navigation_notifications -> {
                startActivity(
                        Intent(baseActivity, MyAccount::class.java)
                                .putExtra("TAG", Command.NOTIFICATION))
                true
            }
            R.id.nav_call -> {
                callSupport()
                true
            }
            R.id.nav_logout -> {
                logOut()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs whenever the menu is prepared, keeping the badge in line with the application's current
     * notificationCount.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        defaultMenu = menu
        setCount(baseActivity, baseActivity.kisanApplication!!.notificationCount, menu)
    }

    /**
     * The notifications icon must be a LayerDrawable that has an ic_group_count layer, otherwise
     * the cast fails. An existing CountDrawable in that layer is reused; otherwise a new one is
     * created. mutate() keeps the change from affecting other users of the same drawable resource.
     * For example, a count of 3 sets the badge text to "3".
     */
    private fun setCount(context: Context, count: Int, menu: Menu) {
        val item = menu.findItem(R.id.navigation_notifications)
        val icon = item.icon as LayerDrawable
        val badge: CountDrawable

        val reuse = icon.findDrawableByLayerId(R.id.ic_group_count)
        badge = if (reuse != null && reuse is CountDrawable) {
            reuse
        } else {
            CountDrawable(context)
        }
        badge.setCount(count.toString())
        icon.mutate()
        icon.setDrawableByLayerId(R.id.ic_group_count, badge)
    }

    private fun callSupport() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. An empty number shows the helpline_number string as a toast instead.
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:$phoneNumber")
            startActivity(callIntent)
        } else {
            Utils.showToastMessage(baseActivity, baseActivity.getString(R.string.helpline_number))
        }
    }

    /**
     * Each case casts model.object to the type that setData stored for that view type, so changing
     * a type number or payload in one place requires the same change in the other. Types 6 and 7
     * share BurningViewHolder and differ only in their data class and target Command.
     */
    override fun onBind(model: ViewHolderModel, holder: RecyclerView.ViewHolder, position: Int) {
        when (model.viewType) {
            0 -> {
                val report = model.`object` as DailyReport
                val reportViewHolder = holder as ReportViewHolder
                reportViewHolder.tvTitle
                        .text = Utils.isEmpty(report.title)
                Utils.setImageWithGlide(
                        baseActivity
                        , Utils.isEmpty(report.imageUrl)
                        , reportViewHolder.ivrReport
                )
                reportViewHolder.tvInfo
                        .text = Utils.isEmpty(report.description)
            }
            1 -> {
                val viewHolder = holder as EditProfileViewHolder
                viewHolder.llEditProfile.setOnClickListener {
                    // The same camera and location check as the FAB, leading to the same QR
                    // validation screen.
                    Permissions.check(
                            baseActivity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION),
                            null, null, object : PermissionHandler() {
                        override fun onGranted() {
                            onNextActivity(Command.SCRATCH)
                        }
                    }
                    )
                }
            }
            // Types 2 and 4 bind the same way; they differ only in which story list setData placed
            // in them.
            2 -> {
                val blogHolder = holder as BlogViewHolder
                blogHolder.onBindData(baseActivity, model.`object` as List<StoryArray>)
            }
            3 -> {
                val viewHolder = holder as EditProfileViewHolder
                viewHolder.llEditProfile.setOnClickListener { onNextActivity(Command.PROFILE) }
            }
            4 -> {
                val blogViewHolder = holder as BlogViewHolder
                blogViewHolder.onBindData(baseActivity, model.`object` as List<StoryArray>)
            }
            5 -> {
                val supportViewHolder = holder as CallSupportViewHolder
                supportViewHolder.llsupport.setOnClickListener { callSupport() }
            }
            6 -> {
                val burningViewHolder = holder as BurningViewHolder
                val response = model.`object` as Burning
                burningViewHolder.ivBurning.setOnClickListener {
                    onNextActivity(Command.BURNING)
                }
                Utils.setImageWithFITXYGlide(
                        baseActivity
                        , response.imageUrl
                        , burningViewHolder.ivBurning
                )
            }
            7 -> {
                val burningViewHolder = holder as BurningViewHolder
                val response = model.`object` as WaterReport
                burningViewHolder.ivBurning.setOnClickListener {
                    onNextActivity(Command.WATER)
                }
                Utils.setImageWithFITXYGlide(
                        baseActivity
                        , response.imageUrl
                        , burningViewHolder.ivBurning
                )
            }
        }
    }

    /**
     * Picks a layout for each view type: 2 and 4 share item_blog, 6 and 7 share item_burning, and
     * 1 and 3 use different layouts but the same holder class. Any unknown type falls back to the
     * call-support layout.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_report,
                                parent,
                                false
                        )
                holder = ReportViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_scan_check,
                                parent,
                                false
                        )
                holder = EditProfileViewHolder(view, baseActivity)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_blog,
                                parent,
                                false
                        )
                holder = BlogViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_edit_profile,
                                parent,
                                false
                        )
                holder = EditProfileViewHolder(view, baseActivity)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_blog,
                                parent,
                                false
                        )
                holder = BlogViewHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_call_support,
                                parent,
                                false
                        )
                holder = CallSupportViewHolder(view, baseActivity)
            }
            6 -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_burning,
                                parent,
                                false
                        )
                holder = BurningViewHolder(view, baseActivity)
            }
            7 -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_burning,
                                parent,
                                false
                        )
                holder = BurningViewHolder(view, baseActivity)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_call_support,
                                parent,
                                false
                        )
                holder = CallSupportViewHolder(view, baseActivity)
            }
        }
        return holder
    }

    /**
     * Maps command keys to MyAccount launches, each identified by a "TAG" extra. A key that
     * matches no branch starts nothing.
     */
    private fun onNextActivity(key: String) {
        if (key == Command.PROFILE) {
            val intent = Intent(baseActivity, MyAccount::class.java)
            val bundle = Bundle()
            // The PROFILE flag travels in a separate bundle, and putExtras merges it with the TAG
            // extra, so MyAccount receives both.
            bundle.putBoolean(Constant.PROFILE, true)
            intent.putExtra("TAG", Command.PROFILE_UPLOAD)
            intent.putExtras(bundle)
            startActivity(intent)
        } else if (key == Command.SCRATCH) {
            startActivity(Intent(
                    baseActivity, MyAccount::class.java
            ).putExtra("TAG", Command.VALIDATE_QR_CODE))
        } else if (key == Command.FARMER_CARD_INFO) {
            startActivity(Intent(
                    baseActivity, MyAccount::class.java
            ).putExtra("TAG", Command.FARMER_CARD))
        } else if (key == Command.BURNING) {
            startActivity(
                    Intent(
                            baseActivity
                            , MyAccount::class.java
                    )
                            .putExtra("TAG", Command.BURNING_REPORT)
            )
        } else if (key == Command.WATER) {
            startActivity(
                    Intent(
                            baseActivity
                            , MyAccount::class.java
                    )
                            .putExtra("TAG", Command.WATER_REPORT)
            )
        }
    }
}
