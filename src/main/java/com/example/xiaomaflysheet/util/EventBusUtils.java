package com.example.xiaomaflysheet.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Shortcuts to the default EventBus.
 */
public class EventBusUtils {

    /**
     * A fragment whose view is created again registers again, so a subscriber already registered
     * is left as it is.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(EventMessage event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Posts any object, e.g. the Map of identity fields.
     */
    public static void posts(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Sticky: the last one posted also reaches sticky subscribers that register later.
     */
    public static void postSticky1(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
