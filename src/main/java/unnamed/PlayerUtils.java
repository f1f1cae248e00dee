/*
 * Holds static rules that decide, from the current player and a PathBean, whether to switch to the
 * ffmpeg, separation, render or android player. Each check returns false for a null argument and
 * when the wanted player is already current. Vivid-quality playback blocks ffmpeg, separation and
 * render and sends any other player to android. The ffmpeg check can write player type 1 into the
 * PathBean as a side effect.
 */
package unnamed;

import android.text.TextUtils;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.android.mediacenter.playback.player.PathBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.playback.IRenderApi;
import com.huawei.music.playback.ISeparationApi;
import com.huawei.music.service.PlayServiceHelper;
import com.huawei.music.soundeffectapi.soundeffect.SoundEffectHelper;

public class PlayerUtils {
   private static final String TAG = "PlayerUtils";

   /**
    * For example, a type 0 APE file on API 21 or above is forced, gets type 1, and returns true
    * unless ffmpeg is already current.
    */
   public static boolean shouldUseFfmpegPlayer(BasePlayer currentPlayer, PathBean pathBean) {
      if (pathBean == null || currentPlayer == null) {
         return false;
      }

      if (VividPlayUtils.isVividQualityPlaying()) {
         return false;
      }

      boolean androidTypeForced = isAndroidTypeForced(pathBean);
      if (androidTypeForced) {
         // The type is written even when ffmpeg is already current and the method returns false.
         pathBean.setPlayerType(1);
      }
      return androidTypeForced && !(currentPlayer instanceof FfmpegPlayer);
   }

   private static boolean isAndroidTypeForced(PathBean pathBean) {
      // Forced when the type is already 1, or when effects or an APE file apply and the type is
      // neither 2 nor 3.
      return pathBean.getPlayerType() == 1 || (isEffectOrSystemAudio(pathBean) && isNotSpecialType(pathBean));
   }

   // Types 2 and 3 belong to the separation and render players
   private static boolean isNotSpecialType(PathBean pathBean) {
      return pathBean.getPlayerType() != 2 && pathBean.getPlayerType() != 3;
   }

   /**
    * The render switch is checked before the separation switch. If either is open but does not
    * support the playing song, this returns false; otherwise it returns the sound effect state.
    */
   public static boolean isEffectOnAndroidPlayer() {
      boolean isEffectOn = SoundEffectHelper.isEffectOn();
      AppLogger.debug(TAG, "Effect enabled? " + isEffectOn);
      SongBean songBean = PlaybackController.getPlayingSong();
      if (PlayServiceHelper.applyOnIRenderApiBoolean(IRenderApi::isRenderSwitchOpen)
              && !PlayServiceHelper.applyOnIRenderApiBoolean((renderApi) -> {
         return isSongRenderSupported(songBean, renderApi);
      })) {
         AppLogger.debug(TAG, "isAppAudioEffect render to android player ");
         return false;
      } else if (PlayServiceHelper.applyOnISeparationApiBoolean(ISeparationApi::isSeparationSwitchOpen)
              && !PlayServiceHelper.applyOnISeparationApiBoolean((separationApi) -> {
         return isSongSeparationSupported(songBean, separationApi);
      })) {
         AppLogger.debug(TAG, "isAppAudioEffect separation to android player ");
         return false;
      } else {
         return isEffectOn;
      }
   }

   private static Boolean isSongRenderSupported(SongBean songBean, IRenderApi renderApi) {
      return renderApi.isSongSupportRender(songBean);
   }

   private static Boolean isSongSeparationSupported(SongBean songBean, ISeparationApi separationApi) {
      return separationApi.isSongSupportSeparation(songBean);
   }

   private static boolean isEffectOrSystemAudio(PathBean pathBean) {
      // True for an APE file on API 21 or above, otherwise whenever isEffectOnAndroidPlayer is
      // true.
      return (EmuiUtils.isEmuiApi21OrAbove() && FileUtils.isApeFile(pathBean.getPath())) || isEffectOnAndroidPlayer();
   }

   public static boolean shouldUseSeparationPlayer(BasePlayer currentPlayer, PathBean pathBean) {
      if (pathBean != null && currentPlayer != null) {
         if (VividPlayUtils.isVividQualityPlaying()) {
            return false;
         }
         return !(currentPlayer instanceof SeparationPlayer) && pathBean.getPlayerType() == 2;
      } else {
         return false;
      }
   }

   public static boolean shouldUseRenderPlayer(BasePlayer currentPlayer, PathBean pathBean) {
      if (pathBean != null && currentPlayer != null) {
         if (VividPlayUtils.isVividQualityPlaying()) {
            return false;
         }
         return !(currentPlayer instanceof HvsPlayer) && pathBean.getPlayerType() == 3;
      } else {
         return false;
      }
   }

   public static boolean shouldUseAndroidPlayer(BasePlayer currentPlayer, PathBean pathBean) {
      if (pathBean != null && currentPlayer != null) {
         boolean isPlayerNotAndroid = !(currentPlayer instanceof AndroidPlayer);
         // Vivid-quality playback wins over the player type for any player that is not android.
         if (isPlayerNotAndroid && VividPlayUtils.isVividQualityPlaying()) {
            return true;
         }
         return isPlayerNotAndroid && pathBean.getPlayerType() == 0;
      } else {
         return false;
      }
   }

   public static boolean isLocalOrContentPath(SongBean songBean, String path) {
      return songBean != null && !TextUtils.isEmpty(path)
              && (FileUtils.isFileExist(path) || path.startsWith("content://"));
   }
}
