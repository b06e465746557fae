// Replaces the third-party BLE library com.vise.baseble (no registry serves it): scan callback.
package com.vise.baseble.callback.scan;

import com.vise.baseble.model.BluetoothLeDevice;

/**
 * Hears a scan that ends by itself after the period given to {@code ViseBluetooth.setScanTimeout(int)}, on the main looper.
 */
public abstract class PeriodScanCallback {
    /** The scan period is over and the scan has stopped. */
    public abstract void scanTimeout();

    /** A device answered the scan (once per advertisement received). */
    public abstract void onDeviceFound(BluetoothLeDevice device);
}
