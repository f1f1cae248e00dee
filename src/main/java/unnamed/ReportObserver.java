package unnamed;

import java.util.LinkedHashMap;

/**
 * 埋点上报事件的观察者
 */
public interface ReportObserver {
    /**
     * 实现该方法对事件onEvent上报进行监听
     * @param id 返回码
     * @param eventId 事件id
     * @param map 事件字段
     */
    void onEvent(int id, String eventId, LinkedHashMap<String, String> map);

    /**
     * 实现该方法对事件onFlush上报进行监听
     */
    void onFlush();
}
