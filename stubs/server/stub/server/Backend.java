/*
 * Stand-in for the app's backend, which cannot be had: the in-memory state and the rules behind
 * every endpoint of net/Network.java that the app calls. It starts from seed.json; BackendServer
 * puts it on HTTP. Every value handed to the app is a string, and no value is ever null.
 */
package stub.server;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Backend {

    /** The user fields the app reads (UserBean); a new user starts with all of them "". */
    private static final String[] USER_FIELDS = {"userid", "mobile", "user_money", "auth_state", "distribute",
            "realname", "idcard", "province_id", "province_name", "city_id", "city_name", "address",
            "company_name", "company_type", "company_typename", "idcard_a", "idcard_b", "idcard_hand", "business_card"};
    private static final String[] STEP1_FIELDS = {"province_id", "province_name", "city_id", "city_name",
            "realname", "idcard", "company_name", "address", "company_type", "company_typename"};
    private static final String[] PHOTO_FIELDS = {"idcard_a", "idcard_b", "idcard_hand", "business_card"};
    private static final long REFUND_WINDOW_MS = 48L * 3600 * 1000;

    /** Shape of seed.json. */
    static final class Seed {
        List<Province> provinces;
        List<Map<String, String>> loan_use, company_type, banners, users, account_log, leads;
        Map<String, String> version;
    }

    static final class Province {
        String id, name;
        List<City> childs;
    }

    static final class City {
        String id, name, firstchar;
    }

    static final class Order {
        String order_id, order_sn, user_id, goods_id, goods_amount, order_status, virtual_mobile = "";
        long time;
    }

    private final Seed seed;
    private final String baseUrl;
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final List<Map<String, String>> leads = new ArrayList<>();
    private final List<Map<String, String>> accountLog = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> cityNames = new HashMap<>();
    private final Random random = new Random();
    private int lastUserId;

    Backend(String seedJson, String baseUrl) {
        this.seed = new Gson().fromJson(seedJson, Seed.class);
        this.baseUrl = baseUrl;
        for (Map<String, String> u : seed.users) {
            users.put(u.get("userid"), new LinkedHashMap<>(u));
            lastUserId = Math.max(lastUserId, Integer.parseInt(u.get("userid")));
        }
        for (Map<String, String> lead : seed.leads) {
            leads.add(new LinkedHashMap<>(lead));
        }
        // Newest application first, as the lists show them.
        Collections.sort(leads, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return Long.compare(Long.parseLong(b.get("create_time")), Long.parseLong(a.get("create_time")));
            }
        });
        accountLog.addAll(seed.account_log);
        for (Province p : seed.provinces) {
            for (City c : p.childs) {
                cityNames.put(c.id, c.name);
            }
        }
    }

    // ---- replies ----------------------------------------------------------------------------

    private static Map<String, Object> reply(String status, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("msg", msg);
        return r;
    }

    private static Map<String, Object> reply(String status, String msg, Object data) {
        Map<String, Object> r = reply(status, msg);
        r.put("data", data);
        return r;
    }

    /** A list reply for the screens that map it with Gson: data is always an array, datacount the total. */
    private static Map<String, Object> list(List<?> rows, int total) {
        Map<String, Object> r = reply("0", "", rows);
        r.put("datacount", String.valueOf(total));
        return r;
    }

    private static <T> List<T> page(List<T> rows, Map<String, String> f) {
        int offset = Math.max(0, toInt(v(f, "pageno"), 0));
        int size = toInt(v(f, "pagesize"), 10);
        if (size <= 0) {
            size = 10;
        }
        return new ArrayList<>(rows.subList(Math.min(offset, rows.size()), Math.min(offset + size, rows.size())));
    }

    private static String v(Map<String, String> f, String key) {
        String s = f.get(key);
        return s == null ? "" : s.trim();
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String time(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "";
    }

    private String absolute(String url) {
        return url.startsWith("/") ? baseUrl + url : url;
    }

    // ---- lookups ----------------------------------------------------------------------------

    private Map<String, String> userByMobile(String mobile) {
        for (Map<String, String> u : users.values()) {
            if (u.get("mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private Map<String, String> lead(String goodsId) {
        for (Map<String, String> lead : leads) {
            if (lead.get("goods_id").equals(goodsId)) {
                return lead;
            }
        }
        return null;
    }

    private Order order(String orderId) {
        for (Order o : orders) {
            if (o.order_id.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    private String dictName(List<Map<String, String>> dict, String id) {
        for (Map<String, String> d : dict) {
            if (d.get("id").equals(id)) {
                return d.get("name");
            }
        }
        return "";
    }

    /** The user as the app sees it: every field present, no password. */
    private static Map<String, String> userOut(Map<String, String> u) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String k : USER_FIELDS) {
            out.put(k, u.get(k) == null ? "" : u.get(k));
        }
        return out;
    }

    /** A listing row (E10): display texts filled in, status from pool and taken, mobile masked. */
    private Map<String, String> listing(Map<String, String> lead) {
        Map<String, String> row = new LinkedHashMap<>(lead);
        row.remove("pool");
        row.remove("cat");
        row.remove("taken");
        boolean pool1 = "1".equals(lead.get("pool"));
        boolean taken = "1".equals(lead.get("taken"));
        row.put("status", taken ? (pool1 ? "3" : "2") : (pool1 ? "1" : "0"));
        row.put("loan_use", dictName(seed.loan_use, lead.get("cat")));
        row.put("city_name", cityNames.containsKey(lead.get("city_id")) ? cityNames.get(lead.get("city_id")) : "");
        row.put("showtime", time(Long.parseLong(lead.get("create_time")) * 1000, "MM-dd HH:mm"));
        row.put("mobile", mask(lead.get("mobile")));
        return row;
    }

    private void log(String userId, String type, String desc, String signedMoney) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("user_id", userId);
        row.put("change_type", type);
        row.put("change_desc", desc);
        row.put("change_time", String.valueOf(System.currentTimeMillis() / 1000));
        row.put("user_money", signedMoney);
        accountLog.add(row);
    }

    private boolean takeCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    // ---- endpoints --------------------------------------------------------------------------

    /** E1 /api.php/index/all_city: provinces with their cities. */
    Map<String, Object> allCity(Map<String, String> f) {
        return list(seed.provinces, seed.provinces.size());
    }

    /** E2 /api.php/index/cache_data: the dictionary named by type (loan_use, company_type). */
    Map<String, Object> cacheData(Map<String, String> f) {
        String type = v(f, "type");
        List<Map<String, String>> dict = "loan_use".equals(type) ? seed.loan_use
                : "company_type".equals(type) ? seed.company_type : new ArrayList<Map<String, String>>();
        return list(dict, dict.size());
    }

    /** E3 /Api/get_api_url: the current version record. */
    Map<String, Object> apiUrl(Map<String, String> f) {
        Map<String, String> version = new LinkedHashMap<>(seed.version);
        version.put("androidUrl", absolute(version.get("androidUrl")));
        return reply("0", "ok", version);
    }

    /** E4 /Api/get_banner. */
    Map<String, Object> banner(Map<String, String> f) {
        List<Map<String, String>> data = new ArrayList<>();
        for (Map<String, String> b : seed.banners) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("thumb", absolute(b.get("thumb")));
            data.add(row);
        }
        return reply("0", "", data);
    }

    /** E5 /Api/sendsms: makes a code for the phone; the gateway is outside, so it is printed. */
    Map<String, Object> sendsms(Map<String, String> f) {
        String mobile = v(f, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            return reply("-1", "手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[sms] " + mobile + " code " + code);
        return reply("0", "发送成功");
    }

    String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** E6 /Api/smslogin. */
    Map<String, Object> smslogin(Map<String, String> f) {
        Map<String, String> u = userByMobile(v(f, "mobile"));
        if (u == null) {
            return reply("-1", "该手机号未注册");
        }
        if (!takeCode(u.get("mobile"), v(f, "code"))) {
            return reply("-1", "验证码错误");
        }
        return reply("0", "登录成功", userOut(u));
    }

    /** E7 /Api/login. */
    Map<String, Object> login(Map<String, String> f) {
        Map<String, String> u = userByMobile(v(f, "mobile"));
        if (u == null || !u.get("password").equals(v(f, "password"))) {
            return reply("-1", "手机号或密码错误");
        }
        return reply("0", "登录成功", userOut(u));
    }

    /** E8 /Api/register: a new, unverified user with no balance. */
    Map<String, Object> register(Map<String, String> f) {
        String mobile = v(f, "mobile");
        String password = v(f, "password");
        if (!mobile.matches("1\\d{10}")) {
            return reply("-1", "手机号格式错误");
        }
        if (userByMobile(mobile) != null) {
            return reply("-1", "该手机号已注册");
        }
        if (password.length() < 6) {
            return reply("-1", "密码不能少于6位");
        }
        if (!takeCode(mobile, v(f, "code"))) {
            return reply("-1", "验证码错误");
        }
        Map<String, String> u = new LinkedHashMap<>();
        for (String k : USER_FIELDS) {
            u.put(k, "");
        }
        u.put("userid", String.valueOf(++lastUserId));
        u.put("mobile", mobile);
        u.put("password", password);
        u.put("user_money", "0.00");
        u.put("auth_state", "0");
        u.put("distribute", "0");
        users.put(u.get("userid"), u);
        return reply("0", "注册成功", userOut(u));
    }

    /** E9 /Api/updatepassword: a new password for the phone, proven by an SMS code. */
    Map<String, Object> updatepassword(Map<String, String> f) {
        Map<String, String> u = userByMobile(v(f, "mobile"));
        if (u == null) {
            return reply("-1", "该手机号未注册");
        }
        if (v(f, "password").length() < 6) {
            return reply("-1", "密码不能少于6位");
        }
        if (!takeCode(u.get("mobile"), v(f, "code"))) {
            return reply("-1", "验证码错误");
        }
        u.put("password", v(f, "password"));
        return reply("0", "密码修改成功");
    }

    /** E10 /Api/all_feidan: listings of pool type, filtered by city_id and category loan_use. */
    Map<String, Object> allFeidan(Map<String, String> f) {
        String pool = v(f, "type");
        String cityId = v(f, "city_id");
        String cat = v(f, "loan_use");
        List<Map<String, String>> hits = new ArrayList<>();
        for (Map<String, String> lead : leads) {
            if (lead.get("pool").equals(pool) && (cityId.isEmpty() || lead.get("city_id").equals(cityId))
                    && (cat.isEmpty() || lead.get("cat").equals(cat))) {
                hits.add(lead);
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> lead : page(hits, f)) {
            rows.add(listing(lead));
        }
        return list(rows, hits.size());
    }

    /** E11 /Api/create_order: grab a listing for its price. */
    Map<String, Object> createOrder(Map<String, String> f) {
        Map<String, String> u = users.get(v(f, "user_id"));
        Map<String, String> lead = lead(v(f, "goods_id"));
        if (u == null) {
            return reply("-1", "用户不存在");
        }
        if (lead == null) {
            return reply("-1", "飞单不存在");
        }
        if ("1".equals(lead.get("taken"))) {
            return reply("-1", "该飞单已被抢");
        }
        if (!"1".equals(u.get("auth_state"))) {
            return reply("-13", "请先完成实名认证");
        }
        BigDecimal price = new BigDecimal(lead.get("goods_price"));
        BigDecimal balance = new BigDecimal(u.get("user_money"));
        if (balance.compareTo(price) < 0) {
            return reply("-4", "余额不足");
        }
        u.put("user_money", money(balance.subtract(price)));
        lead.put("taken", "1");
        Order o = new Order();
        o.time = System.currentTimeMillis();
        o.order_id = String.valueOf(orders.size() + 1);
        o.order_sn = time(o.time, "yyyyMMddHHmmss") + String.format("%04d", orders.size() + 1);
        o.user_id = u.get("userid");
        o.goods_id = lead.get("goods_id");
        o.goods_amount = money(price);
        o.order_status = "1";
        orders.add(o);
        log(o.user_id, "99", "抢单消费", "-" + o.goods_amount);
        return reply("0", "抢单成功");
    }

    /** E12 /Api/my_order: the user's orders, newest first, filtered by category loan_use. */
    Map<String, Object> myOrder(Map<String, String> f) {
        String userId = v(f, "user_id");
        String cat = v(f, "loan_use");
        List<Order> hits = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.user_id.equals(userId) && (cat.isEmpty() || lead(o.goods_id).get("cat").equals(cat))) {
                hits.add(o);
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Order o : page(hits, f)) {
            Map<String, String> lead = lead(o.goods_id);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("order_id", o.order_id);
            row.put("goods_id", o.goods_id);
            row.put("order_sn", o.order_sn);
            row.put("order_status", o.order_status);
            row.put("consignee", lead.get("username"));
            row.put("goods_amount", o.goods_amount);
            row.put("loan_amount", lead.get("loan_amount"));
            row.put("loan_length", lead.get("loan_length"));
            row.put("create_time", time(o.time, "yyyy-MM-dd HH:mm"));
            rows.add(row);
        }
        return list(rows, hits.size());
    }

    /** E13 /Api/my_order_info: the listing plus the order; the real mobile only once unlocked. */
    Map<String, Object> myOrderInfo(Map<String, String> f) {
        Order o = null;
        for (Order each : orders) {
            if (each.order_sn.equals(v(f, "order_sn")) && each.goods_id.equals(v(f, "goods_id"))) {
                o = each;
            }
        }
        if (o == null) {
            return reply("-1", "订单不存在");
        }
        Map<String, String> lead = lead(o.goods_id);
        Map<String, String> data = listing(lead);
        if ("5".equals(o.order_status)) {
            data.put("mobile", lead.get("mobile"));
        }
        data.put("order_id", o.order_id);
        data.put("order_sn", o.order_sn);
        data.put("order_time", time(o.time, "yyyy-MM-dd HH:mm"));
        data.put("order_status", o.order_status);
        data.put("order_type", dictName(seed.loan_use, lead.get("cat")));
        data.put("goods_amount", o.goods_amount);
        return reply("0", "", data);
    }

    /** E14 /api/axb: the virtual number (in msg) for calling the customer of the user's order. */
    Map<String, Object> axb(Map<String, String> f) {
        for (Order o : orders) {
            if (o.goods_id.equals(v(f, "goods_id")) && o.user_id.equals(v(f, "user_id"))) {
                if (o.virtual_mobile.isEmpty()) {
                    o.virtual_mobile = "170" + String.format("%08d", random.nextInt(100000000));
                }
                return reply("0", o.virtual_mobile);
            }
        }
        return reply("-1", "");
    }

    /** E15 /api/semobile: unlock the real number; the order can no longer be refunded. */
    Map<String, Object> semobile(Map<String, String> f) {
        Order o = order(v(f, "order_id"));
        if (o == null) {
            return reply("-1", "订单不存在");
        }
        if ("2".equals(o.order_status) || "3".equals(o.order_status)) {
            return reply("-1", "该订单已申请退单，不能查看号码");
        }
        o.order_status = "5";
        return reply("0", "查看成功");
    }

    /** E16 /api/refund: within 48 h of grabbing, number not revealed; goes to review ("2"). */
    Map<String, Object> refund(Map<String, String> f) {
        Order o = order(v(f, "order_id"));
        if (o == null) {
            return reply("-1", "订单不存在");
        }
        switch (o.order_status) {
            case "1":
                break;
            case "5":
                return reply("-1", "已查看真实号码，不能退单");
            case "2":
                return reply("-1", "退单申请正在审核中");
            case "3":
                return reply("-1", "该订单已退单");
            default:
                return reply("-1", "退单申请未通过，不能再次申请");
        }
        if (System.currentTimeMillis() - o.time > REFUND_WINDOW_MS) {
            return reply("-1", "抢单已超过48小时，不能退单");
        }
        o.order_status = "2";
        return reply("0", "退单申请已提交");
    }

    /** The operator's decision on a refund under review: "3" with the price returned, or "4". */
    boolean reviewRefund(String orderId, boolean approve) {
        Order o = order(orderId);
        if (o == null || !"2".equals(o.order_status)) {
            return false;
        }
        o.order_status = approve ? "3" : "4";
        if (approve) {
            Map<String, String> u = users.get(o.user_id);
            u.put("user_money", money(new BigDecimal(u.get("user_money")).add(new BigDecimal(o.goods_amount))));
            log(o.user_id, "98", "退单退款", "+" + o.goods_amount);
        }
        return true;
    }

    /** E17 /Api/get_user. */
    Map<String, Object> getUser(Map<String, String> f) {
        Map<String, String> u = users.get(v(f, "user_id"));
        return u == null ? reply("-1", "用户不存在") : reply("0", "", userOut(u));
    }

    /** E18 /Api/account_log: type "0" all, "100" recharge, "99" spending; newest first. */
    Map<String, Object> accountLog(Map<String, String> f) {
        String userId = v(f, "user_id");
        String type = v(f, "type");
        List<Map<String, String>> hits = new ArrayList<>();
        for (int i = accountLog.size() - 1; i >= 0; i--) {
            Map<String, String> row = accountLog.get(i);
            if (row.get("user_id").equals(userId)
                    && (type.isEmpty() || "0".equals(type) || row.get("change_type").equals(type))) {
                hits.add(row);
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : page(hits, f)) {
            Map<String, String> out = new LinkedHashMap<>();
            out.put("change_desc", row.get("change_desc"));
            out.put("change_time", time(Long.parseLong(row.get("change_time")) * 1000, "yyyy-MM-dd HH:mm"));
            out.put("user_money", row.get("user_money"));
            rows.add(out);
        }
        return list(rows, hits.size());
    }

    /** E19 /Api/identily: verification step 1, personal data. Success is "1". */
    Map<String, Object> identily(Map<String, String> f) {
        Map<String, String> u = users.get(v(f, "user_id"));
        if (u == null) {
            return reply("0", "用户不存在");
        }
        if (v(f, "realname").isEmpty() || v(f, "idcard").isEmpty()) {
            return reply("0", "请完善个人信息");
        }
        for (String k : STEP1_FIELDS) {
            u.put(k, v(f, k));
        }
        return reply("1", "提交成功");
    }

    /**
     * E20 /Api/identily2: the four photos as data URIs; the app escapes each "+" as "%2B" and
     * Base64 may carry line breaks, so both are undone before storing. Then under review ("2").
     */
    Map<String, Object> identily2(Map<String, String> f) {
        Map<String, String> u = users.get(v(f, "user_id"));
        if (u == null) {
            return reply("0", "用户不存在");
        }
        if (u.get("realname").isEmpty()) {
            return reply("0", "请先提交个人信息");
        }
        for (String k : PHOTO_FIELDS) {
            if (v(f, k).isEmpty()) {
                return reply("0", "请上传全部照片");
            }
        }
        for (String k : PHOTO_FIELDS) {
            u.put(k, v(f, k).replace("%2B", "+").replace("\r", "").replace("\n", "").replace(" ", "+"));
        }
        u.put("auth_state", "2");
        return reply("1", "提交成功，请等待审核");
    }

    /** E21 /api/leaflets: "1" on, "2" off; stored as distribute "1" / "0". On needs verification. */
    Map<String, Object> leaflets(Map<String, String> f) {
        Map<String, String> u = users.get(v(f, "user_id"));
        if (u == null) {
            return reply("-1", "用户不存在");
        }
        if ("1".equals(v(f, "leaflets"))) {
            if (!"1".equals(u.get("auth_state"))) {
                return reply("-1", "请先完成实名认证");
            }
            u.put("distribute", "1");
            return reply("0", "已开启");
        }
        if ("2".equals(v(f, "leaflets"))) {
            u.put("distribute", "0");
            return reply("0", "已关闭");
        }
        return reply("-1", "参数错误");
    }

    /** /Api/Apprecharge: payment happens outside, so a recharge here stays unpaid. */
    Map<String, Object> apprecharge(Map<String, String> f) {
        return reply("-1", "支付未完成，余额未变动");
    }

    // ---- for tests --------------------------------------------------------------------------

    String userId(String mobile) {
        Map<String, String> u = userByMobile(mobile);
        return u == null ? null : u.get("userid");
    }

    Map<String, String> user(String mobile) {
        Map<String, String> u = userByMobile(mobile);
        return u == null ? null : userOut(u);
    }

    void setUserField(String mobile, String key, String value) {
        userByMobile(mobile).put(key, value);
    }

    void setVersion(String key, String value) {
        seed.version.put(key, value);
    }
}
