/*
 * Sends user feedback, either as plain form fields or together with multipart file parts, and
 * reports the result to an MvpView. The MvpPresenter entry point onHashMap has an empty body, so
 * requests only go out through onHashMapParamWithMultipart. That method checks connectivity, then
 * chooses one of two getFeedback overloads depending on whether any parts were given. Both
 * observers handle results the same way. On success, the view first receives the response, then
 * the loading hide, then the server's message through onError.
 */
package com.dalnerex.kishan.presenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import okhttp3.MultipartBody;

import com.dalnerex.kishan.R;
import com.dalnerex.kishan.base.MvpPresenter;
import com.dalnerex.kishan.base.MvpView;
import com.dalnerex.kishan.model.BaseResponseModel;
import com.dalnerex.kishan.retrofit.RestApiCalls;

import java.util.HashMap;
import java.util.List;

public class FeedbackPresenter implements MvpPresenter {
    /**
     * Holds the simple class name, "FeedbackPresenter".
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Shared by both branches; it holds whichever request subscribed most recently and is disposed
     * when that request completes.
     */
    Disposable disposable;
    MvpView mvpView;
    Context mContext;

    public FeedbackPresenter(Context context, MvpView mvpView) {
        this.mContext = context;
        this.mvpView = mvpView;
    }


    /**
     * Calls through the interface method send nothing and produce no view callbacks.
     */
    @Override
    public void onHashMap(HashMap<String, String> stringStringHashMap, int code) {

    }

    public void onHashMapParamWithMultipart(HashMap<String, String> stringStringHashMap, List<MultipartBody.Part> parts) {
        if (!mvpView.onNetworkConnected()) {
            mvpView.onError(mContext.getResources().getString(R.string.connection_error));
            return;
        }

        // A null list and an empty list both select the fields-only overload; a list holding even
        // one part, for example a single image, takes the multipart branch.
        if (parts == null || parts.isEmpty()) {
            RestApiCalls.INSTANCE.getFeedback(stringStringHashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponseModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                            mvpView.onShowProgressBar();
                        }

                        @Override
                        public void onNext(BaseResponseModel feedbackResponse) {
                            mvpView.onLoadedSuccess(feedbackResponse);
                            mvpView.onHideLoading();
                            // After a successful response, its message is still routed through
                            // onError, following onLoadedSuccess and onHideLoading in that order.
                            mvpView.onError(feedbackResponse.getMessage());

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network or parsing failures reach both failure callbacks with the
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
        } else {

            // This overload sends the same map together with the parts list.
            RestApiCalls.INSTANCE.getFeedback(stringStringHashMap, parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponseModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                            mvpView.onShowProgressBar();
                        }

                        @Override
                        public void onNext(BaseResponseModel response) {
                            mvpView.onLoadedSuccess(response);
                            mvpView.onHideLoading();
                            // As in the fields-only branch, the response message is passed to
                            // onError after success has been reported.
                            mvpView.onError(response.getMessage());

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
