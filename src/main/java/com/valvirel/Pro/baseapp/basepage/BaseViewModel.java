package com.valvirel.Pro.baseapp.basepage;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.valvirel.Pro.baseapp.uitls.LoadState;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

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

    /**
     * A reply body as a JSON object. A body that is empty or not a JSON object (an error page, say)
     * goes to the callback's onFailure as an IOException instead, and null is returned.
     */
    protected static JSONObject parseReply(Callback callback, Call call, String body) {
        JSONObject reply;
        try {
            reply = JSONObject.parseObject(body);
        } catch (JSONException e) {
            reply = null;
        }
        if (reply == null) {
            callback.onFailure(call, new IOException("reply is not a JSON object"));
        }
        return reply;
    }
}
