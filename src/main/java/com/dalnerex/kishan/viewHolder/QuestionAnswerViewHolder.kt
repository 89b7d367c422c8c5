package com.dalnerex.kishan.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnerex.kishan.R

/**
 * Row holder for one question: tvTitle is the question, tvSubTitle the answer and ivArrow the
 * expand/collapse arrow.
 */
class QuestionAnswerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var tvTitle = view.findViewById<TextView>(R.id.tvTitle)
    var tvSubTitle = view.findViewById<TextView>(R.id.tvSubTitle)
    var ivArrow = view.findViewById<ImageView>(R.id.ivArrow)
}
