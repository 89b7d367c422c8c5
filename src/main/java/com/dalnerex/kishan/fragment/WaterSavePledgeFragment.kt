/*
 * Shows the user's water-saving pledge badge, obtains or replaces their profile photo, and shares
 * the badge screen as an image. Setup either asks WaterSavePresenter for the badge at once or
 * first opens the image picker, depending on the application's pledgeInfo.profileCheck flag. A
 * picked photo comes back through onActivityResult and is uploaded with the user id. The
 * presenter's reply lands in onLoadedSuccess, which fills in the badge number and circular profile
 * image. Sharing renders contView to a JPEG in external storage and hands it to a chooser through
 * a FileProvider URI.
 */
package com.dalnerex.kishan.fragment

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.features.ReturnMode
import com.dalnerex.kishan.R
import com.dalnerex.kishan.base.BaseFragment
import com.dalnerex.kishan.model.waterReport.CongratulationResponse
import com.dalnerex.kishan.presenter.WaterSavePresenter
import com.dalnerex.kishan.utils.Command
import com.dalnerex.kishan.utils.Constant
import com.dalnerex.kishan.utils.Utils
import com.nabinbhandari.android.permissions.PermissionHandler

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.HashMap

import androidx.core.os.bundleOf

class WaterSavePledgeFragment : BaseFragment() {

    val SECOND_PIC_REQ = 1313

