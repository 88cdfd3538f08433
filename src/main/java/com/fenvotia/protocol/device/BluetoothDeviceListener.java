/*
 * Callback through which a Bluetooth device is handed back after a bond was requested for it.
 */
package com.fenvotia.protocol.device;

import android.bluetooth.BluetoothDevice;

public interface BluetoothDeviceListener {
    void onDevice(BluetoothDevice device);
}
