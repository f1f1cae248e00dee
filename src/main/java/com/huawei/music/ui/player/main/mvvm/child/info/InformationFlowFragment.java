/*
 * Shows author details for the now-playing song in an info-flow card and keeps them current as the
 * song changes. onCreate resolves a routed service and, when a host activity exists, gets the
 * activity-scoped MediaPlayerViewMode and creates the fragment's own view model. initViews then
 * binds authors for the current song, attaches the layout listener and calls observeViewModel.
 * That method rebinds authors on each song change and, only when the routed object was a
 * PlaybackService, recolors text and icons from two observed Integer values. The layout listener
 * shows or hides the wide layout and action button depending on multi-window size and orientation.
 */
package com.huawei.music.ui.player.main.mvvm.child.info;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.AuthorInfo;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.core.playback.PlaybackService;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.R;
import com.huawei.music.playback.databinding.MediaInfoflowSongBinding;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.ui.player.main.mvvm.viewmode.EmptyBundleCallback;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import java.util.List;

import unnamed.BundleConsumer;
import unnamed.ActivityLayoutChangeListener;
import unnamed.ColorUtils;
import unnamed.GlideImageLoader;
import unnamed.MultiWindowUtils;
import unnamed.MusicAppManager;
import unnamed.ResultCallback;
import unnamed.RouterHolder;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;

/**
 * Fragment for information flow.
 */
