package unnamed;

import android.text.TextUtils;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.KFileInfo;
import com.android.mediacenter.data.serverbean.RenderFileInfo;
import com.android.mediacenter.data.serverbean.SeparationFileInfo;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.Base64Utils;
import com.huawei.music.common.encrypt.KeyStoreManager;
import com.huawei.music.common.encrypt.StreamKeys;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utils 分轨歌曲
 *
 */
public final class SeparationFileUtils {
    private static final String TAG = "SeparationFileUtils";

    /**
     * 处理分轨歌曲的数据逻辑
     *
     * @param kFileInfos K歌文件信息
     * @param localIv 本地 iv
     * @param isNeedSetIv 是否需要本地 iv
     * @return 分轨信息
     */
    public static List<SeparationFileInfo> coverKFileToSeparationFiles(KFileInfo[] kFileInfos,
        String localIv, boolean isNeedSetIv) {
        AppLogger.info(TAG, "#coverKFileToSeparationFile()");
        // Null, empty or single-entry input returns null before any key is generated.
        if (ArrayUtils.isEmpty(kFileInfos)) {
            AppLogger.error(TAG, "coverKFileToSeparationFile error kFileInfos is null");
            return null;
        }

        if (ArrayUtils.length(kFileInfos) < 2) {
            AppLogger.error(TAG, "coverKFileToSeparationFile error kFileInfos is only one file");
            return null;
        }

        // 本地生成密钥
        String secretKey = Base64Utils.encode(StreamKeys.getStreamKey().generateKey(), 0);

        AppLogger.debug(TAG, "coverKFileToSeparationFile iv is :" + localIv);
        AppLogger.debug(TAG, "coverKFileToSeparationFile key is generated");

        // One locally generated key is shared by every track built below whose server key is
        // blank.
        List<SeparationFileInfo> infoList = new ArrayList<>(kFileInfos.length);
        for (KFileInfo item : kFileInfos) {
            // Only file types 10 and 11 become tracks; other entries are skipped but were still
            // counted by the earlier length check.
            if (StringUtils.bothEmptyOrEqual(item.getFileType(), "10")
                    || StringUtils.bothEmptyOrEqual(item.getFileType(), "11")) {
                SeparationFileInfo info = new SeparationFileInfo();
                info.setFileType(item.getFileType());
                info.setFileURL(item.getFileURL());
                info.setFileCode(item.getFileCode());
                info.setFileSize(item.getFileSize());

                // iv 为空，且需要本地 iv 或 CopyrightType 为 "0" 时，使用本地 iv
                if (StringUtils.isBlank(item.getIv()) && (isNeedSetIv
                    || "0".equals(item.getCopyrightType()))) {
                    AppLogger.info(TAG, "coverKFileToSeparationFile  need local iv");
                    info.setIv(localIv);
                }

                // A non-blank server key is not copied here; it reaches info only through
                // copyDecryptInfo for trial or free types.
                if (StringUtils.isBlank(item.getSecretKey())) {
                    info.setSecretKey(secretKey);
                }
                info.setCopyrightType(item.getCopyrightType());

                // Runs last so its decrypted key and server iv replace the local values set above.
                copyDecryptInfo(item, info);
                infoList.add(info);
            }
        }

        // E.g. entries of types 10 and 12 pass the length check but yield one track, so null is
        // returned.
        if (ArrayUtils.size(infoList) < 2) {
            AppLogger.debug(TAG, "coverKFileToSeparationFile error sFileInfos is envalid");
            return null;
        }

        return infoList;
    }

    /**
     * 根据版权获取并设置秘钥
     *
     * @param kFileInfo 云端秘钥
     * @param separationFileInfo 解密后的密钥
     */
    public static void copyDecryptInfo(KFileInfo kFileInfo,
        RenderFileInfo separationFileInfo) {
        // Both overloads share this body; a null argument leaves the target unchanged.
        if (separationFileInfo == null || kFileInfo == null) {
            AppLogger.warn(TAG, "getSecretKey, error data");
            return;
        }

        if (PlayDataHelper.getInstance().isTrialOrFreeType(kFileInfo.getCopyrightType())) {
            AppLogger.info(TAG, " getSecretKey from result");
            separationFileInfo.setSecretKey(
                    KeyStoreManager.getInstance().decryptString(kFileInfo.getSecretKey()));

            if (!TextUtils.isEmpty(kFileInfo.getIv())) {
                separationFileInfo.setIv(kFileInfo.getIv());
            }
        }
    }

    /**
     * 根据版权获取并设置秘钥
     *
     * @param kFileInfo 云端秘钥
     * @param separationFileInfo 解密后的密钥
     */
    public static void copyDecryptInfo(KFileInfo kFileInfo,
            SeparationFileInfo separationFileInfo) {
        if (separationFileInfo == null || kFileInfo == null) {
            AppLogger.warn(TAG, "getSecretKey, error data");
            return;
        }

        if (PlayDataHelper.getInstance().isTrialOrFreeType(kFileInfo.getCopyrightType())) {
            AppLogger.info(TAG, " getSecretKey from result");
            separationFileInfo.setSecretKey(
                    KeyStoreManager.getInstance().decryptString(kFileInfo.getSecretKey()));

            if (!TextUtils.isEmpty(kFileInfo.getIv())) {
                separationFileInfo.setIv(kFileInfo.getIv());
            }
        }
    }

