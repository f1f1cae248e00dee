/*
 * Fronts five players (android, ffmpeg, video, separation and render) and forwards each playback
 * call to whichever is currentPlayer. The setDataSource methods, the use methods and setSong pick
 * currentPlayer, and the use methods reset the newly chosen player. setDataSourceAuto picks a
 * player from PlayerUtils and falls back to ffmpeg when a data source fails. Listener setters fan
 * out to the players that accept each listener and skip the video player when it is null.
 * playSpeed caches the last speed applied so that repeated equal requests are skipped.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.android.common.components.security.SeekableDataSource;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.player.PathBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.core.utils.UriPathUtils;
import com.huawei.music.playback.ISeparationApi;
import com.huawei.music.playback.IVideoPlayerApi;
import com.huawei.music.playback.SeekCompleteListener;
import com.huawei.music.service.PlayServiceHelper;

import java.io.FileDescriptor;
import java.io.IOException;

public class PlayerProxy {
   private static final String TAG = "PlayerProxy";
   private final AndroidPlayer androidPlayer;
   private final FfmpegPlayer ffmpegPlayer;
   /**
    * Null when no IVideoPlayerApi is available; every use below checks for that.
    */
   private final MediaVideoPlayer videoPlayer;
   private final SeparationPlayer separationPlayer;
   private final HvsPlayer renderPlayer;
   /**
    * Starts as androidPlayer and changes only through the data-source methods, the use methods and
    * setSong.
    */
   private BasePlayer currentPlayer;
   /**
    * Last speed the current player accepted; reset and stop set it to -1 so the next setPlaySpeed
    * is always applied.
    */
   private float playSpeed;

   public PlayerProxy() {
      AppLogger.info(TAG, " init ...");
      androidPlayer = new AndroidPlayer();
      ffmpegPlayer = new FfmpegPlayer();
      IVideoPlayerApi videoPlayerApi = PlayServiceHelper.getIVideoPlayerApi();
      if (videoPlayerApi != null) {
         videoPlayer = new MediaVideoPlayer(videoPlayerApi);
      } else {
         videoPlayer = null;
      }
      separationPlayer = new SeparationPlayer();
      renderPlayer = new HvsPlayer();
      AppLogger.info(TAG, " init ..end");
      currentPlayer = androidPlayer;
   }

   public MediaVideoPlayer getVideoPlayer() {
      return videoPlayer;
   }

   /**
    * Volume reaches only the android, ffmpeg and render players.
    */
   public void setVolume(float leftVolume, float rightVolume) {
      androidPlayer.setVolume(leftVolume, rightVolume);
      ffmpegPlayer.setVolume(leftVolume, rightVolume);
      renderPlayer.setVolume(leftVolume, rightVolume);
   }

   public void closeOffload(int sessionId) {
      AppLogger.info(TAG, "closeOffload");
      androidPlayer.closeOffload(sessionId);
   }

   public void setWakeMode(Context context, int mode) {
      AppLogger.info(TAG, "setWakeMode: " + mode);
      androidPlayer.setWakeMode(context, mode);
      ffmpegPlayer.setWakeMode(context, mode);
      separationPlayer.setWakeMode(context, mode);
      renderPlayer.setWakeMode(context, mode);
   }

   public void setDataSourceWithContext(Context context, PathBean pathBean)
           throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
      // A null or empty path throws at once, before any player is switched.
      if (pathBean == null || StringUtils.isEmptyChars(pathBean.getPath())) {
         throw new IllegalArgumentException("pathBean is null");
      }

      Uri dataUri = Uri.parse(pathBean.getPath());
      // Besides choosing, this call may set the path's player type to 1; it returns false when
      // ffmpeg is already current, which sends such a source down the android branch.
      boolean useFFmpegPlayer = PlayerUtils.shouldUseFfmpegPlayer(getCurrentPlayer(), pathBean);
      if (useFFmpegPlayer) {
         useFfmpegPlayer();
         AppLogger.info(TAG, "use ffmpeg player");
         String pathFromUri = UriPathUtils.getPathFromUri(context, dataUri);
         if (pathFromUri == null) {
            // When the URI cannot be resolved to a file path, the error is dispatched on the
            // ffmpeg player before the exception is thrown.
            currentPlayer.dispatchError(-12, -1);
            throw new IllegalArgumentException("uri is null");
         }
         getCurrentPlayer().setDataSource(pathBean);
      } else {
         AppLogger.info(TAG, "uri use normal player");
         // The android branch switches without resetting the player and passes the parsed URI, not
         // the PathBean.
         currentPlayer = androidPlayer;
         getCurrentPlayer().setDataSource(dataUri);
      }
   }

   /**
    * Only the newly chosen player is reset; the player it replaces keeps its state.
    */
   public void useFfmpegPlayer() {
      currentPlayer = ffmpegPlayer;
      getCurrentPlayer().reset();
   }

   public void setFfmpegSong(SongBean songBean) {
      ffmpegPlayer.setSongBean(songBean);
   }

   public boolean useSeparationPlayer() {
      currentPlayer = separationPlayer;
      getCurrentPlayer().reset();
      // The separation volume starts from the position reported by the separation API; the method
      // always returns true.
      int volume = PlayServiceHelper.applyOnISeparationApiR(PlayerProxy::getSeparationPosition);
      separationPlayer.setSeparationVolume(volume);
      return true;
   }

   public void useAndroidPlayer() {
      currentPlayer = androidPlayer;
      getCurrentPlayer().reset();
   }

   public void useRenderPlayer() {
      currentPlayer = renderPlayer;
      getCurrentPlayer().reset();
   }

   public void setRenderGains(float[][] gainsDb) {
      renderPlayer.setBandGains(gainsDb);
   }

   public void setRenderBandGains(int[][] paramIndexes, float[][] bandGains) {
      renderPlayer.setEffectParams(paramIndexes, bandGains);
   }

   public float[] getRenderGains() {
      return renderPlayer.getBandGains();
   }

   public float[] getRenderBandGains() {
      return renderPlayer.getBandLevels();
   }

   /**
    * Candidates are checked in order render (type 3), separation (type 2), ffmpeg, then android,
    * and each check is false when that player is already current. For example, with android
    * current and type 2, separation is chosen and reset. If none applies, the current player
    * stays.
    */
   public void setDataSourceAuto(PathBean pathBean)
           throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
      if (PlayerUtils.shouldUseRenderPlayer(currentPlayer, pathBean)) {
         AppLogger.info(TAG, "try render play");
         useRenderPlayer();
      } else {
         if (PlayerUtils.shouldUseSeparationPlayer(currentPlayer, pathBean)) {
            AppLogger.info(TAG, "try separation play");
            useSeparationPlayer();
         } else if (PlayerUtils.shouldUseFfmpegPlayer(currentPlayer, pathBean)) {
            AppLogger.info(TAG, "try ffmpeg play");
            useFfmpegPlayer();
         } else if (PlayerUtils.shouldUseAndroidPlayer(currentPlayer, pathBean)) {
            AppLogger.info(TAG, "try android play");
            useAndroidPlayer();
         }
      }

      // After a failure the vivid-quality and render cases only log, so the call returns without
      // an exception. Otherwise it throws if already on ffmpeg, or else switches to ffmpeg and
      // tries once more.
      try {
         getCurrentPlayer().setDataSource(pathBean);
      } catch (IOException ex) {
         AppLogger.errorWithThrowable(TAG, "setDataSource error ", ex);
         if (VividPlayUtils.isVividQualityPlaying()) {
            AppLogger.info(TAG, "audio vivid setDataSource error");
         } else if (currentPlayer == renderPlayer) {
            AppLogger.info(TAG, "hvs player setDataSource error");
         } else {
            // Already on ffmpeg: there is nothing to fall back to, so the error is
            // propagated.
            if (currentPlayer == ffmpegPlayer) throw ex;

            // Fall back to the ffmpeg player and rethrow the first error if that fails too
            useFfmpegPlayer();
            // Type 1 is the value PlayerUtils treats as forcing ffmpeg, so later choices for this
            // path stay on ffmpeg.
            pathBean.setPlayerType(1);
            AppLogger.info(TAG, "android failed try ffmpeg player now!");
            try {
               getCurrentPlayer().setDataSource(pathBean);
            } catch (IOException e) {
               // If the retry also fails, the first error from the original player is rethrown and
               // the ffmpeg error is dropped.
               throw ex;
            }
         }
      }
   }

   /**
    * A descriptor always goes to androidPlayer, with no reset.
    */
   public void setDataSourceFd(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
      currentPlayer = androidPlayer;
      getCurrentPlayer().setDataSource(fd);
   }

   /**
    * A player that supports offload is kept; otherwise playback switches to androidPlayer and
    * resets it before the source is set.
    */
   public void setDataSourceSeekable(SeekableDataSource seekableDataSource) throws IOException {
      boolean reset = false;
      if (!currentPlayer.supportsOffload()) {
         currentPlayer = androidPlayer;
         reset = true;
      }
      if (reset) {
         getCurrentPlayer().reset();
      }
      getCurrentPlayer().setDataSource(seekableDataSource);
   }

   /**
    * Selects the video player for later calls; without one it only logs and keeps the current
    * player.
    */
   public void setSong(SongBean songBean) {
      if (videoPlayer == null) {
         AppLogger.error(TAG, "mMediaVideoPlayer is null !");
         return;
      }
      currentPlayer = videoPlayer;
      videoPlayer.setSong(songBean);
   }

   public void setAudioStreamType(int type) {
      AppLogger.info(TAG, "setAudioStreamType: " + type);
      androidPlayer.setAudioStreamType(type);
      // The ffmpeg and render players receive the stream type as a position hint.
      ffmpegPlayer.setPositionHint(type);
      separationPlayer.setAudioStreamType(type);
      renderPlayer.setPositionHint(type);
   }

   public void setSeekListener(SeekCompleteListener seekCompleteListener) {
      androidPlayer.setSeekListener(seekCompleteListener);
      ffmpegPlayer.setSeekListener(seekCompleteListener);
      if (videoPlayer != null) {
         videoPlayer.setSeekListener(seekCompleteListener);
      }
      separationPlayer.setSeekListener(seekCompleteListener);
      renderPlayer.setSeekListener(seekCompleteListener);
   }

   public void setSeparationPreparedListener(SeparationListener separationListener) {
      separationPlayer.setOnSeparationPreparedListener(separationListener);
   }

   /**
    * Info listeners go only to the android, separation and render players.
    */
   public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
      androidPlayer.setInfoListener(onInfoListener);
      separationPlayer.setInfoListener(onInfoListener);
      renderPlayer.setInfoListener(onInfoListener);
   }

   /**
    * Completion and prepared listeners skip the separation player, which takes its own listeners
    * through the setSeparation methods.
    */
   public void setOnCompletionListener(BasePlayer.CompletionListener completionListener) {
      androidPlayer.setCompletionListener(completionListener);
      ffmpegPlayer.setCompletionListener(completionListener);
      if (videoPlayer != null) {
         videoPlayer.setCompletionListener(completionListener);
      }
      renderPlayer.setCompletionListener(completionListener);
   }

   public void setSeparationErrorListeners(BasePlayer.ErrorListener separationErrorListener, BasePlayer.ErrorListener aiEnhancerErrorListener) {
      separationPlayer.setOnSeparationErrorListener(separationErrorListener, aiEnhancerErrorListener);
   }

   public void setOnErrorListener(BasePlayer.ErrorListener errorListener) {
      AppLogger.info(TAG, "setOnErrorListener");
      androidPlayer.setErrorListener(errorListener);
      ffmpegPlayer.setErrorListener(errorListener);
      if (videoPlayer != null) {
         videoPlayer.setErrorListener(errorListener);
      }
      separationPlayer.setErrorListener(errorListener);
      renderPlayer.setErrorListener(errorListener);
   }

   public void setOnPreparedListener(BasePlayer.PreparedListener preparedListener) {
      androidPlayer.setPreparedListener(preparedListener);
      ffmpegPlayer.setPreparedListener(preparedListener);
      if (videoPlayer != null) {
         videoPlayer.setPreparedListener(preparedListener);
      }
      renderPlayer.setPreparedListener(preparedListener);
   }

   public void setSeparationInfoListener(SeparationListener separationListener) {
      separationPlayer.setOnSeparationInfoListener(separationListener);
   }

   public void setSeparationCompletionListener(SeparationListener separationListener) {
      separationPlayer.setOnSeparationCompletionListener(separationListener);
   }

   /**
    * Despite the separation name, this listener is installed on androidPlayer.
    */
   public void setSeparationErrorListener(BasePlayer.ErrorListener errorListener) {
      androidPlayer.setSeparationErrorListener(errorListener);
   }

   /**
    * Installs the listener as the second seek listener on every player.
    */
   public void setSecondSeekListener(SeekCompleteListener seekCompleteListener) {
      androidPlayer.setSecondSeekListener(seekCompleteListener);
      ffmpegPlayer.setSecondSeekListener(seekCompleteListener);
      if (videoPlayer != null) {
         videoPlayer.setSecondSeekListener(seekCompleteListener);
      }
      separationPlayer.setSecondSeekListener(seekCompleteListener);
      renderPlayer.setSecondSeekListener(seekCompleteListener);
   }

   public void seekTo(int msec) {
      AppLogger.info(TAG, "seekTo msec = " + msec);
      getCurrentPlayer().seekTo(msec);
   }

   public boolean isRenderMode() {
      return currentPlayer instanceof HvsPlayer;
   }

   public void recreateFfmpegAudioTrack() {
      ffmpegPlayer.recreateAudioTrack();
   }

   public boolean setSeparationVolume(int separationVolume) {
      return separationPlayer.setSeparationVolume(separationVolume);
   }

   public boolean isFfmpegSoundEffectFormatSet() {
      return ffmpegPlayer.isSoundEffectFormatSet();
   }

   public boolean isSeeking() {
      return getCurrentPlayer().isSeeking();
   }

   /**
    * Only the current player is reset.
    */
   public void reset() {
      AppLogger.info(TAG, "reset");
      getCurrentPlayer().reset();
      playSpeed = -1.0F;
   }

   public void openOffload() {
      AppLogger.info(TAG, "openOffload");
      this.androidPlayer.openOffload();
   }

   public void prepare() throws IOException, IllegalStateException {
      AppLogger.info(TAG, "prepare");
      getCurrentPlayer().prepare();
   }

   public void prepareAsync() throws IOException, IllegalStateException {
      AppLogger.info(TAG, "prepareAsync");
      getCurrentPlayer().prepareAsync();
   }

   public boolean isPlaying() {
      return getCurrentPlayer().isPlaying();
   }

   public void start() throws IllegalStateException {
      AppLogger.info(TAG, "start");
      getCurrentPlayer().start();
   }

   public void stop() throws IllegalStateException {
      AppLogger.info(TAG, "stop");
      getCurrentPlayer().stop();
      playSpeed = -1.0F;
   }

   /**
    * The video player is not released here; its controller is released by its own stop or reset.
    */
   public void release() {
      AppLogger.info(TAG, "release");
      androidPlayer.release();
      ffmpegPlayer.release();
      separationPlayer.release();
      renderPlayer.release();
   }

   public void pause() throws IllegalStateException {
      AppLogger.info(TAG, "pause");
      getCurrentPlayer().pause();
   }

   public int getDuration() {
      return getCurrentPlayer().getDuration();
   }

   public int getCurrentPosition() {
      return getCurrentPlayer().getCurrentPosition();
   }

   public int getAudioSessionId() throws IllegalStateException {
      return getCurrentPlayer().getAudioSessionId();
   }

   public boolean setPlaySpeed(float speed) {
      // Requests within 0.01 of the cached speed return true without a call; for example, 1.0
      // followed by 1.005 is skipped, while after reset the cached -1 makes 1.0 go through.
      if (Math.abs(speed - this.playSpeed) < 0.01) {
         AppLogger.warn(TAG, "setPlaySpeed with same speed");
         return true;
      }
      boolean succ = getCurrentPlayer().setPlaySpeed(speed);
      // The cache changes only on success, so a rejected speed is tried again on the next request.
      if (succ) {
         this.playSpeed = speed;
      }
      AppLogger.info(TAG, "setPlaySpeed playSpeed = " + speed + " result: " + succ);
      return succ;
   }

   public BasePlayer getCurrentPlayer() {
      return currentPlayer;
   }

   private static Integer getSeparationPosition(ISeparationApi separationApi) {
      return separationApi.getSeparationPosition();
   }
}
