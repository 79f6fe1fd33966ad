/*
 * Holds the logged-in user as plain String fields that are only read through getters, so picking
 * up a change means parsing a fresh reply or stored JSON rather than editing this object.
 * Serializable lets it go into an Intent as well.
 */
package com.example.xiaomaflysheet.bean;

import java.io.Serializable;

/**
 * The user: the "data" object of login, smslogin, register and get_user. Also kept as JSON in the
 * preferences, so the field names are the JSON keys.
 */
public class UserBean implements Serializable {

    /**
     * The JSON key is userid, but Params methods send the same value as user_id.
     */
    private String userid;
    private String mobile;
    /**
     * The balance as a string; nothing here parses it.
     */
    private String user_money;
    private String auth_state;
    private String distribute;
    /**
     * realname through company_typename share keys with Params.Identily, and idcard_a through
     * business_card share keys with Params.identily2.
     */
    private String realname;
    private String idcard;
    private String province_name;
    private String city_name;
    private String address;
    private String company_name;
    private String company_typename;
    private String idcard_a;
    private String idcard_b;
    private String idcard_hand;
    private String business_card;

    public String getUserid() {
        return userid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getAuth_state() {
        return auth_state;
    }

    public String getDistribute() {
        return distribute;
    }

    public String getRealname() {
        return realname;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_typename() {
        return company_typename;
    }

    public String getIdcard_a() {
        return idcard_a;
    }

    public String getIdcard_b() {
        return idcard_b;
    }

    public String getIdcard_hand() {
        return idcard_hand;
    }

    public String getBusiness_card() {
        return business_card;
    }
}
