/*
 * Row holder whose image and info text views are looked up by id once, when the holder is created,
 * and reused on every bind.
 */
package com.dalnerex.kishan.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnerex.kishan.R

class FarmerTechniquesViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    var card_view_image = view.findViewById<ImageView>(R.id.card_view_image)
    var tvInfo = view.findViewById<TextView>(R.id.tvInfo)
}
