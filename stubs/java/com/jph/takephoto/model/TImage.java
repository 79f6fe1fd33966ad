/* Stand-in for TakePhoto 4.0.x (com.jph.takephoto.model.TImage), not served by any registry: one
 * taken picture and the path of its file. */
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
