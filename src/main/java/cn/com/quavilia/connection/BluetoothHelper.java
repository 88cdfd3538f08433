/*
 * Scans over Bluetooth for a device whose name matches a given name in any letter case, bonds with
 * it when needed, and reports it as a local broadcast on the configured action with "status" and
 * "device" extras. start registers the receiver and begins discovery. The receiver keeps discovery
 * going (after each finished scan and whenever the adapter turns on) until
 * broadcastBluetoothDevice reports a match. The flag mIsConnecting, shared by the receiver and
 * both broadcast methods, then blocks further reports and rescans until it is cleared. stop
 * unregisters the receiver and cancels discovery; start and stop are synchronized and each does
 * nothing when already in that state.
 */
package cn.com.quavilia.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Method;

class BluetoothHelper {
    private final Context mContext;
    private final String mBroadcastAction;
    private final BluetoothAdapter mBluetoothAdapter;
    private final LocalBroadcastManager mLocalBroadcastManager;
    /**
     * mIsStarted keeps the receiver from being registered twice or unregistered when not
     * registered. mIsConnecting becomes true once a device has been reported. start, stop,
     * STATE_ON and any status broadcast other than CONNECTING clear it again.
     */
    private boolean mIsStarted = false, mIsConnecting = false;
    /**
     * Held in upper case so isNameEquals can compare case-insensitively; a null name passed to
     * start keeps the previous value.
     */
    private String mBluetoothName = "";

    public BluetoothHelper(Context context, String broadcastAction) {
        mContext = context;
        mBroadcastAction = broadcastAction;
        // May be null on hardware without Bluetooth, in which case start and stop do nothing and
        // the receiver is never registered.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    public synchronized void start(String name) {
        if (mBluetoothAdapter != null && !mIsStarted) {
            if (name != null) {
                mBluetoothName = name.toUpperCase();
            }

            final IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.setPriority(Integer.MAX_VALUE);
            mContext.registerReceiver(mBroadcastReceiver, filter);
            mIsConnecting = false;
            mIsStarted = true;

            // A scan that is already running sends no ACTION_DISCOVERY_STARTED, so the scanning
            // status is broadcast here directly. Otherwise startDiscovery triggers that action,
            // and the receiver broadcasts the status. If Bluetooth is off, no scan starts; the
            // receiver starts one when the adapter reports STATE_ON.
            if (mBluetoothAdapter.isEnabled() && mBluetoothAdapter.isDiscovering()) {
                broadcastBluetoothStatus(OnConnectListener.STATUS_BT_SCANNING);
            } else {
                mBluetoothAdapter.startDiscovery();
            }
        }
    }

    public synchronized void stop() {
        if (mBluetoothAdapter != null && mIsStarted) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            mBluetoothAdapter.cancelDiscovery();
            mIsConnecting = false;
            mIsStarted = false;
        }
    }

    /**
     * Unlike start, a null name here does nothing at all; the nested synchronized calls re-enter
     * the same lock.
     */
    public synchronized void restart(String name) {
        if (name != null) {
            stop();
            start(name);
        }
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) return;

            // Actions other than the five registered ones keep -1 and match no case below.
            int actionIndex = -1;
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    actionIndex = 0;
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    actionIndex = 1;
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    actionIndex = 2;
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    actionIndex = 3;
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    actionIndex = 4;
                    break;
            }

            switch (actionIndex) {
                case 0:
                    // A missing extra reads as 0, which matches neither STATE_ON nor STATE_OFF and
                    // is ignored.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            mIsConnecting = false;
                            mBluetoothAdapter.startDiscovery();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            broadcastBluetoothStatus(OnConnectListener.STATUS_BT_OFF);
                            break;
                    }
                    break;
                case 1:
                    broadcastBluetoothStatus(OnConnectListener.STATUS_BT_SCANNING);
                    break;
                case 2:
                    // Once a device has been reported, broadcastBluetoothDevice cancels discovery
                    // and sets mIsConnecting. The resulting DISCOVERY_FINISHED then leaves
                    // scanning stopped instead of restarting it.
                    if (!mIsConnecting) {
                        mBluetoothAdapter.startDiscovery();
                    }
                    break;
                case 3:
                    final BluetoothDevice device1 = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // An unbonded match is bonded first and reported later by the bond-state case.
                    // If the reflective call fails, the device is reported unbonded. A device that
                    // is still bonding is ignored here.
                    if (isNameEquals(device1)) {
                        if (device1.getBondState() == BluetoothDevice.BOND_NONE) {
                            if (!createBond(device1)) {
                                broadcastBluetoothDevice(device1);
                            }
                        } else if (device1.getBondState() == BluetoothDevice.BOND_BONDED) {
                            broadcastBluetoothDevice(device1);
                        }
                    }
                    break;
                case 4:
                    final BluetoothDevice device2 = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (isNameEquals(device2)) {
                        if (device2.getBondState() == BluetoothDevice.BOND_BONDED) {
                            broadcastBluetoothDevice(device2);
                        } else if (device2.getBondState() == BluetoothDevice.BOND_NONE) {
                            // Bonding that ends in BOND_NONE (failed or removed) sends the helper
                            // back to scanning for the device.
                            mBluetoothAdapter.startDiscovery();
                        }
                    }
                    break;
            }
        }
    };

    private void broadcastBluetoothStatus(int status) {
        // Any status other than CONNECTING clears the flag, so STATUS_BT_SCANNING or STATUS_BT_OFF
        // allows a new device report.
        mIsConnecting = status == OnConnectListener.STATUS_BT_CONNECTING;
        if (mBroadcastAction != null) {
            final Intent intent = new Intent(mBroadcastAction);
            intent.putExtra("status", status);
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }

    private void broadcastBluetoothDevice(BluetoothDevice device) {
        // At most one device is reported until mIsConnecting is cleared; cancelling discovery
        // stops the scan loop in the finished case.
        if (mIsConnecting) return;
        mIsConnecting = true;
        mBluetoothAdapter.cancelDiscovery();

        if (mBroadcastAction != null) {
            final Intent intent = new Intent(mBroadcastAction);
            intent.putExtra("status", OnConnectListener.STATUS_BT_CONNECTING);
            final Bundle bundle = new Bundle();
            bundle.putParcelable("device", device);
            intent.putExtras(bundle);
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }

    private boolean isNameEquals(BluetoothDevice device) {
        // Example: start("abc-1") stores "ABC-1", and a device named "Abc-1" matches because both
        // sides are upper-cased.
        return device != null && device.getName() != null && mBluetoothName.equals(device.getName().toUpperCase());
    }

    // Returns true once the reflective createBond call went through, whatever it returned
    private boolean createBond(BluetoothDevice btDev) {
        try {
            final Class<BluetoothDevice> btClass = BluetoothDevice.class;
            // Any failure to find or invoke the method lands in the catch and yields false, which
            // the found case treats as a cue to report the device without bonding.
            final Method createBondMethod = btClass.getMethod("createBond");
            createBondMethod.invoke(btDev);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}
