package com.huawei.music.local.library.fragment;

import static com.huawei.music.local.library.fragment.LibraryScreen.await;
import static com.huawei.music.local.library.fragment.LibraryScreen.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.huawei.music.local.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The main screen's Folders tab: the header's select button checks every folder and shows
 * the bottom menu; a tap on a row unchecks it, and delete removes the checked folder's songs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LocalFoldersTabTest extends FoldersTabScreen {
    @Test
    public void headerSelectsFoldersAndDeleteRemovesTheChecked() throws Exception {
        assertFalse(row("Rock").checkBox.isShown());
        tap(tab.findViewById(R.id.uiplus_select_songs));
        await(() -> row("Rock").checkBox.isShown() && row("Rock").checkBox.isChecked() && row("Jazz").checkBox.isChecked());
        tap(row("Rock").getRoot());
        await(() -> !row("Rock").checkBox.isChecked());

        tap(tab.findViewById(R.id.menu_delete));
        await(() -> LibraryScreen.dialog(activity) != null);
        tap(LibraryScreen.dialog(activity).getDialog().findViewById(R.id.button_positive));
        await(() -> rows().size() == 1);
        assertFalse(row("Rock").checkBox.isShown());
        assertFalse(new File(dir, "Jazz/Night.wav").exists());
        assertTrue(new File(dir, "Rock/Storm.wav").exists());
    }
}
