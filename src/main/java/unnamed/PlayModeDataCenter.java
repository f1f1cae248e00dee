package unnamed;

import androidx.lifecycle.LiveData;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;

/**
 * The service's play mode (0 order, 1 shuffle, 2 repeat all, 3 repeat one) as live data: read when
 * it gets observers and again on each queue change (a mode change changes the queue's order) while
 * observed.
 */
public final class PlayModeDataCenter {
    private static final PlayModeDataCenter INSTANCE = new PlayModeDataCenter();

    private final PlayModeData playModeData = new PlayModeData();

    private PlayModeDataCenter() {
    }

    public static PlayModeDataCenter getInstance() {
        return INSTANCE;
    }

    public LiveData<Integer> getPlayModeData() {
        return playModeData;
    }

    private static final class PlayModeData extends LiveData<Integer> implements PlayStateListener {
        private void refresh() {
            Integer mode = IPlayServiceHelper.inst().getMediaControl().getPlayMode();
            if (!mode.equals(getValue())) {
                setValue(mode);
            }
        }

        @Override
        protected void onActive() {
            IPlayServiceHelper.inst().getMediaControl().registerCallback(this);
            refresh();
        }

        @Override
        protected void onInactive() {
            IPlayServiceHelper.inst().getMediaControl().unregisterCallback(this);
        }

        @Override
        public void onQueueChanged(PlayInfoBean playInfoBean) {
            refresh();
        }
    }
}
