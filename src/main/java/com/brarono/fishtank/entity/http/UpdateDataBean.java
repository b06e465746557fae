/*
 * Holds the two values of the update reply; both have getters only and no setters.
 */
package com.brarono.fishtank.entity.http;

/**
 * update 接口的data: 下次上传的时间 (秒) 和间隔秒数
 */
public class UpdateDataBean {
    private long update_time;
    private int seconds;

    public long getUpdate_time() {
        return update_time;
    }

    public int getSeconds() {
        return seconds;
    }
}
