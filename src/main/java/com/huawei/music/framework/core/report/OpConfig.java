package com.huawei.music.framework.core.report;

/**
 * Settings of the operation reports that OpReportBuilder builds.
 */
public class OpConfig {
}
