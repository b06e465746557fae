/*
 * Holds one BleConnectEntityDao per session, built from a private copy of the shared DAO config so
 * that each session keeps its own identity scope; clear empties that scope.
 */
package com.brarono.fishtank.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.brarono.fishtank.entity.db.BleConnectEntity;

import com.brarono.fishtank.greendao.gen.BleConnectEntityDao;

// Written by hand in the form the greenDAO 3.2.2 generator gives (its Gradle plug-in is not used here).

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bleConnectEntityDaoConfig;

    private final BleConnectEntityDao bleConnectEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned because DaoMaster hands every session the same map, so setting the
        // scope on the shared config would reach other sessions.
        bleConnectEntityDaoConfig = daoConfigMap.get(BleConnectEntityDao.class).clone();
        bleConnectEntityDaoConfig.initIdentityScope(type);

        bleConnectEntityDao = new BleConnectEntityDao(bleConnectEntityDaoConfig, this);

        // Registering maps BleConnectEntity to this DAO for the session's generic entity methods.
        registerDao(BleConnectEntity.class, bleConnectEntityDao);
    }

    public void clear() {
        // Drops the cached entities, so later loads read fresh rows.
        bleConnectEntityDaoConfig.clearIdentityScope();
    }

    public BleConnectEntityDao getBleConnectEntityDao() {
        return bleConnectEntityDao;
    }

}
