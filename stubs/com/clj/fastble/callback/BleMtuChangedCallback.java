/*
 * Stand-in for the BLE library's MTU callback (com.clj.fastble, not served by the registries
 * here); see BleManager. Called on the main thread.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleMtuChangedCallback {

    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
