/*
 * Single callback that delivers one chosen Bluetooth device.
 */
package c.protocol.connection;

import android.bluetooth.BluetoothDevice;

public interface DeviceListener {
    void onDevice(BluetoothDevice device);
}
