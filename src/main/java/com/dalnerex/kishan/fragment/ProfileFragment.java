/*
 * Shows the user's profile picture and lets them take a new one with the camera and upload it.
 * Setup reads the PROFILE argument. When it is true, the next button is hidden and the presenter
 * is asked for the stored profile with request type 1; otherwise a bundled default image is shown.
 * Each of two tap targets records in checkUpload which one started the capture and opens the
 * camera picker. When the photo comes back in onActivityResult, it is uploaded as multipart with a
 * type derived from that flag. onLoadedSuccess then shows a stored image, updates the upload
 * texts, or moves on to MyAccount after the next button's request.
 */
package com.dalnerex.kishan.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esafirm.imagepicker.features.ReturnMode;
import com.dalnerex.kishan.R;
import com.dalnerex.kishan.base.BaseFragment;
import com.dalnerex.kishan.base.MyAccount;
import com.dalnerex.kishan.model.BaseResponseModel;
import com.dalnerex.kishan.model.profile.ProfileResponse;
import com.dalnerex.kishan.presenter.ProfileUploadPresenter;
import com.dalnerex.kishan.utils.Command;
import com.dalnerex.kishan.utils.Constant;
import com.dalnerex.kishan.utils.Utils;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.File;
import java.util.HashMap;

public class ProfileFragment extends BaseFragment {

    @BindView(R.id.tvUploadPhoto)
    TextView tvUploadPhoto;
    @BindView(R.id.llNext)
    LinearLayout llNext;
    @BindView(R.id.tvPText)
    TextView tvPText;
    @BindView(R.id.imView)
    CircularImageView imView;

    /**
     * Set from the PROFILE argument. It picks setup's branch and makes next() do nothing when
     * true.
     */
    private boolean isProfileExist;
    private String mImageFileLocation = "";
    private ProfileUploadPresenter presenter;
    /**
     * Records which control started the capture: 0 for none yet, 1 for the upload button, 2 for
     * the image. onActivityResult, upLoadPhoto and changeBtnText all read it.
     */
    private int checkUpload = 0;
    /**
     * Stays -1 until next() sets it to 3. After that, successful replies go to onNextActivity
     * instead of the button text update.
     */
    private int QRCodeCheck = -1;
    private Uri photoUri;

    /**
     * Request code that onActivityResult matches the image picker's result on.
     */
    public static final int SECOND_PIC_REQ = 1313;


