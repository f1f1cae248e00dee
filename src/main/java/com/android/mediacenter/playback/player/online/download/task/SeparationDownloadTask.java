package com.android.mediacenter.playback.player.online.download.task;

import android.os.Handler;

import java.util.concurrent.Executor;

import unnamed.CacheCallback;
import unnamed.PlaySession;

/**
 * Download of the separated tracks of a song, for the separation player.
 */
public class SeparationDownloadTask extends OnlineDownloadTask {
    public SeparationDownloadTask(CacheCallback callback, Handler handler, PlaySession playSession, Executor executor) {
        super(callback, handler, playSession, executor);
    }

    public SeparationDownloadTask(CacheCallback callback, PlaySession playSession, Executor executor) {
        super(callback, playSession, executor);
    }

    public SeparationDownloadTask(CacheCallback callback, SeparationDownloadTask previous) {
        super(callback, previous);
    }

    /**
     * Where the separated tracks are stored.
     */
    public String getSeparationPath() {
        return getFilePath();
    }
}
