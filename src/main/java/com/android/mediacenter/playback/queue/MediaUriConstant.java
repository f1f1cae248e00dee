/*
 * Holds the MediaStore content URI for audio on shared external storage as a single constant.
 */
package com.android.mediacenter.playback.queue;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * 媒体Uri常量类
 */
public class MediaUriConstant {
    public static final Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
}
