package unnamed;

import com.huawei.music.framework.base.serverbean.LayoutInfo;

import java.util.List;

/**
 * 定制Tab配置接口.
 */

public interface TabConfigListener {
    /**
     * Tab配置更新时回调.
     *
     * @param layoutInfos 入参
     */
    void onLayoutInfosUpdated(List<LayoutInfo> layoutInfos);
}
