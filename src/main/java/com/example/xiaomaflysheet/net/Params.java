/*
 * Each method returns a new HashMap of String form fields for one network call, so callers may
 * change it without affecting other calls. Page numbers and sizes are Strings too, and a HashMap
 * does not keep the order of the keys.
 */
package com.example.xiaomaflysheet.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Form fields of every backend call, one method per call, keyed by their wire names.
 * A null argument is sent as "" (a null value would make the form builder throw).
 */
public class Params {

    /**
     * Takes keys and values in turn. With an odd count the last key has no value, and keyValues[i
     * + 1] throws ArrayIndexOutOfBoundsException. A repeated key keeps its last value because put
     * replaces the earlier one. With of("mobile", "m", "code", null) the loop runs for i = 0 and i
     * = 2 and returns {mobile=m, code=""}.
     */
    private static Map<String, String> of(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }

    /**
     * findBaseDatas and getbanner both send their single argument under the key type.
     */
    public static Map<String, String> findBaseDatas(String key) {
        return of("type", key);
    }

    public static Map<String, String> getbanner(String type) {
        return of("type", type);
    }

    public static Map<String, String> sendsms(String phone) {
        return of("mobile", phone);
    }

    public static Map<String, String> smslogin(String phone, String code) {
        return of("mobile", phone, "code", code);
    }

    public static Map<String, String> login(String phone, String password) {
        return of("mobile", phone, "password", password);
    }

    public static Map<String, String> userRegister(String phone, String code, String password) {
        return of("mobile", phone, "code", code, "password", password);
    }

    /**
     * Sends the same three fields as userRegister, so only the call it is used with tells the two
     * apart.
     */
    public static Map<String, String> updatepassword(String phone, String code, String password) {
        return of("mobile", phone, "code", code, "password", password);
    }

    public static Map<String, String> getuser(String user_id) {
        return of("user_id", user_id);
    }

    public static Map<String, String> allFeidan(String pageno, String type, String pagesize, String city_id, String loan_use) {
        // Because null becomes "", a missing city_id or loan_use is still sent as an empty field
        // rather than left out.
        return of("pageno", pageno, "type", type, "pagesize", pagesize, "city_id", city_id, "loan_use", loan_use);
    }

    public static Map<String, String> myorder(String user_id, String loan_use, String pageno, String pagesize) {
        return of("user_id", user_id, "loan_use", loan_use, "pageno", pageno, "pagesize", pagesize);
    }

    public static Map<String, String> myorderdetail(String goods_id, String order_sn) {
        return of("goods_id", goods_id, "order_sn", order_sn);
    }

    public static Map<String, String> accountlog(String user_id, String type, String pageno, String pagesize) {
        return of("user_id", user_id, "type", type, "pageno", pageno, "pagesize", pagesize);
    }

    /**
     * Eleven String parameters in a row, so swapping two still compiles; the arguments must follow
     * the order given here.
     */
    public static Map<String, String> Identily(String user_id, String province_id, String province_name, String city_id,
                                               String city_name, String realname, String idcard, String company_name,
                                               String address, String company_type, String company_typename) {
        return of("user_id", user_id, "province_id", province_id, "province_name", province_name,
                "city_id", city_id, "city_name", city_name, "realname", realname, "idcard", idcard,
                "company_name", company_name, "address", address, "company_type", company_type,
                "company_typename", company_typename);
    }

    public static Map<String, String> identily2(String user_id, String idcard_a, String idcard_b, String idcard_hand,
                                                String business_card) {
        return of("user_id", user_id, "idcard_a", idcard_a, "idcard_b", idcard_b, "idcard_hand", idcard_hand,
                "business_card", business_card);
    }

    public static Map<String, String> createorder(String goods_id, String user_id) {
        return of("goods_id", goods_id, "user_id", user_id);
    }

    /**
     * axb takes user_id first while createorder takes goods_id first, though both send the same
     * two keys.
     */
    public static Map<String, String> axb(String user_id, String goods_id) {
        return of("user_id", user_id, "goods_id", goods_id);
    }

    /**
     * semobile and refund both send only order_id.
     */
    public static Map<String, String> semobile(String order_id) {
        return of("order_id", order_id);
    }

    public static Map<String, String> refund(String order_id) {
        return of("order_id", order_id);
    }

    public static Map<String, String> leaflets(String user_id, String leaflets) {
        return of("user_id", user_id, "leaflets", leaflets);
    }

    /**
     * amount is sent unchanged; RechargeActivity passes the text exactly as the user typed it.
     */
    public static Map<String, String> apprecharge(String user_id, String amount) {
        return of("user_id", user_id, "amount", amount);
    }
}
