package com.valvirel.Pro.network.base;

import com.valvirel.Pro.network.bean.IResult;
import com.valvirel.Pro.network.conversion.ResponseObserver;

import io.reactivex.Observable;

/**
 * A repository sends its requests through requestApi: the envelope is opened and the data or the
 * failure reaches the observer on the main thread.
 */
public class BaseRepository {

    protected <T, R extends IResult<T>> void requestApi(Observable<R> observable, ResponseObserver<T> observer) {
        observable.compose(BaseRetrofitManage.<T>applyTransformer()).subscribe(observer);
    }
}
