package unnamed;

import android.view.View;

/**
 * onClick()回调接口，增加了Position信息
 *
 */
public final class PositionClickListener implements View.OnClickListener {

    /**
     * The position is fixed when the listener is built, so a rebound view needs a new listener for
     * its new position.
     */
    final OnItemClickListener listener;
    final int position;

    /**
     * 创建一个onClick()回调接口的封装
     *
     * @param listener 回调接口
     * @param position Position信息
     */
    public PositionClickListener(OnItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check and must be set.
        listener.onItemClick(position, v);
    }

    /**
     * onClick()回调接口
     */
    public interface OnItemClickListener {
        /**
         * onClick()回调接口
         *
         * @param position 内容的Position信息
         * @param v the view that was clicked
         */
        void onItemClick(int position, View v);
    }
}
