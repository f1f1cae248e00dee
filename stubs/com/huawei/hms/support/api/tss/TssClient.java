// Stand-in for HMS TSS's com.huawei.hms.support.api.tss.TssClient (not served). The trusted service answers a virtual
// device id (VUDID, id type 11); here it is the SHA-256 of the app-scoped Settings.Secure.ANDROID_ID, so it is stable
// for the device and app. Without an ANDROID_ID the call fails with an ApiException.
package com.huawei.hms.support.api.tss;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdRequ;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdResp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TssClient {
    private static final int ID_TYPE_VUDID = 11;
    private static final int STATUS_NO_DEVICE_ID = 907135000;

    private final Context context;

    TssClient(Context context) {
        this.context = context;
    }

    public Task<GetDeviceIdResp> getDeviceId(GetDeviceIdRequ request) {
        Task<GetDeviceIdResp> task = new Task<>();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            task.setException(new ApiException(STATUS_NO_DEVICE_ID, "no device id on this device"));
            return task;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (context.getPackageName() + ":" + androidId).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            task.setResult(new GetDeviceIdResp(0, ID_TYPE_VUDID, hex.toString()));
        } catch (NoSuchAlgorithmException e) {
            task.setException(new ApiException(STATUS_NO_DEVICE_ID, e.getMessage()));
        }
        return task;
    }
}
