/*
 * Reads the package name from x's Application; x.setApp must run first.
 */
package cn.dwproxy.framework.util;

import cn.dwproxy.framework.utils.x;

public class AppInfo {

    /** The app's package name. */
    public static String getAppPackage() {
        return x.app().getPackageName();
    }
}
