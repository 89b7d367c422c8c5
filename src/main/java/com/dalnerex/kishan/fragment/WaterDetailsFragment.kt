/*
 * Shows one water report item passed in through the fragment arguments: its title, an optional
 * image, its message, and a button that opens the BURNING_REPORT screen with the item's id. The
 * WaterInfo parcelable must be stored under Constant.WATER_PLEDGE before the fragment is shown. If
 * it is missing, the image is hidden and the title and message get null.
 */
package com.dalnerex.kishan.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf

import com.dalnerex.kishan.R
import com.dalnerex.kishan.base.BaseFragment
import com.dalnerex.kishan.model.waterReport.WaterInfo
import com.dalnerex.kishan.utils.Command
import com.dalnerex.kishan.utils.Constant
import com.dalnerex.kishan.utils.Utils

class WaterDetailsFragment : BaseFragment() {

    companion object {
        fun newInstance(): WaterDetailsFragment {
            return WaterDetailsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_water_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp(view)
    }

    @SuppressLint("SetTextI18n")
    override fun setUp(view: View?) {

        view?.let {

            // A null bundle or a missing key leaves response null, and every later use goes
            // through safe calls.
            val response = arguments?.getParcelable<WaterInfo>(Constant.WATER_PLEDGE)

            setTitleMessageBackArrow(response?.screenTitle)

            // TextUtils.isEmpty treats null as empty, so the image is hidden both for a missing
            // item and for an empty URL.
            if (!TextUtils.isEmpty(response?.imageFullUrl)) {
                it.findViewById<ImageView>(R.id.imView).visibility = View.VISIBLE
                Utils.setImageWithFITXYGlide(baseActivity, response?.imageFullUrl, it.findViewById(R.id.imView))
            } else {
                it.findViewById<ImageView>(R.id.imView).visibility = View.GONE
            }

            it.findViewById<TextView>(R.id.tvMessage).text = response?.message

            // The nullable String equals extension returns false for a null id, so only the exact
            // id "4" gets the extra complaint label.
            if (response?.id.equals("4", false)) {
                it.findViewById<Button>(R.id.btNext).text = "अपने विचार साझा करें / " + baseActivity.getString(R.string.complaint)
            } else {
                it.findViewById<Button>(R.id.btNext).text = "अपने विचार साझा करें"
            }

            it.findViewById<Button>(R.id.btNext).setOnClickListener {
                // response is captured by the listener, so the id sent is the one read from the
                // arguments at setup.
                populateFragment(Command.BURNING_REPORT, bundleOf(Constant.ID to Utils.isEmpty(response?.id)), true)
            }
        }


    }
}
