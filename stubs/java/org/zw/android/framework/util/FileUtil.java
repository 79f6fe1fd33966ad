/* Stand-in for the zw Android framework (org.zw.android.framework.util.FileUtil), not served by any
 * registry: the app-private data folders and stream-to-file copying. */
package org.zw.android.framework.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * The folder folderName under the app's external cache (or its internal cache when there is no
     * external one), created if missing.
     */
    public static String createPrivateDataPath(Context context, String folderName) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, folderName);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Copies the stream into destPath and closes it; true when the whole copy succeeded. */
    public static boolean copyInputStreamToFile(InputStream in, String destPath) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(destPath);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
