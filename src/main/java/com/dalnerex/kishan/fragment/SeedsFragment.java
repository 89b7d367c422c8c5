/*
 * Shows the seed details for a QR code passed in the fragment arguments and lets the user redeem a
 * scratch code from the same screen. setUp reads the user id, collapses the bottom sheet, asks for
 * location, and sends the seed request through SeedPresenter. onLoadedSuccess branches on the
 * response type: a SeedsResponse fills the description, image and a key/value list, and a
 * successful AssuredResponse opens MyAccount with the assured tag. Every error goes through the
 * overridden onError, which swaps the list and bottom sheet for the error view. Scratch codes use
 * request code 1, while seed lookups use 0.
 */
package com.dalnerex.kishan.fragment;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dalnerex.kishan.Gps.LocationUpdater;
import com.dalnerex.kishan.Gps.UpdateLocation;
import com.dalnerex.kishan.R;
import com.dalnerex.kishan.adapter.BaseAdapter;
import com.dalnerex.kishan.base.BaseFragment;
import com.dalnerex.kishan.base.MyAccount;
import com.dalnerex.kishan.model.assured.AssuredResponse;
import com.dalnerex.kishan.model.seed.SeedArray;
import com.dalnerex.kishan.model.seed.SeedsResponse;
import com.dalnerex.kishan.presenter.SeedPresenter;
import com.dalnerex.kishan.utils.Command;
import com.dalnerex.kishan.utils.Constant;
import com.dalnerex.kishan.utils.Utils;
import com.dalnerex.kishan.viewHolder.SeedsViewHolder;
import com.dalnerex.kishan.widget.EmptyRecyclerView;
import com.dalnerex.kishan.widget.PinView;

import java.util.HashMap;

