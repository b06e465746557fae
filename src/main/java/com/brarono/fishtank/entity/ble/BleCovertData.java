/*
 * Accumulates device replies into complete frames and builds outgoing command bytes. Each
 * ReadCovertEnum constant keeps its own buffer and counters. appendResponse is called once per
 * received chunk until it reports completion; matchesResponse then checks the gathered text, and
 * reset must be called before the same constant is reused. SendCovertEnum supplies the hex prefix
 * of each request, and buildCommand joins that prefix with an optional space-separated hex payload
 * before HexDataUtils.hexToBytes turns the text into bytes.
 */
package com.brarono.fishtank.entity.ble;

import android.text.TextUtils;

import com.brarono.fishtank.entity.ble.read.BaseReadBleEntity;
import com.brarono.fishtank.entity.ble.send.BaseUploadBleEntity;
import com.brarono.fishtank.util.HexDataUtils;

/**
 * ble 转换控件
 */
public class BleCovertData {

    /**
     * Enum constants are single shared instances, so buffer, count and sumCount are shared by
     * every caller that uses the same constant; interleaved use of one constant puts both replies
     * into the same buffer.
     */
    public enum ReadCovertEnum{
        READ_NONE( 0, "---"),
        READ_PRO_INFO_AT( 2, "4A 88"),
        READ_SYS_DATE_AT( 1, "4A BB"),
        READ_SYS_STATUS_AT( 2, "4A BB"),
        READ_SET( 1, ""),
        READ_SET_BEFORE_RES( 1, "4A BB"),
        READ_VAILD_PWD( 1, "4A 66"),
        READ_TEMPERATURE_RECORD( 0, "4A BB AA"),
        ;
        private String prefix;
        private int count=0;
        /**
         * Null until the first appendResponse call after class load or reset; matchesResponse
         * returns false while it is null.
         */
        private StringBuffer buffer;
        /**
         * Expected total: a number of responses for most constants, but a number of
         * space-separated tokens for READ_TEMPERATURE_RECORD, where the first chunk recomputes it.
         * Zero means appendResponse stores nothing and returns -1.
         */
        private int sumCount;

        ReadCovertEnum(int sumCount, String prefix){
            this.sumCount=sumCount;
            this.prefix=prefix;
        }

        public StringBuffer getBuffer() {
            return buffer;
        }

        /**
         * Returns 1 when the expected amount has arrived, 0 when more is expected, and -1 when
         * nothing was accumulated, either because sumCount is 0 (as for READ_NONE) or because the
         * temperature-record header could not be parsed.
         */
        public int appendResponse(String response) {
            int result = -1;
            if (this == READ_TEMPERATURE_RECORD) {
                if (buffer == null) {
                    buffer = new StringBuffer(response);
                    // The first chunk's leading 18 characters are dropped; with two-digit tokens
                    // and single spaces that is six tokens, matching the six subtracted from count
                    // below.
                    buffer = buffer.replace(0, 18, "");
                    try {
                        // 第10个字段为记录条数，每条记录56个字段
                        String[] responseArray = response.split(" ");
                        this.count=responseArray.length-6;
                        String indexCountStr = responseArray[9];
                        // Example: if the tenth token is "03", sumCount becomes 3 * 56 = 168, and
                        // a first chunk of 20 tokens starts count at 14. The token is parsed as
                        // decimal, so "0A" fails and the method returns -1.
                        sumCount = Integer.parseInt(indexCountStr) * 56;
                    } catch (Exception e) {
                        e.printStackTrace();
                        sumCount = -1;
                        return result;
                    }
                } else {
                    String[] responseArray = response.split(" ");
                    // Later chunks add their full token count and are appended as received, with
                    // no separating space.
                    count += responseArray.length;
                    buffer.append( response);
                }

                if (buffer != null && count == sumCount) {
                    result = 1;
                } else {
                    result = 0;
                }
            }else{
                // Here count is the number of calls. READ_PRO_INFO_AT (sumCount 2) returns 0 on
                // the first response and 1 on the second; a third call before reset makes count 3,
                // which never equals 2 again, so it returns 0.
                if (sumCount != 0) {
                    count++;
                    if (buffer == null) {
                        buffer = new StringBuffer(response);
                    } else {
                        buffer.append(response);
                    }
                    if (count == sumCount) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                }
            }
            return result;
        }

