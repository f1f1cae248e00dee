/*
 * Hands out a new builder on each call, wired to one of two shared reporters: OP builders deliver
 * to the single OpReporter, and default builders to the single OmReporter.
 */
package com.huawei.music.framework.core.report;

public class ReportFactory {
    static final OpReporter opReporter = new OpReporter();

    static final OmReporter omReporter = new OmReporter();

    private static final OpConfig configs = new OpConfig();

    /**
     * 获取OP上报的builder
     */
    public static ReportBuilder newOpReportBuilder() {
        return new OpReportBuilder(opReporter, configs);
    }

    /**
     * 获取OM上报的Builder
     */
    public static BaseReportBuilder newReportBuilder() {
        return new DefaultReportBuilder(omReporter);
    }

}
