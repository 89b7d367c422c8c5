/*
 * Builds a burning report from a GPS-derived address, camera photos and a comment, and sends it as
 * a multipart request through BurningPresenter. A tap on the location icon passes a permission
 * check and creates a LocationUpdater, which calls back updateLocation to fill and reveal the
 * address. Photos go from the camera tile through goToCamera, invokeCamera and onActivityResult
 * into captureImage, which appends a compressed bitmap to listOfImages and a Uri to listOfUri.
 * Those two lists stay index-aligned so that onBind, deleteImages and the full-screen viewer can
 * share one position. Submitting runs validation, then uploadImage to build the parts, then
 * setParam, and a successful response clears the form.
 */
package com.dalnerex.kishan.fragment

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnerex.kishan.Gps.LocationUpdater
import com.dalnerex.kishan.Gps.UpdateLocation
import com.dalnerex.kishan.R
import com.dalnerex.kishan.adapter.ImageRecyclerViewAdapter
import com.dalnerex.kishan.base.BaseFragment
import com.dalnerex.kishan.model.BaseResponseModel
import com.dalnerex.kishan.presenter.BurningPresenter
import com.dalnerex.kishan.utils.Constant
import com.dalnerex.kishan.utils.ImageCompressor
import com.dalnerex.kishan.utils.Utils
import com.dalnerex.kishan.viewHolder.BurningViewHolder
import com.dalnerex.kishan.viewHolder.ImageViewHolder
import com.dalnerex.kishan.widget.EmptyRecyclerView
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.File

/**
 * Implements UpdateLocation to receive address fixes, and the adapter listener so that onBind here
 * decides how each tile in the image strip is drawn.
 */
class BurningReportFragment : BaseFragment(), UpdateLocation, ImageRecyclerViewAdapter.ImageRecyclerViewAdapterListener{

    var etComment: EditText? = null
    var tvAddress: TextView? = null
    var adapter: ImageRecyclerViewAdapter? = null
    private var recyclerView: EmptyRecyclerView? =  null
    private var root: View? = null
    /**
     * Request code checked in onActivityResult; results with any other code, or a cancelled
     * capture, are ignored.
     */
    private val CAMERA_CODE = 100
    /**
     * Path of the file the camera writes on newer SDKs; invokeCamera sets it and captureImage
     * reads it back, so it must stay unchanged between the two calls.
     */
    private var mImageFileLocation :String? = null
    /**
     * The adapter receives this same list in showImages, so adding or removing entries only needs
     * a notifyDataSetChanged.
     */
    private val listOfImages = ArrayList<Bitmap>()
    private var llError : LinearLayout? = null
    /**
     * Null until the first submit; uploadImage replaces it with a fresh list on every submit.
     */
    private var parts : ArrayList<MultipartBody.Part>? = null
    private var presenter : BurningPresenter? = null
    /**
     * Parallel to listOfImages: entry i is the Uri for bitmap i, and deleteImages removes the same
     * index from both.
     */
    private val listOfUri = ArrayList<Uri>()
    /**
     * Replaced on every granted location tap; stopped in hideView(false), in onDestroyView and
     * before each replacement.
     */
    var locationUpdater: LocationUpdater? = null

