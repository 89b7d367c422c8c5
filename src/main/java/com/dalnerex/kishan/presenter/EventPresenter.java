/*
 * Loads event data for a key/value request map and reports progress, success or failure to an
 * MvpView. onHashMap checks connectivity through the view before anything else. It subscribes on
 * the IO scheduler and observes on the main thread, so the network work stays off the UI thread
 * while the view callbacks run on it. The anonymous Observer stores its subscription in the
 * presenter's field and disposes it once the stream completes.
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
import com.dalnerex.kishan.model.event.EventResponse;
import com.dalnerex.kishan.retrofit.RestApiCalls;

import java.util.HashMap;

public class EventPresenter implements MvpPresenter {
    /**
     * Holds the simple class name, which is "EventPresenter" for this class.
     */
    private String TAG = getClass().getSimpleName();
    private Disposable disposable;
    private Context mContext;
    private MvpView mvpView;


    public EventPresenter(Context mContext, MvpView mvpView) {
        this.mContext = mContext;
        this.mvpView = mvpView;
    }

    @Override
    public void onHashMap(HashMap<String, String> stringStringHashMap, int code) {
        if (!mvpView.onNetworkConnected()) {
            // Returns early with the connection-error string, before onShowProgressBar could run.
            mvpView.onError(mContext.getResources().getString(R.string.connection_error));
            return;
        }
        // The code argument is ignored, so any value fetches the same events.
        RestApiCalls.INSTANCE.getEvent(stringStringHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EventResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        mvpView.onShowProgressBar();
                    }

                    @Override
                    public void onNext(EventResponse eventResponse) {
                        // The response is handed to the view before loading is hidden, so the view
                        // has the data when the indicator disappears.
                        mvpView.onLoadedSuccess(eventResponse);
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
                        // Completion is the only place the subscription is disposed; an erroring
                        // request leaves disposal to RxJava's own termination.
                        mvpView.onHideLoading();
                        disposable.dispose();

                    }
                });
    }
}
