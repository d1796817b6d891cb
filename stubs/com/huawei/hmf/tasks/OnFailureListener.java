// Stand-in for Huawei HMS com.huawei.hmf.tasks.OnFailureListener: HMS is not served.
package com.huawei.hmf.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
