/*
 * Constants shared by parsed device replies: a common frame tail and four fixed six-byte reply
 * frames, each ending with that same tail.
 */
package com.brarono.fishtank.entity.ble.read;

public abstract class BaseReadBleEntity {
    //frame tail and fixed reply frames
    public static String frameTail = "AA BB CC";
    public static String RESPONSE_OK = "4A BB 99 AA BB CC";
    public static String RESPONSE_PWD_ERROR = "4A BB 77 AA BB CC";
    public static String RESPONSE_SET_BEFORE = "4A BB EE AA BB CC";
    public static String pwdErrorFrame = "4A BB 55 AA BB CC";
}
