/*
 * Data binding mapper for a module that declares no bound layouts of its own. Its tag table and
 * its layout table start empty, and nothing fills them. As a result, getLayoutId returns 0 and
 * both getDataBinder methods return null for any input. The module's real contribution is
 * collectDependencies, which lists seven other modules' mappers for the library's merged lookup to
 * consult.
 */
package com.huawei.music.local;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Layout resource id to local index; being empty, every get returns the default 0.
     */
    private static final SparseIntArray viewIds = new SparseIntArray(0);

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal = null;

        // A null tag returns early, and a tag missing from the map returns 0, the not-found value.
        if (tag == null) {
            return 0;
        }
        tmpVal = LayoutIdMap.layouts.get(tag);

        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // With the empty table this is always 0, so the tag check is skipped and null lets another
        // mapper in the merged lookup supply the binding.
        int localizedLayoutId = viewIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays return before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = viewIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 7 equals the number of mappers added below, so the list never grows.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.huawei.music.common.lifecycle.DataBinderMapperImpl());
        result.add(new com.huawei.music.local.common.DataBinderMapperImpl());
        result.add(new com.huawei.music.local.content.DataBinderMapperImpl());
        result.add(new com.huawei.music.local.library.DataBinderMapperImpl());
        result.add(new com.huawei.music.local.musicbase.DataBinderMapperImpl());
        result.add(new com.huawei.music.playback.DataBinderMapperImpl());
        return result;
    }

    private static class LayoutIdMap {

        /**
         * Tag string to layout id; empty, so each getLayoutId lookup misses.
         */
        static final HashMap<String, Integer> layouts = new HashMap<>(0);

    }
}
