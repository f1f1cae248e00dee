package com.huawei.music.testhost;

import android.content.Context;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * Test support: puts the media-provider stand-in on authority "media" and tells Robolectric's
 * MediaPlayer the real duration of each audio file of the media folder (-Dmusic.media.dir), by path
 * and by file Uri. Call it in @Before (Robolectric resets both between tests).
 */
public final class MediaHost {
    private MediaHost() {
    }

    public static MediaFolderProvider install() {
        MediaFolderProvider provider = Robolectric.setupContentProvider(MediaFolderProvider.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        for (File file : MediaFolderProvider.audioFiles()) {
            ShadowMediaPlayer.MediaInfo info =
                    new ShadowMediaPlayer.MediaInfo((int) AudioMetadata.read(file).durationMs, 0);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), info);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(file)), info);
        }
        return provider;
    }
}
