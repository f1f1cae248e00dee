/*
 * Searches local audio for a keyword and returns matching artists, albums and songs as list items
 * through an RxJava Single. searchSongs stores the keyword and chains five mapping steps:
 * deduplicate the songs, match each song and collect results into a map by key, flatten the map to
 * a list, sort, and convert to ItemBean. The collector and sorter are inner classes that read the
 * helper's keyword field, so every stage uses the keyword of the latest searchSongs call. When the
 * local audio interaction is unavailable, an empty list is emitted instead.
 */
package com.huawei.music.local.library.search;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.LazyHolder;
import io.reactivex.functions.Function;
import unnamed.SongBeanItem;
import unnamed.SongItem;

/**
 * 本地搜索.
 */

public class LocalSearchHelper {
    private static final String TAG = "LocalSearchHelper";

    /**
     * Process-wide instance created on first getInstance call through LazyHolder.
     */
    private static final LazyHolder<LocalSearchHelper> instanceHolder = new LazyHolder<LocalSearchHelper>() {
        @Override
        protected LocalSearchHelper createValue() {
            return new LocalSearchHelper();
        }
    };

    /**
     * Shared with ResultCollector and ResultSorter; a second searchSongs call overwrites it, and a
     * pipeline still running then reads the new value.
     */
    private String keyword;

    /**
     * 获取实例.
     *
     * @return 实例
     */
    public static LocalSearchHelper getInstance() {
        return instanceHolder.getValue();
    }

    /**
     * 本地音频接口不可用时下发空列表.
     *
     * @param e 异步下发处理对象
     * @throws Exception 有可能抛出异常
     */
    private static void emitEmptyList(SingleEmitter<List<ItemBean>> e) throws Exception {
        e.onSuccess(new ArrayList<ItemBean>());
    }

    /**
     * 收集结果.
     *
     * @param target 所有结果
     * @param result 当前结果
     * @param source 当前歌曲
     */
    private void collectResult(Map<String, SearchResult> target,
                               SearchResult result, SongItem source) {
        // Null means the matcher did not match; an empty key means the title source was blank, so
        // the result is dropped.
        if (result == null) {
            return;
        }
        String key = result.getKey();
        if (key.isEmpty()) {
            return;
        }
        // 歌手和专辑需要搜索源
        if (result.getType() == 100
                || result.getType() == 200) {
            // Artist and album results with the same key are merged into the first one stored.
            // Each matching song is added as a source, so three songs by one singer give one
            // artist result with three sources.
            SearchResult nodeOld = target.get(key);
            if (nodeOld == null) {
                target.put(key, result);
            } else {
                result = nodeOld;
            }
            result.addSource(source);
        } else {
            // Song results simply replace any earlier entry with the same key.
            target.put(key, result);
        }
    }

    /**
     * 获取数据源,异步下发.
     *
     * @param keyword 关键字
     * @return 数据源
     */
    public Single<List<ItemBean>> searchSongs(String keyword) {
        this.keyword = keyword;
        LocalAudioManagerInteraction
                localAudio = LocalAudioManagerComponentHelper.getInstance().getInteraction();
        boolean isSupportGetAudio = localAudio != null;
        if (isSupportGetAudio) {
            // Pipeline types: List<SongBean> to List<SongItem> to Map<String, SearchResult> to
            // List<SearchResult> to sorted list to List<ItemBean>.
            return localAudio.getDisplayableAudios().map(new SongDeduplicator())
                    .map(new ResultCollector()).map(new ResultMapToList())
                    .map(new ResultSorter()).map(new ResultToItemMapper());
        } else {
            // Fallback Single that succeeds at once with an empty list, so subscribers need no
            // special case.
            return Single.create(new SingleOnSubscribe<List<ItemBean>>() {
                @Override
                public void subscribe(SingleEmitter<List<ItemBean>> e) throws Exception {
                    emitEmptyList(e);
                }
            });
        }
    }

