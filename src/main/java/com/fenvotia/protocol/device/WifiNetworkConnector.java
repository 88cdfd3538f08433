/*
 * Joins the phone to a named WiFi network as a device connector. A background thread turns WiFi on
 * when needed, replaces any saved network with the same SSID with a new pre-shared-key
 * configuration, asks WifiManager to switch to it, and after five seconds checks whether the
 * current SSID matches. A match fires onConnect(true) and onLogin once and ends the loop. A miss
 * or an exception fires onConnectException and retries after one second. stop drops the current
 * network and ends the loop.
 */
package com.fenvotia.protocol.device;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.Iterator;
import java.util.List;

public class WifiNetworkConnector extends BaseDeviceConnector {

    private Context context;
    private String ssid;
    private String password;
    /**
     * volatile because stop() sets it from the caller's thread while the connect thread reads it;
     * the connect thread also sets it after a success.
     */
    private volatile boolean stopped = false;
    private WifiManager wifiManager = null;

    public WifiNetworkConnector(Context context,String ssid,String password,DeviceListener listener) {
        super(listener);
        this.context = context;
        this.ssid = ssid;
        this.password = password;
        // The manager is fetched once here, so a null context fails at construction rather than
        // later.
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Returns the saved configuration whose SSID equals the given name wrapped in double quotes,
     * because saved SSIDs are compared in quoted form; for example "Lab" matches a stored
     * "\"Lab\"". It returns null when the saved list is null or nothing matches.
     */
    private WifiConfiguration findConfiguration(String networkSsid) {
        List configurations = this.wifiManager.getConfiguredNetworks();
        if(configurations == null) {
            return null;
        } else {
            Iterator iterator = configurations.iterator();

            WifiConfiguration configuration;
            // The loop exits either when the iterator runs out, which returns null, or when the
            // first matching configuration is reached.
            do {
                if(!iterator.hasNext()) {
                    return null;
                }

                configuration = (WifiConfiguration)iterator.next();
            } while(!configuration.SSID.equals("\"" + networkSsid + "\""));

            return configuration;
        }
    }

    /**
     * Builds a new configuration and first removes any saved network with the same SSID, so the
     * later addNetwork doesn't leave a second entry. type picks the key setup: 1 and 2 fill
     * wepKeys, 3 and 4 fill preSharedKey, and 2 and 3 also mark the network hidden. Any other
     * value leaves only the SSID set. waitForConnection is the only caller and always passes 4.
     */
    private WifiConfiguration createConfiguration(String networkSsid, String networkPassword, int type) {
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();
        // The SSID is quoted, as WifiConfiguration expects for a plain-text network name.
        configuration.SSID = "\"" + networkSsid + "\"";
        WifiConfiguration existing = this.findConfiguration(networkSsid);
        if(existing != null) {
            this.wifiManager.removeNetwork(existing.networkId);
        }

        if(type == 1) {
            configuration.wepKeys[0] = "";
            configuration.allowedKeyManagement.set(0);
            configuration.wepTxKeyIndex = 0;
        }

        if(type == 2) {
            configuration.hiddenSSID = true;
            configuration.wepKeys[0] = "\"" + networkPassword + "\"";
            configuration.allowedAuthAlgorithms.set(1);
            configuration.allowedGroupCiphers.set(3);
            configuration.allowedGroupCiphers.set(2);
            configuration.allowedGroupCiphers.set(0);
            configuration.allowedGroupCiphers.set(1);
            configuration.allowedKeyManagement.set(0);
            configuration.wepTxKeyIndex = 0;
        }

        if(type == 3) {
            configuration.preSharedKey = "\"" + networkPassword + "\"";
            configuration.hiddenSSID = true;
            configuration.allowedAuthAlgorithms.set(0);
            configuration.allowedGroupCiphers.set(2);
            configuration.allowedKeyManagement.set(1);
            configuration.allowedPairwiseCiphers.set(1);
            configuration.allowedGroupCiphers.set(3);
            configuration.allowedPairwiseCiphers.set(2);
            configuration.status = 2;
            configuration.priority = 10000;
        }

        if(type == 4) {
            configuration.preSharedKey = "\"" + networkPassword + "\"";
            configuration.allowedAuthAlgorithms.set(0);
            configuration.allowedGroupCiphers.set(2);
            configuration.allowedGroupCiphers.set(3);
            configuration.allowedKeyManagement.set(1);
            configuration.allowedPairwiseCiphers.set(1);
            configuration.allowedPairwiseCiphers.set(2);
            configuration.allowedProtocols.set(1);
            configuration.status = 2;
        }

        return configuration;
    }

    /**
     * Returns true at once when the phone is already on the target SSID, compared with quotes
     * stripped and case ignored. Otherwise it disables and disconnects the current network, adds
     * the configuration and enables it with other networks disabled. The result is only
     * enableNetwork's answer, not proof that the phone has joined.
     */
    private boolean connectNetwork(WifiConfiguration configuration, String networkSsid) {
        WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
        if(connectionInfo.getSSID().replace("\"", "").equalsIgnoreCase(networkSsid)) {
            return true;
        } else {
            int networkId = connectionInfo.getNetworkId();
            this.wifiManager.disableNetwork(networkId);
            this.wifiManager.disconnect();
            networkId = this.wifiManager.addNetwork(configuration);
            boolean enabled = this.wifiManager.enableNetwork(networkId, true);
            return enabled;
        }
    }

    /**
     * Although written as a loop, the body runs at most once, because the first check sets either
     * connected or failed. So one attempt means one 5 s wait followed by a single SSID comparison.
     * If enableNetwork returned false, it returns false without waiting.
     */
    private boolean waitForConnection() {
        WifiConfiguration configuration = this.createConfiguration(this.ssid, this.password, 4);
        boolean enabled = this.connectNetwork(configuration, this.ssid);
        boolean connected = false;
        boolean failed = false;
        if(enabled) {
            while(!connected && !failed) {
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String currentSsid;
                // On API 28 and above the SSID comes from getCurrentSsid, which looks it up among
                // saved networks; below that it comes from WifiInfo, and quotes are stripped
                // either way.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    currentSsid = getCurrentSsid();
                else
                    currentSsid = this.getWifiInfo().getSSID();

                if(currentSsid != null) {
                    currentSsid = currentSsid.replace("\"", "");
                }
                this.getWifiInfo().getIpAddress();
                if(currentSsid != null && currentSsid.equalsIgnoreCase(this.ssid)) {
                    connected = true;
                } else {
                    failed = true;
                }
            }
        }

        return connected;
    }

    private WifiInfo getWifiInfo() {
        return this.wifiManager.getConnectionInfo();
    }

    private void removeAllNetworks() {
        List configurations = this.wifiManager.getConfiguredNetworks();
        if(configurations == null) return;

        Iterator iterator = configurations.iterator();

        while(iterator.hasNext()) {
            WifiConfiguration configuration = (WifiConfiguration)iterator.next();
            this.wifiManager.removeNetwork(configuration.networkId);
        }

    }

    /**
     * Each pass enables WiFi if it is off and makes one attempt. The loop ends only when stopped
     * becomes true, either after a success or through stop(). A failed attempt reports a message
     * that includes the SSID and password. An exception is reported as its string form; both cases
     * retry.
     */
    @Override
    public void start4() {
        Thread connectThread = new Thread(new Runnable() {
            public void run() {
                while(!stopped) {
                    try {
                        if(!wifiManager.isWifiEnabled())
                            wifiManager.setWifiEnabled(true);

                        boolean connected = waitForConnection();
                        if(connected) {
                            onConnect(true);
                            onLogin();
                            // Setting stopped here makes the success callbacks fire exactly once
                            // per start4.
                            stopped = true;
                        } else {
                            onConnectException("连接异常，您可以在手机上先链接WIFI(SSID："+ ssid+",密码："+password+")");
                        }
                        // With the 5 s wait inside waitForConnection, a failing attempt repeats
                        // about every 6 s.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        onConnectException(String.valueOf(e));
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
        });
        connectThread.start();
    }

    /**
     * Removes and disables whichever network is current, by its id, then disconnects. The stopped
     * flag lets the connect thread leave its loop after its current attempt.
     */
    @Override
    public void stop() {
        WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
        Integer networkId = Integer.valueOf(connectionInfo.getNetworkId());
        this.wifiManager.removeNetwork(networkId);
        this.wifiManager.disableNetwork(networkId);
        WifiManager manager = this.wifiManager;
        manager.disconnect();
        stopped = true;
    }

    /**
     * Finds the saved configuration whose networkId equals the current connection's and returns
     * its SSID without quotes. If several match, the last one in the list wins. It returns an
     * empty string when the saved list is null or nothing matches.
     */
    public String getCurrentSsid() {
        String ssid = "";
        int networkId = wifiManager.getConnectionInfo().getNetworkId();
        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
        if (wifiConfigurations == null) {
            return ssid;
        }
        for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
            if (wifiConfiguration.networkId == networkId) {
                ssid = wifiConfiguration.SSID;
            }
        }
        if (ssid.contains("\"")) {
            return ssid.replace("\"", "");
        }
        return  ssid;
    }

}
