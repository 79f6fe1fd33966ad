/* Stand-in for the zw Android framework (org.zw.android.framework.app.AppApplication), not served
 * by any registry: the Application base that sets the framework up (FrameworkFacade, and through
 * it AppPreferences) before the subclass's onCreate continues. */
package org.zw.android.framework.app;

import android.app.Application;

import org.zw.android.framework.impl.FrameworkFacade;

public class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FrameworkFacade.create(this);
    }
}
