package org.zalvoria.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stream and HTTP connection helpers.
 */
public final class NsIOUtil {

    private NsIOUtil() {
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static String readInputStreamToString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Opens a GET connection with 15 s connect and read timeouts; nothing is sent until the
     * caller reads from it.
     */
    public static HttpURLConnection createHttpConnect(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn;
    }

    /**
     * As createHttpConnect, with the given request headers set.
     */
    public static HttpURLConnection createHttpHeaderConnect(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = createHttpConnect(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return conn;
    }
}
