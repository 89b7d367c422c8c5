/*
 * Collects a comment, an optional rating and up to five camera photos, then sends them through
 * FeedbackPresenter as one multipart request. The assured argument picks the mode: "1" hides the
 * rating bar and submits type 1, while any other value shows the rating bar and submits the rating
 * with type 0. Each photo adds an entry to listOfImages and to listOfUri at the same index. The
 * bitmaps fill the horizontal list, and the URIs feed the full-screen pager and the upload, so
 * additions and deletions must touch both lists. On submit, validate runs first, then uploadImage
 * builds parts, and setParam hands the map and parts to the presenter; a successful response opens
 * a dialog that finishes the activity.
 */
package com.dalnerex.kishan.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnerex.kishan.R;
import com.dalnerex.kishan.adapter.BaseAdapter;
import com.dalnerex.kishan.base.BaseFragment;
import com.dalnerex.kishan.model.BaseResponseModel;
import com.dalnerex.kishan.presenter.FeedbackPresenter;
import com.dalnerex.kishan.utils.Constant;
import com.dalnerex.kishan.utils.ImageCompressor;
import com.dalnerex.kishan.utils.Utils;
import com.dalnerex.kishan.viewHolder.ImageViewHolder;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;

public class FeedbackFragment extends BaseFragment implements BaseAdapter.BindAdapterListener<ImageViewHolder> {
    private FeedbackPresenter presenter;
    /**
     * Bitmaps shown in rvPhoto; index i matches index i of listOfUri, and the size of this list is
     * what caps photos at five.
     */
    private ArrayList<Bitmap> listOfImages=new ArrayList<>();
    /**
     * Photo URIs kept parallel to listOfImages; these, not the bitmaps, become upload parts and
     * are passed to the image pager.
     */
    private ArrayList<Uri> listOfUri=new ArrayList<>();
    /**
     * Rebuilt by uploadImage on each submit and must be filled before setParam passes it to the
     * presenter.
     */
    private List<MultipartBody.Part> parts;
    /**
     * Request code that onActivityResult checks to recognise the camera result.
     */
    private static final int CAMERA_CODE=100;
    private BaseAdapter baseAdapter;
    /**
     * Path of the file the camera writes to on API 21 and up; set in invokeCamera and read back in
     * captureImage after the camera returns.
     */
    private String mImageFileLocation;
    /**
     * Mode argument read in setUp and compared against REPORT_ERROR and FEEDBACK in onReportError,
     * setParam and validate.
     */
    private String assured;
    /**
     * Scratch code from the arguments, sent unchanged as a request parameter.
     */
    private String scratchCode;
    /**
     * Possible values of the assured argument.
     */
    private static final String REPORT_ERROR="1";
    private static final String FEEDBACK="0";
    @BindView(R.id.rvPhoto)
    RecyclerView recyclerView;
    @BindView(R.id.rbRating)
    AppCompatRatingBar ratingBar;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.btnCamera)
    TextView btnCamera;
    @BindView(R.id.tvBtnText)
    TextView tvBtnText;

    public static Fragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        // Reuses an existing view when there is one and otherwise inflates the layout; binding and
        // setUp run in both cases.
        if (getView() != null) {
            view = getView();
        } else {
            view = inflater.inflate(R.layout.fragment_feedback, container,false);
        }
        // Binding must come before setUp, which uses the bound views etComment, ratingBar and
        // tvBtnText.
        setUnBinder(ButterKnife.bind(this,view));
        setUp(view);
        return view;
    }

    @Override
    protected void setUp(View view) {
        setTitleMessage("सुझाव पृष्ठ");
        etComment.requestFocus();
        // Starts at three, so a feedback submit passes the zero-rating check in validate unless
        // the user lowers the rating to zero.
        ratingBar.setRating(3);
        presenter=new FeedbackPresenter(getBaseActivity(),this);
        Bundle bundle=getArguments();
        // Without arguments, assured and scratchCode stay unset and onReportError is not called.
        if (bundle!=null){
            assured=bundle.getString(Constant.INSTANCE.getASSURED());
            scratchCode=bundle.getString(Constant.INSTANCE.getSCRATCH_CODE());
            onReportError(assured);
        }

    }

    /**
     * Switches the UI for the mode: in report mode the button text becomes the report string and
     * the rating bar is removed from the layout; otherwise the rating bar is shown.
     */
    private void onReportError(String assured) {
        if (assured.equals(REPORT_ERROR)){
            tvBtnText.setText(getBaseActivity().getKisanApplication().getString(R.string.report));
            ratingBar.setVisibility(View.GONE);
        }else {
            ratingBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the string parameters: user id, scratch code, comment, type and, in feedback mode
     * only, the rating as a float string (4 stars gives "4.0"). It then passes them with the
     * current parts to the presenter.
     */
    private void setParam() {
        HashMap<String,String>map=new HashMap<>();
        map.put(Constant.INSTANCE.getUSER_ID(), getBaseActivity().getKisanApplication().getLoginUserId());
        map.put(Constant.INSTANCE.getSCRATCH_CODE(),scratchCode);
        map.put(Constant.INSTANCE.getCOMMENT(),etComment.getText().toString());
        // "1" marks an error report, which is sent without a rating
        if (assured.equals(REPORT_ERROR)){
            map.put(Constant.INSTANCE.getTYPE(),"1");
        }else {
            map.put(Constant.INSTANCE.getRATING(),String.valueOf(ratingBar.getRating()));
            map.put(Constant.INSTANCE.getTYPE(),"0");
        }

        // parts comes from uploadImage, which set calls just before this method.
        presenter.onHashMapParamWithMultipart(map,parts);
    }

    @Override
    public void onLoadedSuccess(Object response) {
        // Responses of other types are ignored; a true status shows the success dialog, and a
        // false one shows the server message as an error.
        if (response instanceof BaseResponseModel)
        {
            BaseResponseModel responseModel=(BaseResponseModel)response;
            if (responseModel.getStatus()){
                openPopUp(responseModel.getMessage());
            }else {
                onError(responseModel.getMessage());
            }


        }
    }

    /**
     * Bound to btnCamera; it asks for the storage and camera permissions first and opens the
     * camera only while fewer than five photos exist.
     */
    @OnClick
    void goToCamera(){
        String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE, CAMERA};
        Permissions.check(getBaseActivity(), PERMISSIONS, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                // With five photos already, an error message is shown instead of opening the
                // camera.
                if (listOfImages.size()<5){
                    invokeCamera();
                }else {
                    onError("अधिकतम पाँच फ़ोटो की अनुमति है");
            }
            }
        });

    }

    /**
     * Both branches start the camera with CAMERA_CODE and an output target; on API 21 and up the
     * path is kept in mImageFileLocation so captureImage can load the same file.
     */
    private void invokeCamera() {
        // Before API 21 the photo goes to a fixed file, later through the FileProvider
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            File file = new File(Environment.getExternalStorageDirectory(), "myPhoto.jpg");
            Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(captureImage, CAMERA_CODE);
        } else {
            mImageFileLocation=ImageCompressor.createImageFile();
            Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority is the package name plus ".provider", so package a.b gives
            // a.b.provider; FileProvider.getUriForFile throws IllegalArgumentException if no
            // provider is declared under that authority.
            String authorities = getBaseActivity().getPackageName() + ".provider";
            captureImage.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getBaseActivity(),
                    authorities, new File(mImageFileLocation)));
            startActivityForResult(captureImage, CAMERA_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored, so neither list gains an entry.
        if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
            captureImage();
        }


    }

    /**
     * Loads the file at the location invokeCamera chose, appends the bitmap, redraws the list,
     * then appends the URI, in that order.
     */
    private void captureImage() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                File thumbnail = new File(Environment.getExternalStorageDirectory(), "myPhoto.jpg");
                // Before API 21, nothing is added if the camera wrote no file.
                if (thumbnail.exists()) {
                   listOfImages.add(ImageCompressor.compressBitmap(thumbnail.getAbsolutePath()));
                    showImages(listOfImages);
                    setUris();
                }
            } else {
                listOfImages.add(ImageCompressor.compressBitmap(mImageFileLocation));
                showImages(listOfImages);
                 setUris();

            }
        }catch (Exception | OutOfMemoryError e){
            e.printStackTrace();
        }


    }

    /**
     * Appends whatever ImageCompressor.getUri() returns right after the compress call, so the URI
     * lands at the same index as the new bitmap.
     */
    private void setUris() {
       listOfUri.add(ImageCompressor.getUri());
    }


    /**
     * Builds a new adapter and layout manager on every call rather than notifying the old adapter.
     * With exactly five photos it greys out the camera button, which deleteImages undoes.
     */
    private void showImages(ArrayList<Bitmap> listOfImages) {
        if (listOfImages != null && listOfImages.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            baseAdapter=new BaseAdapter<Bitmap, ImageViewHolder>(getActivity(),listOfImages,this,
                    ImageViewHolder.class,R.layout.item_image_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity(),LinearLayoutManager.HORIZONTAL,false));
            recyclerView.setAdapter(baseAdapter);
            if (listOfImages.size()==5){
                btnCamera.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_camera_gray_dw,0,0,0);
                btnCamera.setTextColor(getResources().getColor(R.color.border));
            }
        }

    }
    @Override
    public void onLoadedFailure(Throwable throwable) {
        super.onLoadedFailure(throwable);
    }


    /**
     * Bound to llNext; nothing is sent unless validate passes, and uploadImage must run before
     * setParam because setParam sends the parts it builds.
     */
    @OnClick
    void set(){
        if (validate()){
            uploadImage();
            setParam();
        }

    }

    /**
     * An empty comment fails with a mode-specific message. A zero rating fails only when assured
     * is "0", so report mode never checks the rating.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(etComment.getText().toString())){
            if (assured.equals(REPORT_ERROR)){
                onError(getString(R.string.err_report_feedback));
            }else {
                onError(getString(R.string.err_feedback));
            }

            return false;
        }else {
            if (ratingBar.getRating()==0&&assured.equals(FEEDBACK)){
                onError(getBaseActivity().getKisanApplication().getString(R.string.err_rating));
                return false;
            }

        }
        return true;
    }

    /**
     * Pressing OK hides the keyboard and finishes the hosting activity.
     */
    private void  openPopUp(String message){
        Utils.onAlertDialog(getBaseActivity(),"सफल", Utils.getStringBlank(message),"",
                "OK",
                (dialog, which) -> {
                    onHideKeyboard();
                    getBaseActivity().finish();
                },null,false);

    }

    /**
     * Shows the bitmap at position; the close icon removes that index from both lists, and tapping
     * the image opens the pager over listOfUri at the same index.
     */
    @Override
    public void onBind(ImageViewHolder holder, int position) {
        if (listOfImages.get(position)!=null){
            holder.getImageView().setImageBitmap(listOfImages.get(position));
            holder.getIvClose().setOnClickListener(v->{
                Toast.makeText(getContext(), "photo deleted succesfully", Toast.LENGTH_SHORT).show();
                deleteImages(position);

            });
            holder.getImageView().setOnClickListener(v-> setImageData(listOfUri,position));

        }
    }

    /**
     * Opens FeedbackImagePager as a dialog, passing the URI list and start position in its
     * arguments under the IMAGES and POSITION keys that it reads.
     */
    private void setImageData(ArrayList<Uri> listOfImages, int position) {
        FeedbackImagePager imagePager=new FeedbackImagePager();
        FragmentTransaction ft = getBaseActivity().getSupportFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putParcelableArrayList(Constant.INSTANCE.getIMAGES(),listOfImages);
        args.putInt(Constant.INSTANCE.getPOSITION(),position);
        imagePager.setArguments(args);
        imagePager.show(ft, FeedbackImagePager.TAG);
    }

    /**
     * Removes the same index from both lists, hides the list when it is empty, restores the active
     * camera button below five photos and refreshes the adapter. For example, deleting one of five
     * photos leaves four and brings back the black camera button.
     */
    private void deleteImages(int position) {
        listOfImages.remove(position);
        listOfUri.remove(position);
        if (listOfImages.isEmpty()&&listOfUri.isEmpty()){
            recyclerView.setVisibility(View.GONE);
        }
        if (listOfImages.size()<5){
            btnCamera.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feedback_camera_dw,0,0,0);
            btnCamera.setTextColor(getResources().getColor(R.color.black));
        }
        baseAdapter.notifyDataSetChanged();
    }


    /**
     * Makes one part per URI, named images[0], images[1] and so on; with no photos, parts is an
     * empty list rather than null.
     */
    private void uploadImage() {
        parts=new ArrayList<>();
        if (listOfUri!=null&&!listOfUri.isEmpty())
        for (int i=0;i<listOfUri.size();i++) {
            parts.add(prepareParts("images["+i+"]", listOfUri.get(i)));
        }


    }
    @NonNull
    private MultipartBody.Part prepareParts(String key, Uri fileUri) {
        File file = new File(fileUri.getPath());//creating a file

        RequestBody requestFile = RequestBody.create(
                MediaType.parse("*/*"), file);

        return MultipartBody.Part.createFormData(key, file.getName(), requestFile);
    }


    /**
     * Shows the loading message after the base progress handling.
     */
    @Override
    public void onShowProgressBar() {
        super.onShowProgressBar();
        onShowLoading("Please wiat......");
    }
}
