/*
 * Provides one process-wide access point to the local audio manager component. getInstance returns
 * the lazily built singleton. getInteraction looks the component up by its registered name in the
 * music context's component repository and asks it for the LocalAudioManagerInteraction
 * implementation.
 */
package com.huawei.music.localaudiomanagerapi;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.context.MusicContext;

import unnamed.ComponentManager;
import unnamed.LazyHolder;

/**
 * LocalAudioManagerComponentHelper, Singleton
 */

public class LocalAudioManagerComponentHelper {

    private static final LazyHolder<LocalAudioManagerComponentHelper> holder = new LazyHolder<LocalAudioManagerComponentHelper>() {
        @Override
        protected LocalAudioManagerComponentHelper createValue() {
            return new LocalAudioManagerComponentHelper();
        }
    };

    /**
     * Cached interface; stays null until a lookup succeeds, so a failed lookup is retried on each
     * later call.
     */
    private LocalAudioManagerInteraction interaction = null;

    /**
     * Private Constructor
     */
    private LocalAudioManagerComponentHelper() {
        // EMPTY
    }

    /**
     * get instance
     *
     * @return LocalAudioManagerComponentHelper instance
     */
    public static LocalAudioManagerComponentHelper getInstance() {
        return holder.getValue();
    }

    public LocalAudioManagerInteraction getInteraction() {
        // Once resolved, the cached interface is returned without another lookup or log line.
        if (interaction != null) {
            return interaction;
        }

        MusicContext musicContext = MusicContext.getInstance();
        if (musicContext != null) {
            ComponentManager componentManager = musicContext.getComponentRepository().getComponent("music_local_audio_manager");
            // A null manager leaves the cache empty, and this call returns null.
            if (componentManager != null) {
                interaction = componentManager.getInterface(LocalAudioManagerInteraction.class);
            }
        }

        AppLogger.info("LocalAudioManagerComponentHelper", "assetsInteraction is null ? " + (interaction == null));

        return interaction;
    }
}
