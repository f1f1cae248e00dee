/*
 * Checks the route table and the router under Robolectric. One test loads every RouteMeta from
 * MusicRouteTable and checks each destination class against the kind named in its path. The others
 * build requests through CoreInitializer's router for a fragment path, an activity path and an
 * unregistered path. They check the returned fragment's arguments, the intent of the started
 * activity, and a null result.
 */
package com.alibaba.android.arouter.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.CoreInitializer;
import unnamed.RouteMeta;

/**
 * Every path of the route table opens a class of the kind its path names, and the router carries requests out.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTableTest {
    @Before
    public void setUp() {
        // The router is reset before init, so each test starts from a newly initialised router
        // rather than one left over from an earlier test.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        CoreInitializer.reset();
        CoreInitializer.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void everyRouteOpensItsKindOfClass() throws Exception {
        Map<String, RouteMeta> routes = new HashMap<>();
        new MusicRouteTable().loadInto(routes);
        for (RouteMeta meta : routes.values()) {
            Class<?> target = meta.getDestination();
            String[] segments = meta.getPath().split("/");
            // For /content/fragment/openlicense, segments[2] is "fragment"; /shortcutconfirm has
            // only two segments and counts as an activity.
            String kind = segments.length > 2 ? segments[2] : "activity";
            Class<?> expected = "fragment".equals(kind) ? Fragment.class
                : "service".equals(kind) ? IProvider.class : Activity.class;
            assertTrue(meta.getPath() + " -> " + target, expected.isAssignableFrom(target));
        }
    }

    @Test
    public void fragmentRouteGivesFragmentWithExtras() {
        Object page = CoreInitializer.getInstance().build("/content/fragment/openlicense")
            .withString("title", "About").navigation();
        assertTrue(page instanceof Fragment);
        assertEquals("About", ((Fragment) page).getArguments().getString("title"));
    }

    @Test
    public void activityRouteStartsTheActivity() {
        // Activity routes return null from navigation, and the start is posted, so the main looper
        // is idled before the started intent is read.
        assertNull(CoreInitializer.getInstance().build("/shortcutconfirm").withString("k", "v").navigation());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertTrue(started.getComponent().getClassName().endsWith("ShortCutGuideActivity"));
        assertEquals("v", started.getStringExtra("k"));
    }

    @Test
    public void unknownPathGivesNothing() {
        assertNull(CoreInitializer.getInstance().build("/content/activity/hum_search").navigation());
    }
}
