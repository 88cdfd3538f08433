/*
 * Sends a paged member search by keyword. The four fields go into a Gson JsonObject whose text
 * becomes the request body, and results reach the given observer.
 */
package com.quaromex.xieshi.module.mis.model;

import com.google.gson.JsonObject;
import com.quaromex.xieshi.http.service.MisApiService;
import com.quaromex.xieshi.module.mis.bean.MisMemberSearchResultData;
import com.valvirel.Pro.network.base.BaseRetrofitManage;
import com.valvirel.Pro.network.conversion.ResponseObserver;
import com.valvirel.Pro.network.manage.XSRetrofit;

public class MisMemberSearchRepository {
    public void search(String tokenId, String key, int currentPage, int pageSize, ResponseObserver<MisMemberSearchResultData> observer) {
        JsonObject params = new JsonObject();
        params.addProperty("Token", tokenId);
        params.addProperty("key", key);
        params.addProperty("CurrentPageNo", currentPage);
        params.addProperty("PageSize", pageSize);

        // The transformer here is BaseRetrofitManage's, not the one reached through XSRetrofit.
        XSRetrofit.getInstance().getService(MisApiService.class)
                .search(params.toString())
                .compose(BaseRetrofitManage.applyTransformer())
                .subscribe(observer);
    }
}
