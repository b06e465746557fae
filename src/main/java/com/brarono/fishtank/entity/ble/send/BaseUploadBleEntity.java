/*
 * Base for outgoing settings; each one turns its value into hex command text through toBleCommand.
 */
package com.brarono.fishtank.entity.ble.send;

public abstract class BaseUploadBleEntity {
    public abstract String toBleCommand();
}
