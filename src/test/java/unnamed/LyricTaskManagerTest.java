/*
 * Writes "Singer-Title.lrc" into Music/Musiclrc under the app's files folder, then requests the
 * lyric by id "9", title and singer. It pumps the main looper until the callback reports success.
 * The song handed back must carry the requested id, and the lyric must hold the file's one timed
 * line.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.android.mediacenter.data.bean.SongBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A lyric asked for by song id, title and singer is found in the lyric folder under "singer-title".
 */
@RunWith(RobolectricTestRunner.class)
public class LyricTaskManagerTest {
    @Test
    public void lyricNamedAfterSingerAndTitleIsLoaded() throws Exception {
        // mkdirs returns false when the folder already exists, so the test needs a files folder
        // without it.
        File dir = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "Music/Musiclrc");
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "Singer-Title.lrc").toPath(),
                "[ti:Title]\n[00:01.00]only line\n".getBytes(StandardCharsets.UTF_8));
        AtomicReference<LyricSource> found = new AtomicReference<>();
        AtomicReference<SongBean> forSong = new AtomicReference<>();

        // The callback may come from another thread, hence the atomic holders; a call with success
        // false stores nothing, and the wait below then runs to its end.
        new LyricTaskManager().requestLyric("9", "Title", "Singer", (success, lyric, song, cancelled) -> {
            if (success) {
                forSong.set(song);
                found.set(lyric);
            }
        });
        // Up to 3000 rounds of idling the main looper plus a 10 ms sleep, about 30 s in all,
        // ending as soon as a lyric arrives.
        for (int i = 0; i < 3000 && found.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // If no lyric arrived, forSong.get() is null and this line fails with a
        // NullPointerException rather than an assertion message.
        assertEquals("9", forSong.get().getContentID());
        // [00:01.00] is keyed as 1000 ms in the map from getLines.
        assertEquals("only line", ((LyricParser) found.get()).getLines().get(1000));
    }
}
