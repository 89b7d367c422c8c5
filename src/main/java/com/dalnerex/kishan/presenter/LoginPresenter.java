/*
 * Drives two login steps through one entry point, choosing the remote call by the integer code. A
 * code of 0 calls checkOtp and delivers a Login. Any other value, such as 1 or -1, calls getOtp
 * and delivers a BaseResponseModel. Both paths share the offline check, the IO-to-main-thread
 * scheduling and the same view callback order. One disposable field is reused by whichever request
 * subscribes last.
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
import com.dalnerex.kishan.model.login.Login;
import com.dalnerex.kishan.retrofit.RestApiCalls;

import java.util.HashMap;

public class LoginPresenter implements MvpPresenter {

    /**
     * Holds the simple class name, "LoginPresenter".
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Overwritten by each new subscription; onComplete disposes the value current at that moment.
     */
    private Disposable disposable;
    private Context mContext;
    private MvpView mvpView;

    public LoginPresenter(Context mContext, MvpView mvpView) {
        this.mContext = mContext;
        this.mvpView = mvpView;
    }

    @Override
    public void onHashMap(HashMap<String, String> stringStringHashMap, int code) {
        if (!mvpView.onNetworkConnected()) {
            mvpView.onError(mContext.getResources().getString(R.string.connection_error));
            // Returns before the code is examined, so both steps are blocked when offline.
            return;
        }
        // Only exactly 0 selects checkOtp; the else branch catches every other value, so
        // unexpected codes fall through to getOtp.
        if (code == 0) {
            RestApiCalls.INSTANCE.checkOtp(stringStringHashMap)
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
                            // The view receives a Login here but a BaseResponseModel from the
                            // getOtp branch, so it must check the type to know which step
                            // answered.
                            mvpView.onLoadedSuccess(login);
                            mvpView.onHideLoading();

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Loading is hidden before failure is reported, matching the other
                            // branch.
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
        } else {
            // Reached for every non-zero code, for example code 1 with the same parameter map.
            RestApiCalls.INSTANCE.getOtp(stringStringHashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponseModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                            mvpView.onShowProgressBar();
                        }

                        @Override
                        public void onNext(BaseResponseModel otpResponse) {
                            // Success is delivered before the loading indicator is hidden.
                            mvpView.onLoadedSuccess(otpResponse);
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
                            // Hides loading even without an emission, then disposes the shared
                            // subscription.
                            mvpView.onHideLoading();
                            disposable.dispose();

                        }
                    });
        }

    }
}
