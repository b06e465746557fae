// Replaces the third-party BLE library com.vise.baseble (no registry serves it): BLE failure.
package com.vise.baseble.exception;

import com.vise.baseble.common.BleExceptionCode;

/**
 * A BLE failure: its code and a description.
 */
public class BleException extends Exception {
    private final BleExceptionCode code;

    /** Makes a failure of the given code with a description. */
    public BleException(BleExceptionCode code, String description) {
        super(description);
        this.code = code;
    }

    /** The failure's code. */
    public BleExceptionCode getCode() {
        return code;
    }

    /** The failure's description. */
    public String getDescription() {
        return getMessage();
    }
}
