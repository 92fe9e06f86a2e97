package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 应用服务器的替身：JDK 的 HttpServer 只听 127.0.0.1。应用请求 BASE_URL + url.xml 的 Url（/api/<key>），
 * 按 key 交给各业务区（Area）；各区登记的页面、传上来的图片与 /img/ 下的图片也从这里出。
 * 初始数据是 stubs/server/data.json（每区一节），运行中改变的状态只在内存里。
 * 日志（每个请求、"发出"的短信验证码）写到 target/stub-server.log 和标准输出。
 * 测试里调 StubServer.start(8765)；手工起：java -cp target/classes:<gson.jar> stubserver.StubServer（在项目根目录）。
 */
public class StubServer {
    static JsonObject data;
    static final Map<String, Function<Req, JsonObject>> keys = new HashMap<>();
    static final Set<String> needUser = new HashSet<>();
    static final Map<String, Function<Req, String>> pages = new HashMap<>();
    /** 传上来的图片：路径 → data URL（data:<类型>;base64,<内容>） */
    static final Map<String, String> uploads = new HashMap<>();
    private static final File LOG = new File("target/stub-server.log");

    public static void main(String[] args) throws IOException {
        String xml = Files.readString(Path.of("src/main/res/values/strings.xml"));
        Matcher m = Pattern.compile("name=\"base_url\">[^<]*:(\\d+)").matcher(xml);
        m.find();
        start(Integer.parseInt(m.group(1)));
    }

    /**
     * 每个 JVM 只起一次（标记放在系统属性里：Robolectric 各沙箱的类加载器共用它）；
     * 每次调用（每个测试前）各区都从 data.json 重新开始
     */
    public static synchronized void start(int port) {
        try {
            data = JsonParser.parseString(Files.readString(Path.of("stubs/server/data.json"))).getAsJsonObject();
            keys.clear();
            needUser.clear();
            pages.clear();
            uploads.clear();
            // 业务区：加一个区就在这里加一项
            for (Area a : new Area[]{new AccountArea(), new HomeArea(), new OilArea(), new AgentArea(), new InfoArea(), new ShopArea(), new TrainArea()}) {
                keys.putAll(a.keys);
                needUser.addAll(a.needUser);
                pages.putAll(a.pages);
            }
            if (System.getProperty("stubserver.port") != null) {
                return;
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("stubserver.port", String.valueOf(port));
        log("stub server on http://127.0.0.1:" + port);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String path = ex.getRequestURI().getPath();
            byte[] out;
            String type;
            if (pages.containsKey(path)) {
                out = pages.get(path).apply(r).getBytes(UTF_8);
                type = "text/html; charset=utf-8";
            } else if (uploads.containsKey(path)) {
                String url = uploads.get(path);
                out = Base64.getMimeDecoder().decode(url.substring(url.indexOf(',') + 1));
                type = url.substring("data:".length(), url.indexOf(';'));
            } else if (path.startsWith("/img/")) {
                out = png(path);
                type = "image/png";
            } else if (path.startsWith("/api/")) {
                JsonObject answer = answer(r);
                log(r.key + " " + r.params + " -> " + answer.get("result"));
                out = answer.toString().getBytes(UTF_8);
                type = "application/json; charset=utf-8";
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (RuntimeException e) {
            log("error " + ex.getRequestURI() + ": " + e);
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static JsonObject answer(Req r) {
        Function<Req, JsonObject> h = keys.get(r.key);
        if (h == null) {
            return Area.fail(1, "未实现");
        }
        if (needUser.contains(r.key) && r.user == null) {
            return Area.fail(97, "登录已失效，请重新登录");
        }
        return h.apply(r);
    }

    /** 图片：按路径取一个颜色的 64×64 方块 */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) {
            img.setRGB(i % 64, i / 64, path.hashCode() | 0x808080);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    static synchronized void log(String line) {
        line = LocalTime.now().withNano(0) + " " + (line.length() > 400 ? line.substring(0, 400) + "…" : line);
        System.out.println("[stub] " + line);
        LOG.getParentFile().mkdirs();
        try (Writer w = new FileWriter(LOG, UTF_8, true)) {
            w.write(line + "\n");
        } catch (IOException e) {
            System.out.println("[stub] log: " + e);
        }
    }
}
