/*
 * Feeds a view pager a fixed list of fragments, showing a plain empty Fragment in place of each
 * page that is not needed at first and swapping in the real fragment later. Construction sorts the
 * pages: the first page when loading all, ImmediateFragment pages and DelayProvider pages with
 * delay 0 are shown at once, and the other DelayProvider pages are chained into one delayed load
 * action. Each load waits for window focus, then posts a ReplaceFragmentTask to run when idle; a
 * placeholder that becomes the primary item is replaced straight away on the main thread. The real
 * list and the shown list stay the same length, and a swap writes into the shown list and calls
 * notifyDataSetChanged, so getItemPosition drops the placeholder.
 */
package com.huawei.music.ui.adpater;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.common.task.TaskQueueCenter;
import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.TriFunction;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.lifecycle.lifecycle.LifecycleObserverImpl;
import com.huawei.music.widget.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtils;

/**
 * LazyInitFragmentPagerAdapter
 *
 */
public class LazyInitFragmentPagerAdapter extends BaseFragmentPagerAdapter {
    private static final String TAG = "LazyInitFragmentPagerAdapter";
    /**
     * Real fragments in caller order; a swap reads from here by position.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Fragments the pager actually shows, same length and order as fragments; an entry is a
     * placeholder until a ReplaceFragmentTask writes the real fragment into it.
     */
    private final List<Fragment> displayFragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private ViewGroup container;
    /**
     * Bound to the main looper so retries and primary-item swaps run on the UI thread;
     * cancelPendingLoads clears it.
     */
    private Handler mainHandler;
    private TriFunction<ViewGroup, Fragment, Integer, Object> instantiateCallback;

    /**
     * LazyInitFragmentPagerAdapter constructor function
     *
     * @param taskType task queue type
     * @param fragmentManager {@link FragmentManager}
     * @param fragmentList {@link #fragments}
     * @param container {@link #container}
     * @param isLoadAll whether to load all fragments
     */
    public LazyInitFragmentPagerAdapter(int taskType,
            FragmentManager fragmentManager, List<Fragment> fragmentList, ViewGroup container,
            boolean isLoadAll) {
        super(fragmentManager, TAG);
        mainHandler = new Handler(Looper.getMainLooper());
        // The activity is taken from the container's context only when that context is an
        // Activity; otherwise load tasks get null and do nothing.
        initFragments(taskType, fragmentManager, fragmentList, container, isLoadAll,
                container != null && container.getContext() instanceof Activity
                        ? (Activity) container.getContext() : null);
    }

