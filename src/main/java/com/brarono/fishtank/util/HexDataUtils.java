/*
 * Converts between bytes and hex text and decodes a 15-byte frame. bytesToHex writes two digits
 * and a space per byte, hexToBytes reverses that after dropping spaces, and bytesToHexCompact
 * writes unspaced lowercase pairs. decodeFrame parses a hex string, runs its first 15 bytes
 * through transformFrame, and splits the spaced hex result into 15 strings.
 */
package com.brarono.fishtank.util;

public class HexDataUtils {

    private final static char[] HEX_LOWER_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private final static char[] HEX_UPPER_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    protected static char[] encodeSpaced(byte[] bytes, char[] vocabulary) {
        // Three chars per byte, with a space after the last one too: {0x1F, 0xA0} becomes "1f a0 "
        // in lowercase.
        char[] encoded = new char[bytes.length * 2 + bytes.length];
        for (int x = 0, i = 0; i < bytes.length; i++) {
            encoded[x++] = vocabulary[(bytes[i] & 0xF0) >>> 4];
            encoded[x++] = vocabulary[bytes[i] & 0x0F];
            encoded[x++] = ' ';
        }
        return encoded;
    }


    public static String bytesToHex(byte[] bytes) {
        return bytesToHex(bytes, true);
    }

    public static String bytesToHex(byte[] bytes, boolean lowerCase) {
        return encodeSpacedToString(bytes, lowerCase ? HEX_LOWER_CHARS : HEX_UPPER_CHARS);
    }

    protected static String encodeSpacedToString(byte[] byteIn, char[] vocabulary) {
        return new String(encodeSpaced(byteIn, vocabulary));
    }

    protected static int hexDigitValue(char ch, int index) {
        // Character.digit accepts both cases, so "A" and "a" both give 10; anything else throws
        // with its index in the space-free text.
        int value = Character.digit(ch, 16);
        if (value == -1) {
            throw new RuntimeException("Illegal hexadecimal character " + ch + " at index " + index);
        }
        return value;
    }

    public static byte[] hexToBytes(String hexIn) {

        String temp = "";
        // Splitting on single spaces and rejoining removes them, so "1f a0" becomes "1fa0" before
        // the length check.
        String[] tokens = hexIn.split(" ");
        for (int i = 0; i < tokens.length; i++) {
            temp = temp + tokens[i];
        }
        char[] hexChar = temp.toCharArray();
        int length = hexChar.length;

        if ((length & 0x01) != 0) {
            throw new RuntimeException("Odd number of characters.");
        }

        byte[] out = new byte[length >> 1];

        // Each pair makes one byte, high nibble first: "a0" gives 10 << 4 | 0 = 160, stored as
        // (byte) 0xA0.
        for (int i = 0, j = 0; j < length; i++) {
            int high = hexDigitValue(hexChar[j], j) << 4;
            j++;
            int value = high | hexDigitValue(hexChar[j], j);
            j++;

            out[i] = (byte) (value & 0xFF);
        }

        return out;
    }

    public static String bytesToHexCompact(byte[] data) {


        String info = "";
        for (int i = 0; i < data.length; i++) {
            String strTemp = Integer.toHexString(data[i] & 0xFF);
            // Values below 16 get a leading zero, so 0x05 gives "05".
            if (strTemp.length() == 1) {
                strTemp = "0" + strTemp;
            }
            info = info + strTemp;
        }

        return info;
    }

    public static String[] decodeFrame(String str){
        byte[] data = hexToBytes(str);
        int[] original_data = new int[15];
        // Bytes are widened to 0-255; the input must hold at least 15 bytes, or this read throws.
        for(int i = 0;i<original_data.length;i++)
            original_data[i]=data[i]&0xff;
        String result = transformFrame(original_data);
        if(result!=null && result.length() > 0){
            return result.split(" ");
        } else {
            return null;
        }
    }

    public static String transformFrame(int original_data[]){
        int decode_data[] = new int[15];
        decode_data[0] = original_data[0];
        decode_data[13] = original_data[13];
        decode_data[14] = original_data[14];

        // Pairs are decoded from the top down, (11,12) first and (1,2) last, because each even
        // slot XORs with slot kk + 1, decoded in the step before or copied from 13.
        for(int kk=12;kk>=2;kk=kk-2)
        {
            decode_data[kk-1]=((byte)(original_data[kk-1]+original_data[kk]+original_data[0]-original_data[14])&0xff)/2;
            // Division binds tighter than XOR: with slots 0, 11, 12, 13 and 14 all zero, slot 12
            // is ((byte) -4 & 0xff) / 2 = 126, XOR 0 = 126.
            decode_data[kk]=((byte)(original_data[kk-1]-original_data[kk]+original_data[0]+original_data[14]-4)&0xff)/2^decode_data[kk+1];
        }
        StringBuilder resultBuf = new StringBuilder();
        StringBuilder resultDecimalBuf = new StringBuilder();
        for(int i=0;i<decode_data.length;i++){
            resultDecimalBuf.append(decode_data[i])
                    .append(" ");
            String hex = Integer.toHexString(decode_data[i]);
            if(hex.length() == 1){
                hex = "0" + hex;
            }
            resultBuf.append(hex)
                    .append(" ");
        }
        System.out.println("==" + resultBuf.toString());
        System.out.println("==" +  resultDecimalBuf.toString());
        return  resultBuf.length() > 0 ? resultBuf.substring(0, resultBuf.length() - 1) : "";
    }

}
