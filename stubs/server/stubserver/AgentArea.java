package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 代理与账户区：代理的收益明细（getagentaccount）、提现（agenttx，凭发到本人手机的验证码；getcashbank_list）、
 * 推荐的用户（getrecuser）、VIP 卡与指派记录（managemember）；用户的元宝提现（goldtx）、账户明细（getgoldlog）与返利订单页；
 * 附近商家（nearsearch）。
 */
class AgentArea extends Area {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** uid → 代理账户（可改的那份）；uid → 元宝明细 */
    private final Map<String, JsonObject> agents = new HashMap<>();
    private final Map<String, JsonArray> goldlogs = new HashMap<>();

    AgentArea() {
        JsonObject d = StubServer.data.getAsJsonObject("agent");
        d.getAsJsonObject("agents").entrySet().forEach(e -> agents.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy()));
        d.getAsJsonObject("goldlog").entrySet().forEach(e -> goldlogs.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy()));
        user("getagentaccount", this::account);
        user("getcashbank_list", r -> list(r.data("agent").getAsJsonArray("banks")));
        user("agenttx", this::agentTx);
        user("getrecuser", r -> list(r.abs(agent(r).getAsJsonArray("recusers")).getAsJsonArray()));
        user("managemember", this::manageMember);
        user("goldtx", this::goldTx);
        user("getgoldlog", r -> list(goldlogs.computeIfAbsent(s(r.user, "uid"), k -> new JsonArray())));
        open("nearsearch", this::nearSearch);
        page("/api/ylorder", this::goldPage);
    }

    /** 订单中心、返利订单（元宝浏览器）：可用元宝与元宝明细 */
    private String goldPage(Req r) {
        JsonObject user = AccountArea.userOf(r.p("ssid"));
        if (user == null) {
            return html("返利订单", "<p>请先登录</p>");
        }
        StringBuilder body = new StringBuilder("<p>可用元宝：" + s(user, "gold") + "</p>");
        for (JsonElement e : goldlogs.computeIfAbsent(s(user, "uid"), k -> new JsonArray())) {
            JsonObject log = e.getAsJsonObject();
            body.append("<p>").append(s(log, "timeline")).append(" ").append(s(log, "des")).append(" ")
                    .append(s(log, "gold")).append("</p>");
        }
        return html("返利订单", body.toString());
    }

    private static JsonObject list(JsonArray list) {
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    /** 本人的代理账户；不是代理的是空账户 */
    private JsonObject agent(Req r) {
        return agents.computeIfAbsent(s(r.user, "uid"), k -> StubServer.data.getAsJsonObject("agent")
                .getAsJsonObject("empty").deepCopy());
    }

    private JsonObject account(Req r) {
        JsonObject a = agent(r);
        JsonObject data = new JsonObject();
        for (String f : new String[]{"totalmoney", "todaymoney", "monthmoney"}) {
            data.addProperty(f, s(a, f));
        }
        data.addProperty("agentnum", String.valueOf(a.getAsJsonArray("recusers").size()));
        data.addProperty("membernum", String.valueOf(a.getAsJsonArray("cards").size()));
        data.add("list", page(a.getAsJsonArray("records"), r.page(), 20));
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    /** 金额：大于 0、最多两位小数、不超过余额；不对时为 null */
    private static BigDecimal amount(String money, String balance) {
        try {
            BigDecimal m = new BigDecimal(money);
            return m.signum() > 0 && m.scale() <= 2 && m.compareTo(new BigDecimal(balance)) <= 0 ? m : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonObject agentTx(Req r) {
        String phone = s(r.user, "phone");
        if (r.p("code").isEmpty() || !r.p("code").equals(AccountArea.smsCodes.get(phone))) {
            return fail(1, "验证码错误");
        }
        JsonObject a = agent(r);
        BigDecimal m = amount(r.p("money"), s(a, "totalmoney"));
        if (m == null) {
            return fail(1, "提现金额不正确或超过可提现余额");
        } else if (!r.p("bank").contains("微信") && (r.p("account").isEmpty() || r.p("tname").isEmpty())) {
            return fail(1, "请填写银行卡号和持卡人姓名");
        }
        AccountArea.smsCodes.remove(phone);
        a.addProperty("totalmoney", new BigDecimal(s(a, "totalmoney")).subtract(m).toPlainString());
        return ok("提现申请已提交");
    }

    private JsonObject goldTx(Req r) {
        BigDecimal m = amount(r.p("money"), s(r.user, "gold"));
        if (m == null) {
            return fail(1, "提现金额不正确或超过可用元宝");
        }
        r.user.addProperty("gold", new BigDecimal(s(r.user, "gold")).subtract(m).toPlainString());
        JsonObject log = new JsonObject();
        log.addProperty("des", "提现到微信");
        log.addProperty("gold", "-" + m.setScale(2).toPlainString());
        log.addProperty("timeline", LocalDateTime.now().format(TIME));
        goldlogs.computeIfAbsent(s(r.user, "uid"), k -> new JsonArray()).add(log);
        return ok("提现申请已提交");
    }

    /** type 1：VIP 卡（按 status）；type 2：指派记录，每页 20 条，按月分组 */
    private JsonObject manageMember(Req r) {
        JsonObject a = agent(r);
        JsonObject o = ok("");
        if ("1".equals(r.p("type"))) {
            JsonArray cards = new JsonArray();
            a.getAsJsonArray("cards").forEach(c -> {
                if (r.p("status").equals(s(c.getAsJsonObject(), "status"))) {
                    cards.add(c);
                }
            });
            JsonObject data = new JsonObject();
            data.add("list", page(cards, r.page(), 20));
            o.add("data", data);
        } else {
            Map<String, JsonArray> months = new LinkedHashMap<>();
            for (JsonElement e : page(a.getAsJsonArray("assign"), r.page(), 20)) {
                months.computeIfAbsent(s(e.getAsJsonObject(), "timeline").substring(0, 7), k -> new JsonArray()).add(e);
            }
            JsonArray groups = new JsonArray();
            months.forEach((month, items) -> {
                JsonObject g = new JsonObject();
                g.addProperty("month", month);
                g.add("list", items);
                groups.add(g);
            });
            o.add("list", groups);
        }
        return o;
    }

    /** region 为 "lat,lng"：由近到远，每页 10 家 */
    private JsonObject nearSearch(Req r) {
        String[] at = r.p("region").split(",");
        if (at.length != 2) {
            return fail(1, "未能定位");
        }
        double lat = Double.parseDouble(at[0]);
        double lng = Double.parseDouble(at[1]);
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : r.data("agent").getAsJsonArray("merchants")) {
            JsonObject m = e.getAsJsonObject();
            double dy = (m.get("lat").getAsDouble() - lat) * 111.0;
            double dx = (m.get("lng").getAsDouble() - lng) * 111.0 * Math.cos(Math.toRadians(lat));
            m.addProperty("km", Math.sqrt(dx * dx + dy * dy));
            m.addProperty("distance", String.format("%.1fkm", m.get("km").getAsDouble()));
            shops.add(m);
        }
        shops.sort((x, y) -> Double.compare(x.get("km").getAsDouble(), y.get("km").getAsDouble()));
        JsonArray all = new JsonArray();
        shops.forEach(m -> {
            m.remove("km");
            all.add(m);
        });
        return list(page(all, r.page(), 10));
    }
}
