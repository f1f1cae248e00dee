// Stand-in for HMS TSS's com.huawei.hms.support.api.entity.tss.GetDeviceIdResp (not served): the id, its type and a code.
package com.huawei.hms.support.api.entity.tss;

public class GetDeviceIdResp {
    private final int rtnCode;
    private final int idType;
    private final String idValue;

    public GetDeviceIdResp(int rtnCode, int idType, String idValue) {
        this.rtnCode = rtnCode;
        this.idType = idType;
        this.idValue = idValue;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public int getIdType() {
        return idType;
    }

    public String getIdValue() {
        return idValue;
    }
}
