/*
 * A singleton subject that fans report events and flushes out to the ReportObserver instances held
 * in Observable's observer list.
 */
package unnamed;

import android.database.Observable;

import java.util.LinkedHashMap;

/**
 * 埋点上报时的通知类
 */
public class ReportObservable extends Observable<ReportObserver> {
    private static final LazyHolder<ReportObservable> instanceHolder = new LazyHolder<ReportObservable>() {
        @Override
        protected ReportObservable createValue() {
            return createInstance();
        }
        protected ReportObservable createInstance() {
            return new ReportObservable();
        }
    };

    /**
     * 获取ReportObservable实例
     *
     * @return ReportObservable 实例
     */
    public static ReportObservable getInstance() {
        return instanceHolder.getValue();
    }

    /**
     * 通知事件
     *
     * @param id 返回码
     * @param eventId 事件id
     * @param map 事件字段
     */
    public void notifyEvent(int id, String eventId, LinkedHashMap<String, String> map) {
        // Walks the list from the end, so later-registered observers are notified first. An
        // observer that unregisters itself during the call does not cause another observer to be
        // skipped.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onEvent(id, eventId, map);
        }
    }

    /**
     * 通知刷新
     */
    public void notifyFlush() {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onFlush();
        }
    }

}
