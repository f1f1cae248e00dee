/*
 * Persists one serialized object per file under the app's private files directory, with one
 * subfolder per CacheFileType. writeJson gzips JSON text, AES-encrypts the result and overwrites
 * the file. read runs the same steps backwards: it reads the raw bytes, decrypts them, gunzips
 * them and parses the text with the default Gson, so both sides must keep the same order.
 * readFromFile reads any given file but skips decryption, so it only fits plain gzip data. clear
 * leaves a zero-byte file, which read then reports as null.
 */
package com.android.mediacenter.playback.queue;

import android.text.TextUtils;

import com.android.mediacenter.playback.interfaces.CacheStorage;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.GsonUtils;
import com.huawei.music.common.core.utils.GzipUtils;
import com.huawei.music.common.core.utils.IoUtils;
import com.huawei.music.common.encrypt.AesCodec;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;

import unnamed.AppContextHolder;

/**
 * 本地缓存文件类，读写压缩加密后的缓存内容
 */
public class CacheFile<T> implements CacheStorage<T> {

    /**
     * Computed once when the class is first loaded, from the context held by AppContextHolder. The
     * trailing separator lets subfolder names be appended directly.
     */
    public static final String cacheRootDir = AppContextHolder.getContext().getFilesDir() + File.separator
            + "cacheFiles" + File.separator;
    private final File cacheFile;

    /**
     * 定义构造函数
     *
     * @param cacheFileName cacheFileName
     * @param fileType      fileType
     */
    public CacheFile(String cacheFileName, PlayCacheFileConstant.CacheFileType fileType) {
        // Both enum values have a folder entry, for example HTTP gives cacheFiles/http under the
        // files directory.
        String cacheFolder = cacheRootDir + PlayCacheFileConstant.cacheFileNames.get(fileType);
        cacheFile = new File(cacheFolder + File.separator + cacheFileName);
        //  处理老版本缓存文件的迁移
        String previousCacheFileName = AppContextHolder.getContext().getFilesDir() + File.separator + cacheFileName;
        // A file of the same name left directly in the files directory is copied into the type
        // folder. It is deleted only after copyFolder reports success, so a failed copy keeps the
        // old file and the check runs again on the next construction.
        if (FileUtils.isFileExist(previousCacheFileName)) {
            AppLogger.info("CacheFile", "previousCacheFile exist,start move");
            if (FileUtils.copyFolder(previousCacheFileName, cacheFolder)) {
                AppLogger.info("CacheFile", cacheFileName + " copy success");
                FileUtils.deleteFileByPath(previousCacheFileName);
            }
        }
    }

    @Override
    public T read(Type type) {
        AppLogger.info("CacheFile", "start read");
        byte[] zipData = readUnzipped(cacheFile);
        // A missing or invalid file, a read error or an oversized file all come back as an empty
        // array, so read returns null instead of failing.
        if (ArrayUtils.isEmpty(zipData)) {
            return null;
        }
        byte[] decryptData = AesCodec.decrypt(zipData);
        AppLogger.info("CacheFile", "Get compressed content");
        String gson = GzipUtils.gunzip(decryptData);
        AppLogger.info("CacheFile", "get unzip data");
        // the writers hand in GsonUtils.toJson text (every field), so it is read back with the same
        // Gson; the shared reader of fromJsonType(String, Type) keeps @Expose fields only
        return GsonUtils.fromJsonType(GsonUtils.getDefaultGson(), gson, type);
    }

    public T readFromFile(Type type, File file) {
        AppLogger.info("CacheFile", "start read");
        byte[] zipData = readUnzipped(file);
        if (ArrayUtils.isEmpty(zipData)) {
            return null;
        }
        String gson = GzipUtils.gunzip(zipData);
        return GsonUtils.fromJsonType(GsonUtils.getDefaultGson(), gson, type);
    }

    public void clear() {
        AppLogger.info("CacheFile", "clear");
        // Overwrites the file with zero bytes instead of deleting it, so readUnzipped later
        // returns an empty array.
        FileUtils.saveBytesToFile(new byte[0], cacheFile);
    }

    /**
     * Returns the file's raw bytes unchanged. Reading stops with an empty array once the running
     * total reaches 10485760 bytes, so a file of exactly that size is rejected too.
     */
    public byte[] readUnzipped(File file) {
        if (!FileUtils.isValidFile(file)) {
            return new byte[0];
        }

        FileInputStream in = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream out = null;

        try {
            // 源文件
            in = new FileInputStream(file);
            // 按字节读
            bis = new BufferedInputStream(in);
            // 创建字节输出流 然后读入
            out = new ByteArrayOutputStream();
            int len;
            byte[] buffer = new byte[1024];
            int lenTotal = 0;
            while ((len = bis.read(buffer)) >= 0) {
                lenTotal += len;
                // Checked before the chunk is written, so partial content is never returned.
                if (lenTotal >= 10485760) {
                    //  文件大小超出10M
                    AppLogger.error("CacheFile", "too long size");
                    return new byte[0];
                }
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            AppLogger.error("CacheFile", "unzip failed");
        } finally {
            // Runs on every path, including the size-limit return.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(bis);
            IoUtils.closeQuietly(out);
        }
        return new byte[0];
    }

    /**
     * Null or empty json leaves the file untouched. Otherwise the returned array is the gzip data
     * before encryption, not the bytes written to disk.
     */
    public byte[] writeJson(String json) {
        if (TextUtils.isEmpty(json)) {
            AppLogger.info("CacheFile", "To gson error, just return");
            return new byte[0];
        }
        AppLogger.info("CacheFile", "Get gson data");
        byte[] gzipData = GzipUtils.gzip(json);
        AppLogger.info("CacheFile", "Get zip content");
        byte[] encryptData = AesCodec.encrypt(gzipData);
        AppLogger.info("CacheFile", "Get encrypt content");
        AppLogger.info("CacheFile", "save byte");
        FileUtils.saveBytesToFile(encryptData, cacheFile);
        AppLogger.info("CacheFile", "Save end");
        return gzipData;
    }
}
