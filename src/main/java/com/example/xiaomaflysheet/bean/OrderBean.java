/*
 * Maps one page of the user's orders: the total count plus order rows, all String fields filled
 * from JSON keys of the same names.
 */
package com.example.xiaomaflysheet.bean;

import java.util.List;

/**
 * The my_order reply: the total row count and one page of orders.
 */
public class OrderBean {

    /**
     * The count across all pages as a string, while data only holds the current page.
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
         * goods_id and order_sn together are the two values that Params.myorderdetail sends to
         * fetch one order's detail.
         */
        private String goods_id;
        private String order_sn;
        /**
         * Kept as the raw status string; nothing here maps it to text.
         */
        private String order_status;
        private String consignee;
        private String goods_amount;
        private String loan_amount;
        private String loan_length;
        private String create_time;

        public String getGoods_id() {
            return goods_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public String getLoan_amount() {
            return loan_amount;
        }

        public String getLoan_length() {
            return loan_length;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
