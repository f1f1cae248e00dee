/*
 * Runs short jobs one at a time on the main thread, taking the waiting job with the smallest
 * taskKey first, while key 1 skips the queue and runs at once. A started job stays in currTask and
 * blocks the queue until removeTask is called for its key. That happens through the caller's
 * cancel function, the owner's lifecycle reaching destroy, or a timeout timer armed when the job
 * starts. Each method that touches taskMap or currTask checks isMainThread and otherwise re-posts
 * itself to the UI thread. Removing the current job resets currTask to a key-0 placeholder and
 * starts the next waiting one.
 */
package com.huawei.common.task;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.CancelFunction;
import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.lifecycle.lifecycle.LifecycleObserverImpl;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import unnamed.LazyHolder;

/**
 * 本类提供短任务队列功能, 让相关任务先后执行.
 * `任务`将会根据`taskKey`排序, taskKey值越小, 优先级更高
 * - taskKey == 0, 无效
 * - taskKey == 1, 表示无需顺序等待的任务
 * - taskKey > 1, 表示需要排队的任务
 */
public class TaskQueueCenter {

    private static final String TAG = "TaskQueueCenter";
    /**
     * Created lazily on the first getInstance call; the private constructor leaves this as the
     * only instance.
     */
    private static final LazyHolder<TaskQueueCenter> instanceHolder =
            new LazyHolder<TaskQueueCenter>() {
                @Override
                protected TaskQueueCenter createValue() {
                    return new TaskQueueCenter();
                }
            };
    /**
     * 当前正在执行的`task`会被放置于此变量中, 不会出现在`map`中
     */
    private final TreeMap<Integer, TaskWrap> taskMap = new TreeMap<>();
    /**
     * 当前正在执行的`任务`需要进行缓存
     */
    private TaskWrap currTask = TaskWrap.create();

    private TaskQueueCenter() {
        // nop
    }

    /**
     * 获取单例
     */
    public static TaskQueueCenter getInstance() {
        return instanceHolder.getValue();
    }

    private void removeTask(int taskKey) {
        removeTask(taskKey, 0);
    }

    /**
     * Drops a runnable still waiting on the main handler, used both for the timeout timer and for
     * the delayed post.
     */
    private static void cancelCallback(final Runnable runnable) {
        BackgroundTaskUtils.getMainHandler().removeCallbacks(runnable);
    }

    private void logState() {
        AppLogger.info(TAG, "#myLog currTask:" + currTask + "; map:" + taskMap + "; ");
    }

    /**
     * 在不使用代理对象的地方, 使用此方法可以移除指定任务
     */
    private void removeTaskNow(int taskKey) {
        // Target of the timeout timer: when a started job's timeOutMs elapses it is removed like a
        // cancel, which frees the queue.
        removeTask(taskKey);
    }

