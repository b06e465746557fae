// Replaces the third-party BLE library com.vise.baseble (no registry serves it): connection callback.
package com.vise.baseble.callback;

import android.bluetooth.BluetoothGatt;

import com.vise.baseble.exception.BleException;

/**
 * Hears the outcome of a connection, on the main looper.
 */
public interface IConnectCallback {
    /** Connected and services discovered; {@code gatt.getServices()} holds them. */
    void onConnectSuccess(BluetoothGatt gatt, int status);

    /** The connection or the service discovery failed. */
    void onConnectFailure(BleException exception);

    /** An established connection was lost. */
    void onDisconnect();
}
