package unnamed;

import android.content.Intent;
import android.os.Handler;

import com.huawei.music.playback.IMediaSessionController;

import java.util.List;

/**
 * The playback service as its helpers (receivers, quality control) see it.
 *
 * @param <T> song type
 */
public interface SongCallback<T> {
    Handler getHandler();

    List<T> getPlayList();

    boolean isOneShot();

    void assignOneShot();

    void queueNextRefresh(long delay);

    void onSongsUpdated(long[] updatedIds, boolean force);

    void onLyricAndPicFinished(boolean success);

    void onPrivacyAgreementStatus(Intent intent);

    IMediaSessionController getMediaSessionController();

    void cancelNotification();

    void cancelNotificationOnly();

    void exit(Intent intent);

    void switchQuality(int quality, boolean restart, boolean disableNetRemind);

    boolean isNeedNetworkRemind();

    long getCurrentPlaylistId();

    String getPlaylistOnlineId();

    String getPlaylistOnlineType();

    /**
     * When the play list being played was made (reports).
     */
    String getPlaylistCreateTime();
}