    companion object {
        fun newInstance(): WaterSavePledgeFragment {
            return WaterSavePledgeFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_save_pledge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp(view)
    }

    override fun setUp(view: View?) {
        onSwipeRefreshLayout().isEnabled = false
        setTitleMessageBackArrow("जलाग्रही बैज")
        // A null anywhere in this chain counts as not true, so the picker opens straight away
        // instead of fetching the badge.
        if (baseActivity?.kisanApplication?.pledgeInfo?.profileCheck == true)
            setParam()
        else
            goToCamera()
        view?.let {
            it.findViewById<AppCompatImageView>(R.id.ivProfile)?.setOnClickListener {
                goToCamera()
            }
            // The pledge button's visibility and click action are set only when arguments were
            // supplied; without arguments it keeps the layout's default visibility.
            arguments?.let {
                var show = it.getBoolean(Constant.SHOW_BUTTON_PLEDGE)
                view.findViewById<AppCompatTextView>(R.id.tvPledge).visibility = if (!show) {
                    View.GONE
                } else {
                    View.VISIBLE

                }
                view.findViewById<AppCompatTextView>(R.id.tvPledge).setOnClickListener {
                    populateFragment(Command.WATER_PLEDGE, bundleOf(Pair(Constant.SHOW_BUTTON_PLEDGE, true)), true)
                }
            }
            view.findViewById<View>(R.id.viewShared).setOnClickListener {
                // Storage permissions must be granted before createImage writes the JPEG; contView
                // is looked up from the root view, not from this fragment's view.
                com.nabinbhandari.android.permissions.Permissions.check(baseActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                        null, null, object : PermissionHandler() {
                    override fun onGranted() {
                        createImage(getBitmapRootView(view.rootView.findViewById(R.id.contView)))
                    }
                })
            }
        }

    }

    // Uploads the picked photo when given, otherwise only sends the user id
    private fun setParam(fileUrl: Uri? = null) {
        // A new presenter is made on each call; the non-null assertion throws if the fragment is
        // no longer attached to an activity.
        val presenter = WaterSavePresenter(baseActivity!!, this)
        val params = HashMap<String, String>()
        params[Constant.USER_ID] = baseActivity.kisanApplication!!.loginUserId
        if (fileUrl != null) {
            // The path is read back from the file URI built in onActivityResult, then sent as a
            // multipart part named images under the file's own name.
            val file = File(fileUrl.path)
            val requestBody = RequestBody.create(MediaType.parse("*/*"), file)
            val requestImage = MultipartBody.Part.createFormData("images", file.name, requestBody)
            presenter.onHashMapImage(params, requestBody, requestImage)
        } else {
            presenter.onHashMap(params, 0)
        }
    }

    /**
     * The badge number and profile URL both pass through Utils.isEmpty before use, and the profile
     * image is loaded as a circle into ivProfile through Glide.
     */
    fun setDate(response: CongratulationResponse) {
        view?.let {
            it.findViewById<AppCompatTextView>(R.id.tvBatchNumber)?.text = Utils.isEmpty(response.badgeNumber)
            Utils.setImageCircularGlide(baseActivity, Utils.isEmpty(response.profileUrl), it.findViewById<AppCompatImageView>(R.id.ivProfile))
            it.findViewById<AppCompatTextView>(R.id.tvBatchNumber)?.text = Utils.isEmpty(response.badgeNumber)
        }
    }

    override fun onLoadedSuccess(o: Any?) {
        super.onLoadedSuccess(o)
        // Responses of any other type are ignored; a false status sends the server message to
        // onError.
        if (o is CongratulationResponse) {
            if (o.status) {
                setDate(o)
            } else {
                onError(o.message)
            }
        }
    }


    override fun onError(message: String?) {

    }

    private fun goToCamera() {
        // Every requested permission must be granted before the picker opens; single() limits the
        // choice to one image, and the picker is started with request code 0.
        com.nabinbhandari.android.permissions.Permissions.check(baseActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), null, null, object : PermissionHandler() {
            override fun onGranted() {
                ImagePicker.create(this@WaterSavePledgeFragment)
                        .returnMode(ReturnMode.ALL)
                        .folderMode(true)
                        .single()
                        .toolbarFolderTitle(baseActivity.getString(R.string.app_name))
                        .toolbarImageTitle("Tap to select")
                        .toolbarDoneButtonText("DONE")
                        .theme(R.style.AppTheme)
                        .start(0)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null) {
            com.esafirm.imagepicker.features.ImagePicker.getFirstImageOrNull(data)?.let {
                it.path?.let {
                    val fileUrl = Uri.parse("file:///$it")
                    setParam(fileUrl)
                }


            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onLoadedFailure(error: Throwable?) {
        super.onLoadedFailure(error)
    }

    override fun onShowLoading(message: String?) {
        super.onShowLoading(message)
    }

    private fun shareImage(file: File) {
        // The authority, the package name plus .provider, must match a FileProvider declared for
        // the app, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(baseActivity!!, baseActivity!!.packageName + ".provider", file)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_TEXT, baseActivity.getString(R.string.download_link))
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        try {
            // The chooser lets the user pick the target app; if no activity can handle the send
            // intent, a toast is shown instead.
            startActivity(Intent.createChooser(intent, baseActivity.getString(R.string.app_name)))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(baseActivity, "No App Available", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Enabling the drawing cache lets drawingCache return the view as it is currently drawn; the
     * cache stays enabled afterwards.
     */
    fun getBitmapRootView(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        return view.drawingCache
    }

    fun createImage(bmp: Bitmap) {
        val bytes = ByteArrayOutputStream()
        // The bitmap is compressed to JPEG at quality 40 out of 100, keeping the shared file
        // small.
        bmp.compress(Bitmap.CompressFormat.JPEG, 40, bytes)
        // A fixed file name is reused for every share, so each share overwrites the previous
        // image; createNewFile returns false when the file exists, and FileOutputStream then
        // truncates it.
        val f = File(Environment.getExternalStorageDirectory().toString() + "/DkSharedImage.jpg")
        try {
            f.createNewFile()
            FileOutputStream(f).use { fo -> fo.write(bytes.toByteArray()) }
            shareImage(f)

        } catch (e: Exception) {
            // Any failure while writing is only printed, and in that case no share intent is sent.
            e.printStackTrace()
        }
    }
}
