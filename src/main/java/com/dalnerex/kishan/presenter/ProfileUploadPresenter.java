/*
 * Connects profile-related screens to the REST layer through two entry points, each selecting an
 * endpoint by an integer code. onHashMap sends plain map requests: 0 asks for QR code info and 1
 * loads the user profile, while any other code sends nothing. onHashMapParamWithMultipart uploads
 * a file: 0 sends a profile photo, and every other value sends an ID card. Both methods check
 * connectivity first, run on the IO scheduler, and deliver results on the main thread. Each
 * anonymous Observer keeps its own subscription and disposes it on completion.
 */
package com.dalnerex.kishan.presenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import com.dalnerex.kishan.R;
import com.dalnerex.kishan.base.MvpPresenter;
import com.dalnerex.kishan.base.MvpView;
import com.dalnerex.kishan.model.BaseResponseModel;
import com.dalnerex.kishan.model.profile.ProfileResponse;
import com.dalnerex.kishan.retrofit.RestApiCalls;

import java.util.HashMap;

public class ProfileUploadPresenter implements MvpPresenter {
    /**
     * Holds the simple class name, "ProfileUploadPresenter".
     */
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    private MvpView mvpView;

    public ProfileUploadPresenter(Context mContext, MvpView mvpView) {
        this.mContext = mContext;
        this.mvpView = mvpView;
    }

    @Override
    public void onHashMap(HashMap<String, String> stringStringHashMap, int code) {
        // When offline, neither request branch runs and the view only gets the localized
        // connection-error string.
        if (!mvpView.onNetworkConnected()) {
            mvpView.onError(mContext.getResources().getString(R.string.connection_error));
            return;
        }

        // Only code 0 selects the QR code lookup, whose result is a plain BaseResponseModel.
        if (code == 0) {

            RestApiCalls.INSTANCE.getQRCodeInfo(stringStringHashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponseModel>() {
                        // Scoped to this observer, so onComplete below disposes only the QR
                        // request's own subscription.
                        private Disposable disposable;
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                            mvpView.onShowProgressBar();
                        }

                        @Override
                        public void onNext(BaseResponseModel barCodeResponse) {
                            // The response reaches the view before the indicator is hidden.
                            mvpView.onLoadedSuccess(barCodeResponse);
                            mvpView.onHideLoading();

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Hiding precedes the two failure callbacks, which both receive the
                            // same throwable.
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

        // Independent if: code 1 loads the profile, and codes other than 0 and 1 start no request
        // at all in this method.
        if (code == 1) {
            RestApiCalls.INSTANCE.getUserProfile(stringStringHashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ProfileResponse>() {
                        private Disposable disposable;
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                            mvpView.onShowProgressBar();
                        }

                        @Override
                        public void onNext(ProfileResponse profileResponse) {
                            // Delivered as a ProfileResponse, so the view can tell it apart from
                            // the QR code reply by type.
                            mvpView.onLoadedSuccess(profileResponse);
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
                            // Clears the indicator even if no item arrived, then releases this
                            // request's subscription.
                            mvpView.onHideLoading();
                            disposable.dispose();
                        }
                    });
        }
    }

    /**
     * Uploads one multipart file together with a separate RequestBody and the parameter map; the
     * same three arguments go to whichever upload the code selects.
     */
    public void onHashMapParamWithMultipart(int code, HashMap<String, String> stringStringHashMap, RequestBody requestBody, MultipartBody.Part parts) {
        if (!mvpView.onNetworkConnected()) {
            mvpView.onError(mContext.getResources().getString(R.string.connection_error));
            // Returns before either upload starts, so the file part is never sent while offline.
            return;
        }

        // Unlike onHashMap, the codes here split on zero versus non-zero: code 1 loads the profile
        // in onHashMap but uploads an ID card in this method.
        if (code == 0) {

            // Sends the map, the RequestBody and the single part as a profile photo.
            RestApiCalls.INSTANCE.uploadProfilePhoto(stringStringHashMap, requestBody, parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponseModel>() {
                        private Disposable disposable;
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                            mvpView.onShowProgressBar();
                        }

                        @Override
                        public void onNext(BaseResponseModel response) {
                            // After success the response message is also passed to onError, so the
                            // view sees the server's text even when the upload succeeded.
                            mvpView.onLoadedSuccess(response);
                            mvpView.onHideLoading();
                            mvpView.onError(response.getMessage());

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network and upload failures go to both failure hooks after the
                            // indicator is hidden.
                            mvpView.onHideLoading();
                            mvpView.onLoadedFailure(e);
                            mvpView.onErrorThrowable(e);

                        }

                        @Override
                        public void onComplete() {
                            // Completion hides the indicator and disposes this observer's own
                            // subscription.
                            mvpView.onHideLoading();
                            disposable.dispose();
                        }
                    });
        } else {
            // Any non-zero code reaches this branch, for example 1 or 5, and uploads the same
            // three arguments as an ID card.
            RestApiCalls.INSTANCE.uploadIdCard(stringStringHashMap, requestBody, parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponseModel>() {
                        private Disposable disposable;
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Each request keeps its own disposable, so a later call cannot
                            // dispose an earlier one's.
                            disposable = d;
                            mvpView.onShowProgressBar();
                        }

                        @Override
                        public void onNext(BaseResponseModel response) {
                            mvpView.onLoadedSuccess(response);
                            mvpView.onHideLoading();
                            // As with the photo upload, the success message is forwarded through
                            // onError after the response and the loading hide.
                            mvpView.onError(response.getMessage());

                        }

                        @Override
                        public void onError(Throwable e) {
                            mvpView.onHideLoading();
                            // onLoadedFailure and onErrorThrowable receive the same throwable.
                            mvpView.onLoadedFailure(e);
                            mvpView.onErrorThrowable(e);

                        }

                        @Override
                        public void onComplete() {
                            // Hides loading and then disposes only this request's subscription.
                            mvpView.onHideLoading();
                            disposable.dispose();
                        }
                    });
        }
    }
}
