/*
 * Lazily creates one shared REST client and builds service-interface implementations from its
 * Retrofit instance.
 */
package com.quaromex.xieshi.http;

import com.valvirel.Pro.network.base.BaseRetrofitManage;

public class NewAppRetrofit extends BaseRetrofitManage {

    private static NewAppRetrofit instance;

    public NewAppRetrofit() {
        super("https://app-service.example", TYPE_REST);
    }

    /**
     * Inner null check stops two threads that both passed the outer check from creating two
     * clients.
     */
    public static NewAppRetrofit getInstance() {
        if (instance == null) {
            synchronized (NewAppRetrofit.class) {
                if (instance == null) {
                    instance = new NewAppRetrofit();
                }
            }
        }
        return instance;
    }

    public <T> T getService(Class<T> clazz) {
        return retrofit.create(clazz);
    }

}
