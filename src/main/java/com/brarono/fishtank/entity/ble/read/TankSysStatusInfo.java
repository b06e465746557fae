/*
 * Decodes a 26-byte tank status frame into public fields for the set and current temperatures,
 * light schedule and mode, brightness, heating or cooling, pump, error and feeding state. parse
 * reads two views of the same bytes. Raw bytes are used for the two three-byte temperature groups,
 * each byte passed through Utils.lowNibble. Hex tokens are used for everything else and are mostly
 * stored as text. Fields are filled in byte order from index 2 to 22. A wrong length returns null,
 * and any exception discards the object and returns null.
 */
package com.brarono.fishtank.entity.ble.read;

import com.brarono.fishtank.entity.ble.ReadInfoConstanst;
import com.brarono.fishtank.util.HexDataUtils;
import com.brarono.fishtank.util.Utils;

import java.util.Arrays;

public class TankSysStatusInfo extends BaseReadBleEntity {
    /***
     * 设定温度
     */
    public String setTemperature;

    /***
     * 开灯时间 00 00
     */
    public String lightOnTime;

    /***
     * 关灯时间 00 00
     */
    public String lightOffTime;

    /***
     * 灯光模式
     */
    public String lightStatus;

    /***
     * 亮度
     */
    public int lightBrightness;

    /***
     * 加热制冷状态
     */
    public String hotCoolStatus;

    /***
     * 水泵状态
     */
    public String pumpStatus;

    /***
     * 错误状态
     */
    public String errorStatus;

    /***
     * 当前温度
     */
    public String currentTemperature;

    /***
     * 温度数据可用
     */
    public String temperatureValidate;

    /***
     * 01 开
     */
    public boolean pumpOffOnStatus;

    /***
     * 喂食时间 00 00
     */
    public String feedTime;

    /***
     * 喂食间隔
     */
    public String feedInterval;

    /***
     * 喂食状态
     */
    public String feedStatus;

    /**
     * Whole frame as trimmed hex text; it stays empty only on an instance not built by parse.
     */
    public String rawHexData = "";

    public static TankSysStatusInfo parse(byte[] data) {
        if (data != null && data.length == 26) {
            TankSysStatusInfo info = null;
            try {
                // Hex tokens indexed by byte position; every later lookup assumes exactly one
                // token per byte.
                String[] values = HexDataUtils.bytesToHex(data).split(" ");
                info = new TankSysStatusInfo();
                info.rawHexData = HexDataUtils.bytesToHex(data, true).trim();
                byte[] part = Arrays.copyOfRange(data, 2, 5);
                // The three bytes give two digits, a dot and one digit; if lowNibble yields 2, 5
                // and 8, the text is "25.8".
                info.setSetTemperature("" + Utils.lowNibble(part[0]) + Utils.lowNibble(part[1]) + "." + Utils.lowNibble(part[2]));
                // Times stay as token text joined by a colon, so tokens 08 and 30 give "08:30".
                info.setLightOnTime(values[5] + ":" + values[6]);
                info.setLightOffTime(values[7] + ":" + values[8]);
                info.setLightStatus(values[9]);
                // Brightness is the only token converted to a number, read as base 16, so token
                // "64" gives 100.
                info.setLightBrightness(Integer.parseInt(values[10], 16));
                // hotCoolStatus and errorStatus are assigned directly because neither has a
                // setter.
                info.hotCoolStatus = values[11];
                info.setPumpStatus(values[12]);
                info.errorStatus = values[13];
                part = Arrays.copyOfRange(data, 14, 17);
                // Built like the set temperature from bytes 14-16, then passed through
                // ReadInfoConstanst.validateTemperature before it is stored.
                info.setCurrentTemperature(ReadInfoConstanst.validateTemperature("" + Utils.lowNibble(part[0]) + Utils.lowNibble(part[1]) + "." + Utils.lowNibble(part[2])));
                info.setTemperatureValidate(values[17]);
                // Only the exact token "01" counts as on; every other value stores false.
                info.setPumpOffOnStatus("01".equals(values[18]));
                info.setFeedTime(values[19] + ":" + values[20]);
                info.setFeedInterval(values[21]);
                // Byte 22 is the last one decoded; bytes 23-25 are not read here.
                info.feedStatus = values[22];
            } catch (Exception e) {
                e.printStackTrace();
                // Returns null rather than a partly filled object when any step throws.
                info = null;
            }
            return info;
        }
        return null;
    }

    @Override
    public String toString() {
        // feedStatus and rawHexData are left out of this text.
        return "TankSysStatusInfo{" +
                "setTemperature='" + setTemperature + '\'' +
                ", lightOnTime='" + lightOnTime + '\'' +
                ", lightOffTime='" + lightOffTime + '\'' +
                ", lightStatus=" + lightStatus +
                ", lightBrightness=" + lightBrightness +
                ", hotCoolStatus=" + hotCoolStatus +
                ", pumpStatus='" + pumpStatus + '\'' +
                ", errorStatus=" + errorStatus +
                ", currentTemperature='" + currentTemperature + '\'' +
                ", temperatureValidate=" + temperatureValidate +
                ", pumpOffOnStatus=" + pumpOffOnStatus +
                ", feedTime='" + feedTime + '\'' +
                ", feedInterval=" + feedInterval +
                '}';
    }

    public void setSetTemperature(String setTemperature) {
        this.setTemperature = setTemperature;
    }

    public String getLightOnTime() {
        return lightOnTime;
    }

    public void setLightOnTime(String lightOnTime) {
        this.lightOnTime = lightOnTime;
    }

    public String getLightOffTime() {
        return lightOffTime;
    }

    public void setLightOffTime(String lightOffTime) {
        this.lightOffTime = lightOffTime;
    }

    public String getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(String lightStatus) {
        this.lightStatus = lightStatus;
    }

    public int getLightBrightness() {
        return lightBrightness;
    }

    public void setLightBrightness(int lightBrightness) {
        this.lightBrightness = lightBrightness;
    }

    public String getHotCoolStatus() {
        return hotCoolStatus;
    }

    public void setPumpStatus(String pumpStatus) {
        this.pumpStatus = pumpStatus;
    }

    public String getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(String currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public void setTemperatureValidate(String temperatureValidate) {
        this.temperatureValidate = temperatureValidate;
    }

    public boolean isPumpOffOnStatus() {
        return pumpOffOnStatus;
    }

    public void setPumpOffOnStatus(boolean pumpOffOnStatus) {
        this.pumpOffOnStatus = pumpOffOnStatus;
    }

    public String getFeedTime() {
        return feedTime;
    }

    public void setFeedTime(String feedTime) {
        this.feedTime = feedTime;
    }

    public String getFeedInterval() {
        return feedInterval;
    }

    public void setFeedInterval(String feedInterval) {
        this.feedInterval = feedInterval;
    }
}
