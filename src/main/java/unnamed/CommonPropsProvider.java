/*
 * Fills an event's field map with shared properties. These are the trace id, the login state of
 * the account service's live user, the model type, network type, UI state and device id type, OS
 * and build details, the OS brand, and the login status as "1" or "0". As a two-argument consumer,
 * apply casts its arguments and delegates to fillCommonProps. Existing entries under the same keys
 * are overwritten.
 */
package unnamed;

import android.os.Build;

import com.huawei.music.common.core.function.TwoArgConsumer;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.common.system.NetworkStartup;
import com.huawei.music.common.system.os.OSTypeUtils;
import com.huawei.music.common.system.os.OsBrandProvider;
import com.huawei.music.framework.core.context.DeviceIdProvider;
import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.platform.commonservice.account.AccountService;
import com.huawei.music.platform.commonservice.account.User;

import java.util.HashMap;

/**
 * 公共属性填充
 */
public class CommonPropsProvider extends BaseInfoProvider implements TwoArgConsumer {
    private static final String brand = Build.BRAND;

    private static final String osVersion = Build.VERSION.RELEASE;

    private final MusicContext context;
    private String brandCache;

    public CommonPropsProvider(MusicContext context) {
        super(context);
        this.context = context;
    }

    private AccountService<User> getAccountService() {
        return this.context.getService(AccountService.class);
    }

    /**
     * The brand is cached after the first call, and a null lookup is stored as "", so the lookup
     * is not repeated.
     */
    private String getOsBrand() {
        String localBrandCache = this.brandCache;
        if (localBrandCache == null) {
            localBrandCache = OsBrandProvider.getOsBrand();
        }
        if (localBrandCache == null) {
            localBrandCache = "";
        }
        this.brandCache = localBrandCache;
        return localBrandCache;
    }

    /**
     * 填充通用的公共参数
     *
     * @param eventId 埋点事件 ID
     * @param map 事件的各个字段
     */
    public void fillCommonProps(
            String eventId, HashMap<String, String> map) {
        map.put("traceID", TraceIdHelper.getInstance().getTraceId());
        AccountService<User> service = getAccountService();
        // loginstate is set only when the account service, its live user and the user's state all
        // exist; otherwise any existing value stays.
        if (service != null) {
            User user = service.getLiveUserInfo().getValue();
            if (user != null && user.getState() != null) {
                map.put("loginstate", user.getState().toString());
            }
        }
        map.put("modelType", getChannelId());
        map.put("netWorkType", NetworkStartup.getNetworkType());
        map.put("common_uiState", getUiState());

        DeviceIdProvider info = getDeviceInfo();
        if (info != null) {
            map.put("common_deviceIdType",
                    String.valueOf(info.getPrimaryDeviceId().getType().getValue()));
        }
        map.put("emuiVersion", EmuiUtils.BuildProperties.EMUI_VERSION);
        map.put("androidVersion", osVersion);
        map.put("productModel", Build.MODEL);
        map.put("osType", OSTypeUtils.getOs().getName());
        // If reading the brand fails, the error is logged and "brand" is left unset, while the
        // last field is still filled.
        try {
            map.put("brand", getOsBrand());
        } catch (Exception e) {
            AppLogger.infoWithThrowable("FrameworkOMPreProcess", "getOsBrand Exception:", e);
        }
        map.put("common_appServiceMode", getLoginStatus());
    }

    @Override
    public void apply(final Object eventId, final Object map) {
        // Throws ClassCastException if the arguments are not a String and a HashMap.
        this.fillCommonProps((String) eventId, (HashMap<String, String>) map);
    }
}
