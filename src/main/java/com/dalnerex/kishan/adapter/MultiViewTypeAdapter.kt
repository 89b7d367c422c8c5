/*
 * Generic RecyclerView adapter whose views and binding come entirely from a listener. Each row's
 * view type is read from its ViewHolderModel and passed to onCreateHolder. onBind then receives
 * the model at that position together with the holder.
 */
package com.dalnerex.kishan.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalnerex.kishan.model.ViewHolderModel

import java.util.ArrayList

class MultiViewTypeAdapter(private val dataSet: ArrayList<ViewHolderModel>,
                           private val mListener: BindAdapterListener, internal var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface BindAdapterListener {
        fun onBind(viewHolderModel: ViewHolderModel, viewHolder: RecyclerView.ViewHolder, position: Int)
        fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return mListener.onCreateHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, listPosition: Int) {
        mListener.onBind(dataSet[listPosition], holder, listPosition)
    }

    override fun getItemViewType(position: Int): Int {
        // Types come from the data, so onCreateHolder must handle every viewType value that
        // appears in dataSet.
        return dataSet[position].viewType
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }
}
