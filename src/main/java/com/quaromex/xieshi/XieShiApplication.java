package com.quaromex.xieshi;

import android.app.Application;

import com.quaromex.xieshi.utils.ToastUtil;
import com.valvirel.Pro.common.Util.SPUtil;

/**
 * The app: sets up the preference stores and toasts that the screens use.
 */
public class XieShiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtil.init(this);
        ToastUtil.init(this);
    }
}
