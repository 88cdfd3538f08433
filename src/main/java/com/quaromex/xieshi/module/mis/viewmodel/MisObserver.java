package com.quaromex.xieshi.module.mis.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;

/**
 * Hands a server's answer (MIS, or any other) on to its screen's LiveData, or the failure's message
 * to the screen's loadState.
 */
public class MisObserver<T> extends ResponseObserver<T> {
    private final MutableLiveData<LoadState> loadState;
    private final MutableLiveData<T> target;

    public MisObserver(MutableLiveData<LoadState> loadState, MutableLiveData<T> target) {
        this.loadState = loadState;
        this.target = target;
    }

    @Override
    public void success(T t) {
        loadState.postValue(LoadState.SUCCESS);
        target.postValue(t);
    }

    @Override
    public void failure(ExceptionHandle.ResponseThrowable throwable) {
        loadState.postValue(LoadState.FAILURE.setMessage(throwable.message));
    }
}
