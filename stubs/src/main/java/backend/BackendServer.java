// Stands in for the app's backend (the server behind RetrofitClient's base URL), which cannot be
// had here: serves every endpoint the app posts to (splash ad and like, SMS and WeChat login, mobile
// binding, stores, follows and likes, categories and products, cart, groupon codes, Alipay and WeChat
// pay orders, the crash log) as {status, msg, data} JSON from seed.json, keeping real state, and
// draws the images the answers name as plain one-colour PNGs.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BackendServer {
    private final HttpServer server;
    private volatile State state = new State();

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with fresh state from the seed. */
    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public static void main(String[] args) throws IOException {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend at " + b.baseUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** For tests: back to the seed's state. */
    public synchronized void reset() {
        state = new State();
    }

    /** For tests: the captcha last issued for the mobile and not used yet, or null. */
    public synchronized String lastCaptcha(String mobile) {
        return state.captchas.get(mobile);
    }

    /** For tests: the logs posted to /wx/app_log/put_log, each its "model". */
    public synchronized List<JsonObject> logs() {
        return new ArrayList<>(state.logs);
    }

    /** For tests: a fresh token for the user with this mobile (signed up if new), as a login gives. */
    public synchronized String login(String mobile) {
        return state.issueToken(state.user(mobile));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
            if (path.startsWith("/img/")) {
                // One colour per kind of image: /img/<kind>/<name>.png
                String[] parts = path.split("/");
                send(ex, 200, "image/png", png(64, 64, parts[parts.length > 3 ? 2 : 1].hashCode() & 0xFFFFFF));
                return;
            }
            Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String text = in.hasNext() ? in.next() : "";
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 200);
            answer.addProperty("msg", "成功");
            synchronized (this) {
                try {
                    answer.add("data", route(path, new Call(state, ex.getRequestHeaders(), text, base)));
                } catch (Call.Fail f) {
                    answer.addProperty("status", f.status);
                    answer.addProperty("msg", f.getMessage());
                    answer.add("data", f.data);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonElement route(String path, Call c) {
        switch (path) {
            case "/wx/startup/detail": return Accounts.splash(c);
            case "/wx/startup/like": return Accounts.likeSplash(c);
            case "/wx/auth/regCaptcha": return Accounts.captcha(c);
            case "/wx/auth/loginByCaptcha": return Accounts.loginByCaptcha(c);
            case "/wx/auth/open_id_login": return Accounts.openIdLogin(c);
            case "/wx/auth/wx_bind_mobile": return Accounts.bindMobile(c);
            case "/wx/app_log/put_log": return Accounts.putLog(c);
            case "/pay/alipay/appPay": return Accounts.alipay(c);
            case "/wx/order/prepay": return Accounts.wxPrepay(c);
            case "/wx/store/list": return Stores.list(c);
            case "/wx/store/info": return Stores.detail(c);
            case "/wx/collection/add": return Stores.follow(c);
            case "/wx/collection/add_prise": return Stores.like(c);
            case "/wx/collection/list": return Stores.followed(c);
            case "/wx/category/get_category": return Shop.categories(c);
            case "/wx/product/get_product_list": return Shop.products(c);
            case "/wx/product/get_product_details_by_code": return Shop.groupon(c);
            case "/wx/cart/get_product_cart": return Shop.cart(c);
            case "/wx/cart/add_to_product_cart": return Shop.add(c);
            case "/wx/cart/update_product_check_from_cart": return Shop.check(c);
            case "/wx/cart/update_product_check_all_from_cart": return Shop.checkAll(c);
            case "/wx/cart/remove_product_from_cart": return Shop.remove(c);
            case "/wx/cart/remove_all_expired_product_from_cart": return Shop.removeExpired(c);
            case "/wx/cart/get_user_cart_count": return Shop.count(c);
            default: throw new Call.Fail(404, "接口不存在");
        }
    }

    /** A w x h PNG of one RGB colour (8-bit truecolour, no filter). */
    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
