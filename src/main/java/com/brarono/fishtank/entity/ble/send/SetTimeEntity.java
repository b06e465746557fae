/*
 * Encodes a colon-separated time as its two parts followed by EF; input without a colon throws
 * inside and yields "error".
 */
package com.brarono.fishtank.entity.ble.send;

public class SetTimeEntity extends BaseUploadBleEntity {

    private String time; // like 14:20, sent as 14 20 EF

    public SetTimeEntity(String time) {
        this.time = time;
    }

    @Override
    public String toBleCommand() {
        try {
            String[] arr = time.split(":");
            return arr[0] + " " + arr[1] + " " + "EF";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "error";
    }
}
