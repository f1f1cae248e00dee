/*
 * Maps AudioInfo objects to rows of the audio_info SQLite table for greenDAO's AbstractDao, which
 * calls these hooks when it inserts, updates, loads and refreshes entities. createTable fixes 28
 * columns. The Properties ordinals, the 1-based bind positions (ordinal plus one) and the cursor
 * offsets in readEntity all follow that one column order. Adding, removing or reordering a column
 * therefore means changing the schema, both bindValues overloads, readEntity, Properties and
 * AudioInfo's 28-argument constructor together.
 */
package com.huawei.music.localaudiomanager.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.music.framework.base.database.DBUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key is the boxed form of AudioInfo's primitive audioId, which the table keeps in
 * audio_id, its INTEGER PRIMARY KEY column.
 */
public class AudioDao extends AbstractDao<AudioInfo, Long>
{
    /**
     * createTable and dropTable spell the table name inline rather than reading this constant, so
     * a rename has to touch all three.
     */
    public static final String TABLENAME = "audio_info";

    public AudioDao(DaoConfig daoConfig, AudioDaoSession audioDaoSession)
    {
        super(daoConfig, audioDaoSession);
    }

    /**
     * With ifNotExists the statement does nothing when the table is already there; without it a
     * second call fails in SQLite. Columns marked NOT NULL hold the primitive int and boolean
     * fields, while the TEXT columns and track may be NULL, which is why bindValues can leave them
     * unbound.
     */
    public static void createTable(Database db, boolean ifNotExists)
    {
        // Each column name must equal the last argument of its Properties entry, including the
        // camelCase ones such as folderPath, fpInfo and delHide, because greenDAO builds its
        // statements from those names.
        db.execSQL(
            "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"audio_info\" (\"audio_id\" INTEGER PRIMARY KEY NOT NULL ,\"title\" TEXT,\"artist\" TEXT,\"display_name\" TEXT,\"album\" TEXT,\"artist_id\" INTEGER NOT NULL ,\"album_id\" INTEGER NOT NULL ,\"size\" INTEGER NOT NULL ,\"duration\" INTEGER NOT NULL ,\"date_added\" INTEGER NOT NULL ,\"date_modified\" INTEGER NOT NULL ,\"data\" TEXT,\"img_url\" TEXT,\"hide\" INTEGER NOT NULL ,\"folderPath\" TEXT,\"title_py\" TEXT,\"artist_py\" TEXT,\"album_py\" TEXT,\"folder_name\" TEXT,\"folder_name_py\" TEXT,\"track\" INTEGER,\"quality\" TEXT,\"related_online_id\" TEXT,\"fpInfo\" TEXT,\"delHide\" INTEGER NOT NULL ,\"show_online_info\" INTEGER NOT NULL ,\"source\" INTEGER NOT NULL ,\"ignoredMatch\" INTEGER NOT NULL );");
    }

