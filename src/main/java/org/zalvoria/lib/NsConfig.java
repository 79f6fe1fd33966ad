package org.zalvoria.lib;

/**
 * Library-wide switches.
 */
public class NsConfig {

    /**
     * When false, NsDebug prints nothing.
     */
    public static boolean DEBUG = true;
}
