/*
 * Holds the connection settings: the transport type, the server port, the Bluetooth device, an
 * ssid string and a standard name. ConnectionController reads the type to pick a transport and
 * requires a non-empty ssid before it creates a receiver. It also passes the standard to the HT
 * recalculation.
 */
package c.protocol.connection;

import android.bluetooth.BluetoothDevice;

public class ConnectionConfig {

    public enum ConnectionType {
        WIFI, //1. 使用wifi端口
        Bluetooth //1. 使用蓝牙连接
    }

    /**
     * Stays 0 unless it is set; listenOnPort then falls back to 8888.
     */
    private int port;
    private BluetoothDevice device;
    private String ssid;
    private String standard;
    private ConnectionType connectionType;

    public ConnectionType getConnectionType() {
        return this.connectionType;
    }

    public void setPort(int port){
        this.port = port;
    }
    public void setDevice(BluetoothDevice device){
        this.device = device;
    }

    public void setConnectionType(ConnectionType ct){
        this.connectionType = ct;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }


    public int getPort(){
        return port;
    }
    public void setStandard(String std) {
        this.standard = std;
    }

    public String getSsid() {
        return ssid;
    }

    public BluetoothDevice getDevice(){
        return device;
    }

    public String getStandard() {
        return standard;
    }
}
