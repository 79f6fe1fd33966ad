/*
 * Stand-in for the app's backend, which cannot be had: an HTTP server on 127.0.0.1 that answers
 * every endpoint of net/Network.java the app calls (form-encoded POST in, JSON out, always HTTP
 * 200), backed by the in-memory Backend. Tests start it in-process:
 *     BackendServer server = BackendServer.start(0);   // 0 = any free port
 *     System.setProperty("xiaoma.server", server.url()); // before Network loads
 *     ... server.lastCode(phone) ... server.stop();
 * Run on its own: java -cp <classes>:<gson> stub.server.BackendServer [port]   (default 8080)
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BackendServer {

    /** One endpoint: the decoded form in, the JSON reply out. */
    private interface Endpoint {
        Map<String, Object> answer(Backend backend, Map<String, String> form);
    }

    /** Solid colours of the generated banner images /img/1.png, /img/2.png, ... */
    private static final int[] IMAGE_COLOURS = {0x3A65B3, 0xFF8C3D, 0x2E9E5B, 0x8E44AD};

    private final HttpServer http;
    private Backend backend;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend = new Backend(readSeed(), url());
        // Paths as written in Network.java; matched without regard to case.
        route("/api.php/index/all_city", Backend::allCity);
        route("/api.php/index/cache_data", Backend::cacheData);
        route("/Api/get_api_url", Backend::apiUrl);
        route("/Api/get_banner", Backend::banner);
        route("/Api/sendsms", Backend::sendsms);
        route("/Api/smslogin", Backend::smslogin);
        route("/Api/login", Backend::login);
        route("/Api/register", Backend::register);
        route("/Api/updatepassword", Backend::updatepassword);
        route("/Api/all_feidan", Backend::allFeidan);
        route("/Api/create_order", Backend::createOrder);
        route("/Api/my_order", Backend::myOrder);
        route("/Api/my_order_info", Backend::myOrderInfo);
        route("/api/axb", Backend::axb);
        route("/api/semobile", Backend::semobile);
        route("/api/refund", Backend::refund);
        route("/Api/get_user", Backend::getUser);
        route("/Api/account_log", Backend::accountLog);
        route("/Api/identily", Backend::identily);
        route("/Api/identily2", Backend::identily2);
        route("/api/leaflets", Backend::leaflets);
        route("/Api/Apprecharge", Backend::apprecharge);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** Base URL, e.g. http://127.0.0.1:8080, for Network.netWork (system property xiaoma.server). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts over from the seed, as a new server would. */
    public synchronized void reset() throws IOException {
        backend = new Backend(readSeed(), url());
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last sent to this phone and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        return backend.lastCode(phone);
    }

    /** The user's id (userid), or null if no user has this phone. */
    public synchronized String userId(String phone) {
        return backend.userId(phone);
    }

    /** The user as get_user returns it (a copy), or null. */
    public synchronized Map<String, String> user(String phone) {
        return backend.user(phone);
    }

    /** Sets the balance, e.g. "100.00". */
    public synchronized void setBalance(String phone, String money) {
        backend.setUserField(phone, "user_money", money);
    }

    /** Sets auth_state: "0" not verified, "1" verified, "2" under review, "3" rejected. */
    public synchronized void setAuthState(String phone, String state) {
        backend.setUserField(phone, "auth_state", state);
    }

    /** Grabs the listing for the user as create_order does; its order_sn, or null if refused. */
    public synchronized String grab(String phone, String goodsId) {
        Map<String, String> form = new HashMap<>();
        form.put("user_id", backend.userId(phone));
        form.put("goods_id", goodsId);
        if (!"0".equals(backend.createOrder(form).get("status"))) {
            return null;
        }
        return ((List<Map<String, String>>) backend.myOrder(form).get("data")).get(0).get("order_sn");
    }

    /** Sets one field of the version record get_api_url answers, e.g. ("androidCode", "4"). */
    public synchronized void setVersion(String key, String value) {
        backend.setVersion(key, value);
    }

    /** Decides a refund under review: approved → order "3" and price back; refused → "4". */
    public synchronized boolean reviewRefund(String orderId, boolean approve) {
        return backend.reviewRefund(orderId, approve);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + server.url()
                + "  (start the app with -Dxiaoma.server=" + server.url() + ")");
        System.out.println("Seeded user: 13800138000 / 123456 (verified, balance 500.00)");
    }

    private void route(String path, Endpoint endpoint) {
        routes.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            Endpoint endpoint = routes.get(path);
            if (endpoint != null) {
                Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                Map<String, Object> reply;
                synchronized (this) {
                    reply = endpoint.answer(backend, form);
                }
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/img/\\d+\\.png")) {
                int n = Integer.parseInt(path.substring(5, path.length() - 4));
                send(exchange, 200, "image/png", png(640, 240, IMAGE_COLOURS[n % IMAGE_COLOURS.length]));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** application/x-www-form-urlencoded body → map (the last value of a repeated key wins). */
    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[64 * 1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** seed.json from the class path next to this class, else from the source folder. */
    private static String readSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream(new File(System.getProperty("xiaoma.seed", "stubs/server/stub/server/seed.json")));
        }
        return new String(readAll(in), StandardCharsets.UTF_8);
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        for (int y = 0; y < height; y++) {
            deflater.write(row);
        }
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
