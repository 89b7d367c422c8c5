/*
 * Holds the ivBurning image of a list row so an adapter can set it while binding without searching
 * the view again.
 */
package com.dalnerex.kishan.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.dalnerex.kishan.R

class BurningViewHolder(internal var view: View, context: Context) : RecyclerView.ViewHolder(view) {

    var ivBurning = view.findViewById<ImageView>(R.id.ivBurning)
}
