/*
 * Sends a burning complaint to the server through RestApiCalls and reports progress, result and
 * failure to the MvpView. The request runs on the RxJava io scheduler, and every callback is
 * delivered on the Android main thread, so the view can update UI directly. Both request forms use
 * the same observer: progress is shown on subscribe, each value passes the response and its
 * message to the view, and loading is hidden on either terminal event.
 */
package com.dalnerex.kishan.presenter

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import android.content.Context

import okhttp3.MultipartBody

import com.dalnerex.kishan.base.MvpPresenter
import com.dalnerex.kishan.base.MvpView
import com.dalnerex.kishan.model.BaseResponseModel
import com.dalnerex.kishan.retrofit.RestApiCalls

import java.util.HashMap

class BurningPresenter(val context: Context, val mvpView: MvpView) : MvpPresenter {
    /**
     * Holds the subscription of the latest request; a later call overwrites it, so only the newest
     * one is disposed in onComplete.
     */
    private var disposable: Disposable? = null

    override fun onHashMap(param: HashMap<String, String>?, command: Int) {
        TODO("not implemented")
    }

    fun onHashMapParamWithMultipart(
        param: HashMap<String, String>,
        imagesParam: MutableList<MultipartBody.Part>?
    ) {
        // Chooses the multipart overload only when at least one image part exists; for example, a
        // null or empty list sends the text fields alone.
        if (imagesParam != null && imagesParam.isNotEmpty())
            RestApiCalls.getBurningComplaint(param, imagesParam!!)
                .subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe(object : Observer<BaseResponseModel> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                        mvpView.onShowProgressBar()
                    }

                    // The view first receives the whole response, then loading is hidden, then the
                    // response message is handed to onError for display.
                    override fun onNext(value: BaseResponseModel) {
                        mvpView.onLoadedSuccess(value)
                        mvpView.onHideLoading()
                        mvpView.onError(value.getMessage())
                    }

                    // Rx ends with either onError or onComplete, never both, so loading is hidden
                    // on both paths.
                    override fun onError(e: Throwable) {
                        mvpView.onHideLoading()
                        mvpView.onLoadedFailure(e)
                        mvpView.onErrorThrowable(e)

                    }

                    override fun onComplete() {
                        mvpView.onHideLoading()
                        disposable?.dispose()
                    }

                })
        else
            RestApiCalls.getBurningComplaint(param).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(object : Observer<BaseResponseModel> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                        mvpView.onShowProgressBar()
                    }

                    override fun onNext(value: BaseResponseModel) {
                        mvpView.onLoadedSuccess(value)
                        mvpView.onHideLoading()
                        mvpView.onError(value.getMessage())
                    }

                    override fun onError(e: Throwable) {
                        mvpView.onHideLoading()
                        mvpView.onLoadedFailure(e)
                        mvpView.onErrorThrowable(e)

                    }

                    override fun onComplete() {
                        mvpView.onHideLoading()
                        disposable?.dispose()
                    }

                })
    }
}
