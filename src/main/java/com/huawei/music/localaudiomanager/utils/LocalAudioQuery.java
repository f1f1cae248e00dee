/*
 * Queries MediaStore for local music and builds AudioInfo objects from the cursor rows.
 * queryLocalAudios checks read permission and queries the audio table. On EMUI API 17 or above it
 * also queries the Files table and appends those results. Each row is dropped when its file is
 * missing or its folder path is one of the black paths, built by joining every mounted SD path
 * with every sound folder subpath. For the Files-table query, the root volume of the first
 * accepted file is saved to preferences.
 */
package com.huawei.music.localaudiomanager.utils;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.IoUtils;
import com.huawei.music.common.core.utils.PathUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.framework.base.common.PreferenceHelper;
import com.huawei.music.localaudiomanager.db.AudioInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.SafeContentResolver;
import unnamed.SoundFolderPaths;
import unnamed.MusicStorageUtils;

/**
 * 本地音频扫描，查询入口
 */
public final class LocalAudioQuery {
    private static final String TAG = LocalAudioQuery.class.getSimpleName();
    private static final Uri AUDIO_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    /**
     * 查询字段
     */
    private static String[] PROJECTION = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media.TRACK};

    private LocalAudioQuery() {
    }

    /**
     * 拼接路径信息
     *
     * @param volumePath       存储卷根路径
     * @param blackPathSubPath 需要拼接路径
     * @return 拼接后的路径
     */
    private static String joinPath(String volumePath, String blackPathSubPath) {
        // No separators are trimmed. The joined string must match getFolderPath exactly for the
        // filter to apply.
        String lastPathSeparator = PathUtils.SEPARATOR;
        return volumePath + lastPathSeparator + blackPathSubPath;
    }

    /**
     * 音频信息查询入口
     *
     * @return 查询得到的音频信息集合
     */
    public static List<AudioInfo> queryLocalAudios() {
        // Without read permission an empty list is returned and no query is made.
        List<AudioInfo> audioInfos = new ArrayList<>();
        if (isReadPermissionDenied()) {
            AppLogger.info(TAG,"no read permission,return");
            return audioInfos;
        }

        audioInfos = queryAudios(false);

        // The Files-table results are appended after the audio-table results, so the combined list
        // is not sorted as a whole.
        if (EmuiUtils.isEmuiApi17OrAbove()){
            List<AudioInfo> fileAudioInfos = queryAudios(true);
            if (!ArrayUtils.isEmpty(fileAudioInfos)){
                audioInfos.addAll(fileAudioInfos);
            }
        }

        return audioInfos;
    }

    /**
     * 查询AudioInfo信息列表
     *
     * @param isContentUri 是否通过Files表查询
     * @return 所有音频文件列表
     */
    private static List<AudioInfo> queryAudios(boolean isContentUri) {
        List<AudioInfo> audios = new ArrayList<>();
        StringBuffer selection = new StringBuffer();
        List<String> selectionArgs = new ArrayList<>();
        SafeContentResolver resolver;
        
        // The Files table needs the extra media_type condition added below; the audio table does
        // not.
        Uri contentUri = isContentUri ? MediaStore.Files.getContentUri("external") : AUDIO_URI;

        Context context = AppContextHolder.getContext();
        Cursor cursor = null;

        // Accepts rows flagged as music and rows whose IS_MUSIC column is null.
        selection.append("(" + MediaStore.Audio.AudioColumns.IS_MUSIC + "=? OR "
                + MediaStore.Audio.AudioColumns.IS_MUSIC + " is null)");

        if (isContentUri){
            selection.append(" and media_type=?");
        }

        // The arguments are added in the same order as the placeholders: first the IS_MUSIC value,
        // then media_type for the Files query.
        selectionArgs.add("1");

        if (isContentUri){
            selectionArgs.add("18");
        }

        resolver = new SafeContentResolver(context, TAG);

        // Stays null for the audio-table query, because it is only set when isContentUri is true.
        String firstQualifiedMd = null;

        try {
            String[] selectionStrings = new String[selectionArgs.size()];
            String[] argsSelection = selectionArgs.toArray(selectionStrings);
            List<String> filterPaths = getBlackPaths();

            final String sortOrderDateModified = MediaStore.Audio.AudioColumns.DATE_MODIFIED + " DESC";

            // Newest modification first, so the first accepted path in a Files query comes from
            // the most recently modified qualifying file.
            cursor = resolver.query(contentUri, PROJECTION, selection.toString(), argsSelection, sortOrderDateModified);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AudioInfo audioInfo = new AudioInfo(cursor, false,true);
                    final String filePath = audioInfo.getData();
                    // Rows whose file no longer exists on disk are skipped, and the loop moves to
                    // the next row.
                    if (!(FileUtils.isFileExist(filePath))) {
                        continue;
                    }

                    // The folder path must equal a black path exactly, so files in deeper
                    // subfolders pass.
                    if (ArrayUtils.containsString(filterPaths, audioInfo.getFolderPath())) {
                        continue;
                    }

                    if (StringUtils.isEmptyChars(firstQualifiedMd) && isContentUri){
                        firstQualifiedMd = filePath;
                    }

                    // Each kept audio gets an image URL built from a fixed prefix and its file
                    // path.
                    audioInfo.setImgUrl("HwMusic:" + filePath);
                    audios.add(audioInfo);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            AppLogger.error(TAG, e.toString());
        } finally {
            IoUtils.close(cursor);
            // Runs in finally, so a root path is saved even when the query fails part way.
            saveMatchedRootPath(firstQualifiedMd);
        }

        return audios;
    }

    /**
     * 保存第一个音频文件所在的根路径
     *
     * @param firstQualifiedMd 第一个符合条件的音频文件路径
     */
    private static void saveMatchedRootPath(String firstQualifiedMd) {
        // Nothing is saved when no Files-table row was accepted.
        if (StringUtils.isEmptyChars(firstQualifiedMd)){
            return ;
        }

        List<String> roots = MusicStorageUtils.getVolumePaths();
        if (ArrayUtils.isEmpty(roots)) {
            AppLogger.info(TAG,"root paths is null");
            return ;
        }

        // The first volume path that prefixes the file path is stored under beikaRootPath, and the
        // loop stops there.
        for (String root : roots) {
            if (firstQualifiedMd.startsWith(root)){
                PreferenceHelper.putString("music_data","beikaRootPath",root);
                AppLogger.info(TAG,"root path is null");
                break;
            }
        }
    }

    /**
     * 是否缺少外部存储的读取权限
     *
     * @return true表示没有读取权限
     */
    private static boolean isReadPermissionDenied() {
        return !PermissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 获取需要过滤的音频路径
     *
     * @return 需要过滤的路径集合
     */
    private static List<String> getBlackPaths() {
        List<String> result = new ArrayList<>();
        List<String> sdPaths = MusicStorageUtils.getMountedSdPaths();
        // With no mounted SD path the list is empty, so no folder is filtered.
        if (ArrayUtils.isEmpty(sdPaths)) {
            AppLogger.error(TAG, "getBlackPaths roots get empty!");
            return result;
        }

        // One entry per volume and sound folder pair, for example two volumes and three folders
        // give six paths.
        for (String volume : sdPaths) {
            for (String path : SoundFolderPaths.soundFolders) {
                result.add(joinPath(volume, path));
            }
        }

        return result;
    }

}
