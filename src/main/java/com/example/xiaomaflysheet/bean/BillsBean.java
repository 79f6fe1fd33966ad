/*
 * Maps the account log reply: fields are filled from JSON keys of the same names and only read
 * back through getters.
 */
package com.example.xiaomaflysheet.bean;

import java.util.List;

/**
 * The account_log reply: the total row count and one page of account entries.
 */
public class BillsBean {

    /**
     * Kept as the string the reply sends and not parsed here.
     */
    private String datacount;
    private List<DataBean> data;

    public String getDatacount() {
        return datacount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Amount, time and description are all raw strings with no formatting applied.
         */
        private String change_desc;
        private String change_time;
        private String user_money;

        public String getChange_desc() {
            return change_desc;
        }

        public String getChange_time() {
            return change_time;
        }

        public String getUser_money() {
            return user_money;
        }
    }
}
