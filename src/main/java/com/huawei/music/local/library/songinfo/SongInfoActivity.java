/*
 * Shows the details of one song passed in the intent extra "song_bean": its cover, title, artist,
 * album, file path and one file-size row per quality. The base onCreate inflates the layout, calls
 * initData to read the bean and initViews to bind the views, then sizes the cover. After that this
 * class's onCreate fills the page and registers two local broadcast receivers. The receivers
 * refresh the cover and the text whenever album art, a data sync or a local audio update arrives.
 * Cover reloads go through the shared imageUrl field, which keeps the same address from being
 * loaded twice.
 */
package com.huawei.music.local.library.songinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.QualityInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.search.ArtistNameUtils;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.widget.customui.HwTextViewEx;
import com.huawei.music.widget.customui.UIActionBar;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import unnamed.DisplayCutoutUtils;
import unnamed.MusicFileUris;
import unnamed.ContextProvider;
import unnamed.GlideImageLoader;
import unnamed.PageRouter;
import unnamed.MusicStorageUtils;
import unnamed.ScreenUtils;
import unnamed.TextViewUtils;
import unnamed.ViewUtils;

/**
 * 歌曲信息
 */
public class SongInfoActivity extends BaseInfoActivity {
    private static final String TAG = "SongInfoActivity";

    /**
     * formatFileSize returns this for lengths of zero or less, and isEmptySize treats it as empty,
     * so a row holding it is hidden.
     */
    private static final String UNKNOWN_FILE_SIZE = "0B";

    /**
     * The song on display. initData sets it, and the receivers either replace it or copy fields
     * into it. Every display method reads it and returns early while it is null.
     */
    private SongBean songBean;

    private String title;

    private String singer;

    private String album;

    /**
     * filePath and fileSizeText are only assigned when the bean has a non-null file URL, so
     * otherwise they keep their earlier values, which start as null.
     */
    private String filePath;

    private String fileSizeText;

    /**
     * The last address passed to loadCoverImage. showInfoImage prefers it over a freshly resolved
     * address, so a non-empty value stops any reload.
     */
    private String imageUrl;

    private ScrollView scrollView;

    /**
     * Each size row holds two children, R.id.name for the label and R.id.size for the value, which
     * setInfoRow fills.
     */
    private View localSizeView;

    private View smoothSizeView;

    private View standardSizeView;

    private View hqSizeView;

    private View sqSizeView;

    private HwTextViewEx titleEdit;

    private HwTextViewEx artistEdit;

    private HwTextViewEx albumEdit;

    private TextView pathView;

    /**
     * Skipping the memory cache and using no disk cache means each load reads the source again, so
     * a cover rewritten at the same address is shown fresh. Each load clones this instance, so
     * overriding the placeholder leaves the shared options unchanged.
     */
    private final RequestOptions requestOptions;

