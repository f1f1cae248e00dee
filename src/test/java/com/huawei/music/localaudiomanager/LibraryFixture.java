package com.huawei.music.localaudiomanager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.music.framework.core.context.InitProvider;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;
import com.huawei.music.testhost.MediaHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: the device's media folder is served by the media-provider stand-in, storage
 * permission is granted, and the library is reached the way the app reaches it (component
 * "music_local_audio_manager").
 */
public final class LibraryFixture {
    public final List<Intent> updates = new ArrayList<>();

    public final LocalAudioManagerInteraction library;

    public LibraryFixture() {
        Application app = RuntimeEnvironment.getApplication();
        // the platform's start provider (it starts the platform only if the Application has not)
        Robolectric.setupContentProvider(InitProvider.class, "com.huawei.music.local.initprovider");
        MediaHost.install();
        // the device's external storage is the media folder
        ShadowEnvironment.addExternalDir(System.getProperty("music.media.dir"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_AUDIO");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("com.android.mediacenter.local_audio_update"));
        library = LocalAudioManagerComponentHelper.getInstance().getInteraction();
        assertNotNull(library);
    }

    /**
     * Syncs the library with the media provider and waits for the update broadcast. The library
     * syncs on RxJava's io scheduler; this request runs it on the calling thread, so that the
     * first sync of a test JVM (which builds the pinyin transliterator and the database, seconds
     * on a loaded machine) is done when the call returns.
     */
    public void sync() throws InterruptedException {
        int before = updates.size();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            library.synchronizeMediaStore();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        waitForUpdate(before);
    }

    /** Waits until a local_audio_update broadcast beyond the first {@code before} ones arrives. */
    public void waitForUpdate(int before) throws InterruptedException {
        for (int i = 0; i < 200 && updates.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("no local_audio_update broadcast", updates.size() > before);
    }
}
