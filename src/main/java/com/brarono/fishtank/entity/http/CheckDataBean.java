package com.brarono.fishtank.entity.http;

/**
 * check 接口的data: state 为0是正品
 */
public class CheckDataBean {
    /**
     * Gson leaves state at 0 when data has no state key.
     */
    private int state;

    public int getState() {
        return state;
    }
}
