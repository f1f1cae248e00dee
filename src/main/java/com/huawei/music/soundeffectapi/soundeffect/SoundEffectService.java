package com.huawei.music.soundeffectapi.soundeffect;

import androidx.lifecycle.LiveData;

import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;

import java.util.List;
import java.util.Map;

import unnamed.PcmOutputFormat;
import unnamed.PlayerCallback;
import unnamed.ProgressCallback;
import unnamed.ResponseCallback;

/**
 * Implemented by the "sound_effect_comp" component and reached through SoundEffectHelper, which
 * returns null or a fixed fallback value for every call when that component cannot be resolved.
 */
public interface SoundEffectService extends INoProguard {
    /**
     * 音效处理的一帧字节数
     */
    int EFFECT_FRAME_BYTES = 1920;

    /**
     * 切换空间音效
     *
     * @param cb 回调
     */
    void changeSpatialSound(PlayerCallback cb);

    /**
     * Takes the same PlayerCallback type as changeSpatialSound, not the ProgressCallback used by
     * the separation pair below.
     */
    void changeFfmpegFromSpatialSound(PlayerCallback callback);

    /**
     * 切换分轨
     *
     * @param cb 回调
     */
    void changeSeparate(ProgressCallback cb);

    /**
     * Separation counterpart of changeFfmpegFromSpatialSound; it reports through a
     * ProgressCallback.
     */
    void changeFfmpegFromSeparation(ProgressCallback cb);

    /**
     * 获取当前音效
     *
     * @return 音效
     */
    SoundEffect getNowUsingSoundEffect();

    /**
     * 设置当前音效
     *
     * @param soundEffect 音效
     */
    void setNowUsingSoundEffect(SoundEffect soundEffect);

    /**
     * 是否是VIP音效
     *
     * @return true false
     */
    boolean isVipSoundEffect();

    /**
     * 是否处于音效开启状态
     *
     * @return on
     */
    boolean isEffectOn();

    boolean isHvsPlaying();

    /**
     * 音效开关
     *
     * @param isOn on
     */
    void setEffectSwitch(boolean isOn);

    /**
     * 设置音效开关
     *
     * @param isOnWhenChangeHardware on
     */
    void setControlEffectOn(boolean isOnWhenChangeHardware);

    /**
     * 切歌时做的一些操作
     *
     * @param isSongChanged 是否切歌
     */
    void songSwitch(boolean isSongChanged);

    /**
     * 查询音效
     *
     * @param scene        场景
     * @param level        档位
     * @param noSound      空音效
     * @param priorBrand   是否优先查询耳机品牌
     * @param soundEffects 回调
     */
    void querySoundEffect(int scene, int level, int noSound, boolean priorBrand, ResponseCallback<List<SoundEffect>> soundEffects);

    /**
     * 查询音效_通用音效
     *
     * @param scene        场景
     * @param level        档位
     * @param priorBrand   是否优先查询耳机品牌
     * @param soundEffects 回调
     */
    void getUniversalHeadsetSoundEffect(int scene, int level, boolean priorBrand, ResponseCallback<List<SoundEffect>> soundEffects);

    /**
     * 查询音效_普通音效
     *
     * @param scene        场景
     * @param level        档位
     * @param priorBrand   是否优先查询耳机品牌
     * @param soundEffects 回调
     */
    void getOrdinarySoundEffect(int scene, int level, boolean priorBrand, ResponseCallback<List<SoundEffect>> soundEffects);

    /**
     * 查询耳机品牌详情音效
     *
     * @param brand          品牌
     * @param scene          场景
     * @param level          档位
     * @param priorityBrand  是否优先查询品牌
     * @param soundEffectRsp 回调
     */
    void getHeadsetBrandDetailSoundEffect(String brand, int scene, int level,
                                          boolean priorityBrand,
                                          ResponseCallback<List<SoundEffect>> soundEffectRsp);

    int deleteEffect(String effectName);

    int renameEffect(String oldName, String targetName);