        /**
         * READ_SET, READ_VAILD_PWD and READ_SET_BEFORE_RES need an exact trimmed match with a
         * BaseReadBleEntity reply constant. Every other constant needs a buffer that begins with
         * prefix and contains frameTail anywhere.
         */
        public boolean matchesResponse() {
            boolean isDone = false;
            if (buffer != null) {
                if ( this == READ_SET) {
                    if (buffer.toString().trim().equals(BaseReadBleEntity.RESPONSE_OK.trim())) {
                        isDone = true;
                    } else {
                        isDone = false;
                    }
                } else if (this == READ_VAILD_PWD) {
                    if (buffer.toString().trim().equals(BaseReadBleEntity.RESPONSE_OK.trim())) {
                        isDone = true;
                    } else if (buffer.toString().trim().equals(BaseReadBleEntity.RESPONSE_PWD_ERROR.trim())) {
                        isDone = false;
                    } else {
                        isDone = false;
                    }
                }else if (this ==READ_SET_BEFORE_RES) {
                    if (buffer.toString().trim().equals(BaseReadBleEntity.RESPONSE_SET_BEFORE.trim())) {
                        isDone = true;
                    } else {
                        isDone = false;
                    }
                } else if (this ==READ_TEMPERATURE_RECORD) {
                    if (buffer.indexOf(prefix) == 0 && buffer.lastIndexOf(BaseReadBleEntity.frameTail)>-1) {
                        isDone = true;
                    } else {
                        isDone = false;
                    }
                } else {
                    if ((buffer.indexOf(prefix) == 0) && buffer.lastIndexOf(BaseReadBleEntity.frameTail)>-1) {
                        isDone = true;
                    } else {
                        isDone = false;
                    }
                }
            }
            return isDone;
        }

        /**
         * Keeps sumCount. The fixed constants never change it, and READ_TEMPERATURE_RECORD
         * recomputes it from the next first chunk.
         */
        public void reset() {
            count=0;
            buffer = null;
        }
    }

    /**
     * Each constant holds the space-separated hex prefix written before any payload.
     */
    public enum SendCovertEnum{
        SEND_NONE("init"),
        SEND_PRO_INFO_AT("4A BB 11"),
        SEND_PRO_VAILDE_PWD("4A 66"),
        SEND_SYS_DATE_AT("4A BB 66"),
        SEND_SYS_STATUS_AT("4A BB 88"),

        SEND_SET_NEED_TEMPERATURE("4A B0"),
        SEND_SET_SYS_TIME("4A B1"),
        SEND_SET_LIGHTS_TURN_ON_TIME("4A 4F B2"),
        SEND_SET_LIGHTS_TURN_OFF_TIME("4A 4F 46 B2"),
        SEND_SET_FEEDING_TIME("4A 46 45 44 B2"),
        SEND_SET_FEED_QUIALTE("4A B8"),
        SEND_SET_PUMP_FLOW("4A B3"),
        SEND_SET_LIGHTS_TURN_ON_OFF("4A B4 88"),
        SEND_SET_FEEDING_ONECE("4A B4 44"),
        SEND_SET_PUMP_TURN_ON_OFF("4A B4 66"),
        SEND_SET_BUZZER_OFF("4A B4 AA"),
        SEND_SET_VERIFICATION_TEMPERATURE("4A B5"),
        SEND_RESET_SYS("4A 42 42 AA AA"),
        SEND_SET_BLE_NAME("4A B6"),
        SEND_SET_BLE_PWD("4A B7"),

        SEND_TEMPERATURE_RECORD("4A BB AA"),
        SEND_HEATING_RECORD("4A BB CC"),

        SEND_SET_AUTO_LIGHTS_OFF_ON("4A B4 22"),
        SEND_SET_BREATHE("4A BA"),
        SEND_SET_TILT_SWITCH_OFF_ON("4A B4 EE"),
        SEND_SET_LED_BRIGHTNESS("4A B9"),
        SEND_CLEANUP_FEEDING_OUTLET("4A B4 55"),
        ;

        private String command;
        SendCovertEnum(String value){
            command=value;
        }

        public String getCommand() {
            return command;
        }
    }


    /**
     * 组装发送的command命令
     * @param sendCovertEnum 获取请求的enum
     * @param baseUploadBleEntity baseUploadBleEntity 数据
     * @return  result
     */
    public static byte[] buildCommand(SendCovertEnum sendCovertEnum, BaseUploadBleEntity baseUploadBleEntity) {
        // Returns null when the entity's payload is "error"; a null entity or an empty payload
        // sends only the prefix. Example: SEND_SET_BLE_NAME with payload "01 02" becomes the text
        // "4A B6 01 02" before conversion.
        StringBuilder command = new StringBuilder(sendCovertEnum.getCommand());
        if (baseUploadBleEntity != null) {
            String commandStr = baseUploadBleEntity.toBleCommand();
            if ("error".equals(commandStr)) {  //数据不合法
                return null;
            }
            if (!TextUtils.isEmpty(commandStr)) {
                command.append(" ").append(commandStr);
            }
        }
        return HexDataUtils.hexToBytes(command.toString());
    }
    /**
     * 组装发送的command命令
     * @param sendCovertEnum 获取请求的enum
     * @param data 附加的数据
     * @return  result
     */
    public static byte[] buildCommand(SendCovertEnum sendCovertEnum, String data) {
        // Same joining as above for a caller-built hex string: null or empty data sends only the
        // prefix, and no "error" check is made.
        StringBuilder command = new StringBuilder(sendCovertEnum.getCommand());
        if (data != null && !TextUtils.isEmpty(data)) {
            command.append(" ").append(data);
        }
        return HexDataUtils.hexToBytes(command.toString());
    }
}
