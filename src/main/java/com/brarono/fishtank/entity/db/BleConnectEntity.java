/*
 * Plain data holder for one paired tank: a numeric id, the MAC address, name, UUID and password
 * strings, and the time of the last update, each read and written through its own getter and
 * setter.
 */
package com.brarono.fishtank.entity.db;

import java.util.Date;

/**
 * 已配对鱼缸的Entity, 由greenDAO保存 (表 BLE_CONNECT_ENTITY)
 */
public class BleConnectEntity {
    /**
     * Null until the row is stored; BleConnectEntityDao writes the SQLite row id back here after
     * an insert.
     */
    private Long id;
    private String addrMac;
    private String bleName;
    private String bleUuid;
    private String blePwd;
    /**
     * The DAO stores this as epoch milliseconds in an INTEGER column and reads it back as a new
     * Date.
     */
    private Date updateTime;

    /**
     * Takes all six values in column order; BleConnectEntityDao.readEntity builds entities through
     * it.
     */
    public BleConnectEntity(Long id, String addrMac, String bleName, String bleUuid, String blePwd,
            Date updateTime) {
        this.id = id;
        this.addrMac = addrMac;
        this.bleName = bleName;
        this.bleUuid = bleUuid;
        this.blePwd = blePwd;
        this.updateTime = updateTime;
    }

    public BleConnectEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddrMac() {
        return this.addrMac;
    }

    public void setAddrMac(String addrMac) {
        this.addrMac = addrMac;
    }

    public String getBleName() {
        return this.bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public String getBleUuid() {
        return this.bleUuid;
    }

    public void setBleUuid(String bleUuid) {
        this.bleUuid = bleUuid;
    }

    public String getBlePwd() {
        return this.blePwd;
    }

    public void setBlePwd(String blePwd) {
        this.blePwd = blePwd;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
