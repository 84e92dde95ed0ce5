// Stand-in for Alibaba's utdid (com.ta.utdid2), the device id library that Umeng push (com.umeng.umsdk:push) calls
// and that no registry serves: a stable id for this installation, kept in the app's preferences.
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {
    public static String getUtdid(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("utdid_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            sp.edit().putString("utdid", id).apply();
        }
        return id;
    }
}
