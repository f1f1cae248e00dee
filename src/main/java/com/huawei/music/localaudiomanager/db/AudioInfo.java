/*
 * Holds one local audio record as stored in audio_info and serves as the entity AudioDao reads and
 * writes. It is built empty, from all 28 stored values in column order (the path
 * AudioDao.readEntity takes), or from a cursor of media columns. The cursor path also fills the
 * folder fields or clears the pinyin fields through refreshDerivedFields. equals rests on the ids,
 * title, size, duration and file path, and toSongBean copies the record into a SongBean.
 * ignoredMatchFlag has no column, so only the other fields persist.
 */
package com.huawei.music.localaudiomanager.db;

import android.database.Cursor;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.PathUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.base.database.DBOperationObserver;
import com.huawei.music.framework.base.database.DatabaseHolder;
import com.huawei.music.framework.base.database.SafeDao;
import com.huawei.music.localaudiomanager.utils.ArtistNameUtils;
import com.huawei.music.localaudiomanager.utils.BitrateCalculator;

/**
 * Defaults below apply to objects built with the empty constructor and, on the cursor path, to
 * every field that constructor does not read, such as imgUrl, quality, source and showOnlineInfo.
 */
public class AudioInfo extends DBOperationObserver implements SyncableAudio
{
    private long audioId;

    private String title;

    private String artist;

    private String displayName;

    private String album;

    private int artistId;

    private int albumId;

    private int size;

    private int duration;

    private int dateAdded;

    private int dateModified;

    private String data;

    private String imgUrl;

    private boolean hide = false;

    private String folderPath;

    private String titlePy;

    private String artistPy;

    private String albumPy;

    private String folderName;

    private String folderNamePy;

    /**
     * track starts at 0 rather than null; only the full constructor can store null, when the track
     * column is NULL, since setTrack ignores null.
     */
    private Integer track = Integer.valueOf(0);

    private String quality;

    private String relatedOnlineId;

    private String fpInfo;

    private boolean delHide = false;

    private int showOnlineInfo = 1;

    private int source = 0;

    private boolean ignoredMatch = false;

    /**
     * Not among audio_info's columns, so an object loaded through AudioDao always has it true
     * until setIgnoredMatchFlag runs.
     */
    private boolean ignoredMatchFlag = true;

    public AudioInfo()
    {
    }

    /**
     * Parameter order mirrors audio_info's column order so AudioDao.readEntity can pass cursor
     * values positionally; track may arrive null here.
     */
    public AudioInfo(long audioId, String title, String artist, String displayName, String album, int artistId, int albumId, int size, int duration, int dateAdded, int dateModified, String data, String imgUrl, boolean hide, String folderPath, String titlePy, String artistPy, String albumPy, String folderName, String folderNamePy, Integer track, String quality, String relatedOnlineId, String fpInfo, boolean delHide, int showOnlineInfo, int source, boolean ignoredMatch)
    {
        this.audioId = audioId;
        this.title = title;
        this.artist = artist;
        this.displayName = displayName;
        this.album = album;
        this.artistId = artistId;
        this.albumId = albumId;
        this.size = size;
        this.duration = duration;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
        this.data = data;
        this.imgUrl = imgUrl;
        this.hide = hide;
        this.folderPath = folderPath;
        this.titlePy = titlePy;
        this.artistPy = artistPy;
        this.albumPy = albumPy;
        this.folderName = folderName;
        this.folderNamePy = folderNamePy;
        this.track = track;
        this.quality = quality;
        this.relatedOnlineId = relatedOnlineId;
        this.fpInfo = fpInfo;
        this.delHide = delHide;
        this.showOnlineInfo = showOnlineInfo;
        this.source = source;
        this.ignoredMatch = ignoredMatch;
    }

    /**
     * Columns are found by name with getColumnIndexOrThrow, so a cursor lacking any of them throws
     * IllegalArgumentException instead of yielding a half-filled object. isScanner decides whether
     * folder fields come from the file path, isOffLinePush whether pinyin fields are cleared.
     */
    public AudioInfo(Cursor cursor, boolean isOffLinePush, boolean isScanner)
    {
        audioId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
        displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
        album = cursor.getString(cursor.getColumnIndexOrThrow("album"));
        artistId = cursor.getInt(cursor.getColumnIndexOrThrow("artist_id"));
        albumId = cursor.getInt(cursor.getColumnIndexOrThrow("album_id"));
        size = cursor.getInt(cursor.getColumnIndexOrThrow("_size"));
        duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
        dateAdded = cursor.getInt(cursor.getColumnIndexOrThrow("date_added"));
        dateModified = cursor.getInt(cursor.getColumnIndexOrThrow("date_modified"));
        data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        // A title that StringUtils.isEmptyChars rejects is logged and replaced by displayName; an
        // empty title with display name a.mp3 becomes a.mp3.
        if (StringUtils.isEmptyChars(title))
        {
            AppLogger.warn("Audio", "Audio: getfile from mediastore,and the title is empty = " + displayName);
            title = displayName;
        }

        // Runs after data is read, since the scanner path derives folderPath and folderName from
        // it.
        initDefaultValue(isOffLinePush, isScanner);

        // getInt is autoboxed into the Integer field, so track is never null on this path.
        track = cursor.getInt(cursor.getColumnIndexOrThrow("track"));
    }

