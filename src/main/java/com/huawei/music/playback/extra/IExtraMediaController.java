package com.huawei.music.playback.extra;

import com.android.mediacenter.playback.controller.IMediaController;
import com.huawei.music.common.core.utils.INoProguard;

/**
 * 媒体播放器控制扩展接口
 */
public interface IExtraMediaController extends IMediaController, INoProguard {

}
