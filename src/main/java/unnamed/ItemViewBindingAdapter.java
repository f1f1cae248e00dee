/*
 * Static binding helpers that push state into widgets. They show or hide a view group from a
 * ViewState and two flags, and route item clicks of a category section adapter wrapped in a
 * header/footer adapter to a ViewEventListener. They also hand section data to a
 * HeaderFooterAdapter and map an int buffer state onto a BufferMelody. The adapter helpers do
 * nothing when the RecyclerView's adapter is not of the expected type.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.ui.ViewEventListener;
import com.huawei.music.framework.ui.mvvm.ViewState;
import com.huawei.music.ui.adpater.BaseHeaderFooterRecyclerAdapter;
import com.huawei.music.ui.adpater.HeaderFooterAdapter;
import com.huawei.ucd.music.widgets.melody.BufferMelody;
import com.huawei.ucd.widgets.sectionview.categorysectionview.CategorySectionAdapter;

import java.util.List;

public class ItemViewBindingAdapter {
    /**
     * 重置viewGroup的显示状态
     *
     * @param viewGroup viewGroup
     * @param viewState         view state
     * @param hideFlag       关闭状态
     * @param showFlag       展示状态
     */
    public static void setGroupVisibility(final ViewGroup viewGroup, final ViewState.ViewStateItem viewState,
                                          final boolean hideFlag, final boolean showFlag) {
        // A null state is treated as NORMAL.
        final ViewState.ViewStateItem finalViewState = viewState != null ? viewState : ViewState.NORMAL;
        // The group is visible only for NORMAL or DEFAULT with both flags false. For example,
        // NORMAL with showFlag true still hides it, and so does LOADING-like state with both flags
        // false.
        final boolean finalVisibility = (ViewState.NORMAL.equals(finalViewState) || ViewState.DEFAULT.equals(finalViewState)) && !hideFlag
            && !showFlag;
        ViewUtils.setGroupVisible(viewGroup, finalVisibility);
    }

    /**
     * 设置item点击监听事件
     *
     * @param recyclerView view
     * @param listener     listener
     */
    public static void setSectionClickListener(final RecyclerView recyclerView,
                                               final ViewEventListener listener) {
        // recyclerView must not be null, because getAdapter is called on it directly.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseHeaderFooterRecyclerAdapter) {
            BaseHeaderFooterRecyclerAdapter mainAdapter = (BaseHeaderFooterRecyclerAdapter) adapter;
            // Only a CategorySectionAdapter wrapped by the header/footer adapter is reached; one
            // set directly on the RecyclerView is ignored.
            if (mainAdapter.getWrappedAdapter() instanceof CategorySectionAdapter) {
                ((CategorySectionAdapter) mainAdapter.getWrappedAdapter())
                    .setItemClickListener(new CategorySectionAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            // listener is read only when an item is clicked, so it must be
                            // non-null by then. The position is forwarded exactly as the section
                            // adapter reports it.
                            listener.onViewStateChanged(v, position);
                        }
                    });
            }
        }
    }

    public static void setHeaderFooterData(final RecyclerView recyclerView, final List<SafeLiveDataHolder> data) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Any other adapter type leaves the data unused; the list is passed on as given.
        if (adapter instanceof HeaderFooterAdapter) {
            ((HeaderFooterAdapter) adapter).setSectionData(data);
        }
    }

    public static void setBufferStatus(BufferMelody bufferMelody, int state) {
        // A null widget makes this a no-op, whatever the state.
        if (bufferMelody == null) {
            return;
        }

        // 0: 隐藏；1~3: 显示并设置对应的缓冲状态
        if (state == 0) {
            bufferMelody.setVisibility(View.GONE);
        } else if (state == 1 || state == 2 ||
            state == 3) {
            bufferMelody.setVisibility(View.VISIBLE);
            bufferMelody.setStatus(state);
        } else {
            // States outside 0 to 3 leave the widget's visibility and status unchanged and only
            // log an error.
            AppLogger.error("ItemViewBindingAdapter", "bufferMelody status is error");
        }
    }

}
