package com.example.xiaomaflysheet.bean;

/**
 * One banner of the get_banner reply; thumb is the image URL.
 */
public class BannerBean {

    private String thumb;

    public String getThumb() {
        return thumb;
    }
}
