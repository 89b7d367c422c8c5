/*
 * Caches the llEditProfile layout of a row; the !! makes construction throw at once if the
 * inflated layout lacks that id.
 */
package com.dalnerex.kishan.viewHolder

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.dalnerex.kishan.R

class EditProfileViewHolder (view : View, context : Context): RecyclerView.ViewHolder(view) {

    val llEditProfile: LinearLayout = view.findViewById<LinearLayout>(R.id.llEditProfile)!!
}
