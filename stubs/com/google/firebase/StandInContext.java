// Stand-in helper for the Firebase stand-ins in this folder. Google's Firebase servers can't be had
// or pointed at this machine, so the served client libraries could do nothing here; these classes
// do the work locally. Like Firebase's own clients, the getInstance() calls take no Context, so the
// stand-ins find the running Application here.
package com.google.firebase;

import android.app.Application;
import android.content.Context;

public final class StandInContext {
    private StandInContext() {
    }

    /** The running Application (on a device and under Robolectric alike). */
    public static Context get() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) return ((Application) app).getApplicationContext();
        } catch (ReflectiveOperationException ignore) {
        }
        throw new IllegalStateException("No running Application for the Firebase stand-ins.");
    }
}
