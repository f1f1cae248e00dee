package unnamed;

/**
 * Texts and toasts of the playback component (resource ids, formatted sizes, toasts). The
 * implementation (PlaybackMessages) names them in the first group; callers in the player ask
 * under the names of the second group, which hand on to the first.
 */
public interface StringProvider {
    int getSpaceNotEnoughText();

    int getPlayButtonDescription();

    int getPauseMenuText();

    int getButtonText();

    int getUnknownName();

    int getUnknownArtistName();

    int getUnknownAlbumName();

    String formatFileSize(double size);

    String formatSongSize(long size);

    int getDefaultValue();

    int getDefaultCount();

    void showUnsupportedFormatToast();

    void showAddNextSongsTip();

    void showStringResToast(int stringRes);

    void showAddToQueueSuccess();

    void showPlaybackFailedToast();

    void showInterruptedToast();

    void showAddNextSuccess();

    void showAddNextSongError();

    void showSpaceNotEnoughToast();

    void showPlayUrlNullToast();

    void onSongAddStart();

    void onPrepareStart();

    void onPlayStart();

    void onBufferStart();

    void onSongAddEnd();

    void onPrepareEnd();

    void onPlayEnd();

    void onBufferEnd();

    void onAddCancel();

    void onShowEmpty();

    void onResume();

    void onReset();

    void onReady();

    void onPause();

    void onClear();

    default void showInterruptToast() {
        showInterruptedToast();
    }

    default int getUnknownNameResId() {
        return getUnknownName();
    }

    default int getNoSpaceStringId() {
        return getSpaceNotEnoughText();
    }

    default int getCacheErrorTipId() {
        return getSpaceNotEnoughText();
    }

    default void showNetworkUnavailable() {
        showPlayUrlNullToast();
    }

    default void showNoNetworkTip() {
        showPlayUrlNullToast();
    }

    default void toastSongChanged() {
    }

    default int getSpaceSoundNameRes() {
        return getDefaultValue();
    }

    /**
     * Spoken (accessibility) texts after a status-bar toggle: now playing (text + suffix), paused.
     */
    default int getPlayingText() {
        return com.huawei.music.playback.R.string.playback_playing_text;
    }

    default int getPlayingSuffixText() {
        return com.huawei.music.playback.R.string.playback_playing_suffix_text;
    }

    default int getPausedText() {
        return com.huawei.music.playback.R.string.playback_paused_text;
    }
}
