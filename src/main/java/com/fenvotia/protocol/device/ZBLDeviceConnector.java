/*
 * Drives one device connection over WiFi or Bluetooth, as chosen by a DeviceMode. startTask checks
 * the mode, sets up FileManager, then starts a WifiServerDevice or BluetoothDeviceConnector with
 * this object as its listener. When a connector reports onReConnectSuc, a FileReceiveManager is
 * built over that connector's streams with this object as listener and downstream. Each received
 * DataJson is turned by type into one or more ComponentData and passed to the
 * ZBLRecvDevMsgListener, which also gets status and error codes. A separate path lists bonded
 * Bluetooth devices in a dialog and requests a bond for the chosen one.
 */
package com.fenvotia.protocol.device;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenvotia.file.FileManager;
import com.fenvotia.model.DataJson;
import com.fenvotia.parser.ComponentData;
import com.fenvotia.parser.bean.zit.ZitJson;
import com.fenvotia.parser.bean.zpw.ZpwJson;
import com.fenvotia.parser.crackwidth.CrackWidthInfo;
import com.fenvotia.parser.curve.CalculationException;
import com.fenvotia.parser.curve.CalculationRunner;
import com.fenvotia.parser.record.ParseResult;
import com.fenvotia.parser.pile.TestReport;
import com.fenvotia.parser.rebound.Component;
import com.fenvotia.parser.result.TestResult;
import com.fenvotia.parser.structure.StructureInfo;
import com.fenvotia.protocol.receive.FileReceiveListener;
import com.fenvotia.protocol.receive.FileReceiveManager;
import com.fenvotia.protocol.receive.ForwardingReceiveListener;
import com.fenvotia.protocol.util.FileLogger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 设备管理类
 *
 */
public class ZBLDeviceConnector implements DeviceListener, FileReceiveListener {

    /**
     * The message code that setBluetooth hands to MessageHandler after a bond request.
     */
    private static final int CONNSUCCEEDED        = 0x215;       //连接成功
    /**
     * Created by startDeviceWifiConn with the chosen port and this object as listener; onClose
     * stops it.
     */
    private WifiServerDevice mDeviceWifiConnector = null;
    private BluetoothDeviceConnector bluetoothDeviceConnector = null;
    private ZBLRecvDevMsgListener zblRecvDevMsgListener;
    private Context context;
    private DeviceMode deviceType;
    /**
     * bondedDevices and bluetoothNames grow together, so dialog item i is bondedDevices.get(i).
     * Both are cleared before each listing is built.
     */
    private List<BluetoothDevice> bondedDevices = new ArrayList<>();
    private List<String> bluetoothNames = new ArrayList<>();
    private BluetoothAdapter bluetoothAdapter;
    private AlertDialog dialog;
    private MessageHandler handler;
    private BluetoothDeviceListener deviceListener;
    /**
     * Replaced each time a file receive starts over a connector's streams; onClose cancels the
     * current one.
     */
    private ForwardingReceiveListener fileReceiveManager;


    /**
     * This constructor leaves context, deviceType and handler null, so startTask reports
     * ERR_NO_MODE and the dialog and bonding paths need the other constructor.
     */
    public ZBLDeviceConnector(ZBLRecvDevMsgListener zblRecvDevMsgListener) {
        this.zblRecvDevMsgListener = zblRecvDevMsgListener;
    }

    public ZBLDeviceConnector(Context context,DeviceMode deviceType,ZBLRecvDevMsgListener zblRecvDevMsgListener){
        this.context = context;
        this.deviceType = deviceType;
        this.zblRecvDevMsgListener = zblRecvDevMsgListener;
        this.handler = new MessageHandler(this);
    }

