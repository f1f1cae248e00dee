/*
 * Checks that AgreeRepository.saveLocalSign keeps one row per agreement type for a country and
 * overwrites it when signed again. The setup installs the application context and database
 * factory, replaces RxJava's io scheduler with trampoline so saves finish before the call returns,
 * and empties the sign record table. The test signs types 1 and 2 as agreed, re-signs type 1 as
 * not agreed, and reads the rows back from the database.
 */
package com.huawei.music.framework.core.initservice.impl.agreement.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.music.framework.base.database.DBFactoryHolder;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.Agreement;
import unnamed.AppContextHolder;
import unnamed.AppInfo;
import unnamed.DatabaseFactory;
import unnamed.FrameworkDBHelper;

/**
 * Signing an agreement stores one row per agreement and country in music_framework.db; signing
 * again replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreeRepositoryTest {
    /**
     * Fixed app info. The client version "12.0.0" is expected to be copied into each stored
     * record.
     */
    private final AppInfo appInfo = new AppInfo() {
        @Override
        public String getAppName() {
            return "music";
        }

        @Override
        public String getClientVersion() {
            return "12.0.0";
        }

        @Override
        public int getVersionCode() {
            return 1;
        }

        @Override
        public int getPreVersionCode() {
            return 2;
        }

        @Override
        public String getBranchId(String country) {
            return "0";
        }
    };

    private SignRecordDao dao;

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Installs a database factory for the framework database helper used below.
        DBFactoryHolder.setFactory(new DatabaseFactory());
        // The repository saves on the io scheduler; run it in place.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        dao = FrameworkDBHelper.getInstance().getMainSession().getSignRecordDao();
        // Empties the table so that only this test's rows are counted.
        dao.deleteAll();
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the trampoline override does not carry over to other
        // tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void signingAgainReplacesTheRecord() {
        AgreeRepository repository = new AgreeRepository(appInfo);
        repository.saveLocalSign(Arrays.asList(new Agreement(1), new Agreement(2)), true, "CN", appInfo);
        // Result expected: two rows, type 1 now not agreed and type 2 still agreed from the first
        // call.
        repository.saveLocalSign(Collections.singletonList(new Agreement(1)), false, "CN", appInfo);

        // Clears greenDAO's identity scope so the query reads rows from the database rather than
        // entities cached by the DAO.
        dao.detachAll();
        // Sorted by type, so index 0 is type 1 and index 1 is type 2.
        List<SignRecord> records = dao.queryBuilder().orderAsc(SignRecordDao.Properties.AgrType).list();
        assertEquals(2, records.size());
        assertEquals(1, records.get(0).getAgrType());
        assertFalse(records.get(0).isAgree());
        assertTrue(records.get(1).isAgree());
        assertEquals("12.0.0", records.get(1).getAppClientVersion());
    }
}
