/*
 * Maps one order's detail object with no wrapper for the reply's outer fields, so the caller has
 * to pull out "data" before parsing. The first twenty fields also appear in
 * FeiDanListBean.DataBean, and the rest describe the order. All are Strings filled from JSON keys
 * of the same names and are only read through getters.
 */
package com.example.xiaomaflysheet.bean;

/**
 * The "data" object of the my_order_info reply: the listing's fields plus the order's.
 */
public class OrderDetailBean {

    /**
     * A key missing from the JSON leaves its field null, so screens that show these values should
     * allow for null.
     */
    private String age;
    private String username;
    private String loan_use;
    private String create_time;
    private String loan_amount;
    private String loan_length;
    private String mobile;
    private String city_name;
    private String culture_name;
    private String profession_name;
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
    /**
     * order_id is what Params.semobile and Params.refund send, while order_sn is what
     * Params.myorderdetail sends, so the two identifiers cannot be swapped.
     */
    private String order_id;
    private String order_sn;
    private String order_time;
    /**
     * Kept as the raw string from the reply; no mapping to text happens here.
     */
    private String order_status;
    private String order_type;
    private String goods_amount;
    /**
     * Same key as FeiDanListBean.DataBean's goods_id and the goods_id sent by Params.createorder.
     */
    private String goods_id;
    private String channel_name;

    public String getAge() {
        return age;
    }

    public String getUsername() {
        return username;
    }

    public String getLoan_use() {
        return loan_use;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getLoan_amount() {
        return loan_amount;
    }

    public String getLoan_length() {
        return loan_length;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCulture_name() {
        return culture_name;
    }

    public String getProfession_name() {
        return profession_name;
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

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getChannel_name() {
        return channel_name;
    }
}
