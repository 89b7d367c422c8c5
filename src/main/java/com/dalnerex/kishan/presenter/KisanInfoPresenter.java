/*
 * Retrieves login details for a key/value request map and relays the resulting Login model to an
 * MvpView. onHashMap checks connectivity through the view and, when it is online, subscribes on
 * the IO scheduler while observing on the main thread. Progress is shown when the subscription
 * starts and hidden after success, before failure callbacks and on completion. The subscription is
 * stored in a field so that onComplete can dispose it.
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
import com.dalnerex.kishan.model.login.Login;
import com.dalnerex.kishan.retrofit.RestApiCalls;

import java.util.HashMap;

public class KisanInfoPresenter implements MvpPresenter {
    /**
     * Holds the simple class name, "KisanInfoPresenter".
     */
    private String TAG = getClass().getSimpleName();
    private Disposable disposable;
    private Context mContext;
    private MvpView mvpView;

    public KisanInfoPresenter(Context mContext, MvpView mvpView) {
        this.mContext = mContext;
        this.mvpView = mvpView;
    }
    @Override
    public void onHashMap(HashMap<String, String> stringStringHashMap, int code) {
        if (!mvpView.onNetworkConnected()) {
            mvpView.onError(mContext.getResources().getString(R.string.connection_error));
            // Skips the request entirely when offline, so the only feedback the view gets is the
            // localized error string.
            return;
        }

        // The code argument is unused; every call fetches login details with the given map.
        RestApiCalls.INSTANCE.getLoginDetails(stringStringHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Login>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        mvpView.onShowProgressBar();
                    }

                    @Override
                    public void onNext(Login login) {
                        // The Login object goes to the generic onLoadedSuccess, so the view must
                        // tell it apart from other response types by its runtime class.
                        mvpView.onLoadedSuccess(login);
                        mvpView.onHideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        mvpView.onHideLoading();
                        // Both failure hooks receive the same throwable, after loading has been
                        // hidden.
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
