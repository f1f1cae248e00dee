/*
 * Opens the search screen through the router after syncing three MP3s: two Latin titles that share
 * artist and album, and one with Chinese names. The type helper sets the search box text and
 * alternates short sleeps with 50 ms of main-looper time, so a delayed search can run and post its
 * results. It then reads the title view of each attached result row. The test checks matching by
 * title, artist, album, case and pinyin, then the no-result message and its hiding once a later
 * keyword matches. opaque walks up the parents for an opaque background.
 */
package com.huawei.music.local.library.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.music.base.activity.MiniPlayerActivity;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.databinding.LocalSearchFragmentLayoutBinding;
import com.huawei.music.localaudiomanager.AudioFiles;
import com.huawei.music.localaudiomanager.LibraryFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.DefaultRoute;
import unnamed.Router;
import unnamed.Routes;

/**
 * The search screen, opened the way the main screen's search icon opens it: it is opaque, and typing a keyword lists
 * what matches.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set in the test before type is first called; type throws NullPointerException if it is still
     * null.
     */
    private LocalSearchFragmentLayoutBinding screen;

    /** Types the keyword into the search box and returns the titles of the rows shown. */
    private List<String> type(String keyword) throws InterruptedException {
        screen.etSearchInput.setText(keyword);
        // 20 rounds give 1 s of looper time and 0.5 s of real sleep.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        List<String> rows = new ArrayList<>();
        RecyclerView list = screen.listSearchResults;
        // A hidden list counts as no rows, so an empty result covers both a hidden list and a list
        // with no children.
        if (list.isShown()) {
            // Only the row views the RecyclerView has attached are read.
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
            }
        }
        return rows;
    }

    /** Whether a solid background lies behind view (on it or on a parent), so nothing beneath its window shows. */
    private static boolean opaque(View view) {
        // The walk stops at the first parent that is not a View, such as the window's root or
        // null.
        for (Object at = view; at instanceof View; at = ((View) at).getParent()) {
            Drawable background = ((View) at).getBackground();
            // A background counts only when getOpacity reports OPAQUE; translucent or unknown
            // opacity keeps the walk going.
            if (background != null && background.getOpacity() == PixelFormat.OPAQUE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void typedKeywordsListSongsArtistsAlbumsAndPinyinOrShowNoResult() throws Exception {
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        AudioFiles.mp3(dir, "a", "Blue Sky", "Anna Bell", "Summer Hits", 90);
        // Shares artist and album with the first song, so the blue keyword must match by title
        // alone.
        AudioFiles.mp3(dir, "b", "Rain Song", "Anna Bell", "Summer Hits", 90);
        // Chinese names, so Latin pinyin keywords can be checked against them.
        AudioFiles.mp3(dir, "c", "晴天", "周杰伦", "叶惠美", 90);
        new LibraryFixture().sync();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultRoute route = Routes.defaultCreator.create();
        route.getCommonParam().setPath("/library/fragment/download/serach");
        // The route carries a SearchArguments holding an empty string and -1.
        route.getCommonParam().setParam(new SearchArguments("", -1));
        Router.create(route).onContextReady(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        MiniPlayerActivity activity = Robolectric.buildActivity(MiniPlayerActivity.class, intent).setup().get();
        screen = DataBindingUtil.getBinding(activity.getSupportFragmentManager()
                .findFragmentByTag(LocalSearchFragment.class.getName()).getView());

        // Rain Song has the same artist and album as Blue Sky, so its absence shows blue matched
        // the title.
        List<String> rows = type("blue");
        assertTrue(opaque(screen.getRoot()));
        assertTrue(rows.toString(), rows.contains("Blue Sky") && !rows.contains("Rain Song"));
        // For artist and album results, the row's title view holds that name.
        assertTrue(type("anna").contains("Anna Bell"));
        assertTrue(type("SUMMER").contains("Summer Hits"));
        // Latin pinyin keywords find the Chinese title and artist.
        assertTrue(type("qingtian").contains("晴天"));
        assertTrue(type("zhoujielun").contains("周杰伦"));

        assertTrue(type("nothing like it").isEmpty());
        assertTrue(screen.tvMsg.isShown());
        assertEquals(screen.tvMsg.getContext().getString(R.string.search_no_matching_results),
                screen.tvMsg.getText().toString());
        // A matching keyword after a failed one lists rows again and hides the message.
        assertFalse(type("rain").isEmpty());
        assertFalse(screen.tvMsg.isShown());
    }
}
