/*
 * Loads farmer achievement data for the given parameters and forwards it to the MvpView. The fetch
 * runs on the io scheduler while callbacks arrive on the main thread. Progress is shown at
 * subscribe time and hidden on each value, on error and on completion.
 */
package com.dalnerex.kishan.presenter

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import android.content.Context

import com.dalnerex.kishan.base.MvpPresenter
import com.dalnerex.kishan.base.MvpView
import com.dalnerex.kishan.model.farmerAchievement.FarmerAchievementResponse
import com.dalnerex.kishan.retrofit.RestApiCalls

import java.util.HashMap

class FarmerAchievementPresenter(
    val context: Context,
    val mvpView: MvpView
) : MvpPresenter {
    /**
     * Set in onSubscribe, which Rx calls before any other callback, so the non-null assertion in
     * onComplete holds.
     */
    private var disposable: Disposable? = null

    override fun onHashMap(param: HashMap<String, String>, command: Int) {

        RestApiCalls.getFarmerAchievement(param).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        )
            .subscribe(object : Observer<FarmerAchievementResponse> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                    mvpView.onShowProgressBar()
                }

                override fun onNext(value: FarmerAchievementResponse) {
                    mvpView.onLoadedSuccess(value)
                    mvpView.onHideLoading()
                }

                // A failure reaches the view twice, as onLoadedFailure and as onErrorThrowable,
                // after the loader is hidden.
                override fun onError(e: Throwable) {
                    mvpView.onHideLoading()
                    mvpView.onLoadedFailure(e)
                    mvpView.onErrorThrowable(e)
                }

                override fun onComplete() {
                    mvpView.onHideLoading()
                    disposable!!.dispose()
                }
            })
    }
}
