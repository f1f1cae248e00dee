/*
 * Mapper for a module with no data-bound layouts. Both lookup tables start empty and stay empty,
 * so getLayoutId yields 0 and each getDataBinder yields null. collectDependencies exposes the base
 * adapters mapper and the lifecycle module's mapper, so that lookups for their layouts are served
 * there.
 */
package com.huawei.music.local.common;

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
     * Empty, so any layout id maps to the default 0.
     */
    private static final SparseIntArray viewIds = new SparseIntArray(0);

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal = null;

        // Null tags and unknown tags both produce 0.
        if (tag == null) {
            return 0;
        }
        tmpVal = LayoutIdMap.layouts.get(tag);

        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Always 0 here, so the method returns null without touching the view's tag.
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
        // Guards views[0] against a null or empty array.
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
        // Capacity 2 matches the two dependencies added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.huawei.music.common.lifecycle.DataBinderMapperImpl());
        return result;
    }

    private static class LayoutIdMap {

        static final HashMap<String, Integer> layouts = new HashMap<>(0);

    }
}
