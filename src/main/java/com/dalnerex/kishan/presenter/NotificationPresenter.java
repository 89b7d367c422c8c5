/*
 * Handles two notification operations selected by code: 0 loads the notification list, and 1 sends
 * a read mark. Any other value does nothing after the connectivity check. The two checks are
 * separate if statements, but a single code cannot match both, so at most one request starts per
 * call. Each anonymous Observer keeps its subscription in its own field. The read-mark observer
 * hides rather than shows the loading indicator when it subscribes, so that request runs without a
 * progress indicator from this presenter.
 */
package com.dalnerex.kishan.presenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import com.dalnerex.kishan.R;
import com.dalnerex.kishan.base.MvpPresenter;
import com.dalnerex.kishan.base.MvpView;
import com.dalnerex.kishan.model.BaseResponseModel;
import com.dalnerex.kishan.model.notification.NotificationResponse;
import com.dalnerex.kishan.retrofit.RestApiCalls;

import java.util.HashMap;

public class NotificationPresenter implements MvpPresenter {

    private Context mContext;
    private MvpView mvpView;

    public NotificationPresenter(Context mContext, MvpView mvpView) {
        this.mContext = mContext;
        this.mvpView = mvpView;
    }

    @Override
    public void onHashMap(HashMap<String, String> stringStringHashMap, int code) {
        if (!mvpView.onNetworkConnected()) {
            mvpView.onError(mContext.getResources().getString(R.string.connection_error));
            // The offline return happens even for codes that would trigger no request, such as 2.
            return;
        }

        // Code 0 fetches the list, which is delivered as a NotificationResponse.
        if (code == 0) {
            RestApiCalls.INSTANCE.getNotifications(stringStringHashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NotificationResponse>() {
                        // Private to this observer, so a concurrent read-mark request cannot
                        // replace the list request's subscription.
                        private Disposable disposable;
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                            mvpView.onShowProgressBar();

                        }

                        @Override
                        public void onNext(NotificationResponse notificationResponse) {
                            // The view receives the list first, then the indicator is hidden.
                            mvpView.onLoadedSuccess(notificationResponse);
                            mvpView.onHideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mvpView.onHideLoading();
                            mvpView.onLoadedFailure(e);
                            mvpView.onErrorThrowable(e);

                        }

                        @Override
                        public void onComplete() {
                            mvpView.onHideLoading();
                            disposable.dispose();
                        }
                    });
        }

        // A separate if rather than else if; since code was already compared against 0, only code
        // 1 reaches this request.
        if (code == 1) {
            RestApiCalls.INSTANCE.sendNotificationReadMark(stringStringHashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponseModel>() {
                        // Belongs to the read-mark observer alone and is disposed in its
                        // onComplete.
                        private Disposable disposable;
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                            // onHideLoading rather than onShowProgressBar is called here, so
                            // starting a read mark never shows the indicator and clears any that
                            // is showing.
                            mvpView.onHideLoading();

                        }

                        @Override
                        public void onNext(BaseResponseModel response) {
                            // The acknowledgement goes to the same onLoadedSuccess as the list, so
                            // the view must tell the two apart by type.
                            mvpView.onLoadedSuccess(response);
                            mvpView.onHideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mvpView.onHideLoading();
                            // Failures of either request reach the same two failure callbacks.
                            mvpView.onLoadedFailure(e);
                            mvpView.onErrorThrowable(e);

                        }

                        @Override
                        public void onComplete() {
                            mvpView.onHideLoading();
                            disposable.dispose();
                        }
                    });
        }
    }
}
