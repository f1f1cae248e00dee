/*
 * Broadcasts configuration changes through a LiveData that receives a new Object on each change.
 * Observers are attached on the UI thread, and notifyChanged can post from any thread.
 * awaitCondition lets a caller keep listening until its condition returns false.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ResultSupplier;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;

/**
 * 应用配置变更通知.
 */
public class ConfigChangeNotifier {
    private final MutableLiveData<Object> liveData = new MutableLiveData<>();

    /**
     * LiveData requires observeForever on the main thread, so both public callers wrap this call
     * in runOnUiThread.
     */
    private void observeForever(Observer<? super Object> observer) {
        liveData.observeForever(observer);
    }

    /**
     * Runs the listener on every later change, on the main thread.
     */
    public void addListener(Action listener) {
        // If a change was already posted, LiveData also delivers that latest value once as soon as
        // the observer is added. The listener can therefore run right after registration.
        BackgroundTaskUtils.runOnUiThread(() -> observeForever(value -> listener.apply()));
    }

    /**
     * 内部触发通知.
     */
    void notifyChanged() {
        // postValue keeps only the latest pending value, so several notifications posted before
        // the main thread runs can reach observers as one callback.
        liveData.postValue(new Object());
    }

    /**
     * 监听配置变更, 条件返回false时停止监听.
     *
     * @param condition 条件
     */
    public void awaitCondition(ResultSupplier<Boolean> condition) {
        Observer<Object> innerObserver =
                new Observer<Object>() {
                    @Override
                    public void onChanged(Object t) {
                        // Only an explicit FALSE removes the observer. A null or true result keeps
                        // it listening for further changes.
                        Boolean result = Functions.invokeSupplier(condition);
                        if (Boolean.FALSE.equals(result)) {
                            liveData.removeObserver(this);
                        }
                    }
                };
        BackgroundTaskUtils.runOnUiThread(() -> observeForever(innerObserver));
    }
}
