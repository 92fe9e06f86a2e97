package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** 账户区：短信验证码、登录（手机号 / 游客 / 卡号卡密）、绑卡、用户信息、退出、版本检查、通知设置、微信 openid */
class AccountArea extends Area {
    /** uid → 用户；ssid → uid */
    private static final Map<String, JsonObject> users = new LinkedHashMap<>();
    private static final Map<String, String> sessions = new HashMap<>();
    /** 手机号 → 发出的验证码；卡号 → 会员卡 */
    static final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JsonObject> cards = new HashMap<>();
    private final Random random = new Random();

    AccountArea() {
        JsonObject d = StubServer.data.getAsJsonObject("account");
        users.clear();
        sessions.clear();
        smsCodes.clear();
        for (JsonElement e : d.getAsJsonArray("users")) {
            users.put(s(e.getAsJsonObject(), "uid"), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : d.getAsJsonArray("cards")) {
            cards.put(s(e.getAsJsonObject(), "cardno"), e.getAsJsonObject());
        }
        staticPages("account");
        open("getsmscodebyapp", this::smsCode);
        open("login", this::login);
        open("upgrade", this::upgrade);
        open("getAuthKey", this::authKey);
        user("bindcardapp", this::bindCard);
        user("getuserinfo", this::userInfo);
        user("logout", r -> {
            sessions.remove(r.ssid);
            return ok("退出成功");
        });
        user("changeinform", this::changeInform);
        user("addappopenid", this::addOpenid);
        user("getcode", r -> {
            JsonObject o = ok("");
            o.addProperty("qcode", r.url("/img/qcode/" + s(r.user, "uid") + ".png"));
            return o;
        });
    }

    static JsonObject userOf(String ssid) {
        String uid = sessions.get(ssid);
        return uid == null ? null : users.get(uid);
    }

    private JsonObject smsCode(Req r) {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail(1, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        StubServer.log("sms phone=" + phone + " code=" + code);
        return ok("验证码已发送");
    }

    private JsonObject login(Req r) {
        String phone = r.p("phone");
        JsonObject u;
        if (phone.startsWith("u")) {
            // 游客：应用生成的 "u"+数字，验证码固定传 8888
            if (!"8888".equals(r.p("code"))) {
                return fail(1, "游客登录失败");
            }
            u = userWith("phone", phone);
        } else if (!phone.isEmpty()) {
            if (!r.p("code").equals(smsCodes.get(phone))) {
                return fail(1, "验证码错误");
            }
            u = userWith("phone", phone);
            // 开了扫码验证的账号还要扫它的二维码
            String qr = u == null ? "" : s(u, "scancode");
            if (!qr.isEmpty() && r.p("scancode").isEmpty()) {
                return fail(43, "该账号已开启扫码登录，请扫描账号二维码完成验证");
            } else if (!qr.isEmpty() && !qr.equals(r.p("scancode"))) {
                return fail(1, "二维码不正确");
            }
            smsCodes.remove(phone);
        } else {
            // 卡号卡密：会话失效后的静默重登
            String cardno = r.p("cardno");
            u = cardno.isEmpty() ? null : userWith("cardno", cardno);
            if (u == null || !r.p("cardpwd").equals(s(cards.get(cardno), "pwd"))) {
                return fail(89, "登录已失效，请重新登录");
            }
        }
        if (u == null) {
            u = newUser(phone);
        }
        String ssid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(ssid, s(u, "uid"));
        String cardno = s(u, "cardno");
        JsonObject o = ok("登录成功");
        o.addProperty("ssid", ssid);
        o.addProperty("uid", s(u, "uid"));
        o.addProperty("cardno", cardno);
        o.addProperty("cardpwd", cardno.isEmpty() ? "" : s(cards.get(cardno), "pwd"));
        o.addProperty("needBindCard", cardno.isEmpty() ? 1 : 0);
        return o;
    }

    private JsonObject userWith(String field, String value) {
        for (JsonObject u : users.values()) {
            if (value.equals(s(u, field))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject newUser(String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", String.valueOf(1001 + users.size()));
        u.addProperty("phone", phone);
        u.addProperty("gold", "0.00");
        u.addProperty("point", "0");
        u.addProperty("total_gold", "0.00");
        u.addProperty("isagent", "0");
        u.addProperty("msginform", "1");
        u.addProperty("meminform", "1");
        u.addProperty("coninform", "1");
        users.put(s(u, "uid"), u);
        return u;
    }

    private JsonObject bindCard(Req r) {
        JsonObject card = cards.get(r.p("cardno"));
        if (card == null) {
            return fail(1, "会员卡号不存在");
        } else if (!r.p("pwd").equals(s(card, "pwd"))) {
            return fail(1, "会员卡密码错误");
        } else if (userWith("cardno", r.p("cardno")) != null) {
            return fail(1, "该卡已被绑定");
        } else if (!r.p("idno").matches("\\d{17}[\\dXx]|\\d{15}")) {
            return fail(1, "身份证号格式不正确");
        }
        r.user.addProperty("cardno", r.p("cardno"));
        r.user.addProperty("tname", r.p("tname"));
        r.user.addProperty("idno", r.p("idno"));
        r.user.addProperty("vipendtime", s(card, "vipendtime"));
        return ok("绑卡成功");
    }

    private JsonObject userInfo(Req r) {
        JsonObject o = ok("");
        for (String f : new String[]{"uid", "phone", "nickname", "head", "gold", "point", "total_gold", "vipendtime",
                "isagent", "msginform", "meminform", "coninform", "appopenid"}) {
            o.add(f, r.abs(new JsonPrimitive(s(r.user, f))));
        }
        o.addProperty("vipcard", s(r.user, "cardno"));
        o.addProperty("companytel", s(StubServer.data.getAsJsonObject("account"), "companytel"));
        return o;
    }

    /** 新版本：data 里的 version 比请求的 v 新就答 79 */
    private JsonObject upgrade(Req r) {
        JsonObject app = r.data("account").getAsJsonObject("app");
        String[] latest = s(app, "version").split("\\.");
        String[] mine = r.p("v").split("\\.");
        for (int i = 0; i < latest.length; i++) {
            int a = Integer.parseInt(latest[i]);
            int b = i < mine.length && mine[i].matches("\\d+") ? Integer.parseInt(mine[i]) : 0;
            if (a != b) {
                if (a < b) {
                    break;
                }
                JsonObject o = fail(79, "发现新版本");
                o.addProperty("des", s(app, "des"));
                o.addProperty("link", s(app, "link"));
                o.addProperty("tag", s(app, "tag"));
                return o;
            }
        }
        return ok("已是最新版本");
    }

    private JsonObject changeInform(Req r) {
        for (String f : new String[]{"msginform", "meminform", "coninform"}) {
            if (r.params.containsKey(f)) {
                r.user.addProperty(f, r.p(f));
            }
        }
        return ok("设置成功");
    }

    private JsonObject addOpenid(Req r) {
        if (r.p("openid").isEmpty()) {
            return fail(1, "openid 不能为空");
        }
        r.user.addProperty("appopenid", r.p("openid"));
        return ok("绑定成功");
    }

    /** 上传用的授权 key（HttpUtilNew.postFile 读 status、authKey、uKey） */
    private JsonObject authKey(Req r) {
        JsonObject o = ok("");
        o.addProperty("status", 1);
        o.addProperty("authKey", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("uKey", UUID.randomUUID().toString().replace("-", ""));
        return o;
    }
}
