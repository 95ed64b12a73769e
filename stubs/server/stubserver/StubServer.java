// 服务器替身（stub）：代替应用的后台服务器（www.party-app.example 的 /api/v1、www.backend.example 的注册、
// www.contest-host.example 的竞赛开关、www.party-quiz.example 的答题页）。纯 JDK 实现，
// HTTP 监听 127.0.0.1:80，HTTPS 监听 127.0.0.1:443（密钥 stubs/server/stub.p12），两者共用同一组处理。
// 所有回复都由 Store 中的数据计算得出。单独运行：
// mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.classpathScope=test
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
    public static String KEY = "stubs/server/stub.p12";
    /** 监听地址，须与 stubs/hosts 一致（-Dstub.ip 可改，便于同机多个测试进程） */
    public static String IP = System.getProperty("stub.ip", "127.0.0.1");
    private static boolean started;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server: http://127.0.0.1:80 and https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    /** 每个 JVM 只启动一次，之后调用不做任何事 */
    public static synchronized void start() {
        if (started) return;
        try {
            Store.reset();
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = HttpServer.create(new InetSocketAddress(IP, 80), 0);
            http.createContext("/", new StubServer());
            http.setExecutor(pool);
            http.start();
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEY)) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(IP, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", new StubServer());
            https.setExecutor(pool);
            https.start();
            started = true;
        } catch (Exception e) {
            throw new RuntimeException("stub server did not start", e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = params(ex);
            synchronized (Store.class) {
                route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath(), p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- 路由
    private void route(HttpExchange ex, String m, String path, Map<String, String> p) throws Exception {
        if (path.equals("/m/race1_status/")) {
            send(ex, 200, "application/json; charset=utf-8", ("{\"status\": \"" + Store.quizStatus + "\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/m/race1")) {
            html(ex, 200, quizPage());
            return;
        }
        if (path.startsWith("/source/image/")) {
            String name = path.substring("/source/image/".length());
            byte[] b = Store.images.get(name);
            if (b == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
            return;
        }
        if (!path.startsWith("/api/v1/")) {
            json(ex, 404, env(false, "not found", "NotFound", path));
            return;
        }
        String r = path.substring("/api/v1".length());
        String[] s = r.substring(1).split("/");
        String last = s[s.length - 1];
        Store.User u = Store.byKey(p.get("apikey"));
        boolean get = m.equals("GET");

        if (r.equals("/users/login")) login(ex, p);
        else if (r.equals("/users/expert/register") || r.equals("/users/visitor/register")) register(ex, p, s[1]);
        else if (r.equals("/users/reset")) reset(ex, p);
        else if (r.equals("/cms/base")) base(ex);
        else if (r.equals("/cms/ver")) ver(ex);
        else if (r.equals("/my") && get) {
            if (u == null) json(ex, 401, loginFailed("my"));
            else my(ex, u, p.get("apikey"));
        } else if (s[0].equals("columns") && s.length == 2) {
            if (u == null) json(ex, 401, loginFailed("columns"));
            else columns(ex, s[1], p);
        } else if (s[0].equals("contents") && last.equals("wap")) wap(ex, u, s[s.length - 2]);
        else if (s[0].equals("contents") && last.equals("comments") && get) comments(ex, s[1], p);
        else if (u == null) json(ex, 200, loginFailed(last));
        else if (r.equals("/users/logout")) {
            Store.keys.remove(p.get("apikey"));
            json(ex, 200, env(true, "退出成功", "", "logout", "_id", u.id, "apikey", ""));
        } else if (r.equals("/cms/statistics")) statistics(ex);
        else if (r.equals("/my")) updateProfile(ex, u, p);
        else if (r.equals("/my/article")) myList(ex, u, p, "my_article", new ArrayList<>(u.favorites));
        else if (r.equals("/my/readed")) myList(ex, u, p, "my_readed", new ArrayList<>(u.readed));
        else if (r.equals("/my/comments")) myComments(ex, u, p);
        else if (r.equals("/my/orgs")) myOrgs(ex, u);
        else if (r.equals("/my/password")) password(ex, u, p);
        else if (r.equals("/my/avatar")) avatar(ex, u, p);
        else if (s[0].equals("contents") && last.equals("favorites")) favorite(ex, u, s[1], m.equals("PUT"));
        else if (s[0].equals("contents") && last.equals("comments")) addComment(ex, u, s[1], p);
        else if (r.equals("/push/notification")) push(ex, p);
        else json(ex, 404, env(false, "not found", "NotFound", last));
    }

    // ---------------------------------------------------------------- 用户
    private void login(HttpExchange ex, Map<String, String> p) throws IOException {
        Store.User u = Store.user(p.get("username"));
        if (u != null && u.password.equals(p.get("password"))) {
            json(ex, 200, env(true, "登录成功", "", "login", "_id", u.id, "apikey", Store.newKey(u)));
        } else {
            json(ex, 200, env(false, "用户名或密码错误", "PasswordError", "login", "_id", "", "apikey", ""));
        }
    }

    private void register(HttpExchange ex, Map<String, String> p, String kind) throws IOException {
        String name = str(p, "username"), pw = str(p, "password");
        String f = kind + "_register";
        if (name.isEmpty() || pw.isEmpty()) {
            json(ex, 200, env(false, "用户名和密码不能为空", "RegisterFailed", f, "_id", "", "apikey", ""));
        } else if (Store.user(name) != null) {
            json(ex, 200, env(false, "用户名已存在", "RegisterFailed", f, "_id", "", "apikey", ""));
        } else {
            Store.User u = new Store.User();
            u.id = Store.nextId("u");
            u.username = name;
            u.password = pw;
            u.group = kind.equals("expert") ? "expert" : "user";
            u.createDate = Store.now();
            u.resetCode = String.format("%06d", new Random().nextInt(1000000));
            u.realname = str(p, "realname");
            u.idNum = str(p, "id_num");
            u.phone = str(p, "phone");
            u.email = str(p, "email");
            u.gender = u.age = u.working = u.selfInfo = u.headImage = "";
            Store.users.add(u);
            json(ex, 200, env(true, "注册成功", "", f, "_id", u.id, "apikey", ""));
        }
    }

    private void reset(HttpExchange ex, Map<String, String> p) throws IOException {
        Store.User u = Store.user(p.get("username"));
        String pw = str(p, "new_password");
        if (u == null) json(ex, 200, env(false, "用户不存在", "ResetFailed", "reset"));
        else if (!u.resetCode.equals(p.get("reset_code"))) json(ex, 200, env(false, "重置码错误", "ResetFailed", "reset"));
        else if (pw.isEmpty()) json(ex, 200, env(false, "新密码不能为空", "ResetFailed", "reset"));
        else {
            u.password = pw;
            json(ex, 200, env(true, "密码重置成功", "", "reset"));
        }
    }

    private void my(HttpExchange ex, Store.User u, String key) throws IOException {
        json(ex, 200, env(true, "", "", "my", "_id", u.id, "apikey", key, "user_group", u.group,
                "counter", Json.obj("favorites", u.favorites.size(), "readed", u.readed.size(), "unread", u.notices.size()),
                "create_date", u.createDate,
                "profile", Json.obj("realname", u.realname, "gender", u.gender, "age", u.age, "phone", u.phone,
                        "email", u.email, "id_num", u.idNum, "working", u.working, "self_info", u.selfInfo,
                        "head_image", u.headImage),
                "username", u.username, "permissions", Store.permissionsOf(u)));
    }

    private void updateProfile(HttpExchange ex, Store.User u, Map<String, String> p) throws IOException {
        if (p.containsKey("realname")) u.realname = p.get("realname");
        if (p.containsKey("age")) u.age = p.get("age");
        if (p.containsKey("belong")) u.working = p.get("belong");
        if (p.containsKey("id_num")) u.idNum = p.get("id_num");
        if (p.containsKey("phone")) u.phone = p.get("phone");
        if (p.containsKey("email")) u.email = p.get("email");
        if (p.containsKey("self_info")) u.selfInfo = p.get("self_info");
        if (p.containsKey("sex")) {
            String sex = p.get("sex");
            u.gender = sex.equals("male") ? "男" : sex.equals("female") ? "女" : sex;
        }
        json(ex, 200, env(true, "修改成功", "", "my_update"));
    }

    private void password(HttpExchange ex, Store.User u, Map<String, String> p) throws IOException {
        String pw = str(p, "new_password");
        if (!u.password.equals(p.get("old_password"))) json(ex, 200, env(false, "原密码错误", "PasswordError", "my_password"));
        else if (pw.isEmpty()) json(ex, 200, env(false, "新密码不能为空", "PasswordError", "my_password"));
        else {
            u.password = pw;
            json(ex, 200, env(true, "密码修改成功", "", "my_password"));
        }
    }

    private void avatar(HttpExchange ex, Store.User u, Map<String, String> p) throws IOException {
        byte[] b = Base64.getMimeDecoder().decode(str(p, "avatar"));
        if (b.length == 0) {
            json(ex, 200, env(false, "没有图片", "AvatarFailed", "my_avatar"));
            return;
        }
        String name = "avatar_" + u.id + "_" + Store.nextId("") + ".jpg";
        Store.images.put(name, b);
        u.headImage = name;
        json(ex, 200, env(true, "头像已更新", "", "my_avatar", "head_image", name));
    }

    // ---------------------------------------------------------------- 栏目与文章
    private void base(HttpExchange ex) throws IOException {
        List<Object> cols = new ArrayList<>(), titles = new ArrayList<>(), tags = new ArrayList<>(), orgs = new ArrayList<>();
        for (Store.Column c : Store.columns) {
            List<Object> info = new ArrayList<>();
            for (Store.Column ch : c.children) info.add(Json.obj("class_id", ch.classId, "title", ch.title));
            cols.add(Json.obj("class_id", c.classId, "title", c.title, "columns_info", info));
            titles.add(c.title);
        }
        for (String[] t : Store.tags) {
            int n = 0;
            for (Store.User u : Store.users) if (u.tags.contains(t[0])) n++;
            tags.add(Json.obj("tag", t[0], "name", t[1], "counter", n));
        }
        for (String[] g : Store.orgs) orgs.add(Json.obj("name", g[1], "num", g[0]));
        Map<String, Object> o = env(true, "", "", "cms_base", "columns", cols, "permissions", Store.permissionsOf(null),
                "user_tags", tags, "app_serial_numbers", orgs, "cms_columns", titles,
                "cms_content_type", Store.split(Store.settings.get("cms_content_type")));
        for (String k : new String[]{"cms_creater", "cms_img_source", "cms_interface", "cms_static", "column_ico"}) {
            o.put(k, Store.settings.get(k));
        }
        json(ex, 200, o);
    }

    private void ver(HttpExchange ex) throws IOException {
        json(ex, 200, env(true, Store.versionMessage, "", "cms_ver", "version_code", Store.versionCode,
                "version_name", Store.versionName, "url", Store.versionUrl));
    }

    private void statistics(HttpExchange ex) throws IOException {
        int admins = 0, members = 0, questions = 0;
        long storage = 0;
        for (Store.User u : Store.users) {
            if (u.group.equals("admin") || u.group.equals("super")) admins++;
            if (u.group.equals("member")) members++;
        }
        String qa = Store.columns.get(6).children.get(0).classId;
        for (Store.Article a : Store.articles) if (a.classId.equals(qa)) questions++;
        for (byte[] b : Store.images.values()) storage += b.length;
        json(ex, 200, env(true, "", "", "cms_statistics", "data", Json.obj("admin_total", admins,
                "comments_total", Store.comments.size(), "contents_total", Store.articles.size(),
                "files_storage", storage, "files_total", Store.images.size(), "member_total", members,
                "organize_total", Store.orgs.size(), "questions_total", questions, "user_total", Store.users.size())));
    }

    private void columns(HttpExchange ex, String classId, Map<String, String> p) throws IOException {
        if (Store.column(classId) == null) {
            json(ex, 200, env(false, "栏目不存在", "NotFound", "columns", "data", new ArrayList<>()));
            return;
        }
        String serial = str(p, "app_serial");
        List<Object> data = new ArrayList<>();
        for (Store.Article a : Store.articles) {
            if (!a.classId.equals(classId) || (!serial.isEmpty() && !serial.equals(a.appSerial))) continue;
            data.add(Json.obj("_id", a.id, "title", a.title, "addtime", a.addtime, "image", a.image));
        }
        json(ex, 200, env(true, "", "", "columns", "data", page(data, p)));
    }

    private void wap(HttpExchange ex, Store.User u, String id) throws IOException {
        Store.Article a = Store.article(id);
        if (a == null) {
            html(ex, 404, "<html><body><p>文章不存在</p></body></html>");
            return;
        }
        if (u != null) u.readed.add(a.id);
        int n = 0;
        for (Store.Comment c : Store.comments) if (c.contentId.equals(a.id)) n++;
        html(ex, 200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(a.title) + "</title></head><body><h3>" + esc(a.title) + "</h3><p>"
                + esc(Store.column(a.classId).title) + " " + esc(a.addtime) + "</p><p>" + esc(a.body)
                + "</p><p>评论 " + n + "</p></body></html>");
    }

    private void favorite(HttpExchange ex, Store.User u, String id, boolean add) throws IOException {
        String f = add ? "favorites_put" : "favorites_delete";
        if (Store.article(id) == null) json(ex, 200, env(false, "文章不存在", "NotFound", f));
        else if (add && !u.favorites.add(id)) json(ex, 200, env(false, "已经收藏过了", "Exists", f));
        else if (!add && !u.favorites.remove(id)) json(ex, 200, env(false, "没有收藏这篇文章", "NotExists", f));
        else json(ex, 200, env(true, add ? "收藏成功" : "已取消收藏", "", f));
    }

    private void myList(HttpExchange ex, Store.User u, Map<String, String> p, String f, List<String> ids) throws IOException {
        List<Object> data = new ArrayList<>();
        for (String id : ids) {
            Store.Article a = Store.article(id);
            if (a != null) data.add(Json.obj("_id", a.id, "title", a.title, "addtime", a.addtime));
        }
        json(ex, 200, env(true, "", "", f, "data", page(data, p)));
    }

    // ---------------------------------------------------------------- 评论
    private void comments(HttpExchange ex, String id, Map<String, String> p) throws IOException {
        if (Store.article(id) == null) {
            json(ex, 200, env(false, "文章不存在", "NotFound", "comments", "data", new ArrayList<>()));
            return;
        }
        List<Object> data = new ArrayList<>();
        for (Store.Comment c : newestFirst()) {
            if (c.contentId.equals(id)) data.add(Json.obj("_id", c.id, "username", c.username, "content", c.content, "addtime", c.addtime));
        }
        json(ex, 200, env(true, "", "", "comments", "data", page(data, p)));
    }

    private void addComment(HttpExchange ex, Store.User u, String id, Map<String, String> p) throws IOException {
        String content = str(p, "content").trim();
        if (Store.article(id) == null) json(ex, 200, env(false, "文章不存在", "NotFound", "comments_post"));
        else if (content.isEmpty()) json(ex, 200, env(false, "评论内容不能为空", "Empty", "comments_post"));
        else {
            Store.Comment c = new Store.Comment();
            c.id = Store.nextId("m");
            c.contentId = id;
            c.username = u.username;
            c.addtime = Store.now();
            c.content = content;
            Store.comments.add(c);
            json(ex, 200, env(true, "评论成功", "", "comments_post", "_id", c.id));
        }
    }

    private void myComments(HttpExchange ex, Store.User u, Map<String, String> p) throws IOException {
        List<Object> data = new ArrayList<>();
        for (Store.Comment c : newestFirst()) {
            if (!c.username.equals(u.username)) continue;
            Store.Article a = Store.article(c.contentId);
            data.add(Json.obj("_id", c.id, "content_id", c.contentId, "title", a == null ? "" : a.title,
                    "content", c.content, "addtime", c.addtime));
        }
        json(ex, 200, env(true, "", "", "my_comments", "data", page(data, p)));
    }

    private static List<Store.Comment> newestFirst() {
        List<Store.Comment> l = new ArrayList<>(Store.comments);
        Collections.reverse(l);
        return l;
    }

    // ---------------------------------------------------------------- 组织与通知
    private void myOrgs(HttpExchange ex, Store.User u) throws IOException {
        List<Object> data = new ArrayList<>();
        for (String[] g : Store.orgs) {
            if (!u.orgs.contains(g[0])) continue;
            List<Object> cadre = new ArrayList<>(), member = new ArrayList<>();
            int people = 0;
            for (Store.User x : Store.users) {
                if (!x.orgs.contains(g[0])) continue;
                people++;
                if (x.group.equals("junior") || x.group.equals("admin")) cadre.add(person(x));
                if (x.group.equals("member")) member.add(person(x));
            }
            data.add(Json.obj("org_name", g[1], "org_num", g[0],
                    "counter", Json.obj("organization", u.orgs.size(), "people", people),
                    "members", Json.obj("leader", person(Store.user(g[2])), "assistant", person(Store.user(g[3])),
                            "cadre", cadre, "member", member)));
        }
        json(ex, 200, env(true, "", "", "my_orgs", "data", data));
    }

    private static Map<String, Object> person(Store.User x) {
        if (x == null) return Json.obj("phone", "", "realname", "", "reset_code", "", "status", "", "user_id", "");
        return Json.obj("phone", x.phone, "realname", x.realname, "reset_code", x.resetCode,
                "status", Store.keys.containsValue(x.id) ? "online" : "offline", "user_id", x.id);
    }

    private void push(HttpExchange ex, Map<String, String> p) throws IOException {
        String tag = str(p, "tag");
        List<String> want = Store.split(tag);
        int n = 0;
        for (Store.User x : Store.users) {
            boolean hit = tag.equals("all");
            for (String t : want) hit |= x.tags.contains(t);
            if (!hit) continue;
            x.notices.add(new String[]{str(p, "title"), str(p, "content"), Store.now()});
            n++;
        }
        json(ex, 200, env(true, "通知已发送给" + n + "位用户", "", "push_notification"));
    }

    // ---------------------------------------------------------------- 答题页
    private static String quizPage() {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>知识竞赛</title></head><body><h3>知识竞赛</h3>");
        if (!"on".equals(Store.quizStatus)) sb.append("<p>竞赛尚未开始</p>");
        else {
            int q = 0;
            for (String[] item : Store.quiz) {
                q++;
                sb.append("<div><p>").append(q).append(". ").append(esc(item[0])).append("</p>");
                for (String opt : item[1].split(";")) {
                    sb.append("<label><input type=\"radio\" name=\"q").append(q).append("\">").append(esc(opt)).append("</label><br>");
                }
                sb.append("</div>");
            }
        }
        return sb.append("<button id=\"finish\" onclick=\"jsFunction.grzy()\">完成答题</button></body></html>").toString();
    }

    // ---------------------------------------------------------------- 工具
    /** 信封 success/message/error/func_name，后面接其它键值 */
    private static Map<String, Object> env(boolean success, String message, String error, String func, Object... kv) {
        Map<String, Object> o = Json.obj("success", success, "message", message, "error", error, "func_name", func);
        o.putAll(Json.obj(kv));
        return o;
    }

    private static Map<String, Object> loginFailed(String func) {
        return env(false, "请重新登录", "LoginFailed", func, "_id", "", "apikey", "");
    }

    private static List<Object> page(List<Object> l, Map<String, String> p) {
        int skip = p.containsKey("skip") ? Integer.parseInt(p.get("skip")) : 0;
        int limit = p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : 10;
        return new ArrayList<>(l.subList(Math.min(skip, l.size()), Math.min(skip + limit, l.size())));
    }

    private static String str(Map<String, String> p, String k) {
        return p.containsKey(k) ? p.get(k) : "";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** 查询串、表单正文和请求头 apikey 合在一起 */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(p, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        form(p, new String(body.toByteArray(), StandardCharsets.UTF_8));
        String key = ex.getRequestHeaders().getFirst("apikey");
        if (key != null) p.put("apikey", key);
        return p;
    }

    private static void form(Map<String, String> p, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void json(HttpExchange ex, int code, Object o) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, int code, String s) throws IOException {
        send(ex, code, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }
}
