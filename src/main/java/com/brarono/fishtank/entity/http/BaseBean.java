/*
 * Wraps a server reply; the raw data element stays untyped until fromJsonObject maps it, with a
 * new Gson each call, onto the class the caller names.
 */
package com.brarono.fishtank.entity.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * 服务器应答: code (0 成功), info (提示文字), data (各接口自己的数据)
 */
public class BaseBean {
    private int code;
    private String info;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    /**
     * 把data转换成给定的Bean, 没有data时返回null
     */
    public <T> T fromJsonObject(Class<T> cls) {
        return new Gson().fromJson(data, cls);
    }
}
