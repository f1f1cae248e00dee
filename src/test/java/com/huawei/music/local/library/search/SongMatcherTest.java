/*
 * Tests SongMatcher directly on a SongBeanItem wrapping a SongBean with title, singer and album
 * set. matchSong and matchAlbum return a result whose getType is checked, or null when nothing
 * matches. The cases cover pinyin keywords, Chinese keywords, mixed keywords and letter case.
 */
package com.huawei.music.local.library.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.mediacenter.data.bean.SongBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SongBeanItem;
import unnamed.SongItem;

/**
 * The matching rules of local search: names and their pinyin, case, and Chinese keywords.
 */
@RunWith(RobolectricTestRunner.class)
public class SongMatcherTest {
    private static SongItem song(String title, String singer, String album) {
        SongBean bean = new SongBean();
        bean.setTitle(title);
        bean.setSinger(singer);
        bean.setAlbum(album);
        return new SongBeanItem(bean);
    }

    @Test
    public void pinyinMatchesOnlyLatinKeywords() {
        SongItem song = song("晴天", "周杰伦", "叶惠美");
        // A Latin pinyin prefix and a Chinese prefix of the same singer give the same type 100.
        assertEquals(100, SongMatcher.matchSong(song, "zhoujie").getType());
        assertEquals(100, SongMatcher.matchSong(song, "周杰").getType());
        // Upper-case pinyin still matches the album, with type 200.
        assertEquals(200, SongMatcher.matchAlbum(song, "YEHUI").getType());
        // a keyword holding Chinese characters is not compared with the pinyin
        assertNull(SongMatcher.matchSong(song, "周zhou"));
    }

    @Test
    public void namesMatchIgnoringCase() {
        SongItem song = song("Blue Sky", "Anna Bell", "Summer Hits");
        assertEquals(200, SongMatcher.matchAlbum(song, "summer").getType());
        assertNull(SongMatcher.matchAlbum(song, "winter"));
        // A word from inside the title gives matchSong no result for this song.
        assertNull(SongMatcher.matchSong(song, "sky"));
    }
}