    /**
     * 对音频数据进行音效处理
     *
     * @param frame 音频数据帧
     * @return 结果
     */
    float[] runEffectFloat(byte[] frame);

    /**
     * Byte-array counterpart of runEffectFloat. SoundEffectHelper.runEffectByte yields a
     * zero-length array when no service is bound, so callers must not assume the output length
     * follows the input frame.
     */
    byte[] runEffectByte(byte[] frame);

    float[] getStartAngles();

    float getMusicRatio();

    void setMusicRatio(float value);

    float getMusicBgRatio();

    void setMusicBgRatio(float value);

    void setMusicRatioSp(float value);

    void setMusicBgRatioSp(float value);

    void downloadSpaceRes();

    /**
     * 噪音检测
     *
     * @param data 音频帧
     * @return 噪音检测结果
     */
    int checkNoise(byte[] data, boolean isSingleLR);

    LiveData<Boolean> getIsEffectOn();

    LiveData<String> getSoundEffectIcon();

    int getNameResId(String resId);

    /**
     * 根据resId设置音效图标
     *
     * @param soundEffect SoundEffect
     */
    void setSoundEffectIconAccordingResId(SoundEffect soundEffect);

    /**
     * 是否可以运行音效
     *
     * @param sampleRate    采样率
     * @param channelConfig 声道配置
     * @param encoding      音频编码
     */
    boolean canRunEffect(int sampleRate, int channelConfig, int encoding);

    boolean isSongSupportRenderEffect(int[] types);

    int setEQParams(int[] eqParams);

    int setEqUltraLowStress(int eqParams);

    int setEqSuperChannelBalance(int eqParams);

    int setEqSuperEnvironmentalSoundEffect(int eqParams);

    /**
     * 设置渲染参数
     */
    void setRenderParam(float[][] eqParams);

    /**
     * 设置渲染信息
     *
     * @param intArray       类型
     * @param floatArray     参数值
     */
    void setRenderInfo(int[][] intArray, float[][] floatArray);

    /**
     * The effect for id is delivered to callback; nothing is returned here.
     */
    void getEffect(String id, ResponseCallback<SoundEffect> callback);

    /**
     * 设置音效
     *
     * @param effectConfig 音效
     * @param callback     回调
     */
    void setEffect(SoundEffect effectConfig, ResponseCallback<Integer> callback);

    /**
     * Overload without a callback, used by SoundEffectHelper.applySoundEffect, so that caller gets
     * no result for the apply.
     */
    void setEffect(String name);

    /**
     * 设置预置音效
     *
     * @param reverbName 预置音效
     */
    void setEffect(String reverbName, ResponseCallback<Integer> callback);

    /**
     * AI模式下设置音效
     * @param soundEffect 音效
     * @param callback 设置回调
     */
    void setEffectForAiMode(SoundEffect soundEffect, ResponseCallback<Integer> callback);

    void setEffectBg(String[] backgrounds, SoundEffect soundEffect, ResponseCallback<Integer> callback);

    /**
     * 创建音效
     */
    SoundEffect createEffect(String effectName);

    /**
     * 新建空音效
     *
     * @return 一个空的音效
     */
    SoundEffect createEmptyEffect();

    /**
     * 插入音效到数据库
     *
     * @param soundEffect 音效
     * @return 插入条数
     */
    int insertEffect(SoundEffect soundEffect);

    /**
     * 查询噪音检测结果
     *
     * @return 检测结果
     */
    int getSoundNotiseResult(String mode, String deviceId, String effectName);

    /**
     * 插入检测结果
     */
    void insertSoundNotiseResult(String mode, String deviceId, String effectName, int result);

    /**
     * SoundEffectHelper.isSupportSoundSeparation also reports false when the service is missing,
     * so false from the helper can mean the component is not loaded.
     */
    boolean isSupportSoundSeparation();

    /**
     * SoundEffectHelper substitutes new PcmOutputFormat(44100, 12, 2, false) when no service is
     * bound, whatever arguments were passed.
     */
    PcmOutputFormat getAudioFormat(int sampleRateInHz, int channelConfig, int audioFormatEncoding);

