/*
 * Encodes a signed value as one hex byte repeated twice, storing a negative value as its magnitude
 * plus 80.
 */
package com.brarono.fishtank.entity.ble.send;

import android.text.TextUtils;

public class SetVaildTempTureEntity extends BaseUploadBleEntity {
    private int validTemperature;

    public SetVaildTempTureEntity(int validTemperature) {
        this.validTemperature = validTemperature;
    }

    @Override
    public String toBleCommand() {
        try {
            String hexString= "";
            if (validTemperature >= 0) {
                hexString = Integer.toHexString(validTemperature);
            } else {
                // The 80 is decimal and is added before the hex conversion, so -3 becomes 83,
                // which is hex "53" and is sent as "53 53"; 3 gives "03 03".
                hexString = Integer.toHexString(Math.abs(validTemperature) + 80);
            }
            if (!TextUtils.isEmpty(hexString)) {
                return hexString.length() == 1 ? "0" + hexString + " " + "0" + hexString : hexString
                        + " " + hexString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "error";
    }

}