    /**
     * 检查是否需要刷新分轨Iv
     * @param songBean songBean
     * @return 检查是否需要刷新分轨Iv
     */
    public static boolean isRenderIvRefreshNeeded(SongBean songBean) {
        String msg = "isNeedRefreshIv";
        // Returns true and logs the reason when the song, its render info or that info's iv is
        // missing; returns false only when a non-blank iv exists.
        if (songBean == null) {
            msg = msg + " songBean is null";
        } else if (songBean.getRenderFileInfo() == null) {
            msg = msg + " RenderFileInfo is null";
        } else if (StringUtils.isBlank(songBean.getRenderFileInfo().getIv())) {
            msg = msg + " iv is null";
        } else {
            return false;
        }

        AppLogger.info(TAG, msg);
        return true;
    }

    /**
     * 处理分轨歌曲的数据逻辑
     *
     * @param kFileInfos K歌文件信息
     * @param localIv 本地 iv
     * @param isNeedSetIv 是否需要本地 iv
     * @return 分轨信息
     */
    public static RenderFileInfo coverKFileToRenderFile(KFileInfo[] kFileInfos, String localIv,
        boolean isNeedSetIv) {
        AppLogger.info(TAG, "#coverKFileToRenderFile()");
        // Unlike the track converter, a single entry is accepted here.
        if (ArrayUtils.isEmpty(kFileInfos)) {
            AppLogger.error(TAG, "coverKFileToRenderFile error kFileInfos is null");
            return null;
        }

        // 本地生成密钥
        String secretKey = Base64Utils.encode(StreamKeys.getStreamKey().generateKey(), 0);

        AppLogger.debug(TAG, "coverKFileToRenderFile iv is :" + localIv);
        AppLogger.debug(TAG, "coverKFileToRenderFile key is generated");

        RenderFileInfo info = null;
        // Every type 13 entry builds a fresh info, so with several the last one is returned; with
        // none the result is null.
        for (KFileInfo item : kFileInfos) {
            if (StringUtils.bothEmptyOrEqual(item.getFileType(), "13")) {
                AppLogger.info(TAG, "has kFileInfo");
                info = new RenderFileInfo();
                info.setFileType(item.getFileType());
                String url = item.getFileURL();
                // A blank URL is only logged and is still stored.
                if (StringUtils.isBlank(url)) {
                    AppLogger.warn(TAG, "coverKFileToRenderFile ,renderFileInfo url is empty");
                }
                info.setFileURL(url);
                info.setFileCode(item.getFileCode());
                // A blank or unparsable media file type makes the whole call return null, even if
                // an earlier type 13 entry was built.
                if (StringUtils.isBlank(item.getMediaFileType())) {
                    AppLogger.error(TAG, "coverKFileToRenderFile MediaFileType data is null");
                    return null;
                }
                try {
                    // E.g. {"instruments":["vocal","drum"],"channel":"2"} gives instruments
                    // [vocal, drum] and channel 2; without an instruments array the list is left
                    // unset, and optString gives an empty channel when the key is absent.
                    JSONObject renderData = new JSONObject(item.getMediaFileType());
                    JSONArray instruments = renderData.optJSONArray("instruments");

                    if (instruments != null) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < instruments.length(); i++) {
                            list.add(instruments.optString(i));
                        }
                        info.setInstruments(list);
                    }

                    info.setChannel(renderData.optString("channel"));
                } catch (JSONException e) {
                    AppLogger.error(TAG, "coverKFileToRenderFile get instruments error");
                    return null;
                }

                // 如果iv为空，走自己生成的iv
                if (StringUtils.isBlank(item.getIv())) {
                    if (isNeedSetIv) {
                        info.setIv(localIv);
                    }
                }

                if (StringUtils.isBlank(item.getSecretKey())) {
                    info.setSecretKey(secretKey);
                }
                info.setCopyrightType(item.getCopyrightType());
                copyDecryptInfo(item, info);
            }
        }
        return info;
    }

    /**
     * 检查是否需要刷新分轨Iv
     * @param songBean songBean
     * @return 检查是否需要刷新分轨Iv
     */
    public static boolean isSeparationIvRefreshNeeded(SongBean songBean) {
        // Same rule as isRenderIvRefreshNeeded, but the iv tested is the one on the type 10 track.
        String msg = "isNeedRefreshIv";
        if (songBean == null) {
            msg = msg + " songBean is null";
        } else if (songBean.getSeparationFileInfos() == null) {
            msg = msg + " getSeparationFileInfos is null";
        } else if (StringUtils.isBlank(
                songBean.getSeparationFileInfo("10").getIv())) {
            msg = msg + " iv is null";
        } else {
            return false;
        }

        AppLogger.info(TAG, msg);
        return true;
    }
}
