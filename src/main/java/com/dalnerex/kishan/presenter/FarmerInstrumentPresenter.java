/*
 * Requests the farmer-instrument list for a key/value parameter map and forwards the result to an
 * MvpView. A connectivity check on the view gates the call; when it fails, only a localized error
 * message is shown. Otherwise the Retrofit-backed observable runs on the IO scheduler, and its
 * callbacks switch to the Android main thread. Progress is shown on subscribe and hidden on every
 * terminal path: after success, before the failure callbacks, and on completion.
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
import com.dalnerex.kishan.model.farmerInstrument.FarmerInstrumentResponse;
import com.dalnerex.kishan.retrofit.RestApiCalls;

import java.util.HashMap;

public class FarmerInstrumentPresenter implements MvpPresenter {

    /**
     * Written in onSubscribe; a second call to onHashMap replaces it with the newer request's
     * subscription.
     */
    private Disposable disposable;
    private Context mContext;
    private MvpView mvpView;

    public FarmerInstrumentPresenter(Context mContext, MvpView mvpView) {
        this.mContext = mContext;
        this.mvpView = mvpView;
    }

    @Override
    public void onHashMap(HashMap<String, String> stringStringHashMap, int code) {


        if (!mvpView.onNetworkConnected()) {
            mvpView.onError(mContext.getResources().getString(R.string.connection_error));
            return;
        }


        // The code argument plays no part; the endpoint is fixed.
        RestApiCalls.INSTANCE.getFarmerInstruments(stringStringHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FarmerInstrumentResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        mvpView.onShowProgressBar();
                    }

                    @Override
                    public void onNext(FarmerInstrumentResponse farmerInstrumentResponse) {
                        mvpView.onLoadedSuccess(farmerInstrumentResponse);
                        mvpView.onHideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hiding comes first so the indicator is gone before the view reacts to
                        // onLoadedFailure and onErrorThrowable.
                        mvpView.onHideLoading();
                        mvpView.onLoadedFailure(e);
                        mvpView.onErrorThrowable(e);

                    }

                    @Override
                    public void onComplete() {
                        // Completion hides loading again even though onNext already hid it, so a
                        // stream that completes without emitting still clears the indicator.
                        mvpView.onHideLoading();
                        disposable.dispose();

                    }
                });

    }
}
