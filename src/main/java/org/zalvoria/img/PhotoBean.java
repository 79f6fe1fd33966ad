/*
 * Holds one image path and a checked flag. Equality and hash use only the path, so two beans for
 * the same file match in lists and sets whatever their flag.
 */
package org.zalvoria.img;

/**
 * 一张图片
 */
public class PhotoBean {
    private String path;
    private boolean checked;

    public PhotoBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhotoBean)) return false;
        PhotoBean other = (PhotoBean) o;
        // Two beans with null paths count as equal.
        return path != null ? path.equals(other.path) : other.path == null;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
