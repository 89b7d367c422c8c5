/*
 * Shows a list of farmer instruments in a recycler view with a tappable error layout. The
 * constructor parses a bundled JSON constant into a response. setUp locks portrait orientation,
 * sets the title, creates a presenter and requests data; results come back through onLoadedSuccess
 * or onError. A successful list builds a BaseAdapter whose onBind callback fills each row. Row
 * taps open a YouTube fragment, and the details button opens MyAccount with the item's web URL.
 */
package com.dalnerex.kishan.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.dalnerex.kishan.R;
import com.dalnerex.kishan.adapter.BaseAdapter;
import com.dalnerex.kishan.base.BaseFragment;
import com.dalnerex.kishan.base.MyAccount;
import com.dalnerex.kishan.model.farmerInstrument.FarmerInstrumentInfo;
import com.dalnerex.kishan.model.farmerInstrument.FarmerInstrumentResponse;
import com.dalnerex.kishan.presenter.FarmerInstrumentPresenter;
import com.dalnerex.kishan.utils.Command;
import com.dalnerex.kishan.utils.Constant;
import com.dalnerex.kishan.utils.Utils;
import com.dalnerex.kishan.viewHolder.FarmerInstrumentViewHolder;
import com.dalnerex.kishan.widget.EmptyRecyclerView;

import java.util.HashMap;
import java.util.List;

public class FarmerInstrumentFragment extends BaseFragment implements BaseAdapter.BindAdapterListener<FarmerInstrumentViewHolder> {
    @BindView(R.id.recyclerView)
    EmptyRecyclerView recyclerView;

    @BindView(R.id.lLayoutErrorView)
    LinearLayout lLayoutErrorView;

    @BindView(R.id.tvErrorMessage)
    TextView tvErrorMessage;

    private FarmerInstrumentPresenter presenter;
    private BaseAdapter<FarmerInstrumentInfo, FarmerInstrumentViewHolder> baseAdapter;
    FarmerInstrumentResponse response;

    public FarmerInstrumentFragment() {
        // The parse runs in the constructor, so it happens for every instance, including one
        // recreated by the framework.
        response = new Gson().fromJson(Constant.INSTANCE.getFARMER_INSTRUMENT_JSON(), FarmerInstrumentResponse.class);
    }

