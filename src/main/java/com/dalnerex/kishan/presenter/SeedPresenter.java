/*
 * Runs one of two REST calls with a map of request parameters and reports the outcome to the
 * MvpView. Both paths share one flow. The network is checked first, then the call runs on the io
 * scheduler with its callbacks on the main thread. A progress bar shows from subscription until
 * the call ends, and the subscription is kept in the single disposable field.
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
import com.dalnerex.kishan.model.seed.SeedsResponse;
import com.dalnerex.kishan.retrofit.RestApiCalls;

import java.util.HashMap;

/**
 * Presenter for the seed screen: the seed details for a QR code and the scratch-code check.
 */
public class SeedPresenter implements MvpPresenter {

    /**
     * Set in onSubscribe of either request. One field serves both, so it holds the latest
     * subscription.
     */
    private Disposable disposable;
    private Context mContext;
    private MvpView mvpView;

    public SeedPresenter(Context mContext, MvpView mvpView) {
        this.mContext = mContext;
        this.mvpView = mvpView;
    }

    /**
     * code picks the request. 0 asks for the seed details and yields a SeedsResponse. Any other
     * value checks the scratch code and yields an AssuredResponse. With no network, only the
     * connection_error string is shown.
     */
    @Override
    public void onHashMap(HashMap<String, String> stringStringHashMap, int code) {
        // Without a connection, no request starts and no progress callbacks run.
        if (!mvpView.onNetworkConnected()) {
            mvpView.onError(mContext.getResources().getString(R.string.connection_error));
            return;
        }
        if (code == 0) {
            // subscribeOn(io) runs the network call off the main thread. observeOn(mainThread)
            // delivers every callback below on the main thread, where the view may be touched.
            RestApiCalls.INSTANCE.getSeedInfo(stringStringHashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SeedsResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                            mvpView.onShowProgressBar();
                        }

                        @Override
                        public void onNext(SeedsResponse response) {
                            mvpView.onLoadedSuccess(response);
                            mvpView.onHideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The loading state ends first, then the view receives the Throwable
                            // through both failure callbacks.
                            mvpView.onHideLoading();
                            mvpView.onLoadedFailure(e);
                            mvpView.onErrorThrowable(e);
                        }

                        @Override
                        public void onComplete() {
                            // onHideLoading may run a second time here after onNext. The stored
                            // subscription is then disposed.
                            mvpView.onHideLoading();
                            disposable.dispose();
                        }
                    });
        } else {
            // Same flow as the seed request, but it checks the scratch code and delivers an
            // AssuredResponse.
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
    }
}
