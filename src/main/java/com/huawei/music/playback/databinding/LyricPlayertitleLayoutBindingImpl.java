/*
 * Shows the song name and singer name from SongTitleViewData in the title and subtitle views.
 * Setting the data, a change in either of its LiveData values, or invalidateAll each sets a dirty
 * bit. executeBindings re-reads the singer name when bit 0x1, 0x2 or 0x10 is set, and the song
 * name when bit 0x1, 0x8 or 0x10 is set. Each time it re-registers the matching LiveData, so later
 * changes come back through onFieldChange. Player data is stored but sets no bit and feeds no
 * view.
 */
package com.huawei.music.playback.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;
import com.huawei.music.playback.R;
import com.huawei.music.playback.BindingIds;
import com.huawei.music.ui.player.main.mvvm.child.title.SongTitleViewModel;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import unnamed.TextViewUtils;

public class LyricPlayertitleLayoutBindingImpl extends LyricPlayertitleLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = 0xffffffffffffffffL;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // song_name_parent is found by its id and placed in slot 3, the slot the constructor
        // passes as songNameParent.
        sViewsWithIds.put(R.id.song_name_parent, 3);
    }

    public LyricPlayertitleLayoutBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        // Four slots: 0 the parent FrameLayout, 1 the title, 2 the subtitle, 3 the song-name
        // container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LyricPlayertitleLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Four local fields match the registration slots 0 to 3 used by updateRegistration and
        // updateLiveDataRegistration and dispatched in onFieldChange.
        super(bindingComponent, root, 4, (android.widget.FrameLayout) bindings[0],
            (com.huawei.music.widget.customui.HwTextViewEx) bindings[1], (android.widget.RelativeLayout) bindings[3],
            (com.huawei.music.widget.customui.HwTextViewEx) bindings[2]);
        this.parentLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the invalidate bit; it is part of both masks in executeBindings, so both
            // views are refreshed.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is song-title data, 1 the singer-name LiveData, 2 player data, 3 the song-name
        // LiveData. Each handler sets its bit (0x1, 0x2, 0x4, 0x8) only for BindingIds.all and
        // returns whether it did.
        switch (localFieldId) {
            case 0:
                return onChangeSongTitleData((com.huawei.music.ui.player.main.mvvm.child.title.SongTitleViewModel.SongTitleViewData) object,
                    fieldId);
            case 1:
                return onChangeSubtitleText((com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString) object,
                    fieldId);
            case 2:
                return onChangePlayerData((com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode.PlayerViewData) object,
                    fieldId);
            case 3:
                return onChangeTitleText((com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString) object,
                    fieldId);
        }
        return false;
    }

    private boolean onChangeSubtitleText(SafeMutableLiveDataString SubtitleText, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSongTitleData(SongTitleViewModel.SongTitleViewData songTitleData, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlayerData(MediaPlayerViewMode.PlayerViewData playerData, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleText(SafeMutableLiveDataString TitleText, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSongTitleData(@Nullable SongTitleViewModel.SongTitleViewData songTitleData) {
        // Registering slot 0 before storing the object moves observation to the new data, so its
        // changes reach onChangeSongTitleData.
        updateRegistration(0, songTitleData);
        this.songTitleData = songTitleData;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.songTitleData);
        super.requestRebind();
    }

    @Override
    public void setPlayerData(@Nullable MediaPlayerViewMode.PlayerViewData playerData) {
        // Only stores the value: no bit, notification or rebind follows, and bit 0x4 is in neither
        // mask of executeBindings.
        this.playerData = playerData;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.songTitleData == variableId) {
            setSongTitleData((SongTitleViewModel.SongTitleViewData) variable);
        } else if (BindingIds.playerData == variableId) {
            setPlayerData((MediaPlayerViewMode.PlayerViewData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        SongTitleViewModel.SongTitleViewData songTitleData = this.songTitleData;

        com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString songTitleGetSingerName = null;
        java.lang.String songTitleGetSingerNameMDispatchToObservers = null;
        com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString songTitleGetSongName = null;
        java.lang.String songTitleGetSongNameMDispatchToObservers = null;

        // 0x1b joins 0x10, 0x8, 0x2 and 0x1. Example: a singer-name change sets 0x2, which passes
        // 0x13 but not 0x19, so only the subtitle is recomputed.
        if ((dirtyFlags & 0x1bL) != 0) {

            if ((dirtyFlags & 0x13L) != 0) {
                if (songTitleData != null) {
                    songTitleGetSingerName = songTitleData.getSingerName();
                }
                // Called even with null, so the previous singer-name LiveData stops being observed
                // once the data or its LiveData is gone.
                updateLiveDataRegistration(1, songTitleGetSingerName);

                if (songTitleGetSingerName != null) {
                    songTitleGetSingerNameMDispatchToObservers = songTitleGetSingerName.getSafeValue();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (songTitleData != null) {
                    songTitleGetSongName = songTitleData.getSongName();
                }
                updateLiveDataRegistration(3, songTitleGetSongName);

                if (songTitleGetSongName != null) {
                    songTitleGetSongNameMDispatchToObservers = songTitleGetSongName.getSafeValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x13L) != 0) {
            // Content description needs API level 4 or later; it is set to the same string as the
            // text.
            if (getBuildSdkInt() >= 4) {
                this.subtitleText.setContentDescription(songTitleGetSingerNameMDispatchToObservers);
            }

            // subtitleText receives the singer name and titleText the song name. A null value is
            // still passed, so missing data reaches both views as null.
            TextViewUtils.setTextIfChanged(this.subtitleText, songTitleGetSingerNameMDispatchToObservers);
        }
        // 0x19 covers 0x10, 0x8 and 0x1: invalidation, a song-name LiveData change, or new
        // song-title data.
        if ((dirtyFlags & 0x19L) != 0) {
            if (getBuildSdkInt() >= 4) {
                this.titleText.setContentDescription(songTitleGetSongNameMDispatchToObservers);
            }

            TextViewUtils.setTextIfChanged(this.titleText, songTitleGetSongNameMDispatchToObservers);
        }
    }

}
