/*
 * Binds one farmer achievement to a row and opens that farmer's story when the row is tapped. bind
 * fills the image and four text fields from the model, passing each text through Utils.isEmpty,
 * then registers a click listener. The listener builds its intent with onNext, which targets
 * MyAccount with TAG set to FARMER_STORY. The name and web URL go in a bundle under Constant.NAME
 * and Constant.BUS_URL.
 */
package com.dalnerex.kishan.viewHolder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.dalnerex.kishan.R
import com.dalnerex.kishan.base.MyAccount
import com.dalnerex.kishan.model.farmerAchievement.FarmerAchievement
import com.dalnerex.kishan.utils.Command
import com.dalnerex.kishan.utils.Constant
import com.dalnerex.kishan.utils.Utils

class FarmerAchievementViewHolder (val view : View): RecyclerView.ViewHolder(view) {

    var llparent = view.findViewById<LinearLayout>(R.id.llParent)
    var card_view_image = view.findViewById<ImageView>(R.id.card_view_image)
    var tvName = view.findViewById<TextView>(R.id.tvName)
    var tvAchievement = view.findViewById<TextView>(R.id.tvAchievement)
    var tvAddress = view.findViewById<AppCompatTextView>(R.id.tvAddress)
    var tvInfo = view.findViewById<TextView>(R.id.tvInfo)

    fun bind(context: Context, response : FarmerAchievement) {

        Utils.setImageWithGlide(context,response.imageUrl, card_view_image)
        tvName.setText(Utils.isEmpty(response.name))
        tvAchievement.setText(Utils.isEmpty(response.achievement))
        tvAddress.setText(Utils.isEmpty(response.address))
        tvInfo.setText(Utils.isEmpty(response.description))

        // The listener captures this call's response, so a recycled row opens the story it was
        // last bound to; each bind replaces the previous listener.
        view.setOnClickListener {
            val name = Utils.isEmpty(response.name)
            val web = Utils.isEmpty(response.webUrl)

            context.startActivity(onNext(context,name,web))

        }
    }

    private fun onNext(context: Context,name: String, web: String) : Intent{
        // The target screen inside MyAccount is chosen only by the integer TAG extra.
        val intent =  Intent(context, MyAccount::class.java)
            .putExtra("TAG",Command.FARMER_STORY)

        val bundle = Bundle()
        bundle.putString(Constant.NAME,Utils.isEmpty(name))
        bundle.putString(Constant.BUS_URL,Utils.isEmpty(web))

        intent.putExtras(bundle)
        return intent
    }
}
