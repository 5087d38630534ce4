package cn.dwproxy.framework.utils;

import android.app.Application;

/**
 * Holds the Application for the SDK's helpers.
 */
public final class x {

    private static Application app;

    public static Application app() {
        return app;
    }

    public static void setApp(Application application) {
        app = application;
    }
}
