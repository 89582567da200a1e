package app.context;

import android.content.Context;

/**
 * Context helpers.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /**
     * The application context of the given context, so a long-lived holder keeps no activity; a
     * context without one (as in some tests) is returned as is.
     */
    public static Context resolve(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
