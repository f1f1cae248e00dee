/*
 * Wraps one FolderInfo, copying its path, name, special flag and songs into fields when
 * constructed. The enabled flag is kept twice, as a plain boolean and in enabledData; setEnabled
 * writes both, so readers of either one see the same value.
 */
package com.huawei.music.local.library.setting.filter;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;

import java.util.ArrayList;
import java.util.List;

import unnamed.FolderInfo;
import unnamed.SafeLiveDataHolder;

/**
 * Filter folder information class
 */
public class FilterSettingsHolder implements SafeLiveDataHolder {
    private FolderInfo source;

    private String subtitle;

    private String title;

    private String summary;

    private boolean enabled;

    private List<SongBean> songs;

    private final SafeMutableLiveDataBoolean enabledData = new SafeMutableLiveDataBoolean();


    /**
     * A null info returns at once: every field stays null or false, getSongs returns null, and
     * enabledData is never set. Otherwise the subtitle and the summary both take the path, and the
     * songs go into a new list, so adding to or removing from this holder's list leaves the
     * FolderInfo's own list alone.
     */
    public FilterSettingsHolder(FolderInfo info) {
        if (info == null) {
            return;
        }

        this.source = info;
        this.subtitle = info.getPath();
        this.title = info.getName();
        this.summary = info.getPath();
        this.enabled = info.isSpecial();
        enabledData.setValue(this.enabled);
        this.songs = new ArrayList<>();
        this.songs.addAll(info.getSongs());
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Both copies are updated here, so observers of getEnabledData are notified whenever isEnabled
     * changes.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        enabledData.setValue(enabled);
    }

    public List<SongBean> getSongs() {
        return songs;
    }

    public SafeMutableLiveDataBoolean getEnabledData() {
        return enabledData;
    }

    public FolderInfo getSource() {
        return source;
    }

    @Override
    public SafeMutableLiveDataBoolean getBoolLiveData() {
        return null;
    }

    @Override
    public SafeMutableLiveDataInteger getIntLiveData() {
        return null;
    }
}
