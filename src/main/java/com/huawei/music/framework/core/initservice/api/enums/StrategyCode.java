/*
 * Each constant pairs a single-bit code with a two-bit mask that it shares with exactly one
 * partner. The two constants under one mask are alternatives for one decision. Different masks
 * cover disjoint bits, so codes from different groups can be ORed into one int.
 */
package com.huawei.music.framework.core.initservice.api.enums;

/**
 * 策略码，mask相同的策略互斥，不同mask的策略可组合
 */
public enum StrategyCode {
    /** 非服务区，降级到本地*/
    NON_SERVICES_TO_LOCAL(0x0001, 0x0003),
    /** 非服务区，退出应用*/
    NON_SERVICES_TO_EXIT(0x0002, 0x0003),
    /** 拒绝后重新弹出协议*/
    @Deprecated
    RESHOW_AGREE_IF_REJECTED(0x0004, 0x000C),
    /** 拒绝后进入本地*/
    @Deprecated
    GOTO_LOCAL_IF_REJECTED(0x0008, 0x000C),
    /** 地区改变，提醒*/
    REGION_CHANGE_NOTIFY(0x0010, 0x0030),
    /** 地区改变，不提醒*/
    REGION_CHANGE_NO_NOTIFY(0x0020, 0x0030),
    /** 地区改变，重启*/
    @Deprecated
    REGION_CHANGE_THEN_REBOOT(0x0040, 0x00C0),
    /** 地区改变，退出*/
    @Deprecated
    REGION_CHANGE_THEN_EXIT(0x0080, 0x00C0),
    /** 登录，重新签约被拒绝，退出*/
    LOGIN_RESIGN_REJECT_THEN_EXIT(0x0100, 0x0300),
    /** 登录，重新签约被拒绝，不做处理*/
    LOGIN_RESIGN_REJECT_THEN_NOTHING(0x0200, 0x0300),
    /** 登录地区不同，重启*/
    LOGIN_DIFF_REGION_THEN_REBOOT(0x0400, 0x0C00),
    /** 登录地区不同，继续*/
    LOGIN_DIFF_REGION_THEN_GO_ON(0x0800, 0x0C00),
    /** 海外非服务区，降级到本地*/
    NON_SERVICE_TO_LOCAL_OVERSEA(0x1000, 0x3000),
    /** 海外非服务区，退出*/
    NON_SERVICE_TO_EXIT_OVERSEA(0x2000, 0x3000),
    /** 在新进程中打开在线模块*/
    OPEN_ONLINE_IN_NEW_PROCESS(0x4000, 0xC000),
    /** 在同一进程中打开在线模块*/
    OPEN_ONLINE_IN_SAME_PROCESS(0x8000, 0xC000);

    /** 策略码*/
    private int code;

    /** 互斥掩码*/
    private int mask;

    /**
     * As an example, NON_SERVICES_TO_LOCAL (0x0001) ORed with REGION_CHANGE_NOTIFY (0x0010) gives
     * 0x0011. Masking that with 0x0003 leaves 0x0001, the local fallback, and masking it with
     * 0x0030 leaves 0x0010.
     */
    StrategyCode(int code, int mask) {
        this.code = code;
        this.mask = mask;
    }

    /**
     * 策略码
     *
     * @return the code
     */
    public int getCode() {
        return this.code;
    }

    /**
     * 互斥掩码
     */
    public int getMask() {
        return this.mask;
    }
}
