/*
 * Forwards inset settings for a view to the hosting activity's applyViewInsets; for any activity
 * that is not a MusicBaseUIActivity, including null, it does nothing.
 */
package com.huawei.music.ui.player.mini;

import android.app.Activity;
import android.view.View;

import com.huawei.music.base.activity.MusicBaseUIActivity;

/**
 * 描述：播放器页面UI控制类.
 *
 */
public class MiniPlayerViewUtils {
    public static void setMusicViewState(Activity activity, View view, int uiFlag, boolean clientNav,
                                         boolean clientStatus) {
        if (activity instanceof MusicBaseUIActivity) {
            ((MusicBaseUIActivity) activity).applyViewInsets(view, uiFlag, clientNav, clientStatus);
        }
    }
}
