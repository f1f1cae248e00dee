/*
 * Static facade over the sound-effect component. Apart from getInstance, getService and
 * refreshAiMode, each public method calls getService() and forwards its arguments unchanged to the
 * SoundEffectService. When no service is available, it returns a fixed fallback instead. The
 * service comes from a holder whose supplier looks up the component registered as
 * "sound_effect_comp" in MusicContext's component repository and asks it for the
 * SoundEffectService interface. Fallbacks differ per method: false, -1, -12, null, an empty
 * string, an empty array, a default PcmOutputFormat, or, for void methods, doing nothing.
 * refreshAiMode is the one method built from several of these calls.
 */
package com.huawei.music.soundeffectapi.soundeffect;

import com.huawei.music.common.core.function.ResultSupplier;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.base.common.LazySupplierValue;
import com.huawei.music.framework.core.context.MusicContext;

import unnamed.ComponentManager;
import unnamed.PcmOutputFormat;
import unnamed.ResponseCallback;

public final class SoundEffectHelper {
    private static final String TAG = "SoundEffectHelper";

    /**
     * Created once when the class loads; static methods reach the instance-level service holder
     * only through this object.
     */
    private static final SoundEffectHelper INSTANCE = new SoundEffectHelper();

    /**
     * Any missing link in the lookup chain (no MusicContext, no component, or no interface from
     * the component) ends in a null service, which each forwarding method treats as the component
     * being unavailable.
     */
    private final LazySupplierValue<SoundEffectService> serviceHolder = new LazySupplierValue<>(new ResultSupplier<SoundEffectService>() {

        @Override
        public SoundEffectService apply() {
            MusicContext baseContext = MusicContext.getInstance();
            // 把泛型指定成 SoundEffectService ，避免后面还要做一次类型转换
            ComponentManager manager = baseContext == null ? null : baseContext.getComponentRepository()
                    .getComponent("sound_effect_comp");
            SoundEffectService soundEffectService = manager == null ? null : manager.getInterface(SoundEffectService.class);
            // Logs only whether the lookup produced a service, which helps trace why later calls
            // fall back.
            AppLogger.info(TAG, "init api:: SoundEffectService isNull::" + (soundEffectService == null));
            return soundEffectService;
        }
    });

    private SoundEffectHelper() {
    }

    /**
     * Returns null when the lookup produced nothing; each method below checks this first and then
     * calls getService() again for the actual forward.
     */
    public static SoundEffectService getService() {
        if (getInstance() == null) {
            return null;
        } else {
            return getInstance().serviceHolder.get();
        }
    }

    /**
     * Gives the same result as isEffectOn.
     */
    public static boolean isEffectEnabled() {
        if (getService() == null) {
            return false;
        }
        return getService().isEffectOn();
    }

    /**
     * Without a service the callback is never invoked, so a caller that waits on it gets no
     * response at all.
     */
    public static void applyEffect(SoundEffect soundEffect, ResponseCallback<Integer> responseCallback) {
        if (getService() == null) {
            return;
        }
        getService().setEffect(soundEffect, responseCallback);
    }

    public static void applySoundEffect(String effectName) {
        if (getService() == null) {
            return;
        }
        getService().setEffect(effectName);
    }

    public static SoundEffectHelper getInstance() {
        return INSTANCE;
    }

    public static boolean canRunEffect(int sampleRateInHz, int channelConfig, int audioFormatEncoding) {
        if (getService() == null) {
            return false;
        }
        return getService().canRunEffect(sampleRateInHz, channelConfig, audioFormatEncoding);
    }

    /**
     * Returns -1 when no service is bound; insertNoiseResult takes the same three strings plus the
     * result to store.
     */
    public static int getNoiseResult(String mode, String deviceId, String effectName) {
        if (getService() == null) {
            return -1;
        }
        return getService().getSoundNotiseResult(mode, deviceId, effectName);
    }

    public static void insertNoiseResult(String mode, String deviceId, String effectName, int result) {
        if (getService() == null) {
            return;
        }
        getService().insertSoundNotiseResult(mode, deviceId, effectName, result);
    }

    /**
     * Void forwards like this one drop the call when no service is bound; nothing is kept, so a
     * value set before the component is available is lost.
     */
    public static void setEffectSwitch(boolean isOn) {
        if (getService() == null) {
            return;
        }
        getService().setEffectSwitch(isOn);
    }

    /**
     * The fallback is a new object on each call and ignores all three arguments.
     */
    public static PcmOutputFormat getAudioFormat(int sampleRateInHz, int channelConfig, int audioFormatEncoding) {
        if (getService() == null) {
            return new PcmOutputFormat(44100, 12, 2, false);
        }
        return getService().getAudioFormat(sampleRateInHz, channelConfig, audioFormatEncoding);
    }

    /**
     * Returns -12 as the fallback when no service is bound.
     */
    public static int checkNoise(byte[] data, boolean isSingleLR) {
        if (getService() == null) {
            return -12;
        }
        return getService().checkNoise(data, isSingleLR);
    }

