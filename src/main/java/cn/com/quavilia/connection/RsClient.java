/*
 * Runs one device-connection session for an app. start() stores the machine settings, lets the
 * receive listener prepare, and binds RsService. When the binding arrives, the connection callback
 * registers a local broadcast receiver, starts a reader thread and, if allowed, a location thread,
 * and then starts the service. The reader thread hands each raw block from the service to the
 * OnReceiveListener. Status, Bluetooth, machine and error broadcasts become OnConnectListener
 * calls or centered toasts. stop() tears these down, and it also runs on the STOP broadcast that
 * start() sends so that other clients end their sessions.
 */
package cn.com.quavilia.connection;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.Gravity;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class RsClient
{
    public static final int MODE_COMMON = 0; // 普通模式
    public static final int MODE_SHANG_HAI = 1; // 上海模式

    public static int Mode = MODE_SHANG_HAI; // RsClient 运行模式

    private int mMachineType;
    private String mMachineName;
    /**
     * Static, so every RsClient shares one plan sheet and it survives between sessions; it is
     * pushed to the service on each connection and whenever setPlanSheet runs while connected.
     */
    private static String mPlanSheet;

    /**
     * The debug and location flags are read only in onServiceConnected, so changing them affects
     * the next connection, not the running one.
     */
    private boolean mIsDebugEnable = false;
    private boolean mIsLocationEnable = true; // 是否允许定位
    private boolean mIsShowConnectionStatus = true; // 是否显示连接状态

    /**
     * Set only between a completed binding and stop() or a service disconnect; the public methods
     * use it as the test for a running session.
     */
    private RsService mService;
    private OnConnectListener mOnConnectListener;
    private OnReceiveListener mOnReceiveListener;
    private final LocalBroadcastManager mLocalBroadcastManager;
    private DataHandleThread mDataHandleThread;
    private LocationThread mLocationThread;

    private static final String ACTION_STOP = "com.quavilia.rsClient.STOP";

    /**
     * Indexed by the status code from the broadcasts; codes outside 1..8 use the last entry as a
     * format template, so entry 0 is never returned.
     */
    private static final String[] mStatusMessages = {
            "",
            "蓝牙功能已关闭",
            "正在扫描蓝牙设备",
            "已发现蓝牙设备，正在连接 ...",
            "蓝牙设备已连接",
            "蓝牙设备已断开",
            "设备连接进程已启动",
            "设备连接进程已终止",
            "等待设备连接 ...",
            "未知状态 (status = %d)"
    };
    /**
     * Indexed by error code in the same way: codes 1..11 map directly, and any other code uses the
     * trailing template.
     */
    private static final String[] mErrorMessages = {
            "",
            "仪器类型参数错误",
            "蓝牙模式下未指定仪器编号",
            "没有位置服务权限，无法定位或连接蓝牙设备",
            "蓝牙功能未开启",
            "报检单格式错误",
            "无法打开通信端口 5002",
            "无法打开通信端口 5003",
            "无法打开通信端口 5004",
            "未连接 WIFI 或热点",
            "数据转换接口初始化失败",
            "数据转换出现异常",
            "未知错误 (code = %d)"
    };

    private final Context mContext;
    private final String mAppName;

    // 构造函数
    public RsClient(Context context, String appName)
    {
        mAppName = appName;
        mContext = context;
        // This default can be replaced with setOnReceiveListener while no service is bound.
        mOnReceiveListener = new StandardOnReceiveListener();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    // 广播接收
    private final BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if (action == null)
            {
                return;
            }

            int what;
            // Actions are first mapped to small integers and then dispatched in the second switch;
            // unknown actions map to -1 and are ignored.
            switch (action)
            {
                case "cn.com.quavilia.connection.CONNECT_STATUS": // 连接状态变化
                    what = 0;
                    break;
                case "cn.com.quavilia.connection.BLUETOOTH_CHANGED": // 蓝牙状态改变
                    what = 1;
                    break;
                case "cn.com.quavilia.connection.BLUETOOTH_CONNECT_FAIL": // 蓝牙连接失败
                    what = 2;
                    break;
                case "cn.com.quavilia.connection.MACHINE_STATUS": // 仪器状态改变
                    what = 3;
                    break;
                case "cn.com.quavilia.connection.EXCEPTION": // 异常
                    what = 4;
                    break;
                case ACTION_STOP:
                    what = 5;
                    break;
                default:
                    what = -1;
                    break;
            }

            switch (what)
            {
                case 0:
                    // Gives -1 when the extra is missing, which getStatusMessage renders with the
                    // unknown-status template.
                    int status = intent.getIntExtra("status", -1);
                    mOnConnectListener.onStatusChanged(status, getStatusMessage(status));
                    break;
                case 1: // 蓝牙状态改变
                    status = intent.getIntExtra("status", -1);
                    // Non-positive statuses are not reported; status 1 (Bluetooth off) is reported
                    // and also raised as error 4, so the "Bluetooth not enabled" message goes
                    // through HandleException.
                    if (status > 0)
                    {
                        mOnConnectListener.onStatusChanged(status, getStatusMessage(status));
                    }
                    if (status == 1) // 蓝牙功能已关闭
                    {
                        HandleException(4); // 蓝牙功能未开启
                    }
                    break;
                case 2: // 蓝牙连接失败
                    // A failed Bluetooth connection carries no status extra, so it is reported as
                    // status 5, the disconnected message.
                    mOnConnectListener.onStatusChanged(5, getStatusMessage(5));
                    break;
                case 3: // 仪器状态改变
                    status = intent.getIntExtra("status", -1);
                    // Status 1 means connected and 2 disconnected; the machine type defaults to 0,
                    // and the name is null if that extra is absent.
                    if (status == 1)
                    {
                        mOnConnectListener.onMachineConnected(intent.getIntExtra("machineType", 0), intent.getStringExtra("machineName"));
                    }
                    else if (status == 2)
                    {
                        mOnConnectListener.onMachineDisconnected(intent.getIntExtra("machineType", 0), intent.getStringExtra("machineName"));
                    }
                    // 显示仪器连接状态
                    if (mIsShowConnectionStatus)
                    {
                        // For statuses other than 1 or 2, the toast is shown with this empty text.
                        String msg = "";
                        if (status == 1)
                        {
                            msg = String.format("仪器 %s 已连接", intent.getStringExtra("machineName"));
                        }
                        else if (status == 2)
                        {
                            msg = String.format("仪器 %s 已断开", intent.getStringExtra("machineName"));
                        }
                        Toast tToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                        tToast.setGravity(Gravity.CENTER, 0, 0);
                        tToast.show();
                    }
                    break;
                case 4: // 异常
                    HandleException(intent.getIntExtra("errorCode", -1));
                    break;
                case 5: // stop
                    // Sent by start() of any client; stop() does nothing if this client has no
                    // bound service.
                    stop();
                    break;
                default:
                    break;
            }
        }
    };

    // 异常处理
    private void HandleException(int errorCode)
    {
        String errorMsg = getErrorMessage(errorCode);
        // The listener returns true when it has handled the error itself; only otherwise is a
        // short centered toast shown.
        if (mOnConnectListener.onException(errorCode, errorMsg))
        {
            return;
        }

        Toast tToast = Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT);
        tToast.setGravity(Gravity.CENTER, 0, 0);
        tToast.show();
    }

    // 广播异常（由数据处理线程调用，在主线程上按异常处理）
    public void broadcastException(int errorCode)
    {
        // Reuses the EXCEPTION action, so the error passes through the registered receiver and
        // HandleException just like errors from the service; nothing is handled while the receiver
        // is unregistered.
        Intent intent = new Intent("cn.com.quavilia.connection.EXCEPTION");
        intent.putExtra("errorCode", errorCode);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    // 获取状态信息
    static String getStatusMessage(int status)
    {
        // Example: with 10 entries, status 4 returns entry 4, while 9, 0 or -1 return the template
        // with that number filled in.
        if (status <= 0 || status >= mStatusMessages.length - 1)
        {
            return String.format(mStatusMessages[mStatusMessages.length - 1], status);
        }
        return mStatusMessages[status];
    }

    // 获取错误信息
    static String getErrorMessage(int errorCode)
    {
        // Example: error code 10 returns entry 10, while code 12 or -1 returns the template with
        // the code filled in.
        if (errorCode <= 0 || errorCode >= mErrorMessages.length - 1)
        {
            return String.format(mErrorMessages[mErrorMessages.length - 1], errorCode);
        }
        return mErrorMessages[errorCode];
    }

    // 服务连接
    private final ServiceConnection mServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            // The binder is cast to RsService's own binder type, so this connection works only
            // with that service in the same process.
            mService = ((RsService.RsServiceBinder) service).getService();
            if (mService == null)
            {
                return;
            }

            // 注册本地广播接收器
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.com.quavilia.connection.BLUETOOTH_CHANGED");
            filter.addAction("cn.com.quavilia.connection.BLUETOOTH_CONNECT_FAIL");
            filter.addAction("cn.com.quavilia.connection.MACHINE_STATUS");
            filter.addAction("cn.com.quavilia.connection.EXCEPTION");
            filter.addAction("cn.com.quavilia.connection.CONNECT_STATUS");
            filter.addAction(ACTION_STOP);
            mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver, filter);

            // 启动数据处理线程
            mDataHandleThread = new DataHandleThread();
            mDataHandleThread.start();

            // 启动定位线程
            if (mIsLocationEnable && mMachineType != 1)
            {
                mLocationThread = new LocationThread(mContext);
                mLocationThread.start();
            }

            // 是否启用调试
            mService.setDebugEnable(mIsDebugEnable);

            // 设置报检单
            mService.setPlanSheet(mPlanSheet);

            // 启动服务
            mService.start(mMachineType, mMachineName, mAppName);
        }

        @Override
        public void onServiceDisconnected(ComponentName className)
        {
            // Only the reference is dropped; after this, writes are ignored and stop() returns
            // without doing anything.
            mService = null;
        }
    };

    // 停止服务
    public void stop()
    {
        // The whole teardown is guarded by mService, so calling stop() twice, or before a
        // connection exists, has no effect.
        if (mService != null)
        {
            // 注销广播接收器
            mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);

            // 关闭定位线程
            if (mLocationThread != null)
            {
                mLocationThread.cancel();
                mLocationThread = null;
            }

            // 关闭数据处理线程
            if (mDataHandleThread != null)
            {
                // cancel() interrupts the thread and waits up to two seconds, so stop() can block
                // its caller for that long per thread.
                mDataHandleThread.cancel();
                mDataHandleThread = null;
            }

            mOnReceiveListener.onStop();

            // 停止服务
            mService.stop();
            // mService is cleared after unbinding, so later calls see no session.
            mContext.unbindService(mServiceConnection);
            mService = null;

            // Status 7 is the "process terminated" message; mOnConnectListener was set by start()
            // before the binding.
            mOnConnectListener.onStatusChanged(7, getStatusMessage(7));
            System.gc();
            System.runFinalization();
        }
    }

    // 数据处理线程
    private class DataHandleThread extends Thread
    {
        public DataHandleThread()
        {
            super("DataHandleThread");
        }

        @Override
        public void run()
        {
            // The outer loop lets an ordinary exception from a read or from the listener restart
            // reading. InterruptedException instead falls through to the break and ends the
            // thread.
            while (!isInterrupted())
            {
                try
                {
                    while (!isInterrupted())
                    {
                        // Each block goes to the receive listener with the machine type and the
                        // connect listener, on this background thread rather than the main thread.
                        byte[] data = mService.readFromDevice();
                        mOnReceiveListener.onReceive(mMachineType, data, mOnConnectListener);
                    }
                }
                catch (InterruptedException ignored)
                {

                }
                catch (Exception ignored)
                {
                    // 其它异常时继续读取
                    continue;
                }
                break;
            }
        }

        public void cancel()
        {
            try
            {
                interrupt();
                // Waits at most 2000 ms; if the thread has not ended by then, cancel returns
                // anyway.
                join(2000);
            }
            catch (Exception ignored)
            {
            }
        }
    }

    // 启动服务
    public boolean start(int machineType, String machineName, OnConnectListener connectListener)
    {
        // Ending any previous session first lets start() be called again on the same client.
        stop();

        // 发送停止广播
        mLocalBroadcastManager.sendBroadcast(new Intent(ACTION_STOP));

        mMachineType = machineType;
        mMachineName = machineName;
        mOnConnectListener = connectListener;

        // If the receive listener cannot prepare, error 10 goes straight to the connect listener,
        // without a toast, and no service is bound.
        if (!mOnReceiveListener.onStart(mContext, this, mMachineType, mMachineName))
        {
            mOnConnectListener.onException(10, getErrorMessage(10));
            return false;
        }

        // 绑定服务
        mContext.bindService(new Intent(mContext, RsService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        return true;
    }

    // 构造函数
    public RsClient(Context context, String appName, boolean isShowConnectionStatus)
    {
        this(context, appName);
        mIsShowConnectionStatus = isShowConnectionStatus;
    }

    // 开启或关闭调试
    public void setDebugEnable(boolean enable)
    {
        mIsDebugEnable = enable;
    }

    // 开启或关闭定位
    public void setLocationEnable(boolean enable)
    {
        mIsLocationEnable = enable;
    }

    // 同步报检单
    public synchronized void setPlanSheet(String sheetString)
    {
        // The sheet is stored even with no session, so the next connection sends it.
        mPlanSheet = sheetString;
        if (mService != null)
        {
            mService.setPlanSheet(mPlanSheet);
        }
    }

    // 设置自定义接收处理类
    public void setOnReceiveListener(OnReceiveListener onReceiveListener)
    {
        // Ignored while a service is bound; set it before start(), because start() already calls
        // onStart on the current listener.
        if (mService == null)
        {
            mOnReceiveListener = onReceiveListener;
        }
    }

    // 写入数据到设备
    public void writeToDevice(byte[] out)
    {
        // Without a bound service, the data is dropped without notice.
        if (mService != null)
        {
            mService.writeToDevice(out);
        }
    }

    // 写入数据到设备
    public void writeToDevice(int command, byte[] data)
    {
        if (mService != null)
        {
            mService.writeToDevice(command, data);
        }
    }
}
