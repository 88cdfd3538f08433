package com.valvirel.Pro.network.manage;

import com.valvirel.Pro.network.base.BaseRetrofitManage;

/**
 * The .asmx services (ServiceUST.asmx, ServiceMis.asmx); requests carry their JSON in the "param"
 * query parameter.
 */
public class XSRetrofit extends BaseRetrofitManage {

    private static XSRetrofit instance;

    private XSRetrofit() {
        super("http://ws.example/app.ws/", TYPE_ASMX);
    }

    public static synchronized XSRetrofit getInstance() {
        if (instance == null) {
            instance = new XSRetrofit();
        }
        return instance;
    }

    public <T> T getService(Class<T> clazz) {
        return retrofit.create(clazz);
    }
}
