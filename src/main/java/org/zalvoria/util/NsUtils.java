package org.zalvoria.util;

import java.util.HashMap;
import java.util.Map;

public final class NsUtils {

    private NsUtils() {
    }

    /**
     * Pairs the arguments up as key, value, key, value...; an odd last key is dropped.
     */
    public static Map<String, String> arrayToMap(String... keyValuePairs) {
        Map<String, String> map = new HashMap<String, String>();
        if (keyValuePairs != null) {
            for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
                map.put(keyValuePairs[i], keyValuePairs[i + 1]);
            }
        }
        return map;
    }
}
