/*
 * Static helpers for the play screen: margins for unfolded and landscape layouts, a process-wide
 * slide permission flag, ViewStub and activity state checks, and layout logging. A static block
 * runs once at class load and reads the recorded process PID into processPid, which is -1 when
 * none was stored, along with the current system PID. The two margin methods share one pattern.
 * Each starts from 0 and picks a non-zero margin only when its screen condition holds outside
 * multi-window mode, then writes that value to both start and end.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.framework.core.storage.NameValueManager;
import com.huawei.music.playback.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Play activity UI helper class(播放画面工具类).
 */
public final class PlayAtUiHelper {
    //记录的进程PID
    private final static AtomicInteger processPid = new AtomicInteger(-1);
    //系统PID
    private static int systemPid;
    //是否允许播放界面滑动
    private static boolean allowSlips;

    //类加载时读取记录的进程PID与当前系统PID
    static {
        //读取记录的进程PID
        processPid.set(NameValueManager.getInt("process_pid", -1));
        //获取当前PID
        systemPid = ObjectUtils.getCurrentPid();
        AppLogger.info(
                "PlayAtUIHelper",
                "Cur process pid = " + processPid + " systemPid = " + systemPid);
    }

    public static String getPlayAtTag() {
        return "play_at";
    }

    public static void prepareActivity(Activity activity) {
    }

    /**
     * 修改左右MarginLayoutParams
     *
     * @param view View to be operated(需要动作的View)
     */
    public static void setUnfoldMarginParams(View view) {
        if (view == null) {
            AppLogger.warn("PlayAtUIHelper", "setUnfoldMarginParams view is null");
            return;
        }

        // Starting from 0 and always writing back means a view that leaves the unfolded or
        // single-window state loses any margin set earlier.
        int margin = 0;
        /*
         * 多窗口状态下不需要设置margin
         * */
        if (ScreenUtils.isScreenUnfoldedNow() && !BaseUiMultiWindowUtils.isContextInMultiWindow(view.getContext())) {
            margin = ResUtils.getDimensionPixelSizeValue(R.dimen.uiplus_dimen_72);
        }
        // The cast throws ClassCastException if ViewUtils returns layout params that are not
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ViewUtils.getMarginLayoutParams(view);
        params.setMarginStart(margin);
        params.setMarginEnd(margin);

        ViewUtils.setMarginLayoutParams(view, params);
    }

    public static void printLayoutInfo(View view, String tag) {
        // A null view is skipped without any log.
        if (view != null) {
            AppLogger.info(
                    "PlayAtUIHelper",
                    "#printLayoutInfo "
                            + tag
                            + " height == "
                            + view.getHeight()
                            + "; width == "
                            + view.getWidth()
                            + ";visibility == "
                            + view.getVisibility()
                            + ";alpha == "
                            + view.getAlpha());
        }
    }

    public static void setAllowSlips(boolean isallow) {
        // Only a change of value is logged and stored; repeated calls with the same value do
        // nothing.
        if (allowSlips != isallow) {
            AppLogger.info("PlayAtUIHelper", "isAllowPlayBackActivitySlips " + isallow);
            allowSlips = isallow;
        }
    }

    public static boolean isAllowSlips() {
        return allowSlips;
    }

    /**
     * 检查ViewStub是否仍挂在父布局上.
     *
     * @param stub stub
     * @return boolean
     */
    public static boolean isStubInflated(ViewStub stub) {
        // Returns true while the stub still sits in a parent. ViewStub.inflate() removes the stub
        // from its parent, so after inflation this returns false, and a null stub also gives
        // false.
        return stub != null && stub.getParent() != null;
    }

    /**设置左右MarginLayoutParams*/
    public static void setLandscapeMarginParams(View view) {
        if (view == null) {
            AppLogger.warn("PlayAtUIHelper", "setUnfoldMarginParams view is null");
            return;
        }

        int margin = 0;
        if (ScreenUtils.isLandscape() && ScreenUtils.isLandscapeOrientation()
                && !BaseUiMultiWindowUtils.isContextInMultiWindow(view.getContext())) {
            // Example: a display width of 2400 px gives 400 px on each side, leaving the middle
            // two thirds for the view.
            margin = ScreenUtils.getDisplayWidth() / 6;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ViewUtils.getMarginLayoutParams(view);
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        ViewUtils.setMarginLayoutParams(view, params);
    }

    public static boolean isActivityFinishing(Activity activity) {
        // A null activity counts as not finishing.
        return activity != null && (activity.isFinishing());
    }
}
