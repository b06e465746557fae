/*
 * Groups scan results under a title, keyed by MAC address and kept in insertion order.
 */
package com.brarono.fishtank.entity.ble;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备扫描结果列表Entity
 */
public class DeviceDataEntity {
    public String title;
    public Map<String, BleFindEntity> devices;

    public DeviceDataEntity(String title) {
        this.title = title;
        this.devices = new LinkedHashMap<>();
    }

    /**
     * Ignores null entries and keeps the first entity seen for a MAC, so seeing the same device
     * again neither replaces nor reorders it.
     */
    public void addDevice(BleFindEntity entity) {
        if (entity != null && !devices.containsKey(entity.getMac())) {
            devices.put(entity.getMac(), entity);
        }
    }

    public boolean containsDevice(String mac) {
        return devices != null && devices.containsKey(mac);
    }
}
