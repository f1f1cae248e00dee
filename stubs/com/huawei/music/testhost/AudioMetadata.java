// Part of the stand-in for Android's media provider (the "media" authority), which Robolectric lacks:
// reads what the platform's media scanner would from an audio file.
package com.huawei.music.testhost;

import android.provider.MediaStore;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.util.Locale;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * Title, artist, album, track and duration of an audio file: from its ID3 tags for mp3 (mp3agic),
 * from its header for the formats the JVM reads (wav, aiff, au). Missing tags fall back as the
 * platform scanner does: the file name for the title, "<unknown>" for the artist, the folder name
 * for the album.
 */
public final class AudioMetadata {
    public final String title;

    public final String artist;

    public final String album;

    public final int track;

    public final long durationMs;

    private AudioMetadata(String title, String artist, String album, int track, long durationMs) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.track = track;
        this.durationMs = durationMs;
    }

    /** Lower-case extension of the file name, "" when it has none. */
    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static AudioMetadata read(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String title = dot > 0 ? name.substring(0, dot) : name;
        String artist = MediaStore.UNKNOWN_STRING;
        File parent = file.getParentFile();
        String album = parent == null ? MediaStore.UNKNOWN_STRING : parent.getName();
        int track = 0;
        long durationMs = 0L;
        String extension = extension(name);
        if ("mp3".equals(extension)) {
            try {
                Mp3File mp3 = new Mp3File(file);
                durationMs = mp3.getLengthInMilliseconds();
                ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.hasId3v1Tag() ? mp3.getId3v1Tag() : null;
                if (tag != null) {
                    title = orDefault(tag.getTitle(), title);
                    artist = orDefault(tag.getArtist(), artist);
                    album = orDefault(tag.getAlbum(), album);
                    track = parseTrack(tag.getTrack());
                }
            } catch (Exception e) {
                // not a readable mp3: keep what the file name gives
            }
        } else {
            try {
                AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
                float frameRate = format.getFormat().getFrameRate();
                if (format.getFrameLength() > 0 && frameRate > 0) {
                    durationMs = (long) (format.getFrameLength() * 1000.0 / frameRate);
                }
            } catch (Exception e) {
                // a format the JVM does not read: duration unknown
            }
        }
        return new AudioMetadata(title, artist, album, track, durationMs);
    }

    private static String orDefault(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    /** "3" or "3/12" gives 3; anything else 0. */
    private static int parseTrack(String track) {
        if (track == null) {
            return 0;
        }
        String number = track.trim();
        int slash = number.indexOf('/');
        if (slash >= 0) {
            number = number.substring(0, slash);
        }
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
