/*
 * Singleton StringProvider for the playback module. It maps each text request to an R.string id,
 * formats sizes through FileSizeFormatter and MusicStringUtils, and shows toasts through
 * ToastUtils. The int getters return resource ids, not text, so callers resolve the text
 * themselves. The toast methods load text in two ways: some pass the id to ToastUtils, while
 * others first resolve it with ResUtils.getStringSafe. The on-prefixed lifecycle callbacks and the
 * default value and count getters carry no behaviour here.
 */
package com.huawei.music.playback.reqapi;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.playback.R;

import unnamed.FileSizeFormatter;
import unnamed.MusicStringUtils;
import unnamed.StringProvider;
import unnamed.ToastUtils;

/** 播放相关的字符串资源与提示 */
public final class PlaybackMessages implements StringProvider {

    private static final PlaybackMessages INSTANCE = new PlaybackMessages();

    private PlaybackMessages() {
    }

    /**
     * getInstance method
     *
     * @return PlaybackMessages
     */
    public static PlaybackMessages getInstance() {
        return INSTANCE;
    }

    @Override
    public int getSpaceNotEnoughText() {
        // The same id also backs showSpaceNotEnoughToast, so changing it affects both.
        return R.string.space_not_enough;
    }

    @Override
    public int getPlayButtonDescription() {
        return R.string.accessibility_video_details_play_button;
    }

    @Override
    public int getPauseMenuText() {
        return R.string.string_pause_menu;
    }

    @Override
    public int getButtonText() {
        return R.string.button;
    }

    @Override
    public int getUnknownName() {
        return R.string.unknown;
    }

    @Override
    public int getUnknownArtistName() {
        return R.string.unknown_artist_name;
    }

    @Override
    public int getUnknownAlbumName() {
        return R.string.unknown_album_name;
    }

    /**
     * 格式文件大小
     *
     * @param size 文件大小
     * @return 格式字串
     */
    @Override
    public String formatFileSize(double size) {
        // Takes a double, unlike formatSongSize which takes a long; the two go to different
        // formatters.
        return FileSizeFormatter.formatFileSize(size);
    }

    @Override
    public String formatSongSize(long size) {
        return MusicStringUtils.formatSongSize(size);
    }

    @Override
    public int getDefaultValue() {
        // Both defaults are 0 in every case.
        return 0;
    }

    @Override
    public int getDefaultCount() {
        return 0;
    }

    @Override
    public void showUnsupportedFormatToast() {
        ToastUtils.showShortToastRes(R.string.not_support_audio_format_playback_failed_toast);
    }

    @Override
    public void showAddNextSongsTip() {
        // Resolves the text with getStringSafe before showing it, unlike the Res variants that
        // pass the id directly.
        ToastUtils.showShortToast(ResUtils.getStringSafe(R.string.add_next_songs_radio_tip));
    }

    @Override
    public void showStringResToast(int stringRes) {
        // Shows any string resource id the caller supplies as a short toast.
        ToastUtils.showShortToast(ResUtils.getStringSafe(stringRes));
    }

    @Override
    public void showAddToQueueSuccess() {
        ToastUtils.showShortToast(ResUtils.getStringSafe(R.string.add_to_queue_success));
    }

    @Override
    public void showPlaybackFailedToast() {
        ToastUtils.showShortToastRes(R.string.playback_failed_toast);
    }

    @Override
    public void showInterruptedToast() {
        // The only long toast here, used for interrupted playback.
        ToastUtils.showLongToastRes(R.string.interrupted_playback_toast);
    }

    @Override
    public void showAddNextSuccess() {
        ToastUtils.showShortToastRes(R.string.add_next_song_suc);
    }

    @Override
    public void showAddNextSongError() {
        ToastUtils.showShortToastRes(R.string.add_next_song_err_new);
    }

    @Override
    public void showSpaceNotEnoughToast() {
        ToastUtils.showShortToastRes(R.string.space_not_enough);
    }

    @Override
    public void showPlayUrlNullToast() {
        ToastUtils.showShortToastRes(R.string.crop_error_playurl_null);
    }

    /**
     * The stage callbacks from here to the end are empty, so this provider shows nothing for them.
     */
    @Override
    public void onSongAddStart() {
    }

    @Override
    public void onPrepareStart() {
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onBufferStart() {
    }

    @Override
    public void onSongAddEnd() {
    }

    @Override
    public void onPrepareEnd() {
    }

    @Override
    public void onPlayEnd() {
    }

    @Override
    public void onBufferEnd() {
    }

    @Override
    public void onAddCancel() {
    }

    @Override
    public void onShowEmpty() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onClear() {
    }
}
