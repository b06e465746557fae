/*
 * Application object that keeps a static instance and sets up the BLE library, a greenDAO SQLite
 * database and the app language at startup. The rest of the class stores and looks up saved BLE
 * devices by MAC address through one DaoSession, so each device gets one record with its name,
 * password and last update time. The lookup methods catch exceptions and return empty results,
 * while saveBleDevice and getAllBleDevices let exceptions propagate.
 */
package com.brarono.fishtank;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.brarono.fishtank.entity.db.BleConnectEntity;
import com.brarono.fishtank.greendao.gen.BleConnectEntityDao;
import com.brarono.fishtank.greendao.gen.DaoMaster;
import com.brarono.fishtank.greendao.gen.DaoSession;
import com.brarono.fishtank.util.LanguageUtil;
import com.vise.baseble.ViseBluetooth;

import java.util.Date;
import java.util.List;

public class MyApp extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static MyApp instance;
    public int screenWidth;

    public int screenHeight;

    public double latitude;

    public double longitude;

    public boolean bleAvailable = false;

    private DaoSession daoSession;

    public static synchronized MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ViseBluetooth.getInstance().init(getApplicationContext());
        instance = this;
        initDatabase();
        initLanguage();

    }

    private void initDatabase() {
        // greenDAO's DevOpenHelper drops and recreates all tables on a schema upgrade, so saved
        // devices are lost when the schema version rises.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "brarono.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();

    }

    private void initLanguage() {
        LanguageUtil.applyLanguage(this);
    }


    /**
     * Inserts a new record or updates an existing one for this MAC. A new record gets an empty
     * UUID. An existing record keeps its MAC and UUID but takes the new name and password, and its
     * update time is refreshed either way.
     */
    public void saveBleDevice(String Mac, String name, String pwd) {
        BleConnectEntityDao bleDao = daoSession.getBleConnectEntityDao();
        // unique() expects at most one row per MAC. Here a failure propagates, unlike in the read
        // helpers below.
        BleConnectEntity queryDevice = bleDao.queryBuilder().where(BleConnectEntityDao.Properties.addrMacProperty.eq(Mac)).unique();
        if (queryDevice == null) {
            queryDevice = new BleConnectEntity();
            queryDevice.setUpdateTime(new Date());
            queryDevice.setAddrMac(Mac);
            queryDevice.setBleName(name);
            queryDevice.setBleUuid("");
            queryDevice.setBlePwd(pwd);
        } else {
            queryDevice.setBleName(name);
            queryDevice.setUpdateTime(new Date());
            queryDevice.setBlePwd(pwd);
        }
        bleDao.insertOrReplace(queryDevice);
    }

    /**
     * Returns an empty string both when no device matches and when the query fails, so callers
     * cannot tell the two cases apart.
     */
    public String getBlePwd(String addressMac) {
        try {
            BleConnectEntityDao bleDao = daoSession.getBleConnectEntityDao();
            BleConnectEntity queryDevice = bleDao.queryBuilder().where(BleConnectEntityDao.Properties.addrMacProperty.eq(addressMac)).unique();
            if (queryDevice != null) {
                return queryDevice.getBlePwd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null when nothing matches or the query throws.
     */
    public BleConnectEntity getBleEntity(String addressMac) {
        BleConnectEntity entity = null;
        try {
            BleConnectEntityDao bleDao = daoSession.getBleConnectEntityDao();
            entity = bleDao.queryBuilder().where(BleConnectEntityDao.Properties.addrMacProperty.eq(addressMac)).unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    public void deleteBleDevice(String addressMac) {
        try {
            BleConnectEntityDao bleDao = daoSession.getBleConnectEntityDao();
            BleConnectEntity queryDevice = bleDao.queryBuilder().where(BleConnectEntityDao.Properties.addrMacProperty.eq(addressMac)).unique();
            if (queryDevice != null) {
                bleDao.delete(queryDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns newest update time first. saveBleDevice refreshes that time, so the most recently
     * saved device comes first.
     */
    public List<BleConnectEntity> getAllBleDevices() {
        BleConnectEntityDao bleDao = daoSession.getBleConnectEntityDao();
        return bleDao.queryBuilder().orderDesc(BleConnectEntityDao.Properties.updateTimeProperty).list();
    }


}
