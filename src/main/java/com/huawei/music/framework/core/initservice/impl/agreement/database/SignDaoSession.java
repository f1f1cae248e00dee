/*
 * Gives one session over the schema with both DAOs. The constructor clones each registered
 * DaoConfig and sets up its own identity scope, so sessions do not share cached entities. It then
 * builds SignRecordDao and PairDao on those clones and registers them by entity class for the
 * session's generic methods.
 */
package com.huawei.music.framework.core.initservice.impl.agreement.database;

import com.huawei.music.framework.core.storage.Pair;
import com.huawei.music.framework.core.storage.PairDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;

public class SignDaoSession extends AbstractDaoSession {

    private final DaoConfig signRecordConfig;
    private final DaoConfig pairConfig;

    private final SignRecordDao signRecordDao;
    private final PairDao pairDao;

    public SignDaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps the master's shared config untouched while this session sets its own
        // identity scope. A class missing from the map would fail here.
        signRecordConfig = daoConfigMap.get(SignRecordDao.class).clone();
        signRecordConfig.initIdentityScope(type);

        pairConfig = daoConfigMap.get(PairDao.class).clone();
        pairConfig.initIdentityScope(type);

        signRecordDao = new SignRecordDao(signRecordConfig, this);
        pairDao = new PairDao(pairConfig, this);

        // Maps each entity class to its DAO so entity-typed session calls such as insertOrReplace
        // find the right table.
        registerDao(SignRecord.class, signRecordDao);
        registerDao(Pair.class, pairDao);
    }
    
    public SignRecordDao getSignRecordDao() {
        return signRecordDao;
    }

    public PairDao getPairDao() {
        return pairDao;
    }

}