    public static boolean is3DSpaceEffect(String whichSoundEffect) {
        if (getService() == null) {
            return false;
        }
        return getService().is3DSpaceEffect(whichSoundEffect);
    }

    /**
     * Returns a zero-length array without a service, so check the length before treating the
     * result as processed audio.
     */
    public static float[] runEffectFloat(byte[] data) {
        if (getService() == null) {
            return new float[0];
        }
        return getService().runEffectFloat(data);
    }

    public static byte[] runEffectByte(byte[] data) {
        if (getService() == null) {
            return new byte[0];
        }
        return getService().runEffectByte(data);
    }

    public static void setChosenActiveResId(String activeResId) {
        if (getService() == null) {
            return;
        }
        getService().setSoundChosenActiveResId(activeResId);
    }

    public static void setChosenLightOn(boolean chosenLightOn) {
        if (getService() == null) {
            return;
        }
        getService().setSoundChosenLightOn(chosenLightOn);
    }

    public static void setOrdinaryActiveResId(String ordinaryActiveResId) {
        if (getService() == null) {
            return;
        }
        getService().setSoundOrdinaryActiveResId(ordinaryActiveResId);
    }

    public static void setOrdinaryLightOn(boolean ordinaryLightOn) {
        if (getService() == null) {
            return;
        }
        getService().setSoundOrdinaryLightOn(ordinaryLightOn);
    }

    public static void setEnvironmentLightOn(boolean environmentLightOn) {
        if (getService() == null) {
            return;
        }
        getService().setSoundEnvironmentLightOn(environmentLightOn);
    }

    public static void setHeadsetLightOn(boolean headsetLightOn) {
        if (getService() == null) {
            return;
        }
        getService().setSoundHeadsetLightOn(headsetLightOn);
    }

    public static void setHeadsetActiveResId(String soundHeadsetActiveResId) {
        if (getService() == null) {
            return;
        }
        getService().setSoundHeadsetActiveResId(soundHeadsetActiveResId);
    }

    /**
     * Null when no service is bound; callers must check before use.
     */
    public static SoundEffect createEmptyEffect() {
        if (getService() == null) {
            return null;
        }
        return getService().createEmptyEffect();
    }

    public static void setEffectForAiMode(SoundEffect soundEffect, ResponseCallback<Integer> callback) {
        if (getService() == null) {
            return;
        }
        getService().setEffectForAiMode(soundEffect, callback);
    }

    /**
     * Null when no service is bound; refreshAiMode checks for this before reading the mode.
     */
    public static SoundEffect getNowUsingSoundEffect() {
        if (getService() == null) {
            return null;
        }
        return getService().getNowUsingSoundEffect();
    }

    public static void setControlEffectOn(boolean isOnWhenChangeHardware) {
        if (getService() == null) {
            return;
        }
        getService().setControlEffectOn(isOnWhenChangeHardware);
    }

    /**
     * Re-applies the effect in use through setEffectForAiMode, with a null callback, only when the
     * effect switch is on, an effect is in use and its mode equals "ai_mode". Otherwise it does
     * nothing, including when no service is bound, because isEffectOn then returns false.
     */
    public static void refreshAiMode() {
        SoundEffect currentSoundEffect = SoundEffectHelper.getNowUsingSoundEffect();
        if (SoundEffectHelper.isEffectOn() && currentSoundEffect != null && StringUtils.equalsSafe(currentSoundEffect.getMode(), "ai_mode")) {
            setEffectForAiMode(currentSoundEffect, null);
        }
    }

    public static boolean isEffectOn() {
        if (getService() == null) {
            return false;
        }
        return getService().isEffectOn();
    }

    public static void setCanRunEffect(boolean state) {
        if (getService() == null) {
            return;
        }

        getService().setCanRunEffect(state);
    }

    public static void songSwitch(boolean isSongChanged) {
        if (getService() == null) {
            return;
        }
        getService().songSwitch(isSongChanged);
    }

    /**
     * Forwards to the service's isVipSoundEffect.
     */
    public static boolean isVipSoundEffect2() {
        if (getService() == null) {
            return false;
        }
        return getService().isVipSoundEffect();
    }

    public static boolean isSupportSoundSeparation() {
        if (getService() == null) {
            return false;
        }
        return getService().isSupportSoundSeparation();
    }

    public static boolean get3DSpaceEffectLightOn() {
        if (getService() == null) {
            return false;
        }
        return getService().get3DSpaceEffectLightOn();
    }

    public static String get3DSpaceEffectActiveResId() {
        if (getService() == null) {
            // Empty string rather than null when no service is bound; the same holds for
            // getNowUsingSoundEffectResIdWithNoSet.
            return "";
        }
        return getService().get3DSpaceEffectActiveResId();
    }

    public static String getNowUsingSoundEffectResIdWithNoSet() {
        if (getService() == null) {
            return "";
        }
        return getService().getNowUsingSoundEffectResIdWithNoSet();
    }
}
