package unnamed;

import com.huawei.music.common.lifecycle.fragment.FragmentCallbacks;

/**
 * A function hooked on the playback service, registered per owner.
 */
public interface PlaybackServiceFun extends FragmentCallbacks {
}
