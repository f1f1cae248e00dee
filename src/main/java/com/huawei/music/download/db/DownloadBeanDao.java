/*
 * Maps download-record entities to rows of a SQLite table through greenDAO's AbstractDao, keyed by
 * a nullable Long id. createTable defines 43 columns and one composite index, the two bindValues
 * overloads copy entity getters into statement parameters, and readEntity reads the same columns
 * from a cursor back into the entity constructor. The three places share one positional mapping:
 * Property ordinal n is bind index n + 1 and cursor column offset + n. The forceInfo and
 * categoryList fields are turned into TEXT by converter fields held on the DAO and decoded again
 * on read. After an insert, the generated row id is written back into the entity.
 */
package com.huawei.music.download.db;

import com.huawei.music.framework.base.database.DBUtils;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.mediacenter.data.serverbean.Category;

import java.util.List;

import unnamed.CategoryListConverter;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "download_record2".
 */
public class DownloadBeanDao extends org.greenrobot.greendao.AbstractDao<DownloadBean, Long> {
	/**
	 * The table name is repeated as a literal inside the createTable, dropTable and index SQL
	 * rather than built from this constant, so renaming the table means editing every one of those
	 * strings.
	 */
	public static final String TABLENAME = "download_record2";

	/**
	 * Properties of entity DownloadBean.
	 */
	public static class Properties {
		/**
		 * Each Property takes its ordinal, Java type, entity field name, primary-key flag and
		 * column name. Only Id passes true for the primary-key flag. The ordinals run from 0 to 42
		 * without gaps and must equal the column's position in createTable.
		 */
		public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class,
				"id", true, "id");
		public final static org.greenrobot.greendao.Property OnlineId = new org.greenrobot.greendao.Property(1,
				String.class, "onlineId", false, "online_id");
		public final static org.greenrobot.greendao.Property SongName = new org.greenrobot.greendao.Property(2,
				String.class, "songName", false, "song_name");
		public final static org.greenrobot.greendao.Property Singer = new org.greenrobot.greendao.Property(3,
				String.class, "singer", false, "singer");
		public final static org.greenrobot.greendao.Property OnlineUrl = new org.greenrobot.greendao.Property(4,
				String.class, "onlineUrl", false, "online_url");
		public final static org.greenrobot.greendao.Property Quality = new org.greenrobot.greendao.Property(5,
				String.class, "quality", false, "quality");
		public final static org.greenrobot.greendao.Property AlbumPicUrl = new org.greenrobot.greendao.Property(6,
				String.class, "albumPicUrl", false, "album_pic_url");
		public final static org.greenrobot.greendao.Property SingerPicUrl = new org.greenrobot.greendao.Property(7,
				String.class, "singerPicUrl", false, "singer_pic_url");
		public final static org.greenrobot.greendao.Property Portal = new org.greenrobot.greendao.Property(8,
				String.class, "portal", false, "portal");
		public final static org.greenrobot.greendao.Property AudioId = new org.greenrobot.greendao.Property(9,
				String.class, "audioId", false, "audio_id");
		/**
		 * This is one of the primitive-typed properties (int or long), stored in NOT NULL INTEGER
		 * columns; the others are DownloadSize, TotalSize, Duration, CompletedTime and ErrorCode.
		 */
		public final static org.greenrobot.greendao.Property State = new org.greenrobot.greendao.Property(10,
				int.class, "state", false, "state");
		public final static org.greenrobot.greendao.Property DownloadSize = new org.greenrobot.greendao.Property(11,
				long.class, "downloadSize", false, "download_size");
		public final static org.greenrobot.greendao.Property TotalSize = new org.greenrobot.greendao.Property(12,
				long.class, "totalSize", false, "total_size");
		public final static org.greenrobot.greendao.Property Duration = new org.greenrobot.greendao.Property(13,
				long.class, "duration", false, "duration");
		public final static org.greenrobot.greendao.Property CompletedTime = new org.greenrobot.greendao.Property(14,
				long.class, "completedTime", false, "completed_time");
		public final static org.greenrobot.greendao.Property DownloadPath = new org.greenrobot.greendao.Property(15,
				String.class, "downloadPath", false, "download_path");
		public final static org.greenrobot.greendao.Property RelativePath = new org.greenrobot.greendao.Property(16,
				String.class, "relativePath", false, "relative_path");
		public final static org.greenrobot.greendao.Property ErrorCode = new org.greenrobot.greendao.Property(17,
				int.class, "errorCode", false, "error_code");
		public final static org.greenrobot.greendao.Property EncryptType = new org.greenrobot.greendao.Property(18,
				String.class, "encryptType", false, "encrypt_type");
		public final static org.greenrobot.greendao.Property UserId = new org.greenrobot.greendao.Property(19,
				String.class, "userId", false, "user_id");
		/**
		 * From here on, several column names keep camelCase while earlier ones use snake_case. The
		 * last argument must match the quoted column name in createTable exactly, so visitControl
		 * is not visit_control.
		 */
		public final static org.greenrobot.greendao.Property VisitControl = new org.greenrobot.greendao.Property(20,
				String.class, "visitControl", false, "visitControl");
		public final static org.greenrobot.greendao.Property AlbumID = new org.greenrobot.greendao.Property(21,
				String.class, "albumID", false, "albumID");
		public final static org.greenrobot.greendao.Property ArtistCode = new org.greenrobot.greendao.Property(22,
				String.class, "artistCode", false, "artistCode");
		public final static org.greenrobot.greendao.Property EncryptIv = new org.greenrobot.greendao.Property(23,
				String.class, "encryptIv", false, "encrypt_iv");
		public final static org.greenrobot.greendao.Property CopyrightType = new org.greenrobot.greendao.Property(24,
				String.class, "copyrightType", false, "copyrightType");
		public final static org.greenrobot.greendao.Property SecretKey = new org.greenrobot.greendao.Property(25,
				String.class, "secretKey", false, "secretKey");
		public final static org.greenrobot.greendao.Property ExInfo = new org.greenrobot.greendao.Property(26,
				String.class, "exInfo", false, "exInfo");
		public final static org.greenrobot.greendao.Property AlbumName = new org.greenrobot.greendao.Property(27,
				String.class, "albumName", false, "albumName");
		public final static org.greenrobot.greendao.Property ContentExInfo = new org.greenrobot.greendao.Property(28,
				String.class, "contentExInfo", false, "contentExInfo");
		public final static org.greenrobot.greendao.Property ContentType = new org.greenrobot.greendao.Property(29,
				String.class, "contentType", false, "contentType");
		public final static org.greenrobot.greendao.Property ColumnExInfo = new org.greenrobot.greendao.Property(30,
				String.class, "columnExInfo", false, "columnExInfo");
		/**
		 * Boolean properties are stored as INTEGER 1 or 0, or as NULL when the field is null, so
		 * three states survive a round trip.
		 */
		public final static org.greenrobot.greendao.Property IsHide = new org.greenrobot.greendao.Property(31,
				Boolean.class, "isHide", false, "isHide");
		public final static org.greenrobot.greendao.Property PinYin = new org.greenrobot.greendao.Property(32,
				String.class, "pinYin", false, "pinYin");
		public final static org.greenrobot.greendao.Property Explicit = new org.greenrobot.greendao.Property(33,
				String.class, "explicit", false, "explicit");
		public final static org.greenrobot.greendao.Property IsLocal = new org.greenrobot.greendao.Property(34,
				Boolean.class, "isLocal", false, "isLocal");
		public final static org.greenrobot.greendao.Property FileID = new org.greenrobot.greendao.Property(35,
				String.class, "fileID", false, "fileID");
		public final static org.greenrobot.greendao.Property CopyrightState = new org.greenrobot.greendao.Property(36,
				String.class, "copyrightState", false, "copyright_state");
		/**
		 * Declared as String because the column holds the JSON text; the entity field itself is a
		 * DownloadExtraInfo that forceInfoConverter encodes and decodes.
		 */
		public final static org.greenrobot.greendao.Property ForceInfo = new org.greenrobot.greendao.Property(37,
				String.class, "forceInfo", false, "force_info");
		public final static org.greenrobot.greendao.Property DelHide = new org.greenrobot.greendao.Property(38,
				Boolean.class, "delHide", false, "delHide");
		public final static org.greenrobot.greendao.Property SongStatus = new org.greenrobot.greendao.Property(39,
				Boolean.class, "songStatus", false, "songStatus");
		public final static org.greenrobot.greendao.Property Country = new org.greenrobot.greendao.Property(40,
				String.class, "country", false, "country");
		/**
		 * Declared as String because the column holds the converter's single TEXT value, while the
		 * entity holds a List of Category.
		 */
		public final static org.greenrobot.greendao.Property CategoryList = new org.greenrobot.greendao.Property(41,
				String.class, "categoryList", false, "categoryList");
		/**
		 * This is the last ordinal, 42, which gives 43 columns and makes 43 the highest bind index
		 * in bindValues.
		 */
		public final static org.greenrobot.greendao.Property ExtendInfo = new org.greenrobot.greendao.Property(42,
				String.class, "extendInfo", false, "extendInfo");
	}

	/**
	 * Both converters are held per DAO instance and shared by both bindValues overloads and
	 * readEntity.
	 */
	private final DownloadExtraInfo.JsonConverter forceInfoConverter = new DownloadExtraInfo.JsonConverter();
	/**
	 * Used only for column 41 (bind index 42), on both the write path and the read path.
	 */
	private final CategoryListConverter categoryListConverter = new CategoryListConverter();

	/**
	 * The session is passed straight to the base class along with the table config.
	 */
	public DownloadBeanDao(DaoConfig config, DownloadDaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * Creates the underlying database table.
	 */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists false the prefix is empty, so running this against a database that
		// already has the table makes execSQL fail; the same prefix also guards the index creation
		// below.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Column order here must match the Property ordinals and the offsets read in
		// readEntity. Columns backed by Java primitives are NOT NULL, so reading them never
		// needs an isNull check.
		db.execSQL("CREATE TABLE " + constraint + "\"download_record2\" (" +
				"\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"online_id\" TEXT," + // 1: onlineId
				"\"song_name\" TEXT," + // 2: songName
				"\"singer\" TEXT," + // 3: singer
				"\"online_url\" TEXT," + // 4: onlineUrl
				"\"quality\" TEXT," + // 5: quality
				"\"album_pic_url\" TEXT," + // 6: albumPicUrl
				"\"singer_pic_url\" TEXT," + // 7: singerPicUrl
				"\"portal\" TEXT," + // 8: portal
				"\"audio_id\" TEXT," + // 9: audioId
				"\"state\" INTEGER NOT NULL ," + // 10: state
				"\"download_size\" INTEGER NOT NULL ," + // 11: downloadSize
				"\"total_size\" INTEGER NOT NULL ," + // 12: totalSize
				"\"duration\" INTEGER NOT NULL ," + // 13: duration
				"\"completed_time\" INTEGER NOT NULL ," + // 14: completedTime
				"\"download_path\" TEXT," + // 15: downloadPath
				"\"relative_path\" TEXT," + // 16: relativePath
				"\"error_code\" INTEGER NOT NULL ," + // 17: errorCode
				"\"encrypt_type\" TEXT," + // 18: encryptType
				"\"user_id\" TEXT," + // 19: userId
				"\"visitControl\" TEXT," + // 20: visitControl
				"\"albumID\" TEXT," + // 21: albumID
				"\"artistCode\" TEXT," + // 22: artistCode
				"\"encrypt_iv\" TEXT," + // 23: encryptIv
				"\"copyrightType\" TEXT," + // 24: copyrightType
				"\"secretKey\" TEXT," + // 25: secretKey
				"\"exInfo\" TEXT," + // 26: exInfo
				"\"albumName\" TEXT," + // 27: albumName
				"\"contentExInfo\" TEXT," + // 28: contentExInfo
				"\"contentType\" TEXT," + // 29: contentType
				"\"columnExInfo\" TEXT," + // 30: columnExInfo
				"\"isHide\" INTEGER," + // 31: isHide
				"\"pinYin\" TEXT," + // 32: pinYin
				"\"explicit\" TEXT," + // 33: explicit
				"\"isLocal\" INTEGER," + // 34: isLocal
				"\"fileID\" TEXT," + // 35: fileID
				"\"copyright_state\" TEXT," + // 36: copyrightState
				"\"force_info\" TEXT," + // 37: forceInfo
				"\"delHide\" INTEGER," + // 38: delHide
				"\"songStatus\" INTEGER," + // 39: songStatus
				"\"country\" TEXT," + // 40: country
				"\"categoryList\" TEXT," + // 41: categoryList
				"\"extendInfo\" TEXT);"); // 42: extendInfo
		// CREATE INDEX
		db.execSQL("CREATE INDEX " + constraint
				+ "IDX_download_record2_user_id_isLocal_state_contentType_portal_country ON \"download_record2\""
				+ " (\"user_id\" ASC,\"isLocal\" ASC,\"state\" ASC,\"contentType\" ASC,\"portal\" ASC,\"country\" ASC);");
	}

	/**
	 * Drops the underlying database table.
	 */
	public static void dropTable(Database db, boolean ifExists) {
		// Without ifExists, dropping a missing table makes execSQL fail. Only the table is named
		// here; SQLite removes its indexes along with it.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"download_record2\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, DownloadBean entity) {
		// The statement may be reused for many entities, and null fields below are skipped instead
		// of bound. Clearing first leaves those skipped parameters as NULL; without it, a value
		// left over from the previous entity would be written in their place.
		stmt.clearBindings();

		// A null id leaves parameter 1 as NULL, so on insert the INTEGER PRIMARY KEY AUTOINCREMENT
		// column is given a new row id, which updateKeyAfterInsert then copies into the entity.
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String onlineId = entity.getOnlineId();
		if (onlineId != null) {
			stmt.bindString(2, onlineId);
		}

		String songName = entity.getSongName();
		if (songName != null) {
			stmt.bindString(3, songName);
		}

		String singer = entity.getSinger();
		if (singer != null) {
			stmt.bindString(4, singer);
		}

		String onlineUrl = entity.getOnlineUrl();
		if (onlineUrl != null) {
			stmt.bindString(5, onlineUrl);
		}

		String quality = entity.getQuality();
		if (quality != null) {
			stmt.bindString(6, quality);
		}

		String albumPicUrl = entity.getAlbumPicUrl();
		if (albumPicUrl != null) {
			stmt.bindString(7, albumPicUrl);
		}

		String singerPicUrl = entity.getSingerPicUrl();
		if (singerPicUrl != null) {
			stmt.bindString(8, singerPicUrl);
		}

		String portal = entity.getPortal();
		if (portal != null) {
			stmt.bindString(9, portal);
		}

		String audioId = entity.getAudioId();
		if (audioId != null) {
			stmt.bindString(10, audioId);
		}
		// Primitive fields are bound without a null check because they can never be null; the int
		// values state and errorCode are widened to long for bindLong.
		stmt.bindLong(11, entity.getState());
		stmt.bindLong(12, entity.getDownloadSize());
		stmt.bindLong(13, entity.getTotalSize());
		stmt.bindLong(14, entity.getDuration());
		stmt.bindLong(15, entity.getCompletedTime());

		String downloadPath = entity.getDownloadPath();
		if (downloadPath != null) {
			stmt.bindString(16, downloadPath);
		}

		String relativePath = entity.getRelativePath();
		if (relativePath != null) {
			stmt.bindString(17, relativePath);
		}
		// The error code sits at bind index 18, between the path strings and encryptType, matching
		// ordinal 17.
		stmt.bindLong(18, entity.getErrorCode());

		String encryptType = entity.getEncryptType();
		if (encryptType != null) {
			stmt.bindString(19, encryptType);
		}

		String userId = entity.getUserId();
		if (userId != null) {
			stmt.bindString(20, userId);
		}

		String visitControl = entity.getVisitControl();
		if (visitControl != null) {
			stmt.bindString(21, visitControl);
		}

		String albumID = entity.getAlbumID();
		if (albumID != null) {
			stmt.bindString(22, albumID);
		}

		String artistCode = entity.getArtistCode();
		if (artistCode != null) {
			stmt.bindString(23, artistCode);
		}

		String encryptIv = entity.getEncryptIv();
		if (encryptIv != null) {
			stmt.bindString(24, encryptIv);
		}

		String copyrightType = entity.getCopyrightType();
		if (copyrightType != null) {
			stmt.bindString(25, copyrightType);
		}

		String secretKey = entity.getSecretKey();
		if (secretKey != null) {
			stmt.bindString(26, secretKey);
		}

		String exInfo = entity.getExInfo();
		if (exInfo != null) {
			stmt.bindString(27, exInfo);
		}

		String albumName = entity.getAlbumName();
		if (albumName != null) {
			stmt.bindString(28, albumName);
		}

		String contentExInfo = entity.getContentExInfo();
		if (contentExInfo != null) {
			stmt.bindString(29, contentExInfo);
		}

		String contentType = entity.getContentType();
		if (contentType != null) {
			stmt.bindString(30, contentType);
		}

		String columnExInfo = entity.getColumnExInfo();
		if (columnExInfo != null) {
			stmt.bindString(31, columnExInfo);
		}

		Boolean isHide = entity.getIsHide();
		if (isHide != null) {
			// true is stored as 1 and false as 0. readEntity turns any nonzero value back into
			// true, so a stored 2 would also read as true.
			stmt.bindLong(32, isHide ? 1L : 0L);
		}

		String pinYin = entity.getPinYin();
		if (pinYin != null) {
			stmt.bindString(33, pinYin);
		}

		String explicit = entity.getExplicit();
		if (explicit != null) {
			stmt.bindString(34, explicit);
		}

		Boolean isLocal = entity.getIsLocal();
		if (isLocal != null) {
			stmt.bindLong(35, isLocal ? 1L : 0L);
		}

		String fileID = entity.getFileID();
		if (fileID != null) {
			stmt.bindString(36, fileID);
		}

		String copyrightState = entity.getCopyrightState();
		if (copyrightState != null) {
			stmt.bindString(37, copyrightState);
		}

		DownloadExtraInfo forceInfo = entity.getForceInfo();
		if (forceInfo != null) {
			// The field is bound as the JSON string from forceInfoConverter.toJson; readEntity
			// must undo this with fromJson at offset + 37.
			stmt.bindString(38, forceInfoConverter.toJson(forceInfo));
		}

		Boolean delHide = entity.getDelHide();
		if (delHide != null) {
			stmt.bindLong(39, delHide ? 1L : 0L);
		}

		Boolean songStatus = entity.getSongStatus();
		if (songStatus != null) {
			stmt.bindLong(40, songStatus ? 1L : 0L);
		}

		String country = entity.getCountry();
		if (country != null) {
			stmt.bindString(41, country);
		}

		// The category list is stored as a single TEXT value produced by categoryListConverter.
		// readEntity must decode it with the matching convertToEntityProperty.
		List<Category> categoryList = entity.getCategoryList();
		if (categoryList != null) {
			stmt.bindString(42, categoryListConverter.convertToDatabaseValue(categoryList));
		}

		String extendInfo = entity.getExtendInfo();
		if (extendInfo != null) {
			// Bind index 43 corresponds to ordinal 42, the extendInfo column; any new column must
			// be added after it in the Properties class, createTable, both bindValues overloads
			// and readEntity.
			stmt.bindString(43, extendInfo);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, DownloadBean entity) {
		// This overload uses the same index-to-field mapping for Android's SQLiteStatement. It has
		// to stay in step with the DatabaseStatement overload line for line, or the two statement
		// paths will write different columns.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String onlineId = entity.getOnlineId();
		if (onlineId != null) {
			stmt.bindString(2, onlineId);
		}

		String songName = entity.getSongName();
		if (songName != null) {
			stmt.bindString(3, songName);
		}

		String singer = entity.getSinger();
		if (singer != null) {
			stmt.bindString(4, singer);
		}

		String onlineUrl = entity.getOnlineUrl();
		if (onlineUrl != null) {
			stmt.bindString(5, onlineUrl);
		}

		String quality = entity.getQuality();
		if (quality != null) {
			stmt.bindString(6, quality);
		}

		String albumPicUrl = entity.getAlbumPicUrl();
		if (albumPicUrl != null) {
			stmt.bindString(7, albumPicUrl);
		}

		String singerPicUrl = entity.getSingerPicUrl();
		if (singerPicUrl != null) {
			stmt.bindString(8, singerPicUrl);
		}

		String portal = entity.getPortal();
		if (portal != null) {
			stmt.bindString(9, portal);
		}

		String audioId = entity.getAudioId();
		if (audioId != null) {
			stmt.bindString(10, audioId);
		}
		stmt.bindLong(11, entity.getState());
		stmt.bindLong(12, entity.getDownloadSize());
		stmt.bindLong(13, entity.getTotalSize());
		stmt.bindLong(14, entity.getDuration());
		stmt.bindLong(15, entity.getCompletedTime());

		String downloadPath = entity.getDownloadPath();
		if (downloadPath != null) {
			stmt.bindString(16, downloadPath);
		}

		String relativePath = entity.getRelativePath();
		if (relativePath != null) {
			stmt.bindString(17, relativePath);
		}
		stmt.bindLong(18, entity.getErrorCode());

		String encryptType = entity.getEncryptType();
		if (encryptType != null) {
			stmt.bindString(19, encryptType);
		}

		String userId = entity.getUserId();
		if (userId != null) {
			stmt.bindString(20, userId);
		}

		String visitControl = entity.getVisitControl();
		if (visitControl != null) {
			stmt.bindString(21, visitControl);
		}

		String albumID = entity.getAlbumID();
		if (albumID != null) {
			stmt.bindString(22, albumID);
		}

		String artistCode = entity.getArtistCode();
		if (artistCode != null) {
			stmt.bindString(23, artistCode);
		}

		String encryptIv = entity.getEncryptIv();
		if (encryptIv != null) {
			stmt.bindString(24, encryptIv);
		}

		String copyrightType = entity.getCopyrightType();
		if (copyrightType != null) {
			stmt.bindString(25, copyrightType);
		}

		String secretKey = entity.getSecretKey();
		if (secretKey != null) {
			stmt.bindString(26, secretKey);
		}

		String exInfo = entity.getExInfo();
		if (exInfo != null) {
			stmt.bindString(27, exInfo);
		}

		String albumName = entity.getAlbumName();
		if (albumName != null) {
			stmt.bindString(28, albumName);
		}

		String contentExInfo = entity.getContentExInfo();
		if (contentExInfo != null) {
			stmt.bindString(29, contentExInfo);
		}

		String contentType = entity.getContentType();
		if (contentType != null) {
			stmt.bindString(30, contentType);
		}

		String columnExInfo = entity.getColumnExInfo();
		if (columnExInfo != null) {
			stmt.bindString(31, columnExInfo);
		}

		Boolean isHide = entity.getIsHide();
		if (isHide != null) {
			stmt.bindLong(32, isHide ? 1L : 0L);
		}

		String pinYin = entity.getPinYin();
		if (pinYin != null) {
			stmt.bindString(33, pinYin);
		}

		String explicit = entity.getExplicit();
		if (explicit != null) {
			stmt.bindString(34, explicit);
		}

		Boolean isLocal = entity.getIsLocal();
		if (isLocal != null) {
			stmt.bindLong(35, isLocal ? 1L : 0L);
		}

		String fileID = entity.getFileID();
		if (fileID != null) {
			stmt.bindString(36, fileID);
		}

		String copyrightState = entity.getCopyrightState();
		if (copyrightState != null) {
			stmt.bindString(37, copyrightState);
		}

		DownloadExtraInfo forceInfo = entity.getForceInfo();
		if (forceInfo != null) {
			stmt.bindString(38, forceInfoConverter.toJson(forceInfo));
		}

		Boolean delHide = entity.getDelHide();
		if (delHide != null) {
			stmt.bindLong(39, delHide ? 1L : 0L);
		}

		Boolean songStatus = entity.getSongStatus();
		if (songStatus != null) {
			stmt.bindLong(40, songStatus ? 1L : 0L);
		}

		String country = entity.getCountry();
		if (country != null) {
			stmt.bindString(41, country);
		}

		List<Category> categoryList = entity.getCategoryList();
		if (categoryList != null) {
			stmt.bindString(42, categoryListConverter.convertToDatabaseValue(categoryList));
		}

		String extendInfo = entity.getExtendInfo();
		if (extendInfo != null) {
			stmt.bindString(43, extendInfo);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is column offset + 0, read as null when SQL NULL so that the Long key stays
		// unset rather than becoming 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public Long getKey(DownloadBean entity) {
		// A null entity yields a null key rather than an exception.
		if (entity != null) {
			return entity.getId();
		}
		return null;
	}

	@Override
	public DownloadBean readEntity(Cursor cursor, int offset) {
		// Every column is read at offset + ordinal; for example, with offset 0 the state value
		// comes from column 10 and forceInfo from column 37. Nullable columns check isNull first
		// so that SQL NULL becomes a Java null, while NOT NULL primitive columns are read
		// directly. Boolean columns are read with getShort and compared against 0. The constructor
		// arguments follow ordinal order, so any change to the DownloadBean constructor must keep
		// the same positions.
		DownloadBean entity = new DownloadBean(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // onlineId
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // songName
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // singer
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // onlineUrl
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // quality
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // albumPicUrl
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // singerPicUrl
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // portal
				cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // audioId
				cursor.getInt(offset + 10), // state
				cursor.getLong(offset + 11), // downloadSize
				cursor.getLong(offset + 12), // totalSize
				cursor.getLong(offset + 13), // duration
				cursor.getLong(offset + 14), // completedTime
				cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // downloadPath
				cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // relativePath
				cursor.getInt(offset + 17), // errorCode
				cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // encryptType
				cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // userId
				cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // visitControl
				cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // albumID
				cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // artistCode
				cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // encryptIv
				cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // copyrightType
				cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // secretKey
				cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // exInfo
				cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // albumName
				cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // contentExInfo
				cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // contentType
				cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // columnExInfo
				cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // isHide
				cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // pinYin
				cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // explicit
				cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // isLocal
				cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // fileID
				cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // copyrightState
				cursor.isNull(offset + 37) ? null
						: forceInfoConverter.fromJson(cursor.getString(offset + 37)), // forceInfo
				cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0, // delHide
				cursor.isNull(offset + 39) ? null : cursor.getShort(offset + 39) != 0, // songStatus
				cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // country
				cursor.isNull(offset + 41) ? null
						: categoryListConverter.convertToEntityProperty(cursor.getString(offset + 41)), // categoryList
				cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42) // extendInfo
		);
		// A new entity is built on every call; filling an existing instance is the job of the
		// three-argument readEntity.
		return entity;
	}

	@Override
	protected final Long updateKeyAfterInsert(DownloadBean entity, long rowId) {
		// The row id returned by the insert becomes both the entity's id and the returned key, so
		// later update and delete calls can find the row.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true allows update calls on this DAO to rewrite existing rows by key.
		return true;
	}

    @Override
    protected boolean hasKey(DownloadBean entity) {
        // An entity whose id is null is treated as having no key; one with a non-null id is
        // treated as stored. This relies on getKey returning null for null entities.
        return getKey(entity) != null;
    }

    /**
     * Reads the row into the given entity, as refresh needs.
     */
    @Override
    protected void readEntity(Cursor cursor, DownloadBean entity, int offset) {
        // The row is first built into a new entity by the two-argument readEntity and then handed,
        // together with the target, to DBUtils.copyEntity. Because of this, the column mapping
        // lives in only one method and this overload needs no change when columns are added.
        DBUtils.copyEntity(readEntity(cursor, offset), entity);
    }
}
