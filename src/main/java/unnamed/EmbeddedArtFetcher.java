package unnamed;

import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;
import com.mpatric.mp3agic.h;
import com.mpatric.mp3agic.j;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * use MediaMetaDataRetriever to fetch data.
 */
public class EmbeddedArtFetcher implements jv<ByteBuffer> {
    private String artPath;

    EmbeddedArtFetcher(String path) {
        this.artPath = path;
    }

    /** Load embedded pic from media file. */
    private byte[] loadEmbeddedPicture() {
        // Released in finally on every path, including the early return.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(artPath);
            byte[] mediaData = retriever.getEmbeddedPicture();
            // The mp3agic fallback runs only when the retriever found no picture, the file is mp3
            // and under 52,428,800 bytes (50 MiB).
            if (mediaData == null && FileUtils.isMp3File(artPath)
                && FileUtils.getFileSize(artPath) < 52428800L) {
                mediaData = getv4Embedded(artPath);
            }
            return mediaData;
        } catch (RuntimeException | IOException ignore) {
            // unreadable file: no picture
        } catch (UnsupportedTagException | InvalidDataException ignore) {
            // undecodable tag: no picture
        } catch (Exception ignore) {
            // any other failure: no picture
        } finally {
            retriever.release();
        }
        // Any failure ends here as null.
        return null;
    }

    private byte[] getv4Embedded(String filePath) throws IOException, UnsupportedTagException, InvalidDataException {
        Mp3File file = new Mp3File(filePath, false);
        h tag = file.d();
        if (tag == null) {
            tag = new j();
        }
        return tag.c();
    }

    @Override
    public Class<ByteBuffer> a() {
        return ByteBuffer.class;
    }

    @Override
    public void a(Priority priority, jv.a<? super ByteBuffer> callback) {
        // A null or empty picture is reported to the callback as an Exception.
        byte[] artData = loadEmbeddedPicture();
        if (!ArrayUtils.isEmpty(artData)) {
            callback.a(ByteBuffer.wrap(artData));
        } else {
            callback.a(new Exception());
        }
    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public DataSource d() {
        // Data is read from a local file.
        return DataSource.LOCAL;
    }
}
