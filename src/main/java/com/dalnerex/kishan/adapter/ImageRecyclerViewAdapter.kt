/*
 * Adapts a list of bitmaps to a RecyclerView and adds one extra footer row after the last bitmap.
 * The adapter only creates holders and picks the footer type. All binding goes to the listener,
 * which receives the raw position and must tell footer rows from image rows itself.
 */
package com.dalnerex.kishan.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalnerex.kishan.R
import com.dalnerex.kishan.viewHolder.BurningViewHolder
import com.dalnerex.kishan.viewHolder.ImageViewHolder

class ImageRecyclerViewAdapter(context: Context, val items: List<Bitmap>?, val listener: ImageRecyclerViewAdapterListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val FOOTER_VIEW = 1
    private var array: List<Bitmap>? = items
    private val mListener: ImageRecyclerViewAdapterListener?

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mListener != null) {
            mListener.onBind(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_image_list, parent, false)
        return if (viewType == FOOTER_VIEW) {
            BurningViewHolder(v, parent.context)
        } else ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_image_list, parent, false))
    }

    override fun getItemCount(): Int {
        // The extra 1 is the footer row, so a null or empty list still yields one row.
        return (if (items != null) items.size else 0) + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Add a footer
        return if (position == (array?.size ?: 0)) {
            FOOTER_VIEW
        } else super.getItemViewType(position)
    }

    interface ImageRecyclerViewAdapterListener {
        fun onBind(holder: RecyclerView.ViewHolder, position: Int)
    }

    init {
        mListener = listener
    }
}
