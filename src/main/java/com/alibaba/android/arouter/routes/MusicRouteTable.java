/*
 * Fills a router's path map with this app's routes. loadInto passes each path and a class name to
 * put, which stores the RouteMeta that RouteMeta.build makes from that pair under the same path.
 * The classes are given as plain strings, so the compiler does not notice when a named class is
 * renamed or moved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import unnamed.RouteMeta;

/**
 * The app's route table: every path the code routes to, and the class it opens.
 */
public class MusicRouteTable implements IRouteGroup {
    /**
     * Adds thirteen entries. Each put replaces any entry already stored under the same path and
     * leaves entries for other paths in place, so calling this twice on one map leaves it
     * unchanged.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> routes) {
        put(routes, "/app/activity/main", "com.huawei.music.local.main.MainActivity");
        put(routes, "/base/activity/miniplayer", "com.huawei.music.base.activity.MiniPlayerActivity");
        put(routes, "/library/activity/SongInfoActivity", "com.huawei.music.local.library.songinfo.SongInfoActivity");
        put(routes, "/library/fragment/download/serach", "com.huawei.music.local.library.search.LocalSearchFragment");
        put(routes, "/library/fragment/local/local_songs_details",
            "com.huawei.music.local.library.fragment.LocalFolderDetailMvvmFragment");
        put(routes, "/library/fragment/music_filter_fragment",
            "com.huawei.music.local.library.setting.filter.MusicFilterFragment");
        put(routes, "/library/fragment/music_filter_folder_fragment",
            "com.huawei.music.local.library.setting.filter.FilterScanFolderMvvmFragment");
        put(routes, "/library/fragment/scan_local_operate",
            "com.huawei.music.local.library.fragment.ScanLocalOperateMvvmFragment");
        put(routes, "/content/fragment/openlicense",
            "com.huawei.music.local.content.ui.setting.about.OpenLicenseFragment");
        put(routes, "/playback/activity/mediaPlayBackActivity", "com.huawei.music.ui.player.MediaPlayBackActivity");
        put(routes, "/playback/activity/songInfoLyricActivity",
            "com.huawei.music.ui.player.songinfo.SongLyricInfoActivity");
        put(routes, "/playback/service/skin", "com.huawei.music.service.SkinService");
        put(routes, "/shortcutconfirm", "com.huawei.music.local.openability.shortcutguide.ShortCutGuideActivity");
    }

    /**
     * The path is used both as the map key and as the first argument to RouteMeta.build, so the
     * key and the built entry always name the same path.
     */
    private static void put(Map<String, RouteMeta> routes, String path, String className) {
        routes.put(path, RouteMeta.build(path, className));
    }
}
