/* Stand-in for the zw Android framework (org.zw.android.framework.impl.FrameworkFacade), not served
 * by any registry: the singleton that holds the application Context. */
package org.zw.android.framework.impl;

import android.content.Context;

public class FrameworkFacade {

    private static volatile FrameworkFacade instance;

    private final Context context;

    private FrameworkFacade(Context context) {
        this.context = context;
    }

    /** Called by AppApplication.onCreate; later calls keep the first facade. */
    public static synchronized FrameworkFacade create(Context context) {
        if (instance == null) {
            instance = new FrameworkFacade(context);
        }
        return instance;
    }

    public static FrameworkFacade getFrameworkFacade() {
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
