/*
 * Defines two integer event codes, 1000 and 1001, as shared constants.
 */
package com.example.xiaomaflysheet.util;

public class EventCode {
    public static final int EVENT_A = 1000;
    public static final int EVENT_B  = 1001;
}
