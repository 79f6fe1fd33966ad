package org.zalvoria.lib.net;

/**
 * Upload progress of a request body, reported by OkRequestBodyWithListener.
 */
public interface OkRequestBodyListener {

    /**
     * @param bytesWritten  bytes written so far
     * @param contentLength total size of the body, or -1 when unknown
     */
    void onProgress(long bytesWritten, long contentLength);
}
