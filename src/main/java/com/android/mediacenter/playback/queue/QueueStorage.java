package com.android.mediacenter.playback.queue;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.GsonUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;

/**
 * Keeps the play queue (its songs, position and play mode) in the app's files across restarts.
 */
public class QueueStorage {
    private static final String TAG = "QueueStorage";

    private static final String QUEUE_FILE = "play_queue.json";

    private static final String STATE_FILE = "play_queue_state.json";

    private static final com.google.gson.Gson READER = new com.google.gson.Gson();

    /**
     * Saved position and play mode.
     */
    public static class QueueState {
        public int position = -1;

        public int playMode;
    }

    private static File file(String name) {
        File dir = new File(AppContextHolder.getContext().getFilesDir(), "queue");
        if (!dir.exists() && !dir.mkdirs()) {
            AppLogger.warn(TAG, "mkdirs failed");
        }
        return new File(dir, name);
    }

    public List<SongBean> loadSongs(Type type) {
        List<SongBean> songs = read(QUEUE_FILE, type);
        return songs != null ? songs : new ArrayList<>();
    }

    public void saveSongs(List<SongBean> songs) {
        write(QUEUE_FILE, songs);
    }

    public QueueState loadState() {
        QueueState state = read(STATE_FILE, QueueState.class);
        return state != null ? state : new QueueState();
    }

    public void saveState(int position, int playMode) {
        QueueState state = new QueueState();
        state.position = position;
        state.playMode = playMode;
        write(STATE_FILE, state);
    }

    private static <T> T read(String name, Type type) {
        File f = file(name);
        if (!f.isFile()) {
            return null;
        }
        byte[] bytes = FileUtils.readFileBytes(f.getPath());
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // read with the Gson that wrote it (every field): the shared reader of fromJsonType(String, Type)
        // keeps only @Expose fields, so the saved position and play mode came back as defaults
        return GsonUtils.fromJsonType(READER, new String(bytes, StandardCharsets.UTF_8), type);
    }

    private static void write(String name, Object value) {
        FileUtils.saveBytesToFile(GsonUtils.toJson(value).getBytes(StandardCharsets.UTF_8), file(name));
    }
}
