/*
 * Fetches scratch-code information for a key/value request map and passes the outcome to an
 * MvpView. onHashMap first asks the view whether the network is connected. It then runs the
 * request on the RxJava IO scheduler and delivers every callback on the Android main thread, so
 * the view can touch its widgets directly. The view sees a fixed order: progress shown on
 * subscribe, then either success followed by hiding, or hiding followed by two failure callbacks.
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
import com.dalnerex.kishan.model.assured.AssuredResponse;
import com.dalnerex.kishan.retrofit.RestApiCalls;

import java.util.HashMap;

public class AssuredPresenter implements MvpPresenter {
    MvpView mvpView;
    /**
     * Set in onSubscribe to the subscription of the latest request and disposed once that request
     * completes.
     */
    Disposable disposable;
    private Context mContext;

    public AssuredPresenter(Context mContext, MvpView mvpView) {
        this.mContext = mContext;
        this.mvpView = mvpView;
    }

    @Override
    public void onHashMap(HashMap<String, String> stringStringHashMap, int code) {
        // When offline, the view gets the localized connection error and no request is made, so no
        // progress indicator is shown.
        if (!mvpView.onNetworkConnected()) {
            mvpView.onError(mContext.getResources().getString(R.string.connection_error));
            return;
        }
        // The code argument is not read here; every call goes to the same scratch-code endpoint.
        RestApiCalls.INSTANCE.getScratchCodeInfo(stringStringHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AssuredResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        mvpView.onShowProgressBar();
                    }

                    @Override
                    public void onNext(AssuredResponse response) {
                        mvpView.onLoadedSuccess(response);
                        mvpView.onHideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden before the failure callbacks, and onLoadedFailure and
                        // onErrorThrowable both receive the same throwable.
                        mvpView.onHideLoading();
                        mvpView.onLoadedFailure(e);
                        mvpView.onErrorThrowable(e);
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                        mvpView.onHideLoading();
                    }
                });
    }
}
