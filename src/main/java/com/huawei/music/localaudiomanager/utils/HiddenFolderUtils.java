/*
 * Keeps the set of hidden folder paths in preferences and answers whether one folder path is
 * visible by exact string match against that set.
 */
package com.huawei.music.localaudiomanager.utils;

import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.framework.base.common.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class HiddenFolderUtils {
    /**
     * 获取存储的隐藏文件夹路径列表
     *
     * @return 隐藏文件夹路径列表
     */
    public static Set<String> getHiddenFolders() {
        return PreferenceHelper.getStringSet("sp_scan_song", "hideFolders");
    }

    /**
     * 保存需要隐藏的文件夹
     *
     * @param volumePaths 要隐藏的文件夹路径列表
     */
    public static void setHiddenFolders(Set<String> volumePaths) {
        // A null set is ignored, leaving the stored set unchanged.
        if (volumePaths == null) {
            return;
        }

        PreferenceHelper.putStringSet("sp_scan_song", "hideFolders", volumePaths);
    }

    /**
     * 是否可见，只在隐藏列表里出现的并且跟folderPath相等的文件夹是不可见的
     */
    public static boolean isFolderVisible(String folderPath) {
        List<String> hiddenFolders = new ArrayList<>(getHiddenFolders());

        // Matching is by whole string, so a subfolder of a hidden folder still counts as visible.
        return !(ArrayUtils.containsString(hiddenFolders, folderPath));
    }
}