    /**
     * Orders results by type ascending, so artists (100) come before albums (200) before other
     * types. Within a type, results are ordered by where the keyword first appears in the title.
     * Example with keyword "lo": "Lonely" (index 0) precedes "Hello" (index 2). A title that does
     * not contain the keyword or is null gives -1 and sorts first.
     */
    private class ResultSorter implements Function {
        public List<SearchResult> sort(List<SearchResult> results) {
            Collections.sort(results, new Comparator<SearchResult>() {
                @Override
                public int compare(SearchResult lhs, SearchResult rhs) {
                    int lv;
                    int rv;
                    if (lhs.getType() == rhs.getType()) {
                        lv = lhs.indexOfKeyword(keyword);
                        rv = rhs.indexOfKeyword(keyword);
                    } else {
                        lv = lhs.getType();
                        rv = rhs.getType();
                    }
                    // Subtraction is safe here because both operands are small type codes or
                    // string indexes.
                    return lv - rv;
                }
            });
            return results;
        }

        @Override
        public Object apply(Object results) throws Exception {
            return sort((List<SearchResult>) results);
        }
    }

    private static class ResultMapToList implements Function {
        public List<SearchResult> toList(Map<String, SearchResult> cache) {
            Set<Map.Entry<String, SearchResult>> entrySet = cache.entrySet();
            // Entries come out in HashMap iteration order, which carries no meaning; ResultSorter
            // sets the final order.
            List<SearchResult> list = new ArrayList<SearchResult>(cache.size());
            for (Map.Entry<String, SearchResult> entry : entrySet) {
                list.add(entry.getValue());
            }
            return list;
        }

        @Override
        public Object apply(Object cache) throws Exception {
            return toList((Map<String, SearchResult>) cache);
        }
    }

    /**
     * Each song is tried against all three matchers, so one song can produce an artist, an album
     * and a song result at once.
     */
    private class ResultCollector implements Function {
        public Map<String, SearchResult> collect(
                List<SongItem> items) {
            Map<String, SearchResult> cache = new HashMap<String, SearchResult>();
            for (SongItem song : items) {
                collectResult(cache, SongMatcher.matchSong(song, keyword), song);
                collectResult(cache, SongMatcher.matchAlbum(song, keyword), song);
                collectResult(cache, SongMatcher.matchFolder(song, keyword), song);
            }
            AppLogger.info(TAG, "size of search results: " + cache.size());
            return cache;
        }

        @Override
        public Object apply(Object items) throws Exception {
            return collect((List<SongItem>) items);
        }
    }

    private static class ResultToItemMapper implements Function {
        public List<ItemBean> toItems(List<SearchResult> searchResults) {
            List<ItemBean> items = new ArrayList<ItemBean>(searchResults.size());
            for (SearchResult searchResult : searchResults) {
                items.add(searchResult.toItem());
            }
            return items;
        }

        @Override
        public Object apply(Object searchResults) throws Exception {
            return toItems((List<SearchResult>) searchResults);
        }
    }

    /**
     * A LinkedHashSet drops SongBeanItem wrappers that compare equal and keeps the first one of
     * each in the original order. Null or empty input yields an empty list.
     */
    private static class SongDeduplicator implements Function {
        public List<SongItem> dedupe(
                List<SongBean> audios) throws Exception {
            // 去重
            Set<SongItem> returnSongs = new LinkedHashSet<SongItem>();
            // 歌曲为空时返回空结果
            if (ArrayUtils.isEmpty(audios)) {
                return new ArrayList<SongItem>(returnSongs);
            }
            for (SongBean audio : audios) {
                returnSongs.add(new SongBeanItem(audio));
            }
            return new ArrayList<SongItem>(returnSongs);
        }

        @Override
        public Object apply(Object audios) throws Exception {
            return dedupe((List<SongBean>) audios);
        }
    }
}
