package com.huawei.music.playback;

import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.framework.core.component.api.ComponentClasses;
import com.huawei.music.framework.core.component.api.ComponentProvider;

/**
 * PlayBackComponent
 */
@ComponentClasses(IPlayBackBusiness.class)
public class PlayBackComponent extends ComponentProvider implements INoProguard {
}
