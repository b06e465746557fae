/*
 * Encodes the current local date and time as eight space-separated tokens: the year minus 2000,
 * month, day, weekday, hour, minute, second, and a closing 00. Each part is decimal text, and
 * every part except the year is padded to two digits.
 */
package com.brarono.fishtank.entity.ble.send;

import java.util.Calendar;

public class SetTankSysTimeEntity extends BaseUploadBleEntity {

    @Override
    public String toBleCommand() {
        try {
            Calendar calendar = Calendar.getInstance(); //获得当前的日历实例
            //设置实例化时间
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The year is the only part with no padding step, so 2024 gives "24".
            String year = String.valueOf(calendar.get(Calendar.YEAR) - 2000);
            String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            if (month.length() == 1) {
                month = "0" + month;
            }
            String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            if (day.length() == 1) {
                day = "0" + day;
            }

            // Calendar counts Sunday as 1, so after subtracting 1 Sunday is sent as "00" and
            // Saturday as "06".
            String weekDay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
            if (weekDay.length() == 1) {
                weekDay = "0" + weekDay;
            }

            String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            if (hour.length() == 1) {
                hour = "0" + hour;
            }
            String minute = String.valueOf(calendar.get(Calendar.MINUTE));
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
            String second = String.valueOf(calendar.get(Calendar.SECOND));
            if (second.length() == 1) {
                second = "0" + second;
            }
            // The decimal text is used directly as the tokens, so 9:05:30 ends the command with
            // "09 05 30 00".
            return (year + " " + month + " " + day + " " + weekDay + " " + hour + " " + minute + " " + second + " 00");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "error";
    }
}