    public static Fragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = null;
        // Reuses the fragment's existing view when one is present, instead of inflating again.
        if (getView() == null) {
            view = inflater.inflate(R.layout.fragment_upload, container, false);
        } else {
            view = getView();
        }
        setUnBinder(ButterKnife.bind(this, view));
        // Arguments are read before setUp, which branches on isProfileExist.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isProfileExist = bundle.getBoolean(Constant.INSTANCE.getPROFILE());
        }
        setUp(view);
        return view;
    }


    @Override
    protected void setUp(View view) {
        setTitleMessage(baseActivity.getResources().getString(R.string.profile));
        onBackArrowShow();
        presenter = new ProfileUploadPresenter(baseActivity, this);
        if (isProfileExist) {
            llNext.setVisibility(View.GONE);
            setProfileParam();
        } else {
            llNext.setVisibility(View.VISIBLE);
            setDefaultImageDrawable();
        }


    }

    /**
     * decodeResource returns null when the resource cannot be decoded as a bitmap, and in that
     * case the image view is left unchanged.
     */
    private void setDefaultImageDrawable() {
        Bitmap bitmap = BitmapFactory.decodeResource(baseActivity.getResources(), R.drawable.profile);

        if (bitmap != null) {
            setImageBitmap(bitmap);

        }
    }

    /**
     * No request is sent when the activity or its application is missing.
     */
    private void setProfileParam() {
        HashMap<String, String> hashMap = new HashMap<>();
        if (baseActivity != null && baseActivity.getKisanApplication() != null) {
            hashMap.put(Constant.INSTANCE.getUSER_ID(), baseActivity.getKisanApplication().getLoginUserId());
            presenter.onHashMap(hashMap, 1);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * A ProfileResponse with a true status and a non-empty image URL loads that image. Any other
     * reply is cast to BaseResponseModel: on success it either navigates (after next()) or updates
     * the upload text, and on failure its message is shown.
     */
    @Override
    public void onLoadedSuccess(Object object) {
        if (object instanceof ProfileResponse) {
            ProfileResponse profileResponse = (ProfileResponse) object;
            if (profileResponse != null && profileResponse.getStatus()) {
                if (!TextUtils.isEmpty(profileResponse.userImage)) {
                    setImageProfile(profileResponse.userImage);
                }
            }
        }else {
            BaseResponseModel baseResponseModel = (BaseResponseModel) object;
            if (baseResponseModel.getStatus()) {

                if (QRCodeCheck == 3) {
                    onNextActivity(QRCodeCheck);
                } else {
                    changeBtnText();
                }
            } else {
                onError(baseResponseModel.getMessage());
            }
        }

    }


    private void setImageBitmap(Bitmap imageBitmap) {
        Utils.setBitmapCircularGlide(baseActivity, imageBitmap, imView);
    }

    private void setImageProfile(String image) {
        if(!TextUtils.isEmpty(image)){
            Utils.setImageWithGlideProfile(baseActivity, image, imView);
        }else {
            setDefaultImageDrawable();
        }
    }

    /**
     * Marks the control that started the upload as done. Case 1 restyles the upload button,
     * setting background and colour only on Lollipop and later, where Context.getDrawable(int)
     * exists, while the text is set on every version. Case 2 changes only tvPText, and 0 changes
     * nothing.
     */
    private void changeBtnText() {
        switch (checkUpload){
            case 0:
                break;
            case 1:{
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tvUploadPhoto.setBackground(baseActivity.getDrawable(R.drawable.btn_shap));
                    tvUploadPhoto.setText(baseActivity.getResources().getString(R.string.photo_upload_success));
                    tvUploadPhoto.setTextColor(baseActivity.getResources().getColor(R.color.white));
                }
                tvUploadPhoto.setText(baseActivity.getResources().getString(R.string.photo_upload_success));

            }
            break;
            case 2:{
                tvPText.setText(baseActivity.getResources().getString(R.string.photo_upload_success));
            }
            break;
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the picker's request code with data is handled; every result still reaches the
        // superclass afterwards.
        if (requestCode == SECOND_PIC_REQ && data != null) {

            String imagePath = com.esafirm.imagepicker.features.ImagePicker.getFirstImageOrNull(data).getPath();
            if (imagePath != null) {
                // The path becomes a file URI, which setParam later turns back into a File.
                photoUri = Uri.parse("file:///" + imagePath);
                // Only a capture started from the image itself is previewed before upload; the
                // button path shows nothing until the reply.
                if (checkUpload == 2) {
                    if (photoUri != null) {
                        imView.setImageURI(photoUri);

                    }
                }
                upLoadPhoto();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The flag is set after goToCamera returns. The picker's result arrives later through
     * onActivityResult, which reads it.
     */
    @OnClick
    void upLoadImage() {
        goToCamera();
        checkUpload = 1;
    }
    @OnClick
    void upLoadImage1() {
        goToCamera();
        checkUpload = 2;
    }

    /**
     * Acts only before a profile exists; otherwise a tap does nothing.
     */
    @OnClick
    void next() {
        if (!isProfileExist) {
            setQrCodeParam();
            QRCodeCheck = 3;
        }
    }

    /**
     * Sends the event id and user id with request type 0; nothing is sent if the activity or
     * application is missing.
     */
    private void setQrCodeParam() {
        HashMap<String, String> hashMap = new HashMap<>();
        if (baseActivity != null && baseActivity.getKisanApplication() != null) {
            hashMap.put(Constant.INSTANCE.getEVENT_ID(), baseActivity.getKisanApplication().getEventId());
            hashMap.put(Constant.INSTANCE.getUSER_ID(), baseActivity.getKisanApplication().getLoginUserId());
            presenter.onHashMap(hashMap, 0);
        }
    }

    /**
     * Maps the capture source to the upload type: checkUpload 2 sends type 0, and any other value
     * sends type 1. For example, tapping the image sets 2, so the photo goes up as type 0 and a
     * success updates tvPText.
     */
    private void upLoadPhoto() {
        if (checkUpload == 2) {
            setParam(0, photoUri);
        }else  {
            setParam(1, photoUri);
        }


    }

    /**
     * Nothing is sent for a null URI. The file goes in a form part named images with its own file
     * name, and the same body is also passed on its own; the user id travels in the map.
     */
    private void setParam(int uploadType, Uri photoUri) {

        if (photoUri != null) {

            File file = new File(photoUri.getPath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Constant.INSTANCE.getUSER_ID(), baseActivity.getKisanApplication().getLoginUserId());
            presenter.onHashMapParamWithMultipart(uploadType, hashMap, requestFile, MultipartBody.Part.createFormData("images", file.getName(), requestFile));

        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onShowProgressBar() {
        super.onShowProgressBar();
        onShowLoading("Please wiat......");
    }


    /**
     * Asks for storage and camera permissions. Only onGranted is overridden: it opens the picker
     * in camera-only, single-image mode, whose result returns with SECOND_PIC_REQ.
     */
    private void goToCamera() {
        com.nabinbhandari.android.permissions.Permissions.check(baseActivity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, null, null, new com.nabinbhandari.android.permissions.PermissionHandler() {
                    @Override
                    public void onGranted() {
                        com.esafirm.imagepicker.features.ImagePicker.create(ProfileFragment.this)
                                .returnMode(ReturnMode.CAMERA_ONLY)
                                .folderMode(true)
                                .single()
                                .toolbarFolderTitle(baseActivity.getString(R.string.app_name))
                                .toolbarImageTitle("Tap to select")
                                .toolbarDoneButtonText("DONE")
                                .theme(R.style.AppTheme)
                                .start(SECOND_PIC_REQ);

                    }
                });

    }
    /**
     * requestCode is not used; this always opens MyAccount with the home command as the TAG extra.
     */
    @Override
    public void onNextActivity(int requestCode) {
        Intent intent = new Intent(baseActivity, MyAccount.class);
        intent.putExtra("TAG", Command.Companion.getHOME());
        startActivity(intent);
    }


}
