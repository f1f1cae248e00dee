/*
 * Builds the session that hands out the single AudioDao: the master's shared config for AudioDao
 * is cloned, given its own identity scope, and wrapped in a DAO registered for AudioInfo.
 */
package com.huawei.music.localaudiomanager.db;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;

/**
 * DAO session holding the AudioDao.
 */ 
public class AudioDaoSession extends org.greenrobot.greendao.AbstractDaoSession {

    private final DaoConfig audioDaoConfig;

    private final AudioDao audioDao;

    public AudioDaoSession(Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the scope set on the next line private to this session, so a
        // Session-scoped session and a None-scoped session can come from one master.
        audioDaoConfig = daoConfigMap.get(AudioDao.class).clone();
        audioDaoConfig.initIdentityScope(type);

        audioDao = new AudioDao(audioDaoConfig, this);

        registerDao(AudioInfo.class, audioDao);
    }

    public AudioDao getAudioDao() {
        return audioDao;
    }

}
