/*
 * Supplies the bottom navigation menu for local music. buildLocalMenuItems and
 * buildDeleteMenuItems each return a new list of PagingInfo entries. In each entry, pageIndex
 * holds a view id, pageSize a drawable resource and pageCount a string resource. setupMenu clears
 * a HwBottomNavigationView, adds one menu entry per non-null list item, and then gives the
 * resulting child views their ids by position. The helper keeps no state beyond its eagerly
 * created single instance, so its methods can be called in any order.
 */
package unnamed;

import com.huawei.music.local.library.R;
import android.view.View;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 本地音乐底部导航助手类
 */
public class BottomNavHelper {
    // 单例模式实现
    private static final BottomNavHelper mInstance = new BottomNavHelper();

    /**
     * Private, so getInstance is the only way to reach the helper.
     */
    private BottomNavHelper() {
    }

    public static BottomNavHelper getInstance() {
        return mInstance;
    }

    /**
     * Rebuilds the menu in two passes over the same list: first titles and icons, then view ids.
     * The second pass needs the children that the first pass created.
     */
    public void setupMenu(HwBottomNavigationView hwBottomNavigationView, List<PagingInfo> localBottomInfoList) {
        // Logs and returns when the view is null or the list fails ArrayUtils.isSizeWithinLimit,
        // and the existing menu is left as it is.
        if (Objects.isNull(hwBottomNavigationView)
                || !ArrayUtils.isSizeWithinLimit(localBottomInfoList)) {
            AppLogger.info("LocalBottomNavHelper", "hwBottomNavigationView is null or localBottomInfoList is empty!");
            return;
        }
        // Clearing first makes a repeated call replace the earlier entries rather than append to
        // them.
        hwBottomNavigationView.removeMenuItems();

        PagingInfo item;
        //初始化菜单的图标和文字
        for (int i = 0, size = localBottomInfoList.size(); i < size; i++) {
            item = ArrayUtils.getItem(localBottomInfoList, i);
            if (Objects.nonNull(item)) {
                // Uses pageCount as the title's string resource and loads the icon drawable from
                // pageSize, which matches how the build methods fill PagingInfo.
                hwBottomNavigationView.addMenu(item.getPageCount(), ResUtils.getDrawableCompat(item.getPageSize()), true);
            }
        }
        //设置菜单的资源id
        for (int i = 0, count = hwBottomNavigationView.getChildCount(); i < count; i++) {
            View child = hwBottomNavigationView.getChildAt(i);
            // A null child or a null list entry is skipped, and that child keeps its current id.
            if (Objects.isNull(child)) {
                continue;
            }
            item = ArrayUtils.getItem(localBottomInfoList, i);
            if (Objects.nonNull(item)) {
                child.setId(item.getPageIndex());
            }
        }
    }

    /**
     * 构建本地音乐的底部菜单
     *
      */
    public List<PagingInfo> buildLocalMenuItems() {
        // 新建菜单菜单列表
        List<PagingInfo> localBottomInfoList = new ArrayList<>();
        // 构造底部导航菜单第一项数据封装对象
        PagingInfo localBottomFirstItemInfo = new PagingInfo();
        // 设置菜单项的ID
        localBottomFirstItemInfo.setPageIndex(R.id.add_to_next);
        // 设置菜单项icon
        localBottomFirstItemInfo.setPageSize(R.drawable.ic_music_next_play);
        // 设置菜单项icon描述
        localBottomFirstItemInfo.setPageCount(R.string.next_song_play);
        // 添加本地菜单项 下一首播放
        localBottomInfoList.add(localBottomFirstItemInfo);

        // 构造底部导航菜单第二项数据封装对象
        PagingInfo localBottomSecondItemInfo = new PagingInfo();
        // 设置菜单项的ID
        localBottomSecondItemInfo.setPageIndex(R.id.menu_hide);
        // 设置菜单项icon
        localBottomSecondItemInfo.setPageSize(R.drawable.ic_hide_cloud_music);
        // 设置菜单项icon描述
        localBottomSecondItemInfo.setPageCount(R.string.hide_item);
        // Adds the hide entry as the second item, so setupMenu gives its id to child index 1.
        localBottomInfoList.add(localBottomSecondItemInfo);

        // 构造底部导航菜单第三项数据封装对象
        PagingInfo localBottomThirdItemInfo = new PagingInfo();
        // 设置菜单项的ID
        localBottomThirdItemInfo.setPageIndex(R.id.menu_delete);
        // 设置菜单项icon
        localBottomThirdItemInfo.setPageSize(R.drawable.ic_music_delete);
        // 设置菜单项icon描述
        localBottomThirdItemInfo.setPageCount(R.string.delete_item);
        // 添加本地音乐菜单项 删除
        localBottomInfoList.add(localBottomThirdItemInfo);


        // 构造底部导航菜单第四项数据封装对象
        PagingInfo localBottomFourItemInfo = new PagingInfo();
        // 设置菜单项的ID
        localBottomFourItemInfo.setPageIndex(R.id.menu_select_all);
        // 设置菜单项icon
        localBottomFourItemInfo.setPageSize(IconResolver.getIconRes("select_all_checked"));
        // 设置菜单项icon描述
        localBottomFourItemInfo.setPageCount(R.string.filter_scan_folders_cancel_select_all);
        // 添加本地音乐菜单项 全选
        localBottomInfoList.add(localBottomFourItemInfo);
        // The list order is the display order: next play, hide, delete, select all.
        return localBottomInfoList;
    }

    /**
     * Builds the two-entry menu for delete mode, delete first and then select all. It uses the
     * same ids and resources as the matching entries of buildLocalMenuItems and returns a fresh
     * list on every call.
     */
    public List<PagingInfo> buildDeleteMenuItems() {
        // 新建菜单菜单列表
        List<PagingInfo> localBottomInfoList = new ArrayList<>();
        // 构造底部导航菜单第一项数据封装对象
        PagingInfo localBottomThirdItemInfo = new PagingInfo();
        // 设置菜单项的ID
        localBottomThirdItemInfo.setPageIndex(R.id.menu_delete);
        // 设置菜单项icon
        localBottomThirdItemInfo.setPageSize(R.drawable.ic_music_delete);
        // 设置菜单项icon描述
        localBottomThirdItemInfo.setPageCount(R.string.delete_item);
        // 添加本地音乐菜单项 删除
        localBottomInfoList.add(localBottomThirdItemInfo);
        // 构造底部导航菜单第二项数据封装对象
        PagingInfo localBottomFourItemInfo = new PagingInfo();
        // 设置菜单项的ID
        localBottomFourItemInfo.setPageIndex(R.id.menu_select_all);
        // 设置菜单项icon
        localBottomFourItemInfo.setPageSize(IconResolver.getIconRes("select_all_checked"));
        // 设置菜单项icon描述
        localBottomFourItemInfo.setPageCount(R.string.filter_scan_folders_cancel_select_all);
        // 添加本地音乐菜单项 全选
        localBottomInfoList.add(localBottomFourItemInfo);
        return localBottomInfoList;
    }
}
