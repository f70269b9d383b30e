package com.drasaria.newnettool.GW;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.util.List;

/**
 * The phone's Wi-Fi: scans into Saveoldwifi and joins the device's open setup AP or the user's
 * router. On Android 10 and later the configuration calls do nothing for an ordinary app; the
 * screens then take their manual path.
 */
public class WifiAdmin {
    private WifiManager mWifiManager;
    private Handler handler;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void SetHandle(Handler handler) {
        this.handler = handler;
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) mWifiManager.setWifiEnabled(true);
    }

    public void startScan() {
        mWifiManager.startScan();
    }

    /** Scan results with an SSID into Saveoldwifi (SSID and BSSID at one index), then message 3. */
    public void lookUpScan() {
        lookUpScanMK2();
        if (handler != null) handler.sendEmptyMessage(3);
    }

    /** As lookUpScan, without the message. */
    public void lookUpScanMK2() {
        List<ScanResult> results = mWifiManager.getScanResults();
        String[] ssids = new String[results.size()];
        String[] macs = new String[results.size()];
        int count = 0;
        for (ScanResult r : results) {
            if (r.SSID == null || r.SSID.length() == 0) continue;
            ssids[count] = r.SSID;
            macs[count] = r.BSSID;
            count++;
        }
        Saveoldwifi.setStrwifilist(ssids);
        Saveoldwifi.setStrwifilist_mac(macs);
        new Saveoldwifi().setContlist(count);
    }

    /** Joins ssid: type 1 open, type 3 WPA/WPA2-PSK with pwd. The configuration made. */
    public WifiConfiguration CreateWifiInfo(String ssid, String pwd, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        WifiConfiguration old = isExsits(ssid);
        if (old != null) mWifiManager.removeNetwork(old.networkId);
        if (type == 3) {
            config.preSharedKey = "\"" + pwd + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        addNetwork(config);
        return config;
    }

    public boolean addNetwork(WifiConfiguration wcg) {
        int netId = mWifiManager.addNetwork(wcg);
        System.out.println("-----------------------addNetwork " + wcg.SSID + " " + netId);
        return netId != -1 && mWifiManager.enableNetwork(netId, true);
    }

    private WifiConfiguration isExsits(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs == null) return null;
        for (WifiConfiguration c : configs) {
            if (("\"" + ssid + "\"").equals(c.SSID)) return c;
        }
        return null;
    }

    /** Message 300: back to the router the user chose, at most three times per setup. */
    public void connectConfiguration_mk2() {
        if (GlobaGW.getGw_mb_sendmsg300() >= 3) return;
        GlobaGW.setGw_mb_sendmsg300(GlobaGW.getGw_mb_sendmsg300() + 1);
        WifiConfiguration c = isExsits(GlobaGW.getGw_mb_strtolinkssid());
        if (c != null) mWifiManager.enableNetwork(c.networkId, true);
    }
}
