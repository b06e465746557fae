/*
 * Encodes a tank name as its bytes in hex followed by a CR LF pair, padding names shorter than 15
 * bytes with zero bytes.
 */
package com.brarono.fishtank.entity.ble.send;

import com.brarono.fishtank.util.HexDataUtils;

import java.util.Arrays;

public class SetTankNameEntity extends BaseUploadBleEntity {

    private String name;
    private String lineEnding = "0D 0A";  //cr(13) Ln(10)

    public SetTankNameEntity(String name) {
        this.name = name;
    }

    @Override
    public String toBleCommand() {
        try {
            // Uses the platform default charset, so byte length rather than character count
            // decides the padding; names of 15 bytes or more are sent unpadded.
            byte[] nameArr = name.getBytes();
            if (nameArr.length < 15) {
                //名称长度小于15, 用0补齐
                int tmp = nameArr.length;
                nameArr = Arrays.copyOf(nameArr, 15);
                for (int i = tmp; i < nameArr.length; i++) {
                    nameArr[i] = 0;
                }
            }

            return HexDataUtils.bytesToHex(nameArr, false) + lineEnding;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "error";
    }
}
