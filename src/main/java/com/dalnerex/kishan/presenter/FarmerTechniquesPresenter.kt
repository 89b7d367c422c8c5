/*
 * Requests farming technique content with the supplied map and hands the typed response to the
 * MvpView. Work is subscribed on the io scheduler and observed on the main thread. The view's
 * progress indicator is shown in onSubscribe and hidden when a value, an error or completion
 * arrives.
 */
package com.dalnerex.kishan.presenter

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import android.content.Context

import com.dalnerex.kishan.base.MvpPresenter
import com.dalnerex.kishan.base.MvpView
import com.dalnerex.kishan.model.farmerTechniques.FarmerTechniquesResponseModel
import com.dalnerex.kishan.retrofit.RestApiCalls

import java.util.HashMap

class FarmerTechniquesPresenter(private val context: Context, private val mvpView: MvpView) : MvpPresenter {


    /**
     * Assigned in onSubscribe before any value arrives, which keeps the later !! dereference in
     * onComplete from failing.
     */
    private var disposable: Disposable? = null


    override fun onHashMap(param: HashMap<String, String>, command: Int) {
        RestApiCalls.getFarmerTechniques(param).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<FarmerTechniquesResponseModel> {
            override fun onSubscribe(d: Disposable) {
                disposable = d
                mvpView.onShowProgressBar()
            }

            override fun onNext(value: FarmerTechniquesResponseModel) {
                mvpView.onLoadedSuccess(value)
                mvpView.onHideLoading()
            }

            // Unlike the achievement flow, onErrorThrowable is called before onLoadedFailure here.
            override fun onError(e: Throwable) {
                mvpView.onHideLoading()
                mvpView.onErrorThrowable(e)
                mvpView.onLoadedFailure(e)

            }

            override fun onComplete() {
                mvpView.onHideLoading()
                disposable!!.dispose()
            }
        })
    }


}
