package com.quaromex.xieshi.http.service;

import com.quaromex.xieshi.module.scan.bean.PrintDataBean;
import com.valvirel.Pro.network.bean.XSResultData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 打印数据 (ServiceUST.asmx): the codes waiting to be printed. Each call answers the lists as they
 * stand after it; as in LoginApiService, the request is JSON in one "param" query string.
 */
public interface ScanApiService {
    /** {Token} */
    @GET("ServiceUST.asmx/GetPrintData")
    Observable<XSResultData<PrintDataBean>> getPrintData(@Query("param") String json);

    /** {Token, Code}: a scanned code; the server tells a chip number from a bar code. */
    @GET("ServiceUST.asmx/AddPrintData")
    Observable<XSResultData<PrintDataBean>> addPrintData(@Query("param") String json);

    /** {Token, Code} */
    @GET("ServiceUST.asmx/DelPrintData")
    Observable<XSResultData<PrintDataBean>> delPrintData(@Query("param") String json);
}
