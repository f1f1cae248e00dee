/*
 * Binds the title and artist text views to a song title view data object. The view data is
 * observed in slot 0. During executeBindings, its getSingerName and getSongName LiveData are
 * observed in slots 2 and 3, and each change sets a dirty bit and schedules a rebind.
 * executeBindings takes and clears the bits under the lock, rereads only the LiveData whose bits
 * are set, and writes the values through TextViewUtils.setTextIfChanged. The bits are 0x1 view
 * data, 0x2 player view data, 0x4 singer name, 0x8 song name and 0x20 full invalidation.
 */
package com.huawei.music.playback.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;
import com.huawei.music.playback.R;
import com.huawei.music.playback.BindingIds;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.ui.player.main.mvvm.child.title.SongTitleViewModel;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.ui.view.TextViewGradient;

import unnamed.TextViewUtils;

public class PlayertitleSongnameLayoutBindingImpl extends PlayertitleSongnameLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the song title layout, at index 3, is found through this id map.
        sViewsWithIds.put(R.id.song_title_layout, 3);
    }

    // 标志位
    private long mDirtyFlags = -1L;

    public PlayertitleSongnameLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four is the bindings array size: 0 is the root frame, 1 the artist view, 2 the title
        // view and 3 the song title layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * The 4 passed to super reserves observable slots 0 to 3, which match the cases of
     * onFieldChange.
     */
    private PlayertitleSongnameLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
                                                 Object[] bindings) {
        // 获取父布局控件和歌名，歌手名
        super(bindingComponent, root, 4, (TextViewGradient) bindings[2],
                (TextViewGradient) bindings[1],
                (LinearLayout) bindings[3], (FrameLayout) bindings[0]);
        titleView.setTag(null);
        artistView.setTag(null);
        rootFrame.setTag(null);
        setRootTag(root);
        // Sets bit 0x20, so the first pass reads both LiveData and fills both text views.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BindingIds.viewData == variableId) {
            // 获取歌名
            setSongTitleViewData((SongTitleViewModel.SongTitleViewData) variable);
        } else if (BindingIds.playerViewData == variableId) {
            setPlayerViewData((MediaPlayerViewMode.PlayerViewData) variable);
        } else if (BindingIds.fragment == variableId) {
            // The fragment variable id is routed to setHelper, which expects a
            // ThrottledClickListener.
            setHelper((ThrottledClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHelper(ThrottledClickListener helper) {
        // Only stores the helper; no bit is set and no rebind is requested.
        this.helper = helper;
    }

    @Override
    public void setSongTitleViewData(SongTitleViewModel.SongTitleViewData songTitleViewData) {
        // Registering slot 0 first routes whole-object changes of the new view data to
        // onChangeSongTitleViewData.
        updateRegistration(0, songTitleViewData);
        this.songTitleViewData = songTitleViewData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewData);
        super.requestRebind();
    }

    @Override
    public void setPlayerViewData(MediaPlayerViewMode.PlayerViewData PlayerViewData) {
        // Stores the data without registering it or setting a bit, so this setter alone does not
        // refresh the views.
        this.playerViewData = PlayerViewData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
                                     int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSongTitleViewData(
                        (SongTitleViewModel.SongTitleViewData) object, fieldId);
            case 1:
                return onChangePlayerViewData(
                        (MediaPlayerViewMode.PlayerViewData) object, fieldId);
            case 2:
                return onChangeTitle(
                        (SafeMutableLiveDataString) object, fieldId);
            case 3:
                return onChangeArtist(
                        (SafeMutableLiveDataString) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * 歌曲名 和 歌手名 数据修改
     *
     * @param data    data数据类型
     * @param fieldId 属性ID
     * @return true 标题数据发生修改
     */
    private boolean onChangeTitle(SafeMutableLiveDataString data, int fieldId) {
        // Slot 2 holds the getSingerName LiveData, so a change here sets 0x4, which refreshes only
        // titleView.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * 歌曲名 和 歌手名 数据修改
     *
     * @param data    data数据类型
     * @param fieldId 属性ID
     * @return true 标题数据发生修改
     */
    private boolean onChangeSongTitleViewData(SongTitleViewModel.SongTitleViewData data,
                                              int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * 播放状态 数据修改
     *
     * @param data    data数据类型
     * @param fieldId 属性ID
     * @return true 播放状态数据发生修改
     */
    private boolean onChangePlayerViewData(MediaPlayerViewMode.PlayerViewData data,
                                           int fieldId) {
        // Bit 0x2 falls outside both text masks, 0x25 and 0x29, so it leads to no view update in
        // executeBindings.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * 歌手名 数据修改
     *
     * @param data    data数据类型
     * @param fieldId 属性ID
     * @return true 歌手名数据发生修改
     */
    private boolean onChangeArtist(SafeMutableLiveDataString data, int fieldId) {
        // Slot 3 holds the getSongName LiveData; bit 0x8 refreshes only artistView.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String artistGetValue = null;
        SongTitleViewModel.SongTitleViewData songTitleViewData = this.songTitleViewData;
        String titleGetValue = null;
        SafeMutableLiveDataString artist = null;
        String artistData = null;
        SafeMutableLiveDataString title = null;

        // 歌手名标题
        if ((dirtyFlags & 0x2dL) != 0) {
            // Mask 0x25 covers 0x1, 0x4 and 0x20. For example, a song name change alone gives
            // flags of 0x8, and 0x25 & 0x8 = 0, so the singer name is not reread.
            if ((dirtyFlags & 0x25L) != 0) {
                if (songTitleViewData != null) {
                    // read songTitleViewData.getSingerName()
                    title = songTitleViewData.getSingerName();
                }
                // Re-registers slot 2 on the current singer name LiveData, or drops the observer
                // when the view data is null.
                updateLiveDataRegistration(2, title);

                if (title != null) {
                    // read songTitleViewData.getSingerName().getSafeValue()
                    titleGetValue = title.getSafeValue();
                }
            }

            // 歌曲名标题
            if ((dirtyFlags & 0x29L) != 0) {
                if (songTitleViewData != null) {
                    // read songTitleViewData.getSongName()
                    artist = songTitleViewData.getSongName();
                }
                // Re-registers slot 3 on the current song name LiveData, or drops the observer
                // when the view data is null.
                updateLiveDataRegistration(3, artist);

                if (artist != null) {
                    // read songTitleViewData.getSongName().getSafeValue()
                    artistGetValue = artist.getSafeValue();
                }
            }
            // artistData is only set under the outer mask, and it is only used under 0x29, which
            // lies inside that mask.
            artistData = artistGetValue;
        }

        // 设置TextView
        if ((dirtyFlags & 0x25L) != 0) {
            // titleView receives the value read from getSingerName under the same mask, 0x25.
            TextViewUtils.setTextIfChanged(this.titleView, titleGetValue);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // artistView receives the value read from getSongName; with no view data, both values
            // stay null and null is passed on.
            TextViewUtils.setTextIfChanged(this.artistView, artistData);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A flags value of 0x20 matches masks 0x2d, 0x25 and 0x29, so both text views are
            // refreshed.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