    /**
     * First half of equals: audioId, artistId and albumId must all match.
     */
    private boolean isSameKey(AudioInfo oldAudio)
    {
        return audioId == oldAudio.audioId && artistId == oldAudio.artistId && albumId == oldAudio.albumId;
    }

    private void initDefaultValue(boolean isOffLinePush, boolean isScanner)
    {
        refreshDerivedFields(isOffLinePush, isScanner);
    }

    /**
     * Second half of equals: size and duration must match exactly, title through
     * ObjectUtils.equalsSafe.
     */
    private boolean isSameContent(AudioInfo oldAudio)
    {
        return size == oldAudio.size && ObjectUtils.equalsSafe(title, oldAudio.title) && duration == oldAudio.duration;
    }

    /**
     * Fills the folder fields from the file path when scanning and clears the pinyin fields for an offline push.
     */
    public void refreshDerivedFields(boolean isOffLinePush, boolean isScanner)
    {
        // Only the scanner path touches folderPath and folderName, overwriting them from data; an
        // offline push alone leaves them unchanged.
        if (isScanner)
        {
            folderPath = PathUtils.getParentPath(data);
            folderName = PathUtils.getParentDirName(data);
        }
        if (isOffLinePush)
        {
            // Set to null, the mark completeMissedColumns looks for, so the pinyin is worked out
            // again from the new names.
            titlePy = null;
            artistPy = null;
            albumPy = null;
            folderNamePy = null;
        }
    }

    public int getShowOnlineInfo()
    {
        return showOnlineInfo;
    }

    public int getSource()
    {
        return source;
    }

    public boolean isIgnoredMatch()
    {
        return ignoredMatch;
    }

    /**
     * Both the id and the content id are audioId in decimal, so audioId 42 gives "42" for each;
     * all three image sizes share imgUrl, and quality is copied from the downloaded quality so the
     * two agree.
     */
    public SongBean toSongBean()
    {
        SongBean song = new SongBean();
        song.setId(String.valueOf(audioId));
        song.setContentID(String.valueOf(audioId));
        // Parsed from a fixed string with fallback 0, so every local record gets the same content
        // type.
        song.setContentType(NumberUtils.parseInt("104", 0));
        song.setTitle(title);
        song.setSubTitle(ArtistNameUtils.buildDisplayName(artist, album));
        song.setSmallImageURL(imgUrl);
        song.setMidImageURL(imgUrl);
        song.setBigImageURL(imgUrl);
        song.setFilesUrl(data);
        song.setDownloadedQuality(quality);
        song.setQuality(song.getDownloadedQuality());
        song.setCreateTime(dateAdded);
        song.setDateAdd(String.valueOf(dateAdded));
        song.setAlbum(album);
        song.setAlbumID(String.valueOf(albumId));
        song.setSinger(artist);
        song.setArtistCode(String.valueOf(artistId));
        song.setPingyinName(titlePy);
        song.setSubTitleLeftIcon("local_music");
        song.setDuration(duration);
        song.setFileSize(String.valueOf(size));
        // isOnLine is always 0 here, and relatedOnlineId and showOnlineInfo are not copied into
        // the bean.
        song.setIsOnLine(0);
        song.setHide(hide);
        song.setTrack(track);
        song.setFpInfo(fpInfo);

        // Bitrate is computed from size and duration through the BitrateCalculator singleton, not
        // stored in the table.
        BitrateCalculator bitCalculator = BitrateCalculator.getInstance();
        song.setBitrate(bitCalculator.calculateBitrate(size, duration));

        song.setIgnoredMatch(ignoredMatch);
        return song;
    }

    /**
     * Both database callbacks only delegate to DBOperationObserver, so open and upgrade behave as
     * the base class defines.
     */
    @Override
    protected void onOpen(DatabaseHolder db)
    {
        super.onOpen(db);
    }

    @Override
    protected void onUpgrade(DatabaseHolder db, int oldVersion, int newVersion)
    {
        super.onUpgrade(db, oldVersion, newVersion);
    }

    public String getAlbum()
    {
        return album;
    }

    /**
     * A null argument is ignored and the current value kept, so this setter cannot clear the
     * track.
     */
    @Override
    public void setTrack(Integer track)
    {
        if (track != null)
        {
            this.track = track;
        }
    }