    /**
     * 下载错误记录
     */
    Map<String, Boolean> getDownloadErrMap();

    /**
     * 下载进度
     */
    int getDownloadProgress();

    /**
     * 空间音效
     */
    SafeMutableLiveDataString getDownloadSpaceBinState();

    SafeMutableLiveDataString getDownloadSpaceResState();

    void updateDownloadSpaceBinState(String state);

    void updateDownloadSpaceResState(String state);

    /**
     * 设置是否可以运行音效
     *
     * @param state state
     */
    void setCanRunEffect(boolean state);

    float[] getRenderParam();

    /**
     * 获取预置的耳机音效列表
     */
    List<SoundEffect> getPresetHeadsetSoundEffectList();

    /**
     * @return 当前正在使用的音效的resId
     */
    String getNowUsingSoundEffectResIdWithNoSet();

    /**
     * Each category (chosen, ordinary, headset, environment, 3D space) has an active resId and a
     * light-on flag with matching setters. SoundEffectHelper wraps most of these setters, but not
     * setSoundEnvironmentActiveResId, and only the getters of the 3D space pair.
     */
    String getSoundChosenActiveResId();

    /**
     * @return 按钮是否点亮
     */
    boolean getSoundChosenLightOn();

    boolean isDownloadedSongUsingSpaceEffect();

    String getSoundOrdinaryActiveResId();

    boolean getSoundOrdinaryLightOn();

    String getSoundHeadsetActiveResId();

    String getSoundEnvironmentActiveResId();

    boolean getSoundEnvironmentLightOn();

    boolean getSoundHeadsetLightOn();

    void getChosenSoundEffect(int scene, int level, boolean priorityBrand, ResponseCallback<List<SoundEffect>> responseCallback);

    void setSoundHeadsetActiveResId(String activeResId);

    void setSoundEnvironmentActiveResId(String activeResId);

    void setSoundChosenActiveResId(String activeResId);

    void setSoundOrdinaryActiveResId(String soundOrdinaryActiveResId);

    void setSoundChosenLightOn(boolean soundChosenLightOn);

    void setSoundOrdinaryLightOn(boolean soundOrdinaryLightOn);

    void setSoundHeadsetLightOn(boolean soundHeadsetLightOn);

    void setSoundEnvironmentLightOn(boolean soundEnvironmentLightOn);

    boolean isSupportSoundEffect();

    boolean tryChangeSpatialSound(boolean spatialSound);

    boolean tryChangeSeparation(boolean spatialSound);

    boolean setSeparationVolume(int volume);

    void setLatestUsedHeadSetSoundEffect(SoundEffect soundEffect);

    void getLatestUsedHeadSetSoundEffect(ResponseCallback<List<SoundEffect>> responseCallback);

    void queryHeadsetBrand(int scene, int level, boolean priorityBrand, ResponseCallback<Object> responseCallback);

    /**
     * SoundEffectHelper.is3DSpaceEffect returns false without a service, whatever the argument.
     */
    boolean is3DSpaceEffect(String whichSoundEffect);

    /**
     * 返回当前是否处于光灯开启状态
     * @return 当前是否处于光灯开启状态
     */
    boolean get3DSpaceEffectLightOn();

    /**
     * 点击的时候修改
     * @param on 需要开启的光灯状态
     */
    void set3DSpaceEffectLightOn(boolean on);

    /**
     * 获取当前激活的空间音效
     * @return 当前激活的空间音效
     */
    String get3DSpaceEffectActiveResId();


    void set3DSpaceEffectActiveResId(String soundHeadsetActiveResId);

    void queryDownloadUrlByType(String resId, ResponseCallback<Integer> callback);

    /**
     * isForcedDownloadMode is passed through as given; the outcome arrives as an Integer in
     * callback.
     */
    void downloadEnvironmentRes(String resId, boolean isForcedDownloadMode, ResponseCallback<Integer> callback);
}
