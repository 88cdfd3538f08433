/*
 * Runs a transfer from a remote device over either a WiFi server socket or a Bluetooth link and
 * passes the outcome to a ConnectionListener. start2 checks the config, then either opens a
 * ServerConnector on a port or shows the bonded Bluetooth devices in a dialog. Picking a device
 * bonds it on a background thread and then opens a BluetoothConnector. When a connector calls
 * startConnect, the controller creates a receiver through ReceiveManager on that connector's
 * streams. The receiver's onComplete hands over a parsed component, which ResultDispatcher turns
 * into an ordered run of payloads for the listener.
 */
package c.protocol.connection;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.inspection.ComponentPayload;
import app.inspection.payload.ht.HtComponent;
import app.inspection.payload.zit.ZitComponent;
import app.model.Component;
import app.thickness.model.ThicknessReport;
import app.concrete.rebound.CurveException;
import app.concrete.rebound.ReportParser;
import app.protocol.receive.ReceiveBase;
import app.protocol.receive.ReceiveManager;
import app.protocol.receive.TransferListener;
import device.model.TrackCircuitBase;
import protocol.util.FileLogger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙/WiFi连接包装
 */
public class ConnectionController implements ConnectionEvents, TransferListener {
    /**
     * Message code for a finished bond; MessageHandler turns it into a call to onDeviceSelected.
     */
    private static final int MSG_BOND = 533;
    private ConnectionConfig config;
    private Context context;
    /**
     * Created by startServer and by startBluetoothConnection. connectWifi and connectBluetooth
     * read the streams of the one that matches the configured type.
     */
    private ServerConnector serverConnector = null;
    private BluetoothConnector bluetoothConnector = null;
    private ConnectionListener listener;
    private AlertDialog dialog;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * devices and deviceNames are parallel lists filled in the same loop, so dialog item i refers
     * to devices.get(i).
     */
    private List<BluetoothDevice> devices = new ArrayList<>();
    private List<String> deviceNames = new ArrayList<>();
    /**
     * Replaced each time connectWifi or connectBluetooth runs; stopConnections stops the current
     * one.
     */
    private ReceiveBase receiver;
    private MessageHandler handler;

    public ConnectionController(Context context, ConnectionConfig config, ConnectionListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
        // A Handler built with no Looper argument binds to the constructing thread's Looper, so
        // the controller must be created on a thread that has one.
        handler = new MessageHandler(this);
    }

    /**
     * 启动wifi服务
     *
     * @param port
     */
    private void startServer(int port) {
        // The connector reports back into this controller, which implements ConnectionEvents.
        serverConnector = new ServerConnector(port, this);
        serverConnector.connect();
    }

    /**
     * 开启蓝牙连接
     * @param device
     */
    private void startBluetoothConnection(BluetoothDevice device) {
        bluetoothConnector = new BluetoothConnector(device, this);
        bluetoothConnector.connect();
    }

    private void notifyError(int errorCode) {
        if (this.listener != null) {
            this.listener.onErrorCode(errorCode);
        }
    }

    /**
     * 蓝牙连接成功
     */
    private void onBluetoothConnected(BluetoothDevice device) {
        FileLogger.logError("ZBL","连接成功...");
        startBluetoothConnection(device);
    }

    /**
     * 开启蓝牙配对
     *
     * @param index
     */
    private void bondDevice(int index) {
        // index is the item position clicked in the device dialog.
        final BluetoothDevice device = devices.get(index);

        //开线程进行配对
        new Thread(new Runnable() {
            @Override
            public void run() {
                // createBond is called through reflection. Each of the three reflection exceptions
                // goes to onError, which the listener sees as STATE_DISCONNECTED.
                try {
                    //配对-使用反射创建
                    BluetoothDevice.class.getMethod("createBond").invoke(device);

                    Message msg = Message.obtain();
                    msg.what = MSG_BOND;
                    msg.obj = device;
                    // handleMessage is called directly rather than posted, so onDeviceSelected
                    // runs on this bonding thread.
                    handler.handleMessage(msg);
                } catch (IllegalAccessException e) {

                    e.printStackTrace();
                    onError(e.getMessage());
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    onError(e.getMessage());
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    onError(e.getMessage());
                }

            }
        }).start();
    }

