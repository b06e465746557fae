/*
 * Encodes a pump level as hex text: toBleCommand repeats it as two tokens and toHexPadded returns
 * a single token, both padded to two digits.
 */
package com.brarono.fishtank.entity.ble.send;

import android.text.TextUtils;

public class SetPumpBleEntity extends BaseUploadBleEntity {
    private int pumpLevel;

    public SetPumpBleEntity(int pumpLevel) {
        this.pumpLevel = pumpLevel;
    }

    @Override
    public String toBleCommand() {
        try {
            String hexString = Integer.toHexString(pumpLevel);
            if (!TextUtils.isEmpty(hexString)) {
                // Integer.toHexString emits lowercase letters, so 10 gives "0a 0a" and 200 gives
                // "c8 c8".
                return hexString.length() == 1 ? "0" + hexString + " " + "0" + hexString : hexString
                        + " " + hexString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "error";
    }

    public String toHexPadded() {
        try {
            String hexString = Integer.toHexString(pumpLevel);
            if (!TextUtils.isEmpty(hexString)) {

                // Same padding as toBleCommand without the repeat, so 10 gives "0a".
                return hexString.length() == 1 ? "0" + hexString : hexString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "error";
    }
}
