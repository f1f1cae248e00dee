/*
 * Holds the host MusicContext and a component repository stub, and is handed to each component
 * when it is initialised.
 */
package unnamed;

import com.huawei.music.framework.core.context.MusicContext;

/**
 * 基础属性定义
 */

public class ComponentContext {
    // 仓库
    private final ComponentRepositoryStub registry = new ComponentRepositoryStub();
    // 通用服务
    private final MusicContext hostContext;

    ComponentContext(MusicContext hostContext) {
        this.hostContext = hostContext;
    }
}
