/*
 * Exposes an on/off switch, a string parameter map and a reset.
 */
package unnamed;

import java.util.Map;

/**
 * 参数持有者
 */
public interface ParamHolder {
    /**
     * 是否启用
     */
    boolean isEnabled();
    Map<String, String> getParams();

    /**
     * 重置状态
     */
    void reset();
}
