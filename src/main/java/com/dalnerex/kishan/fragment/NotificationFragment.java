/*
 * Shows the logged-in user's notifications as a paged list with swipe-to-refresh, and sends a read
 * mark when an unread one is tapped. Setup and every refresh call setParam(), which resets the
 * page counters and asks the presenter for page 1 with request type 0. The presenter answers
 * through onLoadedSuccess or onError. While CURRENT_PAGE still equals FIRST_PAGE, a reply rebuilds
 * the adapter and records TOTAL_PAGE; once the scroll listener has asked for more, replies are
 * appended instead. Taps on unread rows go through the same presenter with request type
 * NOTIFICATION_READ_MARK.
 */
package com.dalnerex.kishan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnerex.kishan.R;
import com.dalnerex.kishan.adapter.BaseAdapter;
import com.dalnerex.kishan.base.BaseFragment;
import com.dalnerex.kishan.model.BaseResponseModel;
import com.dalnerex.kishan.model.notification.Notification;
import com.dalnerex.kishan.model.notification.NotificationResponse;
import com.dalnerex.kishan.presenter.NotificationPresenter;
import com.dalnerex.kishan.utils.Constant;
import com.dalnerex.kishan.utils.Utils;
import com.dalnerex.kishan.viewHolder.NotificationViewHolder;
import com.dalnerex.kishan.widget.EmptyRecyclerView;
import com.dalnerex.kishan.widget.EndlessRecyclerOnScrollListener;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as the bind listener for the adapter it builds, so that adapter calls onBind below for
 * each row it shows.
 */
public class NotificationFragment extends BaseFragment implements BaseAdapter.BindAdapterListener<NotificationViewHolder> {

