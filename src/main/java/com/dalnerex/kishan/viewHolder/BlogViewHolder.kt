/*
 * Shows a two-column grid of story tiles in a nested RecyclerView and routes taps to MyAccount
 * screens. onBindData must run first: it stores the list and context, builds a BaseAdapter with
 * this holder as bind listener and sets up the grid. BaseAdapter then calls onBind for each tile,
 * which fills a FarmerInfoViewHolder and wires its click to onNextActivity with the tile's
 * screenKey.
 */
package com.dalnerex.kishan.viewHolder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dalnerex.kishan.R
import com.dalnerex.kishan.adapter.BaseAdapter
import com.dalnerex.kishan.base.MyAccount
import com.dalnerex.kishan.model.dashbaord.StoryArray
import com.dalnerex.kishan.utils.Command
import com.dalnerex.kishan.utils.Constant
import com.dalnerex.kishan.utils.Utils

class BlogViewHolder(private val view: View) : RecyclerView.ViewHolder(view),
     BaseAdapter.BindAdapterListener<FarmerInfoViewHolder> {

    private var list: List<StoryArray>? = null
    private var context: Context? = null

    /**
     * Depends on list and context set by onBindData; the !! operators throw if this runs before
     * that call.
     */
    override fun onBind(holder: FarmerInfoViewHolder, position: Int) {
        holder.tvInfo.text = Utils.isEmpty(list!![position].title)
        Utils.setImageWithGlide(context, list!![position].storyUrl, holder.ivProfile)
        // The badge is hidden when the count is zero or negative, though its text is still set.
        holder.tvCount.visibility = if (list!![position].count > 0) View.VISIBLE else View.GONE
        holder.tvCount.text = list!![position].count.toString()
        holder.view.setOnClickListener {
            onNextActivity(Utils.isEmpty(list!![position].screenKey))
        }
    }

    fun onBindData(mContext: Context, data: List<StoryArray>?) {
        // Null or empty data returns early, leaving the earlier list, context and adapter in
        // place.
        data?.let {
            if (it.isNotEmpty()) {
                list = it
                context = mContext
                val adapter = BaseAdapter(
                    mContext,
                    it,
                    this, FarmerInfoViewHolder::class.java,
                    R.layout.item_farmer_info
                )
                // Grid layout is applied before the adapter is attached, with 2 columns per row.
                Utils.recyclerViewGrid(view.findViewById(R.id.rv), mContext, 2, true)
                view.findViewById<RecyclerView>(R.id.rv).apply {
                    setAdapter(adapter)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun onNextActivity(key: String) {
        // Keys outside these cases start nothing. TECH_STORY, SMART_STORY and SCHEME_STORY open
        // one shared FARMER_TECHNIQUES screen and are told apart by the key in the bundle under
        // Constant.KEY, while SUCC_STORY opens the FARMER_CARD screen.
        when (key) {
            Command.SUCC_STORY -> {
                context!!.startActivity(
                    Intent(context, MyAccount::class.java)
                        .putExtra("TAG", Command.FARMER_CARD)
                )
            }
            Command.TECH_STORY,
            Command.SMART_STORY, Command.SCHEME_STORY -> {
                val intent = Intent(context, MyAccount::class.java)
                val bundle = Bundle()
                bundle.putString(Constant.KEY, key)
                intent.putExtra("TAG", Command.FARMER_TECHNIQUES)
                    .putExtras(bundle)
                context!!.startActivity(intent)

            }
            Command.INSTRUMENT_STORY -> {
                context!!.startActivity(
                    Intent(context, MyAccount::class.java)
                        .putExtra("TAG", Command.FARMER_INSTRUMENT)
                )
            }
            Command.QA_STORY -> {
                context!!.startActivity(
                    Intent(context, MyAccount::class.java)
                        .putExtra("TAG", Command.QUESTION_ANSWER)
                )
            }
        }
    }
}
