/*
 * Pushes new search rows and the keyword to highlight into a RecyclerView's adapter.
 */
package com.huawei.music.local.library.search;

import androidx.recyclerview.widget.RecyclerView;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.local.library.ui.adapter.CommonRecycleAdapter;

import java.util.List;

/**
 * 更新查询的adapter的帮助类.
 */
public class SearchAdapterHelper {
    /**
     * 更新查询的adapter.
     *
     * @param recyclerView 要更新的RecyclerView对象
     * @param itemList     要更新的数据
     * @param searchWord   中要变化的关键字
     */
    public static void updateSearchAdapter(RecyclerView recyclerView, List<ItemBean> itemList,
                                           String searchWord) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Adapters of any other type are left unchanged; highlight is set before the items so the
        // new rows bind with the current keyword.
        if (adapter instanceof CommonRecycleAdapter) {
            CommonRecycleAdapter recycleAdapter = (CommonRecycleAdapter) adapter;
            recycleAdapter.setHighlight(true, searchWord);
            recycleAdapter.setItems(itemList);
        }
    }
}
