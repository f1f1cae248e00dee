/*
 * Syncs one MP3 into the library and passes the stored SongBean as the song_bean extra to
 * SongInfoActivity. It checks the shown title, artist, album and path, then that tapping the
 * lyrics row starts SongLyricInfoActivity.
 */
package com.huawei.music.local.library.songinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.local.library.R;
import com.huawei.music.localaudiomanager.AudioFiles;
import com.huawei.music.ui.player.songinfo.SongLyricInfoActivity;
import com.huawei.music.localaudiomanager.LibraryFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SongInfoActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String text(SongInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSongsFields() throws Exception {
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        File file = AudioFiles.mp3(dir, "sky", "Blue Sky", "Anna Bell", "Summer Hits", 90);
        LibraryFixture fixture = new LibraryFixture();
        fixture.sync();
        // Taken from the library after the sync rather than built by hand, so the extra carries
        // the fields the sync stored.
        SongBean song = fixture.library.getDisplayableAudiosSync().get(0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongInfoActivity.class)
                .putExtra("song_bean", song);
        SongInfoActivity activity = Robolectric.buildActivity(SongInfoActivity.class, intent).setup().get();

        assertEquals("Blue Sky", text(activity, R.id.info_attrvalue_title_edit));
        assertEquals("Anna Bell", text(activity, R.id.info_attrvalue_artist_edit));
        assertEquals("Summer Hits", text(activity, R.id.info_attrvalue_album_edit));
        // Only the folder name is checked, since the temporary folder's absolute path differs from
        // run to run.
        assertTrue(text(activity, R.id.info_attrvalue_path).contains(file.getParentFile().getName()));

        // the lyrics row opens the song's lyric page
        View lyrics = activity.findViewById(R.id.info_lyric_layout);
        // The row must be visible and have content before it is tapped.
        assertTrue(lyrics.isShown() && ((ViewGroup) lyrics).getChildCount() > 0);
        lyrics.performClick();
        // Robolectric records the started activity instead of launching it, so its intent's
        // component can be checked.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SongLyricInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
