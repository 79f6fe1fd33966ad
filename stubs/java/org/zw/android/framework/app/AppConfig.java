/* Stand-in for the zw Android framework (org.zw.android.framework.app.AppConfig), not served by any
 * registry: the base of the app's configuration classes, with the writable debug switch. */
package org.zw.android.framework.app;

public class AppConfig {

    public static boolean DEBUG = false;
}
