// Stand-in for HMS GRS's com.huawei.hms.framework.network.grs.IQueryUrlsCallBack (not served): answer of an async URL lookup.
package com.huawei.hms.framework.network.grs;

import java.util.Map;

public interface IQueryUrlsCallBack {
    void onCallBackSuccess(Map<String, String> urls);

    void onCallBackFail(int errorCode);
}
