/*
 * Pairs a string key with a ReportBean; only setters are shown, so both fields stay null until
 * set.
 */
package com.huawei.music.download.db;

import com.huawei.music.framework.core.report.ReportBean;

public class DownloadReportHolder
{
    private String key;
    
    private ReportBean report;
    
    public void setReport(ReportBean report)
    {
        this.report = report;
    }
    
    public void setKey(String key)
    {
        this.key = key;
    }
}
