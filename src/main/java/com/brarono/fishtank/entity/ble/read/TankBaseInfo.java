/*
 * Decodes a 32-byte device information frame into a name, a serial, a manufacture date, a status
 * byte and a spare field. parse slices fixed byte ranges in this order: bytes 2-10 as text for the
 * name, bytes 11-22 as compact hex for the serial, bytes 24-26 as a comma-joined date, byte 23 as
 * the status, and hex token 27 as the spare value. A wrong length or any exception returns null.
 * getManufactureDate later turns the stored comma form into display text with localized year,
 * month and day suffixes.
 */
package com.brarono.fishtank.entity.ble.read;

import android.text.TextUtils;

import com.brarono.fishtank.MyApp;
import com.brarono.fishtank.R;
import com.brarono.fishtank.util.HexDataUtils;

import java.util.Arrays;

public class TankBaseInfo extends BaseReadBleEntity {

    private String BleName;
    private String BleSerial;
    private String ManufactureDate; // format 18,04,23

    public String hexData;

    private byte status;

    public static TankBaseInfo parse(byte[] data) {
        // Only frames of exactly 32 bytes are accepted; null or any other length returns null
        // without logging.
        if (data == null || data.length != 32) return null;

        TankBaseInfo info = null;
        try {
            info = new TankBaseInfo();
            // Space-split hex tokens indexed by byte position; only the spare field at index 27 is
            // read from them.
            String[] values = HexDataUtils.bytesToHex(data).split(" ");

            info.hexData = HexDataUtils.bytesToHex(data, true).trim();
            //蓝牙名称
            byte[] nameBytes = Arrays.copyOfRange(data, 2, 11);
            // Nine bytes are decoded with the platform default charset, so any zero padding in the
            // frame stays inside the resulting string.
            info.setBleName(new String(nameBytes));
            //蓝牙序列号
            byte[] deviceNum = Arrays.copyOfRange(data, 11, 23);
            info.setBleSerial(HexDataUtils.bytesToHexCompact(deviceNum));
            //制造日期
            deviceNum = Arrays.copyOfRange(data, 24, 27);
            String[] dateValues = HexDataUtils.bytesToHex(deviceNum).split(" ");
            // Tokens 18, 04 and 23 are stored as "18,04,23", the form that getManufactureDate
            // splits on commas.
            info.setManufactureDate(dateValues[0] + "," + dateValues[1] + "," + dateValues[2]);

            //状态
            info.setStatus(data[23]);

            //备用
            info.setExtraInfo(values[27]);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure drops the partly filled object, so callers see either a complete result
            // or null.
            info = null;
        }

        return info;
    }

    public String getBleName() {
        return BleName;
    }

    public void setBleName(String bleName) {
        BleName = bleName;
    }

    /***
     *
     * @return format 18年04月23日
     */
    public String getManufactureDate() {
        // Returns empty text unless the stored value has exactly three comma-separated parts; the
        // parts are emitted in stored order, each followed by its localized suffix.
        if (!TextUtils.isEmpty(ManufactureDate)) {
            String[] values = ManufactureDate.split(",");
            if (values.length == 3) {
                return values[0] + MyApp.getInstance().getString(R.string.yyyy)
                        + values[1] + MyApp.getInstance().getString(R.string.mm)
                        + values[2] + MyApp.getInstance().getString(R.string.dd);
            }
        }
        return "";
    }

    public void setManufactureDate(String manufactureDate) {
        ManufactureDate = manufactureDate;
    }

    public String getBleSerial() {
        return BleSerial;
    }

    public void setBleSerial(String bleSerial) {
        BleSerial = bleSerial;
    }


    @Override
    public String toString() {
        return "TankBaseInfo{" +
                "BleName='" + BleName + '\'' +
                ", bleSearieal='" + BleSerial + '\'' +
                ", manufactureDate='" + ManufactureDate + '\'' +
                '}';
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    private String extraInfo; //备用

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