    private MusicBroadcastReceiver songInfoChangedReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            AppLogger.info(TAG,
                    "SongInfoChangedReceiver Received intent.getAction(): " + intent.getAction());
            // Clearing imageUrl is what forces a reload here, because the cover address is often
            // unchanged when only the art behind it changes. Broadcasts about other songs are
            // ignored through the equals check below.
            if ("com.android.mediacenter.album_changed".equals(intent.getAction())) {
                if (intent.getExtras() == null) {
                    return;
                }
                SongBean songBeanItem =
                        com.huawei.secure.android.common.intent.a
                                .a(intent, "song_bean", SongBean.class);
                if (songBeanItem == null || !songBeanItem.equals(songBean)) {
                    return;
                }
                imageUrl = null;
                showInfoImage();
            } else if ("com.android.mediacenter.provider.album".equals(intent.getAction())) {
                // imageUrl is not cleared here, so this only loads a cover if no earlier load has
                // assigned imageUrl yet.
                showInfoImage();
            } else if ("com.android.mediacenter.DATA_SYNC_FINISHED".equals(intent.getAction())) {
                if (songBean == null) {
                    return;
                }
                SongBean updateBean = null;
                final LocalAudioManagerInteraction audioInteraction =
                        LocalAudioManagerComponentHelper.getInstance().getInteraction();
                if (audioInteraction != null) {
                    updateBean = audioInteraction.getAudioByFileUrl(songBean.getFilesUrl());
                }
                if (updateBean == null) {
                    return;
                }
                // && binds tighter than ||, so the bean is replaced when either a non-null name or
                // a non-null singer differs. For example, a null name with singer "A" against a
                // stored singer "B" replaces it, while a null name and a null singer never do. The
                // cover is not refreshed on this path.
                if (updateBean.getSongName() != null && !updateBean.getSongName()
                        .equals(songBean.getSongName())
                        || updateBean.getSinger() != null && !updateBean.getSinger()
                        .equals(songBean.getSinger())) {
                    songBean = updateBean;
                    if (songBean.isLocalSong()) {
                        setBasicInfo();
                    }
                }
            }
        }
    };

    /**
     * Unlike the sync handler, this copies only title, singer and album into the existing bean
     * rather than swapping it out. It refreshes the cover and the text even when the lookup
     * returns null.
     */
    private final MusicBroadcastReceiver localAudioUpdateReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if (!"com.android.mediacenter.local_audio_update".equals(intent.getAction())) {
                return;
            }
            // to update songInfo UI when this song update
            if (songBean == null) {
                return;
            }
            SongBean updateBean = null;
            final LocalAudioManagerInteraction audioInteraction =
                    LocalAudioManagerComponentHelper.getInstance().getInteraction();
            if (audioInteraction != null) {
                updateBean = audioInteraction.getAudioByFileUrl(songBean.getFilesUrl());
            }
            if (updateBean != null) {
                songBean.setTitle(updateBean.getTitle());
                songBean.setSinger(updateBean.getSinger());
                songBean.setAlbum(updateBean.getAlbum());
            }
            showInfoImage();
            setBasicInfo();
        }
    };

    public SongInfoActivity() {
        requestOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.song_info_cover_default);
    }

    /**
     * The action bar is set up first. The cover comes before the text rows, and both depend on
     * songBean, which the base onCreate has already filled through initData.
     */
    private void initPage() {
        initActionBar();
        showInfoImage();
        setBasicInfo();
    }

    private void initActionBar() {
        setActionBarTitle(ResUtils.getStringSafe(R.string.songinfo));
        getUIActionBar().setActionListener(new UIActionBar.ActionListener() {
            @Override
            public void onAction(UIActionBar.Action action) {
                // The start action (the bar's back button) closes the keyboard before finishing,
                // so the input method does not stay up over the previous screen.
                if (UIActionBar.Action.ONSTART == action) {
                    hideSoftKeyboard();
                    finish();
                }
            }
        });
    }

    @Override
    protected boolean isSlidingLayoutEnabled() {
        // Enabling the curved-screen window mode is a side effect of this query. The sliding
        // layout itself is always reported off.
        DisplayCutoutUtils.enableCurvedScreen(getWindow());
        return false;
    }

    private void onScrollMove() {
        ScreenUtils.hideSoftInput(SongInfoActivity.this);
    }

    private void showInfoImage() {
        if (songBean == null) {
            return;
        }
        String imgUrl = null;
        // 已加载过的图片地址不再重复加载
        if (StringUtils.isEmptyChars(imageUrl)) {
            // The song's own file URI comes first. The big picture address is only the fallback
            // when no file URI can be resolved.
            imgUrl = MusicFileUris.getFileUri(songBean);
            if (StringUtils.isEmptyChars(imgUrl)) {
                imgUrl = songBean.getBigPic();
            }
        } else {
            imgUrl = imageUrl;
        }
        AppLogger.info(TAG, "showInfoImage :   imgUrl");
        // Once imageUrl is set, imgUrl always equals it and nothing reloads. A cover change for
        // the displayed song clears imageUrl first, so the cover is loaded again. imageUrl is
        // otherwise only assigned in loadCoverImage.
        if (!StringUtils.equalsSafe(imgUrl, imageUrl)) {
            loadCoverImage(imgUrl);
        }
    }

    /**
     * Only local songs fill the text and size rows. For any other bean the rows keep whatever the
     * layout or an earlier call left.
     */
    private void setBasicInfo() {
        if (songBean == null || !songBean.isLocalSong()) {
            return;
        }

        AppLogger.info(TAG, "setBasicInfo: local or downloaded.");
        setLocalSongBasicInfo();
    }

    /**
     * 显示本地歌曲基础信息
     */
    private void setLocalSongBasicInfo() {
        title = songBean.getTitle();
        singer = songBean.getSinger();
        album = songBean.getAlbum();
        String path = songBean.getFilesUrl();
        AppLogger.debug(TAG, "setLocalSongBasicInfo:  filePath=" + path);
        // new File(path).length() returns 0 for a missing file, which formats to "0B". setSizeView
        // keeps that value because it is not empty, and setInfoRow then hides the local row.
        if (path != null) {
            File file = new File(path);
            filePath = file.getPath();
            fileSizeText = formatFileSize(file.length());
        }
        titleEdit.setText(titleOrUnknown(title));
        artistEdit.setText(singerOrUnknown(singer));
        albumEdit.setText(titleOrUnknown(album));

        // Right-to-left locales show the plain display path, and other locales show the path with
        // its storage volume description.
        String pathString = ResUtils.isRtlLocale()
                ? MusicStorageUtils.getDisplayPath(filePath)
                : MusicStorageUtils.withVolumeDescription(filePath);
        pathView.setText(pathString);
        setSizeView(songBean);
    }

    /**
     * Albums also go through this helper, so an album name that ArtistNameUtils treats as an
     * unknown artist shows the unknown label too.
     */
    private String titleOrUnknown(String text) {
        return ArtistNameUtils.isUnknownArtist(text) ? getString(R.string.unknown) : text;
    }

    private String singerOrUnknown(String text) {
        return ArtistNameUtils.isUnknownArtist(text) ? getString(R.string.unknown) : text;
    }

    /**
     * Both registrations pass this activity as the owner. They happen only after initPage, so no
     * handler runs before the views are bound.
     */
    private void registerReceivers() {
        SafeReceiverRegister.newBuilder().addAction("com.android.mediacenter.provider.album")
                .addAction("com.android.mediacenter.DATA_SYNC_FINISHED")
                .addAction("com.android.mediacenter.album_changed").registerLocalWithOwner(
                ContextProvider.getContext(), songInfoChangedReceiver, this);

        SafeReceiverRegister.newBuilder().addAction("com.android.mediacenter.local_audio_update")
                .registerLocalWithOwner(ContextProvider.getContext(), localAudioUpdateReceiver,
                        this);
    }

    private void hideSoftKeyboard() {
        AppLogger.info(TAG, "hideSoftKeyboard");
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Read as null || (!a && !b && !c). The method returns when there is no input method, or
        // when none of the three text fields is active in it.
        if (inputMethodManager == null || !inputMethodManager.isActive(titleEdit) && !inputMethodManager
                .isActive(artistEdit) && !inputMethodManager.isActive(albumEdit)) {
            return;
        }
        View windowView = getWindow().getDecorView();
        if (windowView != null) {
            inputMethodManager.hideSoftInputFromWindow(windowView.getWindowToken(), 0);
        }
    }

    /**
     * 将文件大小格式化
     *
     * @param length 文件大小
     * @return 格式化后的大小
     */
    public static String formatFileSize(long length) {
        String formatFileSize;
        // Worked values: 0 or a negative length gives "0B", 500 gives "500B", 1536 gives 1536/1024
        // = "1.5K", and 2621440 gives 2621440/1048576 = "2.5M". Locale.ENGLISH keeps the decimal
        // point a dot.
        if (length <= 0) {
            formatFileSize = UNKNOWN_FILE_SIZE;
        } else if (length >= 1048576) {
            formatFileSize = String
                    .format(Locale.ENGLISH, "%.1fM", (float) length / (float) (1048576));
        } else if (length >= 1024) {
            formatFileSize = String
                    .format(Locale.ENGLISH, "%.1fK", (float) length / (float) (1024));
        } else {
            formatFileSize = String.format(Locale.ENGLISH, "%dB", length);
        }
        return formatFileSize;
    }

    /**
     * A value that isEmptySize rejects hides the whole row. A label equal to the unknown string
     * hides only the name view, though its text is still set.
     */
    private void setInfoRow(View sizeView, final String sizeValue, String sizeName) {
        if (isEmptySize(sizeValue)) {
            ViewUtils.setVisible(sizeView, false);
            return;
        }

        ViewUtils.setVisible(sizeView, true);
        TextView sizeNameView = (TextView) ViewUtils.findViewById(sizeView, R.id.name);
        TextView sizeValueView = (TextView) ViewUtils.findViewById(sizeView, R.id.size);
        String columnName = sizeName + ":";
        if (StringUtils.bothEmptyOrEqual(sizeName, ResUtils.getStringSafe(R.string.unknown))) {
            ViewUtils.setVisible(sizeNameView, false);
        }
        TextViewUtils.setTextNullSafe(sizeNameView, columnName);
        TextViewUtils.setTextNullSafe(sizeValueView, sizeValue);
    }

    private void setSizeView(SongBean songBean) {
        if (songBean == null) {
            AppLogger.info(TAG, "setSizeView: song bean is null.");
            return;
        }
        // All four quality rows are hidden first so that rows from an earlier call, such as one
        // made by a receiver, do not linger when the new bean lacks that quality.
        ViewUtils.setVisible(smoothSizeView, false);
        ViewUtils.setVisible(standardSizeView, false);
        ViewUtils.setVisible(hqSizeView, false);
        ViewUtils.setVisible(sqSizeView, false);
        List<QualityInfo> fileInfos = songBean.getSongExInfo().getFileInfos();
        AppLogger.info(TAG,
                "setSizeView: has qualities? " + !ArrayUtils.isEmpty((Collection<?>) fileInfos));

        //如果是在线歌曲，展示所有品质的文件大小
        if (songBean.isOnlineSong() && !ArrayUtils.isEmpty((Collection<?>) fileInfos)) {
            setQualityViews(songBean, fileInfos);
        }

        // 在线歌曲未下载不需要显示本地大小
        if (songBean.isOnlineSong() && songBean.getDownLoad() != 2) {
            ViewUtils.setVisible(localSizeView, false);
        } else {
            // An empty size becomes the unknown string, which isEmptySize accepts, so the row
            // stays visible with that label instead of being hidden.
            fileSizeText = TextUtils.isEmpty(fileSizeText) ?
                    ResUtils.getStringSafe(R.string.unknown) : fileSizeText;
            setInfoRow(localSizeView, fileSizeText,
                    ResUtils.getStringSafe(R.string.local_size));
        }
    }

    private void setQualityViews(SongBean songBean, List<QualityInfo> qualityInfos) {
        for (QualityInfo qualityInfo : qualityInfos) {
            String quality = qualityInfo.getQuality();
            // A missing or unparsable size becomes 0, which formats to "0B", so that quality's row
            // stays hidden. If a code appears twice, the later entry overwrites the same row.
            String size =
                    formatFileSize(NumberUtils.parseLong(qualityInfo.getFileSize(), 0L));
            View sizeView;
            int nameId;
            if ("0".equals(quality)) {
                sizeView = smoothSizeView;
                nameId = R.string.song_quality_fluent_title;
            } else if ("1".equals(quality)) {
                sizeView = standardSizeView;
                nameId = R.string.song_quality_standard_title;
            } else if ("2".equals(quality)) {
                sizeView = hqSizeView;
                nameId = R.string.song_quality_high;
            } else if ("3".equals(quality)) {
                sizeView = sqSizeView;
                nameId = R.string.song_quality_premium;
            } else {
                AppLogger.info(TAG, "showQuality: not support quality->" + quality);
                continue;
            }
            setInfoRow(sizeView, size, ResUtils.getStringSafe(nameId));
        }

        // 如果不是HIFI品质，Hi-Res不显示, 显示SQ
        if (songBean.getDownLoad() == 2 && "4".equals(songBean.getDownloadedQuality())) {
            AppLogger.info(TAG, "showQuality: replace with HIFI icon.");
            setInfoRow(sqSizeView, fileSizeText, ResUtils.getStringSafe(R.string.song_quality_hires));
        }
    }

    public static boolean isEmptySize(String size) {
        AppLogger.debug(TAG, " size is " + size);
        return TextUtils.isEmpty(size) || UNKNOWN_FILE_SIZE.equals(size);
    }

    /**
     * imageUrl is assigned before the request. A return before that point leaves it empty, so a
     * later showInfoImage call will try again.
     */
    private void loadCoverImage(String path) {
        if (coverImage == null) {
            return;
        }
        if (isFinishing()) {
            AppLogger.warn(TAG, "activity is finishing,return!");
            return;
        }
        imageUrl = path;
        RequestManager requestManager = Glide.with(coverImage);
        if (requestManager == null) {
            return;
        }
        requestManager.load(imageUrl)
                .apply(requestOptions.clone()
                        .placeholder(coverImage.getDrawable() != null ?
                                coverImage.getDrawable() :
                                ResUtils.getDrawableCompat(defaultCoverId)))
                .into(coverImage);
    }

    @Override
    protected void initData() {
        // Each failure calls finish, but onCreate still goes on. The later display methods cope
        // because they check songBean for null.
        Intent intent = getIntent();
        if (intent == null) {
            AppLogger.error(TAG, "initData intent is null!!!");
            finish();
            return;
        }
        if (intent.getExtras() == null) {
            AppLogger.error(TAG, "initData bundle is null!!!");
            finish();
            return;
        }

        songBean = com.huawei.secure.android.common.intent.a
                .a(intent, "song_bean", SongBean.class);
        if (songBean == null) {
            AppLogger.error(TAG, "initData songbean is null!!!");
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.song_info_activity_layout;
    }

    /**
     * coverImage is assigned here so that the base class's updateCoverSize, which runs right
     * after, can size it.
     */
    @Override
    protected void initViews() {
        scrollView = (ScrollView) ViewUtils.findViewById(this, R.id.songinfo_scroll_view);
        scrollView.setOnTouchListener(new ScrollTouchListener());

        // Only the left and right padding is replaced by the shared margin dimension. The top and
        // bottom padding are kept.
        int margin = ResUtils.getDimensionPixelSizeValue(R.dimen.layout_margin_left_and_right);
        LinearLayout linearLayout = (LinearLayout) ViewUtils.findViewById(this, R.id.linearLayoutsub);
        linearLayout.setPadding(margin, linearLayout.getPaddingTop(), margin,
                linearLayout.getPaddingBottom());
        coverImage =
                (ImageView) ViewUtils.findViewById(this, R.id.albumcover_image);
        titleEdit = (HwTextViewEx) ViewUtils.findViewById(this, R.id.info_attrvalue_title_edit);
        artistEdit = (HwTextViewEx) ViewUtils.findViewById(this, R.id.info_attrvalue_artist_edit);
        albumEdit = (HwTextViewEx) ViewUtils.findViewById(this, R.id.info_attrvalue_album_edit);
        pathView = (TextView) ViewUtils.findViewById(this, R.id.info_attrvalue_path);
        localSizeView = ViewUtils.findViewById(this, R.id.size_local);
        smoothSizeView = ViewUtils.findViewById(this, R.id.size_smooth);
        standardSizeView = ViewUtils.findViewById(this, R.id.size_standard);
        hqSizeView = ViewUtils.findViewById(this, R.id.size_hq);
        sqSizeView = ViewUtils.findViewById(this, R.id.size_sq);

        initLyricListener();
        setSafeInsets(ViewUtils.findViewById(this, R.id.baseHeadLayout));
        setSafeInsets(scrollView);
    }

    private void initLyricListener() {
        View lyricLayout = ViewUtils.findViewById(this, R.id.info_lyric_layout);
        lyricLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 构建歌词界面Bundle
                Bundle bundle = new Bundle();
                // The lyric page receives the bean under "songbean", inside the bundle
                // "song_lyric_bundle", and is opened from the top activity with request code 112.
                // onActivityResult only logs the result.
                bundle.putParcelable("songbean", songBean);

                PageRouter.getInstance()
                        .build("/playback/activity/songInfoLyricActivity")
                        .withBundle("song_lyric_bundle", bundle)
                        .navigation(ActivityLifecycleManager.getTopActivity(), 112);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.info(TAG,
                "onActivityResult begin resultCode: " + resultCode + "requestCode: " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs the layout, data and view hooks first, so the bean and views
        // exist before initPage reads them.
        super.onCreate(savedInstanceState);
        initPage();
        registerReceivers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The helper clears the image loader's memory cache when the page is destroyed.
        GlideImageLoader.clearMemoryCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class ScrollTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // 只有在滑动时候才隐藏软键盘
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                onScrollMove();
            }
            // Returning false leaves the event to the ScrollView, so scrolling still works. The
            // keyboard hides only on moves, not on taps.
            return false;
        }
    }
}
