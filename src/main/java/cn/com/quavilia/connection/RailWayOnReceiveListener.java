/*
 * Reassembles multi-packet device files, acknowledges each frame back to the device and forwards
 * parsed results to an OnConnectListener, each tagged with a numeric type code. Frames are
 * dispatched by command: 65, 68 and 71 go through mDcFile and 33 through mJzTaskInfo, while 34,
 * 36, 37 and 102 to 106 are handled frame by frame. onStart must run first, because it initializes
 * DBManager and stores the RsClient used for every acknowledgement. Both reassembly paths share
 * one last-forwarded id and timestamp, which stops a finished file from being forwarded twice
 * within a short window. Any exception while handling a frame is reported to the client as code 11
 * and logged.
 */
package cn.com.quavilia.connection;

import android.content.Context;
import android.util.Log;

import cn.com.quavilia.connection.Dc.DcDoc;
import cn.com.quavilia.connection.Dc.DcFile;
import cn.com.quavilia.connection.Jz.JzTaskInfo;
import cn.com.quavilia.connection.RailWay.DBManager;
import cn.com.quavilia.connection.RailWay.JsonHelper;

import org.json.JSONException;

public class RailWayOnReceiveListener extends StandardOnReceiveListener {
    /**
     * Reassembly buffers live across calls so that packets of one file accumulate, and there is
     * one instance per file kind.
     */
    private final DcFile mDcFile = new DcFile();
    private final JzTaskInfo mJzTaskInfo = new JzTaskInfo();
    /**
     * Id of the most recently forwarded file from either path, so completing a task-info file also
     * resets the duplicate check for the other path.
     */
    private byte[] mLastUploadFileId;
    private long mLastUploadFileTime;
    private RsClient mRsClient;

