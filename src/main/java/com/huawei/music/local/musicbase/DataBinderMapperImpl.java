/*
 * Resolves this module's two dialog item layouts to their binding classes and lists the other
 * mappers it depends on. Two static tables drive it: layoutIds turns a layout resource id into a
 * local index, 1 or 2, and LayoutTags turns a root view tag back into its layout id. getDataBinder
 * picks the binding class by local index. It builds the binding only when the root view's tag
 * matches the tag expected for that layout, and throws otherwise.
 */
package com.huawei.music.local.musicbase;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.local.musicbase.databinding.DialogMoreItemBindingImpl;
import com.huawei.music.local.musicbase.databinding.DialogMoreSongInfoItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Layout id to local index. A missing key reads as 0, which both getDataBinder methods treat
     * as a layout this module does not own.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(2);
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> mappers = new ArrayList(3);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.huawei.music.common.lifecycle.DataBinderMapperImpl());
        mappers.add(new com.huawei.music.local.common.DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both yield 0.
        if (tag == null) {
            return 0;
        } else {
            Integer layoutId = LayoutTags.idByTag.get(tag);
            return layoutId != null ? layoutId.intValue() : 0;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // Example: R.layout.dialog_more_item gives 1, so case 1 runs and checks the tag
        // "layout/dialog_more_item_0". Any layout not in the table gives 0, and the method returns
        // null.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                switch (localizedLayoutId) {
                    case 1:
                        if ("layout/dialog_more_item_0".equals(tag)) {
                            return new DialogMoreItemBindingImpl(component, view);
                        }

                        throw new IllegalArgumentException("The tag for dialog_more_item is invalid. Received: " + tag);
                    case 2:
                        if ("layout/dialog_more_song_info_item_0".equals(tag)) {
                            return new DialogMoreSongInfoItemBindingImpl(component, view);
                        }

                        throw new IllegalArgumentException("The tag for dialog_more_song_info_item is invalid. Received: " + tag);
                    default:
                        return null;
                }
            }
        } else {
            return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views != null && views.length != 0) {
            int localizedLayoutId = layoutIds.get(layoutId);
            if (localizedLayoutId > 0) {
                // Only the first view's tag is checked. This throws when a known layout's first
                // view has no tag, and every other path ends by returning null.
                Object tag = views[0].getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }
        }

        return null;
    }

    private static class LayoutTags {
        /**
         * Root view tags as the layouts carry them, mapped back to their layout resource ids for
         * getLayoutId.
         */
        static final HashMap<String, Integer> idByTag = new HashMap(2);

        static {
            idByTag.put("layout/dialog_more_item_0", R.layout.dialog_more_item);
            idByTag.put("layout/dialog_more_song_info_item_0", R.layout.dialog_more_song_info_item);
        }
    }

    static {
        layoutIds.put(R.layout.dialog_more_item, 1);
        layoutIds.put(R.layout.dialog_more_song_info_item, 2);
    }
}
