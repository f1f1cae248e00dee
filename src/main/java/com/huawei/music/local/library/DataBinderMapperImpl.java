/*
 * Maps this module's data-binding layouts to their binding classes for the androidx data-binding
 * runtime. A layout resource id is first turned into a dense index from 1 to 20 through layoutIds.
 * That index picks a switch case, which checks the root view's tag against the expected
 * "layout/<name>_0" string before building the binding from the given component and view.
 * getLayoutId does the reverse lookup, from such a tag back to the resource id, through the
 * LayoutIdHolder map. collectDependencies hands the runtime the mappers of other modules, so
 * layouts missing from these tables can be resolved there.
 */
package com.huawei.music.local.library;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.local.library.databinding.CommonListitem2textCheckboxDividerBindingImpl;
import com.huawei.music.local.library.databinding.FolderActionbarCustomBindingImpl;
import com.huawei.music.local.library.databinding.FragmentFilterScanFoldersLayoutBindingImpl;
import com.huawei.music.local.library.databinding.FragmentMusicFilterLayoutBindingImpl;
import com.huawei.music.local.library.databinding.ItemLocalAllSongsMvvmBindingImpl;
import com.huawei.music.local.library.databinding.LayoutLocalAllSongsMvvmBindingImpl;
import com.huawei.music.local.library.databinding.LayoutLocalAllSongsMvvmBottomMenuBindingImpl;
import com.huawei.music.local.library.databinding.LayoutLocalSongsMvvmCommonTitleBindingImpl;
import com.huawei.music.local.library.databinding.LayoutScanLocalSongsMvvmBindingImpl;
import com.huawei.music.local.library.databinding.LocalCatalogBottomMenuBindingImpl;
import com.huawei.music.local.library.databinding.LocalCatalogFragmentHeadLayoutBindingImpl;
import com.huawei.music.local.library.databinding.LocalCatalogFragmentLayoutBindingImpl;
import com.huawei.music.local.library.databinding.LocalFolderDetailMvvmBindingImpl;
import com.huawei.music.local.library.databinding.LocalFolderMvvmItemBindingImpl;
import com.huawei.music.local.library.databinding.LocalSearchFragmentLayoutBindingImpl;
import com.huawei.music.local.library.databinding.LocalSongListOnlineTipsLayoutMvvmBindingImpl;
import com.huawei.music.local.library.databinding.LocalSongListPlayHeadLayoutMvvmBindingImpl;
import com.huawei.music.local.library.databinding.ProgressBindingImpl;
import com.huawei.music.local.library.databinding.ScanLocalSongFooterMvvmBindingImpl;
import com.huawei.music.local.library.databinding.UserNoDataLayoutLocalMvvmBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataBinderMapper
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a resource id to a case index of the switch in getDataBinder. SparseIntArray.get
     * returns 0 for a missing key, so 0 means the layout does not belong to this mapper, which is
     * why the indices start at 1; the initial capacity of 20 matches the entry count.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(20);

    static {
        // Each index here must equal the case that builds the matching binding: for example,
        // R.layout.progress is stored as 18, and case 18 builds ProgressBindingImpl. Adding a
        // layout needs a new index here, a new case and a tag entry in LayoutIdHolder.
        layoutIds.put(R.layout.common_listitem_2text_checkbox_divider, 1);
        layoutIds.put(R.layout.folder_actionbar_custom, 2);
        layoutIds.put(R.layout.fragment_filter_scan_folders_layout, 3);
        layoutIds.put(R.layout.fragment_music_filter_layout, 4);
        layoutIds.put(R.layout.item_local_all_songs_mvvm, 5);
        layoutIds.put(R.layout.layout_local_all_songs_mvvm, 6);
        layoutIds.put(R.layout.layout_local_all_songs_mvvm_bottom_menu, 7);
        layoutIds.put(R.layout.layout_local_songs_mvvm_common_title, 8);
        layoutIds.put(R.layout.layout_scan_local_songs_mvvm, 9);
        layoutIds.put(R.layout.local_catalog_bottom_menu, 10);
        layoutIds.put(R.layout.local_catalog_fragment_head_layout, 11);
        layoutIds.put(R.layout.local_catalog_fragment_layout, 12);
        layoutIds.put(R.layout.local_folder_detail_mvvm, 13);
        layoutIds.put(R.layout.local_folder_mvvm_item, 14);
        layoutIds.put(R.layout.local_search_fragment_layout, 15);
        layoutIds.put(R.layout.local_song_list_online_tips_layout_mvvm, 16);
        layoutIds.put(R.layout.local_song_list_play_head_layout_mvvm, 17);
        layoutIds.put(R.layout.progress, 18);
        layoutIds.put(R.layout.scan_local_song_footer_mvvm, 19);
        layoutIds.put(R.layout.user_no_data_layout_local_mvvm, 20);
    }

    /**
     * Returns the binding for a single-root layout, or null when layoutId is not one of the 20
     * layouts listed above, so the caller can look elsewhere. It throws when the view has no tag,
     * or a tag that does not match the layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only indices 1 to 20 are ever stored, so an unknown id yields 0 and skips straight to
        // the null return.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag is checked before the switch, so a null tag fails with RuntimeException for
            // every known layout, while a wrong non-null tag fails later with
            // IllegalArgumentException.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag with the exact string for its layout, so a root view
            // whose tag names another layout, or carries another suffix than _0, is rejected even
            // though the id matched.
            switch (localizedLayoutId) {
                case 1:
                    // Example: layoutId R.layout.common_listitem_2text_checkbox_divider gives
                    // index 1. The tag "layout/common_listitem_2text_checkbox_divider_0" builds
                    // the binding, while any other tag reaches the throw below with the received
                    // tag quoted in the message.
                    if ("layout/common_listitem_2text_checkbox_divider_0".equals(tag)) {
                        return new CommonListitem2textCheckboxDividerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for common_listitem_2text_checkbox_divider is invalid. Received: " + tag);
                case 2:
                    if ("layout/folder_actionbar_custom_0".equals(tag)) {
                        return new FolderActionbarCustomBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for folder_actionbar_custom is invalid. Received: " + tag);
                case 3:
                    if ("layout/fragment_filter_scan_folders_layout_0".equals(tag)) {
                        return new FragmentFilterScanFoldersLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_filter_scan_folders_layout is invalid. Received: " + tag);
                case 4:
                    if ("layout/fragment_music_filter_layout_0".equals(tag)) {
                        return new FragmentMusicFilterLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_music_filter_layout is invalid. Received: " + tag);
                case 5:
                    if ("layout/item_local_all_songs_mvvm_0".equals(tag)) {
                        return new ItemLocalAllSongsMvvmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_local_all_songs_mvvm is invalid. Received: " + tag);
                case 6:
                    if ("layout/layout_local_all_songs_mvvm_0".equals(tag)) {
                        return new LayoutLocalAllSongsMvvmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_local_all_songs_mvvm is invalid. Received: " + tag);
                case 7:
                    if ("layout/layout_local_all_songs_mvvm_bottom_menu_0".equals(tag)) {
                        return new LayoutLocalAllSongsMvvmBottomMenuBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_local_all_songs_mvvm_bottom_menu is invalid. Received: " + tag);
                case 8:
                    if ("layout/layout_local_songs_mvvm_common_title_0".equals(tag)) {
                        return new LayoutLocalSongsMvvmCommonTitleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_local_songs_mvvm_common_title is invalid. Received: " + tag);
                case 9:
                    if ("layout/layout_scan_local_songs_mvvm_0".equals(tag)) {
                        return new LayoutScanLocalSongsMvvmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_scan_local_songs_mvvm is invalid. Received: " + tag);
                case 10:
                    if ("layout/local_catalog_bottom_menu_0".equals(tag)) {
                        return new LocalCatalogBottomMenuBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for local_catalog_bottom_menu is invalid. Received: " + tag);
                case 11:
                    if ("layout/local_catalog_fragment_head_layout_0".equals(tag)) {
                        return new LocalCatalogFragmentHeadLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for local_catalog_fragment_head_layout is invalid. Received: " + tag);
                case 12:
                    if ("layout/local_catalog_fragment_layout_0".equals(tag)) {
                        return new LocalCatalogFragmentLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for local_catalog_fragment_layout is invalid. Received: " + tag);
                case 13:
                    if ("layout/local_folder_detail_mvvm_0".equals(tag)) {
                        return new LocalFolderDetailMvvmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for local_folder_detail_mvvm is invalid. Received: " + tag);
                case 14:
                    if ("layout/local_folder_mvvm_item_0".equals(tag)) {
                        return new LocalFolderMvvmItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for local_folder_mvvm_item is invalid. Received: " + tag);
                case 15:
                    if ("layout/local_search_fragment_layout_0".equals(tag)) {
                        return new LocalSearchFragmentLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for local_search_fragment_layout is invalid. Received: " + tag);
                case 16:
                    if ("layout/local_song_list_online_tips_layout_mvvm_0".equals(tag)) {
                        return new LocalSongListOnlineTipsLayoutMvvmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for local_song_list_online_tips_layout_mvvm is invalid. Received: " + tag);
                case 17:
                    if ("layout/local_song_list_play_head_layout_mvvm_0".equals(tag)) {
                        return new LocalSongListPlayHeadLayoutMvvmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for local_song_list_play_head_layout_mvvm is invalid. Received: " + tag);
                case 18:
                    if ("layout/progress_0".equals(tag)) {
                        return new ProgressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for progress is invalid. Received: " + tag);
                case 19:
                    if ("layout/scan_local_song_footer_mvvm_0".equals(tag)) {
                        return new ScanLocalSongFooterMvvmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for scan_local_song_footer_mvvm is invalid. Received: " + tag);
                case 20:
                    if ("layout/user_no_data_layout_local_mvvm_0".equals(tag)) {
                        return new UserNoDataLayoutLocalMvvmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for user_no_data_layout_local_mvvm is invalid. Received: " + tag);
                // Not reachable with the current table, since every stored index has its own case;
                // an index added without a case would fall through to the null return.
                default:
                    break;
            }
        }
        // Null tells the caller that this mapper has no binding for layoutId.
        return null;
    }

    /**
     * Multi-root variant. It only validates the tag of the first view and never builds a binding,
     * so every path returns null or throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if ((views == null) || (views.length == 0)) {
            return null;
        } else {
            int localizedLayoutId = layoutIds.get(layoutId);
            // Only a known layout with an untagged first view throws; an unknown layout or a
            // tagged view falls through to null, and the other views in the array are never
            // inspected.
            if ((localizedLayoutId > 0) && (views[0].getTag() == null)) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Lists the mappers of the modules this one depends on, which the runtime asks for layouts
     * that are not in this table. Each call builds a fresh list of new mapper instances, sized for
     * its five entries.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
        // The first entry is the androidx base adapters mapper; the other four come from other
        // packages of the app.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.huawei.music.common.lifecycle.DataBinderMapperImpl());
        result.add(new com.huawei.music.local.common.DataBinderMapperImpl());
        result.add(new com.huawei.music.local.content.DataBinderMapperImpl());
        result.add(new com.huawei.music.local.musicbase.DataBinderMapperImpl());
        return result;
    }

    /**
     * Reverse lookup from a root-view tag such as "layout/progress_0" to its layout resource id,
     * with 0 standing for no match.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 here, before LayoutIdHolder is touched.
        if (tag == null) {
            return 0;
        }
        // The first access to LayoutIdHolder runs its static initializer, so the map is filled
        // once, when a tag is first looked up. A tag not in the map gives null, which the ternary
        // turns into 0 instead of failing on unboxing.
        Integer tmpVal = LayoutIdHolder.layoutTagIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Keeps the tag map out of DataBinderMapperImpl's own static initialization. It is loaded on
     * first use in getLayoutId, and Java class initialization ensures the map is fully populated
     * before any thread reads it.
     */
    private static class LayoutIdHolder {
        final static HashMap<String, Integer> layoutTagIds = new HashMap<String, Integer>(20);

        static {
            // Each key is the exact tag string that the matching switch case expects, mapped to
            // the same resource id used as a key in layoutIds. For example, "layout/progress_0"
            // gives R.layout.progress, which layoutIds maps to case 18.
            layoutTagIds.put("layout/common_listitem_2text_checkbox_divider_0", R.layout.common_listitem_2text_checkbox_divider);
            layoutTagIds.put("layout/folder_actionbar_custom_0", R.layout.folder_actionbar_custom);
            layoutTagIds.put("layout/fragment_filter_scan_folders_layout_0", R.layout.fragment_filter_scan_folders_layout);
            layoutTagIds.put("layout/fragment_music_filter_layout_0", R.layout.fragment_music_filter_layout);
            layoutTagIds.put("layout/item_local_all_songs_mvvm_0", R.layout.item_local_all_songs_mvvm);
            layoutTagIds.put("layout/layout_local_all_songs_mvvm_0", R.layout.layout_local_all_songs_mvvm);
            layoutTagIds.put("layout/layout_local_all_songs_mvvm_bottom_menu_0", R.layout.layout_local_all_songs_mvvm_bottom_menu);
            layoutTagIds.put("layout/layout_local_songs_mvvm_common_title_0", R.layout.layout_local_songs_mvvm_common_title);
            layoutTagIds.put("layout/layout_scan_local_songs_mvvm_0", R.layout.layout_scan_local_songs_mvvm);
            layoutTagIds.put("layout/local_catalog_bottom_menu_0", R.layout.local_catalog_bottom_menu);
            layoutTagIds.put("layout/local_catalog_fragment_head_layout_0", R.layout.local_catalog_fragment_head_layout);
            layoutTagIds.put("layout/local_catalog_fragment_layout_0", R.layout.local_catalog_fragment_layout);
            layoutTagIds.put("layout/local_folder_detail_mvvm_0", R.layout.local_folder_detail_mvvm);
            layoutTagIds.put("layout/local_folder_mvvm_item_0", R.layout.local_folder_mvvm_item);
            layoutTagIds.put("layout/local_search_fragment_layout_0", R.layout.local_search_fragment_layout);
            layoutTagIds.put("layout/local_song_list_online_tips_layout_mvvm_0", R.layout.local_song_list_online_tips_layout_mvvm);
            layoutTagIds.put("layout/local_song_list_play_head_layout_mvvm_0", R.layout.local_song_list_play_head_layout_mvvm);
            layoutTagIds.put("layout/progress_0", R.layout.progress);
            layoutTagIds.put("layout/scan_local_song_footer_mvvm_0", R.layout.scan_local_song_footer_mvvm);
            layoutTagIds.put("layout/user_no_data_layout_local_mvvm_0", R.layout.user_no_data_layout_local_mvvm);
        }
    }
}
