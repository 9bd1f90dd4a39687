/*
 * Looks up layout and view ids by name in the running app's package, so resources are found by
 * name rather than through the generated R class.
 */
package cn.com.oblenex.venvy.util;

import android.content.Context;

/** Resource ids by name, from the app's own package. */
public final class ResourceUtils {

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }
}
