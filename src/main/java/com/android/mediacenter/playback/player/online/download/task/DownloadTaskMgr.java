/*
 * Routes one playback session's caching download to one of three task kinds and forwards player
 * calls to whichever kind is current. startDownLoad reads the song from the session. It then picks
 * a render task when the render module reports its switch open, else a separation task when that
 * module agrees and the song is not playing a downloaded copy, else a normal task started here on
 * the shared pool. The chosen kind is recorded in taskType, and nearly every public method
 * branches on it, so only one of the three task fields is consulted at a time. restartTask
 * replaces the current task with one built from its predecessor, and release drops all three.
 */
package com.android.mediacenter.playback.player.online.download.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Process;

import com.android.common.components.security.SeekableDataSource;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.playback.IRenderApi;
import com.huawei.music.playback.ISeparationApi;
import com.huawei.music.playback.db.OnlineSongCacheManager;
import com.huawei.music.service.PlayServiceHelper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.CacheCallback;
import unnamed.DownloadTask;
import unnamed.PlaySession;
import unnamed.SongUtils;

/**
 * 缓存任务管理类
 */
public class DownloadTaskMgr {
    /**
     * Shared by every manager in the process. It runs three core threads and grows to six only
     * once its queue of ten is full. Example: with six threads busy and ten tasks queued, a
     * seventeenth submission evicts the oldest queued task instead of throwing.
     */
    private static final Executor EXECUTOR;
    /**
     * Held only by restartTask and release, so a restart cannot interleave with releasing the
     * tasks; the other methods read the fields without it.
     */
    private final Object lock;
    /**
     * Most methods consult only the field that matches taskType; the other two may still hold
     * tasks from an earlier startDownLoad until release clears them.
     */
    private DownloadTask normalTask;
    private SeparationDownloadTask separationTask;
    private RenderDownloadTask renderTask;
    /**
     * Holds "render_task", "separation_task" or the normal marker; every branch treats any value
     * other than the first two as the normal kind.
     */
    private String taskType;
    /**
     * Assigned by startDownLoad before the module checks, which read it through checkRenderSwitch
     * and checkSeparationSwitch.
     */
    private SongBean song;

    static {
        ThreadPoolExecutor executor =
                new ThreadPoolExecutor(3, 6, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(10), new DownLoadThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        // Lets even the three core threads exit after 30 seconds without work, so the pool holds
        // no threads while nothing is downloading.
        executor.allowCoreThreadTimeOut(true);
        EXECUTOR = executor;
    }

    public DownloadTaskMgr() {
        this.lock = new Object();
        // Starts as the normal kind, so before any startDownLoad every call goes to the normalTask
        // branch and, with that field null, returns its default value.
        this.taskType = "noraml_task";
    }

    /**
     * Evaluated through PlayServiceHelper.applyOnIRenderApiBoolean in startDownLoad after song is
     * assigned, so the module is asked about the current session's song.
     */
    private Boolean checkRenderSwitch(IRenderApi module) {
        return module.isRenderSongAndSwitchOpen(song);
    }

    private Boolean checkSeparationSwitch(ISeparationApi module) {
        return module.isSeparationSongAndSwitchOpen(song);
    }

    /**
     * Passes the result, plus fixed extra arguments (an empty string, "C" and "downloadCache"), to
     * the task of the current kind; nothing is reported when that task is null.
     */
    public void reportPlayResult(int result) {
        AppLogger.info("DownLoadTaskMgr", "reportPlayResult currentTaskType: " + this.taskType);
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            if (this.renderTask != null) {
                this.renderTask.reportPlayResult(result, "", "C", "downloadCache");
            }
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            if (this.separationTask != null) {
                this.separationTask.reportPlayResult(result, "", "C", "downloadCache");
            }
        } else if (this.normalTask != null) {
            this.normalTask.reportPlayResult(result, "", "C", "downloadCache");
        }
    }

