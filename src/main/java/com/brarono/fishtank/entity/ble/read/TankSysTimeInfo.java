/*
 * Decodes a 13-byte device clock frame into text date and time fields. parse reads hex tokens at
 * byte indexes 2 to 8. The date parts are re-parsed as decimal integers, which drops leading zeros
 * and adds 2000 to the year. Hour, minute and second keep their two-character token text.
 */
package com.brarono.fishtank.entity.ble.read;

import com.brarono.fishtank.util.HexDataUtils;

public class TankSysTimeInfo extends BaseReadBleEntity {

    public String year;
    public String month;
    public String day;
    public String week;
    public String hour;
    public String minute;
    public String second;

    public static TankSysTimeInfo parse(byte[] data) {
        if (data != null && data.length == 13) {
            TankSysTimeInfo info = null;
            try {
                String[] values = HexDataUtils.bytesToHex(data).split(" ");
                info = new TankSysTimeInfo();
                // Tokens are parsed as decimal, not hex, so token "24" gives year 2024, while a
                // token containing a hex letter throws and makes parse return null.
                info.year = String.valueOf(Integer.parseInt(values[2]) + 2000);
                info.month = String.valueOf(Integer.parseInt(values[3]));
                info.day = String.valueOf(Integer.parseInt(values[4]));
                info.week = String.valueOf(Integer.parseInt(values[5]));
                info.hour = values[6];
                info.minute = values[7];
                info.second = values[8];
            } catch (Exception e) {
                e.printStackTrace();
                info = null;
            }
            return info;
        }
        return null;
    }

    @Override
    public String toString() {
        return "TankSysTimeInfo{" +
                "year='" + year + '\'' +
                ", month='" + month + '\'' +
                ", day='" + day + '\'' +
                ", week='" + week + '\'' +
                ", hour='" + hour + '\'' +
                ", min='" + minute + '\'' +
                ", sec='" + second + '\'' +
                '}';
    }
}
