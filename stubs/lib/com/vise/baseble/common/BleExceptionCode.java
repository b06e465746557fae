// Replaces the third-party BLE library com.vise.baseble (no registry serves it): failure codes.
package com.vise.baseble.common;

/**
 * Kinds of BLE failure.
 */
public enum BleExceptionCode {
    /** The connection could not be made or dropped while connecting. */
    CONNECT_ERR,
    /** The device answered a GATT operation with a failure status. */
    GATT_ERR,
    /** A GATT operation could not be started. */
    INITIATED_ERR,
    /** Any other failure. */
    OTHER_ERR
}
