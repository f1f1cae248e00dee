package com.huawei.music.ui.player.main.local.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.music.playback.R;
import com.huawei.music.playback.databinding.MediaLocalBaseServiceLayoutBinding;
import com.huawei.music.ui.player.main.base.PlayBaseFragment;
import com.huawei.music.ui.player.main.mvvm.child.head.MediaLocalBaseHeadFragment;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import unnamed.FragmentUtils;

/**
 * The local player (PlaybackManager.createFragment()): the head (close, tabs) over the play page
 * (cover, title, seek bar, controls) and the pager of info, empty and lyric pages from
 * PlayAtUIFactory, bound to the activity's MediaPlayerViewMode.
 */
public class MediaLocalBaseServiceFragment extends PlayBaseFragment {
    private MediaLocalBaseServiceLayoutBinding binding;

    private MediaPlayerViewMode viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.media_local_base_service_layout, container, false);
        viewModel = new ViewModelProvider(requireActivity()).get(MediaPlayerViewMode.class);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setFragment(this);
        binding.setViewMode(viewModel);
        FragmentUtils.switchFragmentByName(getChildFragmentManager(), R.id.album_layout,
            MediaLocalPlayFragment.class.getName());
        FragmentUtils.switchFragmentByName(getChildFragmentManager(), R.id.head_layout,
            MediaLocalBaseHeadFragment.class.getName());
        return binding.getRoot();
    }

    @Override
    public boolean isSlideEnabled() {
        return binding != null && super.isSlideEnabled();
    }
}
