package com.example.xiaomaflysheet.bean;

import java.util.List;

/**
 * The cache_data reply: one dictionary (loan uses or company types) as id/name pairs.
 */
public class BaseDatasBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
