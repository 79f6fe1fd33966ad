/* Stand-in for the zw Android framework (org.zw.android.framework.util.StringUtils), not served by
 * any registry: empty-text and mobile-number checks. */
package org.zw.android.framework.util;

import java.util.regex.Pattern;

public class StringUtils {

    /** An 11-digit mainland China mobile number. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** True for null, "" or text made only of whitespace. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isPhone(String str) {
        return str != null && PHONE.matcher(str).matches();
    }
}
