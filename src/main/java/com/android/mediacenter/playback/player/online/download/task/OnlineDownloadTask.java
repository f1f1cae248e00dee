/*
 * Wraps a DownloadTask so it can be built first and run later. The executor and play session given
 * at construction are kept, and start() runs the task on that executor with the session's URL. A
 * follow-up task copies both from an earlier one.
 */
package com.android.mediacenter.playback.player.online.download.task;

import android.os.Handler;

import java.util.concurrent.Executor;

import unnamed.CacheCallback;
import unnamed.DownloadTask;
import unnamed.PlaySession;

/**
 * A download task for an online song file that is started later on its executor (with start()).
 */
public class OnlineDownloadTask extends DownloadTask {
    private final Executor executor;

    private final PlaySession playSession;

    public OnlineDownloadTask(CacheCallback callback, Handler handler, PlaySession playSession, Executor executor) {
        super(callback, handler, playSession);
        this.executor = executor;
        this.playSession = playSession;
    }

    public OnlineDownloadTask(CacheCallback callback, PlaySession playSession, Executor executor) {
        this(callback, null, playSession, executor);
    }

    /**
     * Continues the download of previous with a new callback.
     */
    public OnlineDownloadTask(CacheCallback callback, OnlineDownloadTask previous) {
        // The executor and session come from previous, so start() on the new task fetches the same
        // URL on the same executor.
        super(callback, previous);
        this.executor = previous.executor;
        this.playSession = previous.playSession;
    }

    public void start() {
        executeOnExecutor(executor, playSession.getUrl());
    }

    public void cancelTask(boolean mayInterrupt) {
        cancel(mayInterrupt);
    }

    public void stopDownload(boolean mayInterrupt) {
        // Unlike cancelTask, this releases the task before it cancels it.
        release();
        cancel(mayInterrupt);
    }
}
