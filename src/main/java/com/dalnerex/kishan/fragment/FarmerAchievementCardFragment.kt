/*
 * Shows a horizontal-or-vertical list of farmer achievement cards for the logged-in user and lets
 * the Next button open a story screen for one of them. setParam sends the user id to a new
 * FarmerAchievementPresenter, and the result comes back through onLoadedSuccess or
 * onLoadedFailure. A valid response goes to onSetData, which builds a fresh adapter whose row
 * binding calls back into onBind. Errors go to onError, which swaps in the error layout only while
 * no adapter exists yet. The retry view and pull-to-refresh both rerun setParam, and setUp must
 * run after onCreateView because every view is looked up from root.
 */
package com.dalnerex.kishan.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.dalnerex.kishan.R
import com.dalnerex.kishan.adapter.BaseAdapter
import com.dalnerex.kishan.base.BaseFragment
import com.dalnerex.kishan.base.MyAccount
import com.dalnerex.kishan.model.farmerAchievement.FarmerAchievement
import com.dalnerex.kishan.model.farmerAchievement.FarmerAchievementResponse
import com.dalnerex.kishan.presenter.FarmerAchievementPresenter
import com.dalnerex.kishan.utils.Command
import com.dalnerex.kishan.utils.Constant
import com.dalnerex.kishan.utils.Utils
import com.dalnerex.kishan.viewHolder.FarmerAchievementViewHolder
import com.dalnerex.kishan.widget.EmptyRecyclerView

/**
 * Passed as the bind listener to BaseAdapter in onSetData, so each row's binding is routed through
 * onBind.
 */
class FarmerAchievementCardFragment : BaseFragment(), BaseAdapter.BindAdapterListener<FarmerAchievementViewHolder> {

    private var root: View? = null
    private var presenter: FarmerAchievementPresenter? = null
    var recyclerView: EmptyRecyclerView? = null
    private var baseAdapter: BaseAdapter<FarmerAchievement, FarmerAchievementViewHolder>? = null
    var llErrorLayout: LinearLayout? = null
    var showErrorFlag: Boolean = false
    var tvNext: AppCompatTextView? = null
    var farmerAchievement: FarmerAchievement? = null
    /**
     * Holds 300 only until onViewCreated replaces it with the screen-based value.
     */
    var width = 300

    companion object {
        fun newInstance(): FarmerAchievementCardFragment {
            return FarmerAchievementCardFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.fragment_farmer_achivement, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val displaymetrics = DisplayMetrics()
        baseActivity.windowManager.defaultDisplay.getMetrics(displaymetrics)
        // Each card is a little narrower than the screen
        width = displaymetrics.widthPixels
        // For example, a 1080-pixel-wide screen gives cards 980 pixels wide.
        width -= 100
        setUp(view)
    }

    override fun setUp(view: View) {
        setTitleMessageBackArrow("")
        recyclerView = root!!.findViewById(R.id.recycler_view)
        llErrorLayout = root!!.findViewById(R.id.lLayoutErrorView)
        tvNext = root!!.findViewById(R.id.tvNext)
        // The non-null assertion throws if the base fragment supplies no swipe layout.
        onSwipeRefreshLayout()!!.isEnabled=true
        onClickAction()
        setParam()
    }

    override fun onClickAction() {
        super.onClickAction()
        // The null check lets a layout without a retry view skip attaching the listener.
        if (root!!.findViewById<TextView>(R.id.tvRetry) != null) {
            root!!.findViewById<TextView>(R.id.tvRetry).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    setParam()
                }
            })

        }
        tvNext!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Tapping Next does nothing until at least one row has been bound.
                if (farmerAchievement!=null)
                    startActivity(onNext(baseActivity, Utils.isEmpty(farmerAchievement!!.name), Utils.isEmpty(farmerAchievement!!.webUrl)))
            }
        })
    }

    fun setParam() {
        // A new presenter is created on every call, so each retry or refresh makes its own.
        presenter = FarmerAchievementPresenter(baseActivity, this)
        val hashMap = HashMap<String, String>()
        // Throws if there is no logged-in user id, because of the non-null assertions.
        hashMap[Constant.USER_ID] = baseActivity.kisanApplication!!.loginUserId!!
        presenter!!.onHashMap(hashMap, 0)
    }

    override fun onLoadedSuccess(data: Any?) {
        super.onLoadedSuccess(data)
        // Any response that is not a FarmerAchievementResponse is ignored.
        if (data is FarmerAchievementResponse) {
            // A false status writes its message to the error text, and the same response is still
            // passed to onSetData afterwards.
            if (!data.status)
                onError(data.message)
            onSetData(data)
        }
    }

    override fun onShowProgressBar() {
        super.onShowProgressBar()
        onShowLoading("Please wiat......")
    }

    override fun onError(error: String) {
        super.onError(error)
        // The error page replaces the list only before the first successful load; after that the
        // existing cards stay and only the message text changes.
        if (baseAdapter == null) {
            showErrorPage(true)
        }
        if (root!!.findViewById<TextView>(R.id.tvErrorMessage) != null) {
            root!!.findViewById<TextView>(R.id.tvErrorMessage).text = error
        }
    }

    override fun onLoadedFailure(error: Throwable?) {
        super.onLoadedFailure(error)
        onError(errorMessage)
    }

    /**
     * Switches between two states, with the list and the Next button always visible opposite to
     * the error layout.
     */
    fun showErrorPage(show: Boolean) {
        if (show) {
            recyclerView!!.visibility = View.GONE
            llErrorLayout!!.visibility = View.VISIBLE
            tvNext!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.VISIBLE
            llErrorLayout!!.findViewById<LinearLayout>(R.id.lLayoutErrorView).visibility = View.GONE
            tvNext!!.visibility = View.VISIBLE
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        setParam()
    }

    fun onSetData(responseModel: FarmerAchievementResponse) {
        showErrorPage(false)
        setTitleMessageBackArrow(Utils.isEmpty(responseModel.title))
        // Every successful load builds a new adapter that replaces the old one, so baseAdapter
        // stays non-null for the rest of the fragment's life.
        baseAdapter = BaseAdapter(baseActivity, responseModel.farmerAchievement, this, FarmerAchievementViewHolder::class.java, R.layout.adapter)
        Utils.recyclerView(recyclerView, baseActivity, false)
        recyclerView!!.setEmptyView(llErrorLayout)
        recyclerView!!.adapter = baseAdapter
        baseAdapter!!.notifyDataSetChanged()
    }

    override fun onBind(holder: FarmerAchievementViewHolder, position: Int) {
        // Gives each card the width computed in onViewCreated, overriding the width from the row
        // layout.
        holder.itemView.layoutParams.width = width
        holder.bind(baseActivity, baseAdapter!!.getItem(position))
        // The last bound item is the one opened by the Next button
        farmerAchievement = baseAdapter!!.getItem(position)
    }

    /**
     * Puts the name and URL in the extras under Constant.NAME and Constant.BUS_URL, the same keys
     * FarmerStoryFragment reads from its arguments.
     */
    private fun onNext(context: Context, name: String, web: String): Intent {
        val intent = Intent(context, MyAccount::class.java)
        intent.putExtra("TAG", Command.FARMER_STORY)
        val bundle = Bundle()
        bundle.putString(Constant.NAME, Utils.isEmpty(name))
        bundle.putString(Constant.BUS_URL, Utils.isEmpty(web))
        return intent.putExtras(bundle)
    }

}
