package cn.dwproxy.framework.util;

import android.content.Context;

public class SharePreferencesHelper {

    private static final SharePreferencesHelper INSTANCE = new SharePreferencesHelper();

    public static SharePreferencesHelper getInstance() {
        return INSTANCE;
    }

    /** The string stored under key in the SharedPreferences file, else defValue. */
    public String getCommonPreferences(Context context, int mode, String file, String key, String defValue) {
        return context.getSharedPreferences(file, mode).getString(key, defValue);
    }
}
