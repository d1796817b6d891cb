// Stand-in for Huawei HMS com.huawei.hms.aaid.HmsInstanceId: HMS is not served; the AAID is a random id made once per app install and kept in its preferences.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.entity.AAIDResult;

import java.util.UUID;

public class HmsInstanceId {

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Makes a random UUID once and keeps it in app preferences instead of asking HMS Core.
     */
    public Task<AAIDResult> getAAID() {
        try {
            SharedPreferences preferences = context.getSharedPreferences("hms_aaid", Context.MODE_PRIVATE);
            String id = preferences.getString("aaid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString("aaid", id).apply();
            }
            return new Task<>(new AAIDResult(id), null);
        } catch (RuntimeException e) {
            return new Task<>(null, e);
        }
    }
}
