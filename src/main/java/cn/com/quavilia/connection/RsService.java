/*
 * Connects to an instrument and passes its frames to an in-process client. start picks a transport
 * by machine type. For the Bluetooth types it waits for BluetoothHelper's broadcast carrying the
 * found device, then runs a BluetoothLinkThread; for the Wi-Fi types it runs a WifiLinkThread that
 * listens on a local port. The active link runs serve, which publishes its output stream for
 * writeToDevice, splits incoming bytes into RsFrames and hands each valid one to onFrame. onFrame
 * answers test, GPS and plan-sheet requests, then queues the frame for readFromDevice. start and
 * stop are synchronized on the service and bracket each session, and status goes out as local
 * broadcasts.
 */
package cn.com.quavilia.connection;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The transport behind RsClient, bound in-process. It links to the instrument: over Bluetooth SPP
 * for the heads of types 2 (DC) and 4 (SC), found by name through BluetoothHelper; over Wi-Fi for
 * types 1 (JZ, port 5002) and 3 (SC, port 5003), as a TCP port on this phone that the head
 * connects to. What the head sends is split into RsFrames for readFromDevice; the link-level frames
 * (test connection, GPS, plan sheet request) are answered here, and the state goes out as the
 * local broadcasts RsClient listens for.
 */
public class RsService extends Service
{
    private static final String TAG = "RsService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * The receiver listens for this action between start and stop. broadcastBluetoothStatus also
     * sends it, so the service hears its own status broadcasts; onReceive acts only on
     * STATUS_BT_CONNECTING when a device is attached.
     */
    private static final String ACTION_BLUETOOTH_CHANGED = "cn.com.quavilia.connection.BLUETOOTH_CHANGED";
    private static final String ACTION_LOCATION_CHANGED = "cn.com.quavilia.connection.LOCATION_CHANGED";
    /**
     * Encodes the configured machine name and the plan sheet text.
     */
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * The size limit passed to RsFrame.unPark for every frame except SC_WAVE_BIG_DATA.
     */
    private static final int MAX_FRAME = 534;
    // 0x6A 帧长度以 8 字节为单位
    private static final int MAX_BIG_FRAME = 22 + 8 * 0xFFFF;

    private final IBinder mBinder = new RsServiceBinder();
    /**
     * Unbounded, so offer on the link thread never blocks. stop clears it so frames from an old
     * session are not read after a restart.
     */
    private final LinkedBlockingQueue<byte[]> mReadQueue = new LinkedBlockingQueue<>();
    /**
     * Guards mOutputStream and serializes writes, so replies from the link thread and writes from
     * callers never interleave on the stream.
     */
    private final Object mWriteLock = new Object();
    private LocalBroadcastManager mLocalBroadcastManager;
    private boolean mIsReceiverRegistered = false;
    private BluetoothHelper mBluetoothHelper;
    private LinkThread mLinkThread;
    /**
     * Null while no link is serving. serve sets and clears it under mWriteLock.
     */
    private OutputStream mOutputStream;
    private int mMachineType;
    private String mMachineName;
    /**
     * Name bytes taken from the last received frame and used in outgoing frames. start resets it
     * so writeToDevice falls back to mMachineName.
     */
    private volatile byte[] mMachineNameArray;
    /**
     * Volatile because callers and the receiver write these fields while the link thread reads
     * them.
     */
    private volatile byte[] mPlanSheet;
    private volatile boolean mIsDebugEnable = false;
    private volatile double mLatitude, mLongitude;

