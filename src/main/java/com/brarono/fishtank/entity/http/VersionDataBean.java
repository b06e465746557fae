/*
 * Read-only holder for the version reply's data; force is an int flag, not a boolean.
 */
package com.brarono.fishtank.entity.http;

/**
 * version 接口的data: 新版本的下载地址, force 为1时强制更新
 */
public class VersionDataBean {
    private String url;
    private int force;

    public String getUrl() {
        return url;
    }

    public int getForce() {
        return force;
    }
}
