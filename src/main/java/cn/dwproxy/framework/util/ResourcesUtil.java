/*
 * Maps layout and view names to resource ids through one shared getIdentifier lookup.
 */
package cn.dwproxy.framework.util;

import android.content.Context;

/**
 * Looks resources up by name in the context's package.
 */
public class ResourcesUtil {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewID(Context context, String name) {
        return getId(context, name, "id");
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
