package com.huawei.music.local.library.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.localaudiomanager.AudioFiles;
import com.huawei.music.localaudiomanager.LibraryFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        File dir = AudioFiles.mediaDir(tmp.newFolder("Music"));
        AudioFiles.mp3(dir, "a", "Blue Sky", "Anna Bell", "Summer Hits", 90);
        AudioFiles.mp3(dir, "b", "Rain Song", "Anna Bell", "Summer Hits", 90);
        AudioFiles.mp3(dir, "c", "晴天", "周杰伦", "叶惠美", 90);
        new LibraryFixture().sync();
    }

    private static List<String> search(String keyword) {
        List<String> found = new ArrayList<>();
        for (ItemBean item : LocalSearchHelper.getInstance().searchSongs(keyword).blockingGet()) {
            found.add(item.getTitle());
        }
        return found;
    }

    @Test
    public void findsSongsByNameArtistAndAlbum() {
        assertTrue(search("blue").contains("Blue Sky"));
        // one artist result for both of her songs, and one album result
        assertEquals(1, Collections.frequency(search("anna"), "Anna Bell"));
        assertEquals(1, Collections.frequency(search("SUMMER"), "Summer Hits"));
        assertFalse(search("blue").contains("Rain Song"));
    }

    @Test
    public void findsChineseNamesByPinyinButNotPinyinByHanzi() {
        assertTrue(search("zhoujielun").contains("周杰伦"));
        assertTrue(search("qingtian").contains("晴天"));
        assertTrue(search("周").contains("周杰伦"));
        // a keyword with Chinese characters is only matched against the names themselves
        assertTrue(search("周x").isEmpty());
    }
}