    //添加已配对的蓝牙设备
    private void addPairedDevice() {
        // Rebuilds both lists from the adapter's bonded set in the same iteration order and then
        // shows the chooser; with no bonded devices the dialog lists no items.
        Set<BluetoothDevice> pairedDevices;
        pairedDevices = bluetoothAdapter.getBondedDevices();
        bondedDevices.clear();
        bluetoothNames.clear();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                bondedDevices.add(device);
                bluetoothNames.add(device.getName());
            }
        }
        showDialog();
    }

    private void connSucceeded(BluetoothDevice device){
        FileLogger.logErrorMessage("ZBL","连接成功...");
        startDeviceBluetoothConn(device);
    }

    //回调错误码
    private void reportError(int type){
        // Errors are silently dropped when no listener is set.
        if (zblRecvDevMsgListener != null)
            zblRecvDevMsgListener.onDataError(type);
    }

    //配对与蓝牙设备
    private void setBluetooth(int i){

        // i is the dialog position, which indexes bondedDevices because both lists were filled in
        // the same order.
        final BluetoothDevice device = bondedDevices.get(i);
        // Bond creation runs on a worker thread so the dialog's click handler returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // createBond is reached through reflection. If it fails, the exception is
                    // printed and reported through onConnectException.
                    Method createBond = BluetoothDevice.class.getMethod("createBond");
                    createBond.invoke(device);
                    Message msg = Message.obtain();
                    msg.what = CONNSUCCEEDED;
                    msg.obj = device;
                    // handleMessage is called directly rather than posted, so onDevice runs on
                    // this worker thread and not through the handler's queue.
                    handler.handleMessage(msg);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    onConnectException(e.getMessage());
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    onConnectException(e.getMessage());
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    onConnectException(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Needs a non-null context, so only the three-argument constructor supports it. The chosen row
     * index goes to setBluetooth.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择蓝牙设备...");
        builder.setItems(bluetoothNames.toArray(new String[bluetoothNames.size()]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setBluetooth(which);
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Called from onReConnectSuc once the Bluetooth connector has set its streams. A missing form
     * code reports ERR_NO_FORM_CODE and starts nothing.
     */
    private void startBluetoothFileReceive() {
        if (TextUtils.isEmpty(deviceType.getInspectionFormCode())) {
            reportError(ErrorCodes.ERR_NO_FORM_CODE);
            return;
        }
        if (fileReceiveManager != null) {
            fileReceiveManager = null;
        }
        // This object is both the receive listener and the downstream, so progress and parsed
        // files both come back into the callbacks below.
        fileReceiveManager = FileReceiveManager.create(deviceType.getInspectionFormCode(),
                20004,bluetoothDeviceConnector.getInputStream(),
                bluetoothDeviceConnector.getOutputStream(),this);
        fileReceiveManager.setDownstream(this);
        fileReceiveManager.receive();
    }

    //启动蓝牙设备连接
    private void startDeviceBluetoothConn(BluetoothDevice device){
        bluetoothDeviceConnector = new BluetoothDeviceConnector(device, this);
        bluetoothDeviceConnector.start4();
    }

    //启动WiFi设备连接
    private void startDeviceWifiConn(int port) {
        mDeviceWifiConnector = new WifiServerDevice(port, this);
        mDeviceWifiConnector.start4();
    }

    /**
     * Same sequence as the Bluetooth receive, but over the WiFi connector's streams and with 60000
     * as the second argument.
     */
    private void startWifiFileReceive() {
        if (TextUtils.isEmpty(deviceType.getInspectionFormCode())) {
            reportError(ErrorCodes.ERR_NO_FORM_CODE);
            return;
        }
        if (fileReceiveManager != null) {
            fileReceiveManager = null;
        }
        fileReceiveManager = FileReceiveManager.create(deviceType.getInspectionFormCode(),
                60000,mDeviceWifiConnector.getInputStream(),
                mDeviceWifiConnector.getOutputStream(),this);
        fileReceiveManager.setDownstream(this);
        fileReceiveManager.receive();
    }

    /**
     * 文件转换
     */
    public void fileToJson(File file){
        // Sends a local file through the same parsing path as a received one, with no raw bytes. A
        // null file reports ERR_DATA.
        if (file == null){
            reportError(ErrorCodes.ERR_DATA);
            return;
        }
        DataJson dataJson = FileManager.getInstance().loadDataFile(file);
        onFileReceived(file.getName(),null,dataJson);
    }

    //返回蓝牙设备信息..
    public void getBluetooths(BluetoothDeviceListener listener){
        // Stores the listener that MessageHandler notifies after a bond request, then lists the
        // bonded devices in a dialog.
        this.deviceListener = listener;

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        addPairedDevice();
    }

    /**
     * The connector fields aren't cleared, so calling this again stops the same connectors again.
     */
    public void onClose(){
        if (mDeviceWifiConnector != null)
            mDeviceWifiConnector.stop();
        if (bluetoothDeviceConnector != null)
            bluetoothDeviceConnector.stop();

        if (fileReceiveManager != null)
            fileReceiveManager.cancel();

    }

    /**
     * Maps the connection result to STATE_ONLINE or STATE_OFFLINE; with no listener nothing is
     * reported.
     */
    @Override
    public void onConnect(boolean isConnect) {
        if (isConnect) {
            if (zblRecvDevMsgListener == null) return;
            zblRecvDevMsgListener.onDeviceStatus(ErrorCodes.STATE_ONLINE);
        }else{
            if (zblRecvDevMsgListener == null) return;
            zblRecvDevMsgListener.onDeviceStatus(ErrorCodes.STATE_OFFLINE);
        }
    }

    /**
     * The message text is dropped; any connection failure is reported only as offline.
     */
    @Override
    public void onConnectException(String msg) {
        if (zblRecvDevMsgListener != null)
            zblRecvDevMsgListener.onDeviceStatus(ErrorCodes.STATE_OFFLINE);
    }

    @Override
    public void onFileReceiveError(String hardCode, String barCode) {
        reportError(ErrorCodes.ERR_RECEIVE);
    }

    @Override
    public void onFileReceiveStart(String fileName, Integer fileSize) {
        if (zblRecvDevMsgListener != null)
            zblRecvDevMsgListener.onFileReceiveStart(fileName,fileSize);
    }

    /**
     * Returns false only when no listener is set; every other case returns true, including bad
     * data, which is reported as ERR_DATA. A null json or a null type stops here before any
     * parsing.
     */
    @Override
    public boolean onFileReceived(String fileName, byte[] data, DataJson json) {
        if (zblRecvDevMsgListener == null)
            return false;
        if (json == null || json.getType() == null) {
            reportError(ErrorCodes.ERR_DATA);
            return true;
        }

        try {
            ComponentData componentData;
            // Each case casts json to its parser bean. A mismatch throws ClassCastException, which
            // the outer catch reports as 10007. Files of several packages send each in turn.
            switch (json.getType()) {
                case ZIT:
                case PTE:
                    ZitJson zit = (ZitJson) json;
                    // Emits BlowData.size() + 2 components; with 3 blows that is 5 calls with i
                    // from 0 to 4, each passed the total of 5.
                    for (int i = 0; i < zit.BlowData.size() + 2; i++) {
                        componentData = ComponentParser.getInstance().parseZit(zit.BlowData.size() + 2,i, (ZitJson) json,deviceType.getInspectionFormCode(),fileName);
                        zblRecvDevMsgListener.onDataSucces(componentData,json.getFile());
                    }
                    break;
                case REBAR:
                    // Rebar data always yields three components, for i from 0 to 2.
                    for (int i = 0; i < 3; i++) {
                        componentData = ComponentParser.getInstance().parseRebar(i,(StructureInfo) json,deviceType.getInspectionFormCode());
                        zblRecvDevMsgListener.onDataSucces(componentData,json.getFile());
                    }
                    break;
                case BMP:
                    componentData = ComponentParser.getInstance().parseBmp((CrackWidthInfo)json,deviceType.getInspectionFormCode());
                    zblRecvDevMsgListener.onDataSucces(componentData,json.getFile());
                    break;
                case ZPW:
                    // ZPW data yields three components, each passed the total 3 and its index.
                    for (int i = 0; i < 3; i++) {
                        componentData = ComponentParser.getInstance().parseZpw(3,i, (ZpwJson) json,deviceType.getInspectionFormCode(),fileName);
                        zblRecvDevMsgListener.onDataSucces(componentData,json.getFile());
                    }
                    break;
                case HT:
                    Component component = (Component) json;
                    // The rule curve must be set before calculate, because calculate is passed the
                    // name read back from the component.
                    component.setRuleCurve(TextUtils.isEmpty(deviceType.getCurRealName()) ? "全国规程" : deviceType.getCurRealName());
                    try {
                        // Calculation failures are printed and reported as 10007, and parseHt is
                        // skipped.
                        CalculationRunner.getInstance().calculate(context,component,component.getRuleCurve());
                    } catch (CalculationException e) {
                        e.printStackTrace();
                        reportError(ErrorCodes.ERR_DATA);
                        return true;
                    }catch (IOException e) {
                        e.printStackTrace();
                        reportError(ErrorCodes.ERR_DATA);
                        return true;
                    }

                    // After a successful calculation the HT data yields four components, for i
                    // from 0 to 3.
                    for (int i = 0; i < 4; i++) {
                        componentData = ComponentParser.getInstance().parseHt(i, component,deviceType.getInspectionFormCode());
                        zblRecvDevMsgListener.onDataSucces(componentData,json.getFile());
                    }
                    break;
                case R82:
                    componentData = ComponentParser.getInstance().parseR82((ParseResult) json,deviceType.getInspectionFormCode());
                    zblRecvDevMsgListener.onDataSucces(componentData,json.getFile());
                    break;
                case ZCW:
                    componentData = ComponentParser.getInstance().parseCrackReport((TestReport) json,deviceType.getInspectionFormCode());
                    zblRecvDevMsgListener.onDataSucces(componentData,json.getFile());
                    break;
                case ZSW:
                    componentData = ComponentParser.getInstance().parseRebound((TestResult) json,deviceType.getInspectionFormCode());
                    zblRecvDevMsgListener.onDataSucces(componentData,json.getFile());
                    break;
                // Types with no branch here report ERR_DATA and deliver nothing.
                default:
                    reportError(ErrorCodes.ERR_DATA);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            reportError(ErrorCodes.ERR_DATA);
        }
        return true;
    }

    @Override
    public void onFileReceiving(String hardCode, Integer num, Integer fileSize) {
        if (zblRecvDevMsgListener != null)
            zblRecvDevMsgListener.onFileReceiving(hardCode,num,fileSize);
    }

    /**
     * Heartbeats are ignored.
     */
    @Override
    public void onHeartBeat() {

    }

    /**
     * A login is reported the same way as a successful connect, as STATE_ONLINE.
     */
    @Override
    public void onLogin() {
        if (zblRecvDevMsgListener != null)
            zblRecvDevMsgListener.onDeviceStatus(ErrorCodes.STATE_ONLINE);
    }

    /**
     * Picks the receiver from the current mode; a mode that is neither WIFI nor Bluetooth starts
     * no receiving. deviceType must be set, which the one-argument constructor doesn't do.
     */
    @Override
    public void onReConnectSuc() {
        if (deviceType.getType() == DeviceMode.DeviceEnum.WIFI) {
            startWifiFileReceive();
        }else if (deviceType.getType() == DeviceMode.DeviceEnum.Bluetooth){
            startBluetoothFileReceive();
        }
    }

    /**
     * Takes the new mode, stops the current connectors and receiver, then runs the full startTask
     * checks again.
     */
    public void reconnect(DeviceMode deviceMode){
        this.deviceType = deviceMode;
        onClose();
        startTask();
    }

    /**
     * A null device reports ERR_NO_DEVICE instead of starting a connector.
     */
    public void startBluetooth(BluetoothDevice device){
        if (device == null) {
            reportError(ErrorCodes.ERR_NO_DEVICE);
            return;
        }
        startDeviceBluetoothConn(device);
    }

    /**
     * Checks run in this order: mode, file path, context, form code. Only the first missing one is
     * reported, and no connector starts until all are present.
     */
    public void startTask(){

        if (this.deviceType == null){
            reportError(ErrorCodes.ERR_NO_MODE);
        } else if (this.deviceType.getFilePath() == null) {
            reportError(ErrorCodes.ERR_NO_FILE_PATH);
        }else {
            if (context != null){
                FileManager.getInstance().setContext(context);
                FileManager.getInstance().setDataDir(this.deviceType.getFilePath());//设置数据文件路径
                if (this.deviceType.getInspectionFormCode() != null){
                    if (this.deviceType.getType() == DeviceMode.DeviceEnum.WIFI) {
                        startWifi(this.deviceType.getProt());
                    } else if (this.deviceType.getType() == DeviceMode.DeviceEnum.Bluetooth) {
                        startBluetooth(this.deviceType.getDevice());
                    }
                }else{
                    reportError(ErrorCodes.ERR_NO_FORM_CODE);
                }
            }else{
                reportError(ErrorCodes.ERR_NO_CONTEXT);
            }
        }
    }

    /**
     * A port of 0 means none was set and falls back to 8888; any other value is used as given, so
     * 9000 opens on 9000.
     */
    public void startWifi(int prot){
        int port;
        if (prot == 0){
            port = 8888;
        }else{
            port = prot;
        }
        startDeviceWifiConn(port);
    }

    /**
     * As an inner class it reads deviceListener from the outer connector. Only CONNSUCCEEDED
     * messages are forwarded, and only while a device listener is set.
     */
    private class MessageHandler extends Handler{

        private WeakReference<ZBLDeviceConnector> connectorRef;

        public MessageHandler(ZBLDeviceConnector connector) {
            this.connectorRef = new WeakReference(connector);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CONNSUCCEEDED && deviceListener != null){
                deviceListener.onDevice((BluetoothDevice)msg.obj);
            }
        }
    }
}
