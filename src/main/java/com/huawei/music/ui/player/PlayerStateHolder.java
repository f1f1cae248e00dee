package com.huawei.music.ui.player;

import androidx.lifecycle.MutableLiveData;

import com.huawei.music.framework.base.common.LimitChangeLiveData;

/**
 * 数据保存
 *
 */
public final class PlayerStateHolder {
    /**
     * Single shared instance created when the class loads.
     */
    private static final PlayerStateHolder instance = new PlayerStateHolder();

    /**
     * Both values live in LimitChangeLiveData holders.
     */
    private MutableLiveData<Integer> firstValue = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> secondValue = new LimitChangeLiveData<>();

    public static PlayerStateHolder getInstance() {
        return instance;
    }

    /**
     * Sets second value.
     *
     * @param secondValue 第二位值
     */
    public void setSecondValue(int secondValue) {
        this.secondValue.postValue(secondValue);
    }

    /**
     * Gets first value.
     *
     * @return 第一位值
     */
    public MutableLiveData<Integer> getFirstValue() {
        // Returns the holder itself, so callers can observe it or set it directly.
        return firstValue;
    }

    /**
     * Sets first value.
     *
     * @param firstValue 第一位值
     */
    public void setFirstValue(int firstValue) {
        this.firstValue.postValue(firstValue);
    }

    /**
     * Gets second value.
     *
     * @return 第二位值
     */
    public MutableLiveData<Integer> getSecondValue() {
        return secondValue;
    }
}
