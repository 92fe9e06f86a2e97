package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

/**
 * 资讯与客服区：商学院文章（getnewscate、getnews_list、getnewsinfo）、意见反馈（feedback，连同图片收下）、
 * 常见问题（aqcate）、在线客服（getchatlist 取消息、sendchat 发消息、uploadchat 传图片、chatstatus 在线状态；
 * 不用登录：登录不了的人也要能问，没有会话的是访客）。
 */
class InfoArea extends Area {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** 收下的反馈；uid → 聊天记录；uid → 在线状态（1 离开 2 在线） */
    private final JsonArray feedbacks = new JsonArray();
    private final Map<String, JsonArray> chats = new HashMap<>();
    private final Map<String, String> status = new HashMap<>();
    private int nextId = 1;

    InfoArea() {
        staticPages("info");
        user("getnewscate", r -> list(r.data("info").getAsJsonArray("newscate")));
        user("getnews_list", this::newsList);
        user("getnewsinfo", this::newsInfo);
        user("feedback", this::feedback);
        open("aqcate", r -> {
            JsonObject o = list(r.data("info").getAsJsonArray("aqcate"));
            o.addProperty("service", s(r.data("info"), "service"));
            return o;
        });
        open("getchatlist", this::chatList);
        open("sendchat", this::sendChat);
        open("uploadchat", r -> {
            if (!r.p("filetxt1").startsWith("data:image/")) {
                return fail(1, "图片格式不正确");
            }
            String path = "/img/chat/" + s(who(r), "uid") + "-" + nextId++;
            StubServer.uploads.put(path, r.p("filetxt1"));
            JsonObject o = ok("上传成功");
            o.addProperty("photo_url", r.url(path));
            return o;
        });
        open("chatstatus", r -> {
            status.put(s(who(r), "uid"), r.p("status"));
            return ok("");
        });
    }

    private static JsonObject list(JsonArray list) {
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    /** cate 为 0 时是全部文章 */
    private JsonObject newsList(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : r.data("info").getAsJsonArray("news")) {
            if ("0".equals(r.p("cate")) || r.p("cate").equals(s(e.getAsJsonObject(), "cate"))) {
                a.add(e);
            }
        }
        return list(a);
    }

    private JsonObject newsInfo(Req r) {
        for (JsonElement e : r.data("info").getAsJsonArray("news")) {
            if (r.p("id").equals(s(e.getAsJsonObject(), "id"))) {
                JsonObject o = ok("");
                o.add("info", e);
                return o;
            }
        }
        return fail(1, "文章不存在");
    }

    /** pic：各张图片的 base64，以 ", " 连起来 */
    private JsonObject feedback(Req r) {
        if (r.p("con").isEmpty()) {
            return fail(1, "内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("uid", s(r.user, "uid"));
        f.addProperty("type", r.p("type"));
        f.addProperty("con", r.p("con"));
        JsonArray pics = new JsonArray();
        for (String pic : r.p("pic").split(",")) {
            if (!pic.trim().isEmpty()) {
                pics.add(pic.trim());
            }
        }
        f.add("pic", pics);
        feedbacks.add(f);
        StubServer.log("feedback uid=" + s(f, "uid") + " type=" + s(f, "type") + " con=" + s(f, "con") + " pics=" + pics.size());
        return ok("提交成功");
    }

    private JsonArray chat(Req r) {
        return chats.computeIfAbsent(s(who(r), "uid"), k -> r.data("info").getAsJsonArray("chat"));
    }

    /** 发消息的人：登录了是用户；没登录（登录页的"登录遇到问题？"）是这个 ssid 的访客 */
    private static JsonObject who(Req r) {
        if (r.user != null) {
            return r.user;
        }
        JsonObject guest = new JsonObject();
        guest.addProperty("uid", "guest-" + r.ssid);
        guest.addProperty("nickname", "访客");
        return guest;
    }

    /** id 之后的消息（id 为 0 时是全部） */
    private JsonObject chatList(Req r) {
        int after = r.p("id").matches("\\d+") ? Integer.parseInt(r.p("id")) : 0;
        JsonArray all = chat(r);
        JsonArray a = new JsonArray();
        for (JsonElement e : all) {
            if (Integer.parseInt(s(e.getAsJsonObject(), "id")) > after) {
                a.add(e);
            }
        }
        JsonObject o = list(a);
        o.addProperty("servicename", s(r.data("info"), "servicename"));
        o.addProperty("head", s(r.data("info"), "servicehead"));
        o.addProperty("total", String.valueOf(all.size()));
        return o;
    }

    /** msgtype 1 文字，2 图片（msg 为图片地址） */
    private JsonObject sendChat(Req r) {
        if (r.p("msg").isEmpty()) {
            return fail(1, "消息不能为空");
        }
        JsonArray all = chat(r);
        JsonObject u = who(r);
        int id = all.size() == 0 ? 1 : Integer.parseInt(s(all.get(all.size() - 1).getAsJsonObject(), "id")) + 1;
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(id));
        m.addProperty("uid", s(u, "uid"));
        m.addProperty("adminid", "0");
        m.addProperty("name", s(u, "nickname"));
        m.addProperty("head", r.abs(new JsonPrimitive(s(u, "head"))).getAsString());
        m.addProperty("cate", "1");
        m.addProperty("msg", r.p("msg"));
        m.addProperty("msgtype", r.p("msgtype"));
        m.addProperty("timeline", LocalDateTime.now().format(TIME));
        m.addProperty("read", "0");
        all.add(m);
        return ok("发送成功");
    }
}
