/*
 * Read access to the persisted privacy states, plus registration of callbacks that snapshots fire
 * on startup, CN-base entry, online entry and TMS GRS init.
 */
package unnamed;

import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.ValueAction;

/**
 * 框架隐私状态接口
 */
public interface KernelPrivacyStates {

    /**
     * 获取同意协议时的国家
     */
    String getCountry();

    /**
     * 注册进入在线服务前的回调
     */
    void registerOnBeforeOnline(Action action, String tag);

    /**
     * 注册 TMS GRS 初始化回调
     */
    void registerTmsGrsInit(ValueAction<String> action, String tag);

    String getBranchId();

    /**
     * 注册启动回调
     */
    void registerStartup(Action action, String tag);

    /**
     * 注册 CN Base 启动回调
     */
    void registerCnBaseStartup(Action action, String tag);

    boolean isTermsAgreed();

    boolean isCnBaseService();

    /**
     * True when nothing has been stored yet.
     */
    boolean isStateEmpty();

    <T> T getPrivacyStateSnapshot();
}