    /**
     * 移除当前任务, 并且执行排队队列中的下一个 (如果有的话)
     */
    private void runNextTask() {
        // Re-enters on the UI thread so currTask and taskMap are only changed there.
        if (!isMainThread()) {
            BackgroundTaskUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runNextTask();
                }
            });
            return;
        }
        AppLogger.info(TAG, "#runNextTask main");
        logState();
        //  移除当前任务
        currTask = TaskWrap.create();
        //  执行排队列队中的下一个任务
        notifyStartTasks();
    }

    /**
     * 手动触发排队队列执行任务
     */
    private void notifyStartTasks() {
        if (!isMainThread()) {
            BackgroundTaskUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyStartTasks();
                }
            });
            return;
        }
        AppLogger.info(TAG, "#notifyStartTasks main");
        logState();
        // A nonzero key means a job still holds the slot; it must be removed before the next one
        // can start.
        if (currTask != null && currTask.taskKey != 0) {
            //  如果有正在执行的任务
            return;
        }
        // TreeMap iterates in ascending key order, so the first entry has the lowest key; with
        // keys 5 and 3 waiting, 3 starts first.
        final Iterator<Map.Entry<Integer, TaskWrap>> iterator = taskMap.entrySet().iterator();
        if (!iterator.hasNext()) {
            //  如果没有下一个
            return;
        }
        //  取出下一个任务
        Map.Entry<Integer, TaskWrap> entry = iterator.next();
        //  移除并执行其内容后, 自动删除
        iterator.remove();
        final int startTaskKey = entry.getKey();
        final TaskWrap taskWrap = entry.getValue();
        currTask = taskWrap;
        long startTime = System.currentTimeMillis();
        // The start action runs synchronously on the main thread, but returning does not finish
        // the job; it keeps the slot until removed or timed out.
        Functions.runAction(taskWrap.startTask);
        long endTime = System.currentTimeMillis();
        AppLogger.info(TAG, "start task startTaskKey:" + startTaskKey +
                "; startTime:" + startTime +
                "; endTime:" + endTime);
        // 任务执行时间达到2秒
        if (endTime - startTime >= 2000L) {
            // 日志埋点
            AppLogger.warn(TAG, "Task execution time exceeds two seconds in UI thread!");
        }

        final Runnable timerCallback = () -> removeTaskNow(startTaskKey);

        // Chained after the job's own cancel, so cancelling the job both detaches its lifecycle
        // observer and stops this timer, and a stale timer cannot remove a later job with the same
        // key.
        taskWrap.addCancel(() -> {
            cancelCallback(timerCallback);
        });
        // The timeout is counted from the moment the job starts, not from when it was posted.
        BackgroundTaskUtils.getMainHandler().postDelayed(timerCallback, taskWrap.timeOutMs);
    }

    private static boolean isMainThread() {
        boolean result = Thread.currentThread() == Looper.getMainLooper().getThread();
        AppLogger.info(TAG, "#isMainThread:" + result);
        return result;
    }

    /**
     * 向队列投递一个新任务,
     *
     * @param owner     宿主
     * @param taskKey   排队任务序号, 也是唯一标识
     * @param task      实际任务
     * @param timeOutMs 排队超时时间
     * @param delayMs   延迟启动时间
     * @return cancelFun 任务取消函数
     */
    public CancelFunction postTask(LifecycleOwner owner, int taskKey,
                                   Action task, final int timeOutMs, final int delayMs) {
        // Key 0 marks the idle placeholder in currTask, so it cannot name a real job.
        if (taskKey == 0) {
            throw new IllegalArgumentException("illegal taskKey!");
        } else if (taskKey == 1) {
            // Runs on the calling thread with no queue, lifecycle observer or timeout.
            Functions.runAction(task);
            return EMPTY_CANCEL_FUN;
        } else if (delayMs > 0) {
            // Once delayMs has passed, re-posts the same request with delay 0, which then takes
            // the normal queue path.
            final Runnable delayedPost = new Runnable() {
                @Override
                public void run() {
                    postTask(owner, taskKey, task, timeOutMs, 0);
                }
            };
            BackgroundTaskUtils.getMainHandler().postDelayed(delayedPost, delayMs);
            // The returned cancel both stops the pending delayed post and removes anything already
            // queued or running under this key.
            final CancelFunction taskCancelFun = new TaskCancelFun(taskKey);
            return new CancelFunction() {
                @Override
                public void apply() {
                    cancelCallback(delayedPost);
                    taskCancelFun.apply();
                }
            };
        }

        // Off the main thread, the request is re-posted unchanged and the caller gets a key-based
        // cancel at once.
        if (!isMainThread()) {
            BackgroundTaskUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postTask(owner, taskKey, task, timeOutMs, delayMs);
                }
            });
            return new TaskCancelFun(taskKey);
        }
        AppLogger.info(TAG, "#post main taskKey:" + taskKey + "; timeOutMs:" + timeOutMs);
        logState();
        // Removes the job when the owner is destroyed, whether it is still waiting or already
        // running.
        final LifecycleObserverImpl impl = new LifecycleObserverImpl() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                super.onDestroy(owner);
                removeTask(taskKey);
            }
        };
        // Caps the timeout at one hour: 1000 * 60 * 60 is 3,600,000 ms, so a request of 5,000,000
        // ms is stored as 3,600,000.
        final int min = Math.min(timeOutMs, 1000 * 60 * 60);
        // Posting the key of the running job cancels that run, detaching its observer and timer,
        // and frees the slot for the new post.
        if (currTask != null && currTask.taskKey == taskKey) {
            //  如果任务重复了
            currTask.cancel();
            //  重置
            currTask = TaskWrap.create();
        }
        // The observer is registered and the entry stored inside this block; posting a key that is
        // already waiting replaces the waiting entry in the map.
        BackgroundTaskUtils.runOnUiThread(new Runnable() {
            private static void removeLifecycleObserver(
                    LifecycleOwner owner, LifecycleObserverImpl impl) {
                owner.getLifecycle().removeObserver(impl);
            }

            @Override
            public void run() {
                owner.getLifecycle().addObserver(impl);
                //  真正的实现塞入排队策略的队列中
                taskMap.put(taskKey, new TaskWrap(taskKey, task, min, () -> {
                    // This becomes the job's cancel action, so any removal of the job also
                    // unregisters its lifecycle observer.
                    removeLifecycleObserver(owner, impl);
                }));
            }
        });

        // Tries to start a job straight away in case the queue is idle.
        notifyStartTasks();
        // Cancels by key, so applying it later also removes a newer job posted under the same key.
        return new TaskCancelFun(taskKey);
    }

    /**
     * 移除一个在队列中等待的任务
     *
     * @param taskKey 任务序号
     */
    public void removeTask(final int taskKey, final int delayTime) {
        // A positive delay retries the whole removal later with delay 0; zero or a negative value
        // acts now.
        if (delayTime > 0) {
            BackgroundTaskUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeTask(taskKey, 0);
                }
            }, delayTime);
            return;
        }

        if (!isMainThread()) {
            BackgroundTaskUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeTask(taskKey);
                }
            });
            return;
        }

        AppLogger.info(TAG, "#removeTask main taskKey:" + taskKey + "; delayTime:" + delayTime);

        // A waiting job is dropped and its cancel chain run, which unregisters its observer; it
        // never starts.
        TaskWrap taskWrap = taskMap.remove(taskKey);
        if (taskWrap != null) {
            //  移除待启动的任务
            taskWrap.cancel();
            AppLogger.info(TAG, "#removeTask main taskKey:" + taskKey +
                    "; remove::" + true + " from map; taskWrap:" + taskWrap);
        }

        logState();

        // The running job is cancelled, which also stops its timeout timer, and runNextTask then
        // starts the lowest waiting key.
        if (currTask != null && currTask.taskKey == taskKey) {
            //  移除当前任务
            currTask.cancel();
            AppLogger.info(TAG, "#removeTask main taskKey:" + taskKey +
                    "; remove::" + true + " from currTask; taskWrap:" + currTask);
            runNextTask();
        }
    }

    /**
     * 任务取消函数
     */
    private class TaskCancelFun implements CancelFunction {

        private final int taskKey;

        TaskCancelFun(int taskKey) {
            this.taskKey = taskKey;
        }

        @Override
        public void apply() {
            AppLogger.info(TAG, "#MyCancelFun taskKey:" + taskKey);
            removeTask(taskKey);
        }
    }

    /**
     * Holds one job: its key, its start action, its capped timeout and a cancel chain; create()
     * builds the key-0 placeholder that means no job is running.
     */
    private static class TaskWrap {
        private final int taskKey;
        private final Action startTask;
        private final int timeOutMs;
        private Action cancelFun;

        TaskWrap(int taskKey, Action startTask,
                  int timeOutMs, Action cancelFun) {
            this.taskKey = taskKey;
            this.startTask = startTask;
            this.timeOutMs = timeOutMs;
            this.cancelFun = cancelFun;
        }

        public static TaskWrap create() {
            return new TaskWrap(0, null,
                    0, null);
        }

        private static void chainCancel(Action first, Action last) {
            Functions.runAction(first);
            Functions.runAction(last);
        }

        /**
         * Appends to the cancel chain: the existing cancelFun runs first and last runs after it,
         * so observer removal comes before the timer is cleared.
         */
        public TaskWrap addCancel(final Action last) {
            //  最后执行
            final Action first = cancelFun;
            this.cancelFun = () -> {
                chainCancel(first, last);
            };
            return this;
        }

        public void cancel() {
            Functions.runAction(cancelFun);
            // Cleared after running so a repeated cancel does not run the same actions again.
            cancelFun = null;
        }

        @Override
        public String toString() {
            return "TaskWrap{" +
                    "taskKey=" + taskKey +
                    ", timeOut=" + timeOutMs +
                    '}';
        }
    }

    /**
     * Returned for key-1 jobs, which have already run, so cancelling only logs.
     */
    private static final CancelFunction EMPTY_CANCEL_FUN = new CancelFunction() {
        @Override
        public void apply() {
            AppLogger.info(TAG, "EMPTY_CANCEL_FUN #apply");
        }
    };
}
