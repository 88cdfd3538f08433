package com.valvirel.Pro.network.conversion;

import com.valvirel.Pro.network.bean.ExceptionHandle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives one request's result on the main thread: success with the data, or failure with the
 * message to show.
 */
public abstract class ResponseObserver<T> implements Observer<T> {

    public abstract void success(T t);

    public abstract void failure(ExceptionHandle.ResponseThrowable e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        success(t);
    }

    @Override
    public void onError(Throwable e) {
        failure(ExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
    }
}
