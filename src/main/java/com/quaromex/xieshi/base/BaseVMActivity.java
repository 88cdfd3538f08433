package com.quaromex.xieshi.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.quaromex.navigation.NavigationActivity;
import com.quaromex.uikit.views.LSAlert;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;

import java.lang.reflect.ParameterizedType;

/**
 * A screen with a ViewModel of the type its class names (VM). Order: the ViewModel, the views and
 * their binding, initView, initData, then observerData. The ViewModel's loadState drives the
 * progress HUD; FAILURE shows its message.
 */
public abstract class BaseVMActivity<VM extends BaseViewModel> extends NavigationActivity {

    protected VM mViewModel;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        Class<VM> type = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        mViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(type);
        super.onCreate(savedInstanceState);
        mViewModel.getLoadState().observe(this, state -> {
            if (state == LoadState.LOADING || state == LoadState.WAITING) {
                inLoading(state);
            } else if (state == LoadState.FAILURE) {
                LSAlert.dismissProgressHud();
                LSAlert.showAlert(this, state.getMessage());
            } else {
                inSuccess(state);
            }
        });
        observerData();
    }

    protected void observerData() {
    }

    /** Shows the progress HUD; WAITING asks the user to wait, LOADING says data is loading. */
    protected void inLoading(LoadState state) {
        LSAlert.showProgressHud(this, state == LoadState.WAITING ? "请稍候" : "加载中");
    }

    protected void inSuccess(LoadState state) {
        LSAlert.dismissProgressHud();
    }
}
