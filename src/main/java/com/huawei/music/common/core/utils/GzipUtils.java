/*
 * Compresses a string to gzip bytes as UTF-8 and expands gzip bytes back into a UTF-8 string.
 * Empty input or an IOException gives an empty result rather than an exception. Decompression
 * copies 1 KB chunks into memory and abandons the work once a size cap is reached, which bounds
 * memory when a small input expands greatly.
 */
package com.huawei.music.common.core.utils;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.huawei.music.common.core.log.AppLogger;

public final class GzipUtils {
    public static byte[] gzip(String str) {
        if (TextUtils.isEmpty(str)) {
            // Empty input gives a zero-length array, the same result as a failure.
            return new byte[0];
        }
        GZIPOutputStream gZIPOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // The capacity is only an initial guess of one byte per char; the buffer grows if the
            // output is larger.
            byteArrayOutputStream = new ByteArrayOutputStream(str.length());
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes(StandardCharsets.UTF_8));
            // The gzip stream must be closed before its trailer is in the buffer.
            IoUtils.closeQuietly(gZIPOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            AppLogger.error("GzipUtils", "zip failed");
            return new byte[0];
        } finally {
            IoUtils.closeQuietly(gZIPOutputStream);
            IoUtils.closeQuietly(byteArrayOutputStream);
        }
    }

    public static String gunzip(byte[] data) {
        if (ArrayUtils.isEmpty(data)) {
            return "";
        }
        GZIPInputStream gZIPInputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            byteArrayOutputStream = new ByteArrayOutputStream();
            gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] buffer = new byte[1024];
            // Counts decompressed output bytes, not compressed input bytes.
            int total = 0;
            while (true) {
                int read = gZIPInputStream.read(buffer);
                if (read < 0) {
                    // A negative read means the end of the stream, and the whole buffer is then
                    // decoded as UTF-8.
                    return byteArrayOutputStream.toString("utf-8");
                }
                total += read;
                // Give up once the decompressed data reaches 80 MB.
                if (total >= 83886080) {
                    // The cap is checked before the write, so the partial output is thrown away
                    // and the caller gets the same "" as for corrupt data.
                    return "";
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            AppLogger.errorWithThrowable("GzipUtils", "unzip failed", e);
            return "";
        } finally {
            IoUtils.closeQuietly(gZIPInputStream);
            IoUtils.closeQuietly(byteArrayInputStream);
            IoUtils.closeQuietly(byteArrayOutputStream);
        }
    }
}
