/*
 * Shows a grid of water-related items fetched for the logged-in user, plus an optional tappable
 * banner driven by pledge info. setUp disables swipe refresh, sets a title and calls setParam,
 * which builds a WaterPresenter and sends it a map holding the user id. The presenter answers
 * through onLoadedSuccess or onLoadedFailure. A WaterResponse goes to onSetData, which builds a
 * BaseAdapter with this fragment as bind listener, so onBind fills each row, and then passes the
 * pledge info to setPledgeInfo. onError and showErrorPage switch between the grid and an error
 * view whose retry text sends the request again.
 */
package com.dalnerex.kishan.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnerex.kishan.R
import com.dalnerex.kishan.adapter.BaseAdapter
import com.dalnerex.kishan.base.BaseFragment
import com.dalnerex.kishan.base.MvpPresenter
import com.dalnerex.kishan.base.MyAccount
import com.dalnerex.kishan.model.waterReport.PledgeInfo
import com.dalnerex.kishan.model.waterReport.WaterInfo
import com.dalnerex.kishan.model.waterReport.WaterResponse
import com.dalnerex.kishan.presenter.WaterPresenter
import com.dalnerex.kishan.utils.Command
import com.dalnerex.kishan.utils.Constant
import com.dalnerex.kishan.utils.Utils
import com.dalnerex.kishan.viewHolder.FarmerInfoViewHolder

class WaterFragment : BaseFragment(), BaseAdapter.BindAdapterListener<FarmerInfoViewHolder> {

    /**
     * Rebuilt on every load that has items; onBind and onError read it, and it stays null until
     * the first such load.
     */
    private var baseAdapter: BaseAdapter<WaterInfo, FarmerInfoViewHolder>? = null
    private var presenter: MvpPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_water, container, false)
        setUp(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setUp(view: View?) {
        // The !! throws if the base class returns no layout; reloading goes through onRefresh or
        // the retry text instead of a swipe.
        onSwipeRefreshLayout()!!.isEnabled = false
        setTitleMessageBackArrow("\u091c\u0932 \u0936\u0915\u094d\u0924\u093f \u0905\u092d\u093f\u092f\u093e\u0928")
        setParam()
    }

    /**
     * A non-empty waterInfo list fills the grid and applies pledge info, while a null or empty
     * list shows only the error page and leaves pledge info untouched.
     */
    fun onSetData(responseModel: WaterResponse) {
        setTitleMessageBackArrow(Utils.isEmpty(responseModel.title))
        if (responseModel.waterInfo != null && responseModel.waterInfo.size > 0) {
            showErrorPage(false)
            view?.findViewById<RecyclerView?>(R.id.recycler_view)?.let { it ->
                baseAdapter = BaseAdapter(baseActivity, responseModel.waterInfo, this, FarmerInfoViewHolder::class.java, R.layout.item_farmer_info)
                Utils.recyclerViewGrid(it, baseActivity, 2, true)
                it.adapter = baseAdapter
                baseAdapter!!.notifyDataSetChanged()
            }
            setPledgeInfo(responseModel.pledgeInfo)

        } else {
            showErrorPage(true)
        }
    }

    /**
     * Each call builds a new presenter; it runs from setUp, onRefresh and the retry click, and the
     * !! on kisanApplication throws if it is null.
     */
    private fun setParam() {
        presenter = WaterPresenter(baseActivity, this)
        val hashMap = HashMap<String, String>()
        hashMap[Constant.USER_ID] = baseActivity.kisanApplication!!.loginUserId
        presenter!!.onHashMap(hashMap, 0)
    }

    override fun onRefresh() {
        super.onRefresh()
        setParam()
    }


    override fun onLoadedSuccess(data: Any?) {
        super.onLoadedSuccess(data)

        // Other data types are ignored; a false status shows its message first and the response
        // still goes through onSetData, so items that come with a false status are still shown.
        if (data is WaterResponse) {
            if (!data.status) onError(data.message)
            onSetData(data)
        }
    }

    override fun onLoadedFailure(error: Throwable?) {
        super.onLoadedFailure(error)
        onError(errorMessage)
    }

    override fun onShowLoading(message: String?) {
        super.onShowLoading(message)
    }

    /**
     * The error page is forced only when there is no adapter or it is empty, so rows already shown
     * stay visible and just the message and retry listener change.
     */
    override fun onError(message: String) {
        if (baseAdapter == null || baseAdapter!!.itemCount == 0) {
            showErrorPage(true)
        }
        view?.findViewById<TextView?>(R.id.tvErrorMessage)?.let {
            it.text = message
        }
        view?.findViewById<TextView?>(R.id.tvRetry)?.let {
            it.setOnClickListener({
                setParam()
            })
        }
    }

    /**
     * Both lookups are null-safe, so calls after the view is gone do nothing.
     */
    private fun showErrorPage(show: Boolean) {
        view?.findViewById<RecyclerView?>(R.id.recycler_view)?.let {
            it.visibility = if (show) View.GONE else View.VISIBLE
        }
        view?.findViewById<LinearLayout?>(R.id.lLayoutErrorView)?.let {
            it.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * A non-empty imageUrl caches the info on the application object, where WaterPledgeFragment
     * reads it, and shows and wires the banner; a null or empty URL hides the banner.
     */
    fun setPledgeInfo(response: PledgeInfo) {
        if (!TextUtils.isEmpty(response.imageUrl)) {
            baseActivity?.kisanApplication?.setPledgeInfo(response)
            view?.findViewById<ImageView?>(R.id.ivBottomImage)?.let {
                it.visibility = View.VISIBLE;
            }
            Utils.setImageWithFITXYGlide(baseActivity, response?.imageUrl ?: "", view?.findViewById(R.id.ivBottomImage))
            view?.findViewById<ImageView?>(R.id.ivBottomImage)?.let {
                it.setOnClickListener {
                    // waterPledge true opens WATER_SAVE_PLEDGE with SHOW_BUTTON_PLEDGE true, which
                    // in WaterPledgeFragment hides the checkbox and pledge image; otherwise
                    // MyAccount opens with the WATER_PLEDGE tag.
                    if (response.waterPledge) {
                        populateFragment(Command.WATER_SAVE_PLEDGE, Bundle().apply {
                            putBoolean(Constant.SHOW_BUTTON_PLEDGE, true);
                        }, true)
                    } else {
                        startActivity(Intent(baseActivity, MyAccount::class.java).putExtra("TAG", Command.WATER_PLEDGE))
                    }
                }
            }

        } else {
            view?.findViewById<ImageView?>(R.id.ivBottomImage)?.let {
                it.visibility = View.GONE;
            }
        }
    }

    companion object {
        fun newInstance(): WaterFragment {
            return WaterFragment()
        }
    }

    override fun onBind(holder: FarmerInfoViewHolder, pos: Int) {
        // info is null if the adapter is unset, and the click then sends a null parcelable.
        val info = baseAdapter?.getItem(pos)
        holder.tvInfo.text = Utils.isEmpty(info?.title)
        Utils.setImageWithGlide(context, info?.imageUrl, holder.ivProfile)
        holder.tvCount.visibility = View.GONE
        holder.view.setOnClickListener {
            startActivity(Intent(baseActivity, MyAccount::class.java).putExtra("TAG", Command.WATER_DETAILS).putExtras(Bundle().apply { putParcelable(Constant.WATER_PLEDGE, info) }))
        }
    }

}
