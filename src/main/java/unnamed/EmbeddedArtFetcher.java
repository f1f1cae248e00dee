/*
 * Reads the cover picture embedded in a local audio file and hands it to Glide as a ByteBuffer.
 * Glide calls loadData, which asks MediaMetadataRetriever for the embedded picture. If that finds
 * nothing, an MP3 file below a fixed size limit has its ID3v2 album image read with mp3agic
 * instead. Every exception is swallowed, so a failure looks the same as a file with no picture,
 * and the retriever is released on every path. The whole load finishes inside loadData, so cleanup
 * and cancel have nothing to do.
 */
package unnamed;

import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * use MediaMetaDataRetriever to fetch data.
 */
public class EmbeddedArtFetcher implements DataFetcher<ByteBuffer> {
    /**
     * File path without the "HwMusic:" prefix, which EmbeddedArtLoader strips before building this
     * fetcher.
     */
    private String artPath;

    EmbeddedArtFetcher(String path) {
        this.artPath = path;
    }

    /** Load embedded pic from media file. */
    private byte[] loadEmbeddedPicture() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(artPath);
            byte[] mediaData = retriever.getEmbeddedPicture();
            // The ID3 fallback runs only when the retriever returned no picture, the file is MP3,
            // and its size is under the limit, so large files are never parsed a second time.
            if (mediaData == null && FileUtils.isMp3File(artPath)
                && FileUtils.getFileSize(artPath) < 52428800L) {
                mediaData = getv4Embedded(artPath);
            }
            // May still be null when neither source has a picture.
            return mediaData;
        } catch (RuntimeException | IOException ignore) {
            // unreadable file: no picture
        } catch (UnsupportedTagException | InvalidDataException ignore) {
            // undecodable tag: no picture
        } catch (Exception ignore) {
            // any other failure: no picture
        } finally {
            // Runs after both the return and the catches, so the native retriever is released
            // whether or not a picture was found.
            try {
                retriever.release();
            } catch (IOException ignore) {
                // release failing leaves nothing else to do
            }
        }
        // Reached only after one of the catches above.
        return null;
    }

    private byte[] getv4Embedded(String filePath) throws IOException, UnsupportedTagException, InvalidDataException {
        Mp3File file = new Mp3File(filePath, false);
        ID3v2 tag = file.getId3v2Tag();
        // With no ID3v2 tag, a fresh empty ID3v24Tag is queried, so the method never dereferences
        // null here.
        if (tag == null) {
            tag = new ID3v24Tag();
        }
        return tag.getAlbumImage();
    }

    @Override
    public Class<ByteBuffer> getDataClass() {
        return ByteBuffer.class;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super ByteBuffer> callback) {
        byte[] artData = loadEmbeddedPicture();
        // A null or zero-length result is reported through onLoadFailed rather than as empty data;
        // otherwise the array is wrapped in a ByteBuffer without copying.
        if (!ArrayUtils.isEmpty(artData)) {
            callback.onDataReady(ByteBuffer.wrap(artData));
        } else {
            callback.onLoadFailed(new Exception());
        }
    }

    @Override
    public void cleanup() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public DataSource getDataSource() {
        // Marks the bytes as read from the device, not fetched from a remote source.
        return DataSource.LOCAL;
    }
}
