/*
 * Factory whose createHelper wraps each given open helper in a new MusicDatabaseDelegate, so every
 * call gets its own delegate and failure state.
 */
package unnamed;

import com.huawei.music.framework.base.database.DatabaseCallback;
import com.huawei.music.framework.base.database.DatabaseHelperFactory;
import com.huawei.music.framework.core.initservice.impl.agreement.database.SignDaoMaster;

/**
 * database init factory
 */
public class DatabaseFactory implements DatabaseHelperFactory {

    /**
     * create database helper
     *
     * @return DatabaseCallback
     */
    @Override
    public DatabaseCallback createHelper(SignDaoMaster.OpenHelper musicDbOpenHelper) {
        return new MusicDatabaseDelegate(musicDbOpenHelper);
    }

}
