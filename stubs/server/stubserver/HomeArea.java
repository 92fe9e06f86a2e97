package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 首页区：特权首页（home、index_gethome、getmore）、好物（getfinegoods）、优选淘客商品（gettbkcate、getrecgoods、
 * getkey_search、tbkgoods_details、gettkl）、网页注入（getjscode），及旧版首页的 tools、viplife、gettab。
 */
class HomeArea extends Area {
    private static final String ITEM_PAGE = "/html5/tbk/item";
    private static final Pattern GOODSID = Pattern.compile("goodsid=(\\w+)");
    /** 已看过公告的会话 */
    private final Set<String> noticeSeen = new HashSet<>();

    HomeArea() {
        staticPages("home");
        page(ITEM_PAGE, this::itemPage);
        page("/html5/life/more", r -> {
            // 旧版首页“更多”：全部特权，连到各自的页面
            StringBuilder body = new StringBuilder();
            for (JsonElement e : StubServer.data.getAsJsonObject("home").getAsJsonArray("privileges")) {
                JsonObject p = e.getAsJsonObject();
                body.append("<p><a href=\"").append(s(p, "url")).append("\">").append(s(p, "name")).append("</a> ")
                        .append(s(p, "des")).append("</p>");
            }
            return html("更多特权", body.toString());
        });
        open("home", r -> pick(r, "tools", "couponlist", "bannertop", "bannermid"));
        open("tools", r -> pick(r, "tools"));
        open("getfinegoods", r -> pick(r, "goods"));
        open("viplife", r -> pick(r, "iconlist", "kfc", "tengxun", "aiqiyi", "bishengke", "xingbake", "coupon", "train"));
        open("index_gethome", r -> {
            JsonObject o = ok("");
            o.addProperty("notice", r.ssid.isEmpty() || noticeSeen.add(r.ssid) ? s(r.data("home"), "notice") : "");
            return o;
        });
        open("getmore", r -> {
            JsonObject o = ok("");
            o.add("list", filter(r.data("home").getAsJsonArray("privileges"),
                    e -> "0".equals(r.p("tag")) || r.p("tag").equals(s(e, "tag"))));
            return o;
        });
        open("gettbkcate", r -> {
            JsonObject o = ok("");
            o.add("list", r.data("home").getAsJsonArray("tbkcate"));
            return o;
        });
        open("getrecgoods", r -> {
            JsonObject o = ok("");
            o.add("list", page(goods(r, g -> r.p("cate").equals(s(g, "cate"))), r.page(), 6));
            return o;
        });
        open("tbkgoods_details", this::details);
        open("getkey_search", this::search);
        open("gettkl", this::tkl);
        open("getjscode", this::jscode);
        open("gettab", this::tab);
    }

    private JsonObject pick(Req r, String... fields) {
        JsonObject d = r.data("home");
        JsonObject o = ok("");
        for (String f : fields) {
            o.add(f, d.get(f));
        }
        return o;
    }

    static JsonArray filter(JsonArray all, Predicate<JsonObject> keep) {
        JsonArray a = new JsonArray();
        for (JsonElement e : all) {
            if (keep.test(e.getAsJsonObject())) {
                a.add(e);
            }
        }
        return a;
    }

    /** 淘客商品（带上算出来的字段：券后价、淘口令、分享文字、详情页地址） */
    static JsonArray goods(Req r, Predicate<JsonObject> keep) {
        JsonArray a = new JsonArray();
        for (JsonElement e : r.data("home").getAsJsonArray("tbkgoods")) {
            JsonObject g = e.getAsJsonObject();
            String id = s(g, "goodsid");
            String getprice = new BigDecimal(s(g, "price")).subtract(new BigDecimal(s(g, "coupon_money")))
                    .max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString();
            String tkl = "￥YM" + id + "￥";
            g.addProperty("id", id);
            g.addProperty("short_title", s(g, "name"));
            g.addProperty("pv", s(g, "sells"));
            g.addProperty("getprice", getprice);
            g.addProperty("tkl", tkl);
            g.addProperty("url", r.url(ITEM_PAGE + "?goodsid=" + id));
            g.addProperty("sharetxt_short", "券后价￥" + getprice + "，原价￥" + s(g, "price"));
            g.addProperty("sharetxt", s(g, "title") + "\n券后价￥" + getprice + "\n复制这条信息" + tkl + "，打开手机淘宝即可查看");
            if (!g.has("piclist")) {
                JsonArray pics = new JsonArray();
                pics.add(s(g, "pic"));
                g.add("piclist", pics);
            }
            if (keep.test(g)) {
                a.add(g);
            }
        }
        return a;
    }

