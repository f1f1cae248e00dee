/*
 * Builds a DatabaseCallback from a SignDaoMaster open helper.
 */
package com.huawei.music.framework.base.database;

import com.huawei.music.framework.core.initservice.impl.agreement.database.SignDaoMaster;

public interface DatabaseHelperFactory {

    DatabaseCallback createHelper(SignDaoMaster.OpenHelper helper);
}
