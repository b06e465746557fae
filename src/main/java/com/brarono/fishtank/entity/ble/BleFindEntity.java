/*
 * Holds one scanned or remembered device: its MAC, name, library device object, a status number,
 * and a stored uuid and password. fromConnectEntity turns a saved connection record into this form
 * so it can sit alongside fresh scan results, with the MAC serving as its identity in
 * DeviceDataEntity.
 */
package com.brarono.fishtank.entity.ble;

import com.brarono.fishtank.entity.db.BleConnectEntity;
import com.vise.baseble.model.BluetoothLeDevice;

/**
 * 扫描结果的Entity
 */
public class BleFindEntity {
    private String mac,bleName,uuid,pwd;
    private BluetoothLeDevice device;
    /**
     * Starts at 0; fromConnectEntity also sets 0 explicitly.
     */
    private int status=0;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public BluetoothLeDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothLeDevice device) {
        this.device = device;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Returns null for a null record. The device object is not set here and stays null.
     */
    public static BleFindEntity fromConnectEntity(BleConnectEntity bleConnectEntity) {

        BleFindEntity bleFindEntity = null;
        if (bleConnectEntity != null) {
            bleFindEntity = new BleFindEntity();
            bleFindEntity.setMac(bleConnectEntity.getAddrMac());
            bleFindEntity.setBleName(bleConnectEntity.getBleName());
            bleFindEntity.setStatus(0);
            bleFindEntity.setUuid(bleConnectEntity.getBleUuid());
            bleFindEntity.setPwd(bleConnectEntity.getBlePwd());
        }
        return bleFindEntity;
    }
}
