package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 商城区：自营商品（getgoodsinfo）、购物车（addcart、getcart_list、addcar_list、delcart_list）、确认订单（orderbuy1、
 * getcartaddress、addorder）、收货地址（address_list、addANDmodify_address、delect_address）、订单（getorder_list、
 * getorderinfo、cancel_order、getwxorder）、货单审核（checkorder、accessorder）、品质大牌（getallbrand、getbrandgoods）。
 * 购物车、地址、订单、货单按用户放在内存里；订单只有微信能付，这里不会变成已付。
 */
class ShopArea extends Area {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** 未付款订单的有效时间（秒） */
    private static final long PAY_SECONDS = 1800;
    private static final String[] ADDRESS = {"linkman", "tel", "province", "city", "area", "address"};

    /** uid → 购物车行 {id, goodsid, nums}；地址；订单；代理名下的货单；"立即购买"的商品 */
    private final Map<String, List<JsonObject>> carts = new HashMap<>();
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();
    private final Map<String, List<JsonObject>> orders = new HashMap<>();
    private final Map<String, List<JsonObject>> stockOrders = new HashMap<>();
    private final Map<String, JsonObject> buyNow = new HashMap<>();
    private final JsonObject d = StubServer.data.getAsJsonObject("shop");
    private int nextId = 100;