    public void setShowOnlineInfo(int showOnlineInfo)
    {
        this.showOnlineInfo = showOnlineInfo;
    }

    public void setIgnoredMatchFlag(boolean ignoredMatchFlag)
    {
        this.ignoredMatchFlag = ignoredMatchFlag;
    }

    /**
     * AudioDao.updateKeyAfterInsert calls this to store the row id after an insert.
     */
    public void setAudioId(long audioId)
    {
        this.audioId = audioId;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    /**
     * Sets the flag isHide returns and AudioDao writes to the hide column.
     */
    @Override
    public void setHidden(boolean hidden)
    {
        this.hide = hidden;
    }

    /**
     * Returns the stored hide flag.
     */
    @Override
    public boolean isHide()
    {
        return hide;
    }

    public void setFolderPath(String path)
    {
        this.folderPath = path;
    }

    public void setTitlePy(String titlePy)
    {
        this.titlePy = titlePy;
    }

    public void setArtistPy(String artistPy)
    {
        this.artistPy = artistPy;
    }

    public void setAlbumPy(String albumPy)
    {
        this.albumPy = albumPy;
    }

    public void setFolderName(String folderName)
    {
        this.folderName = folderName;
    }

    public void setFolderNamePy(String folderNamePy)
    {
        this.folderNamePy = folderNamePy;
    }

    public void setRelatedOnlineId(String relatedOnlineId)
    {
        this.relatedOnlineId = relatedOnlineId;
    }

    public void setDelHide(boolean delHide)
    {
        this.delHide = delHide;
    }

    @Override
    public long getId()
    {
        return audioId;
    }

    /**
     * Returns the title.
     */
    @Override
    public String getTitle()
    {
        return title;
    }

    public String getArtist()
    {
        return artist;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public int getArtistId()
    {
        return artistId;
    }

    public int getAlbumId()
    {
        return albumId;
    }

    public int getSize()
    {
        return size;
    }

    public int getDuration()
    {
        return duration;
    }

    public int getDateAdded()
    {
        return dateAdded;
    }

    public int getDateModified()
    {
        return dateModified;
    }

    /**
     * Returns the file path of the audio.
     */
    @Override
    public String getData()
    {
        return data;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public String getFolderPath()
    {
        return folderPath;
    }

    public String getTitlePy()
    {
        return titlePy;
    }

    public String getArtistPy()
    {
        return artistPy;
    }

    public String getAlbumPy()
    {
        return albumPy;
    }

    public String getFolderName()
    {
        return folderName;
    }

    public String getFolderNamePy()
    {
        return folderNamePy;
    }

    /**
     * Returns the track number, or 0 when none is set.
     */
    @Override
    public Integer getTrack()
    {
        return track == null ? NumberUtils.parseIntegerBoxed("0", 0) : track;
    }

    public String getQuality()
    {
        return quality;
    }

    public String getFpInfo()
    {
        return fpInfo;
    }

    public String getRelatedOnlineId()
    {
        return relatedOnlineId;
    }

    public boolean isDelHide()
    {
        return delHide;
    }

    /**
     * Fields outside equals, such as hide, imgUrl and the pinyin fields, do not affect the result,
     * so a record that only changed visibility still equals its earlier copy. The file path is
     * compared with StringUtils.bothEmptyOrEqual rather than equals.
     */
    @Override
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }
        if (object == null || getClass() != object.getClass())
        {
            return false;
        }
        AudioInfo oldAudio = (AudioInfo) object;
        return isSameKey(oldAudio) && isSameContent(oldAudio) && StringUtils.bothEmptyOrEqual(data, oldAudio.data);
    }

    /**
     * Each field hashed here is also compared in equals; duration and data are compared but left
     * out of the hash, which is allowed and only adds collisions.
     */
    @Override
    public int hashCode()
    {
        return ObjectUtils.hashCodeOf(audioId, title, artistId, albumId, size);
    }

    /**
     * Leaves out title, artist, album and the pinyin and folder fields.
     */
    @Override
    public String toString()
    {
        return "Audio{audioId=" + audioId + ", artistId=" + artistId + ", albumId=" + albumId + ", size=" + size + ", duration=" + duration + ", dateAdded=" + dateAdded + ", dateModified=" + dateModified + ", data='" + data + ", showOnlineInfo='" + showOnlineInfo + ", source='" + source + ", ignoredMatch='" + ignoredMatch + '\'' + '}';
    }

    /**
     * Builds a SafeDao around the AudioDao the given session returns.
     */
    public static class AudioInfoDaoFactory extends SafeDao<AudioInfo, Long, AudioDao>
    {
        public AudioInfoDaoFactory(AudioDaoSession daoSession)
        {
            super(daoSession.getAudioDao());
        }
    }
}
