/*
 * Retrieves question and answer data for the given parameters and delivers the
 * QuestionAnswerResponseModel to the MvpView. The call is subscribed on RxJava's io scheduler,
 * referenced by its full name because Schedulers is not imported. It is observed on the main
 * thread, so view updates happen on the UI thread.
 */
package com.dalnerex.kishan.presenter

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import android.content.Context

import com.dalnerex.kishan.base.MvpPresenter
import com.dalnerex.kishan.base.MvpView
import com.dalnerex.kishan.model.questionAnswer.QuestionAnswerResponseModel
import com.dalnerex.kishan.retrofit.RestApiCalls

import java.util.HashMap

class QuestionAnswerPresenter(val context: Context, val mvpView: MvpView) : MvpPresenter {
    /**
     * Captured in onSubscribe; since Rx always calls that first, the !! in onComplete cannot meet
     * null.
     */
    private var disposable: Disposable? = null

    override fun onHashMap(param: HashMap<String, String>, command: Int) {
        RestApiCalls.getQuestionAnswer(param).subscribeOn(
            io.reactivex.schedulers.Schedulers.io()
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object :
                Observer<QuestionAnswerResponseModel> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                    mvpView.onShowProgressBar()
                }

                // On success the view gets the model, then loading is hidden; no message is
                // forwarded here.
                override fun onNext(value: QuestionAnswerResponseModel) {
                    mvpView.onLoadedSuccess(value)
                    mvpView.onHideLoading()
                }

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
