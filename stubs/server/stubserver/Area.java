package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 一个业务区：子类在构造器里登记自己的 key（open：谁都能调；user：要登录，ssid 不认识时由 StubServer 答 97）
 * 和页面，再在 StubServer.start 的区列表里加一项。自己的初始数据放 data.json 里自己的一节（StubServer.data）。
 */
abstract class Area {
    final Map<String, Function<Req, JsonObject>> keys = new HashMap<>();
    final Set<String> needUser = new HashSet<>();
    final Map<String, Function<Req, String>> pages = new HashMap<>();

    void open(String key, Function<Req, JsonObject> handler) {
        keys.put(key, handler);
    }

    void user(String key, Function<Req, JsonObject> handler) {
        keys.put(key, handler);
        needUser.add(key);
    }

    void page(String path, Function<Req, String> html) {
        pages.put(path, html);
    }

    /** data.json 一节里 "pages" 的静态页：路径 → {title, body} */
    void staticPages(String section) {
        for (Map.Entry<String, JsonElement> e : StubServer.data.getAsJsonObject(section).getAsJsonObject("pages").entrySet()) {
            JsonObject pg = e.getValue().getAsJsonObject();
            page(e.getKey(), r -> html(pg.get("title").getAsString(), pg.get("body").getAsString()));
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** 应答：result 0 与 msg；code 同 result（feedback、addANDmodify_address、uploadchat 读 code） */
    static JsonObject ok(String msg) {
        return fail(0, msg);
    }

    static JsonObject fail(int result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("code", result);
        o.addProperty("msg", msg);
        return o;
    }

    /** 第 page 页（从 1 起），每页 size 条 */
    static JsonArray page(JsonArray all, int page, int size) {
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            a.add(all.get(i));
        }
        return a;
    }

    /**
     * 微信 APP 支付请求的签名：参数按名字 ASCII 排序拼接，末尾加商户 API 密钥 key，MD5 后转大写。
     * 密钥只在服务器上，应用拿到的是签名
     */
    static String wxSign(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String key) {
        String s = "appid=" + appid + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid=" + partnerid
                + "&prepayid=" + prepayid + "&timestamp=" + timestamp + "&key=" + key;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 字段的字符串值，没有时为 "" */
    static String s(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
