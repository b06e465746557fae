// Replaces the third-party BLE library com.vise.baseble (no registry serves it): library state.
package com.vise.baseble.common;

/**
 * What the library is doing.
 */
public enum State {
    /** A scan is running. */
    SCAN_PROCESS,
    /** A connection is being made. */
    CONNECT_PROCESS,
    /** Connected, services discovered. */
    CONNECT_SUCCESS,
    /** The last connection attempt failed. */
    CONNECT_FAILURE,
    /** Not connected. */
    DISCONNECT
}
