/*
 * Maps the content module's single data-bound layout, fragment_open_license, to its binding class.
 * getLayoutId turns the root view's tag string into the layout resource id. getDataBinder turns
 * that id into a local index through viewIds, checks the view's tag, and constructs
 * FragmentOpenLicenseBindingImpl. collectDependencies names four other modules' mappers, which the
 * merged lookup also consults.
 */
package com.huawei.music.local.content;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.huawei.music.local.content.databinding.FragmentOpenLicenseBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Layout resource id to local index; SparseIntArray returns 0 for unknown ids, so local
     * indices start at 1.
     */
    private static final SparseIntArray viewIds = new SparseIntArray(1);

    private static final int LAYOUT_FRAGMENTOPENLICENSE = 1;

    static {
        viewIds.put(R.layout.fragment_open_license, LAYOUT_FRAGMENTOPENLICENSE);
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal = null;

        if (tag == null) {
            return 0;
        }
        // Example: "layout/fragment_open_license_0" yields R.layout.fragment_open_license; any
        // other tag, or null, yields 0.
        tmpVal = LayoutIdMap.layouts.get(tag);

        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int viewId) {
        // Unknown layout ids give 0 and fall through to return null, leaving the layout to another
        // mapper.
        int localizedLayoutId = viewIds.get(viewId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_FRAGMENTOPENLICENSE:
                    // The tag must be exactly the string keyed in LayoutIdMap; a known layout
                    // carrying any other tag throws instead of returning null.
                    if ("layout/fragment_open_license_0".equals(tag)) {
                        return new FragmentOpenLicenseBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_open_license is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int viewId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // A known layout id still ends in null here; only the single-view method builds this
        // binding.
        int localizedLayoutId = viewIds.get(viewId);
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
        // Capacity 4 matches the four mappers listed.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.huawei.music.common.lifecycle.DataBinderMapperImpl());
        result.add(new com.huawei.music.local.common.DataBinderMapperImpl());
        result.add(new com.huawei.music.local.musicbase.DataBinderMapperImpl());
        return result;
    }

    private static class LayoutIdMap {

        static final HashMap<String, Integer> layouts = new HashMap<>(1);

        static {
            // Key is the same tag text compared in getDataBinder; the two strings must stay
            // identical.
            layouts.put("layout/fragment_open_license_0", R.layout.fragment_open_license);
        }

    }
}
