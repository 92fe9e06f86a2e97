package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** 一个请求：key、参数（查询串 + 表单体，urlencoded 或 multipart）、请求头 ssid 及其用户、Host */
public class Req {
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");

    public final String key;
    public final String ssid;
    public final String host;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** ssid 对应的用户（可改的那份）；ssid 不认识时为 null */
    public final JsonObject user;

    Req(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        key = path.substring(path.lastIndexOf('/') + 1);
        String s = ex.getRequestHeaders().getFirst("ssid");
        ssid = s == null ? "" : s;
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : h;
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = BOUNDARY.matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && b.find()) {
            multipart(new String(body, ISO_8859_1), "--" + b.group(1));
        } else {
            form(new String(body, UTF_8));
        }
        user = AccountArea.userOf(ssid);
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(name, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** body 按 ISO-8859-1 读入（字节不变），每段的文字再按 UTF-8 还原 */
    private void multipart(String body, String boundary) {
        for (String part : body.split(Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            Matcher m = PART_NAME.matcher(sep < 0 ? "" : part.substring(0, sep));
            if (m.find()) {
                String v = part.substring(sep + 4);
                v = v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v;
                params.put(m.group(1), new String(v.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    /** 参数值，没有时为 "" */
    public String p(String name) {
        return params.getOrDefault(name, "");
    }

    /** 参数 page（从 1 起），没有或不对时为 1 */
    public int page() {
        try {
            return Math.max(1, Integer.parseInt(p("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** 本替身上的地址，按请求自己的 Host 补全 */
    public String url(String path) {
        return "http://" + host + path;
    }

    /** data.json 的一节（副本），其中以 / 开头的字符串补成本替身的地址 */
    public JsonObject data(String section) {
        return abs(StubServer.data.get(section)).getAsJsonObject();
    }

    /** 副本：以 / 开头的字符串补成本替身的地址 */
    public JsonElement abs(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(url(e.getAsString()));
        } else if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(abs(x)));
            return a;
        } else if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), abs(x.getValue())));
            return o;
        }
        return e;
    }
}