    @Override
    public boolean onStart(Context context, RsClient rsClient, int connectionCode, final String path) {
        // Returns false if DBManager.init throws, and in that case mRsClient is left unset.
        try {
            DBManager.init(context);
            mRsClient = rsClient;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onStop() {
        mRsClient = null;
        DBManager.close();
    }

    @Override
    public void onReceive(int connectionCode, byte[] data, OnConnectListener listener) {
        try {
            doReceive(connectionCode, data, listener);
        } catch (Exception e) {
            Log.d("异常标记", "数据转换出现异常");
            e.printStackTrace();
            // Every failure, whether in frame parsing, reassembly or JSON building, gives the same
            // broadcast code; the raw frame is dumped to a file only when connectionCode is 2.
            mRsClient.broadcastException(11);
            try {
                LogUtil.getInstance().write("Exception" + System.currentTimeMillis(), e);
                if (connectionCode == 2) LogUtil.getInstance().write("sss_" + System.currentTimeMillis() + ".sss", data);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void doReceive(int connectionCode, byte[] data, OnConnectListener listener) throws Exception {
        RsFrame rsFrame = new RsFrame(data);
        final String machineName = rsFrame.getMachineName();
        switch (rsFrame.getCommand()) {
            case 65:
            case 68:
            case 71:
                // A non-null result is the acknowledgement payload and null means the frame was
                // rejected; the reply command is the received command plus 16 (65 to 81, 68 to 84,
                // 71 to 87).
                byte[] bytes = mDcFile.addFrame(rsFrame.getAllBytes());
                if (bytes != null) {
                    if (rsFrame.getCommand() == 65) {
                        mRsClient.writeToDevice(81, bytes);
                    } else if (rsFrame.getCommand() == 68) {
                        mRsClient.writeToDevice(84, bytes);
                    } else {
                        mRsClient.writeToDevice(87, bytes);
                    }
                    // Every accepted frame is acknowledged, including repeats after completion,
                    // but forwarding needs a complete file that is not a repeat. For example, if
                    // the last packet is resent 3000 ms after completion, the id matches and 3000
                    // < 10000, so nothing is forwarded again.
                    if (mDcFile.isAllReceived() && !isFileUploaded(mDcFile.getId(), 10000)) {
                        // The id is cloned so that the stored copy is unaffected by later changes
                        // to the buffer's own array.
                        mLastUploadFileId = mDcFile.getId().clone();
                        mLastUploadFileTime = System.currentTimeMillis();
                        // In Mode 0, command 65 is forwarded as a whole file and 68 or 71 as a
                        // single channel. Mode 1 forwards only 71, and any other mode acknowledges
                        // without forwarding.
                        switch (RsClient.Mode) {
                            case 0:
                                if (rsFrame.getCommand() == 65) {
                                    onDcFileReceived(connectionCode, machineName, listener);
                                } else {
                                    onDcSingleChannelReceived(connectionCode, machineName, listener);
                                }
                                break;
                            case 1:
                                if (rsFrame.getCommand() == 71) {
                                    onDcSingleChannelReceived(connectionCode, machineName, listener);
                                }
                                break;
                        }
                    }
                }
                break;
            case 33:
                // Same pattern as above, with acknowledgement command 49 (33 + 16) and a 5000 ms
                // duplicate window.
                byte[] bytes2 = mJzTaskInfo.addFrame(rsFrame.getAllBytes());
                if (bytes2 != null) {
                    mRsClient.writeToDevice(49, bytes2);
                    if (mJzTaskInfo.isAllReceived() && !isFileUploaded(mJzTaskInfo.getId(), 5000)) {
                        mLastUploadFileId = mJzTaskInfo.getId().clone();
                        mLastUploadFileTime = System.currentTimeMillis();
                        onJzTaskInfoReceived(connectionCode, machineName, listener);
                    }
                }
                break;
            case 34:
                onJzRecordReceived(connectionCode, machineName, rsFrame, listener);
                break;
            case 36:
                onJzLogReceived(connectionCode, machineName, rsFrame, listener);
                break;
            case 37:
                // Commands 37 and 102 to 106 are forwarded directly without acknowledgement, and
                // 104 and 106 both map to type 33.
                listener.onReceive(connectionCode, machineName, 24, JsonHelper.getJzFinish(machineName, rsFrame.getData()));
                break;
            case 102:
                listener.onReceive(connectionCode, machineName, 31, JsonHelper.getScTaskInfo(rsFrame.getData()));
                break;
            case 103:
                listener.onReceive(connectionCode, machineName, 32, JsonHelper.getScSections(rsFrame.getData()));
                break;
            case 104:
            case 106:
                listener.onReceive(connectionCode, machineName, 33, JsonHelper.getScWaveData(rsFrame.getData()));
                break;
            case 105:
                listener.onReceive(connectionCode, machineName, 34, JsonHelper.getScFinish(machineName, rsFrame.getData()));
                break;
            default:
                break;
        }
    }

    /**
     * 防止数据重复上传
     *
     * @param id   文件id
     * @param time 间隔时间
     * @return true：数据已上传
     */
    private boolean isFileUploaded(byte[] id, int time) {
        // Returns true only when the ids match byte for byte and fewer than time ms have passed
        // since the last forward. With matching ids forwarded 12000 ms ago and time 10000, it
        // returns false, so the file goes out again.
        if (mLastUploadFileId == null) return false;
        if (mLastUploadFileId.length != id.length) return false;
        for (int i = 0; i < id.length; i++) {
            if (mLastUploadFileId[i] != id[i]) return false;
        }
        return System.currentTimeMillis() - mLastUploadFileTime < time;
    }

    /**
     * 收到打桩记录文件
     *
     * @param connectionCode 安卓连接渠道
     * @param machineName    发送方设备名称
     * @param listener       事务监听
     * @throws Exception
     */
    private void onDcFileReceived(int connectionCode, String machineName, OnConnectListener listener) throws Exception {
        DcDoc dcDoc = new DcDoc();
        // Parsed with an empty device name. High-strain files send types 14 and 15, while others
        // send 11, then one type 12 per channel, and finish with 13.
        dcDoc.fromWpl(mDcFile.getBytes(), "");
        if (dcDoc.isHighStrainTest) {
            listener.onReceive(connectionCode, machineName, 14, JsonHelper.getGybData(dcDoc));
            listener.onReceive(connectionCode, machineName, 15, JsonHelper.getGybFinish(dcDoc.machineName, dcDoc.serialNo, dcDoc.pileNo));
        } else {
            listener.onReceive(connectionCode, machineName, 11, JsonHelper.getDybTaskInfo(dcDoc));
            for (int channelIndex = 0; channelIndex < dcDoc.channels.size(); channelIndex++) {
                // The channel number comes from DBManager, looked up by the document uuid and the
                // channel uuid.
                listener.onReceive(connectionCode, machineName, 12, JsonHelper.getDybChannel(dcDoc, channelIndex, DBManager.getDcChannelNumber(dcDoc.uuid, dcDoc.channels.get(channelIndex).uuid)));
            }
            listener.onReceive(connectionCode, machineName, 13, JsonHelper.getDybFinish(dcDoc.machineName, dcDoc.serialNo, dcDoc.pileNo));
        }
    }

    /**
     * 收到打桩记录文件（单通道）
     *
     * @param connectionCode 安卓连接渠道
     * @param machineName    发送方设备名称
     * @param listener       事务监听
     * @throws Exception
     */
    private void onDcSingleChannelReceived(int connectionCode, String machineName, OnConnectListener listener) throws Exception {
        DcDoc dcDoc = new DcDoc();
        // The device name is taken from the first 64 bytes of the file id, so the id must be at
        // least that long.
        String deviceName = Utils.getString(mDcFile.getId(), 0, 64);
        dcDoc.fromWpl(mDcFile.getBytes(), deviceName);
        listener.onReceive(connectionCode, machineName, 11, JsonHelper.getDybTaskInfo(dcDoc));
        listener.onReceive(connectionCode, machineName, 12, JsonHelper.getDybChannel(dcDoc, 0, DBManager.getDcChannelNumber(dcDoc.uuid, dcDoc.channels.get(0).uuid)));
        // Only channel 0 is forwarded. In Mode 1 the finish message 13 is not sent here.
        if (RsClient.Mode != 1) listener.onReceive(connectionCode, machineName, 13, JsonHelper.getDybFinish(dcDoc.machineName, dcDoc.serialNo, dcDoc.pileNo));
    }

    /**
     * 收到夯击打桩参数
     *
     * @param connectionCode 安卓连接渠道
     * @param machineName    发送方设备名称
     * @param listener       事务监听
     */
    private void onJzTaskInfoReceived(int connectionCode, String machineName, OnConnectListener listener) throws Exception {
        // The first 4 bytes of the id are read as an int, and the whole reassembled payload is
        // passed as a string.
        listener.onReceive(connectionCode, machineName, 21, JsonHelper.getJzTaskInfo(machineName, Utils.getInt(mJzTaskInfo.getId(), 0), Utils.getString(mJzTaskInfo.getBytes(), 0, mJzTaskInfo.getBytes().length)));
    }

    /**
     * 收到夯击记录
     *
     * @param connectionCode 安卓连接渠道
     * @param machineName    发送方设备名称
     * @param rsFrame        协议帧
     * @param listener       事务监听
     */
    private void onJzRecordReceived(int connectionCode, String machineName, RsFrame rsFrame, OnConnectListener listener) throws JSONException {
        byte[] bytes = new byte[12];
        // The 12-byte acknowledgement is copied from offset 20 of the raw frame. A frame shorter
        // than 32 bytes makes arraycopy throw, which onReceive catches; reply 50 is 34 + 16.
        System.arraycopy(rsFrame.getAllBytes(), 20, bytes, 0, bytes.length);
        mRsClient.writeToDevice(50, bytes);
        listener.onReceive(connectionCode, machineName, 22, JsonHelper.getJzRecord(machineName, rsFrame.getData()));
    }

    /**
     * 收到夯机日志
     *
     * @param connectionCode 安卓连接渠道
     * @param machineName    发送方设备名称
     * @param rsFrame        协议帧
     * @param listener       事务监听
     */
    private void onJzLogReceived(int connectionCode, String machineName, RsFrame rsFrame, OnConnectListener listener) throws JSONException {
        byte[] bytes = new byte[12];
        System.arraycopy(rsFrame.getAllBytes(), 20, bytes, 0, bytes.length);
        // The reply command 52 is 36 + 16, with the same 12-byte payload taken from offset 20.
        mRsClient.writeToDevice(52, bytes);
        listener.onReceive(connectionCode, machineName, 23, JsonHelper.getJzLog(machineName, rsFrame.getData()));
    }
}
