/*
 * Placeholder fragment with no layout of its own, whose DelayProvider delay is always zero.
 */
package com.huawei.music.ui.player.main.mvvm.player.main;

import androidx.fragment.app.Fragment;

import com.huawei.music.ui.adpater.DelayProvider;

public class MediaEmptyFragment extends Fragment implements DelayProvider {
    @Override
    public int getDelay() {
        return 0;
    }
}
