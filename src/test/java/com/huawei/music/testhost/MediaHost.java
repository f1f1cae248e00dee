package com.huawei.music.testhost;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * Test support for the phone parts Robolectric lacks: maps the app's uid to its package, makes the
 * media folder (-Dmusic.media.dir) the external storage volume, puts the media-provider stand-in on
 * authority "media" and tells Robolectric's MediaPlayer the real duration of each audio file of
 * the folder, by path and by file Uri. Call it in @Before (Robolectric resets all of it between
 * tests).
 */
public final class MediaHost {
    private MediaHost() {
    }

    public static MediaFolderProvider install() {
        Context context = RuntimeEnvironment.getApplication();
        // a phone knows the app's package by its uid (Environment.isExternalStorageManager asks)
        Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(Process.myUid(), context.getPackageName());
        // the phone's storage volume is the media folder (Robolectric has no external volume)
        String mediaDir = System.getProperty(MediaFolderProvider.MEDIA_DIR_PROPERTY);
        if (mediaDir != null && !mediaDir.isEmpty()) {
            ShadowEnvironment.setExternalStorageDirectory(new File(mediaDir).toPath());
        }
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        MediaFolderProvider provider = Robolectric.setupContentProvider(MediaFolderProvider.class, "media");
        for (File file : MediaFolderProvider.audioFiles()) {
            ShadowMediaPlayer.MediaInfo info =
                    new ShadowMediaPlayer.MediaInfo((int) AudioMetadata.read(file).durationMs, 0);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), info);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(file)), info);
        }
        return provider;
    }
}
