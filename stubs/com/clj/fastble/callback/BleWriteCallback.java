/*
 * Stand-in for the BLE library's write callback (com.clj.fastble, not served by the registries
 * here); see BleManager. Called on the main thread, once per written chunk.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
