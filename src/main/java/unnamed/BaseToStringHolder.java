/*
 * Gives subclasses a toString built from an ObjectStringifier over this object in the default
 * style; subclasses override createToStringHelper and append their fields to the helper returned
 * by super.
 */
package unnamed;

import com.huawei.music.common.core.utils.ObjectStringifier;
import com.huawei.music.common.core.utils.ToStringStyles;

/**
 * 基于ObjectStringifier生成toString的基类
 */
class BaseToStringHolder {
    /**
     * @return 该类字符串表示
     */
    protected ObjectStringifier createToStringHelper() {
        return new ObjectStringifier(this,
            ToStringStyles.createDefaultStyle());
    }

    @Override
    public String toString() {
        return createToStringHelper().toString();
    }
}
