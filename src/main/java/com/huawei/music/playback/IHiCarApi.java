package com.huawei.music.playback;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.function.TwoArgConsumer;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;

import java.util.List;

/**
 * IHiCarApi
 *
 */
public interface IHiCarApi {
    /**
     * createIHiCarActionProcessor
     *
     * @param processor processor
     * @return IHiCarActionProcessor
     */
    IHiCarActionProcessor createIHiCarActionProcessor(
            TwoArgConsumer<String, Bundle> processor);

    /**
     * isHiCarConnect
     *
     * @return isHiCarConnect
     */
    boolean isHiCarConnect();

    /**
     * genExtras
     *
     * @return Bundle
     */
    Bundle genExtras();

    /**
     * getQueueItems
     *
     * @param songList songList
     * @return List
     */
    List<MediaSessionCompat.QueueItem> getQueueItems(List<SongBean> songList);

    /**
     * getIsOpenCarBluetooth
     *
     * @return SafeMutableLiveData
     */
    SafeMutableLiveDataBoolean getIsOpenCarBluetooth();

    /**
     * 获取播放速度
     *
     * @param speed speed
     * @return int
     */
    int getHiCarRate(float speed);

    /**
     * 车机播放模式
     *
     * @param playMode playMode
     * @return int
     */
    int getHiCarMode(int playMode);

    /**
     * isSupportCustomMetadata
     *
     * @return boolean
     */
    boolean isSupportCustomMetadata();

    /**
     * initController
     *
     * @param controller controller
     */
    void initController(IMediaSessionController controller);

    /**
     * setHiCarConnect
     *
     * @param isConnect isConnect
     */
    void setHiCarConnect(boolean isConnect);

    /**
     * notifyPlayRateChange
     *
     */
    void notifyPlayRateChange();

    /**
     * notifyPlayModeChange
     *
     */
    void notifyPlayModeChange();

    /**
     * isPlayByHiCar
     *
     * @param mediaId mediaId
     * @return boolean
     */
    boolean isPlayByHiCar(String mediaId);

    /**
     * isCurSongFavor
     *
     * @return boolean
     */
    boolean isCurSongFavor();


    /**
     * 外部调用参数
     * @return boolean isNeedHandleHiCarAction
     */
    boolean isNeedHandleHiCarAction(String action, Bundle extras);
}
