package com.huawei.music.playback.dlna;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.localmusic.dlna.DlnaDevice;
import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ValueConsumer;
import com.huawei.music.common.core.function.ValueFunction;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.framework.base.common.LazySupplierValue;
import com.huawei.music.playback.base.IBaseApi;

import java.util.List;

public interface IDlnaApi extends IBaseApi {
    /**
     * Resolved lazily through ApiLoader. get() may yield null when no DLNA implementation is
     * loaded, so every static helper below checks for null first.
     */
    LazySupplierValue<IDlnaApi> I_DLNA_API_LAZY_VARIABLE = ApiLoader.createApi(IDlnaApi.class);

    /**
     * apply and accept
     *
     * @param consumer action
     * @return true if the api exists
     */
    static boolean apply(ValueConsumer<IDlnaApi> consumer) {
        // If no implementation exists, the consumer is never called and false is returned, so
        // callers can tell a skipped action from a done one.
        IDlnaApi api = inst();
        if (api != null) {
            Functions.acceptValue(consumer, api);
            return true;
        }
        return false;
    }

    /**
     * applyReturnBoolean
     *
     * @param function function
     * @return function result
     */
    static boolean applyBoolean(ValueFunction<IDlnaApi, Boolean> function) {
        IDlnaApi api = inst();
        if (api != null) {
            // The Boolean result goes through ObjectUtils.unboxBoolean instead of being unboxed
            // directly.
            return ObjectUtils.unboxBoolean(Functions.invokeFunction(function, api));
        }
        return false;
    }

    /**
     * applyReturnGenerics
     *
     * @param function     function
     * @param <R>          Generic type
     * @return function result
     */
    static <R> R applyR(ValueFunction<IDlnaApi, R> function) {
        IDlnaApi api = inst();
        if (api != null) {
            return Functions.invokeFunction(function, api);
        }
        // Null here means either no implementation or a null result from the function. Callers
        // cannot tell the two apart.
        return null;
    }

    /**
     * 创建IDlnaClient
     *
     * @return DlnaClient
     */
    static DlnaClient createIDlnaClientOrEmpty() {
        DlnaClient dlnaClient = IDlnaApi.applyR(IDlnaApi::createIDlnaClient);
        // Never returns null. It falls back to a NullDlnaClient whose commands do nothing, so
        // callers need no null check.
        return dlnaClient == null ? new NullDlnaClient() : dlnaClient;
    }

    /**
     * exist
     *
     * @return exist
     */
    static boolean exist() {
        return inst() != null;
    }

    /**
     * inst
     *
     * @return inst
     */
    static IDlnaApi inst() {
        return I_DLNA_API_LAZY_VARIABLE.get();
    }

    /**
     * 获取dlna信息
     *
     * @param songBean     歌曲信息
     * @param isDlnaLocal  是否为DlnaLocal
     * @param dlnaDeviceId 设备Id
     * @return dlna信息
     */
    String getSrcUrl(SongBean songBean, boolean isDlnaLocal, String dlnaDeviceId);

    /**
     * isPcMode
     * @return PcMode
     */
    boolean isPcMode();

    /**
     * registerHandoffCallback
     */
    void registerHandoffCallback();

    /**
     * unRegisterHandoffCallback
     */
    void unRegisterHandoffCallback();

    /**
     * 创建IDlnaClient
     *
     * @return DlnaClient
     */
    DlnaClient createIDlnaClient();

    /**
     * 获取当前设备列表
     *
     * @return 设备列表
     */
    List<DlnaDevice> getCurDeviceList();
}
