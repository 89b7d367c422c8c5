/*
 * Lets the user either scan a QR code with the camera or type a scratch code, and routes each to a
 * different next screen. A scanned string containing "DK-" opens MyAccount with the seed-info tag
 * and the code, then finishes the host activity. A typed code whose first character is "d" or "D"
 * is sent through AssuredPresenter with the user id, location and OS type. A successful
 * AssuredResponse opens MyAccount with the assured tag, the response and the code. Location is
 * requested once after the permission is granted and kept in lat/lng; the camera starts in
 * onResume and stops in onPause or before navigating.
 */
package com.dalnerex.kishan.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.dalnerex.kishan.Gps.LocationUpdater;
import com.dalnerex.kishan.Gps.UpdateLocation;
import com.dalnerex.kishan.R;
import com.dalnerex.kishan.base.BaseFragment;
import com.dalnerex.kishan.base.MyAccount;
import com.dalnerex.kishan.model.assured.AssuredResponse;
import com.dalnerex.kishan.presenter.AssuredPresenter;
import com.dalnerex.kishan.utils.Command;
import com.dalnerex.kishan.utils.Constant;
import com.dalnerex.kishan.utils.Utils;
import com.dalnerex.kishan.widget.PinView;
import com.dalnerex.kishan.widget.PointsOverlayView;

import java.util.HashMap;

