/*
 * Maps BleConnectEntity objects to rows of a six-column SQLite table for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, loads and updates. The Properties ordinals, the CREATE
 * TABLE column order, the bind indexes and the cursor offsets all follow one order: id, addrMac,
 * bleName, bleUuid, blePwd, updateTime. A column that is added or moved must change all four
 * together. Null fields are stored as SQL NULL and come back as null, and dates travel as epoch
 * milliseconds.
 */
package com.brarono.fishtank.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.brarono.fishtank.entity.db.BleConnectEntity;

// Written by hand in the form the greenDAO 3.2.2 generator gives (its Gradle plug-in is not used here).
/**
 * DAO for table "BLE_CONNECT_ENTITY".
 */
public class BleConnectEntityDao extends AbstractDao<BleConnectEntity, Long> {

    public static final String TABLENAME = "BLE_CONNECT_ENTITY";

    /**
     * Properties of entity BleConnectEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the id, flagged as primary key and stored in the _id column; each ordinal
         * equals the cursor offset read in readEntity.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property addrMacProperty = new Property(1, String.class, "addrMac", false, "ADDR_MAC");
        public final static Property bleNameProperty = new Property(2, String.class, "bleName", false, "BLE_NAME");
        public final static Property bleUuidProperty = new Property(3, String.class, "bleUuid", false, "BLE_UUID");
        public final static Property blePwdProperty = new Property(4, String.class, "blePwd", false, "BLE_PWD");
        /**
         * Declared as Date but kept in an INTEGER column as milliseconds.
         */
        public final static Property updateTimeProperty = new Property(5, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
    }


    public BleConnectEntityDao(DaoConfig config) {
        super(config);
    }

    public BleConnectEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps IF NOT EXISTS apart from the quoted table name when the strings
        // are joined.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is an alias for the rowid, so an insert with a
        // null id gets the next row number.
        db.execSQL("CREATE TABLE " + constraint + "\"BLE_CONNECT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDR_MAC\" TEXT," + // 1: addrMac
                "\"BLE_NAME\" TEXT," + // 2: bleName
                "\"BLE_UUID\" TEXT," + // 3: bleUuid
                "\"BLE_PWD\" TEXT," + // 4: blePwd
                "\"UPDATE_TIME\" INTEGER);"); // 5: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLE_CONNECT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BleConnectEntity entity) {
        // Bindings are cleared first because a null field is skipped rather than bound. Without
        // this, a statement reused for a second entity with a null name would still carry the
        // first entity's name.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so each one is the property ordinal plus one: id at
            // ordinal 0 binds at 1, and updateTime at ordinal 5 binds at 6.
            stmt.bindLong(1, id);
        }

        String addrMac = entity.getAddrMac();
        if (addrMac != null) {
            stmt.bindString(2, addrMac);
        }

        String bleName = entity.getBleName();
        if (bleName != null) {
            stmt.bindString(3, bleName);
        }

        String bleUuid = entity.getBleUuid();
        if (bleUuid != null) {
            stmt.bindString(4, bleUuid);
        }

        String blePwd = entity.getBlePwd();
        if (blePwd != null) {
            stmt.bindString(5, blePwd);
        }

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BleConnectEntity entity) {
        // Binds the same values as the DatabaseStatement version, on the raw Android statement;
        // the two must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String addrMac = entity.getAddrMac();
        if (addrMac != null) {
            stmt.bindString(2, addrMac);
        }

        String bleName = entity.getBleName();
        if (bleName != null) {
            stmt.bindString(3, bleName);
        }

        String bleUuid = entity.getBleUuid();
        if (bleUuid != null) {
            stmt.bindString(4, bleUuid);
        }

        String blePwd = entity.getBlePwd();
        if (blePwd != null) {
            stmt.bindString(5, blePwd);
        }

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is at offset
        // plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BleConnectEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong returns a primitive and cannot
        // give back a NULL as null.
        BleConnectEntity entity = new BleConnectEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // addrMac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bleUuid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // blePwd
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BleConnectEntity entity, int offset) {
        // Overwrites all six fields of the given entity and sets null wherever a column is NULL,
        // so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddrMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBleUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBlePwd(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }

    @Override
    protected final Long updateKeyAfterInsert(BleConnectEntity entity, long rowId) {
        // The row id that SQLite gives the insert becomes the entity's id; for example, the first
        // insert with a null id into an empty table sets id to 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BleConnectEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BleConnectEntity entity) {
        // A null id means the entity has not yet been stored or given a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
