/*
 * Joins the phone to a named WPA-PSK network and reports success once the active SSID matches.
 * connect starts a thread that turns WiFi on if needed, builds a configuration (always security
 * mode 4), drops any saved entry with the same SSID, then adds and enables the new one. It checks
 * the SSID once after five seconds. Success raises onConnectionState(true) and onConnected and
 * ends the loop; a failure raises onError and tries again a second later until disconnect sets
 * cancelled. The inherited stream fields are never set here.
 */
package c.protocol.connection;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;

/**
 * WIFI连接
 */
public class WifiConnector extends ConnectionBase {
    private Context context;
    private String ssid;
    private String password;
    /**
     * volatile because it is written both by the connect thread on success and by disconnect from
     * the caller's thread.
     */
    private volatile boolean cancelled = false;
    private WifiManager wifiManager = null;

    public WifiConnector(Context context, String ssid, String password, ConnectionEvents listener) {
        super(listener);
        this.context = context;
        this.ssid = ssid;
        this.password = password;
        // The WifiManager is fetched once from the context's WIFI_SERVICE and shared by every
        // method.
        wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Builds a new configuration for one of four numbered security modes. Mode 1 is open with no
     * key management, mode 2 is shared-key WEP with the password as key 0, mode 3 is WPA-PSK
     * marked hidden with priority 10000, and mode 4 is WPA-PSK limited to RSN. Any other number
     * leaves only the SSID set.
     */
    private WifiConfiguration createWifiConfiguration(String ssid, String password, int security) {
        WifiConfiguration wc = new WifiConfiguration();
        wc.allowedAuthAlgorithms.clear();
        wc.allowedGroupCiphers.clear();
        wc.allowedKeyManagement.clear();
        wc.allowedPairwiseCiphers.clear();
        wc.allowedProtocols.clear();
        // Saved configurations store the SSID inside double quotes, so the name LAB is stored as
        // "LAB"; findConfiguredNetwork compares in the same form.
        wc.SSID = "\"" + ssid + "\"";

        WifiConfiguration tempWC = findConfiguredNetwork(ssid);
        if (tempWC != null) {
            // Removing the existing entry before addNetwork leaves only one saved entry for this
            // SSID, the one carrying the new password.
            wifiManager.removeNetwork(tempWC.networkId);
        }

        if (security == 1) {
            wc.wepKeys[0] = "";
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wc.wepTxKeyIndex = 0;
        }

        if (security == 2) {
            wc.hiddenSSID = true;
            wc.wepKeys[0] = "\"" + password + "\"";
            wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wc.wepTxKeyIndex = 0;
        }

        if (security == 3) {
            wc.preSharedKey = "\""
                    + password + "\"";
            wc.hiddenSSID = true;
            wc.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);
            wc.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.TKIP);
            wc.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wc.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.TKIP);
            wc.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.CCMP);
            wc.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.CCMP);
            wc.status = WifiConfiguration.Status.ENABLED;
            wc.priority = 10000;
        }

        if (security == 4) {
            // A quoted preSharedKey is read as an ASCII passphrase rather than as a hex key.
            wc.preSharedKey = "\"" + password + "\"";
            wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            wc.status = WifiConfiguration.Status.ENABLED;
        }
        return wc;
    }

    /**
     * Returns true at once when the current SSID, with its quotes stripped, equals ssid ignoring
     * case. Otherwise it disables the current network, disconnects, adds wc and enables it with
     * attemptConnect set. The result only tells whether the enable request was accepted, not
     * whether the link is up.
     */
    private boolean connectNetwork(WifiConfiguration wc, String ssid) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String currName = wifiInfo.getSSID().replace("\"", "");
        boolean connected = false;
        if (currName.equalsIgnoreCase(ssid)) { //已经连接该WIFI，直接返回
            return true;
        } else {
            int preNetwork = wifiInfo.getNetworkId();
            wifiManager.disableNetwork(preNetwork); //断开已有连接
            wifiManager.disconnect();

            int netId = wifiManager.addNetwork(wc);
            connected = wifiManager.enableNetwork(netId, true);
        }
        return connected;
    }

    /**
     * Matches saved networks by exact quoted SSID, which is case-sensitive. It returns null when
     * the saved list is unavailable or nothing matches.
     */
    private WifiConfiguration findConfiguredNetwork(String ssid) {
        List<WifiConfiguration> configureNetworks = wifiManager.getConfiguredNetworks();
        if (configureNetworks == null) {
            return null;
        }
        for (WifiConfiguration configureNetwork : configureNetworks) {
            if (configureNetwork.SSID.equals("\"" + ssid + "\"")) {
                return configureNetwork;
            }
        }
        return null;
    }

    private boolean waitForConnected() {
        // Always uses security mode 4 with the stored ssid and password.
        WifiConfiguration wc = createWifiConfiguration(this.ssid,this.password,4);
        if(!this.connectNetwork(wc,this.ssid)){
            return false;
        }

        int retry = 0;
        boolean isConnected = false;
        // retry starts at 0 and becomes 1 on the first mismatch, so the body runs exactly once:
        // one five-second wait and one SSID check. For example, if the old network is still active
        // after the wait, retry becomes 1 and the method returns false.
        while (retry == 0 && !isConnected) {
            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            String connectedSSID = null;
            // From API 28 the SSID is looked up through the saved configuration whose network id
            // is current; earlier versions read it straight from WifiInfo.
            if (Build.VERSION.SDK_INT >= 28)
                connectedSSID = this.getCurrentSsid();
            else
                connectedSSID = this.getWifiInfo().getSSID();
            if (connectedSSID != null)
                connectedSSID = connectedSSID.replace("\"", "");
            getWifiInfo().getIpAddress();

            if (connectedSSID != null && connectedSSID.equalsIgnoreCase(this.ssid)) {
                isConnected = true;
            } else {
                retry = 1;
            }
        }
        return isConnected;
    }

    private WifiInfo getWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    private void removeAllNetworks() {
        List<WifiConfiguration> configureNetworks = wifiManager.getConfiguredNetworks();
        if (configureNetworks == null) {
            return;
        }
        for (WifiConfiguration configureNetwork : configureNetworks) {
            wifiManager.removeNetwork(configureNetwork.networkId);
        }
    }

    @Override
    public void connect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass costs at least five seconds in waitForConnected plus a one-second
                // pause. An exception is reported through onError and also leads to another pass
                // after a second.
                while (!cancelled) {
                    try {
                        if (!wifiManager.isWifiEnabled()) {
                            // setWifiEnabled only requests the change; the SSID check in
                            // waitForConnected decides whether the attempt succeeded.
                            wifiManager.setWifiEnabled(true);
                        }

                        //建立连接
                        boolean ret = waitForConnected();

                        if (ret) {
                            // The state callback comes before onConnected. Setting cancelled ends
                            // the loop after the following one-second sleep.
                            onConnectionState(ret);
                            onConnected();
                            cancelled = true;
                        } else {
                            onError("连接异常，您可以在手机上先链接WIFI(SSID："
                                    + ssid + ",密码：" + password + ")");
                        }

                        Thread.sleep(1000);
                    } catch (Exception ex) {
                        onError(String.valueOf(ex));
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void disconnect() {
        // Acts on whatever network is current when it is called: it removes that saved network,
        // disables it and disconnects. It then sets cancelled so a running connect loop stops
        // after its current pass.
        WifiInfo info = wifiManager.getConnectionInfo();
        Integer networkId = info.getNetworkId();
        wifiManager.removeNetwork(networkId);
        wifiManager.disableNetwork(networkId);
        wifiManager.disconnect();
        cancelled = true;
    }

    /**
     * Returns the SSID, without quotes, of the saved configuration whose networkId equals the
     * active one. If the saved list is null it falls back to WifiInfo's SSID, and if no id matches
     * it returns an empty string.
     */
    public String getCurrentSsid(){
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int currentId = wifiInfo.getNetworkId();
        List<WifiConfiguration> tempConfigs = wifiManager.getConfiguredNetworks();
        if (tempConfigs == null) {
            return wifiInfo.getSSID().replace("\"", "");
        }
        String active = "";
        for (WifiConfiguration temp : tempConfigs) {
            if (temp.networkId == currentId){
                active = temp.SSID;
                break;
            }
        }
        if (active.contains("\"")){
            active = active.replace("\"", "");
        }

        return active;
    }
}
