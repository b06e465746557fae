/*
 * Encodes a breathe value as two identical tokens, each the value prefixed with one "0", so 5
 * gives "05 05".
 */
package com.brarono.fishtank.entity.ble.send;

public class SetBreatheEntity extends BaseUploadBleEntity {
    private int breatheValue;

    public SetBreatheEntity(int breatheValue) {
        this.breatheValue = breatheValue;
    }

    @Override
    public String toBleCommand() {
        try {
            return "0" + breatheValue + " " + "0" + breatheValue;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "error";
    }
}
