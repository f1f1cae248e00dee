/*
 * Singleton command factory that resolves no strategies: getCommandStrategy only logs the
 * requested command and returns null, so callers must handle a missing strategy.
 */
package com.huawei.music.playback.reqapi;

import com.android.mediacenter.localmusic.PlaybackListener;
import com.huawei.music.common.core.log.AppLogger;

/** 命令工厂的空实现 */
public final class CommandFactory implements unnamed.CommandFactory {
    private static final CommandFactory INSTANCE = new CommandFactory();

    private CommandFactory() {
    }

    /**
     * getInstance method
     *
     * @return CommandFactory
     */
    public static CommandFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public PlaybackListener getCommandStrategy(String command) {
        AppLogger.info("CommandFactory", "getCommandStrategy: " + command);
        // Null for every command string, including null.
        return null;
    }
}
