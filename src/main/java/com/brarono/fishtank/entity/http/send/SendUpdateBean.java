/*
 * Request body for the update call, a mutable bean set one field at a time. Temperature, light
 * times, states, feed times and info are Strings; light, heat, flow, pump, feed_share and lamp are
 * ints. Any field left unset keeps Java's default, null for Strings and 0 for ints.
 */
package com.brarono.fishtank.entity.http.send;

/**
 * update 接口的请求: 鱼缸的序列号和当前状态
 */
public class SendUpdateBean {
    private String sn;
    /**
     * Temperature is kept as text, so this class does no number conversion or rounding.
     */
    private String temperature;
    /**
     * light_on and light_off are plain Strings; this class checks no time format.
     */
    private String light_on;
    private String light_off;
    private String light_state;
    private int light;
    private int heat;
    private int flow;
    /**
     * This state is a String, while the state in SendCheckBean is an int.
     */
    private String state;
    private int pump;
    /**
     * feed_time and feed_times are separate fields despite their close names; setting one leaves
     * the other untouched.
     */
    private String feed_time;
    private String feed_times;
    /**
     * feed_share has no range check, so any int that is set is kept.
     */
    private int feed_share;
    private int lamp;
    private String info;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getLight_on() {
        return light_on;
    }

    public void setLight_on(String light_on) {
        this.light_on = light_on;
    }

    public String getLight_off() {
        return light_off;
    }

    public void setLight_off(String light_off) {
        this.light_off = light_off;
    }

    public String getLight_state() {
        return light_state;
    }

    public void setLight_state(String light_state) {
        this.light_state = light_state;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getPump() {
        return pump;
    }

    public void setPump(int pump) {
        this.pump = pump;
    }

    public String getFeed_time() {
        return feed_time;
    }

    public void setFeed_time(String feed_time) {
        this.feed_time = feed_time;
    }

    public String getFeed_times() {
        return feed_times;
    }

    public void setFeed_times(String feed_times) {
        this.feed_times = feed_times;
    }

    public int getFeed_share() {
        return feed_share;
    }

    public void setFeed_share(int feed_share) {
        this.feed_share = feed_share;
    }

    public int getLamp() {
        return lamp;
    }

    public void setLamp(int lamp) {
        this.lamp = lamp;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
