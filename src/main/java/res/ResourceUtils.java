package res;

import android.content.Context;

/**
 * Resources looked up by name in the app's package; 0 or null when there is none.
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