    /**
     * With ifExists, dropping an absent table is a no-op instead of an SQLite error; either way
     * every stored row is lost.
     */
    public static void dropTable(Database db, boolean ifExists)
    {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"audio_info\"");
    }

    /**
     * audio_id is column 0 of the row slice that starts at offset, so with offset 0 the key comes
     * from column 0 and with offset 5 from column 5.
     */
    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        return Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * A null entity gives a null key; any other gives its audioId, which as a primitive is never
     * null, so an entity that was never saved still reports key 0.
     */
    @Override
    public Long getKey(AudioInfo audio)
    {
        return audio != null ? Long.valueOf(audio.getId()) : null;
    }

    /**
     * Called with the SQLite row id after an insert; because audio_id is an INTEGER PRIMARY KEY it
     * is the table's rowid, so rowId is the stored audio_id and writing it back keeps the entity's
     * key equal to its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(AudioInfo audio, long rowId)
    {
        audio.setAudioId(rowId);
        return Long.valueOf(rowId);
    }

    /**
     * Placeholders follow createTable's column order, so position n carries the Properties entry
     * with ordinal n - 1: Title (ordinal 1) at position 2, IgnoredMatch (ordinal 27) at position
     * 28.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioInfo entity)
    {
        // Clearing matters when a compiled statement is reused: a null text field below is simply
        // not bound, so without this it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();

        // audio_id is always bound from the entity, so an inserted row keeps the audioId the
        // entity already holds rather than a value SQLite picks.
        stmt.bindLong(1, entity.getId());

        String title = entity.getTitle();
        // Leaving a null field unbound stores NULL, which readEntity turns back into null; the
        // same pattern repeats for every TEXT column.
        if (title != null)
        {
            stmt.bindString(2, title);
        }

        String artist = entity.getArtist();
        if (artist != null)
        {
            stmt.bindString(3, artist);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null)
        {
            stmt.bindString(4, displayName);
        }

        String album = entity.getAlbum();
        if (album != null)
        {
            stmt.bindString(5, album);
        }

        // int fields widen to long for bindLong; these columns are NOT NULL and primitives cannot
        // be null, so they are bound without a check.
        stmt.bindLong(6, entity.getArtistId());

        stmt.bindLong(7, entity.getAlbumId());

        stmt.bindLong(8, entity.getSize());

        stmt.bindLong(9, entity.getDuration());

        stmt.bindLong(10, entity.getDateAdded());

        stmt.bindLong(11, entity.getDateModified());

        String data = entity.getData();
        if (data != null)
        {
            stmt.bindString(12, data);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null)
        {
            stmt.bindString(13, imgUrl);
        }

        // isHide returns the hide flag, so this fills the hide column. Booleans are written as
        // 1 or 0 and read back as non-zero.
        stmt.bindLong(14, entity.isHide() ? 1L : 0L);

        String folderPath = entity.getFolderPath();
        if (folderPath != null)
        {
            stmt.bindString(15, folderPath);
        }

        String titlePy = entity.getTitlePy();
        if (titlePy != null)
        {
            stmt.bindString(16, titlePy);
        }

        String artistPy = entity.getArtistPy();
        if (artistPy != null)
        {
            stmt.bindString(17, artistPy);
        }

        String albumPy = entity.getAlbumPy();
        if (albumPy != null)
        {
            stmt.bindString(18, albumPy);
        }

        String folderName = entity.getFolderName();
        if (folderName != null)
        {
            stmt.bindString(19, folderName);
        }

        String folderNamePy = entity.getFolderNamePy();
        if (folderNamePy != null)
        {
            stmt.bindString(20, folderNamePy);
        }

        // getTrack returns track and falls back to 0 when track is null. This branch therefore
        // always binds position 21.
        Integer track = entity.getTrack();
        if (track != null)
        {
            stmt.bindLong(21, track.intValue());
        }

        String quality = entity.getQuality();
        if (quality != null)
        {
            stmt.bindString(22, quality);
        }

        String relatedOnlineId = entity.getRelatedOnlineId();
        if (relatedOnlineId != null)
        {
            stmt.bindString(23, relatedOnlineId);
        }

        String fpInfo = entity.getFpInfo();
        if (fpInfo != null)
        {
            stmt.bindString(24, fpInfo);
        }

        stmt.bindLong(25, entity.isDelHide() ? 1L : 0L);

        // showOnlineInfo and source are plain ints written as held; a new AudioInfo carries the
        // defaults 1 and 0 here.
        stmt.bindLong(26, entity.getShowOnlineInfo());

        stmt.bindLong(27, entity.getSource());

        stmt.bindLong(28, entity.isIgnoredMatch() ? 1L : 0L);
    }

    /**
     * Same mapping as the DatabaseStatement overload, for paths that hand over a raw Android
     * SQLiteStatement; any change to one position must be mirrored here, or the two paths would
     * write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioInfo entity)
    {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String title = entity.getTitle();
        if (title != null)
        {
            stmt.bindString(2, title);
        }

        String artist = entity.getArtist();
        if (artist != null)
        {
            stmt.bindString(3, artist);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null)
        {
            stmt.bindString(4, displayName);
        }

        String album = entity.getAlbum();
        if (album != null)
        {
            stmt.bindString(5, album);
        }

        stmt.bindLong(6, entity.getArtistId());

        stmt.bindLong(7, entity.getAlbumId());

        stmt.bindLong(8, entity.getSize());

        stmt.bindLong(9, entity.getDuration());

        stmt.bindLong(10, entity.getDateAdded());

        stmt.bindLong(11, entity.getDateModified());

        String data = entity.getData();
        if (data != null)
        {
            stmt.bindString(12, data);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null)
        {
            stmt.bindString(13, imgUrl);
        }

        stmt.bindLong(14, entity.isHide() ? 1L : 0L);

        String folderPath = entity.getFolderPath();
        if (folderPath != null)
        {
            stmt.bindString(15, folderPath);
        }

        String titlePy = entity.getTitlePy();
        if (titlePy != null)
        {
            stmt.bindString(16, titlePy);
        }

        String artistPy = entity.getArtistPy();
        if (artistPy != null)
        {
            stmt.bindString(17, artistPy);
        }

        String albumPy = entity.getAlbumPy();
        if (albumPy != null)
        {
            stmt.bindString(18, albumPy);
        }

        String folderName = entity.getFolderName();
        if (folderName != null)
        {
            stmt.bindString(19, folderName);
        }

        String folderNamePy = entity.getFolderNamePy();
        if (folderNamePy != null)
        {
            stmt.bindString(20, folderNamePy);
        }

        Integer track = entity.getTrack();
        if (track != null)
        {
            stmt.bindLong(21, track.intValue());
        }

        String quality = entity.getQuality();
        if (quality != null)
        {
            stmt.bindString(22, quality);
        }

        String relatedOnlineId = entity.getRelatedOnlineId();
        if (relatedOnlineId != null)
        {
            stmt.bindString(23, relatedOnlineId);
        }

        String fpInfo = entity.getFpInfo();
        if (fpInfo != null)
        {
            stmt.bindString(24, fpInfo);
        }

        stmt.bindLong(25, entity.isDelHide() ? 1L : 0L);

        stmt.bindLong(26, entity.getShowOnlineInfo());

        stmt.bindLong(27, entity.getSource());

        stmt.bindLong(28, entity.isIgnoredMatch() ? 1L : 0L);
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }

    /**
     * Because getKey returns null only for a null entity, this holds for any non-null AudioInfo,
     * including one whose audioId is still 0.
     */
    @Override
    protected boolean hasKey(AudioInfo entity)
    {
        return getKey(entity) != null;
    }

    /**
     * Reads the row into the given entity, as refresh needs.
     */
    @Override
    protected void readEntity(Cursor cursor, AudioInfo entity, int offset)
    {
        // The column mapping lives only in the two-argument readEntity; this builds a fresh object
        // there and passes it with the target to DBUtils.copyEntity, so callers keep working with
        // the same target instance.
        DBUtils.copyEntity(readEntity(cursor, offset), entity);
    }

    /**
     * offset is where audio_id sits in the cursor, so table column k is read at offset + k; with
     * offset 0, title comes from column 1 and ignoredMatch from column 27.
     */
    @Override
    public AudioInfo readEntity(Cursor cursor, int offset)
    {
        // Nullable columns are checked with isNull first so NULL becomes null; track, at offset +
        // 20, is the only numeric column read that way because it is the only nullable INTEGER,
        // and it becomes a null Integer. Arguments go in the constructor's parameter order, which
        // is the column order.
        AudioInfo entity = new AudioInfo(
            cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5),
            cursor.getInt(offset + 6),
            cursor.getInt(offset + 7),
            cursor.getInt(offset + 8),
            cursor.getInt(offset + 9),
            cursor.getInt(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.getShort(offset + 13) != 0,
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
            cursor.isNull(offset + 20) ? null : Integer.valueOf(cursor.getInt(offset + 20)),
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22),
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23),
            cursor.getShort(offset + 24) != 0,
            cursor.getInt(offset + 25),
            cursor.getInt(offset + 26),
            cursor.getShort(offset + 27) != 0
        );

        return entity;
    }

    /**
     * Column metadata greenDAO reflects into its DaoConfig: each entry gives ordinal, Java type,
     * field name, primary-key flag and column name, and query code can use an entry to build
     * conditions on that column.
     */
    public static class Properties
    {
        /**
         * Only this entry sets the primary-key flag, matching audio_id's PRIMARY KEY in
         * createTable.
         */
        public static final Property AudioId = new Property(0, Long.TYPE, "audioId", true, "audio_id");

        public static final Property Title = new Property(1, String.class, "title", false, "title");

        public static final Property Artist = new Property(2, String.class, "artist", false, "artist");

        public static final Property DisplayName = new Property(3, String.class, "displayName", false, "display_name");

        public static final Property Album = new Property(4, String.class, "album", false, "album");

        public static final Property ArtistId = new Property(5, Integer.TYPE, "artistId", false, "artist_id");

        public static final Property AlbumId = new Property(6, Integer.TYPE, "albumId", false, "album_id");

        public static final Property Size = new Property(7, Integer.TYPE, "size", false, "size");

        public static final Property Duration = new Property(8, Integer.TYPE, "duration", false, "duration");

        public static final Property DateAdded = new Property(9, Integer.TYPE, "dateAdded", false, "date_added");

        public static final Property DateModified = new Property(10, Integer.TYPE, "dateModified", false, "date_modified");

        public static final Property Data = new Property(11, String.class, "data", false, "data");

        public static final Property ImgUrl = new Property(12, String.class, "imgUrl", false, "img_url");

        public static final Property Hide = new Property(13, Boolean.TYPE, "hide", false, "hide");

        public static final Property FolderPath = new Property(14, String.class, "folderPath", false, "folderPath");

        public static final Property TitlePy = new Property(15, String.class, "titlePy", false, "title_py");

        public static final Property ArtistPy = new Property(16, String.class, "artistPy", false, "artist_py");

        public static final Property AlbumPy = new Property(17, String.class, "albumPy", false, "album_py");

        public static final Property FolderName = new Property(18, String.class, "folderName", false, "folder_name");

        public static final Property FolderNamePy = new Property(19, String.class, "folderNamePy", false, "folder_name_py");

        /**
         * Track is the only numeric entry typed as boxed Integer.class, so its value may be null,
         * in line with the nullable track column.
         */
        public static final Property Track = new Property(20, Integer.class, "track", false, "track");

        public static final Property Quality = new Property(21, String.class, "quality", false, "quality");

        public static final Property RelatedOnlineId = new Property(22, String.class, "relatedOnlineId", false, "related_online_id");

        public static final Property FpInfo = new Property(23, String.class, "fpInfo", false, "fpInfo");

        public static final Property DelHide = new Property(24, Boolean.TYPE, "delHide", false, "delHide");

        public static final Property ShowOnlineInfo = new Property(25, Integer.TYPE, "showOnlineInfo", false, "show_online_info");

        public static final Property Source = new Property(26, Integer.TYPE, "source", false, "source");

        public static final Property IgnoredMatch = new Property(27, Boolean.TYPE, "ignoredMatch", false, "ignoredMatch");
    }
}
