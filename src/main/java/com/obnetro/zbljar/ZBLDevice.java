/*
 * Bridges the ZBLJar device link to a ZBLDevicConnListener. start registers a receive callback
 * that copies each incoming message, picks a branch by its action name and posts codes to a
 * handler bound to the main looper. The handler then calls the matching listener method on the
 * main thread. For most actions a detail prompt is posted before the data or a failure prompt, and
 * because both go to the same handler queue, the listener sees them in that order. download, close
 * and setInterfaceType forward to ZBLJar, and download first checks the device prefix against the
 * form's applyMethod.
 */
package com.obnetro.zbljar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obnetro.zbljar.DZSPlatform.DownloadMessage;
import com.obnetro.zbljar.DZSPlatform.ReceiveMessage;
import com.obnetro.zbljar.server.DZS.JSON.LowStrainDataJson;
import com.obnetro.zbljar.server.DZS.JSON.SonicWaveFaceDataJson;
import com.obnetro.zbljar.server.DZS.JSON.SonicWaveFaceJson;
import com.obnetro.zbljar.server.DZS.JSON.SonicWaveJson;
import com.obnetro.zbljar.server.DZS.PLATINFO.InspectionFormPlatform;
import com.obnetro.zbljar.server.RecvDevMsgListener;
import com.obnetro.zbljar.server.ZBLJar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ZBLDevice {
    private Context context;
    /**
     * Handler message codes, each handled by one case in ZBLHandler. MSG_UPDATE_PROMPT_INFO
     * carries both the device's detail text and local parse-failure prompts.
     */
    private static final int MSG_UPDATE_PROMPT_INFO =1;
    private static final int MSG_LOWSTRAINPARAM=2;
    private static final int MSG_LOWSTRAINDATA=3;
    private static final int MSG_SONICWAVEPARAM=4;
    private static final int MSG_SONICWAVESECTION=5;
    private static final int MSG_SONICWAVEDATA=6;
    private static final int MSG_FINISH_END=256;
    private static final int MSG_DEVICE_LOGIN=257;
    /**
     * Created in the constructor, so it exists before start registers the receive callback that
     * posts to it.
     */
    private ZBLHandler mHandler;

    private ZBLDevicConnListener zblDevicConnListener;

    /**
     * The listener may be null, and every delivery path checks it before calling.
     */
    public ZBLDevice(Context context, ZBLDevicConnListener zblDevicConnListener){
        this.context = context;
        this.zblDevicConnListener=zblDevicConnListener;
        mHandler=new  ZBLHandler(this);
    }

    /**
     * 初始化检测仪连接监听功能
     * */
    public void start(){

        /**
         * 监听设备返回的消息
         */
        ZBLJar.setRecvDevMsgListener(new RecvDevMsgListener() {
            @Override
            public void onRecvDevMsg(ReceiveMessage receiveMessage) {
                try {
                    // 当前报文
                    ReceiveMessage tmpMessage = new Gson().fromJson(receiveMessage.toJson(), ReceiveMessage.class);
                    // Actions match case-insensitively, and an action matching none of the
                    // branches posts nothing.
                    if (tmpMessage.action.equalsIgnoreCase("LOGIN")) {
                        // 接收到登录消息
                        Message detailMessage = Message.obtain();
                        detailMessage.what=MSG_DEVICE_LOGIN;
                        detailMessage.obj=tmpMessage.detail;
                        mHandler.sendMessage(detailMessage);
                    }else if (tmpMessage.action.equalsIgnoreCase("LowStrainParam")) {
                        // 低应变参数，data就是参数
                        Message detailMessage = Message.obtain();
                        detailMessage.what=MSG_UPDATE_PROMPT_INFO;
                        detailMessage.obj=tmpMessage.detail;
                        mHandler.sendMessage(detailMessage);
                        // TextUtils.isEmpty treats null and "" alike, so in either case a failure
                        // prompt is posted instead of the data callback.
                        if (!TextUtils.isEmpty(tmpMessage.data)){
                            Message resultMessage = Message.obtain();
                            resultMessage.what=MSG_LOWSTRAINPARAM;
                            resultMessage.obj=tmpMessage.data;
                            mHandler.sendMessage(resultMessage);
                        }else{
                            Message resultMessage = Message.obtain();
                            resultMessage.what=MSG_UPDATE_PROMPT_INFO;
                            resultMessage.obj="LowStrainParam解析失败";
                            mHandler.sendMessage(resultMessage);
                        }
                    } else if (tmpMessage.action.equalsIgnoreCase("LowStrainData")) {
                        // 低应变数据，data就是数据
                        Message detailMessage = Message.obtain();
                        detailMessage.what=MSG_UPDATE_PROMPT_INFO;
                        detailMessage.obj=tmpMessage.detail;
                        mHandler.sendMessage(detailMessage);
                        // Gson returns null for null data, so that case still reaches the empty
                        // check below. Data that is not valid JSON for LowStrainDataJson throws
                        // instead, and the catch drops the data message after the detail prompt
                        // was already posted.
                        final LowStrainDataJson lowStrainDataJson = new Gson().fromJson(tmpMessage.data, LowStrainDataJson.class);
                        if (!TextUtils.isEmpty(tmpMessage.data)){
                            Message resultMessage = Message.obtain();
                            resultMessage.what=MSG_LOWSTRAINDATA;
                            resultMessage.obj=tmpMessage.data;
                            mHandler.sendMessage(resultMessage);
                        }else{
                            Message resultMessage = Message.obtain();
                            resultMessage.what=MSG_UPDATE_PROMPT_INFO;
                            resultMessage.obj="LowStrainData解析失败";
                            mHandler.sendMessage(resultMessage);
                        }
                    } else if (tmpMessage.action.equalsIgnoreCase("LowStrainFinish")) {
                        // 低应变数据传输结束
                        Message detailMessage = Message.obtain();
                        detailMessage.what=MSG_UPDATE_PROMPT_INFO;
                        detailMessage.obj=tmpMessage.detail;
                        mHandler.sendMessage(detailMessage);
                        Message resultMessage = Message.obtain();
                        resultMessage.what=MSG_FINISH_END;
                        // The finish callback receives BaseInfoId, not detail or data.
                        resultMessage.obj=tmpMessage.BaseInfoId;
                        // The finish message is posted, so onDataFinish runs on the main thread
                        // after the queued detail prompt is delivered.
                        mHandler.sendMessage(resultMessage);

                    } else if (tmpMessage.action.equalsIgnoreCase("SonicWaveParam")) {
                        // 声波参数
                        Message detailMessage = Message.obtain();
                        detailMessage.what=MSG_UPDATE_PROMPT_INFO;
                        detailMessage.obj=tmpMessage.detail;
                        mHandler.sendMessage(detailMessage);
                        // Same order as the low-strain branch: parsing SonicWaveJson first means
                        // malformed data ends the branch before the empty check.
                        SonicWaveJson sonicWaveJson = new Gson().fromJson(tmpMessage.data, SonicWaveJson.class);
                        if (!TextUtils.isEmpty(tmpMessage.data)){
                            Message resultMessage = Message.obtain();
                            resultMessage.what=MSG_SONICWAVEPARAM;
                            resultMessage.obj=tmpMessage.data;
                            mHandler.sendMessage(resultMessage);
                        }else{
                            Message resultMessage = Message.obtain();
                            resultMessage.what=MSG_UPDATE_PROMPT_INFO;
                            resultMessage.obj="SonicWaveParam解析失败";
                            mHandler.sendMessage(resultMessage);
                        }
                    } else if (tmpMessage.action.equalsIgnoreCase("SonicWaveSection")) {
                        // 声波桩面数据
                        Message detailMessage = Message.obtain();
                        detailMessage.what=MSG_UPDATE_PROMPT_INFO;
                        detailMessage.obj=tmpMessage.detail;
                        mHandler.sendMessage(detailMessage);
                        // The TypeToken keeps the element type so Gson can parse a list of
                        // SonicWaveFaceJson. A non-array payload throws and ends the branch.
                        ArrayList<SonicWaveFaceJson>sonicWaveFaceJsons = new Gson().fromJson(tmpMessage.data, new TypeToken<java.util.ArrayList<SonicWaveFaceJson>>(){}.getType());
                        if (!TextUtils.isEmpty(tmpMessage.data)){
                            Message resultMessage = Message.obtain();
                            resultMessage.what=MSG_SONICWAVESECTION;
                            resultMessage.obj=tmpMessage.data;
                            mHandler.sendMessage(resultMessage);
                        }else{
                            Message resultMessage = Message.obtain();
                            resultMessage.what=MSG_UPDATE_PROMPT_INFO;
                            resultMessage.obj="SonicWaveSection解析失败";
                            mHandler.sendMessage(resultMessage);
                        }
                    } else if (tmpMessage.action.equalsIgnoreCase("SonicWaveData")) {
                        // 声波数据
                        Message detailMessage = Message.obtain();
                        detailMessage.what=MSG_UPDATE_PROMPT_INFO;
                        detailMessage.obj=tmpMessage.detail;
                        mHandler.sendMessage(detailMessage);
                        // Same list parse with SonicWaveFaceDataJson elements, and a failure here
                        // also leaves only the detail prompt delivered.
                        ArrayList<SonicWaveFaceDataJson> sonicWaveFaceDataJsons = new Gson().fromJson(tmpMessage.data, new TypeToken<java.util.ArrayList<SonicWaveFaceDataJson>>(){}.getType());
                        if (!TextUtils.isEmpty(tmpMessage.data)){
                            Message resultMessage = Message.obtain();
                            resultMessage.what=MSG_SONICWAVEDATA;
                            resultMessage.obj=tmpMessage.data;
                            mHandler.sendMessage(resultMessage);
                        }else{
                            Message resultMessage = Message.obtain();
                            resultMessage.what=MSG_UPDATE_PROMPT_INFO;
                            resultMessage.obj="SonicWaveData解析失败";
                            mHandler.sendMessage(resultMessage);
                        }
                    }else if (tmpMessage.action.equalsIgnoreCase("SonicWaveFinish")) {
                        // 声波数据传输结束
                        Message detailMessage = Message.obtain();
                        detailMessage.what=MSG_UPDATE_PROMPT_INFO;
                        detailMessage.obj=tmpMessage.detail;
                        mHandler.sendMessage(detailMessage);
                        Message resultMessage = Message.obtain();
                        resultMessage.what=MSG_FINISH_END;
                        resultMessage.obj=tmpMessage.BaseInfoId;
                        // Posted to the main thread, like the LowStrainFinish branch.
                        mHandler.sendMessage(resultMessage);
                    }
                } catch (Exception e) {
                    // Any exception in a branch, including Gson parse errors, is only logged.
                    // Messages already posted for that receipt still reach the listener.
                    e.printStackTrace();
                }
            }
        }, context);

        // Registration comes before opening, so the callback is in place when ZBLJar.open runs.
        ZBLJar.open();
    }

    /**
     * 发送消息
     * @param prompt   消息
     * */
    private void sendMassger(String prompt ){
        // Prompts are dropped silently when no listener was given.
        if (zblDevicConnListener!=null){
            zblDevicConnListener.onMassger(prompt);
        }
    }

    /**
     * 下传表单
     * @param name      设备编号
     * @param platform  下传表单
     * */
    public int download(String name, InspectionFormPlatform platform) {
        // Device number prefixes constrain applyMethod: "U" devices need method "3" and "P"
        // devices need "1", compared case-insensitively. A mismatch returns -2 before anything is
        // sent. For example, "U01" with method "1" gives -2, while a name starting with any other
        // letter accepts every method. A null name throws, and a null applyMethod throws only for
        // U or P names.
        if(name.startsWith("U") && !platform.applyMethod.equalsIgnoreCase("3")){
            return -2;
        }
        if(name.startsWith("P") && !platform.applyMethod.equalsIgnoreCase("1")){
            return -2;
        }
        DownloadMessage message = new DownloadMessage();
        message.devNo = name;
        // The platform form is converted and serialized to JSON so the message carries it as a
        // string. After the checks pass, the return value is whatever ZBLJar.download reports.
        message.inspectionFormStr = platform.convert().toJson();
        return ZBLJar.download(message);
    }

    /**
     * 关闭设备连接
     * */
    public int close(){
        return ZBLJar.close();
    }
    /**
     * 设备接口类型切换
     * @param type 接口类型 1为接收时不保存 2为接收时保存
     */
    public void setInterfaceType(int type){
        // Only 1 and 2 change the setting; any other value leaves the previous save-at-receive
        // mode in place.
        if(type==1) {
            ZBLJar.setSaveAtRecv(false);
        }else if(type==2) {
            ZBLJar.setSaveAtRecv(true);
        }
    }

    /**
     * Runs on the main looper, so every listener call happens on the main thread whatever thread
     * ZBLJar uses for its callback. Prompts go through the weakly referenced device, while the
     * other cases read the enclosing instance's listener field directly.
     */
    class ZBLHandler extends Handler {
        private WeakReference<ZBLDevice> weakReference;

        public ZBLHandler(ZBLDevice device) {
            super(Looper.getMainLooper());
            weakReference = new WeakReference<ZBLDevice>(device);
        }
        // 主线程
        @Override
        public void handleMessage(Message msg) {
            ZBLDevice device = weakReference.get();
            super.handleMessage(msg);
            // Each case forwards msg.obj to one listener method after a null check, and codes
            // without a case are ignored.
            switch (msg.what) {
                case MSG_UPDATE_PROMPT_INFO:
                    device.sendMassger((String) msg.obj);
                    break;
                case MSG_FINISH_END:
                    if(zblDevicConnListener!=null){
                        // Low-strain and sonic-wave finish both arrive here, distinguished only by
                        // the id passed.
                        zblDevicConnListener.onDataFinish((String) msg.obj);
                    }
                    break;
                case MSG_LOWSTRAINPARAM:
                    if(zblDevicConnListener!=null){
                        zblDevicConnListener.onLowStrainParam((String) msg.obj);
                    }
                    break;
                case MSG_LOWSTRAINDATA:
                    if(zblDevicConnListener!=null){
                        zblDevicConnListener.onLowStrainData((String) msg.obj);
                    }
                    break;
                case MSG_SONICWAVEPARAM:
                    if(zblDevicConnListener!=null){
                        zblDevicConnListener.onSonicWaveParam((String) msg.obj);
                    }
                    break;
                case MSG_SONICWAVESECTION:
                    if(zblDevicConnListener!=null){
                        zblDevicConnListener.onSonicWaveSection((String) msg.obj);
                    }
                    break;
                case MSG_SONICWAVEDATA:
                    if(zblDevicConnListener!=null){
                        zblDevicConnListener.onSonicWaveData((String) msg.obj);
                    }
                    break;
                case MSG_DEVICE_LOGIN:
                    if(zblDevicConnListener!=null){
                        zblDevicConnListener.onDeviceLogin((String) msg.obj);
                    }

                    break;

            }
        }
    }
}
