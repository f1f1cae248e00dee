package com.huawei.music.playback;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;

import unnamed.PlayParamsBuilder;
import unnamed.ResultCallback;

/**
 * Account api
 *
 */

public interface IAccountApi {
    /**
     * 鉴权处理（插入错误码）
     *
     * @param bean bean
     * @param isOperatePlaylist isOperatePlaylist
     * @param errCode errCode
     * @return 是否已处理鉴权
     */
    boolean aRouterByErrorCode(final ItemBean bean,
                               final boolean isOperatePlaylist, int errCode);

    /**
     * 是否是VIP
     */
    boolean isVip();

    /**
     * 增加账户通知
     */
    void addAccountObserver();

    /**
     * 移除账户通知
     */
    void removeAccountObserver();

    /**
     * showPayThreeDialogWithPlayAll
     * @param songBean songBean
     * @param info info
     * @return showPayThreeDialogWithPlayAll
     */
    boolean showPayThreeDialogWithPlayAll(SongBean songBean, PlayInfoBean info);

    /**
     * 获取包月型连续产品码
     *
     * @return 包月型连续产品码
     */
    String getPlusProductCodeValue();

    /**
     * 获取Hi-Res连续包月产品码
     *
     * @return Hi-Res连续包月产品码
     */
    String getHiResProductCodeValue();

    /**
     * 跳转更新权益页
     *
     * @param activity activity
     * @param itemBean itemBean
     */
    void showNoCopyrightListDialog(Activity activity, ItemBean itemBean);

    /**
     * Observed as LiveData; getUserTypeValue is the one-shot String read.
     */
    LiveData<String> getUserType();

    /**
     * LiveData, so callers receive later changes to the product code.
     */
    LiveData<String> getRadioProductCode();

    String getSubscription();

    /**
     * Takes both the song id and the product code.
     */
    boolean isBuyedSong(String songId,String productCode);

    /**
     * Returns nothing; any outcome has to reach the caller some other way.
     */
    void isSupportPay(String currency);

    String getUserTypeValue();

    /**
     * The answer arrives through the callback as a Boolean, not as a return value.
     */
    void requestPermissionForPlay(PlayParamsBuilder builder, ResultCallback<Boolean> callback);
}
