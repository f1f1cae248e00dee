package com.huawei.music.download.db;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import unnamed.ColumnInfo;
import unnamed.Database;

/**
 * 下载数据库SQlite会话类
 *
 */
public class DownloadDaoSession extends org.greenrobot.greendao.c
{
    private final ColumnInfo identityScope;
    private final DownloadBeanDao downloadBeanDao;
    
    public DownloadDaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.a<?, ?>>, ColumnInfo> daoConfigMap)
    {
        super(db);
        
        // Throws a NullPointerException if the master did not register DownloadBeanDao.
        identityScope = daoConfigMap.get(DownloadBeanDao.class).copy();
        // The scope type chosen in newSession applies to this session's DAO.
        identityScope.setType(type);
        downloadBeanDao = new DownloadBeanDao(identityScope, this);
        
        a(DownloadBean.class, downloadBeanDao);
    }
    
}
