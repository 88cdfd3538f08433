package com.valvirel.Pro.baseapp.basepage;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valvirel.Pro.baseapp.uitls.LoadState;

/**
 * A screen's ViewModel: its activity (BaseVMActivity) watches loadState for the progress HUD and
 * failure messages.
 */
public class BaseViewModel extends AndroidViewModel {
    protected MutableLiveData<LoadState> loadState = new MutableLiveData<>();

    public BaseViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<LoadState> getLoadState() {
        return loadState;
    }
}