    ShopArea() {
        load("addresses", addresses);
        load("orders", orders);
        load("stockorders", stockOrders);
        open("getgoodsinfo", this::goodsInfo);
        user("addcart", this::addCart);
        user("getcart_list", this::cart);
        user("addcar_list", r -> changeCart(r, 1));
        user("delcart_list", r -> changeCart(r, -1));
        user("orderbuy1", this::orderBuy);
        user("getcartaddress", this::cartAddress);
        user("addorder", this::addOrder);
        user("address_list", r -> {
            JsonObject o = ok("");
            o.add("list", r.abs(array(list(addresses, r))));
            return o;
        });
        user("addANDmodify_address", this::saveAddress);
        user("delect_address", r -> list(addresses, r).removeIf(a -> s(a, "id").equals(r.p("id")))
                ? ok("删除成功") : fail(1, "地址不存在"));
        user("getorder_list", this::orderList);
        user("getorderinfo", this::orderInfo);
        user("cancel_order", this::cancelOrder);
        user("getwxorder", this::wxOrder);
        user("checkorder", this::checkOrder);
        user("accessorder", this::accessOrder);
        user("getallbrand", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("brands")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.remove("goods");
                a.add(b);
            }
            JsonObject o = ok("");
            o.add("data", r.abs(a));
            return o;
        });
        user("getbrandgoods", this::brandGoods);
        page("/test/service", r -> {
            JsonObject g = goods(r.p("goodsid"));
            return html("在线客服", "<p>咨询商品：" + (g == null ? "" : s(g, "name")) + "</p><p>客服电话："
                    + s(StubServer.data.getAsJsonObject("account"), "companytel") + "</p>");
        });
        page("/index/getgoodsrateh5", r -> {
            JsonObject g = goods(r.p("goodsid"));
            StringBuilder b = new StringBuilder();
            for (JsonElement e : g == null ? new JsonArray() : g.getAsJsonArray("pj")) {
                JsonObject pj = e.getAsJsonObject();
                b.append("<p>").append(s(pj, "nickname")).append(" ").append(s(pj, "level")).append("星 ")
                        .append(s(pj, "timeline")).append("<br>").append(s(pj, "con")).append("</p>");
            }
            return html("全部评价", b.length() == 0 ? "<p>暂无评价</p>" : b.toString());
        });
        page("/t/c", r -> orderPage(r.p("i"), "订单优惠券", "<p>本订单可领取 5 元商城优惠券一张，下次购物满 50 元可用。</p>"));
        page("/html5/order/code", r -> orderPage(r.p("orderno"), "提货码", "<p>提货码：<b>" + r.p("orderno") + "</b></p><p>到店出示此码提货。</p>"));
        page("/html5/agent/stockorder", r -> {
            for (List<JsonObject> l : stockOrders.values()) {
                for (JsonObject so : l) {
                    if (s(so, "id").equals(r.p("id"))) {
                        return html("订货单 " + s(so, "amount"), "<p>报单人：" + s(so, "name") + "（" + s(so, "username")
                                + "）</p><p>提交时间：" + s(so, "timeline") + "</p><p>状态："
                                + ("0".equals(s(so, "status")) ? "待审核" : "通过") + "</p>");
                    }
                }
            }
            return html("货单不存在", "");
        });
    }

    /** 某个订单的页面：订单要存在 */
    private String orderPage(String orderno, String title, String body) {
        for (List<JsonObject> l : orders.values()) {
            for (JsonObject o : l) {
                if (s(o, "orderno").equals(orderno)) {
                    return html(title, "<p>订单编号：" + orderno + "</p>" + body);
                }
            }
        }
        return html("订单不存在", "");
    }

    private void load(String field, Map<String, List<JsonObject>> into) {
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject(field).entrySet()) {
            List<JsonObject> l = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(x -> l.add(x.getAsJsonObject().deepCopy()));
            into.put(e.getKey(), l);
        }
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> m, Req r) {
        return m.computeIfAbsent(s(r.user, "uid"), k -> new ArrayList<>());
    }

    private static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    /** 自营商品；视频特权的月卡（油区 data 的 videos，充值中心直接购买）也按商品卖 */
    private JsonObject goods(String goodsid) {
        for (JsonElement e : d.getAsJsonArray("goods")) {
            if (goodsid.equals(s(e.getAsJsonObject(), "goodsid"))) {
                return e.getAsJsonObject();
            }
        }
        for (JsonElement tag : StubServer.data.getAsJsonObject("oil").getAsJsonArray("videos")) {
            for (JsonElement e : tag.getAsJsonObject().getAsJsonArray("list")) {
                if (goodsid.equals(s(e.getAsJsonObject(), "goodsid"))) {
                    JsonObject g = e.getAsJsonObject().deepCopy();
                    g.addProperty("openscore", "1");
                    g.addProperty("score", "0");
                    g.addProperty("des", s(tag.getAsJsonObject(), "name"));
                    return g;
                }
            }
        }
        return null;
    }

    private static BigDecimal num(JsonObject o, String field) {
        return new BigDecimal(s(o, field));
    }

    private int cartNums(Req r) {
        int n = 0;
        for (JsonObject line : list(carts, r)) {
            n += line.get("nums").getAsInt();
        }
        return n;
    }

    /** 谁都能看；好评率：4 星及以上的评价占全部评价的百分比；购物车件数是登录用户的 */
    private JsonObject goodsInfo(Req r) {
        JsonObject g = goods(r.p("goodsid"));
        if (g == null) {
            return fail(1, "商品不存在");
        }
        JsonArray pj = g.getAsJsonArray("pj");
        int good = 0;
        for (JsonElement e : pj) {
            good += Integer.parseInt(s(e.getAsJsonObject(), "level")) >= 4 ? 1 : 0;
        }
        String pjrate = pj.isEmpty() ? "100" : String.valueOf(good * 100 / pj.size());
        JsonObject info = g.deepCopy();
        info.remove("pj");
        info.addProperty("pjrate", pjrate);
        info.addProperty("cartnums", String.valueOf(r.user == null ? 0 : cartNums(r)));
        JsonArray rec = new JsonArray();
        for (JsonElement id : d.getAsJsonArray("rec")) {
            rec.addAll(HomeArea.goods(r, x -> id.getAsString().equals(s(x, "goodsid"))));
        }
        JsonObject o = ok("");
        o.add("goodsinfo", r.abs(info));
        o.add("pj", r.abs(pj));
        o.addProperty("pjrate", pjrate);
        o.add("recgoods", rec);
        return o;
    }

    private JsonObject addCart(Req r) {
        if (goods(r.p("goodsid")) == null) {
            return fail(1, "商品不存在");
        }
        int nums = r.p("nums").matches("[1-9]\\d*") ? Integer.parseInt(r.p("nums")) : 1;
        JsonObject line = null;
        for (JsonObject l : list(carts, r)) {
            if (s(l, "goodsid").equals(r.p("goodsid"))) {
                line = l;
            }
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("id", String.valueOf(nextId++));
            line.addProperty("goodsid", r.p("goodsid"));
            line.addProperty("nums", 0);
            list(carts, r).add(line);
        }
        line.addProperty("nums", line.get("nums").getAsInt() + nums);
        JsonObject o = ok("已加入购物车");
        o.addProperty("cartnums", String.valueOf(cartNums(r)));
        return o;
    }

    /** 商品行 {id, goodsid, name, price, openscore, score, nums, des, pic} 与合计 sumprice、sumscore、cartnums */
    private JsonObject priced(Req r, List<JsonObject> lines) {
        JsonArray goods = new JsonArray();
        BigDecimal sumprice = BigDecimal.ZERO;
        int sumscore = 0;
        int nums = 0;
        for (JsonObject l : lines) {
            JsonObject g = goods(s(l, "goodsid"));
            int n = l.get("nums").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("id", s(l, "id"));
            row.addProperty("goodsid", s(g, "goodsid"));
            for (String f : new String[]{"name", "price", "openscore", "score", "des", "pic"}) {
                row.addProperty(f, s(g, f));
            }
            row.addProperty("nums", String.valueOf(n));
            goods.add(row);
            sumprice = sumprice.add(num(g, "price").multiply(BigDecimal.valueOf(n)));
            sumscore += Integer.parseInt(s(g, "score")) * n;
            nums += n;
        }
        JsonObject o = ok("");
        o.addProperty("sumprice", sumprice.setScale(2).toPlainString());
        o.addProperty("sumscore", String.valueOf(sumscore));
        o.addProperty("cartnums", String.valueOf(nums));
        o.add("goods", r.abs(goods));
        return o;
    }

    private JsonObject cart(Req r) {
        return priced(r, list(carts, r));
    }

    /** 购物车行的数量加减一，减到 0 就移出购物车；答整个购物车 */
    private JsonObject changeCart(Req r, int delta) {
        for (JsonObject l : list(carts, r)) {
            if (s(l, "id").equals(r.p("cartid"))) {
                int n = l.get("nums").getAsInt() + delta;
                if (n > 0) {
                    l.addProperty("nums", n);
                } else {
                    list(carts, r).remove(l);
                }
                return cart(r);
            }
        }
        return fail(1, "购物车里没有这件商品");
    }

    /** 立即购买：记下这件商品，addorder(buy=1) 用它下单 */
    private JsonObject orderBuy(Req r) {
        if (goods(r.p("goodsid")) == null) {
            return fail(1, "商品不存在");
        }
        JsonObject line = new JsonObject();
        line.addProperty("id", "");
        line.addProperty("goodsid", r.p("goodsid"));
        line.addProperty("nums", r.p("nums").matches("[1-9]\\d*") ? Integer.parseInt(r.p("nums")) : 1);
        buyNow.put(s(r.user, "uid"), line);
        return priced(r, List.of(line));
    }

    /** 默认地址，没有默认的就第一个；没有地址时 info 为空 */
    private JsonObject cartAddress(Req r) {
        JsonObject info = new JsonObject();
        for (JsonObject a : list(addresses, r)) {
            if (info.size() == 0 || "1".equals(s(a, "isdefault"))) {
                info = a;
            }
        }
        JsonObject o = ok("");
        o.add("info", info);
        return o;
    }

    private JsonObject saveAddress(Req r) {
        for (String f : ADDRESS) {
            if (r.p(f).trim().isEmpty()) {
                return fail(1, "请填写完整的收货信息");
            }
        }
        if (!r.p("tel").matches("1\\d{10}")) {
            return fail(1, "手机号格式不正确");
        }
        List<JsonObject> mine = list(addresses, r);
        JsonObject a = null;
        for (JsonObject x : mine) {
            if (s(x, "id").equals(r.p("id"))) {
                a = x;
            }
        }
        if (a == null && !r.p("id").isEmpty()) {
            return fail(1, "地址不存在");
        } else if (a == null) {
            a = new JsonObject();
            a.addProperty("id", String.valueOf(nextId++));
            mine.add(a);
        }
        for (String f : ADDRESS) {
            a.addProperty(f, r.p(f).trim());
        }
        String isdefault = "1".equals(r.p("isdefault")) ? "1" : "0";
        if ("1".equals(isdefault)) {
            mine.forEach(x -> x.addProperty("isdefault", "0"));
        }
        a.addProperty("isdefault", isdefault);
        return ok(r.p("id").isEmpty() ? "添加成功" : "修改成功");
    }

    private JsonObject address(Req r, String id) {
        for (JsonObject a : list(addresses, r)) {
            if (s(a, "id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** 下单：buy=1 是"立即购买"的那件商品，其余是整个购物车（下单后清空）；答微信支付的参数与签名 */
    private JsonObject addOrder(Req r) {
        if ("train".equals(r.p("act"))) {
            return TrainArea.order(r);
        }
        JsonObject addr = address(r, r.p("addressid"));
        List<JsonObject> lines = "1".equals(r.p("buy"))
                ? (buyNow.containsKey(s(r.user, "uid")) ? List.of(buyNow.get(s(r.user, "uid"))) : List.of())
                : new ArrayList<>(list(carts, r));
        if (lines.isEmpty()) {
            return fail(1, "没有要购买的商品");
        } else if (addr == null) {
            return fail(1, "请选择收货地址");
        }
        LocalDateTime now = LocalDateTime.now();
        JsonObject order = new JsonObject();
        order.addProperty("orderno", now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%03d", nextId++ % 1000));
        order.addProperty("order_time", now.format(TIME));
        order.addProperty("order_status", "1");
        order.addProperty("linkman", s(addr, "linkman"));
        order.addProperty("linktel", s(addr, "tel"));
        order.addProperty("linkadd", s(addr, "province") + s(addr, "city") + s(addr, "area") + s(addr, "address"));
        order.addProperty("bk", r.p("orderdes"));
        JsonArray goods = new JsonArray();
        for (JsonObject l : lines) {
            JsonObject g = new JsonObject();
            g.addProperty("goodsid", s(l, "goodsid"));
            g.addProperty("nums", l.get("nums").getAsInt());
            goods.add(g);
        }
        order.add("goods", goods);
        list(orders, r).add(order);
        if ("1".equals(r.p("buy"))) {
            buyNow.remove(s(r.user, "uid"));
        } else {
            list(carts, r).clear();
        }
        return payParams(s(order, "orderno"));
    }

    /** 微信支付下单的参数与签好的名（商户同油区的充值；商户密钥不给应用） */
    private JsonObject payParams(String orderno) {
        JsonObject wx = StubServer.data.getAsJsonObject("oil").getAsJsonObject("wxpay");
        JsonObject o = ok("");
        o.addProperty("appid", s(wx, "appid"));
        o.addProperty("sellerid", s(wx, "sellerid"));
        o.addProperty("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        o.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("orderno", orderno);
        o.addProperty("sign", wxSign(s(o, "appid"), s(o, "sellerid"), s(o, "prepay_id"), s(o, "nonceStr"), s(o, "timeStamp"), s(wx, "merkey")));
        return o;
    }

    private JsonObject order(Req r) {
        for (JsonObject o : list(orders, r)) {
            if (s(o, "orderno").equals(r.p("orderno"))) {
                return o;
            }
        }
        return null;
    }

    /** 未付款订单还剩的秒数（下单后 30 分钟内有效） */
    private static long leftsec(JsonObject order) {
        long passed = Duration.between(LocalDateTime.parse(s(order, "order_time"), TIME), LocalDateTime.now()).getSeconds();
        return Math.max(0, PAY_SECONDS - passed);
    }

    /** 订单连同算出来的字段：状态名、金额、有效状态、剩余秒数、地址、商品 */
    private JsonObject orderView(Req r, JsonObject order) {
        List<JsonObject> lines = new ArrayList<>();
        order.getAsJsonArray("goods").forEach(e -> lines.add(e.getAsJsonObject()));
        JsonObject priced = priced(r, lines);
        JsonObject v = new JsonObject();
        String status = s(order, "order_status");
        v.addProperty("orderno", s(order, "orderno"));
        v.addProperty("order_status", status);
        v.addProperty("order_status_name", d.getAsJsonObject("status").getAsJsonArray(status).get(0).getAsString());
        v.addProperty("goods_status_name", d.getAsJsonObject("status").getAsJsonArray(status).get(1).getAsString());
        boolean unpaid = "1".equals(status);
        v.addProperty("effect_status", !unpaid || leftsec(order) > 0 ? "1" : "0");
        v.addProperty("leftsec", String.valueOf(unpaid ? leftsec(order) : 0));
        for (String f : new String[]{"linkman", "linktel", "linkadd", "order_time", "bk"}) {
            v.addProperty(f, s(order, f));
        }
        v.addProperty("goodsmoney", s(priced, "sumprice"));
        v.addProperty("ordermoney", s(priced, "sumprice"));
        v.addProperty("paymoney", unpaid ? "0.00" : s(priced, "sumprice"));
        v.addProperty("codeurl", r.url("/html5/order/code?orderno=" + s(order, "orderno")));
        v.add("goodslist", priced.get("goods"));
        return v;
    }

    /** 按状态 s（空为全部）分页，每页 10 条，新的在前 */
    private JsonObject orderList(Req r) {
        JsonArray all = new JsonArray();
        List<JsonObject> mine = list(orders, r);
        for (int i = mine.size() - 1; i >= 0; i--) {
            if (r.p("s").isEmpty() || r.p("s").equals(s(mine.get(i), "order_status"))) {
                all.add(orderView(r, mine.get(i)));
            }
        }
        JsonObject o = ok("");
        o.add("list", page(all, r.page(), 10));
        return o;
    }

    private JsonObject orderInfo(Req r) {
        JsonObject order = order(r);
        if (order == null) {
            return fail(1, "订单不存在");
        }
        JsonObject o = ok("");
        o.add("orderinfo", orderView(r, order));
        return o;
    }

    /** 只有未付款的订单能取消，取消的订单不再列出 */
    private JsonObject cancelOrder(Req r) {
        JsonObject order = order(r);
        if (order == null) {
            return fail(1, "订单不存在");
        } else if (!"1".equals(s(order, "order_status"))) {
            return fail(1, "该订单不能取消");
        }
        list(orders, r).remove(order);
        return ok("订单已取消");
    }

    private JsonObject wxOrder(Req r) {
        JsonObject order = order(r);
        if (order == null) {
            return fail(1, "订单不存在");
        } else if (!"1".equals(s(order, "order_status"))) {
            return fail(1, "该订单已支付");
        } else if (leftsec(order) == 0) {
            return fail(1, "订单已失效，请重新下单");
        }
        return payParams(s(order, "orderno"));
    }

    /** 代理名下待审核与已通过的货单，每页 20 条 */
    private JsonObject checkOrder(Req r) {
        JsonArray all = new JsonArray();
        for (JsonObject so : list(stockOrders, r)) {
            JsonObject v = so.deepCopy();
            v.addProperty("url", r.url("/html5/agent/stockorder"));
            all.add(v);
        }
        return pageOf20(r, all);
    }

    /** {data: {list: 第 page 页，每页 20 条}} */
    private static JsonObject pageOf20(Req r, JsonArray all) {
        JsonObject data = new JsonObject();
        data.add("list", page(all, r.page(), 20));
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    private JsonObject accessOrder(Req r) {
        for (JsonObject so : list(stockOrders, r)) {
            if (s(so, "id").equals(r.p("id"))) {
                if (!"0".equals(s(so, "status"))) {
                    return fail(1, "该货单已审核");
                }
                so.addProperty("status", "2");
                return ok("审核通过");
            }
        }
        return fail(1, "货单不存在");
    }

    /** 品牌的淘客商品（详情页地址、券后价），每页 20 条 */
    private JsonObject brandGoods(Req r) {
        JsonObject brand = null;
        for (JsonElement e : d.getAsJsonArray("brands")) {
            if (s(e.getAsJsonObject(), "bid").equals(r.p("bid"))) {
                brand = e.getAsJsonObject();
            }
        }
        if (brand == null) {
            return fail(1, "品牌不存在");
        }
        JsonArray ids = brand.getAsJsonArray("goods");
        JsonArray all = new JsonArray();
        for (JsonElement e : HomeArea.goods(r, g -> ids.contains(g.get("goodsid")))) {
            JsonObject g = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            v.addProperty("url", s(g, "url"));
            v.addProperty("name", s(g, "name"));
            v.addProperty("pic", s(g, "pic"));
            v.addProperty("price", s(g, "getprice"));
            all.add(v);
        }
        return pageOf20(r, all);
    }
}