public class InformationFlowFragment
        extends BaseMvvmFragment<MediaInfoflowSongBinding, InfomationViewModel, EmptyBundleCallback> {
    /**
     * Assigned only in onCreate, and only when the routed object is a PlaybackService; while null,
     * observeViewModel skips both tint observers.
     */
    private PlaybackService playbackService = null;

    private boolean oneShot;

    /**
     * Obtained through a ViewModelProvider scoped to the host activity, so the song LiveData it
     * exposes is shared at activity level; stays null when getActivity() was null in onCreate, and
     * observeViewModel then registers nothing.
     */
    private MediaPlayerViewMode viewMode;

    private FragmentActivity hostActivity;

    /**
     * Picks one of three layouts from the author list: an empty list falls back to the song's own
     * artist fields, one entry uses the single-author layout, and two or more use the multi-author
     * layout.
     */
    private void bindAuthors(SongBean songBean) {
        List<AuthorInfo> authorInfoList = getViewModel().getAuthorInfoList(songBean);
        if (ArrayUtils.isEmpty(authorInfoList)) {
            AppLogger.info("InformationFlowFragment", "authorInfoList is empty");
            bindArtistFallback(songBean);
            return;
        }
        if (authorInfoList.size() == 1) {
            bindSingleAuthor(authorInfoList.get(0));
        } else {
            bindMultipleAuthors(authorInfoList);
        }
    }

    /**
     * Shows only the first image and the single-author layout; the second and third images are
     * hidden so pictures left from a previous multi-author song disappear.
     */
    private void bindSingleAuthor(AuthorInfo authorInfo) {
        getBinding().firstAuthorImage.setVisibility(View.VISIBLE);
        getBinding().secondAuthorImage.setVisibility(View.GONE);
        getBinding().thirdAuthorImage.setVisibility(View.GONE);
        GlideImageLoader.loadImageWithPlaceholder(authorInfo.getPictureUrl(),
                getBinding().firstAuthorImage, getViewModel().getDefaultSingerIcon());

        getBinding().singleAuthorLayout.setVisibility(View.VISIBLE);
        getBinding().multiAuthorLayout.setVisibility(View.GONE);
        // A missing or empty name still produces the colon, so the label reads ":" rather than
        // being left unchanged.
        String singerNameTemp = StringUtils.isEmptyChars(authorInfo.getName()) ? "" : authorInfo.getName();
        getBinding().singleAuthorName.setText(":" + singerNameTemp);
    }

    /**
     * Switches to the multi-author layout, fills the joined names, sets an accessibility
     * description, then loads pictures.
     */
    private void bindMultipleAuthors(List<AuthorInfo> authorInfoList) {
        getBinding().singleAuthorLayout.setVisibility(View.GONE);
        getBinding().multiAuthorLayout.setVisibility(View.VISIBLE);
        String authorsStr = getBindAuthorsStr(authorInfoList);
        if (!StringUtils.isEmptyChars(authorsStr)) {
            getBinding().multiAuthorNames.setText(authorsStr);
        }

        // The description is the localized singer label, a comma, then the joined names; for
        // authors A and B it becomes the label followed by ",:A | B".
        String authorTalkback = "".concat(ResUtils.getStringSafe(R.string.local_song_singer))
                .concat(",").concat(authorsStr);
        getBinding().multiAuthorLayout.setContentDescription(authorTalkback);

        // Only the first three authors get a picture.
        for (int i = 0; i < authorInfoList.size(); i++) {
            // Index 0 hides the second and third images, and indexes 1 and 2 re-show them, so with
            // two authors the third image stays hidden.
            if (i == 0) {
                getBinding().firstAuthorImage.setVisibility(View.VISIBLE);
                getBinding().secondAuthorImage.setVisibility(View.GONE);
                getBinding().thirdAuthorImage.setVisibility(View.GONE);
                GlideImageLoader.loadImageWithPlaceholder(authorInfoList.get(i).getPictureUrl(),
                        getBinding().firstAuthorImage, getViewModel().getDefaultSingerIcon());
            } else if (i == 1) {
                getBinding().secondAuthorImage.setVisibility(View.VISIBLE);
                getBinding().thirdAuthorImage.setVisibility(View.GONE);
                GlideImageLoader.loadImageWithPlaceholder(authorInfoList.get(i).getPictureUrl(),
                        getBinding().secondAuthorImage, getViewModel().getDefaultSingerIcon());
            } else if (i == 2) {
                getBinding().thirdAuthorImage.setVisibility(View.VISIBLE);
                GlideImageLoader.loadImageWithPlaceholder(authorInfoList.get(i).getPictureUrl(),
                        getBinding().thirdAuthorImage, getViewModel().getDefaultSingerIcon());
            }
        }
    }

    /**
     * Joins names as ":A | B | C", with a colon before the first and " | " before each later one;
     * a null name adds nothing but keeps its separator, so [A, null, C] gives ":A |  | C".
     */
    private String getBindAuthorsStr(List<AuthorInfo> authorInfoList) {
        StringBuffer authorStr = new StringBuffer();
        for (int i = 0; i < authorInfoList.size(); i++) {
            String name = "";
            if (i == 0) {
                name = authorInfoList.get(0).getName();
                authorStr.append(":");
                if (name != null) {
                    authorStr.append(name);
                } else {
                    authorStr.append("");
                }
            } else {
                name = authorInfoList.get(i).getName();
                authorStr.append(" | ");
                if (name != null) {
                    authorStr.append(name);
                } else {
                    authorStr.append("");
                }
            }
        }
        return authorStr.toString();
    }

    /**
     * A null song returns without touching any view, so whatever the previous song bound stays on
     * screen.
     */
    private void bindArtistFallback(SongBean songBean) {
        if (songBean == null) {
            return;
        }
        getBinding().firstAuthorImage.setVisibility(View.VISIBLE);
        getBinding().secondAuthorImage.setVisibility(View.GONE);
        getBinding().thirdAuthorImage.setVisibility(View.GONE);
        GlideImageLoader.loadImageWithPlaceholder(songBean.getArtistPicUrl(),
                getBinding().firstAuthorImage, getViewModel().getDefaultSingerIcon());

        getBinding().singleAuthorLayout.setVisibility(View.VISIBLE);
        getBinding().multiAuthorLayout.setVisibility(View.GONE);
        // Unlike the single-author path, the name comes from the fragment view model rather than
        // an author entry.
        getBinding().singleAuthorName.setText(":" + getViewModel().getSingerName(songBean));
    }

    /**
     * Click handler passed into the binding; only a view whose id is more_content triggers an
     * action, and a null view or missing view model just logs an error.
     */
    public class MoreClickListener extends ThrottledClickListener {
        @Override
        public void onThrottledClick(View v) {
            if (v == null || getViewModel() == null) {
                AppLogger.error("InformationFlowFragment", "view or viewModel is null");
                return;
            }
            if (v.getId() == R.id.more_content) {
                AppLogger.info("InformationFlowFragment", "onclick more_content");
                // Opens the deep-link URI through MusicAppManager; the callback only logs success
                // or the failure code.
                MusicAppManager.gotoOnlineWithDialog("hwmediacenter://com.android.mediacenter/starthwmediacenter",
                        new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                AppLogger.info("InformationFlowFragment", "start online success");
                            }

                            @Override
                            public void onError(int resultCode, String result) {
                                AppLogger.info("InformationFlowFragment", "start online failed" + resultCode);
                            }
                        });
            }
        }
    }

    /**
     * Ignores the bundle and always returns a new EmptyBundleCallback; createParam delegates here.
     */
    protected EmptyBundleCallback createBundleCallback(Bundle bundle) {
        return new EmptyBundleCallback();
    }

    @Override
    protected EmptyBundleCallback createParam(Bundle savedInstanceState) {
        return createBundleCallback(savedInstanceState);
    }

    @Override
    protected String getLogTag() {
        return "InformationFlowFragment";
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.media_infoflow_song;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViews() {
        AppLogger.info("InformationFlowFragment", "initViews");
        // Binds the song that is playing right now, so the card is filled before any LiveData
        // change arrives.
        bindAuthors(IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong());
        oneShot = IPlayServiceHelper.inst().getMediaControl().isOneShot();
        // Removing before adding keeps a repeated initViews call from attaching the same listener
        // twice.
        getBinding().getRoot().removeOnLayoutChangeListener(layoutChangeListener);
        getBinding().getRoot().addOnLayoutChangeListener(layoutChangeListener);
        observeViewModel();
    }

    @Override
    protected Class<InfomationViewModel> getViewModelClass() {
        return InfomationViewModel.class;
    }

    @Override
    protected void setBinding(MediaInfoflowSongBinding binding, InfomationViewModel viewModel) {
        bindBinding(binding, viewModel);
    }

    /**
     * A null binding or view model leaves the binding without data, click listener or lifecycle
     * owner.
     */
    protected void bindBinding(MediaInfoflowSongBinding binding, InfomationViewModel viewModel) {
        if (binding == null || viewModel == null) {
            return;
        }
        binding.setInfoData(viewModel.getViewData());
        binding.setViewModel(new MoreClickListener());
        // Giving the binding a lifecycle owner lets LiveData inside the bound view data update the
        // layout.
        binding.setLifecycleOwner(this);
    }

    void observeViewModel() {
        // Requires onCreate to have found the activity-scoped view model and the fragment's own
        // view model and binding to exist; otherwise nothing is observed.
        if (viewMode == null || getViewModel() == null || getBinding() == null) {
            AppLogger.warn(
                    "InformationFlowFragment", "Failed to asynchronously inflate. The binding or viewmodel is null.");
            return;
        }
        // Observers are tied to the view lifecycle so they stop when the view is destroyed; the
        // fragment view model is updated before authors are rebound for the new song.
        viewMode.getViewData().getSongBean().observe(getViewLifecycleOwner(), new Observer<SongBean>() {
            @Override
            public void onChanged(SongBean songBean) {
                AppLogger.info("InformationFlowFragment", "onSongChanged");
                if (getViewModel() != null) {
                    getViewModel().updateSongInfo();
                }
                bindAuthors(songBean);
            }
        });

        // playbackService stays null unless the routed object in onCreate was a PlaybackService.
        // In that case the tint observers below are not registered.
        if (playbackService == null) {
            return;
        }
        // Each Integer from getPlayStatus is used as a color for all info texts and the action
        // button text; the button background is tinted with that color at alpha 10 using SRC_IN.
        playbackService.getPlayStatus().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer tintColor) {
                int tempColor = ObjectUtils.unboxInt(tintColor);
                getBinding().infoTitleText.setTextColor(tempColor);
                getBinding().singleAuthorName.setTextColor(tempColor);
                getBinding().infoSubtitleText.setTextColor(tempColor);
                getBinding().infoDescriptionText.setTextColor(tempColor);
                getBinding().multiAuthorNames.setTextColor(tempColor);
                getBinding().infoStartText.setTextColor(tempColor);
                getBinding().infoEndText.setTextColor(tempColor);
                getBinding().actionButtonText.setTextColor(tempColor);
                getBinding().actionButtonText.getBackground()
                        .setColorFilter(ColorUtils.withAlpha(10, tempColor), PorterDuff.Mode.SRC_IN);
            }
        });

        // The Integer from getPlayMode is used as the color for the tinted icon and its label.
        playbackService.getPlayMode().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer tintColor) {
                int tempColor = ObjectUtils.unboxInt(tintColor);
                getBinding().tintedIcon.setColorFilter(tempColor);
                getBinding().tintedIconLabel.setTextColor(tempColor);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        // The routed object is kept only if it is a PlaybackService; any other result leaves
        // playbackService null.
        Object tempService = RouterHolder.getRouter().route("/playback/service/skin").resolve();
        if (tempService instanceof PlaybackService) {
            playbackService = (PlaybackService) tempService;
        }
        if (hostActivity != null) {
            ViewModelProvider provider = new ViewModelProvider(hostActivity);
            viewMode = provider.get(MediaPlayerViewMode.class);
            // The fragment view model is created only when a host activity is present, alongside
            // the shared view model.
            createViewModel();
        }
    }

    @Override
    public void initViewPadding() {
        super.initViewPadding();
        if (getBinding() == null) {
            AppLogger.info("InformationFlowFragment", "initViewPadding,viewBinding is null");
            return;
        }
        View targetView = getBinding().getRoot();
        // Safe insets are applied to the song title layout inside the root view, after the base
        // class sets its padding.
        setSafeInsets(targetView, R.id.song_title_total_layout);
    }

    /**
     * Applies visibility rules whenever the listener reports a change; returns early if the
     * binding or activity is gone.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new ActivityLayoutChangeListener() {
        @Override
        public void onVisibilityChanged(View v, boolean isMultiWindow) {
            AppLogger.debug("InformationFlowFragment",
                    "onSizeChanged,isMultiWindow: " + isMultiWindow);
            if (getBinding() == null) {
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (isMultiWindow) {
                    boolean isHalfWindow = MultiWindowUtils.isHalfScreenMode(activity);
                    boolean isOneThirdWindow = MultiWindowUtils.isWindowRatio(0.33333334f, activity);
                    boolean isLandscapeOrientation = ScreenUtils.isLandscapeOrientation();
                    AppLogger.info("InformationFlowFragment", "isHalf=" + isHalfWindow + ",isOneThird="
                            + isOneThirdWindow + ",isLandscape=" + isLandscapeOrientation);
                    // In multi-window mode the wide layout is hidden for a half-screen window, a
                    // one-third window or landscape orientation; a half-screen portrait window
                    // therefore hides it.
                    if (isHalfWindow || isOneThirdWindow || isLandscapeOrientation) {
                        ViewUtils.setVisible(getBinding().wideLayoutView, false);
                    } else {
                        ViewUtils.setVisible(getBinding().wideLayoutView, true);
                    }
                    // The action button stays visible unless the window is one third wide or the
                    // screen is landscape, so the half-screen portrait case above keeps the
                    // button.
                    ViewUtils.setVisible(getBinding().actionButtonText,
                            !isOneThirdWindow && !ScreenUtils.isLandscape());
                } else {
                    // Outside multi-window mode both the wide layout and the action button are
                    // always shown.
                    ViewUtils.setVisible(getBinding().wideLayoutView, true);
                    ViewUtils.setVisible(getBinding().actionButtonText, true);
                }
            }
        }
    };
}
