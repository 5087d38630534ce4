package cn.dwproxy.framework.util;

import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.dwproxy.framework.utils.x;

/**
 * The platform's settings, read from the application's meta-data on each call.
 */
public class PlatformConfig {

    private static final PlatformConfig INSTANCE = new PlatformConfig();

    public static PlatformConfig getInstance() {
        return INSTANCE;
    }

    /** The value under key as a string (aapt may store it as a Boolean or an Integer), else defValue. */
    public String getData(String key, String defValue) {
        try {
            Bundle metaData = x.app().getPackageManager()
                    .getApplicationInfo(AppInfo.getAppPackage(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            if (value != null) {
                return String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defValue;
    }
}