    companion object {
        fun newInstance(): BurningReportFragment {
            return BurningReportFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_burning_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp(view)
        onClickAction()
    }

    override fun setUp(view: View?) {
        setTitleMessage(baseActivity.getString(R.string.suggestion))
        root = view
        // Starts in the no-address state: pick icon shown, address text empty and hidden.
        hideView(true)
        root?.let {
            etComment = it.findViewById(R.id.etComment) as EditText?
            tvAddress = it.findViewById(R.id.tvAddress) as TextView?
            recyclerView = it.findViewById(R.id.recycler_view) as EmptyRecyclerView?
            llError = it.findViewById(R.id.lLayoutErrorView) as LinearLayout?
        }
        // Binds the adapter even when there are no photos, so the camera tile is available at
        // once.
        showImages(listOfImages)
    }

    private fun turnOnLocation() {
        baseActivity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * Only the YES button gets a listener, and it opens the system location settings; NO has a
     * null listener.
     */
    internal fun openPopUp(message: String) {
        Utils.onAlertDialog(
            baseActivity,
            "GPS Settings",
            Utils.getStringBlank(message),
            "NO",
            "YES",
            DialogInterface.OnClickListener { dialog, which -> turnOnLocation() },
            null,
            false
        )
    }

    /**
     * A null location or a null address string leaves the view as it was, and the loading
     * indicator stays up. Showing an address calls hideView(false), which also calls
     * stopGpsService.
     */
    override fun updateLocation(location: Location?) {
        location?.let {
            var addressString = Utils.getAddressString(baseActivity, it)
                addressString?.let {addressString ->
                    tvAddress?.let {
                        it.text = addressString
                        hideView(false)
                        baseActivity?.onHideLoading()
                    }
                }
        }
    }

    /**
     * Must run after uploadImage, because it hands the current parts to the presenter; the llNext
     * handler keeps that order.
     */
    private fun setParam() {
        val hashMap = HashMap<String, String>()
        presenter = BurningPresenter(baseActivity, this)
        // The !! throws if the application object is null.
        hashMap[Constant.USER_ID] = getBaseActivity().kisanApplication!!.loginUserId
        hashMap[Constant.COMMENT]= etComment?.text.toString()
        hashMap[Constant.ADDRESS]= tvAddress?.text.toString()
        val bundle = arguments
        bundle?.let {
            // An absent ID key gives an empty string; with no arguments bundle at all, the ID key
            // is left out of the map.
            hashMap[Constant.ID] = it.getString(Constant.ID) ?: ""
        }
        presenter?.onHashMapParamWithMultipart(hashMap, parts)
    }

    override fun onClickAction() {
        super.onClickAction()
        root?.findViewById<ImageView>(R.id.ivView)?.setOnClickListener {
            if (baseActivity != null) {
                // The outer check creates the updater; the inner check repeats the same permission
                // before the request starts.
                Permissions.check(baseActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), null, null, object : PermissionHandler() {
                    override fun onGranted() {
                        // A pending request from an earlier tap stops before the new one starts.
                        locationUpdater?.stopGpsService()
                        locationUpdater = LocationUpdater(baseActivity, this@BurningReportFragment)
                        Permissions.check(baseActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), null, null, object : PermissionHandler() {
                            override fun onGranted() {
                                if (locationUpdater != null) {
                                    // getLocation runs before the enabled check, so with GPS off
                                    // the request is still made and the popup offers settings.
                                    // With GPS on, loading shows until updateLocation hides it.
                                    locationUpdater?.getLocation()
                                    if (locationUpdater?.isLocationEnabled() == false) {
                                        openPopUp(baseActivity.getString(R.string.popup_gps))
                                    } else {
                                        onShowProgressBar()
                                    }
                                }
                            }
                        })
                    }
                })
            }
        }
        root?.findViewById<ImageView>(R.id.ivClose)
        // Discards the picked address and returns to the pick state, which also empties tvAddress.
        root?.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            hideView(true)
        }
        root?.findViewById<LinearLayout>(R.id.llNext)
        root?.findViewById<LinearLayout>(R.id.llNext)?.setOnClickListener{
            // uploadImage must come first so that setParam sends the parts just built.
            if (validation()){
                uploadImage()
                setParam()
            }
        }
    }

    override fun onShowProgressBar() {
        super.onShowProgressBar()
        onShowLoading("Please wiat......")
    }

    override fun onDestroyView() {
        locationUpdater?.stopGpsService()
        super.onDestroyView()
    }

    override fun onLoadedSuccess(response: Any?) {
        super.onLoadedSuccess(response)
        // Only a BaseResponseModel is acted on; any other response is ignored here.
        if (response is BaseResponseModel) {
            allClear(response.status)
        }
    }

    /**
     * A false status keeps the photos, comment and address, so the user can submit again.
     */
    fun allClear(status: Boolean) {
        if (status){
            listOfImages.clear()
            listOfUri.clear()
            adapter?.notifyDataSetChanged()
            etComment?.setText("")
            hideView(true)
        }

    }

    /**
     * Only the address is required; an empty comment and no photos still pass and give a request
     * with no image parts.
     */
    fun validation(): Boolean {
        if (TextUtils.isEmpty(tvAddress?.text)) {
            onError(baseActivity.getString(R.string.enter_address))
            return false
        }
        return true
    }

    private fun goToCamera() {
        Permissions.check(getBaseActivity(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), null, null, object : PermissionHandler(){
            override fun onGranted() {
                // The count is checked when permission is granted: with 0 to 3 photos the camera
                // opens, so a fourth photo is allowed; at size 4 the error message shows instead.
                if (listOfImages.size < 4)
                    invokeCamera()
                else {
                    onError("\u0905\u0927\u093f\u0915\u0924\u092e \u092a\u093e\u0901\u091a \u092b\u093c\u094b\u091f\u094b \u0915\u0940 \u0905\u0928\u0941\u092e\u0924\u093f \u0939\u0948")
                }
            }
        })

    }

    private fun invokeCamera() {
        // Older SDKs always write to one fixed file on external storage, so each capture
        // overwrites the last. Newer SDKs get a new file from ImageCompressor and share it through
        // a FileProvider content Uri whose authority (package name plus ".provider") must match
        // the provider declared in the manifest.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(Environment.getExternalStorageDirectory(), "myPhoto.jpg")))
            startActivityForResult(intent, CAMERA_CODE)
        } else {
            mImageFileLocation = ImageCompressor.createImageFile()
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            var file = FileProvider.getUriForFile(getBaseActivity(), getBaseActivity().packageName + ".provider", File(mImageFileLocation))
            intent.putExtra(MediaStore.EXTRA_OUTPUT, file)
            startActivityForResult(intent, CAMERA_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CAMERA_CODE && resultCode == Activity.RESULT_OK) {
            captureImage()
        }
    }

    /**
     * OutOfMemoryError is an Error, not an Exception, so it needs its own catch. A failure inside
     * compressBitmap happens before add, so neither list changes.
     */
    private fun captureImage() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val file = File(Environment.getExternalStorageDirectory(), "myPhoto.jpg")
                // If the camera did not write the file, nothing is added.
                if (file.exists()) {
                    listOfImages.add(ImageCompressor.compressBitmap(file.absolutePath))
                    showImages(listOfImages)
                    setUris()
                }
            } else {
                listOfImages.add(ImageCompressor.compressBitmap(mImageFileLocation))
                showImages(listOfImages)
                // Called after the bitmap is added, so the new Uri lands at the same index. The
                // Uri comes from ImageCompressor.getUri(), not from mImageFileLocation, so it is
                // whatever that helper last recorded.
                setUris()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (ex: OutOfMemoryError) {
            ex.printStackTrace()
        }
    }

    private fun setUris(){
        listOfUri.add(ImageCompressor.getUri())
    }

    /**
     * Builds a new adapter and horizontal layout on every call instead of notifying the old
     * adapter.
     */
    private fun showImages(listOfImages : ArrayList<Bitmap>){
        recyclerView?.setVisibility(View.VISIBLE)
        adapter = ImageRecyclerViewAdapter(baseActivity, listOfImages, this)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
            if (listOfImages.isNotEmpty()) {
            }
        }
    }

    /**
     * BurningViewHolder is the camera tile; every other holder indexes both lists by position.
     */
    override fun onBind(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BurningViewHolder) {
            holder.view.findViewById<ImageView>(R.id.imClose)?.setVisibility(View.GONE)
            holder.ivBurning.setImageDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.ic_big_camera))

            holder.view.setOnClickListener {
                goToCamera()
            }
        } else if (holder is ImageViewHolder) {
            holder.imageView!!.setImageBitmap(listOfImages.get(position))
            // The position is captured at bind time; deleteImages calls notifyDataSetChanged, so
            // the remaining tiles rebind with their new positions.
            holder.ivClose!!.setOnClickListener {
                Toast.makeText(getContext(),"photo deleted succesfully",Toast.LENGTH_SHORT).show()
                deleteImages(position)
            }

            holder.imageView!!.setOnClickListener {
                setImageData(listOfUri , position)
            }

            // Deletes the same entry from the item's own close icon, without the toast.
            holder.view.findViewById<ImageView>(R.id.imClose).setOnClickListener {
                deleteImages(position)
            }

        }
    }

    /**
     * Passes the whole Uri list and the tapped index, so the pager opens on that photo.
     */
    private fun setImageData(images: ArrayList<Uri>, position : Int){
        val dialogFullScreenFragment = FeedbackImagePager()
        val ft = baseActivity.supportFragmentManager.beginTransaction()
        val args = Bundle()
        args.putParcelableArrayList(Constant.IMAGES, images)
        args.putInt(Constant.POSITION, position)
        dialogFullScreenFragment.arguments = args
        dialogFullScreenFragment.show(ft, "FullScreenDialog")
    }

    /**
     * With three photos, deleting position 1 moves the old photo 2 to position 1 in both lists.
     */
    private fun deleteImages(position : Int){
        listOfImages.removeAt(position)
        listOfUri.removeAt(position)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Part names follow listOfUri order: images[0], images[1] and so on. An empty list gives an
     * empty parts list, not null.
     */
    private fun uploadImage(){
        parts = ArrayList<MultipartBody.Part>()
       if (listOfUri.isNotEmpty()){
            for (i in 0 until listOfUri.size){
               parts?.let {
                   it.add(prepareParts("images[$i]", listOfUri[i]))
               }
            }
        }
    }

    /**
     * Uses the Uri's path as a file path and sends that file with a wildcard media type; the
     * form-data filename is the file's own name.
     */
    private fun prepareParts(partName: String, imageUri: Uri) : MultipartBody.Part{
        val file = File(imageUri.getPath())
        val requestFile = RequestBody.create(MediaType.parse("*/*"), file)
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile)
    }

    /**
     * true shows the pick-location icon, clears and hides the address and hides the close icon;
     * false does the reverse and stops the GPS service.
     */
    fun hideView(status : Boolean){
        if (status){
            root?.findViewById<ImageView>(R.id.ivView)?.setVisibility(View.VISIBLE)
            tvAddress?.setVisibility(View.GONE)
            // Clearing the text makes validation fail until a new address arrives.
            tvAddress?.text = ""
            root?.let {
                it.findViewById<ImageView>(R.id.ivClose)?.setVisibility(View.GONE)
            }
        } else{
            root?.findViewById<ImageView>(R.id.ivView)?.setVisibility(View.GONE)
            tvAddress?.setVisibility(View.VISIBLE)
            root?.findViewById<ImageView>(R.id.ivClose)?.setVisibility(View.VISIBLE)
            locationUpdater?.stopGpsService()
        }
    }
}
