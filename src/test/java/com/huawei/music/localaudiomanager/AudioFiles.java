package com.huawei.music.localaudiomanager;

import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Test input: real audio files in a folder that the media-provider stand-in serves
 * (-Dmusic.media.dir): silent WAV files, and MP3 files (silent MPEG-1 layer III frames) with an
 * ID3v2 title, artist and album.
 */
public final class AudioFiles {
    private AudioFiles() {
    }

    /** Points the media-provider stand-in at dir. */
    public static File mediaDir(File dir) {
        System.setProperty("music.media.dir", dir.getAbsolutePath());
        return dir;
    }

    public static File wav(File dir, String name, int seconds) throws IOException {
        AudioFormat format = new AudioFormat(8000f, 8, 1, true, false);
        byte[] pcm = new byte[8000 * seconds];
        File file = new File(dir, name + ".wav");
        file.getParentFile().mkdirs();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length),
                AudioFileFormat.Type.WAVE, file);
        return file;
    }

    public static File mp3(File dir, String name, String title, String artist, String album, int seconds)
            throws Exception {
        // 128 kbit/s, 44.1 kHz frames of 417 bytes, 1152 samples each
        File raw = new File(dir, name + ".raw");
        dir.mkdirs();
        int frames = (int) (seconds * 44100L / 1152) + 1;
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        try (FileOutputStream out = new FileOutputStream(raw)) {
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
        }
        Mp3File mp3 = new Mp3File(raw.getPath());
        ID3v24Tag tag = new ID3v24Tag();
        tag.setTitle(title);
        tag.setArtist(artist);
        tag.setAlbum(album);
        mp3.setId3v2Tag(tag);
        File file = new File(dir, name + ".mp3");
        mp3.save(file.getPath());
        raw.delete();
        return file;
    }
}