    public static FarmerInstrumentFragment newInstance() {
        return new FarmerInstrumentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With retain off, a configuration change destroys the fragment and builds a new one,
        // which repeats this setup and the request.
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.include_recyclerview_error_layout, container, false);
        setUnBinder(ButterKnife.bind(this, view));
        setUp(view);
        return view;
    }

    @Override
    protected void setUp(View view) {
        onBackArrowShow();
        baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitleMessage(baseActivity.getString(R.string.farmer_instrument_title));
        presenter = new FarmerInstrumentPresenter(baseActivity, this);
        setParam();
    }

    private void setParam() {
        // The request is sent with an empty parameter map and 0 as the second argument; hitServer
        // repeats the same call.
        HashMap<String, String> map = new HashMap<>();
        presenter.onHashMap(map, 0);
    }

    @Override
    public void onLoadedSuccess(Object response) {
        super.onLoadedSuccess(response);
        if (response instanceof FarmerInstrumentResponse) {
            FarmerInstrumentResponse fintrumentResponse = (FarmerInstrumentResponse) response;
            // A false status shows the error, but a non-null list is still set. setData then hides
            // the error again. For example, a false status with three items ends with the list
            // visible.
            if (!fintrumentResponse.getStatus()) {
                onError(fintrumentResponse.getMessage());
            }
            if (fintrumentResponse.farmerInstrumentInfo != null)
                setData(fintrumentResponse.farmerInstrumentInfo);
        }
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        // The error layout is forced on only before any adapter exists. After a list has been
        // shown, a later error just updates the message text.
        if (baseAdapter == null)
            onShowError(true);
        if (tvErrorMessage != null)
            tvErrorMessage.setText(error);
    }

    private void setData(List<FarmerInstrumentInfo> info) {
        // The views are null after unbind, so a callback that arrives late does nothing.
        if (lLayoutErrorView == null || recyclerView == null)
            return;
        if (info != null) {
            onShowError(false);
            // Each load builds a new adapter over the given list, replacing the previous one.
            baseAdapter = new BaseAdapter<>(baseActivity, info,
                    this, FarmerInstrumentViewHolder.class, R.layout.item_farmer_insrument);
            recyclerView.setLayoutManager(Utils.recyclerViewLiner(recyclerView, baseActivity, true));
            // The error layout doubles as the list's empty view.
            recyclerView.setEmptyView(lLayoutErrorView);
            recyclerView.setAdapter(baseAdapter);
            baseAdapter.notifyDataSetChanged();
        } else {
            lLayoutErrorView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onBind(FarmerInstrumentViewHolder holder, int position) {
        // Taps on a row without a YouTube link are ignored.
        holder.view.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(baseAdapter.getItem(position).youtubeLink)) {
                Bundle bundle = new Bundle();
                bundle.putString(Constant.INSTANCE.getYOUTUBE_URL(), baseAdapter.getItem(position).youtubeLink);
                replaceFragment(YouTubeFragment.newInstance(), bundle, true);
            }
        });
        // Empty title, description or price clears the holder's text.
        if (!TextUtils.isEmpty(baseAdapter.getItem(position).title))
            holder.tvTitle.setText(baseAdapter.getItem(position).title);
        else
            holder.tvTitle.setText("");
        if (!TextUtils.isEmpty(baseAdapter.getItem(position).desc))
            holder.tvDesc.setText(baseAdapter.getItem(position).desc);
        else
            holder.tvDesc.setText("");
        // The price is passed as the format argument of the rs string resource.
        if (!TextUtils.isEmpty(baseAdapter.getItem(position).price))
            holder.tvRupee.setText(getResources().getString(R.string.rs, baseAdapter.getItem(position).price));
        else
            holder.tvRupee.setText("");
        // The button is made visible before the webUrl check. A recycled holder whose last row hid
        // the button would otherwise stay hidden.
        if (holder.btnViewDetails != null) {
            holder.btnViewDetails.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(baseAdapter.getItem(position).webUrl)) {
                holder.btnViewDetails.setOnClickListener(view -> startActivity(onNext(baseAdapter.getItem(position).webUrl)));
            } else {
                holder.btnViewDetails.setVisibility(View.GONE);
            }
        }

        // The thumbnail view is initialized with the API key on every bind. On success, the loader
        // gets the row's video when a link exists.
        holder.videoThumbnailImageView.initialize(Constant.INSTANCE.getYOUTUBE_API_KEY(), new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView,
                    com.google.android.youtube.player.YouTubeThumbnailLoader youTubeThumbnailLoader) {
                if (!TextUtils.isEmpty(baseAdapter.getItem(position).youtubeLink)) {
                    youTubeThumbnailLoader.setVideo(baseAdapter.getItem(position).youtubeLink);
                }
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new com.google.android.youtube.player.YouTubeThumbnailLoader.OnThumbnailLoadedListener() {

                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                        // The loader is released after the first thumbnail, whether it loads or
                        // errors, so it is not held past one image.
                        youTubeThumbnailLoader.release();
                    }

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView,
                            com.google.android.youtube.player.YouTubeThumbnailLoader.ErrorReason eErrorReason) {
                        Log.e("YoutTube", "Youtube Thumbnail Error");
                        youTubeThumbnailLoader.release();
                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView,
                    com.google.android.youtube.player.YouTubeInitializationResult youTubeInitializationResult) {
                Log.e("YoutTube", "Youtube Initialization Failure");
            }
        });
    }

    private String getVideoThumbNail(String video_id) {
        return "http://img.youtube.com/vi/" + video_id + "/mqdefault.jpg";
    }

    /**
     * Keeps the list and the error layout mutually exclusive: exactly one of the two is visible.
     */
    private void onShowError(boolean isError) {
        if (isError) {
            recyclerView.setVisibility(View.GONE);
            lLayoutErrorView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lLayoutErrorView.setVisibility(View.GONE);
        }
    }

    @OnClick
    void hitServer() {
        setParam();
    }

    @Override
    public void onShowProgressBar() {
        super.onShowProgressBar();
        onShowLoading("Please wait......");
    }

    private Intent onNext(String url) {
        // The "TAG" extra selects the farmer story command. The URL goes through Utils.isEmpty
        // before being stored, and the screen title is sent as the name.
        Intent intent = new Intent(baseActivity, MyAccount.class);
        intent.putExtra("TAG", Command.Companion.getFARMER_STORY());
        Bundle args = new Bundle();
        args.putString(Constant.INSTANCE.getBUS_URL(), Utils.isEmpty(url));
        args.putString(Constant.INSTANCE.getNAME(), baseActivity.getString(R.string.farmer_instrument_title));
        intent.putExtras(args);
        return intent;
    }
}
