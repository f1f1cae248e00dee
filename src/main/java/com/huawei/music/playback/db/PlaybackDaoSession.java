/*
 * Gives each session its own DAOs for the two playback tables, built from the configs that
 * PlaybackDaoMaster registered.
 */
package com.huawei.music.playback.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;

public class PlaybackDaoSession extends AbstractDaoSession {

    private final DaoConfig onlineSongCacheConfig;
    private final DaoConfig preDownLoadConfig;

    private final OnlineSongCachePairDao onlineSongCachePairDao;
    private final PreDownLoadPairDao preDownLoadPairDao;

    public PlaybackDaoSession(Database db, IdentityScopeType type,
                              Map<Class<? extends AbstractDao<?, ?>>,
                                      DaoConfig> daoConfigMap) {
        super(db);

        // The master's config is cloned before the identity scope is set, so each session gets its
        // own entity cache and sessions never share loaded objects. If the master had not
        // registered this DAO class, get returns null and the clone call throws.
        onlineSongCacheConfig = daoConfigMap.get(OnlineSongCachePairDao.class).clone();
        onlineSongCacheConfig.initIdentityScope(type);

        preDownLoadConfig = daoConfigMap.get(PreDownLoadPairDao.class).clone();
        preDownLoadConfig.initIdentityScope(type);

        onlineSongCachePairDao = new OnlineSongCachePairDao(onlineSongCacheConfig, this);
        preDownLoadPairDao = new PreDownLoadPairDao(preDownLoadConfig, this);

        // Registering by entity class lets the session's generic entity operations find the right
        // DAO for each type.
        registerDao(OnlineSongCachePair.class, onlineSongCachePairDao);
        registerDao(PreDownLoadPair.class, preDownLoadPairDao);
    }

    public OnlineSongCachePairDao getOnlineSongCachePairDao() {
        return onlineSongCachePairDao;
    }

    public PreDownLoadPairDao getPreDownLoadPairDao() {
        return preDownLoadPairDao;
    }

}
