// 服务器替身（stub）：代替应用后台服务器的内存数据，启动时从 stubs/server/seed.txt 读入；
// 字段和方法都是 public static，同一 JVM 里的测试可以直接读取和修改状态。
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Store {
    public static String SEED = "stubs/server/seed.txt";

    public static class User {
        public String id, username, password, group, createDate, resetCode;
        public String realname, gender, age, phone, email, idNum, working, selfInfo, headImage;
        public List<String> tags = new ArrayList<>();
        public List<String> orgs = new ArrayList<>();
        public Set<String> favorites = new LinkedHashSet<>();   // 收藏的文章 _id
        public Set<String> readed = new LinkedHashSet<>();      // 打开过的文章 _id
        public List<String[]> notices = new ArrayList<>();      // 推送的通知 {title, content, time}
    }

    public static class Column {
        public String classId, title;
        public List<Column> children = new ArrayList<>();
    }

    public static class Article {
        public String id, classId, title, addtime, image, appSerial, body;
    }

    public static class Comment {
        public String id, contentId, username, addtime, content;
    }

    public static String quizStatus;
    public static int versionCode;
    public static String versionName, versionUrl, versionMessage;
    public static Map<String, String> settings;               // cms_* 等其它设置
    public static Map<String, List<String>> permissions;      // 用户组 -> "一级#二级"，public 为公开
    public static List<String[]> tags;                        // {tag, name}
    public static List<String[]> orgs;                        // {num, name, 负责人, 助理}
    public static List<User> users;
    public static Map<String, String> keys;                   // apikey -> 用户 _id
    public static List<Column> columns;
    public static List<Article> articles;
    public static List<Comment> comments;
    public static Map<String, byte[]> images;
    public static List<String[]> quiz;                        // {题目, 选项;选项}
    public static int seq;

    /** 清空并重新读入种子数据 */
    public static synchronized void reset() {
        settings = new LinkedHashMap<>();
        permissions = new HashMap<>();
        tags = new ArrayList<>();
        orgs = new ArrayList<>();
        users = new ArrayList<>();
        keys = new HashMap<>();
        columns = new ArrayList<>();
        articles = new ArrayList<>();
        comments = new ArrayList<>();
        images = new HashMap<>();
        quiz = new ArrayList<>();
        seq = 1000;
        try {
            for (String line : Files.readAllLines(Paths.get(SEED), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|", -1);
                switch (f[0]) {
                    case "set": settings.put(f[1], f[2]); break;
                    case "perm":
                        if (!permissions.containsKey(f[1])) permissions.put(f[1], new ArrayList<String>());
                        permissions.get(f[1]).add(f[2]);
                        break;
                    case "tag": tags.add(new String[]{f[1], f[2]}); break;
                    case "org": orgs.add(new String[]{f[1], f[2], f[3], f[4]}); break;
                    case "user": {
                        User u = new User();
                        u.id = f[1]; u.username = f[2]; u.password = f[3]; u.group = f[4]; u.createDate = f[5];
                        u.resetCode = f[6]; u.realname = f[7]; u.gender = f[8]; u.age = f[9]; u.phone = f[10];
                        u.email = f[11]; u.idNum = f[12]; u.working = f[13]; u.selfInfo = f[14];
                        u.tags = split(f[15]); u.orgs = split(f[16]); u.headImage = f[17];
                        users.add(u);
                        break;
                    }
                    case "column": {
                        Column c = new Column();
                        c.classId = f[1]; c.title = f[2];
                        columns.add(c);
                        break;
                    }
                    case "child": {
                        Column c = new Column();
                        c.classId = f[2]; c.title = f[3];
                        for (Column p : columns) if (p.classId.equals(f[1])) p.children.add(c);
                        break;
                    }
                    case "article": {
                        Article a = new Article();
                        a.id = f[1]; a.classId = f[2]; a.title = f[3]; a.addtime = f[4];
                        a.image = f[5]; a.appSerial = f[6]; a.body = f[7];
                        articles.add(a);
                        break;
                    }
                    case "comment": {
                        Comment c = new Comment();
                        c.id = f[1]; c.contentId = f[2]; c.username = f[3]; c.addtime = f[4]; c.content = f[5];
                        comments.add(c);
                        break;
                    }
                    case "image": images.put(f[1], png(Integer.parseInt(f[2], 16))); break;
                    case "quiz": quiz.add(new String[]{f[1], f[2]}); break;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + SEED, e);
        }
        quizStatus = settings.get("quiz_status");
        versionCode = Integer.parseInt(settings.get("version_code"));
        versionName = settings.get("version_name");
        versionUrl = settings.get("version_url");
        versionMessage = settings.get("version_message");
    }

    static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        if (!s.isEmpty()) l.addAll(Arrays.asList(s.split(",")));
        return l;
    }

    static byte[] png(int rgb) throws Exception {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    public static String nextId(String prefix) {
        return prefix + (++seq);
    }

    public static User user(String username) {
        for (User u : users) if (u.username.equals(username)) return u;
        return null;
    }

    public static User userById(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    /** apikey 对应的用户，未知或已退出时为 null */
    public static User byKey(String apikey) {
        String id = apikey == null ? null : keys.get(apikey);
        return id == null ? null : userById(id);
    }

    public static String newKey(User u) {
        String k = UUID.randomUUID().toString().replace("-", "");
        keys.put(k, u.id);
        return k;
    }

    public static Article article(String id) {
        for (Article a : articles) if (a.id.equals(id)) return a;
        return null;
    }

    public static Column column(String classId) {
        for (Column c : columns) {
            if (c.classId.equals(classId)) return c;
            for (Column ch : c.children) if (ch.classId.equals(classId)) return ch;
        }
        return null;
    }

    /** 公开权限加上用户组的权限 */
    public static List<String> permissionsOf(User u) {
        List<String> l = new ArrayList<>(permissions.get("public"));
        if (u != null && permissions.containsKey(u.group)) l.addAll(permissions.get(u.group));
        return l;
    }
}