public class ScanQrCodeFragment extends BaseFragment implements QRCodeReaderView.OnQRCodeReadListener, UpdateLocation {

    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.pvScratchCode)
    PinView scratchCode;
    @BindView(R.id.qrdecoderview)
    QRCodeReaderView qrCodeReaderView;
    @BindView(R.id.points_overlay_view)
    PointsOverlayView points_overlay_view;

    /**
     * Set once the first matching scan starts navigation, so later read callbacks start no second
     * activity; onResume clears it.
     */
    private boolean check;
    private LocationUpdater locationUpdater;
    /**
     * lat and lng stay null until the first fix arrives; requests then send an empty string for
     * them.
     */
    private String lat;
    private String lng;

    private AssuredPresenter presenter;
    public static ScanQrCodeFragment newInstance() {
        return new ScanQrCodeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_qrcode_scan, container, false);
        // Binding has to happen before onClickAction and setUp, because both use the bound btnOk
        // and scratchCode.
        setUnBinder(ButterKnife.bind(this, rootView));

        onClickAction();

        setUp(rootView);
        return rootView;
    }

    @Override
    protected void setUp(View view) {
        presenter = new AssuredPresenter(baseActivity, this);
        setTitleMessage(baseActivity.getString(R.string.scan_qr));
        locationUpdater = new LocationUpdater(baseActivity, this);
        // Only the granted case is handled: it asks for a location and, if location services are
        // off, offers the settings dialog. On denial lat and lng stay null.
        com.nabinbhandari.android.permissions.Permissions.check(baseActivity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, null, null,
                new com.nabinbhandari.android.permissions.PermissionHandler() {
                    @Override
                    public void onGranted() {
                        locationUpdater.getLocation();

                        if (!locationUpdater.isLocationEnabled()) {
                            openPopUp(baseActivity.getString(R.string.popup_gps));
                        }
                    }
                });
        setUpScratchView();
        qrCodeView(view);
        onBackArrowShow();
    }

    private void setUpScratchView() {
        Utils.showSoftKeyboard(scratchCode, baseActivity);
        // beforeTextChanged refocuses the field and reshows the keyboard on each edit, and
        // onTextChanged resets the line colour to white.
        scratchCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                scratchCode.requestFocus();
                Utils.showSoftKeyboard(scratchCode, baseActivity);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                scratchCode.setLineColor(getResources().getColor(R.color.white));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the keyboard once 7 or more characters are present, for example as soon as
                // the seventh character is typed.
                if (s.length() >= 7) {
                    onHideKeyboard();
                }
            }
        });
    }

    private void turnOnLocation() {
        baseActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void openPopUp(String message) {
        // The lambda opens the system location settings; the other button has no listener.
        Utils.onAlertDialog(baseActivity, "GPS Settings", Utils.getStringBlank(message),
                "NO", "YES", (dialog, which) -> turnOnLocation(), null, false);
    }

    private void qrCodeView(View rootView) {
        // Looks the reader up again from the root view, so a null view or missing id leaves the
        // reader unconfigured. The camera itself is started in onResume.
        if (rootView != null) {
            qrCodeReaderView = rootView.findViewById(R.id.qrdecoderview);
            if (qrCodeReaderView != null) {
                qrCodeReaderView.setOnQRCodeReadListener(this);
                // Use this function to enable/disable decoding
                qrCodeReaderView.setQRDecodingEnabled(true);

                // Use this function to enable/disable Torch
                qrCodeReaderView.setTorchEnabled(true);

                qrCodeReaderView.setFrontCamera();

                qrCodeReaderView.setBackCamera();

                qrCodeReaderView.forceAutoFocus();

                qrCodeReaderView.onDetachedFromWindow();
            }
        }
    }

    @Override
    public void onLoadedSuccess(Object object) {
        super.onLoadedSuccess(object);
        if (object instanceof AssuredResponse) {
            AssuredResponse response = (AssuredResponse) object;
            // Navigation has to run before the field is cleared, because onNextActivity reads the
            // scratch code and shows an error instead if it is empty.
            if (response.getStatus()) {
                onNextActivity(1, response);
                setScratchCode("");
            } else {
                onError(response.getMessage());
            }
        }

    }

    @Override
    public void onQRCodeRead(String qrCodeString, PointF[] points) {
        try {
            // Needs both corner points and non-empty text. The overlay is drawn only when at least
            // one point was found, but matching runs either way.
            if (points != null && !TextUtils.isEmpty(qrCodeString)) {
                if (points.length > 0) {
                    points_overlay_view.setPoints(points);
                }
                qrCodeMatch(qrCodeString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void qrCodeMatch(String qrCodeString) {
        // The check is case-sensitive and matches anywhere in the string: "ABC-DK-9" passes,
        // "dk-9" fails.
        if (qrCodeString.contains("DK-")) {
            onNextActivity(qrCodeString);
        } else {
            onError(R.string.err_qr_code);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the guard so that a code scanned after returning here navigates again.
        check = false;
        if (qrCodeReaderView != null) {
            qrCodeReaderView.startCamera();
        }
    }

    @Override
    public void onClickAction() {
        super.onClickAction();
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btnOk) {
            setScratchCodeParam();
        }
    }

    private void setScratchCodeParam() {

        // An empty field shows err_enter_code and sends nothing.
        if (!TextUtils.isEmpty(getScratchCode())) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Constant.INSTANCE.getUSER_ID(), baseActivity.getKisanApplication().getLoginUserId());
            hashMap.put(Constant.INSTANCE.getLAT(), TextUtils.isEmpty(lat) ? "" : lat);
            hashMap.put(Constant.INSTANCE.getLNG(), TextUtils.isEmpty(lng) ? "" : lng);
            hashMap.put(Constant.INSTANCE.getOS_TYPE(), "android");

            // Only the first character is tested, ignoring case: "d123456" and "D123456" are sent,
            // while "A123456" clears the field and shows the scratch_code error. subSequence(0, 1)
            // cannot fail here because the field was checked to be non-empty.
            if (getScratchCode().subSequence(0, 1).toString().equalsIgnoreCase("d")) {
                hashMap.put(Constant.INSTANCE.getSCRATCH_CODE(), getScratchCode());
                presenter.onHashMap(hashMap, 0);
            } else {
                setScratchCode("");
                onError(baseActivity.getString(R.string.scratch_code));
            }
        } else {
            onError(baseActivity.getKisanApplication().getString(R.string.err_enter_code));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void onNextActivity(String qrCodeString) {
        // The guard is set first, so a callback arriving while the camera stops is ignored.
        if (!check) {
            check = true;

            if (qrCodeReaderView != null) {
                qrCodeReaderView.stopCamera();
            }
            Intent intent = new Intent(baseActivity, MyAccount.class);
            intent.putExtra("TAG", Command.Companion.getSEED_INFO());
            Bundle bundle = new Bundle();
            bundle.putString(Constant.INSTANCE.getQR_CODE(), qrCodeString);
            intent.putExtras(bundle);

            startActivity(intent);
            Log.d("Scan qr code", "comer");
            // Finishing the host activity means that leaving MyAccount does not return to this
            // scanner.
            baseActivity.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
        // GPS stops on pause and is not restarted in onResume. Only setUp requests a location.
        if (locationUpdater != null)
            locationUpdater.stopGpsService();
    }

    @Override
    public void updateLocation(Location location) {
        // Null locations are ignored. The first real fix is stored as strings and further updates
        // are stopped.
        if (location != null) {
            lat = String.valueOf(location.getLatitude());
            lng = String.valueOf(location.getLongitude());
            if (locationUpdater != null)
                locationUpdater.stopGpsService();
        }
    }

    @Override
    public void onNextActivity(int position, Object object) {
        // position is ignored. The object is cast straight to AssuredResponse.
        AssuredResponse response = (AssuredResponse) object;
        if (response != null) {
            Intent intent = new Intent(baseActivity, MyAccount.class);
            intent.putExtra("TAG", Command.Companion.getASSURED());
            Bundle bundle = new Bundle();
            bundle.putParcelable(Constant.INSTANCE.getASSURED_KEY(), response);

            // The field may have been emptied after the request was sent; in that case the user
            // gets err_enter_code instead of navigation.
            if (!TextUtils.isEmpty(getScratchCode())) {
                bundle.putString(Constant.INSTANCE.getSCRATCH_CODE(), getScratchCode());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                onError(baseActivity.getKisanApplication().getString(R.string.err_enter_code));
                setScratchCode("");
            }
        }
    }

    private String getScratchCode() {
        // Returns "" when the view is unbound or has no text, so callers can test emptiness
        // without null checks.
        if (scratchCode != null && scratchCode.getText() != null) {
            return scratchCode.getText().toString();
        }
        return "";
    }


    private void setScratchCode(String scratchCodeString) {
        if (scratchCode != null) {
            scratchCode.setText(scratchCodeString);
        }
    }

    @Override
    public void onShowProgressBar() {
        super.onShowProgressBar();
        onShowLoading("Please wiat......");
    }
}
