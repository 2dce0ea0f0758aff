// Stands in for the app's backend: splash ad, SMS/WeChat login, app logs and order payment.
package backend;

import com.google.gson.*;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

final class Accounts {
    /** /wx/startup/detail: SplashAdvertBean. */
    static JsonElement splash(Call c) {
        return c.urls(c.state.seed.getAsJsonObject("splash").deepCopy(), "adUrl", "headPortrait");
    }

    /** /wx/startup/like {"model":{"startupAdId"}}: one more like, for a logged-in user. */
    static JsonElement likeSplash(Call c) {
        c.user();
        JsonObject ad = c.state.seed.getAsJsonObject("splash");
        if (!Call.str(ad, "id").equals(Call.str(c.model(), "startupAdId"))) throw new Call.Fail(400, "广告不存在");
        ad.addProperty("likesTotalCount", ad.get("likesTotalCount").getAsInt() + 1);
        return null;
    }

    /** /wx/auth/regCaptcha {"mobile"}: the code "sent" by SMS travels back in data. */
    static JsonElement captcha(Call c) {
        String mobile = Call.str(c.body, "mobile");
        if (!mobile.matches("1\\d{10}")) throw new Call.Fail(400, "请输入正确的手机号");
        String code = String.format("%06d", c.state.random.nextInt(1000000));
        c.state.captchas.put(mobile, code);
        return new JsonPrimitive(code);
    }

    /** /wx/auth/loginByCaptcha {"code","mobile"}: LoginBean. */
    static JsonElement loginByCaptcha(Call c) {
        String mobile = Call.str(c.body, "mobile");
        useCaptcha(c, mobile, Call.str(c.body, "code"));
        return login(c, c.state.user(mobile));
    }

    /** /wx/auth/open_id_login {"auth_code"}: logs in, or mobile_bind_status 2 with uuid/openId. */
    static JsonElement openIdLogin(Call c) {
        String authCode = Call.str(c.body, "auth_code");
        if (authCode.isEmpty()) throw new Call.Fail(400, "微信授权失败");
        String openId = State.openIdOf(authCode);
        JsonObject user = c.state.userByOpenId(openId);
        if (user != null) return login(c, user);
        String uuid = UUID.randomUUID().toString();
        c.state.wxPending.put(openId, uuid);
        JsonObject bean = new JsonObject();
        bean.addProperty("mobile_bind_status", 2);
        bean.addProperty("wx_bind_status", 1);
        bean.addProperty("openId", openId);
        bean.addProperty("uuid", uuid);
        return bean;
    }

    /** /wx/auth/wx_bind_mobile {"code","mobile","uuid","openId"}: binds, then LoginBean. */
    static JsonElement bindMobile(Call c) {
        String openId = Call.str(c.body, "openId");
        String uuid = Call.str(c.body, "uuid");
        if (uuid.isEmpty() || !uuid.equals(c.state.wxPending.get(openId))) throw new Call.Fail(400, "微信授权已失效，请重新登录");
        String mobile = Call.str(c.body, "mobile");
        useCaptcha(c, mobile, Call.str(c.body, "code"));
        JsonObject user = c.state.user(mobile);
        if (!Call.str(user, "openId").isEmpty()) throw new Call.Fail(400, "该手机号已绑定其他微信");
        user.addProperty("openId", openId);
        c.state.wxPending.remove(openId);
        return login(c, user);
    }

    private static void useCaptcha(Call c, String mobile, String code) {
        if (code.isEmpty() || !code.equals(c.state.captchas.get(mobile))) throw new Call.Fail(400, "验证码错误");
        c.state.captchas.remove(mobile);
    }

    private static JsonObject login(Call c, JsonObject user) {
        JsonObject info = c.urls(Call.pick(user, "userId", "nickName", "avatarUrl"), "avatarUrl");
        String openId = Call.str(user, "openId");
        JsonObject bean = new JsonObject();
        bean.addProperty("token", c.state.issueToken(user));
        bean.add("userInfo", info);
        bean.addProperty("mobile_bind_status", 1);
        bean.addProperty("wx_bind_status", openId.isEmpty() ? 2 : 1);
        if (!openId.isEmpty()) bean.addProperty("openId", openId);
        return bean;
    }

    /** /wx/app_log/put_log {"model":{appSource,appTime,logText}}: kept. */
    static JsonElement putLog(Call c) {
        JsonObject log = c.model();
        if (Call.str(log, "logText").isEmpty()) throw new Call.Fail(400, "日志内容为空");
        c.state.logs.add(log);
        return null;
    }

    /** /pay/alipay/appPay {"model":{orderId}}: the order string for PayTask.payV2. */
    static JsonElement alipay(Call c) {
        JsonObject order = order(c);
        JsonObject pay = c.state.seed.getAsJsonObject("pay");
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", Call.str(order, "orderId"));
        biz.addProperty("total_amount", Call.str(order, "totalPrice"));
        biz.addProperty("subject", Call.str(order, "subject"));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String s = "app_id=" + Call.str(pay, "alipayAppId") + "&biz_content=" + enc(biz.toString())
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) + "&version=1.0";
        // sign_type says RSA2, which in an Alipay order string means an SHA256withRSA signature
        // made with the merchant's private key; this stub instead appends State.md5 of the
        // unsigned string as the sign.
        return new JsonPrimitive(s + "&sign=" + State.md5(s));
    }

    /** /wx/order/prepay {"model":{orderId}}: WeichatPayEntity, signed as WeChat does (MD5). */
    static JsonElement wxPrepay(Call c) {
        JsonObject order = order(c);
        JsonObject pay = c.state.seed.getAsJsonObject("pay");
        String noncestr = State.md5(UUID.randomUUID().toString()).substring(0, 16);
        JsonObject bean = new JsonObject();
        bean.addProperty("appid", Call.str(pay, "wxAppId"));
        bean.addProperty("noncestr", noncestr);
        bean.addProperty("package", "Sign=WXPay");
        bean.addProperty("partnerid", Call.str(pay, "wxPartnerId"));
        bean.addProperty("prepayid", "wx" + State.md5(Call.str(order, "orderId") + noncestr).substring(0, 28));
        bean.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : bean.entrySet()) signed.append(e.getKey()).append('=').append(e.getValue().getAsString()).append('&');
        bean.addProperty("sign", State.md5(signed + "key=" + Call.str(pay, "wxApiKey")).toUpperCase());
        return bean;
    }

    /** The caller's own order named in the model. */
    private static JsonObject order(Call c) {
        JsonObject user = c.user();
        JsonObject order = c.state.orders.get(Call.str(c.model(), "orderId"));
        if (order == null || !Call.str(order, "mobile").equals(Call.str(user, "mobile"))) throw new Call.Fail(400, "订单不存在");
        return order;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
