/*
 * Submits fields, either alone or with a multipart image, and reports the CongratulationResponse
 * to the MvpView. Both methods subscribe on the io scheduler and observe on the main thread. Each
 * shows loading on subscribe and hides it on a value, an error or completion. Each observer keeps
 * its own disposable, so overlapping requests do not overwrite one another's subscription.
 */
package com.dalnerex.kishan.presenter

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import android.content.Context

import okhttp3.MultipartBody
import okhttp3.RequestBody

import com.dalnerex.kishan.base.MvpPresenter
import com.dalnerex.kishan.base.MvpView
import com.dalnerex.kishan.model.waterReport.CongratulationResponse
import com.dalnerex.kishan.retrofit.RestApiCalls

import java.util.HashMap

class WaterSavePresenter(val context: Context,
                         val mvpView: MvpView) : MvpPresenter {
    override fun onHashMap(param: HashMap<String, String>?, command: Int) {
        // A null map fails the !! assertion and throws before the request starts.
        RestApiCalls.getCongratulationResponse(param!!).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<CongratulationResponse> {
            // Scoped to this observer rather than the presenter, so onComplete disposes exactly
            // the subscription it received.
            private var disposable: Disposable? = null
            override fun onSubscribe(d: Disposable) {
                disposable = d
                mvpView.onShowLoading("")
            }

            // The view receives the response, loading is hidden, and the response message is then
            // routed through onError.
            override fun onNext(value: CongratulationResponse) {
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

    /**
     * Sends the text map together with a RequestBody and a MultipartBody.Part in one request; the
     * map must be non-null, as with onHashMap.
     */
    fun onHashMapImage(
        map: HashMap<String, String>?,
        imagesParam: RequestBody, formData: MultipartBody.Part
    ) {

        RestApiCalls.getCongratulationResponse(map!!, imagesParam, formData).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<CongratulationResponse> {
            private var disposable: Disposable? = null
            override fun onSubscribe(d: Disposable) {
                disposable = d
                mvpView.onShowLoading("")
            }

            override fun onNext(value: CongratulationResponse) {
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
