// Replaces the third-party BLE library com.vise.baseble (no registry serves it): Android 5.0+ scan callback.
package com.vise.baseble.callback.scan;

/**
 * The library's Android 5.0+ flavour of {@link PeriodScanCallback}; here both flavours scan through BluetoothLeScanner.
 */
public abstract class PeriodLScanCallback extends PeriodScanCallback {
}
