/*
 * Binds one song card of an info flow by casting the views found by layout tag or by id into the
 * superclass fields, then feeding them from a click listener and an info-data object. The setters
 * and the LiveData callbacks only set bits in dirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits and refreshes only the views whose mask matches. The
 * extra-info LiveData drives the cover image, the album-name LiveData drives extraViewC, and the
 * song-name LiveData drives playCountView. The listener reaches titleView through a single reused
 * ClickHandler.
 */
package com.huawei.music.playback.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;
import com.huawei.music.playback.R;
import com.huawei.music.playback.BindingIds;
import com.huawei.music.ui.player.main.mvvm.child.info.InfomationViewModel;
import com.huawei.music.ui.player.main.mvvm.utils.PlayBackBindAdapterUtils;
import com.huawei.music.widget.customui.AlphaChangedTextView;
import com.huawei.music.widget.customui.HwTextViewEx;
import com.huawei.music.common.view.round.RoundedImageView;

import unnamed.TextViewUtils;

public class MediaInfoflowSongBindingImpl extends MediaInfoflowSongBinding{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views with no binding expression to slots 5 to 22 of the bindings array.
     * Slot 0 is the root, and slots 1 to 4 are filled from the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_layout, 5);
        sViewsWithIds.put(R.id.singer_layout, 6);
        sViewsWithIds.put(R.id.singer_head_layout, 7);
        sViewsWithIds.put(R.id.uiplus_singer_head3, 8);
        sViewsWithIds.put(R.id.uiplus_singer_head2, 9);
        sViewsWithIds.put(R.id.uiplus_singer_head1, 10);
        sViewsWithIds.put(R.id.single_singer_layout, 11);
        sViewsWithIds.put(R.id.uiplus_singer, 12);
        sViewsWithIds.put(R.id.uiplus_singer_name, 13);
        sViewsWithIds.put(R.id.multi_singer_layout, 14);
        sViewsWithIds.put(R.id.more_singer, 15);
        sViewsWithIds.put(R.id.singer_name, 16);
        sViewsWithIds.put(R.id.flow_album_layout, 17);
        sViewsWithIds.put(R.id.uiplus_bottom_left_cd, 18);
        sViewsWithIds.put(R.id.uiplus_songs_album, 19);
        sViewsWithIds.put(R.id.no_info_layout, 20);
        sViewsWithIds.put(R.id.online_info_imageview, 21);
        sViewsWithIds.put(R.id.online_info_text, 22);
    }
    // views
    private final RelativeLayout rootView;
    // variables
    private ClickHandler clickListener;

    // State
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks the root once and fills a 23-slot array, which is then handed to the
     * private constructor.
     */
    public MediaInfoflowSongBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private MediaInfoflowSongBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 4 as the count of observed local fields, matching ids 0 to 3 in onFieldChange.
        // The order of the casts fixes which slot lands in which typed superclass field.
        super(bindingComponent, root, 4
            , (RelativeLayout) bindings[17]
            , (AlphaChangedTextView) bindings[4]
            , (HwTextViewEx) bindings[15]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[20]
            , (ImageView) bindings[21]
            , (HwTextViewEx) bindings[22]
            , (LinearLayout) bindings[5]
            , (RelativeLayout) bindings[7]
            , (LinearLayout) bindings[6]
            , (HwTextViewEx) bindings[16]
            , (LinearLayout) bindings[11]
            , (HwTextViewEx) bindings[1]
            , (RoundedImageView) bindings[18]
            , (RoundedImageView) bindings[2]
            , (HwTextViewEx) bindings[12]
            , (RoundedImageView) bindings[10]
            , (RoundedImageView) bindings[9]
            , (RoundedImageView) bindings[8]
            , (HwTextViewEx) bindings[13]
            , (HwTextViewEx) bindings[19]
            , (HwTextViewEx) bindings[3]
            );
        this.rootView = (RelativeLayout) bindings[0];
        // Clears the tags the layout used to mark the root and the four bound views, now that they
        // have been looked up.
        this.rootView.setTag(null);
        this.titleView.setTag(null);
        this.playCountView.setTag(null);
        this.coverImageB.setTag(null);
        this.extraViewC.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit and schedules the first executeBindings, so every view is
        // filled even before any variable is set.
        invalidateAll();
    }

    /**
     * Stays true while any dirty bit still waits for executeBindings. The read holds the same lock
     * the setters and change handlers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces all bits with 0x20. Every mask in executeBindings includes 0x20, so the next pass
     * refreshes every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Routes a change on local field 0 to 3 to its handler. Ids 0, 1 and 3 are the LiveData
     * objects registered in executeBindings, and 2 is the object registered in setInfoData.
     * Unknown ids return false, so no rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeTitle((SafeMutableLiveDataString) object, fieldId);
            }
            case 1: {
                return onChangeSubtitle((SafeMutableLiveDataString) object, fieldId);
            }
            case 2: {
                return onChangeInfomationData((InfomationViewModel.InfomationData) object, fieldId);
            }
            case 3: {
                return onChangeLabel((SafeMutableLiveDataString) object, fieldId);
            }
        }
        return false;
    }
    /**
     * Field 0 is the extra-info LiveData registered in executeBindings. A whole-value change sets
     * 0x1 so the cover image is reloaded; any other fieldId is ignored and returns false.
     */
    private boolean onChangeTitle(SafeMutableLiveDataString Title, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 1 is the album-name LiveData. Among the view updates, only the extraViewC mask 0x26
     * tests bit 0x2.
     */
    private boolean onChangeSubtitle(SafeMutableLiveDataString Subtitle, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 2 is the info-data object itself. Bit 0x4 is in all three image and text masks, so a
     * change rereads every LiveData it exposes.
     */
    private boolean onChangeInfomationData(InfomationViewModel.InfomationData InfomationData, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 3 is the song-name LiveData, and bit 0x8 refreshes only the playCountView text.
     */
    private boolean onChangeLabel(SafeMutableLiveDataString Label, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the listener under bit 0x10. The listener is not observed, so only another call to
     * this setter rewires the click handler.
     */
    @Override
    public void setViewModel(@Nullable com.huawei.music.ui.ThrottledClickListener ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    /**
     * Registers the new object as local field 2 before storing it, so its later changes also mark
     * 0x4. Passing null drops that observation.
     */
    @Override
    public void setInfoData(@Nullable InfomationViewModel.InfomationData InfoData) {
        updateRegistration(2, InfoData);
        this.infoData = InfoData;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.infoData);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the bits and clears them under the lock. Changes arriving during
        // this pass then set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.huawei.music.ui.ThrottledClickListener viewModel = this.viewModel;
        InfomationViewModel.InfomationData infoData = this.infoData;
        // These locals keep their null or 0 defaults whenever infoData is null, so the views are
        // set to empty values rather than keeping old content.
        java.lang.String titleSubtitleGetValue = null;
        int infoDataDefaultAlbumIcon = 0;
        java.lang.String titleGetValue = null;
        com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString infoDataExtraInfo = null;
        com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString infoDataAlbumName = null;
        MediaInfoflowSongBindingImpl.ClickHandler viewModelOnClickAndroidViewViewOnClickListener = null;
        java.lang.String labelGetValue = null;
        com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString infoDataSongName = null;

        // Runs on bit 0x10 (listener) or 0x20 (full rebind) and reuses the one ClickHandler
        // instance. With a null listener the adapter stays null and the click handler is removed
        // below.
        if ((dirtyFlags & 0x30L) != 0) {


                if (viewModel != null) {
                    // read viewModel::onViewReady
                    viewModelOnClickAndroidViewViewOnClickListener = (((clickListener == null) ? (clickListener = new MediaInfoflowSongBindingImpl.ClickHandler()) : clickListener).setHandler(viewModel));
                }
        }
        // 0x2f covers every bit that can affect the three LiveData-driven views, so a
        // listener-only change (0x10) skips this whole block.
        if ((dirtyFlags & 0x2fL) != 0) {


            // Example: only the extra-info LiveData fired, so the flags are 0x1. 0x1 & 0x25 is
            // nonzero and this branch runs, while 0x26 and 0x2c give zero and the album and song
            // names are left alone.
            if ((dirtyFlags & 0x25L) != 0) {

                    // read infoData != null
                    if (infoData != null) {
                        // read infoData.getExtraInfo()
                        infoDataExtraInfo = infoData.getExtraInfo();
                        // read infoData.getDefaultAlbumIcon()
                        infoDataDefaultAlbumIcon = infoData.getDefaultAlbumIcon();
                    }
                // Moves the field 0 observer to the LiveData just read, or drops it when infoData
                // or its extra info is null, so a replaced LiveData is no longer watched.
                updateLiveDataRegistration(0, infoDataExtraInfo);

                // With no extra info the image is still set below, with a null string, and with
                // icon 0 when infoData is null too.
                if (infoDataExtraInfo != null) {
                    // read infoData.getExtraInfo().getSafeValue()
                    titleGetValue = infoDataExtraInfo.getSafeValue();
                }
            }
            if ((dirtyFlags & 0x26L) != 0) {

                    // read infoData != null
                    if (infoData != null) {
                        // read infoData.getAlbumName()
                        infoDataAlbumName = infoData.getAlbumName();
                    }
                // The field 1 observer follows the current album-name LiveData the same way.
                updateLiveDataRegistration(1, infoDataAlbumName);

                if (infoDataAlbumName != null) {
                    // read infoData.getAlbumName().getSafeValue()
                    titleSubtitleGetValue = infoDataAlbumName.getSafeValue();
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {

                    // read infoData != null
                    if (infoData != null) {
                        // read infoData.getSongName()
                        infoDataSongName = infoData.getSongName();
                    }
                // The field 3 observer follows the current song-name LiveData. A null text is
                // passed on when it is missing.
                updateLiveDataRegistration(3, infoDataSongName);

                if (infoDataSongName != null) {
                    // read infoData.getSongName().getSafeValue()
                    labelGetValue = infoDataSongName.getSafeValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {

            // A null adapter here removes any earlier click handler from titleView.
            this.titleView.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // The song-name text goes to playCountView.
            TextViewUtils.setTextIfChanged(this.playCountView, labelGetValue);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // The extra-info string and the info data's default album icon together set the cover
            // image.
            PlayBackBindAdapterUtils.setRoundedImage(this.coverImageB, titleGetValue, infoDataDefaultAlbumIcon);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            // The album-name text goes to extraViewC.
            TextViewUtils.setTextIfChanged(this.extraViewC, titleSubtitleGetValue);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener {
        private com.huawei.music.ui.ThrottledClickListener handler;
        /**
         * Returns null for a null handler, so the caller installs no listener. Otherwise it
         * returns this same instance, which keeps one adapter per binding across rebinds.
         */
        public ClickHandler setHandler(com.huawei.music.ui.ThrottledClickListener value) {
            this.handler = value;
            return this.handler == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards each click to onViewReady on the handler set last.
            this.handler.onViewReady(view);
        }
    }

    /**
     * Dispatches a generic variable id to the matching setter. Ids this layout does not declare
     * return false and leave all state unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((com.huawei.music.ui.ThrottledClickListener) variable);
        }
        else if (BindingIds.infoData == variableId) {
            setInfoData((InfomationViewModel.InfomationData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
