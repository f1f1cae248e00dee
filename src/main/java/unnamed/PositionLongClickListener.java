package unnamed;

import android.view.View;

/**
 * onLongClick()回调接口，增加了Position信息
 *
 */
public final class PositionLongClickListener implements View.OnLongClickListener {

    /**
     * The position is fixed when the listener is built, so a rebound view needs a new listener for
     * its new position.
     */
    final OnItemLongClickListener listener;
    final int position;

    /**
     * 创建一个onLongClick()回调接口的封装
     *
     * @param listener 回调接口
     * @param position Position信息
     */
    public PositionLongClickListener(OnItemLongClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The returned value becomes the view's long-click result; true marks the long press as
        // consumed.
        return listener.onItemLongClick(position, v);
    }

    /**
     * onLongClick()回调接口
     */
    public interface OnItemLongClickListener {
        /**
         * onLongClick()回调接口
         *
         * @param position 内容的Position信息
         * @param v the view that was long-clicked
         */
        boolean onItemLongClick(int position, View v);
    }
}
