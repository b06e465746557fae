/*
 * Request body holding the current version number, fixed in the constructor because there is no
 * setter.
 */
package com.brarono.fishtank.entity.http.send;

/**
 * version 接口的请求: 当前的版本号
 */
public class SendVersionBean {
    private int version;

    public SendVersionBean(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
