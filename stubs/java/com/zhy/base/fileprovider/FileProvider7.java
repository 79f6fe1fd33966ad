/* Stand-in for FileProvider7 1.0.x (com.zhy.base.fileprovider.FileProvider7), not served by any
 * registry: a content:// Uri from the support FileProvider (authority
 * <package>.android7.fileprovider) on Android 7+, a file:// Uri before. */
package com.zhy.base.fileprovider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
