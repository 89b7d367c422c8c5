/*
 * Shows a list of farmer techniques fetched through FarmerTechniquesPresenter, and opens MyAccount
 * with the tapped item's title and web URL. setUp reads the KEY argument and binds the list and
 * error views, then setParam sends the user id and key to the presenter. The result comes back
 * through onLoadedSuccess or onLoadedFailure. onSetData builds a new BaseAdapter over the
 * response's farmerGuidelines, and that adapter calls onBind for each row. Retry, swipe refresh
 * and setParam all repeat the same request.
 */
package com.dalnerex.kishan.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dalnerex.kishan.R
import com.dalnerex.kishan.adapter.BaseAdapter
import com.dalnerex.kishan.base.BaseFragment
import com.dalnerex.kishan.base.MyAccount
import com.dalnerex.kishan.model.farmerTechniques.FarmerTechniques
import com.dalnerex.kishan.model.farmerTechniques.FarmerTechniquesResponseModel
import com.dalnerex.kishan.presenter.FarmerTechniquesPresenter
import com.dalnerex.kishan.utils.Command
import com.dalnerex.kishan.utils.Constant
import com.dalnerex.kishan.utils.Utils
import com.dalnerex.kishan.viewHolder.FarmerTechniquesViewHolder
import com.dalnerex.kishan.widget.EmptyRecyclerView

class FarmerTechniquesFragment : BaseFragment(), BaseAdapter.BindAdapterListener<FarmerTechniquesViewHolder> {

    /**
     * Set in onCreateView. setUp, onError and onSetData all find their views through it, so it
     * must exist before they run.
     */
    private var root: View? = null
    private var llErrorLayout: LinearLayout? = null
    private var recyclerView: EmptyRecyclerView? = null
    /**
     * Stays null until the first successful response. onError uses that null to decide whether to
     * show the full error page.
     */
    private var baseAdapter: BaseAdapter<FarmerTechniques, FarmerTechniquesViewHolder>? = null
    /**
     * Stays null when the fragment was created without arguments, as newInstance does.
     */
    private var key: String? = null
    private var presenter: FarmerTechniquesPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.include__normal_recyclerview_error_layout, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp(view)
        onClickAction()
    }

    override fun setUp(view: View) {
        setTitleMessageBackArrow("")

        val bundle = arguments
        if (bundle != null) {
            key = bundle.getString(Constant.KEY)
        }
        // root is the same view passed in, since onCreateView returned it.
        recyclerView = root!!.findViewById<View>(R.id.recycler_view) as EmptyRecyclerView
        llErrorLayout = root!!.findViewById<View>(R.id.lLayoutErrorView) as LinearLayout
        // The base class's swipe layout is asserted non-null here. Enabling it lets a pull-down
        // reach onRefresh.
        onSwipeRefreshLayout()!!.isEnabled = true
        onClickAction()
        setParam()
        // The layout may lack tvRetry, so the listener is attached only when the view exists.
        if (root!!.findViewById<View>(R.id.tvRetry) != null) {
            root!!.findViewById<View>(R.id.tvRetry).setOnClickListener { setParam() }
        }
    }

    fun setParam() {
        // A new presenter is created on every call, so each retry or refresh replaces the previous
        // one.
        presenter = FarmerTechniquesPresenter(baseActivity, this)
        val map = HashMap<String, String>()
        map.apply {
            put(Constant.USER_ID, baseActivity.kisanApplication!!.loginUserId)
            put(Constant.KEY, Utils.isEmpty(key))
        }
        presenter!!.onHashMap(map, 0)
    }

    override fun onLoadedSuccess(data: Any?) {
        super.onLoadedSuccess(data)
        if (data is FarmerTechniquesResponseModel) {
            // When status is false, the message is shown, but onSetData still runs with the same
            // response.
            if (!data.status) onError(data.message)
            onSetData(data)
        }
    }

    override fun onError(message: String) {
        super.onError(message)
        // Once a list has loaded, a later error keeps the list on screen and only updates the
        // message text.
        if (baseAdapter == null) showErrorPage(true)
        if (root!!.findViewById<View>(R.id.tvErrorMessage) != null) {
            val tv = root!!.findViewById<View>(R.id.tvErrorMessage) as TextView
            tv.text = message
        }
    }

    override fun onShowProgressBar() {
        super.onShowProgressBar()
        onShowLoading("Please wiat......")
    }

    override fun onLoadedFailure(error: Throwable?) {
        super.onLoadedFailure(error)
        // Uses the errorMessage text supplied by the base class rather than the throwable.
        onError(errorMessage)
    }

    fun showErrorPage(show: Boolean) {
        if (show) {
            recyclerView!!.visibility = View.GONE
            llErrorLayout!!.visibility = View.VISIBLE
        } else {
            recyclerView!!.visibility = View.VISIBLE
            // findViewById also matches the view itself, so this resolves to llErrorLayout.
            llErrorLayout!!.findViewById<View>(R.id.lLayoutErrorView).visibility = View.GONE
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        setParam()
    }

    fun onSetData(responseModel: FarmerTechniquesResponseModel) {
        showErrorPage(false)
        setTitleMessageBackArrow(Utils.isEmpty(responseModel.title))
        // Looks the views up again from root instead of using the fields set in setUp.
        val recyclerViews = root!!.findViewById<View>(R.id.recycler_view) as EmptyRecyclerView
        val emptyView: LinearLayout = root!!.findViewById<View>(R.id.lLayoutErrorView) as LinearLayout
        baseAdapter = BaseAdapter(
            baseActivity,
            responseModel.farmerGuidelines,
            this@FarmerTechniquesFragment,
            FarmerTechniquesViewHolder::class.java,
            R.layout.item_farmer_techniqus
        )
        Utils.recyclerView(recyclerViews, baseActivity, true)
        // The error layout doubles as the EmptyRecyclerView's empty view.
        recyclerViews.setEmptyView(emptyView)
        recyclerViews.adapter = baseAdapter
        baseAdapter!!.notifyDataSetChanged()
    }

    override fun onBind(holder: FarmerTechniquesViewHolder, position: Int) {
        Utils.setImageWithGlide(
            baseActivity,
            baseAdapter!!.getItem(position).imageUrl, holder.card_view_image
        )
        holder.tvInfo.text = Utils.isEmpty(baseAdapter!!.getItem(position).title)
        // The listener captures the position at bind time and reads the item again on each tap.
        holder.view.setOnClickListener {
            this.startActivity(
                onNext(
                    baseActivity,
                    Utils.isEmpty(baseAdapter!!.getItem(position).title),
                    Utils.isEmpty(baseAdapter!!.getItem(position).webUrl)
                )
            )
        }
    }

    private fun onNext(context: Context, name: String, web: String): Intent {
        // The TAG extra carries Command.FARMER_STORY. The bundle carries the title under NAME and
        // the web URL under BUS_URL.
        return Intent(context, MyAccount::class.java).putExtra("TAG", Command.FARMER_STORY)
            .putExtras(Bundle().apply {
                putString(Constant.NAME, Utils.isEmpty(name))
                putString(Constant.BUS_URL, Utils.isEmpty(web))
            })
    }

    companion object {
        fun newInstance(): FarmerTechniquesFragment {
            return FarmerTechniquesFragment()
        }
    }
}
