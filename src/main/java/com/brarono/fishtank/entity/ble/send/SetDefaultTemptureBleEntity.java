/*
 * Encodes temperature text as three digit bytes followed by a 00 byte.
 */
package com.brarono.fishtank.entity.ble.send;

public class SetDefaultTemptureBleEntity extends BaseUploadBleEntity {
    private String temperature;

    public SetDefaultTemptureBleEntity(String temperature) {
        this.temperature = temperature;
    }

    @Override
    public String toBleCommand() {
        try {
            // The field itself is overwritten without its dot, so "25.5" gives "02 05 05 00";
            // fewer than three characters yields "error".
            temperature = temperature.replace(".", "");
            char[] arr = temperature.toCharArray();
            return "0" + arr[0] + " " + "0" + arr[1] + " " + "0" + arr[2] + " 00" ;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "error";
    }
}
