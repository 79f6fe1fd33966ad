/*
 * Describes one album as PhotoUtil builds it: its name, the path of its cover image and how many
 * photos it holds.
 */
package org.zalvoria.img;

/**
 * 一个相册目录
 */
public class PhotoDirectory {
    private String name;
    private String coverPath;
    private int count;

    public PhotoDirectory(String name, String coverPath, int count) {
        this.name = name;
        this.coverPath = coverPath;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getCount() {
        return count;
    }
}
