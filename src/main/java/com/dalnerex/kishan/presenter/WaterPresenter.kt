/*
 * Fetches the water report for the given parameters and feeds the WaterResponse to the MvpView.
 * The request runs on the io scheduler with callbacks on the main thread. Loading is started with
 * onShowLoading and ended on a value, an error or completion.
 */
package com.dalnerex.kishan.presenter

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import android.content.Context

import com.dalnerex.kishan.base.MvpPresenter
import com.dalnerex.kishan.base.MvpView
import com.dalnerex.kishan.model.waterReport.WaterResponse
import com.dalnerex.kishan.retrofit.RestApiCalls

import java.util.HashMap

class WaterPresenter(
    val context: Context,
    val mvpView: MvpView
) : MvpPresenter {

    private var disposable: Disposable? = null

    /**
     * The map is declared nullable but asserted non-null, so a null map throws
     * NullPointerException before any request is made.
     */
    override fun onHashMap(param: HashMap<String, String>?, command: Int) {
        RestApiCalls.getWaterResponse(param!!).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<WaterResponse> {
            override fun onSubscribe(d: Disposable) {
                disposable = d
                mvpView.onShowLoading("")
            }

            // After hiding loading, the response message is passed to onError for the view to
            // show.
            override fun onNext(value: WaterResponse) {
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
