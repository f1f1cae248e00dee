/*
 * Immutable holder pairing a SongBean with its folder's path, name and folderNamePy. All four
 * fields are final, set only by the constructor without null checks, so the getters return exactly
 * what was passed.
 */
package com.huawei.music.localaudiomanager.db;

import com.android.mediacenter.data.bean.SongBean;

/**
 * One song of audio_info with the folder it lies in, as the folder lists group them.
 */
public class SongEntry {
    private final SongBean song;

    private final String folderPath;

    private final String folderName;

    private final String folderNamePy;

    public SongEntry(SongBean song, String folderPath, String folderName, String folderNamePy) {
        this.song = song;
        this.folderPath = folderPath;
        this.folderName = folderName;
        this.folderNamePy = folderNamePy;
    }

    public SongBean getSong() {
        return song;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderNamePy() {
        return folderNamePy;
    }
}
