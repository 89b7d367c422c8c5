/*
 * Looks up the llSupport layout once per row so an adapter can reach it while binding without
 * searching the view again.
 */
package com.dalnerex.kishan.viewHolder

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.dalnerex.kishan.R

class CallSupportViewHolder(view: View, context: Context) : RecyclerView.ViewHolder(view) {

    var llsupport = view.findViewById<LinearLayout>(R.id.llSupport)
}
