/*
 * Builds the local player page. It inflates a data-bound layout, places the play page and the head
 * in its child containers, and bridges the ViewPager's events into the view model shared with the
 * activity. Scroll progress becomes an AnimationState and a ViewScrollBean, and the selected page
 * becomes the current index and the album-play flag. The other pages read those LiveData values
 * instead of talking to this fragment.
 */
package com.huawei.music.ui.player.main.local.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.huawei.music.playback.R;
import com.huawei.music.playback.databinding.MediaLocalBaseServiceLayoutBinding;
import com.huawei.music.ui.player.main.base.PlayBaseFragment;
import com.huawei.music.ui.player.main.mvvm.child.head.MediaLocalBaseHeadFragment;
import com.huawei.music.ui.player.main.mvvm.utils.PlayAtExHelper;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import unnamed.AnimationState;
import unnamed.FragmentUtils;
import unnamed.PlaybackManager;
import unnamed.ViewScrollBean;

/**
 * The local player (PlaybackManager.createFragment()): the head (close, tabs) over the play page
 * (cover, title, seek bar, controls) and the pager of info, empty and lyric pages from
 * PlayAtUIFactory, bound to the activity's MediaPlayerViewMode. The pager's scroll and page go to
 * the view model, where the pages, dots, cover, lyric refresh and controls read them.
 */
public class MediaLocalBaseServiceFragment extends PlayBaseFragment {
    private MediaLocalBaseServiceLayoutBinding binding;

    private MediaPlayerViewMode viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.media_local_base_service_layout, container, false);
        // The view model is scoped to the activity, so the child fragments that fetch it from the
        // same activity share this instance and its LiveData.
        viewModel = new ViewModelProvider(requireActivity()).get(MediaPlayerViewMode.class);
        // The view's lifecycle owner lets LiveData bindings in the layout update, and stop when
        // the view is destroyed rather than the fragment.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setFragment(this);
        binding.setViewMode(viewModel);
        FragmentUtils.switchFragmentByName(getChildFragmentManager(), R.id.album_layout,
            MediaLocalPlayFragment.class.getName());
        FragmentUtils.switchFragmentByName(getChildFragmentManager(), R.id.head_layout,
            MediaLocalBaseHeadFragment.class.getName());
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // The duration field carries offsetPixels, not a time. For example, halfway from
                // page 0 to page 1 on a 1000 px pager gives position 0, scale 0.5 and duration
                // 500.
                AnimationState state = new AnimationState();
                state.setPosition(position);
                state.setScale(offset);
                state.setDuration(offsetPixels);
                viewModel.getViewData().getPageScrollState().setValue(state);
                viewModel.getViewData().getViewScroll().setValue(new ViewScrollBean(position, offset));
            }

            @Override
            public void onPageSelected(int position) {
                // Album play is flagged only when the selected page is the cover page returned by
                // PlayAtExHelper.
                PlaybackManager.getInstance().setCurAlbumPlay(position == PlayAtExHelper.getCoverPosition());
                viewModel.getViewData().getCurrentIndex().setValue(position);
            }
        });
        return binding.getRoot();
    }

    @Override
    public boolean isSlideEnabled() {
        // The binding is null until onCreateView has run, so sliding stays off before the view
        // exists.
        return binding != null && super.isSlideEnabled();
    }
}
