/*
 * Parses raw Bluetooth LE advertising bytes into the service UUIDs and device name they carry.
 * parseAdvertisedData walks the length-type-value fields in order, collects 16-bit and 128-bit
 * service UUIDs and the complete local name, and skips other types. It wraps the result in
 * BleAdvertisedData, whose hasServiceUuid checks for the service UUID held by MyBluetoothService.
 */
package com.brarono.fishtank.util;

import com.brarono.fishtank.ui.MyBluetoothService;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleUtil {
    private static final String TAG = BleUtil.class.getSimpleName();


    public static BleAdvertisedData parseAdvertisedData(byte[] advData){

        List<UUID> uuids = new ArrayList<>();
        String name = null;
        if(advData!=null){
            // Advertising fields are little-endian, which getShort and getLong below rely on.
            ByteBuffer buffer = ByteBuffer.wrap(advData).order(ByteOrder.LITTLE_ENDIAN);

            while(buffer.remaining() > 2) {
                // Length counts the type byte plus the data, so the data is length - 1 bytes; a
                // zero length ends parsing.
                int length = buffer.get() & 0xFF;
                if(length == 0)
                    break;

                byte type = buffer.get();
                // A field claiming more bytes than remain is truncated, so parsing stops instead
                // of reading past the end.
                if(length - 1 > buffer.remaining())
                    break;
                switch(type) {
                    case 0x02:
                    case 0x03:
                        while(length >= 2 && buffer.remaining() >= 2) {
                            // Each 16-bit UUID is placed in the Bluetooth base UUID: 0x1234 gives
                            // 00001234-0000-1000-8000-00805f9b34fb, and %x adds 2^16 to a negative
                            // short, so 0xFFF0 gives 0000fff0.
                            uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                            length -= 2;
                        }
                        break;
                    case 0x06:
                    case 0x07:
                        while(length >= 16 && buffer.remaining() >= 16) {
                            // The 128-bit UUID is stored low half first, so the first long read is
                            // the least significant.
                            long lsb = buffer.getLong();
                            long msb = buffer.getLong();
                            uuids.add(new UUID(msb, lsb));
                            length -= 16;
                        }
                        break;
                    case 0x09:
                        byte[] nameBytes = new byte[length-1];
                        buffer.get(nameBytes);
                        try {
                            name = new String(nameBytes,"utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Unhandled types are skipped by moving past their length - 1 data bytes.
                        buffer.position(buffer.position() + length - 1);
                        break;
                }
            }
            return new BleAdvertisedData(uuids,name);
        }else{
            return new BleAdvertisedData(uuids,null);
        }
    }


    public static class BleAdvertisedData{
        private List<UUID> uuids;
        private String name;

        public BleAdvertisedData(List<UUID> uuids,String name){
            this.uuids = uuids;
            this.name = name;
        }

        @Override
        public String toString(){
            return "BleAdvertisedData{" +
                    "uuids=" + uuids +
                    ", name='" + name + '\'' +
                    '}';
        }

        public boolean hasServiceUuid(){
            return uuids!=null && uuids.size()!=0 && uuids.contains(MyBluetoothService.serviceUuid);
        }
    }

}
