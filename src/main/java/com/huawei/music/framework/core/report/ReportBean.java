/*
 * Holds the key-value pairs of one report in a concurrent map that ignores null keys and values,
 * and its setters also drop blank keys and values. The bean can be sent across processes as a
 * Parcelable. writeToParcel writes a count followed by alternating key and value strings, and the
 * Parcel constructor reads them back in that same layout.
 */
package com.huawei.music.framework.core.report;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.AssertUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据上报的 JavaBean 类
 */
public class ReportBean implements Parcelable {

    private static final String TAG = "Music_Fwk.ReportBean";

    /**
     * 具体的上报信息
     */
    private final SafeConcurrentHashMap<String, String> infos =
            new SafeConcurrentHashMap<>();

    /**
     * 默认构造方法
     */
    public ReportBean() {
        super();
    }

    /**
     * Parcel 的构造函数，最多读取 1000 条
     *
     */
    protected ReportBean(Parcel in) {
        int size = in.readInt();
        // Caps reading at 1000 pairs; a count of 1500, for example, reads only the first 1000 and
        // leaves the rest unread in the parcel. A zero or negative count reads nothing.
        if (size > 1000) {
            size = 1000;
        }
        for (int i = 0; i < size; i++) {
            // Null strings read back are dropped by the map rather than stored.
            infos.put(in.readString(), in.readString());
        }
    }

    /**
     * 清空需要上报的内容
     */
    public void clearAll() {
        infos.clear();
    }

    /**
     * 拷贝
     *
     * @return ReportBean
     */
    public ReportBean copy() {
        ReportBean reportBean = new ReportBean();
        // The copy gets its own map filled from this one, so later changes to either bean do not
        // affect the other.
        reportBean.with(this);
        return reportBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取所有的上报内容
     *
     * @return 上报内容
     */
    public SafeConcurrentHashMap<String, String> getInfos() {
        return infos;
    }

    /**
     * 获取 data 对应的上报内容
     *
     * @param data the key
     * @return the report value
     */
    public String getReportValue(String data) {
        if (StringUtils.isBlank(data)) {
            return "";
        }
        String value = infos.get(data);
        // A blank key and a missing entry both give an empty string, never null.
        return value != null ? value : "";
    }

    /**
     * 上报的信息是否为空
     *
     * @return true if is empty
     */
    public boolean isEmpty() {
        return infos.isEmpty();
    }

    /**
     * 移除 data 对应的上报内容
     *
     * @param data the key
     */
    public void remove(String data) {
        if (StringUtils.isBlank(data)) {
            return;
        }
        infos.remove(data);
    }

    @Override
    public String toString() {
        String str = "***";
        // Contents are masked as *** unless the build is in debug mode, which keeps report values
        // out of release logs.
        if (AssertUtils.isDebug()) {
            str = infos.toString();
        }
        return "ReportBean{" + "infos=" + str + '}';
    }

    /**
     * 合并另一个 ReportBean 的全部上报内容
     *
     */
    public void with(ReportBean reportBean) {
        if (reportBean != null) {
            infos.putAll(reportBean.infos);
        }
    }

    /**
     * 添加需要上报的 key -> value
     *
     */
    public void with(String key, int value) {
        String strValue = String.valueOf(value);
        // String.valueOf of an int is never blank, so only the key check can reject this pair.
        if (StringUtils.isBlank(key) || StringUtils.isBlank(strValue)) {
            return;
        }
        infos.put(key, strValue);
    }

    /**
     * 添加需要上报的 key -> value
     *
     */
    public void with(String key, long value) {
        String strValue = String.valueOf(value);
        if (StringUtils.isBlank(key) || StringUtils.isBlank(strValue)) {
            return;
        }
        infos.put(key, strValue);
    }

    /**
     * 添加需要上报的 key -> value
     *
     */
    public void with(String key, String value) {
        if (StringUtils.isBlank(key) || StringUtils.isBlank(value)) {
            return;
        }
        infos.put(key, value);
    }

    /**
     * 不覆盖的append
     */
    public void withNotCover(String key, String value) {
        if (StringUtils.isBlank(key) || StringUtils.isBlank(value)) {
            return;
        }
        // Unlike with, this keeps any existing value for the key.
        infos.putIfAbsent(key, value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Map<String, String> snapshot = new HashMap<>();
        try {
            // Copying into a local snapshot first makes the count written below match the pairs
            // written. This holds even if the copy stops early on a
            // ConcurrentModificationException, in which case the parcel carries only part of the
            // data.
            snapshot.putAll(infos);
        } catch (ConcurrentModificationException e) {
            //上报对象为并发容器，迭代过程中，当检测到被遍历的集合State发生了变化，则抛ConcurrentModificationException异常
            Logger.info(TAG, TAG, e);
        }
        dest.writeInt(snapshot.size());
        for (Map.Entry<String, String> entry : snapshot.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Creator<ReportBean> CREATOR = new Creator<ReportBean>() {
        @Override
        public ReportBean createFromParcel(Parcel in) {
            return new ReportBean(in);
        }

        @Override
        public ReportBean[] newArray(int size) {
            return new ReportBean[size];
        }
    };
}
