// Stand-in for HMS's com.huawei.hmf.tasks.OnSuccessListener (not served).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
