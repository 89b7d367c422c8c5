/*
 * Shows a list of question-and-answer items for the logged-in user as an accordion in which at
 * most one row shows its description. setUp finds the views and calls setParam, which asks a
 * QuestionAnswerPresenter for data keyed by the user id. The presenter reports back through
 * onLoadedSuccess or onLoadedFailure, which lead to onSetData or onError. The root view set in
 * onCreateView must exist before any other method here runs.
 */
package com.dalnerex.kishan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dalnerex.kishan.R
import com.dalnerex.kishan.adapter.BaseAdapter
import com.dalnerex.kishan.base.BaseFragment
import com.dalnerex.kishan.model.questionAnswer.QuestionAnswer
import com.dalnerex.kishan.model.questionAnswer.QuestionAnswerResponseModel
import com.dalnerex.kishan.presenter.QuestionAnswerPresenter
import com.dalnerex.kishan.utils.Constant
import com.dalnerex.kishan.utils.Utils
import com.dalnerex.kishan.viewHolder.QuestionAnswerViewHolder
import com.dalnerex.kishan.widget.EmptyRecyclerView

class QuestionFragment : BaseFragment(), BaseAdapter.BindAdapterListener<QuestionAnswerViewHolder> {

    var recyclerView: EmptyRecyclerView? = null

    var llErrorLayout: LinearLayout? = null
    private var root: View? = null
    private var baseAdapter: BaseAdapter<QuestionAnswer, QuestionAnswerViewHolder>? = null
    private var presenter: QuestionAnswerPresenter? = null
    /**
     * Position of the one row that shows its description; it starts at 0 so the first row opens
     * expanded, and -1 means every row is collapsed.
     */
    var mExpandedPosition = 0

    companion object {
        fun newInstance(): QuestionFragment {
            return QuestionFragment()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept in root because setUp, onError and onSetData look up views through it rather than
        // through the view argument.
        root = inflater.inflate(R.layout.include__normal_recyclerview_error_layout, container,false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = root!!.findViewById(R.id.recycler_view)
        setUp(view)
    }

    override fun setUp(view: View?) {
        recyclerView = root!!.findViewById(R.id.recycler_view)
        llErrorLayout = root!!.findViewById(R.id.lLayoutErrorView)

        setTitleMessageBackArrow(baseActivity.getString(R.string.question_answer_title))
        onSwipeRefreshLayout()!!.isEnabled = true
        onClickAction();
        setParam();
    }

    fun setParam() {
        // A new presenter is built on every call, so each pull-to-refresh through onRefresh makes
        // a new one bound to this fragment.
        presenter = QuestionAnswerPresenter(baseActivity!!, this)
        val mapParameters = HashMap<String, String>()
        mapParameters[Constant.USER_ID] = baseActivity!!.kisanApplication!!.getLoginUserId()!!

        presenter!!.onHashMap(mapParameters,0)
    }


    override fun onLoadedSuccess(data: Any?) {
        super.onLoadedSuccess(data)
        if (data is QuestionAnswerResponseModel) {
            // A false status still falls through to onSetData, so the message is written and then
            // the list is bound from the same response, which hides the error layout again.
            if (!data.status) {
                onError(data.message)
            }
            onSetData(data)
        }
    }

    override fun onError(message: String) {
        super.onError(message)
        // The full error page replaces the list only before any data has been bound; once an
        // adapter exists, a later failure leaves the current rows visible.
        if (baseAdapter == null) {
            showErrorPage(true)
        }
        if (root!!.findViewById<TextView>(R.id.tvErrorMessage) != null) {
            var tvErrorMessage: TextView = root!!.findViewById(R.id.tvErrorMessage);
            tvErrorMessage.text = message
        }
    }

    override fun onShowProgressBar() {
        super.onShowProgressBar()
        onShowLoading("Please wiat......")
    }

    override fun onLoadedFailure(error: Throwable?) {
        super.onLoadedFailure(error)
        onError(errorMessage)
    }

    fun showErrorPage(show: Boolean) {
        if (show) {
            recyclerView!!.visibility = View.GONE
            llErrorLayout!!.visibility = View.VISIBLE
        } else {
            recyclerView!!.visibility = View.VISIBLE
            // llErrorLayout itself has the id lLayoutErrorView, and findViewById on a view matches
            // that view itself, so this hides the same layout.
            val lLayoutErrorView = llErrorLayout!!.findViewById<LinearLayout>(R.id.lLayoutErrorView)
            lLayoutErrorView.visibility = View.GONE
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        setParam()
    }

    fun onSetData(responseModel: QuestionAnswerResponseModel) {
        showErrorPage(false)
        val lLayoutErrorView = root!!.findViewById<LinearLayout>(R.id.lLayoutErrorView)

        // A new adapter is made for each response, so the list shows the latest load; onBind reads
        // items back through this same instance.
        baseAdapter = BaseAdapter(baseActivity!!,
                responseModel.questionAnswer,
                this,
                QuestionAnswerViewHolder::class.java,
                R.layout.item_question_answer)
        Utils.recyclerView(recyclerView, baseActivity!!, true)
        // The error layout also serves as the list's empty view.
        recyclerView!!.setEmptyView(lLayoutErrorView)
        recyclerView!!.adapter = baseAdapter
        baseAdapter!!.notifyDataSetChanged()
    }

    override fun onBind(holder: QuestionAnswerViewHolder, position: Int) {
        // isExpanded is captured when the row is bound, so the click listener uses the state from
        // bind time; notifyDataSetChanged rebinds every row and refreshes it.
        val isExpanded = position == mExpandedPosition

        holder.tvSubTitle.visibility = if (isExpanded) View.VISIBLE else View.GONE
        holder.tvTitle.text = Utils.isEmpty(baseAdapter!!.getItem(position).title)

        holder.ivArrow.setImageDrawable(if (isExpanded) baseActivity!!.resources.getDrawable(R.drawable.ic_up_arrow_dw) else baseActivity!!.resources.getDrawable(R.drawable.ic_down_arrow_dw))

        holder.tvSubTitle.text = Utils.isEmpty(baseAdapter!!.getItem(position).description)


        holder.itemView.setOnClickListener {
            // Example: with row 0 open, tapping row 2 sets 2 and the rebind closes row 0; tapping
            // row 2 again sets -1 and closes all rows.
            mExpandedPosition = if (isExpanded) -1 else position
            baseAdapter!!.notifyDataSetChanged()
        }
    }


}
