/*
 * Builds the ordered fragment list for the player's three-page ViewPager: track info, an empty
 * cover page and lyrics. createUIPlayer stores the pager, whose id forms the page tags in the
 * android:switcher format used by FragmentPagerAdapter, and returns a ChinaUIPlayer. That player's
 * indexes are mirrored for right-to-left languages. getFragments looks up each page's existing
 * fragment by tag, reuses it when it has the expected type, and otherwise removes it and adds a
 * new instance. It then reverses the list in right-to-left layouts.
 */
package com.huawei.music.ui.player.main.mvvm.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.ui.player.main.mvvm.player.info.MediaInfoMvvmFragment;
import com.huawei.music.ui.player.main.mvvm.player.lyric.MediaLyricMvvmFragment;
import com.huawei.music.ui.player.main.mvvm.player.main.MediaEmptyFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * UI工厂类
 *
 */
public class PlayAtUIFactory {
    private ViewPager viewPager;

    public UIPlayer createUIPlayer(FragmentManager fragmentManager, ViewPager viewPager) {
        if (fragmentManager == null || viewPager == null) {
            return null;
        }
        // Must be set before any lookup, because getPageTag reads this field and a null pager
        // gives a null tag.
        this.viewPager = viewPager;

        return new ChinaUIPlayer(fragmentManager);
    }

    private String getPageTag(int index) {
        if (viewPager == null) {
            return null;
        }

        return buildPageTag(viewPager.getId(), index);
    }

    /**
     * Skips the lookup and returns null when the fragment manager is destroyed.
     */
    private Fragment findFragmentAt(FragmentManager fragmentManager, int index) {
        if (fragmentManager.isDestroyed()) {
            return null;
        }

        return fragmentManager.findFragmentByTag(getPageTag(index));
    }

    /**
     * For example, pager id 42 and page 1 give "android:switcher:42:1".
     */
    public static String buildPageTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public interface UIPlayer {
        List<Fragment> getFragments();
    }

    public abstract class BaseUIPlayer implements UIPlayer {

        protected FragmentManager fragmentManager;

        /**
         * Filled in info, empty, lyric order; getFragments reverses it for right-to-left layouts.
         */
        protected List<Fragment> fragments = new ArrayList<>();

        /**
         * These three page indexes build the lookup tags and are set by setupIndexes during
         * construction.
         */
        protected int leftIndex;

        protected int centerIndex;

        protected int rightIndex;

        public BaseUIPlayer(FragmentManager fragmentManager) {
            AppLogger.info("PlayAtUIFactory", "BaseUIPlayer--");
            this.fragmentManager = fragmentManager;

            // setupIndexes runs from the base constructor, before subclass field initializers run,
            // so an override may only write the inherited indexes, as ChinaUIPlayer does.
            init();
        }

        private void init() {
            setupIndexes();
        }

        abstract void setupIndexes();

        protected void setupFragments() {
            addPhoneMusicFragments();
        }

        /**
         * For the centre and right pages, a fragment of the expected type under that tag is
         * reused. Anything else found there is removed, and a new instance is
         * added.
         */
        private void addPhoneMusicFragments() {
            Fragment emptyFragment = findFragmentAt(fragmentManager, centerIndex);
            if (emptyFragment instanceof MediaEmptyFragment) {
                fragments.add(emptyFragment);
            } else {
                removeFragment(emptyFragment);
                fragments.add(new MediaEmptyFragment());
            }

            AppLogger.info("PlayAtUIFactory", "initPhoneMusicUI ---- ");
            Fragment lyricFragment = findFragmentAt(fragmentManager, rightIndex);
            if (lyricFragment instanceof MediaLyricMvvmFragment) {
                fragments.add(lyricFragment);
            } else {
                removeFragment(lyricFragment);
                fragments.add(new MediaLyricMvvmFragment());
            }
        }

        @Override
        public List<Fragment> getFragments() {
            return null;
        }

        protected void removeFragment(Fragment f) {
            if (f != null && fragmentManager != null) {
                fragmentManager.beginTransaction().remove(f).commitAllowingStateLoss();
            }
        }
    }

    public class ChinaUIPlayer extends BaseUIPlayer {

        public ChinaUIPlayer(FragmentManager fragmentManager) {
            super(fragmentManager);
            AppLogger.info("PlayAtUIFactory", "CHINA_UI--");
        }

        @Override
        void setupIndexes() {
            if (LanguageUtils.isRtl()) {
                // In right-to-left layouts info is at 2 and lyrics at 0, matching
                // PlayAtExHelper.getInfoPosition and getLyricPosition, while the cover stays at 1.
                this.leftIndex = 2;
                this.centerIndex = 1;
                this.rightIndex = 0;
            } else {
                this.leftIndex = 0;
                this.centerIndex = 1;
                this.rightIndex = 2;
            }
        }

        @Override
        public List<Fragment> getFragments() {

            Fragment f = findFragmentAt(fragmentManager, leftIndex);
            if (f instanceof MediaInfoMvvmFragment) {
                fragments.add(f);
            } else {
                removeFragment(f);
                fragments.add(new MediaInfoMvvmFragment());
            }

            // The info page goes first, then setupFragments appends the empty and lyric pages.
            setupFragments();

            // Reversing [info, empty, lyric] gives [lyric, empty, info], so info ends up at pager
            // position 2, the index its tag was looked up under.
            if (LanguageUtils.isRtl()) {
                Collections.reverse(fragments);
            }
            return fragments;
        }
    }
}
