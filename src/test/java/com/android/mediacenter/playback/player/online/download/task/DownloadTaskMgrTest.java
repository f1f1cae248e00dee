/*
 * Runs the player's download task against a local HTTP server and checks that the full body lands
 * both in the song file and in the online song cache. A RecordingCallback passed to startDownLoad
 * stores the file path and releases a latch when the task finishes. The test thread waits on that
 * latch before it compares bytes. The server serves 5000 known bytes, and the test reads the cache
 * back by content id, quality and the type string "song_normal".
 */
package com.android.mediacenter.playback.player.online.download.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.playback.db.OnlineSongCacheManager;
import com.huawei.music.playback.db.OnlineSongCachePair;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.CacheCallback;
import unnamed.PlaySession;

/**
 * An online song is fetched over HTTP by the player's download task into its song file and cache.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskMgrTest {
    @Test
    public void onlineSongIsDownloadedAndCached() throws Exception {
        // free space the download checks for (none is known to Robolectric otherwise)
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // Each byte takes its index cast to byte (0..127, then -128 and so on), so a truncated or
        // reordered copy fails the array comparisons.
        byte[] audio = new byte[5000];
        for (int i = 0; i < audio.length; i++) {
            audio[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, and the real port is read back when building
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/song.mp3", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "audio/mpeg");
            // Sends status 200 with a fixed length of 5000, which the manager's total length is
            // later checked against.
            exchange.sendResponseHeaders(200, audio.length);
            // Closing the response body ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(audio);
            }
        });
        server.start();
        try {
            SongBean song = new SongBean();
            // The content id "4711" is the key the cache pair is looked up by at the end.
            song.setContentID("4711");
            PlaySession session = new PlaySession();
            session.setSongBean(song);
            // Quality 1 must match the quality passed to getCachePair.
            session.setQuality(1);
            session.setFileSize("online_4711");
            session.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/song.mp3");
            RecordingCallback callback = new RecordingCallback();

            DownloadTaskMgr manager = new DownloadTaskMgr();
            manager.startDownLoad(callback, new Handler(Looper.getMainLooper()), session);

            // The latch is counted down in onTaskFinished; await returns false after 20 seconds,
            // which fails the test instead of hanging it.
            assertTrue(callback.finished.await(20, TimeUnit.SECONDS));
            assertTrue(manager.isDownloadComplete());
            assertEquals(audio.length, manager.getTotalLength());
            // The file path comes from onFilePathReady, so this also checks that the callback
            // reported where the song was written.
            assertArrayEquals(audio, Files.readAllBytes(new File(callback.filePath).toPath()));
            // Looks up the cache entry by content id "4711", quality 1 and "song_normal". A null
            // result means the download was not cached.
            OnlineSongCachePair pair = OnlineSongCacheManager.getInstance().getCachePair("4711", 1, "song_normal");
            assertNotNull(pair);
            assertArrayEquals(audio, Files.readAllBytes(new File(pair.getFilePath()).toPath()));
        } finally {
            // Stops the server even when an assertion fails; a delay of 0 does not wait for open
            // exchanges.
            server.stop(0);
        }
    }

    /**
     * Records only completion and the file path. Every other notification is ignored, getDuration
     * and getPosition return zero, and startPlay reports success.
     */
    private static class RecordingCallback implements CacheCallback {
        /**
         * A count of one: the first finish report releases the waiting test.
         */
        final CountDownLatch finished = new CountDownLatch(1);
        /**
         * Volatile, so the test thread sees a path written by another thread once the latch is
         * released.
         */
        volatile String filePath;

        @Override
        public void onTaskFinished(boolean isPreFile, boolean downloadComplete, boolean isForce, boolean keepPlaying) {
            finished.countDown();
        }

        @Override
        public void onTotalLength(int totalLength) {
        }

        @Override
        public void onProgress(float percent) {
        }

        @Override
        public void onError(int errCode, int keyCode, boolean isOnlineSource, int quality, boolean isPlayByQualityChange) {
        }

        @Override
        public void onPlayableLength(int playableLength, boolean isPreFile) {
        }

        @Override
        public void onFilePathReady(String path, boolean isPreFile) {
            filePath = path;
        }

        @Override
        public Object getDataSource(String path) {
            // Hands the path back unchanged as the data source.
            return path;
        }

        @Override
        public long getDuration() {
            return 0L;
        }

        @Override
        public long getPosition() {
            return 0L;
        }

        @Override
        public boolean startPlay(boolean isPreFile, boolean isRetryAllowed, boolean skipRetry, boolean isReOpen) {
            return true;
        }
    }
}
