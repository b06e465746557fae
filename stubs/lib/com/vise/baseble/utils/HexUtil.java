// Replaces the third-party BLE library com.vise.baseble (no registry serves it): hex formatting.
package com.vise.baseble.utils;

/**
 * Hex text of bytes, for the logs.
 */
public class HexUtil {
    /** The bytes as upper-case hex text, two digits each; empty for null. */
    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(data.length * 2);
        for (byte b : data) {
            text.append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }
}
