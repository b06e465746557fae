/*
 * Turns codes read from the device into display text and numbers, and turns user temperatures back
 * into the device's hex form. Display strings come from MyApp string resources, so
 * MyApp.getInstance() must be available. The two error decoders share one bit walk over an
 * eight-digit binary string and differ only in the lookup applied to each set bit. Most parsers
 * catch their own exceptions and return a fixed default; describeLevel does not.
 */
package com.brarono.fishtank.entity.ble;

import android.text.TextUtils;

import com.brarono.fishtank.MyApp;
import com.brarono.fishtank.R;

/**
 * 蓝牙返回数据展示辅助类，存储一些字面
 */
public class ReadInfoConstanst {

    /**
     * 解析错误编码，返回错误描述
     * @param errorCode 错误编号
     */
    public static String decodeErrorFlags(String errorCode) {

        try {
            // The hex code becomes a binary digit string, is read back as a decimal number and is
            // zero-padded to eight digits. Example: "05" gives 5, then "101", then "00000101". A
            // non-hex or null code, or one whose binary string is too long for an int, ends in the
            // catch and returns an empty string.
            String binary = String.format("%08d", Integer.parseInt(Integer.toBinaryString(Integer.valueOf(errorCode, 16))));
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(binary)) {
                for (int i = 0; i < binary.length(); i++) {
                    int bit = Integer.parseInt("" + binary.charAt(i));
                    if (bit == 1) {
                        // Shifting the 1 by its distance from the right end rebuilds that bit's
                        // value as hex. In "00000101", position 5 gives "4" and position 7 gives
                        // "1", so higher bits are handled first.
                        String errorStr = Integer.toHexString(bit << (binary.length() - 1 - i));
                        String errorStrTemp = errorMessageFor(errorStr);
                        if (!TextUtils.isEmpty(errorStrTemp)) {
                            sb.append(errorStrTemp).append(",");
                        }
                    }

                }
            }
            if (sb.length() > 0) {
                // Drops the final comma; for "05" the result is the error7 text followed by the
                // error5 text.
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Two-character masks (10, 20, 40, 80) pick error1 to error4 by their first digit, and
     * one-character masks (1, 2, 4, 8) pick error5 to error8. Anything else, such as the
     * three-character mask of a ninth bit, gives an empty string and is skipped.
     */
    private static String errorMessageFor(String bitMask) {
        int first = 0;
        int second = 0;
        try {
            if (bitMask.length() == 2) {
                first = Integer.parseInt(bitMask.substring(0, 1));
            } else if (bitMask.length() == 1) {
                first = 0;
                second = Integer.parseInt(bitMask.substring(0, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (first == 0 && second == 0) {
            return "";
        } else if (first == 1) {
            return MyApp.getInstance().getString(R.string.error1);
        } else if (first == 2) {
            return MyApp.getInstance().getString(R.string.error2);
        } else if (first == 4) {
            return MyApp.getInstance().getString(R.string.error3);
        } else if (first == 8) {
            return MyApp.getInstance().getString(R.string.error4);
        } else {
            if (second == 1) {
                return MyApp.getInstance().getString(R.string.error5);
            } else if (second == 2) {
                return MyApp.getInstance().getString(R.string.error6);
            } else if (second == 4) {
                return MyApp.getInstance().getString(R.string.error7);
            } else if (second == 8) {
                return MyApp.getInstance().getString(R.string.error8);
            }
        }
        return "";
    }

    /**
     * 解析错误编码,转换成对应的code
     * @param errorCode 错误编号
     */
    public static String decodeErrorCodes(String errorCode) {
        // Same bit walk as decodeErrorFlags, but emits numbers joined by "|". For example, "05"
        // yields "4|2", and no set bits or any failure yields "0".
        String result = "";
        try {
            String binary = String.format("%08d", Integer.parseInt(Integer.toBinaryString(Integer.valueOf(errorCode, 16))));
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(binary)) {
                for (int i = 0; i < binary.length(); i++) {
                    int bit = Integer.parseInt(binary.charAt(i) + "");
                    if (bit == 1) {
                        String errorStr = Integer.toHexString(bit << (binary.length() - 1 - i));
                        int errorCodeTemp = errorCodeValue(errorStr);
                        if (errorCodeTemp != -1) {
                            sb.append(errorCodeTemp).append("|");
                        }
                    }

                }
            }
            if (sb.length() > 0) {
                result = sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            result = "0";
        }
        return result;
    }

    /**
     * Maps masks 10 to 1, 01 to 2, 02 to 3, 04 to 4, 08 to 5, 20 to 6, 40 to 7 and 80 to 8; other
     * masks give -1, which the caller skips.
     */
    private static int errorCodeValue(String valueStr) {
        int first = 0;
        int second = 0;
        int result = -1;
        try {
            if (valueStr.length() == 2) {
                first = Integer.parseInt(valueStr.substring(0, 1));
            } else if (valueStr.length() == 1) {
                first = 0;
                second = Integer.parseInt(valueStr.substring(0, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (first == 0 && second == 0) {
            result = -1;
        } else if (first == 1) {
            result = 1;
        } else if (first == 2) {
            result = 6;
        } else if (first == 4) {
            result = 7;
        } else if (first == 8) {
            result = 8;
        } else {
            if (second == 1) {
                result = 2;
            } else if (second == 2) {
                result = 3;
            } else if (second == 4) {
                result = 4;
            } else if (second == 8) {
                result = 5;
            }
        }

        return result;
    }


    /**
     * feedingCodes and intervalValues share indexes. The letters F, E and D at indexes 0 to 2 pair
     * with intervals shown in hours, and the digits from index 3 on pair with intervals shown in
     * days.
     */
    public static final String[] feedingCodes = {"F", "E", "D", "1", "2", "3", "4", "5", "6", "7"};
    public static final String[] intervalValues = {"6", "8", "12", "1", "2", "3", "4", "5", "6", "7"};
    public static final String[] portionValues = {"1/4", "1/3", "1/2", "1", "2", "3", "4", "5", "6", "7"};

    /**
     * 展示喂食频道的数据
     *
     * @param code 频道code
     * @return 展示数据
     */
    public static String describeFeeding(String code) {
        // The first character selects the interval and the second, read as a decimal digit, gives
        // the amount. Example: "E3" gives index 1 and shows 3, the quilat text, "/8" and the hour
        // text; "31" gives index 3 and shows "/1" with the day text.
        if (!isEnabled(code)) {
            return MyApp.getInstance().getString(R.string.no_open);
        }
        int foodWeight = -1;
        // An unmatched first character keeps index 4, shown as 2 days. A failure on the amount
        // digit happens before the search, leaving the amount at -1 and the index at 4.
        int frequencyIndex = 4;
        try {
            foodWeight = Integer.parseInt(code.substring(1, 2));
            String frequencyCode = code.substring(0, 1);
            for (int j = 0; j < feedingCodes.length; j++) {
                if (feedingCodes[j].equalsIgnoreCase(frequencyCode)) {
                    frequencyIndex = j;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (frequencyIndex < 3) {
            return foodWeight + MyApp.getInstance().getString(R.string.quilat) + "/" + intervalValues[frequencyIndex] + MyApp.getInstance().getString(R.string.hour);
        } else {
            return foodWeight + MyApp.getInstance().getString(R.string.quilat) + "/" + intervalValues[frequencyIndex] + MyApp.getInstance().getString(R.string.day);
        }
    }

    /**
     * 解析 喂食频道，返回频道是否是打开的
     * @param code 喂食频道code
     */
    public static boolean isEnabled(String code) {
        try {
            // Only a leading "0" means closed; a null or empty code throws, is caught, and counts
            // as enabled.
            if ("0".equalsIgnoreCase(code.substring(0, 1))) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 解析 温度表数据
     *
     * @param temp 数据Code
     * @return 温度在0到50之间时原样返回，否则返回空字符串
     */
    public static String validateTemperature(String temp) {
        // Accepts 0 to 50 inclusive and returns the input text unchanged, so "25.0" stays "25.0";
        // out-of-range, non-numeric and null input all give an empty string.
        try {
            float temper = Float.parseFloat(temp);
            if (temper >= 0 && temper <= 50) {
                return temp;
            } else {
                return "";
            }


        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 解析温度code，大于80表示负温度
     *
     * @param temp 数据Code
     * @return 解析温度code
     */
    public static int parseSignedHex(String temp) {
        int temperature = 0;
        try {
            temperature = Integer.valueOf(temp, 16);
            // A negative value arrives as hex with 80 added to its magnitude: "53" is 83, giving
            // -3, while "50" is 80 and stays positive. Unparseable input gives 0.
            if (temperature > 80) {
                temperature = 0 - (temperature - 80);
            }
        } catch (Exception e) {
            e.printStackTrace();
            temperature = 0;
        }
        return temperature;
    }

    /**
     * 负温度
     *
     * @param temp 数据
     * @return 发送给蓝牙的data数据code
     */
    public static String encodeTemperature(int temp) {
        String result = "";
        if (temp >= 0) {
            result = Integer.toHexString(temp);
        } else {
            // Inverse of parseSignedHex: -3 becomes 83 and is sent as "53", while 5 becomes "5"
            // and is padded to "05". Values of 256 or more come out longer than two digits.
            result = Integer.toHexString(Math.abs(temp) + 80);
        }
        if (!TextUtils.isEmpty(result)) {
            if (result.length() == 1) {
                result = "0" + result;
            }
        }
        return result;
    }

    /**
     * 解析出喂料具体的量
     *
     * @param feedQualite 喂食的量
     * @return 投喂的量code
     */
    public static int parseFeedLevel(String feedQualite) {
        int level =0;
        try {
            level = Integer.parseInt(feedQualite.substring(1, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads the second character as a decimal digit and maps 4 to 1 and 8 to 2, passing other
        // digits through. For example, "04" gives 1, "08" gives 2 and "03" gives 3; a failure
        // gives 0.
        return level==0x04 ? 1 : level==0x8 ?  2 : level;
    }

    /**
     * 解析出喂料具体的量
     *
     * @param quilates 喂食的量
     * @return quilates 描述的字符串
     */
    public static String describeLevel(String quilates) {
        String temp = "";
        // Parsed as hex with no catch, so a non-hex or null value throws to the caller. Example:
        // "1E" is 30, which falls in 25 to 33 and shows level 3; values above 100 return an empty
        // string.
        int value = Integer.parseInt(quilates, 16);
        if (value == 0) {
            //"关闭"
            temp = MyApp.getInstance().getString(R.string.closed);
        } else if (value <= 19) {
            temp = 1 + MyApp.getInstance().getString(R.string.level);
        } else if (value <= 24) {
            temp = 2 + MyApp.getInstance().getString(R.string.level);
        } else if (value <= 33) {
            temp = 3 + MyApp.getInstance().getString(R.string.level);
        } else if (value <= 54) {
            temp = 4 + MyApp.getInstance().getString(R.string.level);
        } else if (value <= 100) {
            temp = 5 + MyApp.getInstance().getString(R.string.level);
        }

        return temp;
    }

    /**
     * 解析整数，失败时返回2
     * @param value 数据Code
     * @return 解析结果
     */
    public static int parseOrDefault(String value) {
        int result = 2;
        try {
            // Reads decimal only, so "1A" fails and returns 2.
            result = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取第一位数字，失败时返回-1
     * @param value 值
     * @return 第一位数字
     */
    public static int parseFirstDigit(String value) {
        int result = -1;
        try {
            // A hex letter in first place, as in "A5", fails and gives -1, while parseSecondDigit
            // on the same value gives 5.
            result = Integer.parseInt(value.substring(0, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取第二位数字，失败时返回0
     * @param value 值
     * @return 第二位数字
     */
    public static int parseSecondDigit(String value) {
        int result = 0;
        try {
            result = Integer.parseInt(value.substring(1, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
