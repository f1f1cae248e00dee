/*
 * Checks that a SongBean crosses the IBufferedOneShotPlayback binder intact and that SongBean.copy
 * does not share its extra info. The first test wraps a recording stub in an anonymous Binder
 * whose onTransact forwards to the stub. That Binder has no local interface attached, so
 * asInterface returns the proxy. play() then writes the song into a Parcel and transacts, and the
 * stub reads a new SongBean into the received field.
 */
package com.android.mediacenter.data.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.mediacenter.data.serverbean.QualityInfo;
import com.android.mediacenter.localmusic.IBufferedOneShotPlayback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * A SongBean sent through the one-shot playback binder (proxy -> transact -> stub) arrives whole.
 */
@RunWith(RobolectricTestRunner.class)
public class SongBeanParcelTest {
    /**
     * Set by RecordingStub.play on the stub side; it stays null if the transaction never reaches
     * play.
     */
    private SongBean received;

    @Test
    public void songSurvivesThePlaybackBinder() throws RemoteException {
        IBufferedOneShotPlayback.BufferedPlaybackStub stub = new RecordingStub();
        // A binder that is not local, so asInterface hands out the marshalling proxy.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.onTransact(code, data, reply, flags);
            }
        };
        SongBean song = new SongBean();
        song.setId("42");
        song.setContentID("42");
        song.setTitle("Song");
        song.setSinger("Singer");
        song.setAlbum("Album");
        song.setFilesUrl("/sdcard/Music/song.mp3");
        song.setDuration(215000);
        // With the online flag at 0, the received song must report isLocalSong.
        song.setIsOnLine(0);
        song.setHide(true);
        song.setTrack(7);
        song.setHasCache(true);
        song.setPlayPositon(1234L);
        song.setBakFileUrls(new String[] {"u1", "u2"});
        QualityInfo quality = new QualityInfo();
        quality.setQuality("2");
        quality.setDownload("3");
        // isPayThree is checked on the far side after the trip, so this file info has to survive
        // the parcel.
        song.getSongExInfo().setFileInfos(Collections.singletonList(quality));
        song.getReportBean().with("from", "test");

        // Proxy, Parcel and onTransact all run on the calling thread, so received is already set
        // when play returns.
        IBufferedOneShotPlayback.BufferedPlaybackStub.asInterface(remote).play(song);

        assertNotNull(received);
        assertEquals("42", received.getId());
        // The value given to setTitle on the sender is read back through getName.
        assertEquals("Song", received.getName());
        assertEquals("Singer", received.getSinger());
        assertEquals("Album", received.getAlbum());
        assertEquals("/sdcard/Music/song.mp3", received.getFilesUrl());
        assertEquals(215000, received.getDuration());
        assertTrue(received.isLocalSong());
        assertTrue(received.isHide());
        // getTrack returns a boxed Integer, so the expected value is boxed as well and compared by
        // equals.
        assertEquals(Integer.valueOf(7), received.getTrack());
        assertTrue(received.isHasCache());
        assertEquals(1234L, received.getPlayPositon());
        assertArrayEquals(new String[] {"u1", "u2"}, received.getBakFileUrls());
        assertTrue(received.isPayThree());
        assertEquals("test", received.getReportBean().getReportValue("from"));
    }

    @Test
    public void copyTakesPlayingFieldsAndOwnsItsExInfo() {
        SongBean song = new SongBean();
        song.setContentID("9");
        song.setHasCache(true);
        song.setPlayingLocalPath("/cache/9.mp3");
        song.getSongExInfo().setLyricAddress("hmrc", "lrc");

        SongBean copy = SongBean.copy(song);
        // The copy's lyric address changes after copying; the original still reading "lrc" shows
        // that the two do not share one SongExInfo.
        copy.getSongExInfo().setLyricAddres("other");

        assertEquals("9", copy.getContentID());
        assertTrue(copy.isHasCache());
        assertEquals("/cache/9.mp3", copy.getPlayingLocalPath());
        assertEquals("hmrc", copy.getSongExInfo().getLyricAddress(true));
        assertEquals("lrc", song.getSongExInfo().getLyricAddress(false));
    }

    /**
     * Only play records anything; the other methods return fixed values, because the test calls
     * play alone.
     */
    private class RecordingStub extends IBufferedOneShotPlayback.BufferedPlaybackStub {
        @Override
        public void play(SongBean songBean) {
            received = songBean;
        }

        @Override
        public void stop() {
        }

        @Override
        public long getDuration() {
            return 0;
        }

        @Override
        public long getPosition() {
            return 0;
        }

        @Override
        public boolean isPlaying() {
            return false;
        }

        @Override
        public boolean isPrepared() {
            return false;
        }

        @Override
        public String getCurrentPath() {
            return null;
        }

        @Override
        public void releasePlayer() {
        }
    }
}
