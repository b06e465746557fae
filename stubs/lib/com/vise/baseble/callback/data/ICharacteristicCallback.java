// Replaces the third-party BLE library com.vise.baseble (no registry serves it): characteristic callback.
package com.vise.baseble.callback.data;

import android.bluetooth.BluetoothGattCharacteristic;

import com.vise.baseble.exception.BleException;

/**
 * Hears a write's outcome or the notifications of a characteristic, on the main looper.
 */
public interface ICharacteristicCallback {
    /** A write went through or a notification arrived; {@code getValue()} holds its bytes. */
    void onSuccess(BluetoothGattCharacteristic characteristic);

    /** The write or the notification set-up failed. */
    void onFailure(BleException exception);
}
