package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 加油区：油品与列表来源（oilinfo，tab.api 是列表的地址）、加油站与充电站列表（gaslist、cdzlist：按油品筛，按距离或价格排，
 * 分页）、油站详情与油枪（gasinfo、gasgun）、按金额算优惠（priceoil）、加油订单（addczborder、oilpay）与订单页、充电桩页、
 * 会员充值套餐与下单（oilpkg、chrage）、视频特权（recharge_video）。
 * 微信支付、支付宝在这里付不了：订单一直是待支付。
 */
class OilArea extends Area {
    private static final String PAY_PAGE = "/html5/oil/pay";
    private static final String STATION_PAGE = "/html5/oil/station";
    /** 订单号 → 订单（加油与充值），按下单顺序 */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();

    OilArea() {
        page(PAY_PAGE, this::payPage);
        page(STATION_PAGE, this::stationPage);
        page("/third/oilorder/bid/ymtx", r -> ordersPage(r, "加油订单", true));
        page("/third/order/bid/ymtx", r -> ordersPage(r, "生活订单", false));
        page("/html5/life/cdz", this::pilesPage);
        open("oilinfo", this::oilInfo);
        open("gaslist", r -> list(r, "stations"));
        open("cdzlist", r -> list(r, "piles"));
        open("gasinfo", this::gasInfo);
        open("gasgun", this::gasGun);
        open("priceoil", this::priceOil);
        user("addczborder", this::addOrder);
        user("oilpay", this::oilPay);
        user("oilpkg", this::packages);
        user("chrage", this::charge);
        open("recharge_video", this::videos);
    }

