package com.huawei.music.localaudiomanagerapi;

import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.framework.core.component.api.ComponentProvider;
import com.huawei.music.framework.core.component.api.ComponentClasses;

/**
 * Interface of LocalAudioManager Component
 */
@ComponentClasses(value = LocalAudioManagerInteraction.class)
public class LocalAudioManagerComponent extends ComponentProvider implements INoProguard {
}
