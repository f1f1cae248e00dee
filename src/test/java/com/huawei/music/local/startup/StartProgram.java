package com.huawei.music.local.startup;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.huawei.music.framework.core.context.InitProvider;
import com.huawei.music.local.main.MainActivity;
import com.huawei.music.testhost.MediaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: mvn -Dtest=StartProgram test -Dmusic.media.dir=FOLDER_OF_AUDIO_FILES.
 * The host creates MusicApplication from the manifest and runs the providers; the media-provider stand-in
 * lists the folder; MainActivity is driven to resumed, the texts of its views and the start-up flow's lines of the
 * app's run log are printed and a screenshot is saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(InitProvider.class, "com.huawei.music.local.initprovider");
        if (System.getProperty("music.media.dir") != null) {
            MediaHost.install();
            // the device's external storage is the media folder
            org.robolectric.shadows.ShadowEnvironment.addExternalDir(System.getProperty("music.media.dir"));
        }
        // the user grants the storage permission the main screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_MEDIA_AUDIO");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen texts: " + StartupFlowTest.texts(root, new java.util.ArrayList<>()));
        for (String line : StartupFlowTest.startupLog().split("\n")) {
            if (line.contains("/Music_Fwk.ApplicationInit: ")) {
                System.out.println("Start-up flow: " + line);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
            Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