    private static JsonObject find(JsonArray all, String field, String value) {
        for (JsonElement e : all) {
            if (value.equals(s(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject station(Req r, String gasId) {
        return find(r.data("oil").getAsJsonArray("stations"), "gasId", gasId);
    }

    /** 油站的一种油品，没有时为 null */
    private static JsonObject oil(JsonObject station, String oilNo) {
        return station == null ? null : find(station.getAsJsonArray("oils"), "oilNo", oilNo);
    }

    /** price1 国标价（枪价）、price2 会员价、price3 每升（度）降多少 */
    private static void prices(JsonObject row, JsonObject priced) {
        row.add("price1", priced.get("price1"));
        row.add("price2", priced.get("price2"));
        row.addProperty("price3", "降￥" + new BigDecimal(s(priced, "price1")).subtract(new BigDecimal(s(priced, "price2"))));
    }

    /** 金额按会员价折算后的优惠：金额 ×（国标价 − 会员价）/ 国标价；金额不对时为 null */
    private static BigDecimal discount(JsonObject oil, String amount) {
        try {
            BigDecimal a = new BigDecimal(amount);
            BigDecimal p1 = new BigDecimal(s(oil, "price1"));
            return a.signum() <= 0 ? null
                    : a.multiply(p1.subtract(new BigDecimal(s(oil, "price2")))).divide(p1, 2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonObject oilInfo(Req r) {
        JsonObject d = r.data("oil");
        JsonObject o = ok("");
        o.add("list", d.get("grades"));
        o.add("tab", HomeArea.filter(d.getAsJsonArray("tabs"), t -> r.p("cate").equals(s(t, "for"))));
        return o;
    }

    /** 所在位置（lat、lng）到各站的距离，排序（sort 0 距离、1 价格），每页 10 个；加油站只列有 oilNo 这种油的 */
    private JsonObject list(Req r, String kind) {
        double lat = number(r.p("lat"));
        double lng = number(r.p("lng"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : r.data("oil").getAsJsonArray(kind)) {
            JsonObject st = e.getAsJsonObject();
            JsonObject priced = "stations".equals(kind) ? oil(st, r.p("oilNo")) : st;
            if (priced == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String f : new String[]{"gasId", "gasName", "gasAddress"}) {
                row.add(f, st.get(f));
            }
            prices(row, priced);
            // 位置未知（4.9E-324）时距离记 0
            row.addProperty("distance", Math.abs(lat) < 1e-9 ? 0 : km(lat, lng, st));
            String page = r.url(STATION_PAGE + "?gasId=" + s(st, "gasId"));
            row.addProperty("navurl", page);
            row.addProperty("jumpurl", "piles".equals(kind) ? page : "");
            rows.add(row);
        }
        String by = "1".equals(r.p("sort")) ? "price2" : "distance";
        rows.sort(Comparator.comparingDouble(x -> x.get(by).getAsDouble()));
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        JsonObject o = ok("");
        o.addProperty("nums", all.size());
        o.add("list", page(all, r.page(), 10));
        o.add("bannerlist", r.data("oil").get("bannerlist"));
        return o;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 球面距离，公里，一位小数 */
    private static double km(double lat, double lng, JsonObject st) {
        double la1 = Math.toRadians(lat);
        double la2 = Math.toRadians(st.get("lat").getAsDouble());
        double dLng = Math.toRadians(st.get("lng").getAsDouble() - lng);
        double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLng);
        return Math.round(6371 * Math.acos(Math.min(1, c)) * 10) / 10.0;
    }

    private JsonObject gasInfo(Req r) {
        JsonObject st = station(r, r.p("gasId"));
        JsonObject oil = oil(st, r.p("oilNo"));
        if (oil == null) {
            return fail(1, "该油站没有这种油品");
        }
        JsonObject info = new JsonObject();
        for (String f : new String[]{"gasId", "gasName", "gasAddress"}) {
            info.add(f, st.get(f));
        }
        info.addProperty("gasLogoSmall", r.url("/img/oil/" + s(st, "gasId") + ".png"));
        info.add("oilNo", oil.get("oilNo"));
        prices(info, oil);
        JsonObject o = ok("");
        o.add("list", info);
        o.addProperty("referer", r.url(""));
        return o;
    }

    /** 油品按别名（汽油、柴油）分组，各带油枪 */
    private JsonObject gasGun(Req r) {
        JsonObject st = station(r, r.p("gasId"));
        if (st == null) {
            return fail(1, "油站不存在");
        }
        Map<String, JsonArray> byAlias = new LinkedHashMap<>();
        for (JsonElement e : st.getAsJsonArray("oils")) {
            JsonObject oil = e.getAsJsonObject();
            JsonArray guns = new JsonArray();
            for (JsonElement g : oil.getAsJsonArray("guns")) {
                JsonObject gun = new JsonObject();
                gun.add("gunNo", g);
                gun.addProperty("gunName", g.getAsString() + "号枪");
                guns.add(gun);
            }
            JsonObject item = new JsonObject();
            item.add("oilNo", oil.get("oilNo"));
            item.add("oilName", oil.get("oilName"));
            item.add("gunList", guns);
            byAlias.computeIfAbsent(s(oil, "alias"), k -> new JsonArray()).add(item);
        }
        JsonArray list = new JsonArray();
        byAlias.forEach((alias, oils) -> {
            JsonObject a = new JsonObject();
            a.addProperty("oilAliasName", alias);
            a.add("oilList", oils);
            list.add(a);
        });
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    private JsonObject priceOil(Req r) {
        JsonObject oil = oil(station(r, r.p("gasId")), r.p("oilNo"));
        BigDecimal discount = oil == null ? null : discount(oil, r.p("amount"));
        if (discount == null) {
            return fail(1, "请输入正确的金额");
        }
        JsonObject price = new JsonObject();
        price.addProperty("czbDiscount", discount.toPlainString());
        JsonObject o = ok("");
        o.add("list", price);
        return o;
    }

    /** 加油订单：油站、油品（参数 oilNum 是油号）、该油品的枪、金额都要对；付款页在本替身上，付不了 */
    private JsonObject addOrder(Req r) {
        JsonObject st = station(r, r.p("gasId"));
        JsonObject oil = oil(st, r.p("oilNum"));
        if (oil == null) {
            return fail(1, "请选择油品");
        } else if (!oil.getAsJsonArray("guns").toString().contains("\"" + r.p("gunNo") + "\"")) {
            return fail(1, "请选择油枪");
        }
        BigDecimal discount = discount(oil, r.p("amount"));
        if (discount == null) {
            return fail(1, "请输入正确的金额");
        }
        JsonObject order = order(r, "oil", s(st, "gasName") + " " + s(oil, "oilName") + " " + r.p("gunNo") + "号枪",
                new BigDecimal(r.p("amount")), discount);
        order.addProperty("gasId", s(st, "gasId"));
        order.addProperty("gunNo", r.p("gunNo"));
        order.addProperty("payway", "zfb".equals(r.p("payway")) ? "支付宝" : "微信支付");
        JsonObject o = ok("下单成功");
        o.addProperty("mweb_url", r.url(PAY_PAGE + "?orderno=" + s(order, "orderno")));
        return o;
    }

    private JsonObject order(Req r, String kind, String title, BigDecimal amount, BigDecimal discount) {
        JsonObject order = new JsonObject();
        String orderno = "Y" + System.currentTimeMillis() + orders.size();
        order.addProperty("orderno", orderno);
        order.addProperty("uid", s(r.user, "uid"));
        order.addProperty("kind", kind);
        order.addProperty("title", title);
        order.addProperty("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("discount", discount.toPlainString());
        order.addProperty("pay", amount.subtract(discount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("status", "待支付");
        orders.put(orderno, order);
        return order;
    }

    /** 该用户在这个油站这把枪上最近的待支付订单的付款页 */
    private JsonObject oilPay(Req r) {
        JsonObject last = null;
        for (JsonObject order : orders.values()) {
            if (s(order, "uid").equals(s(r.user, "uid")) && r.p("gasId").equals(s(order, "gasId"))
                    && r.p("gunNo").equals(s(order, "gunNo"))) {
                last = order;
            }
        }
        if (last == null) {
            return fail(1, "没有待支付的加油订单");
        }
        JsonObject o = ok("");
        o.addProperty("mweb_url", r.url(PAY_PAGE + "?orderno=" + s(last, "orderno")));
        return o;
    }

    private JsonObject packages(Req r) {
        JsonObject d = r.data("oil");
        JsonObject o = ok("");
        o.add("paytype", d.get("paytype"));
        o.addProperty("phone", s(r.user, "phone"));
        o.addProperty("gold", s(r.user, "gold"));
        o.add("list", d.get("packages"));
        return o;
    }

    /** 充值订单：给微信 APP 支付的下单参数与签名（商户密钥留在这里）和网页支付的地址 */
    private JsonObject charge(Req r) {
        JsonObject d = r.data("oil");
        JsonObject pkg = find(d.getAsJsonArray("packages"), "id", r.p("goodsid"));
        if (pkg == null) {
            return fail(1, "套餐不存在");
        }
        JsonObject order = order(r, "pkg", "会员充值" + s(pkg, "month") + "个月", new BigDecimal(s(pkg, "price")), BigDecimal.ZERO);
        JsonObject wx = d.getAsJsonObject("wxpay");
        String key = wx.remove("merkey").getAsString();
        wx.addProperty("prepay_id", "wx" + s(order, "orderno"));
        wx.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("sign", wxSign(s(wx, "appid"), s(wx, "sellerid"), s(wx, "prepay_id"), s(wx, "nonce_str"), s(wx, "timestamp"), key));
        JsonObject o = ok("");
        o.add("order", wx);
        o.addProperty("url", r.url(PAY_PAGE + "?orderno=" + s(order, "orderno")));
        return o;
    }

    private JsonObject videos(Req r) {
        JsonObject d = r.data("oil");
        JsonObject o = ok("");
        o.add("list", HomeArea.filter(d.getAsJsonArray("videos"), v -> r.p("tag").equals(s(v, "tag"))));
        o.add("tips", d.get("videotips"));
        return o;
    }

    private String payPage(Req r) {
        JsonObject order = orders.get(r.p("orderno"));
        if (order == null) {
            return html("订单不存在", "");
        }
        return html("收银台", "<p>" + s(order, "title") + "</p><p>金额￥" + s(order, "amount") + "，优惠￥"
                + s(order, "discount") + "，应付￥" + s(order, "pay") + "</p>"
                + "<p>本环境没有微信支付和支付宝，无法付款，订单仍为" + s(order, "status") + "。</p>");
    }

    private String stationPage(Req r) {
        JsonObject d = r.data("oil");
        JsonObject st = find(d.getAsJsonArray("stations"), "gasId", r.p("gasId"));
        st = st == null ? find(d.getAsJsonArray("piles"), "gasId", r.p("gasId")) : st;
        if (st == null) {
            return html("站点不存在", "");
        }
        return html(s(st, "gasName"), "<p>" + s(st, "gasAddress") + "</p><p>位置：" + s(st, "lat") + ", " + s(st, "lng")
                + "</p><p>导航要用地图应用，这里只给出位置。</p>");
    }

    /** 我的加油订单（oil 为 true），或其余的生活订单（会员充值）；页面地址带 ssid */
    private String ordersPage(Req r, String title, boolean oil) {
        JsonObject user = AccountArea.userOf(r.p("ssid"));
        if (user == null) {
            return html(title, "<p>请先登录</p>");
        }
        StringBuilder body = new StringBuilder();
        for (JsonObject order : orders.values()) {
            if ("oil".equals(s(order, "kind")) == oil && s(order, "uid").equals(s(user, "uid"))) {
                body.append("<p>").append(s(order, "orderno")).append(" ").append(s(order, "title")).append(" 应付￥")
                        .append(s(order, "pay")).append(" ").append(s(order, "status")).append("</p>");
            }
        }
        return html(title, body.length() == 0 ? "<p>暂无订单</p>" : body.toString());
    }

    /** 旧版首页“充电桩”：各充电站与会员价，连到它的详情页 */
    private String pilesPage(Req r) {
        StringBuilder body = new StringBuilder();
        for (JsonElement e : StubServer.data.getAsJsonObject("oil").getAsJsonArray("piles")) {
            JsonObject p = e.getAsJsonObject();
            body.append("<p><a href=\"").append(STATION_PAGE).append("?gasId=").append(s(p, "gasId")).append("\">")
                    .append(s(p, "gasName")).append("</a> ").append(s(p, "gasAddress")).append(" 会员价￥")
                    .append(s(p, "price2")).append("/度</p>");
        }
        return html("充电桩", body.toString());
    }
}
