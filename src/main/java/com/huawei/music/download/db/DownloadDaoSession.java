/*
 * Holds one DownloadBeanDao built from a cloned copy of the master's DAO configuration, and
 * registers it as the DAO for DownloadBean entities.
 */
package com.huawei.music.download.db;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;

/**
 * 下载数据库SQlite会话类
 *
 */
public class DownloadDaoSession extends org.greenrobot.greendao.AbstractDaoSession
{
    private final DaoConfig identityScope;
    private final DownloadBeanDao downloadBeanDao;
    
    public DownloadDaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
    {
        super(db);
        
        // The master must have registered DownloadBeanDao for get to find it; cloning keeps this
        // session's identity scope apart from the master's config and from other sessions.
        identityScope = daoConfigMap.get(DownloadBeanDao.class).clone();
        identityScope.initIdentityScope(type);
        downloadBeanDao = new DownloadBeanDao(identityScope, this);
        
        registerDao(DownloadBean.class, downloadBeanDao);
    }
    
}