    /**
     * Initialize fragments
     *
     * @param fragmentManager {@link FragmentManager}
     * @param fragmentList {@link List<Fragment>}
     * @param container {@link ViewGroup}
     */
    public LazyInitFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList,
            ViewGroup container) {
        this(fragmentManager, fragmentList, container, true);
    }

    /**
     * constructor function
     *
     * @param fragmentManager {@link FragmentManager}
     * @param fragmentList {@link #fragments}
     * @param container {@link #container}
     * @param isLoadAll whether to load all fragments
     */
    public LazyInitFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList,
            ViewGroup container, boolean isLoadAll) {
        this(1, fragmentManager, fragmentList, container, isLoadAll);
    }

    /**
     * Initialize fragments
     *
     * @param taskType task queue type
     * @param fragmentManager {@link FragmentManager}
     * @param fragmentList {@link List<Fragment>}
     * @param container {@link ViewGroup}
     * @param isLoadAll whether to load all fragments
     * @param activity {@link Activity}
     */
    private void initFragments(int taskType, FragmentManager fragmentManager, List<Fragment> fragmentList,
            ViewGroup container, boolean isLoadAll, Activity activity) {
        this.fragmentManager = fragmentManager;
        this.container = container;
        // With a null list both lists stay empty, so the pager has no pages and nothing is
        // scheduled.
        if (fragmentList != null) {
            fragments.addAll(fragmentList);
        } else {
            return;
        }
        Action postDelayed = null;
        int index = 0;
        for (Fragment fragment : fragmentList) {
            AppLogger.debug(TAG, "in fragment:" + fragment);
            // isInitialLoad is true only while displayFragments is empty, so when loading all,
            // just the first page is forced to load at once.
            if (shouldInitImmediately(isLoadAll, fragment)) {
                displayFragments.add(fragment);
            } else {
                // The placeholder is exactly of class Fragment, which is how setPrimaryItem tells
                // it apart from real pages.
                Fragment delayLoadFragment = new Fragment();
                displayFragments.add(delayLoadFragment);

                // A delay of 0 was already shown at once, so only positive delays are chained
                // here; a negative delay, or a page that is not a DelayProvider, keeps its
                // placeholder until it becomes the primary item.
                if (fragment instanceof DelayProvider && ((DelayProvider) fragment).getDelay() >= 0) {
                    final int curIndex = index;
                    // each delayed load first runs the loads queued before it
                    final Action previous = postDelayed;
                    // With delayed pages at indices 1 and 3, the final action is load(3, load(1,
                    // null)); running it loads index 1 first, then index 3.
                    postDelayed = () -> loadFragment(curIndex, previous, activity);
                }
            }
            index++;
        }
        Context context = this.container == null ? null : this.container.getContext();
        // Without a chain, or without a lifecycle-owning context to queue against, the action goes
        // to Functions.runAction right away; otherwise it is handed to the task queue under the
        // given task type.
        if (postDelayed == null || !(context instanceof LifecycleOwner)) {
            Functions.runAction(postDelayed);
        } else {
            TaskQueueCenter.getInstance().postTask((LifecycleOwner) context,
                    taskType, postDelayed, 0, 0);
        }
    }

    private void loadFragment(int fragmentIndex, Action uiThreadJob, Activity activity) {
        AppLogger.debug(TAG, "postDelayed index:" + fragmentIndex);
        // The earlier chained loads run before this index, keeping the order in which pages were
        // listed.
        Functions.runAction(uiThreadJob);
        // Runs synchronously here; only its retries and the swap itself are posted for later.
        new LoadFragmentTask(fragmentIndex, activity).run();
    }

    private boolean shouldLoadImmediately(Fragment fragment) {
        return (fragment instanceof DelayProvider) && (((DelayProvider) fragment).getDelay() == 0);
    }

    private boolean isInitialLoad(boolean isLoadAll) {
        return displayFragments.isEmpty() && isLoadAll;
    }

    private boolean shouldInitImmediately(boolean isLoadAll, Fragment fragment) {
        return isInitialLoad(isLoadAll) || (fragment instanceof ImmediateFragment)
                || shouldLoadImmediately(fragment);
    }

    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Removes every pending retry and primary-item swap posted to the main handler; idle tasks
     * already handed to BackgroundTaskUtils are not touched here.
     */
    public void cancelPendingLoads() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finishUpdate(View container) {
        // Any Throwable from the base update is logged and swallowed, so a failed transaction
        // commit does not crash the pager.
        try {
            super.finishUpdate(container);
        } catch (Throwable throwable) {
            AppLogger.errorWithThrowable(TAG, "#finishUpdate View", throwable);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (Throwable throwable) {
            AppLogger.errorWithThrowable(TAG, "#finishUpdate ViewGroup", throwable);
        }
    }

    @Override
    public int getCount() {
        return displayFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return displayFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // A swapped-out placeholder is in neither list once the swap has removed it, so it gets
        // POSITION_NONE and the pager rebuilds that page with the real fragment.
        if (object instanceof Fragment
                && (displayFragments.contains(object) || fragmentManager.getFragments().contains(object))) {
            return POSITION_UNCHANGED;
        } else {
            AppLogger.debug(TAG,
                    "getItemPosition object:" + object + ", is POSITION_NONE, index:"
                            + (object instanceof Fragment ? fragments.indexOf(object) : -1));
            return POSITION_NONE;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object ret = super.instantiateItem(container, position);
        Fragment fragment = ret instanceof Fragment ? (Fragment) ret : null;
        // The callback gets null for the fragment when the base result is not a Fragment.
        Functions.invokeTriFunction(instantiateCallback, container, fragment, position);
        return ret;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Matching the exact class leaves real subclasses alone; the task is built without an
        // activity, so it skips the finishing check.
        if (object instanceof Fragment && object.getClass() == Fragment.class) {
            mainHandler.post(new ReplaceFragmentTask(position));
        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * LoadFragmentTask
     *
     */
    private class LoadFragmentTask implements Runnable {
        private final int position;
        private Activity activity;

        LoadFragmentTask(int position, Activity activity) {
            this.position = position;
            this.activity = activity;
        }

        @Override
        public void run() {
            // A null activity means the container's context was not an Activity, and the page then
            // stays a placeholder until it becomes primary.
            if (activity == null) {
                return;
            }

            Fragment fragment = ArrayUtils.getItem(fragments, position);
            if (activity.isFinishing()) {
                AppLogger.error(TAG, "fragmentActivity finished");
                return;
            }
            // Until the window has focus, and unless ScreenUtils.isAppInBackground() is true, a
            // DelayProvider page re-posts this task after its own delay and keeps retrying. Other
            // pages proceed at once.
            if (!activity.hasWindowFocus()
                    && !ScreenUtils.isAppInBackground()) {
                AppLogger.error(TAG, "Activity not init end, try again later!");
                if (fragment instanceof DelayProvider) {
                    int delay = ((DelayProvider) fragment).getDelay();
                    mainHandler.postDelayed(this, delay);
                    return;
                }
            }
            // Pages that are not DelayProvider swap with no extra delay once the idle callback
            // fires.
            int delay = fragment instanceof DelayProvider ? ((DelayProvider) fragment).getDelay() : 0;
            ReplaceFragmentTask replaceFragmentTask = new ReplaceFragmentTask(position, activity);
            BackgroundTaskUtils.postWhenIdle(replaceFragmentTask, delay);
            if (activity instanceof LifecycleOwner) {
                LifecycleOwner owner = (LifecycleOwner) activity;
                // Removing the idle task when the activity is destroyed keeps a late swap from
                // touching a dead fragment manager.
                owner.getLifecycle().addObserver(new LifecycleObserverImpl() {
                    @Override
                    public void onDestroy(LifecycleOwner owner) {
                        super.onDestroy(owner);
                        BackgroundTaskUtils.removeIdleTask(replaceFragmentTask);
                    }
                });
            }
        }
    }

    /**
     * ReplaceFragmentTask
     *
     */
    private class ReplaceFragmentTask implements Runnable {
        private final int position;
        private Activity activity;

        ReplaceFragmentTask(int position) {
            this.position = position;
        }

        ReplaceFragmentTask(int position, Activity activity) {
            this.position = position;
            this.activity = activity;
        }

        /**
         * A swap needs a real fragment, one that is not already attached under the tag, and a live
         * manager.
         */
        private boolean canReplace(Fragment fragment, Fragment fragmentInList, boolean isDestroyed) {
            return fragment != null && fragmentInList != fragment && !isDestroyed;
        }

        @Override
        public void run() {
            if (activity != null && activity.isFinishing()) {
                AppLogger.error(TAG, "fragmentActivity finished");
                return;
            }
            Fragment fragment = ArrayUtils.getItem(fragments, position);
            long itemId = getItemId(position);
            // Builds the tag "android:switcher:<containerId>:<itemId>", for example
            // "android:switcher:100:2", to find the fragment attached for this page.
            String name = makeFragmentTag(container.getId(), itemId);
            Fragment fragmentInList = fragmentManager.findFragmentByTag(name);
            boolean isDestroyed = fragmentManager.isDestroyed();
            boolean isStateSaved = fragmentManager.isStateSaved();
            AppLogger.debug(TAG,
                    "replace position:" + position + ", fragment:" + fragment
                            + ", toReplace:" + fragmentInList
                            + ", isDestroyed:" + isDestroyed
                            + ", isStateSaved:" + isStateSaved);
            // Skipping when state is saved or the fragment is already added avoids adding it twice
            // or committing after onSaveInstanceState.
            if (canReplace(fragment, fragmentInList, isDestroyed) && !isStateSaved
                    && !fragment.isAdded()) {
                try {
                    // With nothing under the tag, a new detached Fragment is passed to remove; the
                    // commit runs synchronously so the shown list is updated only after the
                    // fragment is really attached.
                    fragmentManager.beginTransaction().remove(fragmentInList == null ? new Fragment() : fragmentInList)
                            .add(container.getId(), fragment, name).commitNowAllowingStateLoss();
                    // Updating the shown list before notifying makes getItem return the real
                    // fragment and getItemPosition mark the old placeholder as POSITION_NONE.
                    displayFragments.set(position, fragment);
                    notifyDataSetChanged();
                } catch (IllegalStateException e) {
                    AppLogger.errorWithThrowable(TAG, TAG, e);
                }
            }
        }
    }
}