    public class RsServiceBinder extends Binder
    {
        public RsService getService()
        {
            return RsService.this;
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    @Override
    public void onDestroy()
    {
        stop();
        super.onDestroy();
    }

    // 启动：按仪器类型连接仪器
    public synchronized void start(int machineType, String machineName, String appName)
    {
        // Tears down any previous link, helper, receiver and queued frames, so calling start twice
        // switches sessions cleanly.
        stop();
        mMachineType = machineType;
        mMachineName = machineName;
        mMachineNameArray = null;
        if (mIsDebugEnable)
        {
            Log.d(TAG, "start " + appName + ": type " + machineType + ", " + machineName);
        }

        IntentFilter filter = new IntentFilter(ACTION_BLUETOOTH_CHANGED);
        filter.addAction(ACTION_LOCATION_CHANGED);
        // Registered before BluetoothHelper starts, so its device broadcast cannot be missed.
        mLocalBroadcastManager.registerReceiver(mLocalReceiver, filter);
        mIsReceiverRegistered = true;
        broadcast(new Intent("cn.com.quavilia.connection.CONNECT_STATUS").putExtra("status", OnConnectListener.STATUS_START));

        switch (machineType)
        {
            case OnConnectListener.DEVICE_DC_BLUETOOTH:
            case OnConnectListener.DEVICE_SC_BLUETOOTH:
                // Returning here leaves the receiver registered until stop.
                if (machineName == null || machineName.isEmpty())
                {
                    broadcastException(OnConnectListener.ERROR_MACHINE_NAME);
                    return;
                }
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null || !adapter.isEnabled())
                {
                    // RsClient 将其报告为异常 4（蓝牙功能未开启）；蓝牙打开后 BluetoothHelper 开始扫描
                    broadcastBluetoothStatus(OnConnectListener.STATUS_BT_OFF);
                }
                mBluetoothHelper = new BluetoothHelper(this, ACTION_BLUETOOTH_CHANGED);
                mBluetoothHelper.start(machineName);
                break;
            case OnConnectListener.DEVICE_JZ_WIFI:
                mLinkThread = new WifiLinkThread(5002, OnConnectListener.ERROR_SOCKET_5002);
                mLinkThread.start();
                break;
            case OnConnectListener.DEVICE_SC_WIFI:
                mLinkThread = new WifiLinkThread(5003, OnConnectListener.ERROR_SOCKET_5003);
                mLinkThread.start();
                break;
            // An unknown type only broadcasts the error; no link is created.
            default:
                broadcastException(OnConnectListener.ERROR_MACHINE_TYPE);
                break;
        }
    }

    // 停止：断开仪器
    public synchronized void stop()
    {
        // Each step is null-checked, so stop may run repeatedly, as it does from start and
        // onDestroy.
        if (mIsReceiverRegistered)
        {
            mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
            mIsReceiverRegistered = false;
        }
        if (mBluetoothHelper != null)
        {
            mBluetoothHelper.stop();
            mBluetoothHelper = null;
        }
        if (mLinkThread != null)
        {
            // cancel closes the link's held socket, which ends its blocking read or accept. The
            // thread finishes on its own, because stop does not wait for it.
            mLinkThread.cancel();
            mLinkThread = null;
        }
        mReadQueue.clear();
    }

    // 读取仪器发来的一帧（阻塞）
    public byte[] readFromDevice() throws InterruptedException
    {
        // Each element holds the whole bytes of one frame. Interrupting the waiting thread throws
        // InterruptedException.
        return mReadQueue.take();
    }

    // 写入数据到设备（未连接时丢弃）
    public void writeToDevice(byte[] out)
    {
        synchronized (mWriteLock)
        {
            // With no link, or with null data, the write is dropped. A failed write is only
            // logged, so the caller never sees an error.
            if (mOutputStream == null || out == null)
            {
                return;
            }
            try
            {
                mOutputStream.write(out);
                mOutputStream.flush();
                if (mIsDebugEnable)
                {
                    // Byte 1 is logged as the command, masked to 0-255.
                    Log.d(TAG, "write " + out.length + " bytes, command " + (out.length > 1 ? out[1] & 0xFF : -1));
                }
            }
            catch (IOException e)
            {
                Log.d(TAG, "write failed: " + e);
            }
        }
    }