    private JsonObject byId(Req r, String goodsid) {
        JsonArray a = goods(r, g -> goodsid.equals(s(g, "goodsid")));
        return a.isEmpty() ? null : a.get(0).getAsJsonObject();
    }

    private JsonObject details(Req r) {
        JsonObject g = byId(r, r.p("goodsid"));
        if (g == null) {
            return fail(1, "商品不存在");
        }
        JsonObject o = ok("");
        o.add("goodsinfo", g);
        o.add("recgoods", page(goods(r, x -> s(x, "cate").equals(s(g, "cate")) && !s(x, "goodsid").equals(s(g, "goodsid"))), 1, 6));
        return o;
    }

    /** 关键词的每个词都出现在商品文字里；粘贴的文字里含商品的淘口令或名称也算 */
    private JsonObject search(Req r) {
        String key = r.p("key").trim().toLowerCase();
        if (key.isEmpty()) {
            return fail(1, "请输入搜索文字");
        }
        JsonObject inner = new JsonObject();
        inner.add("list", goods(r, g -> {
            String text = (s(g, "name") + s(g, "title") + s(g, "des") + s(g, "shop_title")).toLowerCase();
            boolean all = true;
            for (String w : key.split("\\s+")) {
                all &= text.contains(w);
            }
            return all || key.contains(s(g, "tkl").toLowerCase()) || key.contains(s(g, "name").toLowerCase());
        }));
        JsonArray list = new JsonArray();
        list.add(inner);
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    /** 商品页地址 → 淘口令、券额、佣金 */
    private JsonObject tkl(Req r) {
        String url = r.p("url");
        Matcher m = GOODSID.matcher(url.contains("%") ? URLDecoder.decode(url, UTF_8) : url);
        JsonObject g = m.find() ? byId(r, m.group(1)) : null;
        if (g == null) {
            return fail(1, "该页面没有可领券的商品");
        }
        JsonObject o = ok("");
        o.addProperty("tkl", s(g, "tkl"));
        o.addProperty("coupon", s(g, "coupon_money"));
        o.addProperty("fee", s(g, "price_rate_money"));
        return o;
    }

    /** 本替身的页面：data 里 jscode 一节有该页的标题与加载后要跑的脚本就给，并告诉应用它是不是商品页；别处的页面答 1 */
    private JsonObject jscode(Req r) {
        String path;
        try {
            path = URI.create(r.p("url")).getPath();
        } catch (IllegalArgumentException e) {
            path = null;
        }
        if (path == null || !StubServer.pages.containsKey(path)) {
            return fail(1, "无注入脚本");
        }
        JsonElement set = StubServer.data.getAsJsonObject("home").getAsJsonObject("jscode").get(path);
        JsonObject js = new JsonObject();
        js.addProperty("title", set == null ? "" : s(set.getAsJsonObject(), "title"));
        js.addProperty("onload", set == null ? "" : s(set.getAsJsonObject(), "onload"));
        js.addProperty("onturn", "");
        JsonObject o = ok("");
        o.addProperty("isonload", set == null ? "0" : "1");
        o.addProperty("isonturn", "0");
        o.addProperty("isgoodsitem", ITEM_PAGE.equals(path) ? "1" : "0");
        o.add("jscode", js);
        return o;
    }

    /** 生活类商品（type 1 生活、2 特权生活），每页 20 条 */
    private JsonObject tab(Req r) {
        JsonArray all = filter(r.data("home").getAsJsonArray("lifegoods"), g -> r.p("type").equals(s(g, "type")));
        JsonObject d = new JsonObject();
        d.addProperty("total", String.valueOf(all.size()));
        d.addProperty("eachNums", 20);
        d.addProperty("allpages", (all.size() + 19) / 20);
        d.add("list", page(all, r.page(), 20));
        JsonObject o = ok("");
        o.add("data", d);
        return o;
    }

    private String itemPage(Req r) {
        JsonObject g = byId(r, r.p("goodsid"));
        if (g == null) {
            return html("商品不存在", "");
        }
        return html(s(g, "name"), "<img src=\"" + s(g, "pic") + "\" width=\"100%\"><p>" + s(g, "title") + "</p><p>"
                + s(g, "des") + "</p><p>券后价 ￥" + s(g, "getprice") + "（原价 ￥" + s(g, "price") + "，券 "
                + s(g, "coupon_money") + " 元）</p><p>" + s(g, "shop_title") + "</p><p>淘口令 " + s(g, "tkl") + "</p>");
    }
}
