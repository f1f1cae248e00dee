/*
 * Shares the sliding panel state and slide offset of each screen through LiveData kept in maps
 * keyed per activity. buildKey keys a MediaPlayBackActivity by its class name and hash code, and
 * any other FragmentActivity by the debug name of its SlideMiniPlayerFragment in R.id.miniplayer.
 * With no key, every public method returns without effect. observePanelState creates or returns
 * the panel LiveData and prunes unobserved entries, postPanelState updates it and sends a local
 * broadcast, and postSlideOffset keeps offsets in a separate map. Because these LiveData are set
 * with setValue, the public methods must be called on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.playback.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.huawei.music.ui.player.MediaPlayBackActivity;
import com.huawei.music.ui.player.mini.SlideMiniPlayerFragment;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

//全屏的状态传给播放控制页面的miniView,展开，折叠，滑动偏移
public class SlideMiniStateHelper {
    private static SlideMiniStateHelper instance = new SlideMiniStateHelper();

    /**
     * ConcurrentHashMap stores no null keys or values, so the empty-key check in each method must
     * come before any put.
     */
    private Map<String, MutableLiveData<PanelState>> panelStates = new ConcurrentHashMap<>();
    /**
     * Entries here are created and updated but never pruned, unlike panelStates.
     */
    private Map<String, MutableLiveData<Float>> slideOffsets = new ConcurrentHashMap<>();

    private SlideMiniStateHelper() {
    }

    public static SlideMiniStateHelper getInstance() {
        return instance;
    }

    //构建展开界面控制界面key
    private String buildKey(Activity activity) {
        if (activity == null) {
            return null;
        }

        if (activity instanceof MediaPlayBackActivity) {
            // The hash code ties the key to this activity instance.
            return MediaPlayBackActivity.class.getName() + activity.hashCode();
        }

        SlideMiniPlayerFragment miniPlayerFragment = findMiniPlayerFragment(activity);
        // A non-playback activity without the mini player fragment gets a null key.
        return (miniPlayerFragment != null) ? miniPlayerFragment.getDebugName() : null;
    }

    //查找播放控制页面状态
    private PanelState findPanelState(Activity activity) {
        SlideMiniPlayerFragment miniPlayerFragment = findMiniPlayerFragment(activity);
        return (miniPlayerFragment != null) ? miniPlayerFragment.getPanelState() : null;
    }

    //查找mini播放器Fragment
    private SlideMiniPlayerFragment findMiniPlayerFragment(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();

        // A missing or destroyed fragment manager is skipped before any fragment lookup.
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return null;
        }

        Fragment fragment = fragmentManager.findFragmentById(R.id.miniplayer);
        if (fragment instanceof SlideMiniPlayerFragment) {
            return (SlideMiniPlayerFragment) fragment;
        }

        return null;
    }

    //获取面板状态
    public MutableLiveData<PanelState> observePanelState(Activity activity) {
        String key = buildKey(activity);
        AppLogger.debug("SlideMiniStateHelper", "key = " + key);
        if (StringUtils.isEmptyChars(key)) {
            AppLogger.info("SlideMiniStateHelper", "key is null");
            return null;
        }

        // Entries of other keys whose LiveData has no observers are dropped on every call. A dropped key
        // gets a fresh LiveData without its last state.
        if (!ArrayUtils.isEmpty(panelStates)) {
            Iterator<Entry<String, MutableLiveData<PanelState>>> iterator =
                    panelStates.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, MutableLiveData<PanelState>> entry = iterator.next();
                MutableLiveData<PanelState> next = entry.getValue();
                // The current key is never removed, even without observers, so the entry returned
                // below survives this pass.
                if (next != null && !next.hasObservers() && !key.equals(entry.getKey())) {
                    iterator.remove();
                }
            }
        }

        if (!panelStates.containsKey(key)) {
            MutableLiveData<PanelState> panelStateLiveData = new LimitChangeLiveData<>();

            PanelState panelState;
            // A playback activity always starts EXPANDED. For other activities the value stays
            // unset when the fragment reports no state.
            if (activity instanceof MediaPlayBackActivity) {
                panelState = PanelState.EXPANDED;
                panelStateLiveData.setValue(panelState);
            } else {
                panelState = findPanelState(activity);
                if (panelState != null) {
                    panelStateLiveData.setValue(panelState);
                }
            }

            panelStates.put(key, panelStateLiveData);
        }

        // Returns this key's entry, whether it was just created or kept from an earlier call.
        return panelStates.get(key);
    }

    //更新偏移比例
    public void postSlideOffset(Activity activity, float slideOffset) {
        String key = buildKey(activity);
        AppLogger.debug("SlideMiniStateHelper", "key = " + key + slideOffset);
        if (StringUtils.isEmptyChars(key)) {
            return;
        }

        // The first offset for a key creates its LiveData with that value; later offsets set it.
        if (slideOffsets.containsKey(key)) {
            MutableLiveData<Float> floatMutableLiveData = slideOffsets.get(key);
            if (floatMutableLiveData != null) {
                floatMutableLiveData.setValue(slideOffset);
            }
        } else {
            MutableLiveData<Float> slideOffsetLiveData = new LimitChangeLiveData<>();
            slideOffsetLiveData.setValue(slideOffset);
            slideOffsets.put(key, slideOffsetLiveData);
        }
    }

    //切换播放控制页面状态
    public void postPanelState(Activity activity, PanelState panelState) {
        String key = buildKey(activity);
        AppLogger.debug("SlideMiniStateHelper", "key = " + key);
        // A non-empty key requires a non-null activity, so returning here guarantees a non-null
        // activity for the LocalBroadcastManager call below.
        if (StringUtils.isEmptyChars(key)) {
            return;
        }

        // Same create-or-set pattern as postSlideOffset. An entry created here can later be pruned
        // by observePanelState calls for other keys once it has no observers.
        if (panelStates.containsKey(key)) {
            MutableLiveData<PanelState> panelStateMutableLiveData = panelStates.get(key);
            if (panelStateMutableLiveData != null) {
                panelStateMutableLiveData.setValue(panelState);
            }
        } else {
            MutableLiveData<PanelState> panelStateLiveData = new LimitChangeLiveData<>();
            panelStateLiveData.setValue(panelState);
            panelStates.put(key, panelStateLiveData);
        }
        // The song-selection button under the panel (BaseSongSelectPresenter) hears of the state by
        // local broadcast.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.android.mediacenter.SLIDE_MINI_STATE_CHANGE").putExtra("miniState", panelState));
    }

}
