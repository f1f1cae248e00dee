/*
 * Builds plain and AES/OFB-encrypted song files in a temporary folder and reads them back through
 * EncryptedFileDataSource or LocalFileDataSource, mostly wrapped in MediaDataSourceAdapter. The
 * encryption helper uses the same key and IV that the data source is given, with the key passed as
 * Base64, so every read must return the plain bytes. DownloadPosition limits how far a read may go
 * while a file is still downloading.
 */
package com.android.common.components.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted and plain cached songs read back through the MediaDataSource the media player gets.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedSourceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sixteen bytes each: an AES-128 key and an IV the size of one AES block.
     */
    private final byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    private final byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);

    private static byte[] plain(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // A pattern that depends on the position, so bytes read from the wrong offset fail the
            // array comparisons.
            data[i] = (byte) (i * 7 + 3);
        }
        return data;
    }

    /** A downloaded encrypted song: every 2048-byte block is encrypted on its own (AES/OFB). */
    private File encrypted(String name, byte[] plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/OFB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = new byte[plain.length];
        for (int start = 0; start < plain.length; start += 2048) {
            int end = Math.min(plain.length, start + 2048);
            // doFinal resets the cipher to its init state, so each 2048-byte block starts again
            // from the same IV; 5000 bytes give the blocks 0-2047, 2048-4095 and 4096-4999.
            System.arraycopy(cipher.doFinal(Arrays.copyOfRange(plain, start, end)), 0, encrypted, start, end - start);
        }
        File file = folder.newFile(name);
        Files.write(file.toPath(), encrypted);
        return file;
    }

    @Test
    public void encryptedFileReadsBackPlainBytesAtAnyPositionToItsEnd() throws Exception {
        byte[] plain = plain(5000);
        File file = encrypted("song.enc", plain);

        // The key goes in Base64 without line breaks, and no download size is set on this
        // DownloadPosition; the full 5000 bytes still read.
        EncryptedFileDataSource source = new EncryptedFileDataSource(file, iv,
                Base64.encodeToString(key, Base64.NO_WRAP), new DownloadPosition(), "download");
        MediaDataSourceAdapter adapter = new MediaDataSourceAdapter(source);

        assertEquals(5000, adapter.getSize());
        byte[] head = new byte[100];
        assertEquals(100, adapter.readAt(0, head, 0, 100));
        assertArrayEquals(Arrays.copyOfRange(plain, 0, 100), head);
        // across the 2048-byte decrypt blocks
        byte[] middle = new byte[3000];
        // Reading from 1500 to 4500 crosses the block boundary at 2048 and ends inside the block
        // that starts at 4096.
        assertEquals(3000, adapter.readAt(1500, middle, 0, 3000));
        assertArrayEquals(Arrays.copyOfRange(plain, 1500, 4500), middle);
        // the tail: what is left of the file, then end of stream at and past its end
        assertEquals(600, adapter.readAt(4400, middle, 0, 3000));
        assertArrayEquals(Arrays.copyOfRange(plain, 4400, 5000), Arrays.copyOf(middle, 600));
        assertEquals(-1, adapter.readAt(5000, middle, 0, 100));
        assertEquals(-1, adapter.readAt(5100, middle, 0, 100));
        adapter.close();
    }

    @Test
    public void encryptedSongPlayedWhileDownloadingReadsOnlyDownloadedPlainBytes() throws Exception {
        byte[] plain = plain(5000);
        File file = encrypted("playing.enc", plain);
        // 2100 bytes downloaded so far; the player seeks, so the read takes what is there
        DownloadPosition position = new DownloadPosition();
        position.setDownloadSize(2100);
        EncryptedFileDataSource source = new EncryptedFileDataSource(file, iv,
                Base64.encodeToString(key, Base64.NO_WRAP), position, "buffer");
        source.allowSeek();

        byte[] read = new byte[500];
        // From offset 2000 only 2100 - 2000 = 100 bytes have downloaded, so the 500-byte request
        // returns 100.
        assertEquals(100, source.readAt(2000, read, 0, 500));
        assertArrayEquals(Arrays.copyOfRange(plain, 2000, 2100), Arrays.copyOf(read, 100));
        source.close();
    }

    @Test
    public void localFileSourceReadsToTheEnd() throws Exception {
        byte[] plain = plain(1000);
        File file = folder.newFile("song.mp3");
        Files.write(file.toPath(), plain);
        MediaDataSourceAdapter adapter = new MediaDataSourceAdapter(new LocalFileDataSource(file));

        byte[] tail = new byte[200];
        // Only 1000 - 900 = 100 bytes remain, so the 200-byte request returns 100, and a read at
        // offset 1000 gives -1.
        int read = adapter.readAt(900, tail, 0, 200);
        assertEquals(100, read);
        assertArrayEquals(Arrays.copyOfRange(plain, 900, 1000), Arrays.copyOf(tail, 100));
        assertEquals(-1, adapter.readAt(1000, tail, 0, 10));
    }
}
