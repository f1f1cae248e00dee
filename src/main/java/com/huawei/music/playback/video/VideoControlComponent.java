/*
 * A component provider whose ComponentClasses annotation names VideoController; with an empty
 * body, all behaviour comes from ComponentProvider.
 */
package com.huawei.music.playback.video;

import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.framework.core.component.api.ComponentClasses;
import com.huawei.music.framework.core.component.api.ComponentProvider;

@ComponentClasses(VideoController.class)
public class VideoControlComponent extends ComponentProvider implements INoProguard {

}
