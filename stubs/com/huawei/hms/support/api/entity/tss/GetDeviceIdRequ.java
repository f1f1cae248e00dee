// Stand-in for HMS TSS's com.huawei.hms.support.api.entity.tss.GetDeviceIdRequ (not served): a device-id request.
package com.huawei.hms.support.api.entity.tss;

public class GetDeviceIdRequ {
}
