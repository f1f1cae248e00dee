/*
 * Registers component name pairs in a service locator and returns implementations by interface.
 * Any instance that is an AbstractComponent is initialised with the shared ComponentContext before
 * being returned. That initialisation is timed and logged under the component's class name plus
 * "#onInit".
 */
package unnamed;

import androidx.core.util.Pair;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.base.common.ServiceLocator;
import com.huawei.music.framework.core.component.api.AbstractComponent;

import java.util.List;

/**
 * 组件管理类.
 */
public final class ComponentManager {
    private static final String TAG = "Music_Fwk.Component";

    private final ComponentContext context;

    private final ServiceLocator registry = new ServiceLocator();

    /**
     * 组件关系列表.
     *
     * @param components 组件关系列表.
     * @param context 组件context
     */
    ComponentManager(List<Pair<String, String>> components, ComponentContext context) {
        this.context = context;

        for (Pair<String, String> component : components) {
            // Each pair's first and second strings are passed to the locator's register call in
            // list order.
            registry.register(component.first, component.second);
        }
    }

    private void initComponent(AbstractComponent component) {
        component.innerOnInit(context);
    }

    /**
     * 获取接口实现.
     *
     * @param <T> 类型
     * @param targetClass 目标接口类型
     * @return 接口实现
     */
    public <T> T getInterface(Class<? extends T> targetClass) {
        try {
            // innerOnInit runs on every lookup that returns an AbstractComponent, not only the
            // first. Any Throwable from lookup or initialisation is logged, and the method returns
            // null. The final cast is unchecked.
            Object implInstance = registry.get(targetClass);

            if (implInstance instanceof AbstractComponent) {
                AbstractComponent component = (AbstractComponent) implInstance;

                ReflectUtil.timeCall(
                        TAG,
                        component.getClass().getName() + "#onInit",
                        () -> initComponent(component));
            }
            return (T) implInstance;
        } catch (Throwable exception) {
            AppLogger.errorWithThrowable(TAG, "getInterface: catch exception", exception);
            return null;
        }
    }
}
