/*
 * Maps a page of listings from JSON by field name; there are no setters or constructors, so values
 * are only read back through getters. DataBean implements Serializable so a listing can go into an
 * Intent extra, and since all its fields are Strings this needs no custom handling.
 */
package com.example.xiaomaflysheet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The all_feidan reply: the total row count and one page of listings.
 */
public class FeiDanListBean {

    /**
     * Total across all pages, kept as the reply's string, while data holds only the page that was
     * asked for.
     */
    private String datacount;
    /**
     * Null if the reply has no data key; nothing here replaces it with an empty list.
     */
    private List<DataBean> data;

    public String getDatacount() {
        return datacount;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One listing; travels to ProductDetailActivity as the "detail" extra.
     */
    public static class DataBean implements Serializable {

        /**
         * Field names have to match the reply's JSON keys exactly, so renaming one leaves it null.
         * goods_id is the key that Params.createorder and Params.axb send.
         */
        private String goods_id;
        private String status;
        private String username;
        private String city_name;
        private String profession_name;
        private String loan_use;
        private String showtime;
        /**
         * Amounts, lengths and ages are kept as strings; no number parsing or units are applied
         * here.
         */
        private String loan_amount;
        private String loan_length;
        private String age;
        private String goods_price;
        private String create_time;
        /**
         * Like every field, null when the reply leaves it out, so screens that show it should
         * allow for null.
         */
        private String mobile;
        private String culture_name;
        private String income_name;
        private String incomefrom_name;
        private String security_name;
        private String fund_name;
        private String creditlimit_name;
        private String house_name;
        private String car_name;
        private String loan_state;
        private String insurance_name;
        private String welidai_name;

        public String getGoods_id() {
            return goods_id;
        }

        public String getStatus() {
            return status;
        }

        public String getUsername() {
            return username;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getProfession_name() {
            return profession_name;
        }

        public String getLoan_use() {
            return loan_use;
        }

        public String getShowtime() {
            return showtime;
        }

        public String getLoan_amount() {
            return loan_amount;
        }

        public String getLoan_length() {
            return loan_length;
        }

        public String getAge() {
            return age;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCulture_name() {
            return culture_name;
        }

        public String getIncome_name() {
            return income_name;
        }

        public String getIncomefrom_name() {
            return incomefrom_name;
        }

        public String getSecurity_name() {
            return security_name;
        }

        public String getFund_name() {
            return fund_name;
        }

        public String getCreditlimit_name() {
            return creditlimit_name;
        }

        public String getHouse_name() {
            return house_name;
        }

        public String getCar_name() {
            return car_name;
        }

        public String getLoan_state() {
            return loan_state;
        }

        public String getInsurance_name() {
            return insurance_name;
        }

        public String getWelidai_name() {
            return welidai_name;
        }
    }
}
