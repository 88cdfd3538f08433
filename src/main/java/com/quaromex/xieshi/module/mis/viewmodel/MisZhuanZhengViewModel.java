/*
 * Fetches a certificate transfer record and approves one. getCertiInfo loads the detail into
 * responseDetail, and approveCerti posts the server's reply into certiRslt. Both send any failure
 * text to errMsg, so a view observes three result streams plus loadState. Both requests read the
 * token from stored preferences and send a JSON body through MisApiService.
 */
package com.quaromex.xieshi.module.mis.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.quaromex.xieshi.http.service.MisApiService;
import com.quaromex.xieshi.module.mis.bean.CertificateTransferBean;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.common.Util.SPUtil;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;
import com.valvirel.Pro.network.manage.XSRetrofit;

import java.util.HashMap;

public class MisZhuanZhengViewModel extends BaseViewModel {
    private MutableLiveData<CertificateTransferBean> responseDetail = new MutableLiveData<>();
    private MutableLiveData<String> errMsg = new MutableLiveData<>();
    private MutableLiveData<Object> certiRslt = new MutableLiveData<>();

    /**
     * Declares its own loadState, which hides the inherited field. Because getLoadState is
     * overridden to return this one, anyone observing the view model's load state sees only what
     * this class posts.
     */
    private MutableLiveData<LoadState> loadState =  new MutableLiveData<>();

    public MisZhuanZhengViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<CertificateTransferBean> getResponseDetail(){
        return responseDetail;
    }

    public MutableLiveData<String> getErrorMsg(){
        return errMsg;
    }

    public MutableLiveData<Object> getCertiRslt() { return certiRslt; }


    /**
     * Uses postValue, so it may be called from any thread; the value reaches observers on the main
     * thread later.
     */
    public void setLoadState(LoadState loadState){
        this.loadState.postValue(loadState);
    }

    @Override
    public MutableLiveData<LoadState> getLoadState(){
        return loadState;
    }

    /**
     * Parameters are placed in reverse order: isdw goes to s1, idCard to s2, name to s3 and id to
     * s4. Nothing here posts LOADING; setLoadState is the way to show it beforehand.
     */
    public void getCertiInfo(int id, String name, int idCard, int isdw){
        HashMap<String, Object> map = new HashMap<>();
        map.put("s1",isdw);
        map.put("s2",idCard);
        map.put("s3", name);
        map.put("s4",id);
        String token = SPUtil.getSPLSUtil("Token", "");
        map.put("token", token);
        Log.d("TAG_APP", "getCertiInfo: params " + map);

        XSRetrofit.getInstance().getService(MisApiService.class)
                .getSGZ(new Gson().toJson(map))
                .compose(XSRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<CertificateTransferBean>() {
                    @Override
                    public void success(CertificateTransferBean certificateTransferBean) {
                        loadState.postValue(LoadState.SUCCESS);
                        responseDetail.postValue(certificateTransferBean);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable throwable) {
                        // Failure also posts SUCCESS, so the load state clears either way and the
                        // error reaches the view only through errMsg.
                        loadState.postValue(LoadState.SUCCESS);
                        errMsg.postValue(throwable.message);
                    }
                });
    }

    /**
     * Sends only the id under s1 together with the stored token; the reply is kept untyped in
     * certiRslt.
     */
    public void approveCerti(String id){
        HashMap<String, Object> map = new HashMap<>();
        map.put("s1", id);
        String token = SPUtil.getSPLSUtil("Token", "");
        map.put("token", token);
        Log.d("TAG_APP", "getCertiInfo: params " + map);

        XSRetrofit.getInstance().getService(MisApiService.class)
                .approveSGZ(new Gson().toJson(map))
                .compose(XSRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void success(Object o) {
                        Log.d("TAG_APP", "success: approve " + o);
                        loadState.postValue(LoadState.SUCCESS);
                        certiRslt.postValue(o);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable throwable) {
                        Log.d("TAG_APP", "fail: approve " + throwable.message);
                        loadState.postValue(LoadState.SUCCESS);
                        errMsg.postValue(throwable.message);
                    }
                });

    }
}
