/*
 * Screen for the scan filter's minimum duration. A 0–120 seek bar picks a whole number of seconds,
 * and a floating label follows the thumb. Two rows open the folder filter page or unhide hidden
 * songs. initViews finds the views and reads the starting value from the view model (divided by
 * 1000) into filterSeconds. Dragging updates filterSeconds and the labels, onResume pushes
 * filterSeconds back onto every view, and onPause writes it back through the view model, so
 * initViews must run before onResume.
 */
package com.huawei.music.local.library.setting.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.NumberFormatUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.framework.base.common.SharedPreferencesUtils;
import unnamed.BackPressHandler;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.databinding.FragmentMusicFilterLayoutBinding;
import com.huawei.music.local.library.search.EmptyBundleCallback;
import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.music.widget.customui.CanListenThumbPosSeekBar;
import com.huawei.music.widget.customui.HwTextViewEx;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;

import unnamed.AccessibilityUtils;
import unnamed.HeadLayoutUtils;
import unnamed.BundleConsumer;
import unnamed.RouterHolder;
import unnamed.ViewUtils;

/**
 * Scan Settings
 */
public class MusicFilterFragment extends BaseMvvmFragment
        implements View.OnClickListener, BackPressHandler {
    private TextView leastTimeDesc;

    private TextView timePopsText;

    private CanListenThumbPosSeekBar seekBar;

    private ImageView headLeftButton;

    private int seekBarPaddingStart;

    private int thumbOffset;

    private LinearLayout toolbarLayout;

    private HwTextViewEx secondaryTitle;

    private View headLeftView;

    private AlphaChangedImageView allCategoryView;

    private AlphaChangedImageView addPlaylistView;

    // 扫描过滤时长
    private int filterSeconds = 0;

    // seekbar是否被拖动
    private boolean tracking = false;

    /**
     * Returns early if the head layout is absent, which leaves the toolbar icons, title and
     * back-button fields null. Otherwise it hides the category and playlist icons, sets the title
     * text, and makes the back view act like the system back.
     */
    private void initToolbar() {
        toolbarLayout = (LinearLayout) ViewUtils.findViewById(
                ((FragmentMusicFilterLayoutBinding) getBinding()).getRoot(), R.id.baseHeadLayout);
        if (toolbarLayout == null) {
            return;
        }

        // Adapting the head layout needs an activity, so it is skipped while the fragment is
        // detached.
        if (getActivity() != null) {
            HeadLayoutUtils.adaptHeadLayout(getActivity(), toolbarLayout);
        }

        allCategoryView = (AlphaChangedImageView) ViewUtils.findViewById(
                ((FragmentMusicFilterLayoutBinding) getBinding()).getRoot(), R.id.all_category);
        ViewUtils.setVisible(allCategoryView, false);

        addPlaylistView = (AlphaChangedImageView) ViewUtils.findViewById(
                ((FragmentMusicFilterLayoutBinding) getBinding()).getRoot(), R.id.add_playlist);
        ViewUtils.setVisible(addPlaylistView, false);

        secondaryTitle = (HwTextViewEx) ViewUtils.findViewById(
                ((FragmentMusicFilterLayoutBinding) getBinding()).getRoot(), R.id.secondary_title);
        ViewUtils.setText(secondaryTitle, ResUtils.getStringSafe(R.string.settings_scan_filter));

        headLeftView = ViewUtils.findViewById(
                ((FragmentMusicFilterLayoutBinding) getBinding()).getRoot(), R.id.head_left_btn);
        ViewUtils.setOnClickListener(headLeftView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected String getLogTag() {
        return "MusicFilterFragment";
    }

    @Override
    protected BundleConsumer createParam(Bundle bundle) {
        return new EmptyBundleCallback();
    }

    @Override
    protected Class<MusicFilterViewModel> getViewModelClass() {
        return MusicFilterViewModel.class;
    }

    // 调整有效时长的pop位置
    private void updatePopsPosition() {
        // The thumb centre is measured inside the seek bar, so the start padding dimension is
        // added and half the label width is subtracted to centre the label over the thumb, then a
        // fixed thumb offset is added. For example, centre 200, padding 24, width 41 and offset 4
        // give 200 + 24 − 20 + 4 = 208, because integer division rounds 41/2 down to 20.
        int center = seekBar.getThumbCenterPos();
        int textWidth = timePopsText.getWidth();
        timePopsText.setX(center + seekBarPaddingStart - textWidth / 2 + thumbOffset);
    }

    /**
     * 绑定对象
     */
    protected void bindBinding(FragmentMusicFilterLayoutBinding binding,
                               MusicFilterViewModel viewModel) {
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_music_filter_layout;
    }

    @Override
    protected void initViews() {
        initToolbar();
        ((FragmentMusicFilterLayoutBinding) getBinding()).scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setSafeInsets(((FragmentMusicFilterLayoutBinding) getBinding()).getRoot(), R.id.ll_music_filter);
        // Both dimensions must be loaded before any listener below calls updatePopsPosition,
        // otherwise the label would be placed as if both were 0.
        seekBarPaddingStart =
                ResUtils.getDimensionPixelSizeValue(R.dimen.filter_seekbar_padding_start);
        thumbOffset = ResUtils.getDimensionPixelSizeValue(R.dimen.filter_seekbar_thumb_offset);
        leastTimeDesc = ((FragmentMusicFilterLayoutBinding) getBinding()).filterDesc;
        // 滑动Seekbar时需要联动变化的内容
        timePopsText = (TextView) ViewUtils.findViewById(
                ((FragmentMusicFilterLayoutBinding) getBinding()).getRoot(), R.id.time_filter_pops);
        seekBar = (CanListenThumbPosSeekBar) ViewUtils.findViewById(
                ((FragmentMusicFilterLayoutBinding) getBinding()).getRoot(), R.id.time_filter_seekbar);
        headLeftButton = (ImageView) ViewUtils.findViewById(
                ((FragmentMusicFilterLayoutBinding) getBinding()).getRoot(), R.id.head_left_btn);

        TextView min = (TextView) ViewUtils.findViewById(
                ((FragmentMusicFilterLayoutBinding) getBinding()).getRoot(), R.id.filter_seekbar_min_time);
        TextView max = (TextView) ViewUtils.findViewById(
                ((FragmentMusicFilterLayoutBinding) getBinding()).getRoot(), R.id.filter_seekbar_max_time);
        // Right-to-left locales swap the texts of the two end labels. The seek bar itself is
        // forced to left-to-right just below, and the two changes go together.
        if (LanguageUtils.isRtl()) {
            ViewUtils.setText(min, NumberFormatUtils.formatNumber(
                    120));
            ViewUtils.setText(max, NumberFormatUtils.formatNumber(
                    0));
        } else {
            ViewUtils.setText(min, NumberFormatUtils.formatNumber(
                    0));
            ViewUtils.setText(max, NumberFormatUtils.formatNumber(
                    120));
        }
        // A maximum of 120 makes each progress step one second, the same unit as filterSeconds.
        seekBar.setMax(120);

        if (LanguageUtils.isRtl()) {
            seekBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        ViewUtils.setOnClickListener(((FragmentMusicFilterLayoutBinding) getBinding()).scanFolders, this);
        ViewUtils.setOnClickListener(((FragmentMusicFilterLayoutBinding) getBinding()).showHiddenSongs, this);
        // Integer division truncates, so a stored 45500 becomes 45 seconds.
        filterSeconds = ((MusicFilterViewModel) getViewModel()).getFilterTime() / 1000;
        // 拇指位置变化时刷新pop位置
        seekBar.setOnThumbPositionChangedListener(new CanListenThumbPosSeekBar.OnThumbPositionChangedListener() {
            @Override
            public void onThumbPositionChanged() {
                Logger.debug("MusicFilterFragment", "onThumbPositionChanged..");
                updatePopsPosition();
            }
        });
        // The guard means only a user drag or accessibility-driven changes update the state. The
        // setProgress call in onResume therefore changes nothing here, which is why onResume sets
        // every text itself.
        seekBar.setOnSeekBarChangeListener(new HwSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(HwSeekBar seekBar, int progress, boolean fromUser) {
                if (tracking || AccessibilityUtils.isAccessibilityEnabled()) {
                    Logger.debug("MusicFilterFragment", "onProgressChanged..");
                    // 刷新pop值
                    filterSeconds = seekBar.getProgress();
                    ViewUtils.setText(timePopsText, NumberFormatUtils.formatNumber(filterSeconds));
                    ViewUtils.setText(leastTimeDesc, ResUtils.getQuantityStringSafe(R.plurals.filter_least_time_desc,
                            filterSeconds, filterSeconds));
                    // The bar's content description is refreshed as well, so a screen reader
                    // announces the new number of seconds.
                    ViewUtils.setContentDescription(MusicFilterFragment.this.seekBar,
                            ResUtils.getQuantityStringSafe(R.plurals.x_seconds_int, filterSeconds,
                                    filterSeconds));
                    updatePopsPosition();
                }
            }

            @Override
            public void onStartTrackingTouch(HwSeekBar seekBar) {
                // The tracking flag is what lets onProgressChanged act during a drag; it is
                // cleared again when the touch ends.
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(HwSeekBar seekBar) {
                // Nothing is saved when the drag stops; the value is persisted only in onPause.
                tracking = false;
                Logger.debug("MusicFilterFragment", "filter time:" + filterSeconds);
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the two registered rows are ignored.
        int id = v.getId();
        if (id == R.id.scan_folders) {
            // The folder filter page is opened by routing to the mini-player activity and passing
            // the fragment's route as "fragmentUrl".
            RouterHolder.getRouter()
                    .build("/base/activity/miniplayer")
                    .withString("fragmentUrl",
                            "/library/fragment/music_filter_folder_fragment")
                    .navigation();
        } else if (id == R.id.show_hidden_songs) {
            ((MusicFilterViewModel) getViewModel()).displayHiddenAudios();
            // After asking to unhide the songs, the stored "hideFolders" entry in "sp_scan_song"
            // is removed.
            SharedPreferencesUtils.remove("sp_scan_song", "hideFolders");
        }
    }

    /**
     * Each pause writes filterSeconds back through the view model, even if the user did not change
     * it.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MusicFilterViewModel) getViewModel()).setFilterTime(filterSeconds);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs before setProgress, so it uses the thumb's old position; the thumb-position
        // listener moves the label again once the thumb moves.
        updatePopsPosition();
        ViewUtils.setText(leastTimeDesc,
                ResUtils.getQuantityStringSafe(R.plurals.filter_least_time_desc, filterSeconds,
                        filterSeconds));
        ViewUtils.setProgress(seekBar, filterSeconds);
        ViewUtils.setText(timePopsText, NumberFormatUtils.formatNumber(filterSeconds));
        ViewUtils.setContentDescription(seekBar, ResUtils.getQuantityStringSafe(R.plurals.x_seconds_int, filterSeconds,
                filterSeconds));
        // Focus goes to the back button each time the screen resumes.
        ViewUtils.requestFocus(headLeftButton);
    }

    @Override
    protected void setBinding(ViewDataBinding viewDataBinding, ViewModel viewModel) {
        bindBinding((FragmentMusicFilterLayoutBinding) viewDataBinding, (MusicFilterViewModel) viewModel);
    }
}