    @BindView(R.id.lLayout_errorView)
    LinearLayout lLayoutErrorView;
    @BindView(R.id.recyclerView)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.tvErrorMessage)
    TextView tvErrorMessage;

    /**
     * Request type passed to the presenter for the read-mark call; list page requests use 0.
     */
    private final static int NOTIFICATION_READ_MARK = 1;

    private BaseAdapter<Notification, NotificationViewHolder> baseAdapter;
    /**
     * Page number sent in a fresh first-page request; it matches FIRST_PAGE written as a string.
     */
    private final static String DEFAULT_PAGE_REQ = "1";

    /**
     * CURRENT_PAGE counts the pages requested since the last reset and decides in onLoadedSuccess
     * whether a reply replaces or extends the list. TOTAL_PAGE holds the server's page total from
     * the last first-page reply and bounds further loading.
     */
    private int FIRST_PAGE = 1;
    private int CURRENT_PAGE = FIRST_PAGE;
    private int TOTAL_PAGE = CURRENT_PAGE;

    /**
     * A new listener is made with each first-page reply. It is kept here so the old one can be
     * detached and so onRefresh can reset its page count.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener;

    private NotificationPresenter presenter;

    public static Fragment newInstance() {
        return new NotificationFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.include_recyclerview_error_layout, container, false);
        // Views are bound before setUp sends the first request, because the replies write into
        // them; the unbinder is handed to the base class.
        setUnBinder(ButterKnife.bind(this, view));
        onClickAction();
        setUp(view);
        return view;
    }


    @Override
    protected void setUp(View view) {
        setTitleMessageBackArrow(baseActivity.getResources().getString(R.string.kisan_title));
        // Opening the list clears the application's notification count.
        baseActivity.getKisanApplication().setNotificationCount(0);
        presenter = new NotificationPresenter(baseActivity, this);
        // Swipe refresh is switched on here; onRefresh below restarts the list from page 1.
        onSwipeRefreshLayout().setEnabled(true);
        setParam();

    }

    /**
     * Starts over from page 1. Both counters return to FIRST_PAGE before the request goes out, so
     * the reply is handled as a first page and rebuilds the list.
     */
    private void setParam() {
        CURRENT_PAGE = FIRST_PAGE;
        TOTAL_PAGE = CURRENT_PAGE;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Constant.INSTANCE.getUSER_ID(), getKisanApplication().getLoginUserId());
        hashMap.put(Constant.INSTANCE.getPAGE(), DEFAULT_PAGE_REQ);
        presenter.onHashMap(hashMap, 0);

    }

    /**
     * Requests one later page without touching the counters; onLoadMore raises CURRENT_PAGE before
     * calling this.
     */
    private void setParam(int page) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Constant.INSTANCE.getUSER_ID(), getKisanApplication().getLoginUserId());
        hashMap.put(Constant.INSTANCE.getPAGE(), String.valueOf(page));
        presenter.onHashMap(hashMap, 0);
    }


    /**
     * The scroll listener is reset before the reload so its page numbering starts again, in step
     * with the counters that setParam() resets.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mOnScrollListener != null) {
            mOnScrollListener.reset();
        }
        hitServer();
    }

    /**
     * Shows either the list or the error layout; it does nothing while either view is unbound.
     */
    private void onShowError(boolean isError) {
        if (recyclerView != null && lLayoutErrorView != null) {
            if (isError) {
                recyclerView.setVisibility(View.GONE);
                lLayoutErrorView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                lLayoutErrorView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * CURRENT_PAGE at reply time picks the branch. For example, after the first reply reports
     * totalPage 3 and the user scrolls once, CURRENT_PAGE is 2, so the next reply's notifications
     * are appended and TOTAL_PAGE stays 3. A false status still lets the data through first and
     * then shows its message via onError.
     */
    @Override
    public void onLoadedSuccess(Object object) {
        super.onLoadedSuccess(object);
        if (object instanceof NotificationResponse) {
            NotificationResponse responseModel = (NotificationResponse) object;
            if (CURRENT_PAGE == FIRST_PAGE) {
                TOTAL_PAGE = responseModel.totalPage;
                setData(responseModel);
            } else {
                setDataMore(responseModel.notifications);
            }
            if (!responseModel.status) {
                onError(responseModel.message);
            }
        }
        // Any reply that is a BaseResponseModel with a true status is only logged; nothing on
        // screen changes.
        if (object instanceof BaseResponseModel) {
            if (((BaseResponseModel) object).getStatus()) {
                Log.d(NotificationFragment.class.getSimpleName(), "notfication flag has been set");
            }
        }

    }


    /**
     * The error layout is forced into view only while no adapter exists. Once a list has been
     * built, an error only updates the message text.
     */
    @Override
    public void onError(String message) {
        super.onError(message);
        if (baseAdapter == null) {
            onShowError(true);
        }
        if (tvErrorMessage != null) {
            tvErrorMessage.setText(message);
        }
    }

    /**
     * Builds a new adapter, layout manager and scroll listener on every first-page reply; the new
     * listener replaces the old one. A null response only reveals the error layout.
     */
    private void setData(NotificationResponse responseModel) {
        if (recyclerView != null && lLayoutErrorView != null) {
            if (responseModel != null) {
                onShowError(false);
                baseAdapter = new BaseAdapter<Notification, NotificationViewHolder>(baseActivity, responseModel.notifications, this, NotificationViewHolder.class, R.layout.item_notifications);
                LinearLayoutManager linearLayoutManager = Utils.recyclerViewLiner(recyclerView, baseActivity, true);
                recyclerView.setLayoutManager(linearLayoutManager);
                // The empty view is the same error layout, so an empty first page shows it.
                recyclerView.setEmptyView(lLayoutErrorView);
                // Detaches the previous listener before a new one is made, so a refresh never
                // leaves two listeners requesting pages.
                recyclerView.removeOnScrollListener(mOnScrollListener);
                mOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                    // Example: with TOTAL_PAGE 3, pages 2 and 3 are requested as the end of the
                    // list is reached, and a call with page 4 sends nothing.
                    @Override
                    public void onLoadMore(int page) {
                        // Request the next page only while the server still has pages left
                        if (TOTAL_PAGE >= page) {
                            CURRENT_PAGE = CURRENT_PAGE + 1;
                            setParam(page);
                        }
                    }
                };
                recyclerView.addOnScrollListener(mOnScrollListener);
                recyclerView.setAdapter(baseAdapter);
                baseAdapter.notifyDataSetChanged();

            } else {
                lLayoutErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Later pages extend the existing adapter, which must already exist from a first-page reply; a
     * null or empty list leaves it unchanged.
     */
    private void setDataMore(List<Notification> notifications) {
        if (notifications != null && notifications.size() > 0) {
            baseAdapter.addAll(notifications);
        }
    }

    /**
     * Bound to a tap on the error layout, so tapping it retries from page 1.
     */
    @OnClick
    void hitServer() {
        setParam();
    }

    /**
     * Unread items are drawn unread and get a tap handler that sends the read mark. Read items are
     * drawn white straight away and get no tap handler.
     */
    @Override
    public void onBind(NotificationViewHolder notificationViewHolder, int i) {

        if (!baseAdapter.getItem(i).readmark) {
            notificationViewHolder.cardView.setCardBackgroundColor(baseActivity.getResources().getColor(R.color.event_background));
            notificationViewHolder.view.setOnClickListener(v -> {
                // The position is read at tap time rather than taken from i, because the holder
                // may show a different row by then.
                sendReadNotification(baseAdapter.getItem(notificationViewHolder.getAdapterPosition()));
                // The card turns white at once, without waiting for the server's reply.
                notificationViewHolder.cardView.setCardBackgroundColor(baseActivity.getResources().getColor(R.color.white));


            });
        } else {
            // The listener is cleared because a recycled holder may still carry the tap handler
            // from an unread row.
            notificationViewHolder.view.setOnClickListener(null);
            notificationViewHolder.cardView.setCardBackgroundColor(baseActivity.getResources().getColor(R.color.white));
        }

        // The photo view is null-checked, unlike the text views. The image loads only when the
        // item has a URL; otherwise the view is hidden.
        if (notificationViewHolder.ivFeedPhoto != null) {
            if (!TextUtils.isEmpty(baseAdapter.getItem(i).url)) {
                notificationViewHolder.ivFeedPhoto.setVisibility(View.VISIBLE);
                Utils.setImageWithGlide(baseActivity, baseAdapter.getItem(i).url,
                        notificationViewHolder.ivFeedPhoto);
            } else {
                notificationViewHolder.ivFeedPhoto.setVisibility(View.GONE);

            }
        }
        // Each text field gets the item's value or an empty string, so a recycled holder never
        // keeps the previous row's text.
        if (!TextUtils.isEmpty(baseAdapter.getItem(i).heading)) {
            notificationViewHolder.tvHeading.setText(baseAdapter.getItem(i).heading);
        } else {
            notificationViewHolder.tvHeading.setText("");
        }
        if (!TextUtils.isEmpty(baseAdapter.getItem(i).description)) {
            notificationViewHolder.tvDescription.setText(baseAdapter.getItem(i).description);
        } else {
            notificationViewHolder.tvDescription.setText("");
        }
        if (!TextUtils.isEmpty(baseAdapter.getItem(i).time)) {
            notificationViewHolder.tvTime.setText(baseAdapter.getItem(i).time);
        } else {
            notificationViewHolder.tvTime.setText("");
        }
        if (!TextUtils.isEmpty(baseAdapter.getItem(i).date)) {
            notificationViewHolder.tvDate.setText(baseAdapter.getItem(i).date);
        } else {
            notificationViewHolder.tvDate.setText("");
        }

    }


    /**
     * Sends the row id and the user id; the local item's readmark flag is not changed here.
     */
    private void sendReadNotification(Notification notification) {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Constant.INSTANCE.getROW_ID(), notification.rowId);
        hashMap.put(Constant.INSTANCE.getUSER_ID(), getKisanApplication().getLoginUserId());
        presenter.onHashMap(hashMap, NOTIFICATION_READ_MARK);


    }


    /**
     * Adds a loading message on top of the base class's progress handling.
     */
    @Override
    public void onShowProgressBar() {
        super.onShowProgressBar();
        onShowLoading("Please wiat......");
    }
}
