/*
 * Request body for the check call, filled one field at a time through setters; unset Strings stay
 * null and the int and long fields stay 0.
 */
package com.brarono.fishtank.entity.http.send;

/**
 * check 接口的请求: 鱼缸的序列号、型号、位置、出厂时间和原始数据
 */
public class SendCheckBean {
    private String sn;
    private String model;
    /**
     * Latitude and longitude are held as text rather than numbers, so their format is whatever the
     * caller sets.
     */
    private String latitude;
    private String longitude;
    private String info;
    /**
     * The state here is an int, unlike SendUpdateBean, whose state is a String.
     */
    private int state;
    private long create_time;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
