/*
 * Binds a LocalBaseViewData and a ThrottledClickListener to the play-all header. The title shows
 * the song count, and the play-all area gets a spoken description built from that count. The
 * header row hides when the data asks for an empty view or has no songs, and clicks on the
 * play-all icon and layout go to the listener. Setters and onFieldChange only set dirtyFlags bits
 * and request a rebind; executeBindings takes and clears them under the lock and redoes only the
 * affected updates. The play-all icon drawable follows layout direction and is chosen only on a
 * full invalidation.
 */
package com.huawei.music.local.library.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataList;
import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.music.widget.customui.HwTextViewEx;

import java.util.List;

import androidx.core.content.ContextCompat;
import unnamed.ImageViewUtils;
import unnamed.SafeLiveDataHolder;
import unnamed.TextViewUtils;

public class LocalSongListPlayHeadLayoutMvvmBindingImpl extends LocalSongListPlayHeadLayoutMvvmBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the header icon has an id without binding expressions; it lands at slot 5.
        sViewsWithIds.put(R.id.list_head_playall_iv, 5);
    }
    private final LinearLayout rootView;
    private ClickListener clickCallback;
    /**
     * Pending-work bits: 0x1 data object, 0x2 song list, 0x4 empty-view flag, 0x8 listener, 0x10
     * full invalidation. The initial -1 is replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1L;

    // OnClickListener
    public static class ClickListener implements View.OnClickListener {
        private ThrottledClickListener listener;

        /**
         * A null listener yields null, so the views' click handlers are cleared rather than
         * wrapped.
         */
        public ClickListener withListener(ThrottledClickListener listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.listener.onViewReady(arg0);
        }
    }
    public LocalSongListPlayHeadLayoutMvvmBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fills six slots: tagged views by their tag, and the header icon from sViewsWithIds at
        // slot 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LocalSongListPlayHeadLayoutMvvmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed slots: 0 data, 1 song list, 2 empty-view flag.
        super(bindingComponent, root, 3
            , (RelativeLayout) bindings[1]
            , (AppCompatImageView) bindings[5]
            , (HwTextViewEx) bindings[3]
            , (AlphaChangedImageView) bindings[4]
            , (LinearLayout) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.playAllIcon.setTag(null);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.playAllLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // Invalidate and requestRebind
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone satisfies every mask in executeBindings, and it is the only bit that
            // selects the icon drawable.
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (LocalBindingConstants.clickListener == variableId) {
            setListener((ThrottledClickListener) variable);
        }
        else if (LocalBindingConstants.viewData == variableId) {
            setData((LocalBaseViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x8, which only the click wiring tests.
     */
    public void setListener(ThrottledClickListener listener) {
        this.listener = listener;
        synchronized(this) {
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(LocalBindingConstants.listener);
        super.requestRebind();
    }
    public void setData(LocalBaseViewData data) {
        // Slot 0 observes the data object; swapping data moves the observer to the new one.
        updateRegistration(0, data);
        this.data = data;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(LocalBindingConstants.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by registration slot. Each handler sets its bit only for
        // LocalBindingConstants.all; other field ids return false and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeData((LocalBaseViewData) object, fieldId);
            case 1 :
                return onChangeSongList((SafeMutableLiveDataList<SafeLiveDataHolder>) object, fieldId);
            case 2 :
                return onChangeStatus((SafeMutableLiveDataBoolean) object, fieldId);
                }
        return false;
    }
    private boolean onChangeData(LocalBaseViewData data, int fieldId) {
        if (fieldId == LocalBindingConstants.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSongList(SafeMutableLiveDataList<SafeLiveDataHolder>  SongList, int fieldId) {
        if (fieldId == LocalBindingConstants.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatus(SafeMutableLiveDataBoolean status, int fieldId) {
        if (fieldId == LocalBindingConstants.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ThrottledClickListener listener = this.listener;
        LocalBaseViewData data = this.data;
        if ((dirtyFlags & 0x10L) != 0) {
            if (LanguageUtils.isRtl()) {
                dirtyFlags |= 0x100L;
            }
            else {
                dirtyFlags |= 0x80L;
            }
        }
        int voiceBroadcastPlayAllRes = 0;
        int playAllSongsCountRes = 0;
        // 0x13 means data, song list or full invalidation, all of which need the title and
        // description resources.
        if ((dirtyFlags & 0x13L) != 0) {
            voiceBroadcastPlayAllRes = com.huawei.music.local.musicbase.R.plurals.voice_broadcast_play_all;
            playAllSongsCountRes = com.huawei.music.local.musicbase.R.string.play_all_songs_count;
        }
        SafeMutableLiveDataList viewDataSongList = null;
        ClickListener playAllLayoutOnClickListener1 = null;
        // 0x18 means listener or full invalidation; a null listener leaves the wrapper variable
        // null.
        if ((dirtyFlags & 0x18L) != 0) {
            if (listener != null) {
                ClickListener playAllLayoutOnClickListener = this.clickCallback;
                if (playAllLayoutOnClickListener == null) {
                    playAllLayoutOnClickListener = new ClickListener();
                    this.clickCallback = playAllLayoutOnClickListener;
                }
                playAllLayoutOnClickListener1 = playAllLayoutOnClickListener.withListener(listener);
            }
        }
        List songs = null;
        int songCount = 0;
        String titleTextViewData = null;
        String playAllContentDescription = null;
        boolean showEmptyView = false;
        if ((dirtyFlags & 0x17L) != 0) {
            // Worked case: 12 songs give a title of play_all_songs_count formatted with 12. The
            // description is the playAll string, a comma and space, then the
            // voice_broadcast_play_all plural chosen and formatted with 12. A null list yields a
            // count of 0.
            if ((dirtyFlags & 0x13L) != 0) {
                if (data != null) {
                    viewDataSongList = data.getDataListLive();
                }
                updateLiveDataRegistration(1, viewDataSongList);
                if (viewDataSongList != null) {
                    songs = (List) viewDataSongList.currentValue();
                }
                if (songs != null) {
                    songCount = songs.size();
                }
                int count = ViewDataBinding.safeUnbox(songCount);
                titleTextViewData = ResUtils.getFormattedString(playAllSongsCountRes, new Object[]{count});
                ResUtils.getQuantityStringSafe(voiceBroadcastPlayAllRes, count, count);
                String countDescription = ResUtils.getQuantityStringSafe(voiceBroadcastPlayAllRes, count, count);
                this.playAllLayout.getResources().getString(R.string.playAll);
                playAllContentDescription =
                    this.playAllLayout.getResources().getString(R.string.playAll) + ", " + countDescription;
            }
            // Read on any 0x17 change; a null flag unboxes to false.
            SafeMutableLiveDataBoolean viewDataShowEmptyView = null;
            if (data != null) {
                viewDataShowEmptyView = data.getShowEmptyView();
            }
            updateLiveDataRegistration(2, viewDataShowEmptyView);
            showEmptyView = ViewDataBinding.safeUnbox(
                viewDataShowEmptyView != null ? viewDataShowEmptyView.currentValue() : null);
            // The 0x400 and 0x200 bits mark the branch, so the list-emptiness check runs only when
            // no empty view is requested.
            if (showEmptyView) {
                dirtyFlags |= 0x400L;
            }
            else {
                dirtyFlags |= 0x200L;
            }
        }
        boolean songListEmpty = false;
        if ((dirtyFlags & 0x200L) != 0) {
            // The list is fetched again here because this block also runs when only the empty-view
            // flag changed, in which case the 0x13 block above was skipped and songs is still
            // null.
            SafeMutableLiveDataList emptyCheckSongList = data != null ? data.getDataListLive() : viewDataSongList;
            updateLiveDataRegistration(1, emptyCheckSongList);
            if (emptyCheckSongList != null) {
                songs = (List) emptyCheckSongList.currentValue();
            }
            // If the list value is null, songCount is used instead. It is 0 when the 0x13 block
            // did not run, so the header hides.
            songListEmpty = ViewDataBinding.safeUnbox(songs != null ? songs.size() : songCount) <= 0;
        }
        int rootLayoutVisibility = 0;
        if ((dirtyFlags & 0x17L) != 0) {
            // Hidden when the empty view is requested or the list has no songs; otherwise
            // visibility stays 0, which is View.VISIBLE.
            boolean hideRootLayout = showEmptyView ? true : songListEmpty;
            dirtyFlags |= hideRootLayout ? 0x40L : 0x20L;
            if (hideRootLayout) {
                rootLayoutVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x17L) != 0) {
            this.rootLayout.setVisibility(rootLayoutVisibility);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewUtils.setTextIfChanged(this.title, titleTextViewData);
            // setContentDescription requires API level 4, hence the build SDK check.
            if (getBuildSdkInt() >= 4) {
                this.playAllLayout.setContentDescription(playAllContentDescription);
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The icon and its layout share one wrapper, so a click on either reaches the same
            // listener.
            this.playAllIcon.setOnClickListener(playAllLayoutOnClickListener1);
            this.playAllLayout.setOnClickListener(playAllLayoutOnClickListener1);
        }
        // Runs only on full invalidation, so a later layout direction change takes effect only
        // after invalidateAll. RTL gets the mirrored drawable.
        if ((dirtyFlags & 0x10L) != 0) {
            AlphaChangedImageView playAllIcon = this.playAllIcon;
            Context context;
            int selectionIconRes;
            if (LanguageUtils.isRtl()) {
                context = this.playAllIcon.getContext();
                selectionIconRes = R.drawable.ic_multiple_selection_mirror;
            }
            else {
                context = this.playAllIcon.getContext();
                selectionIconRes = R.drawable.ic_multiple_selection;
            }
            ImageViewUtils.setImageDrawable(playAllIcon, ContextCompat.getDrawable(context, selectionIconRes));
        }
    }

}
