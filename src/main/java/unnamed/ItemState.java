/*
 * Declares a state code plus active and dismissable queries for an item.
 */
package unnamed;

public interface ItemState {
    /**
     * 获取当前状态码
     */
    int getStateCode();

    /**
     * 判断是否激活态
     */
    boolean isActive();

    /**
     * 是否可删除
     */
    boolean isDismissable();
}
