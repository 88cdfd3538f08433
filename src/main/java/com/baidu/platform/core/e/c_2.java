/*
 * Builds the request for a point-of-interest detail share link: the constructor appends the
 * option's mUid to a fixed query string, adds HttpClient's phone info, and stores the whole string
 * under the "url" key.
 */
package com.baidu.platform.core.e;

import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapapi.search.share.PoiDetailShareURLOption;

public class c_2 extends com.baidu.platform.base.d {
    public c_2(PoiDetailShareURLOption poiDetailShareURLOption) {
        a(poiDetailShareURLOption);
    }

    private void a(PoiDetailShareURLOption poiDetailShareURLOption) {
        String url = "http://wapmap.baidu.com/s?tn=Detail&pid="
                +poiDetailShareURLOption.mUid +"&smsf=3";
        String phoneInfo = url + HttpClient.getPhoneInfo();
        a.a("url", phoneInfo);
        b(false);
        a(false);
    }

    @Override
    public String a(com.baidu.platform.domain.b mapsServerUrlType) {
        return mapsServerUrlType.p();
    }
}
