/*
 * Builds and posts the playback service's foreground media notification, using either a custom
 * RemoteViews layout with cover art or a simpler status-bar layout. createRemoteView is the main
 * entry point. It either loads the current song's cover on a background executor and rebuilds the
 * custom notification on the looper when the cover arrives, or it builds the default layout
 * directly. The hasNotification and creating flags are shared by every build path. Refreshes
 * queued through the handler, and locale changes, rebuild only when hasNotification is already
 * set. Button taps become PendingIntents aimed at the playback service, a cancel broadcast or the
 * app's launch activity.
 */
package com.huawei.music.localmusic;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.common.system.PhoneConfig;
import com.huawei.music.common.system.os.OSTypeUtils;
import com.huawei.music.playback.IStatusBarController;
import com.huawei.music.playback.R;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.Locale;

import unnamed.AppContextHolder;
import unnamed.ExecutorScheduler;
import unnamed.GlideImageLoader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.MusicFileUris;
import unnamed.NotificationUtils;
import unnamed.ResultCallback;
import unnamed.ScreenUtils;
import unnamed.StatusBarListener;
import unnamed.ColumnSystemHelper;

/**
 * statusbar controller
 *
 */
public class StatusBarController implements IStatusBarController {
    private static final String TAG = "StatusBarController";

    /**
     * Message code used by queueNextRefresh and the handler; handleMessage ignores any other what
     * value.
     */
    private static final int WHAT_START_FOREGROUND = 10000;
    /**
     * Read once at construction. It picks the small icon, and together with the SDK level it
     * decides which layout createDefaultNotification inflates.
     */
    private final boolean useMusicPlayerIcon = PhoneConfig.isTimeAxisDevice();
    /**
     * Set once a notification has been posted, and cleared by cancleNotification and clearFlag. It
     * gates refreshStatusBar and locale-driven rebuilds, and it decides whether createNotification
     * first shows a coverless notification.
     */
    private boolean hasNotification = false;
    /**
     * Reported by isCreating. Each build path sets it at its start and clears it at its end; an
     * early return leaves it true until a later build, cancleNotification or clearFlag resets it.
     */
    private boolean creating = false;
    private final StatusBarListener playService;

    /**
     * Bound to the looper passed in, so delayed refreshes run refreshStatusBar on that looper's
     * thread.
     */
    private final Handler handler;

    /**
     * Also the thread on which createNotification delivers cover-loading results to coverCallback.
     */
    private Looper looper;

    /**
     * Last known UI locale; onConfigurationChanged compares new configurations against it to
     * detect a language switch.
     */
    private Locale locale;