    // 以已连接仪器的名称封帧后写入
    public void writeToDevice(int command, byte[] data)
    {
        // Reads the volatile field once, so the null check and the later use see the same array.
        byte[] name = mMachineNameArray;
        if (name == null)
        {
            // Before any frame arrives, the configured name is used; a null name gives an empty
            // name field.
            name = mMachineName == null ? new byte[0] : mMachineName.getBytes(GBK);
        }
        writeToDevice(RsFrame.pack(command, name, data));
    }

    // 报检单，仪器请求（0x01）时分包发送
    public void setPlanSheet(String planSheet)
    {
        // A null or empty sheet clears it, and onFrame then reports ERROR_INSPECTION_FORM when the
        // instrument asks for it.
        mPlanSheet = planSheet == null || planSheet.isEmpty() ? null : planSheet.getBytes(GBK);
    }

    public void setDebugEnable(boolean enable)
    {
        mIsDebugEnable = enable;
    }

    private final BroadcastReceiver mLocalReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (ACTION_LOCATION_CHANGED.equals(intent.getAction()))
            {
                // Missing extras give 0, and the GPS replies then carry 0, 0.
                mLatitude = intent.getDoubleExtra("gpsLatitude", 0);
                mLongitude = intent.getDoubleExtra("gpsLongitude", 0);
                return;
            }
            // BluetoothHelper 找到仪器后发出状态 3，附带设备
            BluetoothDevice device = intent.getParcelableExtra("device");
            if (intent.getIntExtra("status", -1) == OnConnectListener.STATUS_BT_CONNECTING && device != null)
            {
                synchronized (RsService.this)
                {
                    // mLinkThread == null stops a second link from starting while one runs.
                    // mBluetoothHelper != null confirms the session was not stopped meanwhile.
                    // Both are checked under the same monitor as start and stop.
                    if (mLinkThread == null && mBluetoothHelper != null)
                    {
                        mLinkThread = new BluetoothLinkThread(device);
                        mLinkThread.start();
                    }
                }
            }
        }
    };

    // 处理一帧：链路层应答，然后交给 readFromDevice
    private void onFrame(RsFrame frame, LinkThread link)
    {
        // Every frame refreshes the name bytes, so replies carry the name of the instrument last
        // heard.
        mMachineNameArray = frame.getMachineNameArray();
        // The flag belongs to each link and serve clears it, so status 1 is broadcast once for
        // each connection.
        if (!link.mIsMachineConnected)
        {
            link.mIsMachineConnected = true;
            String name = frame.getMachineName();
            broadcastMachineStatus(1, name.isEmpty() ? mMachineName : name);
        }
        if (mIsDebugEnable)
        {
            Log.d(TAG, "read " + frame.getAllBytes().length + " bytes, command " + frame.getCommand());
        }
        byte[] data = frame.getData();
        switch (frame.getCommand())
        {
            // Each test frame is echoed back with its own data, under the matching response
            // command.
            case RsFrame.DC_TEST_CONNECTION:
                writeToDevice(RsFrame.DC_TEST_RESPONSE, data);
                break;
            case RsFrame.SC_TEST_CONNECTION:
                writeToDevice(RsFrame.SC_TEST_RESPONSE, data);
                break;
            case RsFrame.JZ_TEST_CONNECTION:
                writeToDevice(RsFrame.JZ_TEST_RESPONSE, data);
                break;
            case RsFrame.DC_GPS:
                // Answers with the last location the receiver got.
                writeToDevice(RsFrame.getGpsResponse(RsFrame.DC_GPS_RESPONSE, mMachineNameArray, mLatitude, mLongitude));
                break;
            case RsFrame.SC_GPS:
                writeToDevice(RsFrame.getGpsResponse(RsFrame.SC_GPS_RESPONSE, mMachineNameArray, mLatitude, mLongitude));
                break;
            case RsFrame.REQUEST_PLAN:
                byte[] plan = mPlanSheet;
                // Without a sheet, the request frame is still queued after the error is broadcast.
                if (plan == null)
                {
                    broadcastException(OnConnectListener.ERROR_INSPECTION_FORM);
                    break;
                }
                // 请求的前 4 字节原样带回；每包 500 字节
                int skip = data.length >= 4 ? Utils.getInt(data, 0) : 0;
                byte[] chunk;
                // Writes chunk i = 0, 1, 2 and so on until getPlanSheetData returns null. All
                // chunks are sent on the link thread before the request frame is queued.
                for (int i = 0; (chunk = RsFrame.getPlanSheetData(plan, skip, i)) != null; i++)
                {
                    writeToDevice(RsFrame.PLAN_RESPONSE, chunk);
                }
                break;
            default:
                break;
        }
        // Every valid frame is queued, including those answered above, and only after its replies
        // were written.
        mReadQueue.offer(frame.getAllBytes());
    }

    private void broadcast(Intent intent)
    {
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    private void broadcastException(int errorCode)
    {
        broadcast(new Intent("cn.com.quavilia.connection.EXCEPTION").putExtra("errorCode", errorCode));
    }

    private void broadcastBluetoothStatus(int status)
    {
        broadcast(new Intent(ACTION_BLUETOOTH_CHANGED).putExtra("status", status));
    }

    private void broadcastMachineStatus(int status, String machineName)
    {
        broadcast(new Intent("cn.com.quavilia.connection.MACHINE_STATUS").putExtra("status", status)
                .putExtra("machineType", mMachineType).putExtra("machineName", machineName));
    }

    // 一条到仪器的链路
    private abstract class LinkThread extends Thread
    {
        protected volatile boolean mIsCancelled = false;
        /**
         * Touched only on the link thread, by serve and onFrame.
         */
        boolean mIsMachineConnected = false;
        private Closeable mCloseable;

        LinkThread(String name)
        {
            super(name);
        }

        // 关闭后阻塞的读取或等待即结束
        synchronized void hold(Closeable closeable) throws IOException
        {
            // hold and cancel share this monitor. A socket held after cancel is closed at once and
            // aborts run; one held before cancel is closed by cancel.
            if (mIsCancelled)
            {
                closeable.close();
                throw new IOException("cancelled");
            }
            mCloseable = closeable;
        }

        synchronized void cancel()
        {
            mIsCancelled = true;
            close(mCloseable);
        }

        // 读取仪器数据直到链路断开
        void serve(InputStream in, OutputStream out)
        {
            synchronized (mWriteLock)
            {
                mOutputStream = out;
            }
            // Sized for the largest big frame, so one complete frame always fits.
            byte[] buffer = new byte[MAX_BIG_FRAME];
            int count = 0;
            try
            {
                int n;
                // New bytes are appended after the count already buffered. The loop ends at end of
                // stream or when read throws.
                while ((n = in.read(buffer, count, buffer.length - count)) > 0)
                {
                    count += n;
                    RsFrame frame;
                    // The size limit depends on command byte 1: SC_WAVE_BIG_DATA allows
                    // MAX_BIG_FRAME, and other commands allow MAX_FRAME. Invalid frames are not
                    // passed on, but their bytes are still discarded.
                    while ((frame = RsFrame.unPark(buffer, count, count > 1 && (buffer[1] & 0xFF) == RsFrame.SC_WAVE_BIG_DATA ? MAX_BIG_FRAME : MAX_FRAME)) != null)
                    {
                        if (frame.isValid())
                        {
                            onFrame(frame, this);
                        }
                        int used = frame.getDiscardBytesCount();
                        // Moves the leftover bytes to the front. For example, with count 30 and
                        // used 22, 8 bytes move to index 0 and count becomes 8.
                        System.arraycopy(buffer, used, buffer, 0, count - used);
                        count -= used;
                    }
                }
            }
            catch (IOException e)
            {
                Log.d(TAG, "link closed: " + e);
            }
            synchronized (mWriteLock)
            {
                // Clears the stream only if it still belongs to this link, so a newer link's
                // stream survives.
                if (mOutputStream == out)
                {
                    mOutputStream = null;
                }
            }
            // Status 2 is sent only if a frame arrived on this link and the link was not
            // cancelled.
            if (mIsMachineConnected && !mIsCancelled)
            {
                broadcastMachineStatus(2, mMachineName);
            }
            mIsMachineConnected = false;
        }
    }

    // 蓝牙 SPP 链路（类型 2、4）：断开或连接失败后重新扫描
    private class BluetoothLinkThread extends LinkThread
    {
        private final BluetoothDevice mDevice;

        BluetoothLinkThread(BluetoothDevice device)
        {
            super("RsBluetoothLink");
            mDevice = device;
        }

        @Override
        public void run()
        {
            BluetoothSocket socket = null;
            try
            {
                socket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                // Held before connect, so a cancel during connect closes the socket and the
                // blocking connect throws.
                hold(socket);
                socket.connect();
                broadcastBluetoothStatus(OnConnectListener.STATUS_BT_CONNECTED);
                serve(socket.getInputStream(), socket.getOutputStream());
                socket.close();
                if (!mIsCancelled)
                {
                    broadcastBluetoothStatus(OnConnectListener.STATUS_BT_DISCONNECTED);
                }
            }
            catch (SecurityException e)
            {
                // Returns before the rescan below, so no new scan follows this error.
                broadcastException(OnConnectListener.ERROR_PERMISSION_LOCATION);
                return;
            }
            catch (IOException e)
            {
                close(socket);
                if (!mIsCancelled)
                {
                    broadcast(new Intent("cn.com.quavilia.connection.BLUETOOTH_CONNECT_FAIL"));
                }
            }
            synchronized (RsService.this)
            {
                // Only the current link clears mLinkThread and restarts the scan. That lets the
                // receiver start a new link when the device is found again, while a link that was
                // stopped or replaced does nothing.
                if (mLinkThread == this)
                {
                    mLinkThread = null;
                    mBluetoothHelper.restart(mMachineName);
                }
            }
        }
    }

    // WIFI 链路（类型 1、3）：本机端口，等待仪器连接
    private class WifiLinkThread extends LinkThread
    {
        private final int mPort;
        private final int mErrorCode;
        private volatile ServerSocket mServer;

        WifiLinkThread(int port, int errorCode)
        {
            super("RsWifiLink");
            mPort = port;
            mErrorCode = errorCode;
        }

        @Override
        synchronized void cancel()
        {
            // Also closes the server socket, so a blocked accept throws and the loop sees
            // mIsCancelled.
            super.cancel();
            close(mServer);
        }

        @Override
        public void run()
        {
            ServerSocket server = null;
            try
            {
                server = new ServerSocket();
                // Lets the port bind again soon after an earlier server on it closed.
                server.setReuseAddress(true);
                server.bind(new InetSocketAddress(mPort));
                mServer = server;
            }
            catch (IOException e)
            {
                close(server);
                // A bind failure reports the port's error code and ends the thread without
                // retrying.
                broadcastException(mErrorCode);
                return;
            }
            // Serves one instrument at a time. When it disconnects, the loop broadcasts the
            // waiting status again and accepts the next one.
            while (!mIsCancelled)
            {
                broadcast(new Intent("cn.com.quavilia.connection.CONNECT_STATUS").putExtra("status", OnConnectListener.STATUS_WAIT_FOR_CONNECT));
                // try-with-resources closes the accepted socket once serve returns.
                try (Socket socket = mServer.accept())
                {
                    hold(socket);
                    serve(socket.getInputStream(), socket.getOutputStream());
                }
                catch (IOException e)
                {
                    Log.d(TAG, "accept ended: " + e);
                }
            }
            close(mServer);
        }
    }

    /**
     * Skips null and swallows close errors, so teardown paths never throw.
     */
    private static void close(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException ignored)
            {
            }
        }
    }
}