public class SeedsFragment extends BaseFragment implements UpdateLocation, BaseAdapter.BindAdapterListener<SeedsViewHolder> {
    @BindView(R.id.recyclerView)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.tvSeedDesc)
    TextView tvSeedsDesc;
    @BindView(R.id.ivSeed)
    ImageView ivSeeds;
    @BindView(R.id.llSeeds)
    LinearLayout llSeeds;
    @BindView(R.id.nsView)
    NestedScrollView nsView;
    @BindView(R.id.pvScratchCode)
    PinView scratchCode;
    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.llLayoutErrorView)
    LinearLayout lLayoutErrorView;
    @BindView(R.id.tvErrorMessage)
    TextView tvErrorMessage;
    @BindView(R.id.bottom_sheet)
    LinearLayout bottomSheet;

    /**
     * Request code for the scratch-code lookup, also passed to onNextActivity. Seed lookups send
     * 0.
     */
    private static final int SCRATCH_CODE_REQUEST = 1;

    /**
     * Stays null if the application object is missing; it is then sent as a null map value.
     */
    private String userId;
    private BaseAdapter<SeedArray, SeedsViewHolder> baseAdapter;
    private BottomSheetBehavior bottomSheetBehavior;
    private LocationUpdater locationUpdater;
    private String lng;
    private String lat;
    private SeedPresenter presenter;

    public static SeedsFragment newInstance() {
        return new SeedsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView;
        // Reuses the fragment's existing view when one is present instead of inflating the layout
        // again.
        if (getView() != null) {
            rootView = getView();
        } else {
            rootView = inflater.inflate(R.layout.fragment_seed, container, false);
        }
        setUnBinder(ButterKnife.bind(this, rootView));
        onClickAction();
        setUp(rootView);
        return rootView;
    }

    @Override
    protected void setUp(View view) {
        setTitleMessage(baseActivity.getString(R.string.title_seeds));

        if (baseActivity.getKisanApplication() != null) {
            userId = baseActivity.getKisanApplication().getLoginUserId();
        }
        initializeBottomSheet();
        locationUpdater = new LocationUpdater(baseActivity, this);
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

        presenter = new SeedPresenter(baseActivity, this);

        setParam();
    }

    private void initializeBottomSheet() {
        // Starts collapsed with a 100 px peek and cannot be hidden by swiping.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setPeekHeight(100);
        bottomSheetBehavior.setHideable(false);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // When the sheet is fully open, this asks the parent to focus the scroll view
                    // so it is brought into view.
                    nsView.getParent().requestChildFocus(nsView, nsView);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                if (recyclerView != null) {
                    // The bottom padding follows the slide: a 400 px sheet at offset 0.5 gives 200
                    // px, so the last rows are not covered.
                    recyclerView.setPadding(0, 0, 0, (int) (bottomSheet.getHeight() * slideOffset));
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (llm != null) {
                        // The float offset is truncated, so any partial slide passes 0 and only a
                        // full expansion at 1.0 passes 1.
                        llm.scrollToPositionWithOffset(llm.findFirstVisibleItemPosition(), (int) (slideOffset));
                    }
                }
            }
        });

    }

    private void setParam() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Constant.INSTANCE.getUSER_ID(), userId);
        // Without arguments only the user id is sent. With arguments but no QR key, the QR entry
        // is put with a null value.
        Bundle args = getArguments();
        if (args != null) {
            String qrCodeValue = args.getString(Constant.INSTANCE.getQR_CODE());
            hashMap.put(Constant.INSTANCE.getQR_CODE(), qrCodeValue);
        }
        // Request code 0 marks the seed lookup. hitServer also calls this method to resend the
        // request.
        presenter.onHashMap(hashMap, 0);
    }

    @Override
    public void onLoadedSuccess(Object object) {
        super.onLoadedSuccess(object);
        if (object instanceof SeedsResponse) {
            SeedsResponse response = (SeedsResponse) object;
            if (response.getStatus()) {
                // The error view is hidden before the data is filled, so a retry that succeeds
                // brings the list and sheet back.
                showErrorView(false);
                setData(response);
            } else {
                onError(response.getMessage());
            }
        }

        // The two type checks are independent. A response is handled by whichever branch matches
        // its class.
        if (object instanceof AssuredResponse) {
            AssuredResponse response = (AssuredResponse) object;
            if (response.getStatus()) {
                // Navigation runs before the field is cleared, because onNextActivity reads the
                // scratch code.
                onNextActivity(SCRATCH_CODE_REQUEST, response);
                setScratchCode("");
            } else {
                onError(response.getMessage());
            }
        }
    }


    @Override
    public void onShowProgressBar() {
        super.onShowProgressBar();
        onShowLoading("Please wait......");
    }

    @Override
    public void onError(String error) {
        // This override runs for every error, including a rejected scratch code, so any failure
        // hides the seed list and bottom sheet behind the error view.
        super.onError(error);
        if (tvErrorMessage != null) {
            tvErrorMessage.setText(error);
            showErrorView(true);
        }
    }

    private void showErrorView(boolean isVisible) {
        // Nothing changes unless all three views are still bound.
        if (lLayoutErrorView != null && llSeeds != null && bottomSheet != null) {
            if (isVisible) {
                lLayoutErrorView.setVisibility(View.VISIBLE);
                llSeeds.setVisibility(View.GONE);
                bottomSheet.setVisibility(View.GONE);
            } else {
                lLayoutErrorView.setVisibility(View.GONE);
                llSeeds.setVisibility(View.VISIBLE);
                bottomSheet.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setData(SeedsResponse response) {
        // Returns early once the view is gone, since the list can no longer be shown.
        if (recyclerView == null) {
            return;
        }
        if (response.seedInfo != null) {
            if (tvSeedsDesc != null) {
                tvSeedsDesc.setText(Utils.isEmpty(response.seedInfo.description));
            }
            if (!TextUtils.isEmpty(response.seedInfo.seedImage)) {
                Utils.setImageWithGlide(baseActivity, response.seedInfo.seedImage, ivSeeds);
            }
            // The adapter holds seedArray and calls back into onBind for each row.
            baseAdapter = new BaseAdapter<>(baseActivity, response.seedInfo.seedArray, this,
                    SeedsViewHolder.class, R.layout.item_seeds);
            recyclerView.setLayoutManager(Utils.recyclerViewLiner(recyclerView, baseActivity,
                    true));
            // An empty seedArray makes the recycler show the error layout as its empty view.
            recyclerView.setEmptyView(lLayoutErrorView);
            recyclerView.setAdapter(baseAdapter);
            baseAdapter.notifyDataSetChanged();
        } else {
            showErrorView(true);
        }

    }

    @Override
    public void onBind(SeedsViewHolder holder, int position) {
        // Each bind collapses the sheet, and binding the last index expands it again. With 5 rows,
        // binding position 4 opens it, while any later bind of rows 0 to 3 during scrolling
        // collapses it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // Even rows (0, 2, 4…) get the light gray background and odd rows none.
        if (position % 2 == 0) {
            holder.llItemSeed.setBackgroundColor(baseActivity.getResources().getColor(R.color.light_gray));
        } else {
            holder.llItemSeed.setBackground(null);
        }
        // Empty keys or values clear the holder's text.
        if (!TextUtils.isEmpty(baseAdapter.getItem(position).key)) {
            holder.tvKey.setText(baseAdapter.getItem(position).key);
        } else {
            holder.tvKey.setText("");
        }
        if (!TextUtils.isEmpty(baseAdapter.getItem(position).value)) {
            holder.tvValue.setText(baseAdapter.getItem(position).value);
        } else {
            holder.tvValue.setText("");
        }
        if (position == baseAdapter.getList().size() - 1) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void updateLocation(Location location) {
        if (location != null) {
            lat = String.valueOf(location.getLatitude());
            lng = String.valueOf(location.getLongitude());
            if (locationUpdater != null)
                locationUpdater.stopGpsService();
        }
    }

    @Override
    public void onDestroyView() {
        // Updates still running when the view goes, before any fix arrived, stop with it.
        locationUpdater.stopGpsService();
        super.onDestroyView();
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

            // If the field was emptied after the request went out, the user gets err_enter_code
            // instead of navigation.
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
        // Returns "" when the view is unbound or has no text.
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
    public void onClickAction() {
        super.onClickAction();
        btnOk.setOnClickListener(this);
    }

    private void openPopUp(String message) {
        Utils.onAlertDialog(baseActivity, "GPS Settings", Utils.getStringBlank(message),
                "NO", "YES", (dialog, which) -> turnOnLocation(), null, false);
    }

    @OnClick
    void hitServer() {
        setParam();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btnOk) {
            setScratchCodeParam();
        }
    }

    private void setScratchCodeParam() {

        // With an empty field no request is sent and no message is shown.
        if (!TextUtils.isEmpty(getScratchCode())) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Constant.INSTANCE.getUSER_ID(), userId);
            hashMap.put(Constant.INSTANCE.getLAT(), TextUtils.isEmpty(lat) ? "" : lat);
            hashMap.put(Constant.INSTANCE.getLNG(), TextUtils.isEmpty(lng) ? "" : lng);
            hashMap.put(Constant.INSTANCE.getOS_TYPE(), "android");

            // Only the first character is tested, ignoring case: "D42" is sent, while "X42" clears
            // the field and shows the scratch_code error through the error view.
            if (getScratchCode().subSequence(0, 1).toString().equalsIgnoreCase("d")) {
                hashMap.put(Constant.INSTANCE.getSCRATCH_CODE(), getScratchCode());
                presenter.onHashMap(hashMap, SCRATCH_CODE_REQUEST);
            } else {
                setScratchCode("");
                onError(baseActivity.getString(R.string.scratch_code));
            }
        }
    }

    private void turnOnLocation() {
        baseActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