    /**
     * The source reaches only the task of the current kind, so a source given before startDownLoad
     * goes to the previous session's task, or to none.
     */
    public void setMediaDataSource(SeekableDataSource source) {
        AppLogger.info("DownLoadTaskMgr", " setMediaDataSource currentTaskType: " + this.taskType);
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            if (this.renderTask != null) {
                this.renderTask.setMediaDataSource(source);
            }
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            if (this.separationTask != null) {
                this.separationTask.setMediaDataSource(source);
            }
        } else if (this.normalTask != null) {
            this.normalTask.setMediaDataSource(source);
        }
    }

    public void startDownLoad(CacheCallback cacheCallback, Handler handler, PlaySession playSession) {
        // A null session is logged and ignored, leaving taskType and all task fields unchanged.
        if (playSession == null) {
            AppLogger.warn("DownLoadTaskMgr", "startDownLoad,err data");
            return;
        }
        // Must come before the switch checks below, because they read song.
        this.song = playSession.getSong();
        // The two piece-cache flags are computed only for this log line and have no effect on
        // which task is chosen.
        AppLogger.info("DownLoadTaskMgr", "startDownLoad isHiresPiece: " + (SongUtils.isQualityFour(this.song) && OnlineSongCacheManager.getInstance().isHiresPieceCacheOn()) + " isChangeQualityPiece: " + (!this.song.isHasCache() && playSession.isQualityChanged() && OnlineSongCacheManager.getInstance().isChangeQualityPieceCacheOn()));
        String log;
        // Render takes precedence when both render and separation would apply; the separation
        // branch also requires that the song is not playing a downloaded copy.
        if (PlayServiceHelper.applyOnIRenderApiBoolean((module) -> checkRenderSwitch(module))) {
            // Render and separation tasks receive the pool in their constructors and are not
            // executed here, unlike the normal task below.
            this.renderTask = new RenderDownloadTask(cacheCallback, handler, playSession, EXECUTOR);
            this.taskType = "render_task";
            log = "startDownLoad 3d render";
        } else if (PlayServiceHelper.applyOnISeparationApiBoolean((module) -> checkSeparationSwitch(module)
        ) && !this.song.isPlayingDownloaded()) {
            this.separationTask = new SeparationDownloadTask(cacheCallback, handler, playSession, EXECUTOR);
            this.taskType = "separation_task";
            log = "startDownLoad separation";
        } else {
            this.normalTask = new DownloadTask(cacheCallback, handler, playSession);
            // The normal task runs as an AsyncTask on the shared pool, with the session URL as its
            // only parameter.
            this.normalTask.executeOnExecutor(EXECUTOR, new String[]{playSession.getUrl()});
            this.taskType = "noraml_task";
            log = "startDownLoad normal";
        }

        AppLogger.info("DownLoadTaskMgr", log);
    }

    /**
     * Rebuilds the task of the current kind from the old one plus a new callback. The url argument
     * is used only for the normal kind, whose replacement is executed here.
     */
    public void restartTask(CacheCallback callBack, String url) {
        AppLogger.info("DownLoadTaskMgr", " restartTask currentTaskType: " + this.taskType);
        synchronized (this.lock) {
            if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
                if (this.renderTask == null) {
                    AppLogger.warn("DownLoadTaskMgr", "restartTask,no render task restart");
                    return;
                }

                this.renderTask = new RenderDownloadTask(callBack, this.renderTask);
            } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
                if (this.separationTask == null) {
                    AppLogger.warn("DownLoadTaskMgr", "restartTask,no separation task restart");
                    return;
                }

                this.separationTask = new SeparationDownloadTask(callBack, this.separationTask);
            } else {
                if (this.normalTask == null) {
                    AppLogger.warn("DownLoadTaskMgr", "restartTask,no normal task restart");
                    return;
                }

                // A fresh instance is needed because an AsyncTask can be executed only once.
                this.normalTask = new DownloadTask(callBack, this.normalTask);
                this.normalTask.executeOnExecutor(EXECUTOR, new String[]{url});
            }

        }
    }

    /**
     * Affects only the task of the current kind; isInErrorState reads the value back through
     * currentTask.
     */
    public void setInErrorState(boolean isInErrorState) {
        AppLogger.info("DownLoadTaskMgr", " setmInErrorState: " + isInErrorState + " currentTaskType: " + this.taskType);
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            if (this.renderTask != null) {
                this.renderTask.setInErrorState(isInErrorState);
            }
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            if (this.separationTask != null) {
                this.separationTask.setInErrorState(isInErrorState);
            }
        } else if (this.normalTask != null) {
            this.normalTask.setInErrorState(isInErrorState);
        }

    }

    /**
     * Returns false when the current kind has no task.
     */
    public boolean isDownloading() {
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            return this.renderTask != null && this.renderTask.isDownloading();
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            return this.separationTask != null && this.separationTask.isDownloading();
        } else {
            return this.normalTask != null && this.normalTask.isDownloading();
        }
    }

    /**
     * Reads the normal task whatever taskType says, so it returns 0 while a render or separation
     * task is current, unless an earlier normal task is still held.
     */
    public float getProgress() {
        return this.normalTask != null ? this.normalTask.getProgress() : 0.0F;
    }

    /**
     * Returns false when the current kind has no task; otherwise it returns the task's own result.
     */
    public boolean moveData(boolean isImmediate) {
        AppLogger.info("DownLoadTaskMgr", " moveData ,fullyTrans: " + isImmediate);
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            if (this.renderTask != null) {
                return this.renderTask.moveData(true);
            }
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            if (this.separationTask != null) {
                return this.separationTask.moveData(true);
            }
        } else if (this.normalTask != null) {
            return this.normalTask.moveData(true);
        }

        return false;
    }

    /**
     * The normal task is stopped with AsyncTask.cancel(true), which may interrupt its worker
     * thread, while render and separation tasks use their own cancelTask(true). The fields are
     * kept, so restartTask can still rebuild from them.
     */
    public void cancelTask() {
        AppLogger.info("DownLoadTaskMgr", " cancelTask currentTaskType: " + this.taskType);
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            if (this.renderTask != null) {
                this.renderTask.cancelTask(true);
            }
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            if (this.separationTask != null) {
                this.separationTask.cancelTask(true);
            }
        } else if (this.normalTask != null) {
            this.normalTask.cancel(true);
        }

    }

    /**
     * Forwarded to the task of the current kind only, and does nothing when that task is null.
     */
    public void setCacheFlag(boolean isFlag) {
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            if (this.renderTask != null) {
                this.renderTask.setCacheFlag(isFlag);
            }
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            if (this.separationTask != null) {
                this.separationTask.setCacheFlag(isFlag);
            }
        } else if (this.normalTask != null) {
            this.normalTask.setCacheFlag(isFlag);
        }

    }

    /**
     * Acts on the normal task only, whatever taskType says.
     */
    public void deleteCache() {
        AppLogger.info("DownLoadTaskMgr", "deleteCache");
        if (this.normalTask != null) {
            this.normalTask.deleteCache();
        }

    }

    /**
     * After release, most getters fall back to their defaults (0, false, null or an empty string),
     * while isDownloadComplete and isNormalTaskIdle return true. taskType is left as it was.
     */
    public void release() {
        AppLogger.info("DownLoadTaskMgr", " release ");
        synchronized (this.lock) {
            if (this.normalTask != null) {
                // The normal task is released before cancel(true); render and separation tasks
                // only get release.
                this.normalTask.release();
                this.normalTask.cancel(true);
                this.normalTask = null;
            }

            if (this.separationTask != null) {
                this.separationTask.release();
                this.separationTask = null;
            }

            if (this.renderTask != null) {
                this.renderTask.release();
                this.renderTask = null;
            }

        }
    }

    /**
     * A task counts as active when it exists, is not cancelled and its AsyncTask status is PENDING
     * or RUNNING. For example, a normal task whose doInBackground has returned reports FINISHED,
     * so this returns false.
     */
    public boolean isActive() {
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            return this.renderTask != null && !this.renderTask.isCancelled() && AsyncTask.Status.FINISHED != this.renderTask.getStatus();
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            return this.separationTask != null && !this.separationTask.isCancelled() && AsyncTask.Status.FINISHED != this.separationTask.getStatus();
        } else {
            return this.normalTask != null && !this.normalTask.isCancelled() && AsyncTask.Status.FINISHED != this.normalTask.getStatus();
        }
    }

    /**
     * Also reached through setIdle(true) and setSeeking(true).
     */
    public void cancelCacheSleep() {
        AppLogger.info("DownLoadTaskMgr", " cancelCacheSleep currentTaskType: " + this.taskType);
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            if (this.renderTask != null) {
                this.renderTask.cancelCacheSleep();
            }
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            if (this.separationTask != null) {
                this.separationTask.cancelCacheSleep();
            }
        } else if (this.normalTask != null) {
            this.normalTask.cancelCacheSleep();
        }

    }

    /**
     * Returns false when the current kind has no task.
     */
    public boolean isPrepared() {
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            return this.renderTask != null && this.renderTask.isPrepared();
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            return this.separationTask != null && this.separationTask.isPrepared();
        } else {
            return this.normalTask != null && this.normalTask.isPrepared();
        }
    }

    public boolean isPaused() {
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            return this.renderTask != null && this.renderTask.isPaused();
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            return this.separationTask != null && this.separationTask.isPaused();
        } else {
            return this.normalTask != null && this.normalTask.isPaused();
        }
    }

    /**
     * Returns true when no normal task exists, so a manager after release, or one that never
     * started a normal task, counts as idle.
     */
    public boolean isNormalTaskIdle() {
        return this.normalTask == null || this.normalTask.isIdle();
    }

    /**
     * Returns null rather than an empty string when the current kind has no task; getCacheKey
     * instead falls back to an empty string.
     */
    public String getTaskUrl() {
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            return this.renderTask != null ? this.renderTask.getTaskUrl() : null;
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            return this.separationTask != null ? this.separationTask.getTaskUrl() : null;
        } else {
            return this.normalTask != null ? this.normalTask.getTaskUrl() : null;
        }
    }

    /**
     * Returns a value only while the separation kind is current and its task exists; in every
     * other case it returns null.
     */
    public String getSeparationPath() {
        return StringUtils.bothEmptyOrEqual("separation_task", this.taskType) && this.separationTask != null ? this.separationTask.getSeparationPath() : null;
    }

    /**
     * Gives the separation task's URL, the same value getTaskUrl returns while that kind is
     * current.
     */
    public String getSeparationUrl() {
        return StringUtils.bothEmptyOrEqual("separation_task", this.taskType) && this.separationTask != null ? this.separationTask.getTaskUrl() : null;
    }

    public String getCacheKey() {
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            return this.renderTask != null ? this.renderTask.getCacheKey() : "";
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            return this.separationTask != null ? this.separationTask.getCacheKey() : "";
        } else {
            return this.normalTask != null ? this.normalTask.getCacheKey() : "";
        }
    }

    /**
     * Returns 0 when the current kind has no task.
     */
    public int getCacheState() {
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            if (this.renderTask != null) {
                return this.renderTask.getCacheState();
            }
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            if (this.separationTask != null) {
                return this.separationTask.getCacheState();
            }
        } else if (this.normalTask != null) {
            return this.normalTask.getCacheState();
        }

        return 0;
    }

    public int getCachePosition() {
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            return this.renderTask != null ? this.renderTask.getCachePosition() : 0;
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            return this.separationTask != null ? this.separationTask.getCachePosition() : 0;
        } else {
            return this.normalTask != null ? this.normalTask.getCachePosition() : 0;
        }
    }

    /**
     * This getter and the byte and time getters below each return 0 when the current kind has no
     * task.
     */
    public long getFileSize() {
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            return this.renderTask != null ? this.renderTask.getFileSize() : 0L;
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            return this.separationTask != null ? this.separationTask.getFileSize() : 0L;
        } else {
            return this.normalTask != null ? this.normalTask.getFileSize() : 0L;
        }
    }

    public long getDownloadedBytes() {
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            return this.renderTask != null ? this.renderTask.getDownloadedBytes() : 0L;
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            return this.separationTask != null ? this.separationTask.getDownloadedBytes() : 0L;
        } else {
            return this.normalTask != null ? this.normalTask.getDownloadedBytes() : 0L;
        }
    }

    public long getCacheDuration() {
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            return this.renderTask != null ? this.renderTask.getCacheDuration() : 0L;
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            return this.separationTask != null ? this.separationTask.getCacheDuration() : 0L;
        } else {
            return this.normalTask != null ? this.normalTask.getCacheDuration() : 0L;
        }
    }

    public long getCacheTime() {
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            return this.renderTask != null ? this.renderTask.getCacheTime() : 0L;
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            return this.separationTask != null ? this.separationTask.getCacheTime() : 0L;
        } else {
            return this.normalTask != null ? this.normalTask.getCacheTime() : 0L;
        }
    }

    /**
     * Acts on the normal task only, like deleteCache and getProgress.
     */
    public void flushCache() {
        if (this.normalTask != null) {
            this.normalTask.flushCache();
        }

    }

    /**
     * Returns an empty string when no normal task exists.
     */
    public String getNormalTaskStatus() {
        return this.normalTask != null ? this.normalTask.getTaskStatus() : "";
    }

    /**
     * Each branch logs the value together with the task's class name; 0 is returned when the
     * current kind has no task.
     */
    public int getCachePlayType() {
        int playCacheType;
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            if (this.renderTask != null) {
                playCacheType = this.renderTask.getCachePlayType();
                AppLogger.info("DownLoadTaskMgr", "RenderDownloadTask getCachePlayType: " + playCacheType);
                return playCacheType;
            }
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            if (this.separationTask != null) {
                playCacheType = this.separationTask.getCachePlayType();
                AppLogger.info("DownLoadTaskMgr", "SeparationDownloadTask getCachePlayType: " + playCacheType);
                return playCacheType;
            }
        } else if (this.normalTask != null) {
            playCacheType = this.normalTask.getCachePlayType();
            AppLogger.info("DownLoadTaskMgr", "DownloadTask getCachePlayType: " + playCacheType);
            return playCacheType;
        }

        AppLogger.info("DownLoadTaskMgr", "playCacheType");
        return 0;
    }

    /**
     * Reflects only the last kind chosen by startDownLoad, and stays the same after release has
     * cleared the task.
     */
    public boolean isSeparationTask() {
        return StringUtils.bothEmptyOrEqual("separation_task", this.taskType);
    }

    public boolean isRenderTask() {
        return StringUtils.bothEmptyOrEqual("render_task", this.taskType);
    }

    public String getPlaySource() {
        // Starts empty, so a missing task yields an empty source, which is still logged.
        String playSource = "";
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            if (this.renderTask != null) {
                playSource = this.renderTask.getPlaySource();
            }
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            if (this.separationTask != null) {
                playSource = this.separationTask.getPlaySource();
            }
        } else if (this.normalTask != null) {
            playSource = this.normalTask.getPlaySource();
        }

        AppLogger.info("DownLoadTaskMgr", "getPlaySource: " + playSource);
        return playSource;
    }

    /**
     * The task of the current kind (render, separation or normal), or null.
     */
    private DownloadTask currentTask() {
        // Render and separation tasks are returned as DownloadTask, so the accessors below reach
        // them through the base type's methods.
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            return this.renderTask;
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            return this.separationTask;
        }
        return this.normalTask;
    }

    public boolean isInErrorState() {
        DownloadTask task = currentTask();
        return task != null && task.isInErrorState();
    }

    public int getTotalLength() {
        DownloadTask task = currentTask();
        return task != null ? task.getTotalLength() : 0;
    }

    public long getBufferedSize() {
        DownloadTask task = currentTask();
        // Maps to the task's downloaded length, which is read through a different method from the
        // one getDownloadedBytes calls.
        return task != null ? task.getDownloadedLength() : 0L;
    }

    public boolean isDownloadFromBreakPoint() {
        DownloadTask task = currentTask();
        return task != null && task.isDownloadFromBreakPoint();
    }

    public boolean isDownloadComplete() {
        DownloadTask task = currentTask();
        // Unlike the other getters here, this treats a missing task as complete and returns true.
        return task == null || task.isDownloadComplete();
    }

    public boolean isLocalStream() {
        DownloadTask task = currentTask();
        return task != null && task.isLocalOrStream();
    }

    /**
     * An idle task (player not active) lets its cache wait end early.
     */
    public void setIdle(boolean idle) {
        // Passing false does nothing; only entering idle ends the wait.
        if (idle) {
            cancelCacheSleep();
        }
    }

    /**
     * While seeking, a waiting task stops waiting for the old position.
     */
    public void setSeeking(boolean seeking) {
        // Leaving a seek (false) does nothing.
        if (seeking) {
            cancelCacheSleep();
        }
    }

    /**
     * Stops downloading (the cached part is kept).
     */
    public void pauseTask() {
        // Makes the same call as cancelTask, and the task fields are kept, so restartTask can
        // rebuild from them afterwards.
        cancelTask();
    }

    /**
     * Forwarded to the task of the current kind only.
     */
    public void notifyTask() {
        if (StringUtils.bothEmptyOrEqual("render_task", this.taskType)) {
            if (this.renderTask != null) {
                this.renderTask.notifyTask();
            }
        } else if (StringUtils.bothEmptyOrEqual("separation_task", this.taskType)) {
            if (this.separationTask != null) {
                this.separationTask.notifyTask();
            }
        } else if (this.normalTask != null) {
            this.normalTask.notifyTask();
        }
    }

    /**
     * Worker thread for the shared pool, named "Player download-thread-N" with N supplied by the
     * factory.
     */
    private static class DownloadThread extends Thread {
        public DownloadThread(Runnable runnable, int channelId) {
            super(runnable);
            this.setName("Player download-thread-" + channelId);
        }

        @Override
        public void run() {
            // Runs on the worker itself, because the one-argument setThreadPriority applies to the
            // calling thread; 0 is Android's default thread priority.
            Process.setThreadPriority(0);
            super.run();
        }
    }

    private static class DownLoadThreadFactory implements ThreadFactory {
        /**
         * Counter for thread names. The first three threads are numbered 0, 1 and 2, and a thread
         * that replaces one that timed out gets the next number instead of reusing an old one.
         */
        private int nextId;

        private DownLoadThreadFactory() {
            this.nextId = 0;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            DownloadThread downLoadThread = new DownloadThread(runnable, this.nextId);
            ++this.nextId;
            return downLoadThread;
        }
    }
}