    public StatusBarController(StatusBarListener playService, Looper looper) {
        this.playService = playService;
        this.looper = looper;
        // Snapshot taken at construction, so the first configuration change with a different
        // locale already triggers a rebuild.
        Configuration configuration = AppContextHolder.getContext().getResources().getConfiguration();
        locale = configuration.locale;
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Only WHAT_START_FOREGROUND leads to work; the refresh itself still checks
                // hasNotification.
                if (msg.what == WHAT_START_FOREGROUND) {
                    refreshStatusBar();
                }
            }
        };
    }

    /**
     * Service intent for the previous-track command. It shares request code 0 with the next and
     * toggle intents, but the three stay separate PendingIntents because their actions differ. In
     * RTL layouts this intent is wired to the right-hand button.
     */
    private PendingIntent getPreviousPendingIntent(ComponentName component) {
        Intent intent = new Intent("com.android.mediacenter.musicservicecommand.previous");
        intent.setType("2");
        intent.setComponent(component);
        return PendingIntent.getService(playService.getService(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Falls back to the bundled default cover when no bitmap is available, as in the first
     * coverless notification or when both cover loads returned null.
     */
    private void setCoverBitmap(RemoteViews views, Bitmap bitmap) {
        if (bitmap != null) {
            AppLogger.info(TAG, "Notification bitmap not empty");
            views.setImageViewBitmap(R.id.image_cover, bitmap);
        } else {
            AppLogger.debug(TAG, "Notification bitmap is null ");
            views.setImageViewResource(R.id.image_cover,
                R.drawable.ic_default_music_cover_mini);
        }
    }

    /**
     * Only the paused state depends on layout direction, where RTL gets a mirrored play icon; the
     * playing state shows the same stop icon either way.
     */
    private void setToggleIcon(RemoteViews views, boolean isPlaying) {
        if (LanguageUtils.isRtlLanguage()) {
            views.setImageViewResource(R.id.image_toggle,
                    isPlaying ? R.drawable.ic_notification_bar_stop_notice
                            : R.drawable.ic_notification_bar_play_rv_notice);
        } else {
            views.setImageViewResource(R.id.image_toggle,
                    isPlaying ? R.drawable.ic_notification_bar_stop_notice
                            : R.drawable.ic_notification_bar_play_notice);
        }
    }

    /**
     * An empty queue hides the MV button whatever isVisibleMV says, so a stale MV flag cannot show
     * it with nothing queued.
     */
    private void setMvVisibility(RemoteViews views, boolean isVisibleMV, boolean isQueueEmpty) {
        if (isQueueEmpty) {
            AppLogger.info(TAG, "isVisibleMV queue empty");
            views.setViewVisibility(R.id.iv_mv, View.GONE);
            return;
        }
        AppLogger.info(TAG, "isVisibleMV : " + isVisibleMV);
        views.setViewVisibility(R.id.iv_mv, isVisibleMV ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the custom notification and calls startForeground. bit may be null, which leads to
     * the default cover. isWithLoading only changes the title text when the queue is empty. If the
     * service is finishing, it restarts the service with a foreground extra instead of posting
     * anything.
     */
    private void showCustomNotification(BitmapHolder bit, boolean isWithLoading) {
        creating = true;
        AppLogger.info(TAG, "createCustomNotification");
        if (playService == null) {
            AppLogger.warn(TAG, "createCustomNotification service is null ,return");
            return;
        }
        if (playService.isFinishing()) {
            AppLogger.info(TAG, "mService isFinishing");
            Intent intent = new Intent(AppContextHolder.getContext(),
                    IPlayServiceHelper.inst().getMediaControl().getMediaPlaybackServiceClass());
            intent.putExtra("foreground", true);
            IPlayServiceHelper.inst().getMediaControl().startService(AppContextHolder.getContext(),
                    intent);
            return;
        }
        // Explicit component so that every control intent below reaches the media playback service
        // class and not some other handler of the same action.
        ComponentName component = new ComponentName(playService.getService(),
                IPlayServiceHelper.inst().getMediaControl().getMediaPlaybackServiceClass());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(playService.getService());
        RemoteViews contentView;
        // Layout choice: large screens with more than 8 columns get the pad layout, other large
        // fold displays get the fold layout, and remaining large screens get the standard one.
        // Non-large screens use the small layout on small-screen OS builds. For example, a large
        // foldable reporting 12 columns gets the pad layout, because the column check runs first.
        if (ColumnSystemHelper.isLargeScreen()) {
            if (ColumnSystemHelper.getColumnCount() > 8) {
                contentView = new RemoteViews(playService.getService().getPackageName(),
                    R.layout.notification_player_pad);
            } else if (PhoneConfig.isFoldDisplay()) {
                contentView = new RemoteViews(playService.getService().getPackageName(),
                    R.layout.notification_player_fold);
            } else {
                contentView = new RemoteViews(playService.getService().getPackageName(),
                    R.layout.notification_player);
            }
        } else {
            if (OSTypeUtils.isSmallScreenOs()) {
                contentView = new RemoteViews(playService.getService().getPackageName(),
                    R.layout.notification_player_small);
            } else {
                contentView = new RemoteViews(playService.getService().getPackageName(),
                    R.layout.notification_player);
            }
        }
        // MediaStyle is attached only when a session token exists and the OS is not a small-screen
        // build, which lets the system's media controls bind to the session.
        MediaSessionCompat.Token token = IPlayServiceHelper.inst().getMediaControl().getMediaSessionToken();
        if (token != null && !OSTypeUtils.isSmallScreenOs()) {
            androidx.media.app.NotificationCompat.MediaStyle style =
                    new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(token);
            builder.setStyle(style);
        }
        // One RemoteViews instance serves as the plain, custom and big content view, so every
        // notification size shows the same layout.
        builder.setContent(contentView);
        builder.setSmallIcon(R.drawable.icon_notifaction_music).setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setContentIntent(getContentPendingIntent());
        builder.setCustomBigContentView(contentView);
        builder.setCustomContentView(contentView);

        // The channel id matches the one cancleNotification cancels.
        NotificationUtils.createChannel("music_notify_channel_id_play", builder);
        // Queue and MV state are read once and shared by setSongInfo, setMvVisibility and the play
        // state, so all parts of one build agree.
        boolean isQueueEmpty = IPlayServiceHelper.inst().getMediaControl().isQueueEmpty();
        boolean isVisibleMV = IPlayServiceHelper.inst().getMediaControl().isPlayMv();
        setSongInfo(isWithLoading, contentView, isQueueEmpty, isVisibleMV);

        Bitmap bitmap = bit != null ? bit.getBitmap() : null;
        setMvVisibility(contentView, isVisibleMV, isQueueEmpty);
        setCoverBitmap(contentView, bitmap);
        // An empty queue forces the paused look even if the player reports that it is playing.
        boolean isPlaying = IPlayServiceHelper.inst().getMediaControl().isPlaying() && !isQueueEmpty;
        setToggleIcon(contentView, isPlaying);

        contentView.setImageViewResource(R.id.image_last,
                R.drawable.icon_bottom_play_bar_next_normal_al_notice);
        contentView.setImageViewResource(R.id.image_next,
                R.drawable.icon_bottom_play_bar_next_normal_notice);
        contentView.setImageViewResource(R.id.image_close,
            R.drawable.ic_public_close);
        // In RTL layouts the two side buttons swap both their actions and their accessibility
        // labels, so image_last triggers next and image_next triggers previous, keeping the visual
        // left-right meaning.
        if (LanguageUtils.isLayoutRtl()) {
            contentView.setOnClickPendingIntent(R.id.image_last, getNextPendingIntent(component));
            contentView.setOnClickPendingIntent(R.id.image_next, getPreviousPendingIntent(component));
            contentView.setContentDescription(R.id.image_last,
                    ResUtils.getString(R.string.cvaa_next));
            contentView.setContentDescription(R.id.image_next,
                    ResUtils.getString(R.string.cvaa_pre));
        } else {
            contentView.setOnClickPendingIntent(R.id.image_last, getPreviousPendingIntent(component));
            contentView.setOnClickPendingIntent(R.id.image_next, getNextPendingIntent(component));
            contentView.setContentDescription(R.id.image_last,
                    ResUtils.getString(R.string.cvaa_pre));
            contentView.setContentDescription(R.id.image_next,
                    ResUtils.getString(R.string.cvaa_next));
        }
        contentView.setOnClickPendingIntent(R.id.image_toggle, getTogglePendingIntent(component));
        contentView.setOnClickPendingIntent(R.id.image_close, getCancelPendingIntent());
        contentView.setOnClickPendingIntent(R.id.layout_content, getContentPendingIntent());

        // Neither ongoing nor auto-cancelled, so a tap leaves the notification in place; a
        // dismissal fires the delete broadcast.
        builder.setDeleteIntent(getDeletePendingIntent()).setAutoCancel(false).setOngoing(false);
        contentView.setContentDescription(R.id.image_close,
                ResUtils.getString(R.string.close_string));
        contentView.setContentDescription(R.id.image_toggle, ResUtils.getString(
                isPlaying ? R.string.accessibility_pause : R.string.accessibility_play));
        AppLogger.info(TAG, "createCustomNotification ,startForeground");
        // A failing startForeground is only logged. hasNotification is still set afterwards, so
        // later refreshes keep trying to rebuild.
        try {
            playService.getService().startForeground(1, builder.build());
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(TAG, "startForeground exception: ", exception);
        }
        hasNotification = true;
        creating = false;
        AppLogger.info(TAG, "createCustomNotification finished");
    }

    /**
     * With songs queued, exactly one info block is visible and filled with title and artist: the
     * MV block when isVisibleMV is set, the plain block otherwise. With an empty queue only
     * text_song changes, to a loading or a no-songs message, and the visibility of the blocks is
     * left as the layout defines it.
     */
    private void setSongInfo(boolean isWithLoading, RemoteViews contentView, boolean isQueueEmpty, boolean isVisibleMV) {
        if (!isQueueEmpty) {
            if (isVisibleMV) {
                contentView.setViewVisibility(R.id.show_songinfo, View.GONE);
                contentView.setTextViewText(R.id.text_song_mv,
                        IPlayServiceHelper.inst().getMediaControl().getTitle());
                contentView.setTextViewText(R.id.text_artist_mv,
                        getArtistName());
                contentView.setViewVisibility(R.id.show_songinfo_and_mv,
                        View.VISIBLE);
            } else {
                contentView.setViewVisibility(R.id.show_songinfo_and_mv, View.GONE);
                contentView.setTextViewText(R.id.text_song,
                        IPlayServiceHelper.inst().getMediaControl().getTitle());
                contentView.setTextViewText(R.id.text_artist,
                        getArtistName());
                contentView.setViewVisibility(R.id.show_songinfo,
                        View.VISIBLE);
            }
        } else {
            contentView.setTextViewText(R.id.text_song,
                    ResUtils.getString(isWithLoading ? R.string.loading_my_effect
                            : R.string.no_songs));
        }
    }

    /**
     * Emits exactly one BitmapHolder and then completes. The holder's bitmap stays null when
     * songBean is null or when both loads return nothing, and showCustomNotification turns a null
     * bitmap into the default cover.
     */
    private static class CoverLoader implements ObservableOnSubscribe<BitmapHolder> {
        private final SongBean songBean;

        CoverLoader(SongBean songBean) {
            this.songBean = songBean;
        }

        @Override
        public void subscribe(ObservableEmitter<BitmapHolder> emitter) {
            BitmapHolder bit = new BitmapHolder();
            if (songBean != null) {
                String thumbnailUrl = MusicFileUris.getFileUri(songBean);
                String bgUrl = MusicFileUris.getFileUri(songBean);
                AppLogger.debug(TAG, "bigPicUrl" + bgUrl);
                Bitmap bitmap = null;
                // An empty URI skips only the first load; the second attempt runs whenever the
                // first produced no bitmap. Both request a rounded bitmap sized from dimension
                // resources.
                if (!StringUtils.isEmpty((CharSequence) thumbnailUrl)) {
                    bitmap = GlideImageLoader.loadRoundedBitmap(thumbnailUrl,
                        ResUtils.getDimensionPixelSize(R.dimen.uiplus_dimen_8),
                        ResUtils.getDimensionPixelSize(R.dimen.uiplus_dimen_48),
                        ResUtils.getDimensionPixelSize(R.dimen.uiplus_dimen_48));
                }
                if (bitmap == null) {
                    bitmap = GlideImageLoader.loadRoundedBitmap(bgUrl, ResUtils.getDimensionPixelSize(
                        R.dimen.uiplus_dimen_8),
                        ResUtils.getDimensionPixelSize(R.dimen.uiplus_dimen_48),
                        ResUtils.getDimensionPixelSize(R.dimen.uiplus_dimen_48));
                }
                bit.setBitmap(bitmap);
            }
            emitter.onNext(bit);
            emitter.onComplete();
        }
    }

    /**
     * Service intent for the next-track command, built the same way as the previous one but with a
     * different action. In RTL layouts it is wired to the left-hand button.
     */
    private PendingIntent getNextPendingIntent(ComponentName componentName) {
        Intent intent = new Intent("com.android.mediacenter.musicservicecommand.next");
        intent.setType("2");
        intent.setComponent(componentName);
        return PendingIntent.getService(playService.getService(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Unlike previous and next, this one uses FLAG_UPDATE_CURRENT. A NullPointerException while
     * building it is logged and returns null, and callers pass that null on as the toggle button's
     * click intent.
     */
    private PendingIntent getTogglePendingIntent(ComponentName componentName) {
        try {
            Intent intent = new Intent("com.android.mediacenter.musicservicecmd.statustogglepause");
            intent.setType("2");
            intent.setComponent(componentName);
            return PendingIntent.getService(playService.getService(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (NullPointerException ex) {
            AppLogger.error(TAG, "getPlayPendingIntent NullPointerException");
            return null;
        }
    }

    /**
     * Runs on the handler's looper after queueNextRefresh's delay. It rebuilds only when a
     * notification already exists, so a queued refresh does not create one from scratch.
     */
    private void refreshStatusBar() {
        if (playService != null && hasNotification) {
            AppLogger.info(TAG, " refreshStatusbarIcon");
            createRemoteView();
        } else {
            AppLogger.warn(TAG, "refreshStatusbar service is null or no statusbar,return");
        }
    }

    /**
     * Custom notification with no cover and no loading text; used as the immediate first posting
     * and as the error fallback for cover loading.
     */
    private void createDefaultCustomNotification() {
        showCustomNotification(null, false);
    }

    /**
     * Path for devices without custom notification support. It builds the Notification first and
     * then sets its legacy public fields (flags, icon, contentIntent, content views) directly.
     * Like the custom path, it restarts the service instead of posting while the service is
     * finishing.
     */
    private void createDefaultNotification() {
        AppLogger.info(TAG, " create default Notification");
        creating = true;
        if (playService.isFinishing()) {
            Intent intent = new Intent(AppContextHolder.getContext(),
                    IPlayServiceHelper.inst().getMediaControl()
                            .getMediaPlaybackServiceClass());
            intent.putExtra("foreground", true);
            IPlayServiceHelper.inst().getMediaControl().startService(AppContextHolder.getContext(),
                    intent);
            return;
        }
        ComponentName component = new ComponentName(playService.getService(),
                IPlayServiceHelper.inst().getMediaControl()
                        .getMediaPlaybackServiceClass());
        int version = Build.VERSION.SDK_INT;
        int iconId = useMusicPlayerIcon ? R.drawable.stat_notify_musicplayer_title :
                R.drawable.stat_earphone;
        // useOldVersion stays true unless the music-player icon is in use on Jelly Bean or newer.
        // For example, SDK 30 with useMusicPlayerIcon false still inflates statusbar_small_layout.
        boolean useOldVersion = true;
        if (useMusicPlayerIcon) {
            if (version < Build.VERSION_CODES.JELLY_BEAN) {
                useOldVersion = true;
            } else {
                useOldVersion = false;
            }
        }
        String string = getArtistName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContextHolder.getAppContext()).setSmallIcon(iconId);
        builder.setDeleteIntent(getDeletePendingIntent());
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        MediaSessionCompat.Token token = IPlayServiceHelper.inst().getMediaControl().getMediaSessionToken();
        if (token != null && !OSTypeUtils.isSmallScreenOs()) {
            androidx.media.app.NotificationCompat.MediaStyle style =
                    new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(token);
            builder.setStyle(style);
        }
        Notification status = builder.build();
        AppLogger.info(TAG, "isOldVision:  " + useOldVersion);
        RemoteViews views = new RemoteViews(playService.getService().getPackageName(),
                useOldVersion ? R.layout.statusbar_small_layout : R.layout.statusbar);
        // This layout has a single skip button; in RTL it becomes the previous command with a
        // matching label.
        if (LanguageUtils.isLayoutRtl()) {
            views.setOnClickPendingIntent(R.id.widget_id_control_next,
                    getPreviousPendingIntent(component));
            views.setContentDescription(R.id.widget_id_control_next,
                    ResUtils.getString(R.string.cvaa_pre));
        } else {
            views.setOnClickPendingIntent(R.id.widget_id_control_next,
                    getNextPendingIntent(component));
            views.setContentDescription(R.id.widget_id_control_next,
                    ResUtils.getString(R.string.cvaa_next));
        }
        views.setOnClickPendingIntent(R.id.widget_id_control_play,
                getTogglePendingIntent(component));
        boolean isPlaying = IPlayServiceHelper.inst().getMediaControl()
                .isPlaying();
        // Despite its id, widget_id_control_prev is wired to the cancel broadcast and labelled as
        // close.
        views.setOnClickPendingIntent(R.id.widget_id_control_prev,
                getCancelPendingIntent());
        views.setImageViewResource(R.id.widget_id_control_next,
                R.drawable.notify_btn_next_selector);
        int playPauseId = isPlaying ? R.drawable.notify_btn_pause_selector
                : R.drawable.notify_btn_play_selector;
        views.setImageViewResource(R.id.widget_id_control_play, playPauseId);
        views.setContentDescription(R.id.widget_id_control_play,
                ResUtils.getString(isPlaying ? R.string.accessibility_pause
                        : R.string.accessibility_play));
        views.setContentDescription(R.id.widget_id_control_prev,
                ResUtils.getString(R.string.close_string));
        views.setTextViewText(R.id.trackname,
                IPlayServiceHelper.inst().getMediaControl().getTitle());
        views.setTextViewText(R.id.artistalbum, string);
        // FLAG_ONGOING_EVENT is added after build, so this layout cannot be swiped away, unlike
        // the custom one.
        status.flags |= Notification.FLAG_ONGOING_EVENT;
        status.icon = useMusicPlayerIcon ? R.drawable.stat_notify_musicplayer_title :
                R.drawable.stat_earphone;
        status.contentIntent = getContentPendingIntent();
        // The timestamp is set explicitly only when no notification has been posted yet.
        if (!hasNotification) {
            status.when = System.currentTimeMillis();
        }
        status.contentView = views;
        status.bigContentView = views;
        // headsUpContentView exists only from Lollipop on, so older devices get just the normal
        // and big views.
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            status.headsUpContentView = views;
        }
        AppLogger.info(TAG, "startForeground");
        playService.getService().startForeground(1, status);
        creating = false;
    }

    /**
     * Falls back to the localized unknown-artist string when the content info is null or empty, so
     * the artist line is never blank.
     */
    private String getArtistName() {
        String string = IPlayServiceHelper.inst().getMediaControl().getContentInfo();
        if (TextUtils.isEmpty(string)) {
            string = playService.getService().getString(
                    R.string.unknown_artist_name);
        }
        return string;
    }

    /**
     * Broadcast limited to this app's package, using request code 2. FLAG_UPDATE_CURRENT keeps a
     * single matching PendingIntent and refreshes it.
     */
    private PendingIntent getCancelPendingIntent() {
        Intent cancelIntent = new Intent("com.android.mediacenter.cancel_notification");
        cancelIntent.setPackage(playService.getService().getPackageName());
        return PendingIntent.getBroadcast(playService.getService(), 2,
                cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns null if the context, package name or package manager is missing. The launch intent
     * itself may also be null when the package has no launcher activity.
     */
    private PendingIntent getContentPendingIntent() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        return PendingIntent.getActivity(
                playService.getService(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * On the first call, a notification without a cover is shown at once so the service is in the
     * foreground before the cover arrives. CoverLoader then runs with an ExecutorScheduler built
     * from the background executor and an AndroidSchedulers scheduler on looper. Its result reaches coverCallback
     * through CallbackConsumer, and coverCallback posts the notification again. The subscription
     * is only logged, never kept.
     */
    public void createNotification() {
        if (!hasNotification) {
            createDefaultCustomNotification();
        }
        AppLogger.info(TAG, "createNotification");
        // The song is read on the calling thread before the load is scheduled, so the cover that
        // arrives belongs to the song that was current at call time.
        SongBean songBean = IPlayServiceHelper.inst().getMediaControl().getSongInfo();
        AppLogger.info(TAG, "disposable isDisposed : " + io.reactivex.Observable.create(new CoverLoader(songBean))
                .subscribeOn(ExecutorScheduler.from(BackgroundTaskUtils.getExecutor()))
                .observeOn(AndroidSchedulers.from(looper))
                .subscribe(new CallbackConsumer(coverCallback)).isDisposed());
    }

    /**
     * Returns the {@link PendingIntent} broadcast to {@link NotificationRemoveReceiver}
     * when the Notification has been removed.
     *
     * @return the {@link PendingIntent}
     */
    protected PendingIntent getDeletePendingIntent() {
        // Explicit intent to the removal receiver. FLAG_CANCEL_CURRENT replaces any earlier
        // matching PendingIntent each time a notification is built.
        return PendingIntent.getBroadcast(playService.getService(), 0, new Intent(
                playService.getService(), NotificationRemoveReceiver.class).setAction(
                "com.android.mediacenter.notification_removed"),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void cancleNotification() {
        if (playService == null) {
            return;
        }
        AppLogger.info(TAG, "cancleNotification");
        hasNotification = false;
        creating = false;
        playService.getService().stopForeground(true);
        NotificationUtils.cancelChannel("music_notify_channel_id_play");
    }

    @Override
    public void clearFlag() {
        AppLogger.info(TAG, "clearFlag");
        hasNotification = false;
        creating = false;
    }

    @Override
    public void createEmptyNotification() {
        AppLogger.info(TAG, "createEmptyNotification");
        createDefaultCustomNotification();
    }

    @Override
    public void createLoadingNotification() {
        AppLogger.info(TAG, "createEmptyNotification");
        showCustomNotification(null, true);
    }

    @Override
    public void createRemoteView() {
        AppLogger.info(TAG, " createRemoteView");
        if (playService == null) {
            AppLogger.warn(TAG, " service is null ,return");
            return;
        }
        creating = true;
        if (PermissionHelper.supportsCustomNotification()) {
            createNotification();
        } else {
            createDefaultNotification();
        }
        hasNotification = true;
        creating = false;
    }

    @Override
    public void inorkFavorite(SongBean songBean) {

    }

    @Override
    public boolean isCreating() {
        AppLogger.info(TAG, "isCreating: " + creating);
        return creating;
    }

    @Override
    public boolean isHasNotification() {
        return hasNotification;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLogger.info(TAG, "onConfigurationChanged.. ");
        Locale newLocale = newConfig.locale;
        if (locale != null && !locale.equals(newLocale)) {
            locale = newLocale;
            AppLogger.info(TAG, "locale changed ,createRemoteView");
            if (isHasNotification()) {
                cancleNotification();
                createRemoteView();
            }
        }
    }

    /**
     * Receives cover results on the looper thread. Success rebuilds with the loaded cover, and
     * error falls back to the coverless custom notification. CallbackConsumer only ever calls
     * onSuccess.
     */
    private ResultCallback<BitmapHolder> coverCallback = new ResultCallback<BitmapHolder>() {
        @Override
        public void onError(int errorCode, String errorMessage) {
            createDefaultCustomNotification();
        }

        @Override
        public void onSuccess(BitmapHolder bitmapHolder) {
            showCustomNotification(bitmapHolder, false);
        }
    };

    @Override
    public void queueNextRefresh(long delay) {
        handler.removeMessages(WHAT_START_FOREGROUND);
        Message msg = handler.obtainMessage(WHAT_START_FOREGROUND);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Raw Consumer that passes the observable's items to a ResultCallback. A null callback drops
     * the value, and the cast in accept relies on CoverLoader emitting only BitmapHolder items.
     */
    static class CallbackConsumer implements Consumer {

        private ResultCallback<BitmapHolder> callback;

        public CallbackConsumer(ResultCallback<BitmapHolder> callback) {
            this.callback = callback;
        }

        public void dispatch(BitmapHolder value) throws Exception {
            if (callback == null) {
                return;
            }
            callback.onSuccess(value);
        }

        @Override
        public void accept(Object o) throws Exception {
            dispatch((BitmapHolder) o);
        }
    }
}
