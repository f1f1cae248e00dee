/*
 * Adds no behaviour of its own: each constructor passes straight to OnlineDownloadTask, so a
 * render download starts, cancels and stops like any online download. The copy constructor accepts
 * only another RenderDownloadTask.
 */
package com.android.mediacenter.playback.player.online.download.task;

import android.os.Handler;

import java.util.concurrent.Executor;

import unnamed.CacheCallback;
import unnamed.PlaySession;

/**
 * Download of the spatial-render files of a song, for the render player.
 */
public class RenderDownloadTask extends OnlineDownloadTask {
    public RenderDownloadTask(CacheCallback callback, Handler handler, PlaySession playSession, Executor executor) {
        super(callback, handler, playSession, executor);
    }

    public RenderDownloadTask(CacheCallback callback, PlaySession playSession, Executor executor) {
        super(callback, playSession, executor);
    }

    public RenderDownloadTask(CacheCallback callback, RenderDownloadTask previous) {
        super(callback, previous);
    }
}
