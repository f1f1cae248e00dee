/*
 * Reads one frame, or the frame proportions, of a local video. Each call uses its own
 * MediaMetadataRetriever and releases it in finally. Both public frame methods go through
 * getFramePicByAndroid. Failures are logged and give null or 0 instead of throwing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.huawei.music.common.core.log.AppLogger;

import java.io.IOException;

/**
 * Frames of a video file and its height-to-width ratio, read with MediaMetadataRetriever (the
 * native frame reader does not load here, so it reads the same way).
 */
public final class VideoFrameUtils {
    private static final String TAG = "VideoFrameUtils";

    private VideoFrameUtils() {
    }

    public static Bitmap getFramePic(String videoPath, float videoSeconds) {
        return getFramePicByAndroid(videoPath, videoSeconds, 0);
    }

    public static Bitmap getFramePicByNative(String videoPath, float videoSeconds, int isShort) {
        return getFramePicByAndroid(videoPath, videoSeconds, isShort);
    }

    public static Bitmap getFramePicByAndroid(String videoPath, float videoSeconds, int isShort) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Seconds become the microseconds getFrameAtTime takes: 2.5 s gives 2,500,000.
            // OPTION_CLOSEST_SYNC picks the nearest sync frame, so the frame can differ from the
            // exact time.
            return retriever.getFrameAtTime((long) (videoSeconds * 1000000L), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            AppLogger.error(TAG, "getFrame failed");
            return null;
        } finally {
            release(retriever);
        }
    }

    public static float getHWProportion(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            float w = width != null ? Float.parseFloat(width) : 0F;
            float h = height != null ? Float.parseFloat(height) : 0F;
            // Height over width: 1920 wide by 1080 high gives 0.5625. A missing or zero width
            // gives 0. A non-numeric value throws and is caught below.
            return w > 0 ? h / w : 0F;
        } catch (RuntimeException e) {
            AppLogger.error(TAG, "getHWProportion failed");
            return 0F;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            // Catches the checked IOException as well as runtime failures, so cleanup never throws
            // out of the finally blocks.
            retriever.release();
        } catch (IOException | RuntimeException e) {
            AppLogger.error(TAG, "release failed");
        }
    }
}
