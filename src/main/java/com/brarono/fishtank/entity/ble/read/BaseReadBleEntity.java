package com.brarono.fishtank.entity.ble.read;

public abstract class BaseReadBleEntity {
    //record frame type
    public static String frameTail = "AA BB CC";
    public static String recordFrameA = "4A BB 99 AA BB CC";
    public static String recordFrameB = "4A BB 77 AA BB CC";
    public static String recordFrameC = "4A BB EE AA BB CC";
    public static String recordFrameD = "4A BB 55 AA BB CC";
}
