/*
 * Stores tab layout lists per locale as JSON, under "tabConfig_" followed by the locale's hyphen
 * tag, and signals tab changes through a static LiveData. saveLayoutInfos either hands the raw
 * list to a registered TabConfigListener and stops, or drops invalid entries and persists the rest
 * on the core pool. Persisting reads the previous list for the same locale, overwrites it, and
 * posts "true" when the new list differs.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.GsonUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.base.serverbean.LayoutExInfo;
import com.huawei.music.framework.base.serverbean.LayoutInfo;
import com.huawei.music.framework.core.context.FrameworkGlobals;
import com.huawei.music.framework.core.storage.KeyValueStorage;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Tab配置保存及读取.
 */
public final class TabConfigStore {
    private static final String TAG = "Music_Fwk.TabConfig";

    /**
     * The posted value is always "true", so observers learn only that a change happened, not what
     * changed.
     */
    public static final MutableLiveData<String> tabLayoutLiveData = new MutableLiveData<>();

    private static Object formatSaveLog(String jsonStr) {
        return "saveTabConfig: jsonStr: " + jsonStr;
    }

    public static List<LayoutInfo> getLayoutInfos() {
        String language = LanguageUtils.getLocaleHyphenTag();
        AppLogger.info(TAG, "getLayout language:" + language);
        // The key depends on the current locale, so switching language reads and writes a separate
        // stored list.
        String key = "tabConfig_" + language;
        String jsonStr = KeyValueStorage.getString(key, "");
        AppLogger.debug(TAG, "getLayoutInfosFromSP: jsonStr: " + jsonStr);
        return (List<LayoutInfo>) GsonUtils.fromJsonType(jsonStr, new LayoutInfo.LayoutInfoListType().getType());
    }

    public static void saveLayoutInfos(List<LayoutInfo> infos) {
        TabConfigListener tabConfigListener = FrameworkGlobals.getTabConfigListener();
        // A registered listener receives the unfiltered list, which may be null or contain invalid
        // entries, and nothing is stored locally.
        if (tabConfigListener != null) {
            AppLogger.info(TAG, "saveTabConfig: call customTabConfig.");
            tabConfigListener.onLayoutInfosUpdated(infos);
            return;
        }

        List<LayoutInfo> newLayoutInfoList = filterValidLayouts(infos);
        // If nothing valid remains, the previously stored layouts are kept as they are.
        if (ArrayUtils.isEmpty(newLayoutInfoList)) {
            AppLogger.error(TAG, "saveTabConfig: no valid configs...");
            return;
        }

        saveLayoutsAsync(newLayoutInfoList);
    }

    private static void saveLayoutsAsync(List<LayoutInfo> newLayoutInfoList) {
        BackgroundTaskUtils.submitToCorePool(
                () -> persistLayouts(newLayoutInfoList));
    }

    /**
     * 过滤无效配置项.
     *
     * @param layoutInfos Layout列表
     * @return Layout列表
     */
    private static List<LayoutInfo> filterValidLayouts(List<LayoutInfo> layoutInfos) {
        if (ArrayUtils.isEmpty(layoutInfos)) {
            return Collections.emptyList();
        }

        // Filtering removes entries from the list passed in, so the caller's list, here the
        // response's own list, is changed in place and must be mutable.
        Iterator<LayoutInfo> iterator = layoutInfos.iterator();
        while (iterator.hasNext()) {
            // 进行数据合法性校验
            LayoutInfo info = iterator.next();
            // An entry is kept only when it is non-null, has extra layout info, and has non-empty
            // content type and content code.
            LayoutExInfo exInfo = info == null ? null : info.getLayoutExInfo();
            if (exInfo == null
                    || StringUtils.isEmptyChars(exInfo.getContentType())
                    || StringUtils.isEmptyChars(exInfo.getContentCode())) {
                iterator.remove();
            }
        }

        return layoutInfos;
    }

    private static void persistLayouts(List layoutInfoList) {
        // oldSize holds the size of the list being saved, which is compared with the previously
        // stored list's size below.
        int oldSize = ArrayUtils.size(layoutInfoList);
        AppLogger.info(TAG, "saveLayoutInfos count:" + oldSize);
        String jsonStr = GsonUtils.toJson(layoutInfoList);
        AppLogger.logLazy(TAG, () -> formatSaveLog(jsonStr));

        String language = LanguageUtils.getLocaleHyphenTag();
        String key = "tabConfig_" + language;

        AppLogger.info(TAG, "saveLayout language:" + language);
        // Reads the previously stored list before it is overwritten, to compare it with the new one.
        // A size difference, or any unequal item at the same index, posts "true" once.
        List<LayoutInfo> lastLayoutInfoList = getLayoutInfos();
        KeyValueStorage.putString(key, jsonStr);

        // Example: 4 stored entries and 5 new ones post at once. With 4 and 4, the loop compares
        // index by index using LayoutInfo equality.
        if (ArrayUtils.size(lastLayoutInfoList) != oldSize) {
            AppLogger.info(TAG, "tab save change");
            tabLayoutLiveData.postValue("true");
        } else {
            // Equal sizes with an empty new list mean there was nothing before either, so no
            // change is posted.
            if (ArrayUtils.isEmpty(layoutInfoList)) {
                AppLogger.warn(TAG, "infos is empty");
                return;
            }
            for (int i = 0; i < layoutInfoList.size(); i++) {
                LayoutInfo oldLayoutInfo = (LayoutInfo) ArrayUtils.getItem(layoutInfoList, i);
                LayoutInfo lastLayoutInfo = (LayoutInfo) ArrayUtils.getItem(lastLayoutInfoList, i);
                if (!ObjectUtils.equalsSafe(oldLayoutInfo, lastLayoutInfo)) {
                    AppLogger.info(TAG, "tab save change");
                    tabLayoutLiveData.postValue("true");
                    break;
                }
            }
        }
    }
}
