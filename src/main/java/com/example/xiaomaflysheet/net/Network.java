/*
 * Holds the server endpoint URLs as static strings, each built by appending a fixed path to one
 * base address. The base comes from the system property xiaoma.server, with a built-in default
 * when it is unset, and every other field is concatenated onto it.
 */
package com.example.xiaomaflysheet.net;

public class Network {


    /**
     * Read once when the class initializes; all URL fields below are computed from it at that
     * moment, so changing the property or reassigning this field afterward leaves them unchanged.
     */
    public static String netWork=System.getProperty("xiaoma.server", "https://api.example");

    /**
     * For example, with base B, AllCity is B/api.php/index/all_city.
     */
    public static String AllCity=netWork+"/api.php/index/all_city";
    public static String CacheData=netWork+"/api.php/index/cache_data";
    public static String Register=netWork+"/api.php/index/register";
    //获取飞单列表
    public static String AllFeidan=netWork+"/Api/all_feidan";
    //用户注册
    public static  String UserRegister=netWork+"/Api/register";
    public static  String Sendsms=netWork+"/Api/sendsms";
    public static  String Smslogin=netWork+"/Api/smslogin";
    public static  String Login=netWork+"/Api/login";
    public static  String Updatepassword=netWork+"/Api/updatepassword";
    public static  String Myorder=netWork+"/Api/my_order";
    public static  String Myorderdetail=netWork+"/Api/my_order_info";
    public static  String Accountlog=netWork+"/Api/account_log";
    public static  String Identily=netWork+"/Api/identily";
    public static  String Identily2=netWork+"/Api/identily2";
    public static  String createOrder=netWork+"/Api/create_order";
    public static  String getUser=netWork+"/Api/get_user";
    public static  String apprecharge=netWork+"/Api/Apprecharge";
    public static  String getBanner=netWork+"/Api/get_banner";
    public static  String apiUrl=netWork+"/Api/get_api_url";



    public static  String Axb=netWork+"/api/axb";

    public static  String Semobile=netWork+"/api/semobile";

    //飞单退款
    public static  String Refund=netWork+"/api/refund";

    //传单
    public static  String Leaflets=netWork+"/api/leaflets";
}
