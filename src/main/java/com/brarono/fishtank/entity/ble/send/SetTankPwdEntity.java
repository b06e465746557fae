/*
 * Builds a PIN-setting command from the fixed prefix bytes, each password character as an
 * uppercase hex byte, a CR LF pair and a trailing 00.
 */
package com.brarono.fishtank.entity.ble.send;

import android.text.TextUtils;

public class SetTankPwdEntity extends BaseUploadBleEntity {
    private String commandPrefix = "41 54 2B 50 49 4E";//AT+PIN
    private String password;
    private String lineEnding = "0D 0A";  //cr(13) Ln(10)

    public SetTankPwdEntity(String password) {
        this.password = password;
    }

    @Override
    public String toBleCommand() {
        try {
            String hexString = toHexString(password.toCharArray());
            // An empty password gives "error"; "1234" gives the prefix, then "31 32 33 34 0D 0A
            // 00".
            return TextUtils.isEmpty(hexString) ? "error" : commandPrefix + " " + hexString + " " + lineEnding + " 00";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "error";
    }

    public static String toHexString(char[] chars) {
        if (chars == null || chars.length == 0) return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            // Converts each character by its UTF-16 code unit; values of 0x100 or more give three
            // or four hex digits instead of two.
            String hexString = Integer.toHexString(chars[i]);
            if (!TextUtils.isEmpty(hexString) && hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            sb.append(hexString.toUpperCase()).append(" ");
        }
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }
}
