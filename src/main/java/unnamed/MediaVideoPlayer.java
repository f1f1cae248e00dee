/*
 * Adapts a VideoController, taken from IVideoPlayerApi, to the BasePlayer calls so that video can
 * be driven like the audio players. The constructor starts video-kit initialisation in the
 * background when it has not finished, and it registers videoInitObserver on isVideoInit. prepare
 * either posts PrepareTask at once or sets pendingPrepare, and onVideoInit posts that task when
 * initialisation turns true. setDataSource(String) wires the controller's listeners and clears the
 * per-source flags. setSurface attaches a TextureView only while the controller is ready, and
 * textureSet tracks whether one is attached. stop and reset release the controller and remove the
 * observer; reset first records and reports the play time when userForcePlay is set and
 * autoPlayEnd is not.
 */
package unnamed;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.TextureView;

import com.android.common.components.security.SeekableDataSource;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.android.mediacenter.playback.player.PathBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.framework.core.report.ReportFactory;
import com.huawei.music.playback.IVideoPlayerApi;
import com.huawei.music.playback.video.VideoController;
import com.huawei.music.playback.video.VideoDataSource;
import com.huawei.music.service.PlayServiceHelper;

import androidx.lifecycle.Observer;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class MediaVideoPlayer extends BasePlayer {
   private static final String TAG = "MediaVideoPlayer";
   /**
    * Audio song the video belongs to, set by setSong; it supplies the report beans and the offline
    * source fields in reportK227.
    */
   private SongBean song;
   /**
    * Video song set by setVideoSong; its content name becomes the data source title, and its id
    * and name go into the K227 report and the recent-video record.
    */
   private SongBean videoSong;
   private final VideoController videoController;
   /**
    * Held weakly so the player does not keep the view alive; getTextureView yields null once the
    * view is collected.
    */
   private WeakReference<TextureView> textureRef;
   /**
    * Gates the recent-record and K227 report in reset: they run only when this is true and
    * autoPlayEnd is false.
    */
   private boolean userForcePlay;
   private boolean autoPlayEnd = false;
   /**
    * True while a non-null surface is attached to a ready controller; it makes setSurface skip
    * repeated attaches.
    */
   private boolean textureSet = false;
   /**
    * Set by reportK227 and cleared by setDataSource(String), so at most one report goes out per
    * source.
    */
   private boolean reported = false;
   /**
    * Set when prepare runs before the video kit is initialised; onVideoInit consumes it.
    */
   private boolean pendingPrepare = false;
   private final LyricListeners.ReadyListener readyListener = new LyricListeners.ReadyListener() {
   };
   private final LyricListeners.PlayEndListener playEndListener = new LyricListeners.PlayEndListener() {
   };
   /**
    * One shared instance, so a prepare posted from prepare and one from onVideoInit run the same
    * task.
    */
   private final PrepareTask mPrepareRunnable = new PrepareTask();
   /**
    * Kept as a field so that observeForever and removeObserver get the same object; a fresh method
    * reference at each call would not match on removal.
    */
   private final Observer<Boolean> videoInitObserver = this::onVideoInit;

   /**
    * Posted to the UI thread by prepare and by onVideoInit. Both paths run the same instance.
    */
   private class PrepareTask implements Runnable {
      @Override
      public void run() {
         if (MediaVideoPlayer.this.videoController != null) {
            // The controller is told a texture is available only when a view is still held and the
            // video API also reports one.
            boolean hasTextureAvailable = MediaVideoPlayer.this.getTextureView() != null
                    && PlayServiceHelper.applyOnIVideoPlayerApiBoolean(IVideoPlayerApi::isHasTextureAvailable);
            MediaVideoPlayer.this.videoController.prepare(hasTextureAvailable);
            // Looping follows the playback controller's repeat mode and is turned on only when
            // that mode equals 3.
            MediaVideoPlayer.this.videoController.setLooping(PlaybackController.getRepeatMode() == 3);
         }
      }
   }

   /**
    * Installed through videoErrorListener; it logs the codes, forwards them with this player to
    * the inherited errorListener if one is set, and always returns true.
    */
   private boolean onError(VideoController videoController, int what, int extra) {
      AppLogger.error(TAG, "what: " + what + " extra: " + extra);
      if (errorListener != null) {
         errorListener.onError(this, what, extra);
      }
      return true;
   }

   /**
    * setDataSource(String) later overwrites this with videoErrorListener, so call this after the
    * data source is set for it to take effect.
    */
   public void setVideoErrorListener(LyricListeners.ErrorListener errorListener) {
      if (videoController != null) {
         videoController.setErrorListener(errorListener);
      }
   }

   public void setEventListener(LyricListeners.EventListener eventListener) {
      if (videoController != null) {
         videoController.setEventListener(eventListener);
      }
   }

   /**
    * Installed through seekEndListener; it reads the position once after the seek and passes that
    * same value to both seek listeners.
    */
   private void notifySeekEnd(VideoController videoController) {
      AppLogger.info(TAG, " onSeekEnd");
      long currentPos = getCurrentPosition();
      if (seekListener != null) {
         seekListener.onSeekComplete(currentPos);
      }
      if (secondSeekListener != null) {
         secondSeekListener.onSeekComplete(currentPos);
      }
   }

   /**
    * Passed to applyOnIVideoPlayerApi in stop so the API no longer reports an available texture.
    */
   private static void disableTexture(IVideoPlayerApi videoPlayStateApi) {
      videoPlayStateApi.setHasTextureAvailable(false);
   }

   /**
    * Posted to the UI thread from setSurface in mini mode; without a top activity it only logs.
    */
   private static void clearKeepScreenOn() {
      Activity activity = ActivityLifecycleManager.INSTANCE.getTopActivity();
      if (activity == null) {
         AppLogger.error(TAG, "#setSurface() err activity is null");
         return;
      }
      ScreenSizeUtils.clearKeepScreenOn(activity);
   }

   /**
    * Checks reported but does not set it; reset calls this before reportK227, so the record is
    * skipped only when a report already went out for this source.
    */
   private void recordRecentlyVideo(String videoTime) {
      if (reported) {
         AppLogger.info(TAG, "has createRecentlyVideoRecords");
         return;
      }

      PlayServiceHelper.getPlayBackBusiness().createRecentlyMixVideoRecords(videoSong, videoTime);
   }

   /**
    * Reports at most once per data source: reported is set before the report is built and cleared
    * in setDataSource(String). A null song or video song returns without setting the flag, so a later call can still
    * report.
    */
   private void reportK227(String videoTime) {
      if (reported) {
         AppLogger.info(TAG, "has report K227");
         return;
      }

      if (song == null || videoSong == null) {
         return;
      }

      reported = true;
      // playTime is the real total play time passed in by reset, while origPlayTime is the
      // controller's current position at report time.
      ReportFactory.newOpReportBuilder().withEventId("K227").putReportBean(song.getReportBean())
              .putReportBean(PlayServiceHelper.getPlayBackBusiness().getReportBean())
              .addParam("videoID", videoSong.getContentSimpleInfo().getContentID())
              .addParam("videoName", videoSong.getContentSimpleInfo().getContentName())
              .addParam("CPTYPE", "3").addParam("opSource", "10")
              .addParam("isPlayingSong", "false").addParam("playTime", String.valueOf(videoTime))
              .addParam("origPlayTime", String.valueOf(videoController.getCurrentPosition())).addParam("reason", "")
              .addParam("offlineSourceID", song.getContentID())
              .addParam("offlineSourceName", song.getSongName())
              .addParam("offlineSourceType", song.getSongExInfo().getNoCopyrightType()).report();
   }

   /**
    * Clears textureSet so the next setSurface attaches the surface again. If the video kit is not
    * yet initialised, prepare is deferred and onVideoInit runs it.
    */
   @Override
   public void prepare() throws IOException {
      AppLogger.info(TAG, "prepare");
      textureSet = false;
      // A null LiveData value counts as not initialised, the same as false.
      boolean value = Boolean.TRUE.equals(playerApi.isVideoInit().getValue());
      if (value) {
         BackgroundTaskUtils.runOnUiThread(mPrepareRunnable);
      } else {
         // Deferred until the video kit reports it is initialised
         pendingPrepare = true;
         if (videoController != null) {
            // Registered again here because stop and reset remove the observer; without this a
            // deferred prepare would never run.
            playerApi.isVideoInit().observeForever(videoInitObserver);
         }
         AppLogger.warn(TAG, "videokit is not init");
      }
   }

   /**
    * Without a controller the seek is dropped.
    */
   @Override
   public void seekTo(int msec) {
      if (videoController != null) {
         videoController.seekTo(msec);
      }
   }

   /**
    * Synchronized so the textureSet check and update cannot interleave between callers.
    */
   public synchronized void setSurface(TextureView surface) {
      AppLogger.info(TAG, "setSurface: " + surface);
      if (videoController == null) {
         AppLogger.error(TAG, "mVideoController is null, return");
         return;
      }

      // The reference is replaced even when the controller is not ready, so a later PrepareTask
      // finds the new view through getTextureView.
      textureRef = new WeakReference<>(surface);
      if (videoController.isPlayerReady()) {
         // Once any non-null surface is attached, later non-null surfaces are ignored until
         // textureSet is cleared by prepare, stop, reset or a failed attach.
         if (textureSet && surface != null) {
            AppLogger.info(TAG, "has set same texture");
            return;
         }
         // A null surface detaches: the flag becomes false, and null is still passed to the
         // controller.
         textureSet = surface != null;
         if (textureRef != null) {
            TextureView textureView = textureRef.get();
            // A failed attach clears the flag so the next setSurface call tries again.
            if (!videoController.setSurface(textureView)) {
               textureSet = false;
            }
         } else {
            AppLogger.warn(TAG, "setSurface() mSurfaceView is null");
         }
         // In mini mode the keep-screen-on flag is cleared on the UI thread after a surface is
         // attached.
         if (surface != null && PlayServiceHelper.applyOnIVideoPlayerApiBoolean(IVideoPlayerApi::isMini)) {
            BackgroundTaskUtils.runOnUiThread(MediaVideoPlayer::clearKeepScreenOn);
         }
      } else {
         AppLogger.info(TAG, "setSurface: player is not ready");
      }
   }

   public void setSong(SongBean song) {
      this.song = song;
   }

   @Override
   public void setDataSource(String path) throws IOException {
      AppLogger.info(TAG, "setDataSource");
      if (videoController == null) {
         AppLogger.error(TAG, "mVideoController is null, return");
         return;
      }
      // Listeners are installed again for each source, which replaces any set by
      // setVideoErrorListener or setPlayEndListener; they are set before the data source is handed
      // over.
      videoController.setErrorListener(videoErrorListener);
      videoController.setSeekEndListener(seekEndListener);
      videoController.setReadyListener(readyListener);
      videoController.setPlayEndListener(playEndListener);
      // The title stays empty when no video song or content info is set.
      String videoTitle = "";
      if (videoSong != null && videoSong.getContentSimpleInfo() != null) {
         videoTitle = videoSong.getContentSimpleInfo().getContentName();
      }
      AppLogger.info(TAG, "setDataSource videoTitle: " + videoTitle);
      VideoDataSource videoDataSource = new VideoDataSource(path, "", videoController, videoTitle);
      // Clearing both flags starts a fresh source, so reset can record and report it once.
      autoPlayEnd = false;
      reported = false;
      videoController.setVideoDataSource(videoDataSource);
   }

   public void setLooping(boolean isLooping) {
      AppLogger.info(TAG, "setLooping: " + isLooping);
      if (videoController != null) {
         videoController.setLooping(isLooping);
      }
   }

   /**
    * LiveData observer. A null value counts as not initialised, and a pending prepare runs at most
    * once per prepare call.
    */
   private void onVideoInit(Boolean isInit) {
      if (isInit != null && isInit.booleanValue() && pendingPrepare) {
         pendingPrepare = false;
         BackgroundTaskUtils.runOnUiThread(mPrepareRunnable);
      }
   }

   public void setPlayEndListener(LyricListeners.PlayEndListener playEndListener) {
      if (videoController != null) {
         videoController.setPlayEndListener(playEndListener);
      }
   }

   /**
    * Read by setDataSource(String) for the title, so set it before the data source.
    */
   public void setVideoSong(SongBean song) {
      videoSong = song;
   }

   /**
    * Package-private; PlayerProxy builds it only when an IVideoPlayerApi is present.
    */
   MediaVideoPlayer(IVideoPlayerApi videoPlayerApi) {
      playerApi = videoPlayerApi;
      if (!Boolean.TRUE.equals(videoPlayerApi.isVideoInit().getValue())) {
         // applyWisePlayer runs on the core pool when the kit is not initialised; completion
         // reaches onVideoInit through the LiveData.
         BackgroundTaskUtils.submitToCorePool(videoPlayerApi::applyWisePlayer);
      }
      videoController = videoPlayerApi.getVideoController();
      // With no controller, no observer is registered and every controller call in this class
      // becomes a no-op.
      if (videoController != null) {
         videoPlayerApi.isVideoInit().observeForever(videoInitObserver);
      }
   }

   /**
    * Used by prepare, stop and reset to read isVideoInit and to add or remove the observer.
    */
   private final IVideoPlayerApi playerApi;
   /**
    * Field method references, installed on the controller by setDataSource(String).
    */
   private final LyricListeners.ErrorListener videoErrorListener = this::onError;
   private final LyricListeners.SeekEndListener seekEndListener = this::notifySeekEnd;

   public void setUserForcePlay(boolean userForce) {
      userForcePlay = userForce;
   }

   @Override
   public void start() {
      // Base-class state is updated before the controller starts, even when there is no
      // controller.
      super.start();
      AppLogger.info(TAG, "start");
      if (videoController != null) {
         videoController.start();
      }
   }

   @Override
   public void pause() {
      super.pause();
      AppLogger.info(TAG, "pause");
      if (videoController != null) {
         videoController.pause();
      }
   }

   /**
    * Steps run in order: clear textureSet, drop the observer so a deferred prepare cannot fire
    * later, mark the texture unavailable, release the controller, then release any saved
    * SurfaceTexture.
    */
   @Override
   public void stop() {
      super.stop();
      AppLogger.info(TAG, "stop");
      if (videoController == null) {
         AppLogger.error(TAG, "mVideoController is null, return");
         return;
      }

      textureSet = false;
      playerApi.isVideoInit().removeObserver(videoInitObserver);
      PlayServiceHelper.applyOnIVideoPlayerApi(MediaVideoPlayer::disableTexture);
      videoController.release();
      SurfaceTexture savedTexture = PlayServiceHelper.applyOnIVideoPlayerApiR(IVideoPlayerApi::getSavedTexture);
      if (savedTexture != null) {
         savedTexture.release();
      }
   }

   @Override
   public void prepareAsync() throws IOException {
   }

   @Override
   public void setDataSource(SeekableDataSource seekableDataSource) {
   }

   @Override
   public void setDataSource(Uri videoSource) throws IOException {

   }

   /**
    * A null path or an empty one logs and returns without touching the controller.
    */
   @Override
   public void setDataSource(PathBean pathBean) throws IOException {
      if (pathBean == null || StringUtils.isEmptyChars(pathBean.getPath())) {
         AppLogger.warn(TAG, "setDataSource pathBean is null!");
         return;
      }

      setDataSource(pathBean.getPath());
   }

   /**
    * Play time is the controller's real total as a double turned into text, for example 12.5 gives
    * "12.5", and it is used for both the record and the report.
    */
   @Override
   public void reset() {
      super.reset();
      AppLogger.info(TAG, "reset userFocePlay: " + userForcePlay + ",isAutoPlayEnd: " + autoPlayEnd);
      if (videoController == null) {
         AppLogger.error(TAG, "mVideoController is null, return");
         return;
      }

      if (userForcePlay && !autoPlayEnd) {
         double realPlayTotalTime = videoController.getRealPlayTotalTime();
         recordRecentlyVideo(String.valueOf(realPlayTotalTime));
         reportK227(String.valueOf(realPlayTotalTime));
      }
      // After the report step the flags are cleared and the observer removed, then the controller
      // is released, as in stop but without touching the texture.
      autoPlayEnd = false;
      textureSet = false;
      playerApi.isVideoInit().removeObserver(videoInitObserver);
      videoController.release();
   }

   @Override
   public boolean isPlaying() {
      if (videoController != null) {
         return videoController.isPlaying();
      } else {
         return false;
      }
   }

   @Override
   public boolean isSeeking() {
      // Always false; seek completion arrives through notifySeekEnd instead.
      return false;
   }

   @Override
   public int getDuration() {
      if (videoController != null) {
         return videoController.getDuration();
      } else {
         return 0;
      }
   }

   @Override
   public int getCurrentPosition() {
      if (videoController != null) {
         return videoController.getCurrentPosition();
      } else {
         return 0;
      }
   }

   public int getBufferPercent() {
      if (videoController != null) {
         return videoController.getVideoBufferPercent();
      } else {
         return 0;
      }
   }

   /**
    * Returns true whenever a controller exists, whatever the controller does with the speed.
    */
   @Override
   public boolean setPlaySpeed(float speed) {
      AppLogger.info(TAG, "setPlaySpeed: " + speed);
      if (videoController != null) {
         videoController.setSpeed(speed);
         return true;
      } else {
         return false;
      }
   }

   public TextureView getTextureView() {
      return textureRef != null ? textureRef.get() : null;
   }

   /**
    * Forwards a surface change to the controller; it does not alter textureSet.
    */
   public void updateSurface() {
      if (videoController != null) {
         videoController.setSurfaceChange();
      }
   }

   public boolean isTextureSet() {
      return textureSet;
   }

   public SongBean getVideoSong() {
      return videoSong;
   }
}
