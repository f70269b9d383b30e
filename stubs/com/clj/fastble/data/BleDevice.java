/*
 * Stand-in for the BLE library's found device (com.clj.fastble, not served by the registries
 * here): the name and MAC a BLE station stand-in advertised (see BleManager).
 */
package com.clj.fastble.data;

public class BleDevice {
    private final String mName;
    private final String mMac;
    private final int mRssi;

    public BleDevice(String name, String mac, int rssi) {
        mName = name;
        mMac = mac;
        mRssi = rssi;
    }

    public String getName() {
        return mName;
    }

    public String getMac() {
        return mMac;
    }

    public String getKey() {
        return mName + mMac;
    }

    public int getRssi() {
        return mRssi;
    }

    @Override
    public String toString() {
        return "BleDevice{" + mName + ", " + mMac + ", rssi " + mRssi + "}";
    }
}
