/* Stand-in for the zw Android framework (org.zw.android.framework.util.Util), not served by any
 * registry: soft-keyboard helper. */
package org.zw.android.framework.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Util {

    /** Hides the soft keyboard shown for view's window. */
    public static void hideVirtualKeyPad(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
