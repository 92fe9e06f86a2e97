package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import static java.time.temporal.ChronoUnit.MINUTES;

/**
 * 火车票区：城市与车站（getcity_list、searchcity_list）、某天两城之间的车次（trainsearch_list）、车次详情与时刻表
 * （trainget_details、trainstoplist）、购票（buytrains、addorder 的 act=train）、每个用户的常用乘客
 * （gettrainlinkman、addtrianlinkman、edttrianlinkman、deltrainlinkman）。
 * 车次按 days 里的星期几（1 周一 … 7 周日）开行；余票 = data 里的票数 − 当天已订出的张数。
 */
class TrainArea extends Area {
    /** uid → 常用乘客；车次|日期|坐席 → 已订出的张数（下单的 order 是静态的：商城区把 act=train 的 addorder 交给它） */
    private static final Map<String, JsonArray> linkmen = new HashMap<>();
    private static final Map<String, Integer> booked = new HashMap<>();
    private static final Random random = new Random();
    private static int nextOrder = 1;
    private int nextLinkman = 100;

    TrainArea() {
        JsonObject d = StubServer.data.getAsJsonObject("train");
        booked.clear();
        linkmen.clear();
        nextOrder = 1;
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("linkmen").entrySet()) {
            linkmen.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy());
        }
        open("getcity_list", this::cities);
        open("searchcity_list", this::searchCity);
        open("trainsearch_list", this::search);
        open("trainget_details", this::details);
        open("trainstoplist", this::stops);
        user("buytrains", r -> s(r.user, "cardno").isEmpty() ? fail(1, "火车票为会员专享，请先绑定会员卡") : ok(""));
        user("gettrainlinkman", r -> list(r, ""));
        user("addtrianlinkman", this::saveLinkman);
        user("edttrianlinkman", this::saveLinkman);
        user("deltrainlinkman", this::delLinkman);
    }

    private static JsonObject d() {
        return StubServer.data.getAsJsonObject("train");
    }

    /** 拼音（"bei jing nan"）的全拼 "beijingnan" 与首字母 "bjn" */
    private static boolean letters(JsonObject o, String sk) {
        String py = s(o, "py");
        StringBuilder first = new StringBuilder();
        for (String w : py.split(" ")) {
            first.append(w.charAt(0));
        }
        return py.replace(" ", "").startsWith(sk) || first.toString().startsWith(sk);
    }

    /** 按拼音首字母分组的城市，和热门城市 */
    private JsonObject cities(Req r) {
        Map<String, JsonArray> groups = new TreeMap<>();
        JsonArray hot = new JsonArray();
        for (JsonElement e : d().getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject city = new JsonObject();
            city.addProperty("id", s(c, "id"));
            city.addProperty("city", s(c, "city"));
            groups.computeIfAbsent(s(c, "py").substring(0, 1).toUpperCase(), k -> new JsonArray()).add(city);
            if ("1".equals(s(c, "hot"))) {
                hot.add(city);
            }
        }
        JsonArray list = new JsonArray();
        groups.forEach((letter, cities) -> {
            JsonObject g = new JsonObject();
            g.add("list", cities);
            list.add(g);
        });
        JsonObject o = ok("");
        o.add("list", list);
        o.add("hot", hot);
        return o;
    }

    /** 车站名、所在城市名含所输文字，或拼音全拼、首字母以它开头 */
    private JsonObject searchCity(Req r) {
        String sk = r.p("sk").trim().toLowerCase();
        JsonArray list = new JsonArray();
        for (JsonElement e : d().getAsJsonArray("stations")) {
            JsonObject st = e.getAsJsonObject();
            if (!sk.isEmpty() && (s(st, "stationName").contains(sk) || s(st, "city").contains(sk) || letters(st, sk))) {
                JsonObject o = new JsonObject();
                o.addProperty("stationName", s(st, "stationName"));
                list.add(o);
            }
        }
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    /** 车站名或它所在的城市名 */
    private static boolean at(String station, String place) {
        if (station.equals(place)) {
            return true;
        }
        for (JsonElement e : d().getAsJsonArray("stations")) {
            if (station.equals(s(e.getAsJsonObject(), "stationName"))) {
                return place.equals(s(e.getAsJsonObject(), "city"));
            }
        }
        return false;
    }

    private static LocalDate day(String date) {
        try {
            return LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static boolean runs(JsonObject train, LocalDate day) {
        return s(train, "days").contains(String.valueOf(day.getDayOfWeek().getValue()));
    }

    /** field 为 value 的车次，当天不开行时为 null */
    private static JsonObject train(String field, String value, String date) {
        LocalDate day = day(date);
        for (JsonElement e : d().getAsJsonArray("trains")) {
            if (value.equals(s(e.getAsJsonObject(), field)) && day != null && runs(e.getAsJsonObject(), day)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static long minutes(String from, String to) {
        long m = MINUTES.between(LocalTime.parse(from), LocalTime.parse(to));
        return m < 0 ? m + 24 * 60 : m;
    }

    /** 当天的坐席：余票扣掉已订出的 */
    private static JsonArray seats(JsonObject train, String date) {
        JsonArray a = new JsonArray();
        for (JsonElement e : train.getAsJsonArray("seats")) {
            JsonObject seat = e.getAsJsonObject().deepCopy();
            int left = Integer.parseInt(s(seat, "SeatInventory")) - booked.getOrDefault(s(train, "TrainNo") + "|" + date + "|" + s(seat, "SeatName"), 0);
            seat.addProperty("SeatInventory", String.valueOf(left));
            a.add(seat);
        }
        return a;
    }

    /** 车次的一段：from 站开、to 站到 */
    private JsonObject leg(JsonObject train, JsonObject from, JsonObject to, String date) {
        JsonObject t = new JsonObject();
        t.addProperty("TrainNo", s(train, "TrainNo"));
        t.addProperty("TrainNumber", s(train, "TrainNumber"));
        t.addProperty("DepartStation", s(from, "StationName"));
        t.addProperty("DepartTime", s(from, "DepartureTime"));
        t.addProperty("ArriveStation", s(to, "StationName"));
        t.addProperty("ArriveTime", s(to, "ArrivalTime"));
        long m = minutes(s(from, "DepartureTime"), s(to, "ArrivalTime"));
        t.addProperty("RunTimeh", m / 60 + "时" + m % 60 + "分");
        t.add("SeatList", seats(train, date));
        return t;
    }

    /** 当天开行、先经过 fcity 后到 tcity 的车次 */
    private JsonObject search(Req r) {
        LocalDate day = day(r.p("date"));
        if (day == null) {
            return fail(1, "请选择出发日期");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : d().getAsJsonArray("trains")) {
            JsonObject train = e.getAsJsonObject();
            JsonArray stops = train.getAsJsonArray("stops");
            for (int i = 0; runs(train, day) && i < stops.size(); i++) {
                if (at(s(stops.get(i).getAsJsonObject(), "StationName"), r.p("fcity"))) {
                    for (int j = i + 1; j < stops.size(); j++) {
                        if (at(s(stops.get(j).getAsJsonObject(), "StationName"), r.p("tcity"))) {
                            list.add(leg(train, stops.get(i).getAsJsonObject(), stops.get(j).getAsJsonObject(), r.p("date")));
                            break;
                        }
                    }
                    break;
                }
            }
        }
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    /** 车次全程（始发站到终点站）与当天的坐席 */
    private JsonObject details(Req r) {
        JsonObject train = train("TrainNo", r.p("TrainNo"), r.p("date"));
        if (train == null) {
            return fail(1, "该车次当日不开行");
        }
        JsonArray stops = train.getAsJsonArray("stops");
        JsonObject rs = leg(train, stops.get(0).getAsJsonObject(), stops.get(stops.size() - 1).getAsJsonObject(), r.p("date"));
        rs.addProperty("usernums", s(d(), "usernums"));
        JsonObject o = ok("");
        o.add("rs", rs);
        o.addProperty("tips", s(d(), "tips"));
        o.addProperty("showmsg", s(d(), "showmsg"));
        o.addProperty("usernums", s(d(), "usernums"));
        return o;
    }

    /** 时刻表：站序、到开时间、停车分钟 */
    private JsonObject stops(Req r) {
        JsonObject train = train("TrainNumber", r.p("TrainName"), r.p("date"));
        if (train == null) {
            return fail(1, "该车次当日不开行");
        }
        JsonArray list = new JsonArray();
        JsonArray stops = train.getAsJsonArray("stops");
        for (int i = 0; i < stops.size(); i++) {
            JsonObject st = stops.get(i).getAsJsonObject().deepCopy();
            st.addProperty("StationSequence", String.valueOf(i + 1));
            st.addProperty("StopTimes", String.valueOf(minutes(s(st, "ArrivalTime"), s(st, "DepartureTime"))));
            list.add(st);
        }
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    /** 下单：乘客须是自己的常用乘客，张数不超过 usernums 和余票；第一位会员价，其余按票面价；只下单，不付款 */
    static JsonObject order(Req r) {
        JsonObject train = train("TrainNo", r.p("TrainNo"), r.p("date"));
        if (train == null) {
            return fail(1, "该车次当日不开行");
        }
        JsonObject seat = null;
        for (JsonElement e : seats(train, r.p("date"))) {
            if (r.p("seatname").equals(s(e.getAsJsonObject(), "SeatName"))) {
                seat = e.getAsJsonObject();
            }
        }
        JsonArray users;
        try {
            users = JsonParser.parseString(r.p("userlist")).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            users = new JsonArray();
        }
        Set<String> mine = new HashSet<>();
        for (JsonElement e : linkmen(r)) {
            mine.add(s(e.getAsJsonObject(), "id"));
        }
        for (JsonElement e : users) {
            if (!mine.contains(s(e.getAsJsonObject(), "id"))) {
                return fail(1, "乘客信息有误，请重新选择");
            }
        }
        int n = users.size();
        if (seat == null) {
            return fail(1, "请选择坐席");
        } else if (n == 0) {
            return fail(1, "请添加乘客");
        } else if (n > Integer.parseInt(s(d(), "usernums"))) {
            return fail(1, "一次只可购买" + s(d(), "usernums") + "张");
        } else if (n > Integer.parseInt(s(seat, "SeatInventory"))) {
            return fail(1, "余票不足");
        } else if (!r.p("smsphone").matches("1\\d{10}")) {
            return fail(1, "联系手机号不正确");
        }
        booked.merge(s(train, "TrainNo") + "|" + r.p("date") + "|" + s(seat, "SeatName"), n, Integer::sum);
        BigDecimal sum = new BigDecimal(s(seat, "VipSeatPrice")).add(new BigDecimal(s(seat, "ShowSeatPrice")).multiply(BigDecimal.valueOf(n - 1)));
        String orderno = "T" + r.p("date").replace("-", "") + String.format("%04d", nextOrder++);
        StubServer.log("train order " + orderno + " " + s(train, "TrainNumber") + " " + s(seat, "SeatName") + " x" + n + " ￥" + sum.toPlainString());
        JsonObject pay = d().getAsJsonObject("pay");
        JsonObject o = ok("下单成功");
        o.addProperty("appid", s(pay, "appid"));
        o.addProperty("sellerid", s(pay, "sellerid"));
        o.addProperty("prepay_id", "wx" + Long.toHexString(random.nextLong()));
        o.addProperty("nonceStr", Long.toHexString(random.nextLong()));
        o.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("orderno", orderno);
        o.addProperty("sign", wxSign(s(o, "appid"), s(o, "sellerid"), s(o, "prepay_id"), s(o, "nonceStr"), s(o, "timeStamp"), s(pay, "merkey")));
        return o;
    }

    private static JsonArray linkmen(Req r) {
        return linkmen.computeIfAbsent(s(r.user, "uid"), k -> new JsonArray());
    }

    private JsonObject list(Req r, String msg) {
        JsonObject o = ok(msg);
        o.add("list", linkmen(r));
        return o;
    }

    /** 添加（没有 id）或修改（有 id）一位乘客 */
    private JsonObject saveLinkman(Req r) {
        String name = r.p("name").trim();
        String idno = r.p("idno").trim();
        if (name.isEmpty()) {
            return fail(1, "姓名不能为空");
        } else if (!idno.matches("\\d{17}[\\dXx]|\\d{15}")) {
            return fail(1, "身份证号码格式不正确");
        }
        JsonObject man = null;
        for (JsonElement e : linkmen(r)) {
            JsonObject m = e.getAsJsonObject();
            if (r.p("id").equals(s(m, "id"))) {
                man = m;
            } else if (idno.equalsIgnoreCase(s(m, "idno"))) {
                return fail(1, "该乘客已存在");
            }
        }
        if (man == null && !r.p("id").isEmpty()) {
            return fail(1, "乘客不存在");
        } else if (man == null) {
            man = new JsonObject();
            man.addProperty("id", String.valueOf(nextLinkman++));
            linkmen(r).add(man);
        }
        man.addProperty("name", name);
        man.addProperty("idno", idno);
        man.addProperty("pcate", r.p("pcate"));
        return ok(r.p("id").isEmpty() ? "添加成功" : "修改成功");
    }

    private JsonObject delLinkman(Req r) {
        JsonArray all = linkmen(r);
        for (int i = 0; i < all.size(); i++) {
            if (r.p("id").equals(s(all.get(i).getAsJsonObject(), "id"))) {
                all.remove(i);
                return list(r, "删除成功");
            }
        }
        return fail(1, "乘客不存在");
    }
}
