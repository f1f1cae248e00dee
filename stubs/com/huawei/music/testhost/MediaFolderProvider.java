// Stand-in for Android's media provider (MediaStore, authority "media"), which Robolectric lacks.
// Tests register it (Robolectric.setupContentProvider); the app's code only reaches it through MediaStore URIs.
package com.huawei.music.testhost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The media provider of a device whose storage is one folder of real audio files: the folder named
 * by the system property {@value #MEDIA_DIR_PROPERTY}. Like the platform's scanner it keeps a
 * "files" table (audio rows: media_type 2) with ids that stay stable while a file is unchanged, and
 * it is brought up to date with the folder before every query and delete; a change it finds is
 * announced on the audio and files URIs. Serves MediaStore.Audio.Media and MediaStore.Files of the
 * external volume (query, delete: the row and its file, openFile) and the media scanner URI (never
 * scanning).
 */
public class MediaFolderProvider extends ContentProvider {
    public static final String MEDIA_DIR_PROPERTY = "music.media.dir";

    private static final int AUDIO_MEDIA = 1;
    private static final int AUDIO_MEDIA_ID = 2;
    private static final int FILES = 3;
    private static final int FILES_ID = 4;
    private static final int MEDIA_SCANNER = 5;

    private static final int MEDIA_TYPE_AUDIO = 2;

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("m4a", "audio/mp4");
        MIME_TYPES.put("aac", "audio/aac");
        MIME_TYPES.put("flac", "audio/flac");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("ogg", "audio/ogg");
        MIME_TYPES.put("oga", "audio/ogg");
        MIME_TYPES.put("opus", "audio/ogg");
        MIME_TYPES.put("amr", "audio/amr");
        MIME_TYPES.put("awb", "audio/amr-wb");
        MIME_TYPES.put("wma", "audio/x-ms-wma");
        MIME_TYPES.put("ape", "audio/ape");
        MIME_TYPES.put("mid", "audio/midi");
        MIME_TYPES.put("midi", "audio/midi");
        MIME_TYPES.put("mka", "audio/x-matroska");
        MIME_TYPES.put("aif", "audio/x-aiff");
        MIME_TYPES.put("aiff", "audio/x-aiff");
        MIME_TYPES.put("dsf", "audio/x-dsf");
        MIME_TYPES.put("dff", "audio/x-dff");
    }

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    private SQLiteDatabase db;

    public MediaFolderProvider() {
        matcher.addURI(MediaStore.AUTHORITY, "none/media_scanner", MEDIA_SCANNER); // before the "*" volumes
        matcher.addURI(MediaStore.AUTHORITY, "*/audio/media", AUDIO_MEDIA);
        matcher.addURI(MediaStore.AUTHORITY, "*/audio/media/#", AUDIO_MEDIA_ID);
        matcher.addURI(MediaStore.AUTHORITY, "*/file", FILES);
        matcher.addURI(MediaStore.AUTHORITY, "*/file/#", FILES_ID);
    }

    @Override
    public boolean onCreate() {
        // The database is created in memory, so every row, id and date_added value lasts only as
        // long as this provider object. The platform's media provider keeps its database in files
        // on disk, so its rows and ids survive a restart.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE NOT NULL,"
                + " _display_name TEXT, title TEXT, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER,"
                + " track INTEGER, duration INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " mime_type TEXT, media_type INTEGER, is_music INTEGER, is_ringtone INTEGER, is_alarm INTEGER,"
                + " is_notification INTEGER, is_podcast INTEGER, bucket_display_name TEXT, volume_name TEXT)");
        db.execSQL("CREATE TABLE artists (artist_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)");
        db.execSQL("CREATE TABLE albums (album_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE)");
        return true;
    }

    /** The audio files of the media folder (all sub-folders), in path order; none if it is not set. */
    public static List<File> audioFiles() {
        List<File> files = new ArrayList<>();
        String dir = System.getProperty(MEDIA_DIR_PROPERTY);
        if (dir != null && !dir.isEmpty()) {
            collect(new File(dir), files);
        }
        Collections.sort(files);
        return files;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) {
            return; // like the platform scanner, a ".nomedia" folder is not scanned
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue; // hidden files and folders are not scanned either
            }
            if (child.isDirectory()) {
                collect(child, out);
            } else if (MIME_TYPES.containsKey(AudioMetadata.extension(child.getName()))) {
                try {
                    out.add(child.getCanonicalFile()); // the scanner records real paths
                } catch (IOException e) {
                    out.add(child.getAbsoluteFile());
                }
            }
        }
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int match = matcher.match(uri);
        if (match == MEDIA_SCANNER) {
            return new MatrixCursor(new String[] {MediaStore.MEDIA_SCANNER_VOLUME});
        }
        if (match < 0) {
            return null;
        }
        syncWithFolder();
        SQLiteQueryBuilder builder = builderFor(match, uri);
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** Deletes the matching audio rows and their files. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = matcher.match(uri);
        if (match < 0 || match == MEDIA_SCANNER) {
            return 0;
        }
        syncWithFolder();
        SQLiteQueryBuilder builder = builderFor(match, uri);
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = builder.query(db, new String[] {"_id", "_data"}, selection, selectionArgs,
                null, null, null)) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(1));
                if (file.exists() && !file.delete()) {
                    continue; // the row stays while its file does
                }
                ids.add(cursor.getLong(0));
            }
        }
        for (Long id : ids) {
            db.delete("files", "_id=?", new String[] {String.valueOf(id)});
        }
        if (!ids.isEmpty()) {
            notifyMediaChange();
        }
        return ids.size();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // This always returns null and adds nothing, since rows come only from the folder. The
        // platform's media provider inserts a row for the given values and returns the new item's
        // content URI.
        return null; // rows come from the media folder only
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This always returns 0 and changes nothing, even when the selection matches rows. The
        // platform's media provider writes the given column values into the matching rows and
        // returns how many it changed.
        return 0; // rows come from the media folder only
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case AUDIO_MEDIA:
                return "vnd.android.cursor.dir/audio";
            case AUDIO_MEDIA_ID:
                return "vnd.android.cursor.item/audio";
            default:
                return null;
        }
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int match = matcher.match(uri);
        if (match != AUDIO_MEDIA_ID && match != FILES_ID) {
            throw new FileNotFoundException(uri.toString());
        }
        syncWithFolder();
        try (Cursor cursor = db.query("files", new String[] {"_data"}, "_id=?",
                new String[] {String.valueOf(ContentUris.parseId(uri))}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    private SQLiteQueryBuilder builderFor(int match, Uri uri) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        if (match == AUDIO_MEDIA || match == AUDIO_MEDIA_ID) {
            builder.appendWhere("media_type=" + MEDIA_TYPE_AUDIO);
        }
        if (match == AUDIO_MEDIA_ID || match == FILES_ID) {
            if (match == AUDIO_MEDIA_ID) {
                builder.appendWhere(" AND ");
            }
            builder.appendWhere("_id=" + ContentUris.parseId(uri));
        }
        return builder;
    }

    /**
     * Adds rows for new files, re-reads changed ones and drops rows whose file is gone, as the
     * platform scanner does; announces the change if there was one.
     */
    private void syncWithFolder() {
        Map<String, long[]> known = new HashMap<>();
        try (Cursor cursor = db.query("files", new String[] {"_data", "_id", "date_modified", "_size"}, null, null,
                null, null, null)) {
            while (cursor.moveToNext()) {
                known.put(cursor.getString(0), new long[] {cursor.getLong(1), cursor.getLong(2), cursor.getLong(3)});
            }
        }
        boolean changed = false;
        Set<String> present = new HashSet<>();
        for (File file : audioFiles()) {
            String path = file.getPath();
            present.add(path);
            long modified = file.lastModified() / 1000L;
            long[] row = known.get(path);
            if (row == null) {
                ContentValues values = valuesFor(file, modified);
                values.put("date_added", System.currentTimeMillis() / 1000L);
                db.insert("files", null, values);
                changed = true;
            } else if (row[1] != modified || row[2] != file.length()) {
                db.update("files", valuesFor(file, modified), "_id=?", new String[] {String.valueOf(row[0])});
                changed = true;
            }
        }
        for (Map.Entry<String, long[]> entry : known.entrySet()) {
            if (!present.contains(entry.getKey())) {
                db.delete("files", "_id=?", new String[] {String.valueOf(entry.getValue()[0])});
                changed = true;
            }
        }
        if (changed) {
            notifyMediaChange();
        }
    }

    private ContentValues valuesFor(File file, long modified) {
        AudioMetadata metadata = AudioMetadata.read(file);
        String lowerPath = file.getPath().toLowerCase(Locale.ROOT);
        boolean ringtone = lowerPath.contains("/ringtones/");
        boolean notification = lowerPath.contains("/notifications/");
        boolean alarm = lowerPath.contains("/alarms/");
        boolean podcast = lowerPath.contains("/podcasts/");
        File parent = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("title", metadata.title);
        values.put("artist", metadata.artist);
        values.put("artist_id", idOf("artists", "artist", metadata.artist));
        values.put("album", metadata.album);
        values.put("album_id", idOf("albums", "album", metadata.album));
        values.put("track", metadata.track);
        values.put("duration", metadata.durationMs);
        values.put("_size", file.length());
        values.put("date_modified", modified);
        values.put("mime_type", MIME_TYPES.get(AudioMetadata.extension(file.getName())));
        values.put("media_type", MEDIA_TYPE_AUDIO);
        values.put("is_music", ringtone || notification || alarm || podcast ? 0 : 1);
        values.put("is_ringtone", ringtone ? 1 : 0);
        values.put("is_alarm", alarm ? 1 : 0);
        values.put("is_notification", notification ? 1 : 0);
        values.put("is_podcast", podcast ? 1 : 0);
        values.put("bucket_display_name", parent == null ? null : parent.getName());
        values.put("volume_name", MediaStore.VOLUME_EXTERNAL);
        return values;
    }

    /** The stable id of an artist / album name, made on first use. */
    private long idOf(String table, String column, String name) {
        try (Cursor cursor = db.query(table, new String[] {column + "_id"}, column + "=?", new String[] {name},
                null, null, null)) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put(column, name);
        return db.insert(table, null, values);
    }

    /** Observers hear of the change after the current call returns, as from the platform's scanner. */
    private void notifyMediaChange() {
        new Handler(Looper.getMainLooper()).post(() -> {
            getContext().getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
            getContext().getContentResolver().notifyChange(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), null);
        });
    }
}
