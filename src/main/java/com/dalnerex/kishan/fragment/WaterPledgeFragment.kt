/*
 * Shows a pledge screen whose title and message come from pledge info cached on the application
 * object, with an image that starts or stops a bundled audio clip and a checkbox that unlocks an
 * image leading to the save-pledge screen. setUp runs from onCreateView and creates the player,
 * which onPause stops and onDestroyView releases. The SHOW_BUTTON_PLEDGE argument decides whether
 * the checkbox and that image are shown.
 */
package com.dalnerex.kishan.fragment

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.dalnerex.kishan.R
import com.dalnerex.kishan.base.BaseFragment
import com.dalnerex.kishan.model.waterReport.PledgeInfo
import com.dalnerex.kishan.presenter.WaterSavePresenter
import com.dalnerex.kishan.utils.Command
import com.dalnerex.kishan.utils.Constant

class WaterPledgeFragment : BaseFragment(){

    /**
     * Assigned in setUp only when the view is non-null; onPause and onDestroyView read it
     * unguarded, so setUp must have run.
     */
    lateinit var player : MediaPlayer
    private var presenter: WaterSavePresenter? = null
    var pledgeInfo : PledgeInfo ? =null
    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_pledge, container, false)
        setUp(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setUp(view: View?) {
        view?.let {
            // Filled by WaterFragment.setPledgeInfo; when absent, the title and message fall back
            // to empty text.
            pledgeInfo = baseActivity?.kisanApplication?.pledgeInfo
            setTitleMessageBackArrow(pledgeInfo?.screenTitle?:"")
            it.findViewById<AppCompatTextView>(R.id.tvMessage).setText(pledgeInfo?.message?:"")
            // This first player is only checked by isPlaying until the first play replaces it.
            player = MediaPlayer.create(baseActivity, R.raw.pledge)
            it.findViewById<AppCompatImageView>(R.id.ivAudio).setOnClickListener {v ->
                if(player.isPlaying){
                    player.stop()
                    v.findViewById<AppCompatImageView>(R.id.ivAudio).setImageResource(R.drawable.ic_audio_stop_dw)
                }else {
                    // A stopped MediaPlayer cannot start again without being prepared, so each
                    // play releases the old player and creates a fresh one from the raw resource.
                    player.release()
                    player = MediaPlayer.create(baseActivity, R.raw.pledge)
                    player.start()
                    v.findViewById<AppCompatImageView>(R.id.ivAudio).setImageResource(R.drawable.ic_audio_start_dw)
                }
            }
            // True hides both views, while false or a missing key shows them; without arguments
            // the layout's own visibility stays.
            arguments?.let { args ->
                val showPledgeBtn = args.getBoolean(Constant.SHOW_BUTTON_PLEDGE);
                it.findViewById<AppCompatCheckBox>(R.id.pledgeCheckBoax).visibility=if(showPledgeBtn) View.GONE else View.VISIBLE
                it.findViewById<AppCompatImageView>(R.id.ivImagePladge).visibility=if(showPledgeBtn) View.GONE else View.VISIBLE
            }

            // Checking turns the image green and makes it open WATER_SAVE_PLEDGE with
            // SHOW_BUTTON_PLEDGE false, so that screen shows the checkbox again; unchecking
            // removes the listener and greys the image.
            it.findViewById<AppCompatCheckBox>(R.id.pledgeCheckBoax).setOnCheckedChangeListener({ buttonView, isChecked ->
                if(isChecked) {
                    it.findViewById<AppCompatImageView>(R.id.ivImagePladge).setImageResource(R.drawable.ic_camera_back_green)
                    it.findViewById<AppCompatImageView>(R.id.ivImagePladge).setOnClickListener {
                        populateFragment(Command.WATER_SAVE_PLEDGE,Bundle().apply { putBoolean(Constant.SHOW_BUTTON_PLEDGE,false)},false)
                    }
                } else {
                   it.findViewById<AppCompatImageView>(R.id.ivImagePladge).setOnClickListener(null);
                    it.findViewById<AppCompatImageView>(R.id.ivImagePladge).setImageResource(R.drawable.ic_camera_back_gray)
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        // Stop without release resets the icon, and the next tap releases this player and creates
        // a fresh one.
        if(player.isPlaying){
            player.stop()
            view?.findViewById<AppCompatImageView>(R.id.ivAudio)?.let {
                it.setImageResource(R.drawable.ic_audio_stop_dw)
            }

        }
    }

    override fun onDestroyView() {
        // Released before super so the clip ends while the fragment still holds it.
        player.release()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): WaterPledgeFragment {
            return WaterPledgeFragment()
        }
    }

}
