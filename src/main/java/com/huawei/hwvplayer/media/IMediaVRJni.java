package com.huawei.hwvplayer.media;

import com.huawei.music.common.core.log.AppLogger;

/**
 * Java side of the native spatial-audio renderer. The native library does not load here, so
 * every render call fails (-1) and nothing is rendered; the render player then falls back to the
 * media player.
 */
public final class IMediaVRJni {
    private static final String TAG = "IMediaVRJni";

    private static final int NOT_LOADED = -1;

    private static final IMediaVRJni INSTANCE = new IMediaVRJni();

    private boolean initBinSuccess;

    private IMediaVRJni() {
    }

    public static IMediaVRJni getInstance() {
        return INSTANCE;
    }

    public boolean isInitBinSuccess() {
        return initBinSuccess;
    }

    public void setInitBinSuccess(boolean success) {
        initBinSuccess = success;
    }

    public void setNativeBinPath(String hrtfPath, String brirPath) {
        AppLogger.warn(TAG, "native renderer not loaded");
    }

    public int render(short[][] input, short[] output) {
        return NOT_LOADED;
    }

    public int setRenderInfo(int[][] renderInfo, float[][] renderParam) {
        return NOT_LOADED;
    }

    public int setCurrentRenderInfo() {
        return NOT_LOADED;
    }

    public void clearCurrentRenderInfo() {
    }

    public int setNativeRenderParam(float[][] userConfig) {
        return NOT_LOADED;
    }

    public void renderSelfInspection(byte[] output) {
    }

    public float[] getRenderParam() {
        return new float[0];
    }

    public float[] getStartAngles() {
        return new float[0];
    }

    public void setPlayState(int state) {
    }

    public void setSampleRateInHertz(int sampleRate) {
    }
}
