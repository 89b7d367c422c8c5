/*
 * Fetches dashboard data through RestApiCalls.getHomeData and passes the DashBaordResponse to the
 * MvpView. The request runs on the io scheduler, and each callback runs on the Android main
 * thread. The view shows progress on subscribe and hides it when data, an error or completion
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
import com.dalnerex.kishan.model.dashbaord.DashBaordResponse
import com.dalnerex.kishan.retrofit.RestApiCalls

import java.util.HashMap

class HomePresenter(private val context: Context, private val mvpView: MvpView) : MvpPresenter {


    /**
     * Only the most recent subscription is kept; onComplete disposes it after the stream has
     * already finished.
     */
    private var disposable: Disposable? = null


    override fun onHashMap(param: HashMap<String, String>, command: Int) {
        RestApiCalls.getHomeData(param).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<DashBaordResponse> {
            override fun onSubscribe(d: Disposable) {
                disposable = d
                mvpView.onShowProgressBar()
            }

            override fun onNext(value: DashBaordResponse) {
                mvpView.onLoadedSuccess(value)
                mvpView.onHideLoading()
            }

            // Hides loading first, then reports the throwable through both error hooks of the
            // view.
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
