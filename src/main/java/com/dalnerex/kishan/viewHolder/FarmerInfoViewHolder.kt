/*
 * Holds the image, title and count badge views of one story tile. BlogViewHolder.onBind fills them
 * and hides tvCount when the count is not positive.
 */
package com.dalnerex.kishan.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnerex.kishan.R

class FarmerInfoViewHolder(internal var view : View): RecyclerView.ViewHolder(view) {

    var ivProfile = view.findViewById<ImageView>(R.id.ivProfile1)
    var tvInfo = view.findViewById<TextView>(R.id.tvInfo)
    var tvCount = view.findViewById<TextView>(R.id.tvCount)
}
