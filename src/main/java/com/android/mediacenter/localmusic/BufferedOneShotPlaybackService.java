/*
 * Runs a bound service that plays one buffered source through a MusicPlayer and exposes it to
 * clients through ServiceBinder, the Binder stub of IBufferedOneShotPlayback. Each binder call
 * looks up the service through a weak reference and forwards to a service method. That method goes
 * through getPlayer, so the player is created on first use. Unbinding stops playback and stops the
 * service, and destruction destroys the player.
 */
package com.android.mediacenter.localmusic;

import android.content.Intent;
import android.os.IBinder;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.secure.android.common.activity.SafeService;

import java.lang.ref.WeakReference;

public class BufferedOneShotPlaybackService extends SafeService {
    private static final String TAG = "BufferedOneShotPlaybackService";

    /**
     * Created together with the service and returned on every bind, so all clients share one
     * binder and one player.
     */
    private final IBinder mBinder = new ServiceBinder(this);

    private MusicPlayer mPlayer = null;

    /**
     * Holds the latest start id from onStartCommand, which onUnbind later passes to stopSelf.
     */
    private int mId;

    private void releasePlayer() {
        getPlayer().release();
    }

    /**
     * Creates the player lazily, so every method above gets a non-null instance; nothing here sets
     * the field back to null, so the same player is reused even after release.
     */
    private MusicPlayer getPlayer() {
        if (mPlayer == null) {
            mPlayer = new MusicPlayer();
        }

        return mPlayer;
    }

    public void stopPlayback() {
        getPlayer().stop();
    }

    /**
     * Returns the result of the player's load; the binder's play call discards it.
     */
    public boolean loadSource(Object source) {
        return getPlayer().load(source);
    }

    public boolean isPlaying() {
        return getPlayer().isPlaying();
    }

    public boolean isPrepared() {
        return getPlayer().isPrepared();
    }

    public String getCurrentPath() {
        return getPlayer().getCurrentPath();
    }

    public long getDuration() {
        return getPlayer().duration();
    }

    public long getPosition() {
        return getPlayer().position();
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLogger.debug(TAG, "onBind");
        return mBinder;
    }

    @Override
    public void onDestroy() {
        AppLogger.info(TAG, "buffer service onDestroy");
        getPlayer().destroy();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.debug(TAG, "onStartCommand");
        mId = startId;
        // START_STICKY asks the system to recreate the service if its process is killed while the
        // service is started.
        return START_STICKY;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        AppLogger.debug(TAG, "onUnbind");
        getPlayer().stop();
        // Stops the player before stopSelf, so playback ends once the system reports that all
        // clients have unbound.
        stopSelf(mId);
        // Returning true makes the system call onRebind instead of onBind when a client binds
        // again.
        return true;
    }

    /**
     * 绑定服务的Binder实现，持有服务的弱引用
     */
    public static class ServiceBinder extends IBufferedOneShotPlayback.BufferedPlaybackStub {
        /**
         * Weak so that a binder still held by a client does not keep a destroyed service in
         * memory.
         */
        private WeakReference<BufferedOneShotPlaybackService> serviceRef;

        public ServiceBinder(BufferedOneShotPlaybackService mediaPlaybackService) {
            serviceRef = new WeakReference<BufferedOneShotPlaybackService>(mediaPlaybackService);
        }

        private BufferedOneShotPlaybackService getService() {
            // Returns null once the service has been collected; every method below checks for that
            // before forwarding.
            return this.serviceRef != null ? this.serviceRef.get() : null;
        }

        /**
         * stop releases the player, while releasePlayer below only stops playback.
         */
        @Override
        public void stop() {
            BufferedOneShotPlaybackService service = getService();
            if (service != null) {
                service.releasePlayer();
            }
        }

        @Override
        public void play(SongBean songBean) {
            BufferedOneShotPlaybackService service = getService();

            if (service != null) {
                service.loadSource(songBean);
            }
        }

        @Override
        public long getDuration() {
            BufferedOneShotPlaybackService service = getService();
            // -1 reaches the caller when the service is gone; getPosition uses the same fallback.
            long result = -1L;

            if (service != null) {
                result = service.getDuration();
            }

            return result;
        }

        @Override
        public long getPosition() {
            BufferedOneShotPlaybackService service = getService();
            long result = -1L;

            if (service != null) {
                result = service.getPosition();
            }

            return result;
        }

        @Override
        public boolean isPlaying() {
            BufferedOneShotPlaybackService service = getService();
            boolean result = false;

            if (service != null) {
                result = service.isPlaying();
            }

            return result;
        }

        @Override
        public boolean isPrepared() {
            BufferedOneShotPlaybackService service = getService();
            boolean result = false;

            if (service != null) {
                result = service.isPrepared();
            }

            return result;
        }

        @Override
        public String getCurrentPath() {
            BufferedOneShotPlaybackService service = getService();
            String result = "";

            if (service != null) {
                result = service.getCurrentPath();
            }

            return result;
        }

        @Override
        public void releasePlayer() {
            BufferedOneShotPlaybackService service = getService();
            if (service != null) {
                service.stopPlayback();
            }
        }
    }
}
