package com.huawei.music.download;

import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.framework.core.component.api.ComponentClasses;
import com.huawei.music.framework.core.component.api.ComponentProvider;

/**
 * music.download模块对外提供入口类
 *
 */
@ComponentClasses(value = {DownloadInteraction.class, DownloadBusiness.class, AppBusiness.class})
public class DownloadComponent extends ComponentProvider implements INoProguard
{
}