    private void connectWifi() {
        // Both receive paths require a non-empty ssid, which is passed to ReceiveManager.create;
        // an empty one stops here before any receiver exists.
        if (TextUtils.isEmpty(config.getSsid())) {
            notifyError(ErrorCodes.ERROR_ADDRESS_EMPTY);
            return;
        }
        if (receiver != null) {
            receiver = null;
        }
        int timeout = 60 * 1000;
        // Uses whatever client streams the server connector holds when this runs.
        receiver = ReceiveManager.create(config.getSsid(), timeout, serverConnector.getInputStream(), serverConnector.getOutputStream(), this);
        receiver.setListener(this);
        receiver.start3();
    }

    private void connectBluetooth() {
        if (TextUtils.isEmpty(config.getSsid())) {
            notifyError(ErrorCodes.ERROR_ADDRESS_EMPTY);
            return;
        }
        if (receiver != null) {
            receiver = null;
        }
        // The Bluetooth path differs from connectWifi only in this timeout and in the connector
        // whose streams it reads.
        int timeout = 20004;
        receiver = ReceiveManager.create(config.getSsid(), timeout, bluetoothConnector.getInputStream(), bluetoothConnector.getOutputStream(), this);
        receiver.setListener(this);
        receiver.start3();
    }

    private void showDeviceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);//实例化AleretDialog
        builder.setTitle("选择蓝牙设备...");
        // Choosing an item starts bonding for the device at the same index.
        builder.setItems(deviceNames.toArray(new String[deviceNames.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                bondDevice(i);
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    private void loadBondedDevices() {
        // Only already-paired devices are listed; with none, the dialog still opens with an empty
        // list.
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        devices.clear();
        deviceNames.clear();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                devices.add(device);
                deviceNames.add(device.getName());
            }
        }
        showDeviceDialog();
    }

    /**
     * ssid must be non-null before either transport starts, including WiFi. A connection type that
     * is neither WIFI nor Bluetooth starts nothing and reports no error.
     */
    public void start2() {
        if (config == null) {
            notifyError(ErrorCodes.ERROR_CONFIG_NULL);
            return;
        }

        if (config.getSsid() != null) {
            if(this.config.getConnectionType()==ConnectionConfig.ConnectionType.WIFI) {
                listenOnPort(this.config.getPort());
            }
            else if(this.config.getConnectionType() == ConnectionConfig.ConnectionType.Bluetooth) {
                initBluetooth();
            }
        }
        else {
            notifyError(ErrorCodes.ERROR_ADDRESS_EMPTY);
        }
    }

    public void listenOnPort(int port) {
        //开启wifi连接
        int tport = port == 0 ? 8888 : port;
        // A port of 0 counts as unset and becomes 8888; for example, port 0 listens on 8888 while
        // 9000 stays 9000.
        startServer(tport);
    }


    /**
     * Reached from MessageHandler once bonding has been requested.
     */
    public void onDeviceSelected(BluetoothDevice device) {
        //蓝牙连接
        if (device == null)
            notifyError(ErrorCodes.ERROR_DEVICE_NULL);

        startBluetoothConnection(device);
    }

    /**
     * 重新设置配置信息并启动连接
     *
     * @param config
     */
    public void updateConfig(ConnectionConfig config) {
        // The old server socket and link are closed before start2 runs, so the new config can bind
        // the same port again.
        this.config = config;
        stopConnections();
        start2();
    }


    //region TransferListener

    @Override
    public void onError(String msg) {
        // Errors from connectors and from bonding reach the listener as a disconnected status.
        // Errors that carry a title go through onErrorCode instead.
        if (listener != null) {
            listener.onStatus(ErrorCodes.STATE_DISCONNECTED);
        }
    }

    @Override
    public void onStart(String category, Integer total) {
        if (listener != null) {
            listener.onProgress(category, total);
        }
    }

    @Override
    public void onProgress(String category, Integer index, Integer total) {
        if (listener != null) {
            listener.onProgressDetail(category, index, total);
        }
    }

    @Override
    public void onError(String title, String msg) {
        // Receiver failures are reported as a connect failure code whatever the title or message.
        notifyError(ErrorCodes.ERROR_CONNECT_FAILED);
    }

    @Override
    public void onConnectionState(boolean state){
        if(state){
            if(this.listener==null)
                return;

            listener.onStatus(ErrorCodes.STATE_CONNECTED);
        }else{
            if(this.listener==null)
                return;

            listener.onStatus(ErrorCodes.STATE_DISCONNECTED);
        }
    }

    @Override
    public boolean onComplete(String category, byte[] data, TrackCircuitBase component) {
        // Returns true whenever a listener exists, even when only an error code was sent, and
        // false only when there is no listener. Each type expands into a fixed number of payloads:
        // three for REBAR and ZPW, four for HT, and one for ZIT and PTE.
        if (listener != null) {
            if (component == null || component.getType() == null) {
                notifyError(ErrorCodes.ERROR_DATA_INVALID);
                return true;
            }

            try {
                // A cast that does not match the component's class, or a builder exception, is
                // caught below and reported as ERROR_DATA_INVALID.
                switch (component.getType()) {
                    case REBAR:
                        for (int i = 0; i < 3; i++) {
                            // seq 0, 1 and 2 give the info, data and end payloads in that order.
                            ComponentPayload payload = ResultDispatcher.getInstance().getRebarResult(i, (ThicknessReport) component, this.config.getSsid());
                            listener.onResult(payload);
                        }
                        break;
                    case ZPW:
                        for (int i = 0; i < 3; i++) {
                            // idx is passed as 0, and getZpwResult does not read it; seq 0, 1 and
                            // 2 select info, data and end.
                            ComponentPayload payload = ResultDispatcher.getInstance().getZpwResult(0, i, (HtComponent) component, this.config.getSsid(), category);
                            listener.onResult(payload);
                        }
                        break;
                    case HT:
                        // 重新计算
                        try {

                            // HT components are recalculated before dispatch, using the configured
                            // standard or a fixed default name when none is set. A calculation
                            // error stops dispatch with ERROR_DATA_INVALID.
                            ReportParser.getInstance().calculate(context, (Component) component, TextUtils.isEmpty(config.getStandard()) ? "全国规程" : config.getStandard());

                        } catch (CurveException e) {
                            e.printStackTrace();
                            notifyError(ErrorCodes.ERROR_DATA_INVALID);
                            return true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            notifyError(ErrorCodes.ERROR_DATA_INVALID);
                            return true;
                        }

                        // seq 0 to 3 give component info, component data, area data and end info.
                        for (int i = 0; i < 4; i++) {
                            ComponentPayload payload = ResultDispatcher.getInstance().getHtResult(i, (Component) component, this.config.getSsid());
                            listener.onResult(payload);
                        }
                        break;
                    case ZIT:
                    case PTE:
                        // With idx and seq both 0, getWifiResult takes its first branch and
                        // returns only the info report.
                        ComponentPayload payload = ResultDispatcher.getInstance().getWifiResult(0, 0, (ZitComponent) component, this.config.getSsid(), category);
                        listener.onResult(payload);
                        break;
                    default:
                        notifyError(ErrorCodes.ERROR_DATA_INVALID);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(ErrorCodes.ERROR_DATA_INVALID);

            }

            return true;
        }
        return false;
    }

    //endregion

    //region ConnectionEvents

    @Override
    public void startConnect() {
        // Called by a connector once its streams are set. A connection type other than these two
        // leaves the old receiver in place and creates no new one.
        if(this.config.getConnectionType() == ConnectionConfig.ConnectionType.WIFI){
            connectWifi();
        }
        else if(this.config.getConnectionType() == ConnectionConfig.ConnectionType.Bluetooth){
            connectBluetooth();
        }
    }

    @Override
    public void onConnected() {
        if (listener != null) {
            listener.onStatus(ErrorCodes.STATE_CONNECTED);
        }
    }

    @Override
    public void onDisconnected() {
    }

    //endregion

    //region public funcs

    /**
     * 断开连接
     */
    public void stopConnections() {
        // Each part is stopped only if it exists. The references are kept afterwards, so a later
        // call disconnects the same objects again.
        if (serverConnector != null) {
            serverConnector.disconnect();
        }
        if (bluetoothConnector != null) {
            bluetoothConnector.disconnect();
        }

        if (this.receiver != null) {
            this.receiver.stop();
        }
    }

    /**
     * Returns the first non-loopback 4-byte IPv4 address found on an interface whose name contains
     * "wlan" or starts with "ap", in enumeration order. It returns null if there is none or if
     * listing the interfaces throws.
     */
    public String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                if (networkInterface.getName().contains("wlan") || networkInterface.getName().startsWith("ap")) {
                    for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            if (inetAddress.getAddress().length == 4) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return null;
    }

    public void initBluetooth() {
        // The adapter is fetched again on each call before the bonded devices are listed.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        loadBondedDevices();
    }

    //endregion


    private class MessageHandler extends Handler {
        private WeakReference<ConnectionController> outerRef;

        public MessageHandler(ConnectionController controller) {
            outerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_BOND is handled, and its obj is the device passed to createBond.
            if (msg.what == MSG_BOND) {
                onDeviceSelected((BluetoothDevice) msg.obj);
            }
        }
    }
}
