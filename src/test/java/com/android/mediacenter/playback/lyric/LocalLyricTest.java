package com.android.mediacenter.playback.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.mediacenter.data.bean.SongBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LocalLyricLogic;
import unnamed.LyricFinder;
import unnamed.LyricParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Lyrics of a playing song: the .lrc file beside the song file is found and parsed into timed lines.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalLyricTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SongBean songIn(File dir, String name) throws Exception {
        File audio = new File(dir, name + ".mp3");
        Files.write(audio.toPath(), new byte[] {0, 1, 2});
        SongBean song = new SongBean();
        song.setId("7");
        song.setContentID("7");
        song.setSongName(name);
        song.setFilesUrl(audio.getPath());
        return song;
    }

    @Test
    public void lyricBesideTheSongIsFoundAndParsed() throws Exception {
        File dir = folder.newFolder("music");
        SongBean song = songIn(dir, "song");
        Files.write(new File(dir, "song.lrc").toPath(),
                "[ti:Song]\n[00:01.00]first line\n[00:02.50]second line\n".getBytes(StandardCharsets.UTF_8));

        // the loader the lyric tasks use; off the main thread it loads at once
        LocalLyricLogic logic = new LocalLyricLogic(false);
        AtomicReference<LyricParser> result = new AtomicReference<>();
        AtomicReference<Boolean> ok = new AtomicReference<>();
        logic.setLyricCallback((success, parser, s) -> {
            ok.set(success);
            result.set(parser);
        });
        Thread worker = new Thread(() -> logic.requestLyric(song));
        worker.start();
        worker.join(10000);

        assertEquals(Boolean.TRUE, ok.get());
        LyricParser lyric = result.get();
        assertNotNull(lyric);
        assertTrue(lyric.hasTimeTags());
        Map<Integer, String> lines = lyric.getLines();
        assertTrue(lines.toString(), lines.containsValue("first line"));
        assertTrue(lines.toString(), lines.containsValue("second line"));
        assertEquals("first line", lines.get(1000));
        assertEquals("second line", lines.get(2500));
    }

    @Test
    public void songWithoutLyricFileHasNone() throws Exception {
        File dir = folder.newFolder("plain");
        SongBean song = songIn(dir, "alone");
        assertNull(LyricFinder.findLyric(song, true));
    }
}
