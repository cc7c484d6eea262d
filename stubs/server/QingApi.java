/*
 * Stand-in for the app's own server (http://203.0.113.10:8080/qing-1.0/...), kept in memory while
 * it runs: users, diaries (stored by the sync upload, public when state is 1, in the dustbin when
 * 2), likes of diaries and collects of everyday items, feedback, unpaid orders. Every reply is the
 * app's envelope {"code":..,"message":..,"data":"<string>"}. Music and everyday items come from
 * music.tsv and everyday.tsv; the update query and the sys switches answer from system properties
 * (standin.update.*, standin.sys.*). Nobody pays: only a test's own markPaid makes a user VIP.
 */
package server;

import static server.StandInServer.array;
import static server.StandInServer.obj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import server.StandInServer.Reply;
import server.StandInServer.Req;

final class QingApi {
    static final String BASE = "http://" + StandInServer.API_HOST + "/qing-1.0/";
    static final String AVATAR = "https://images.example/avatar.png";
    private static final String[] DIARY_FIELDS = {"textData", "textType", "timeSite", "imgData", "videoData",
            "recordData", "musicData", "textStyle"};
    private static final List<String> PLANS = Arrays.asList("永久版", "一年版", "半年版");
    private static final String PRICES = "58,24,16";
    private static final int PAGE = 20;
    private static final long DAY = 24L * 3600 * 1000;

    static final class User {
        int id;
        String username = "", password = "", name, handImg = AVATAR, sign = "";
    }

    static final class Diary {
        int id, uid, state, reads;
        long createTime, updateTime;
        final Map<String, String> text = new LinkedHashMap<>();
    }

    /** A like of a diary, or a collect of an everyday item, by a user; seq orders them in time. */
    static final class Like {
        int uid, target;
        boolean everyday;
        long seq, time;

        String key() {
            return (everyday ? "e" : "d") + target;
        }
    }

    private final TreeMap<Integer, User> users = new TreeMap<>();
    private final Map<Integer, Diary> diaries = new TreeMap<>();
    private final List<Like> likes = new ArrayList<>();
    private final List<String[]> feedback = new ArrayList<>();
    private final List<String[]> orders = new ArrayList<>();
    private final Map<Integer, String> paid = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextDiary = 1;
    private long nextSeq = 1;

    synchronized void markPaid(int uid, String plan) {
        user(uid);
        paid.put(uid, plan + "%%%" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Instant.now().toEpochMilli()));
    }

    synchronized Reply serve(Req r) throws ParseException {
        if (!r.path.startsWith("/qing-1.0/")) {
            return env(404, "接口不存在", "");
        }
        String endpoint = r.path.substring("/qing-1.0/".length());
        long now = Instant.now().toEpochMilli();
        if (endpoint.startsWith("diarydata/file/")) {
            byte[] b = files.get(endpoint.substring("diarydata/file/".length()));
            return b == null ? Reply.notFound() : new Reply(200, "application/octet-stream", b);
        }
        if (endpoint.matches("music/file/[1-9]\\d*\\.wav") && Integer.parseInt(endpoint.replaceAll("\\D", "")) <= Sites.MUSIC.size()) {
            return new Reply(200, "audio/wav", Sites.tone(Double.parseDouble(Sites.MUSIC.get(Integer.parseInt(endpoint.replaceAll("\\D", "")) - 1)[2])));
        }
        int uid = r.id("uid");
        switch (endpoint) {
            case "sys/isopenvip":
            case "sys/isShowAdvert":
            case "sys/testlogin1":
                return env(200, "", System.getProperty("standin." + endpoint.replace('/', '.'), endpoint.endsWith("testlogin1") ? "" : "1"));
            case "sdupdate/query": {
                String asked = r.get("coerceVersion").isEmpty() ? "0" : r.get("coerceVersion");
                String version = System.getProperty("standin.update.version", asked);
                return env(200, "", obj("coerceVersion", version,
                        "message", System.getProperty("standin.update.message", "新版本 " + version),
                        "remark", System.getProperty("standin.update.forced", ""),
                        "updateUrl", System.getProperty("standin.update.url", "https://downloads.example/app-release.apk")));
            }
            case "user/register": {
                if (r.get("username").isEmpty() || r.get("password").isEmpty()) {
                    return env(400, "邮箱和密码不能为空", "");
                }
                if (byName(r.get("username")) != null) {
                    return env(400, "该邮箱已被注册", "");
                }
                User u = user(users.isEmpty() ? 1 : users.lastKey() + 1);
                u.username = r.get("username");
                u.password = r.get("password");
                u.name = u.username.split("@")[0];
                return env(200, "注册成功", userJson(u));
            }
            case "user/login": {
                User u = byName(r.get("username"));
                if (r.get("username").isEmpty() || u == null && !r.get("password").isEmpty()) {
                    return env(404, "用户不存在", "");
                }
                if (u == null) {
                    u = user(users.isEmpty() ? 1 : users.lastKey() + 1);
                    u.username = r.get("username");
                    u.name = r.get("name").isEmpty() ? u.name : r.get("name");
                    u.handImg = r.get("handImg").isEmpty() ? AVATAR : r.get("handImg");
                } else if (!u.password.equals(r.get("password"))) {
                    return env(401, "密码错误", "");
                }
                return env(200, "登录成功", userJson(u));
            }
            case "user/updateuser": {
                if (r.id("id") <= 0) {
                    return env(401, "请您先登录", "");
                }
                User u = user(r.id("id"));
                u.name = r.get("name").isEmpty() ? u.name : r.get("name");
                u.sign = r.get("remark1");
                return env(200, "修改成功", userJson(u));
            }
            case "user/closeaccount":
                if (uid <= 0) {
                    return env(401, "请您先登录", "");
                }
                users.remove(uid);
                paid.remove(uid);
                diaries.values().removeIf(d -> d.uid == uid);
                likes.removeIf(l -> l.uid == uid || !l.everyday && !diaries.containsKey(l.target));
                feedback.removeIf(f -> f[0].equals(String.valueOf(uid)));
                return env(200, "账号已注销", "");
            case "vip/getvipinfo":
                if (r.id("user_id") > 0) {
                    user(r.id("user_id"));
                }
                return env(200, PRICES, paid.getOrDefault(r.id("user_id"), ""));
            case "alipay/placeOreder":
            case "wechat/apppay": {
                boolean ali = endpoint.startsWith("alipay");
                String plan = r.get(ali ? "goods_name" : "viptype");
                if (r.id("user_id") <= 0 || !PLANS.contains(plan)) {
                    return env(400, "下单失败", "");
                }
                String no = String.valueOf(now) + orders.size();
                String price = PRICES.split(",")[PLANS.indexOf(plan)];
                orders.add(new String[]{no, r.get("user_id"), plan, price, ali ? "alipay" : "wechat", "unpaid"});
                String nonce = UUID.randomUUID().toString().replace("-", "");
                return env(200, "下单成功", ali
                        ? "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + no + "&subject=" + plan + "&total_amount=" + price + ".00"
                        : obj("appid", "standin", "partnerid", "standin", "prepayid", "wx" + no, "package", "Sign=WXPay",
                        "noncestr", nonce, "timestamp", String.valueOf(now / 1000), "extdata", plan, "sign", ""));
            }
            case "help/feedback":
                if (r.get("message").isEmpty()) {
                    return env(400, "反馈内容不能为空", "");
                }
                feedback.add(new String[]{String.valueOf(uid), r.get("message"), r.get("relation")});
                return env(200, "提交成功", "");
            case "music/getdata": {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < Sites.MUSIC.size(); i++) {
                    list.add(obj("type", Sites.MUSIC.get(i)[0], "name", Sites.MUSIC.get(i)[1], "musicUrl", BASE + "music/file/" + (i + 1) + ".wav"));
                }
                return env(200, "", array(list));
            }
            case "everyday/querydetail": {
                String[] e = Sites.everyday(r.id("id"));
                return e == null ? env(404, "内容不存在", "") : env(200, "", obj("id", r.id("id"), "type", e[1], "date", e[2],
                        "title", e[3], "author", e[4], "imgAuthor", e[5], "content", e[6], "imgUrl", Sites.everydayImage(e)));
            }
            case "sdstar/clickzan":
            case "sdstar/cancelzan":
            case "sdstar/everyclickzan":
            case "sdstar/everycancelzan": {
                boolean every = endpoint.contains("every");
                int target = r.id("starIds");
                if (uid <= 0) {
                    return env(401, "请您先登录", "");
                }
                if (every ? Sites.everyday(target) == null : !diaries.containsKey(target)) {
                    return env(404, "内容不存在或已删除", "");
                }
                likes.removeIf(l -> l.uid == uid && l.target == target && l.everyday == every);
                if (!endpoint.contains("cancel")) {
                    Like l = new Like();
                    l.uid = uid;
                    l.target = target;
                    l.everyday = every;
                    l.seq = nextSeq++;
                    l.time = now;
                    likes.add(l);
                }
                return env(200, "操作成功", every ? "" : String.valueOf(likeCount(target)));
            }
            case "diarydata/querybynewsets":
            case "diarydata/querybyown": {
                boolean load = "load".equals(r.get("remark"));
                long pivot = load && !r.get("remark1").isEmpty()
                        ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.get("remark1")).getTime() : Long.MAX_VALUE;
                return page(published().filter(d -> (endpoint.endsWith("newsets") || d.uid == uid) && d.createTime / 1000 * 1000 < pivot)
                        .sorted(Comparator.comparingLong((Diary d) -> -d.createTime)), load, uid);
            }
            case "diarydata/querybyhots": {
                long since = "day".equals(r.get("remark")) ? now - DAY : "month".equals(r.get("remark")) ? now - 30 * DAY : Long.MIN_VALUE;
                int below = r.get("remark1").isEmpty() ? Integer.MAX_VALUE : r.id("remark1");
                return page(published().filter(d -> d.createTime >= since && likeCount(d.id) < below)
                        .sorted(Comparator.comparingInt((Diary d) -> -likeCount(d.id)).thenComparingLong(d -> -d.createTime)),
                        !r.get("remark1").isEmpty(), uid);
            }
            case "diarydata/queryallfound":
                return page(published().filter(d -> d.uid == uid).sorted(Comparator.comparingLong((Diary d) -> -d.createTime)), false, -1);
            case "diarydata/querybylike": {
                boolean load = "load".equals(r.get("remark"));
                Set<String> shown = new HashSet<>(Arrays.asList(load ? r.get("remark1").split(",") : new String[0]));
                List<Like> mine = likes.stream().filter(l -> l.uid == uid && !shown.contains(l.key())
                                && (l.everyday ? Sites.everyday(l.target) != null : diaries.get(l.target).state == 1))
                        .sorted(Comparator.comparingLong(l -> -l.seq)).limit(PAGE).collect(Collectors.toList());
                if (mine.isEmpty() && load) {
                    return env(404, "暂无数据", "[]");
                }
                List<String> rows = new ArrayList<>();
                for (Like l : mine) {
                    String[] e = l.everyday ? Sites.everyday(l.target) : null;
                    rows.add(e == null ? row(diaries.get(l.target), "true") : obj("id", l.target, "uid", uid, "qingid", null,
                            "textData", e[3], "imgData", Sites.everydayImage(e), "videoData", "true", "remark", e[1],
                            "remark1", e[3], "state", 0, "createTime", String.valueOf(l.time)));
                }
                return env(200, mine.stream().map(Like::key).collect(Collectors.joining(",")), array(rows));
            }
            case "diarydata/querydiary": {
                Diary d = diaries.get(r.id("sddiaryid"));
                if (d == null || d.state != 1) {
                    return env(404, "数据不存在或已删除", "");
                }
                d.reads++;
                User u = user(d.uid);
                return env(200, "", obj("id", d.id, "textData", d.text.get("textData"), "createTime", String.valueOf(d.createTime),
                        "remark", u.name, "remark1", u.handImg, "imgData", u.sign, "state", likeCount(d.id), "uid", d.reads));
            }
            case "diarydata/deletediarydata":
            case "diarydata/updatediarydata": {
                Diary d = diaries.get(r.id("id"));
                boolean delete = endpoint.startsWith("diarydata/delete");
                if (d == null && !delete) {
                    return env(404, "日记不存在或已删除", "");
                }
                if (d != null && d.uid != uid) {
                    return env(403, "无权操作该日记", "");
                }
                if (delete) {
                    removeDiaries(x -> x == d);
                } else if (r.id("state") < 0) {
                    return env(400, "参数错误", "");
                } else {
                    d.state = r.id("state");
                    d.updateTime = now;
                }
                return env(200, "操作成功", "");
            }
            case "diarydata/alldeletediarydata":
                if (uid <= 0) {
                    return env(401, "请您先登录", "");
                }
                removeDiaries(d -> d.uid == uid && d.state == 2);
                return env(200, "回收站已清空", "");
            case "diarydata/upload": {
                if (uid <= 0) {
                    return env(401, "请您先登录", "");
                }
                Diary d = diaries.get(r.id("remark"));
                if (d != null && d.uid != uid) {
                    return env(403, "无权操作该日记", "");
                }
                if (d == null) {
                    d = new Diary();
                    d.id = nextDiary++;
                    d.uid = uid;
                    user(uid);
                    diaries.put(d.id, d);
                }
                for (String field : DIARY_FIELDS) {
                    d.text.put(field, r.get(field));
                }
                d.state = Math.max(0, r.id("state"));
                d.createTime = millis(r.get("createTime"), now);
                d.updateTime = millis(r.get("updateTime"), now);
                return env(200, "上传成功", String.valueOf(d.id));
            }
            case "diarydata/uploadfile": {
                byte[] b = r.files.get("file");
                if (uid <= 0 || b == null) {
                    return env(400, uid <= 0 ? "请您先登录" : "没有文件", "");
                }
                String name = r.fileNames.get("file").replaceAll(".*[/\\\\]", "");
                files.put(name, b);
                return env(200, "上传成功", BASE + "diarydata/file/" + name);
            }
            case "diarydata/pull": {
                List<String> rows = new ArrayList<>();
                for (Diary d : diaries.values()) {
                    if (d.uid == uid) {
                        List<Object> pairs = new ArrayList<>(Arrays.asList("remark", String.valueOf(d.id), "remark1", "1", "uid", d.uid,
                                "state", d.state, "createTime", d.createTime, "updateTime", d.updateTime));
                        d.text.forEach((k, v) -> pairs.addAll(Arrays.asList(k, v)));
                        rows.add(obj(pairs.toArray()));
                    }
                }
                return env(200, "", array(rows));
            }
            default:
                return env(404, "接口不存在", "");
        }
    }

    private static Reply env(int code, String message, String data) {
        return Reply.json(obj("code", code, "message", message, "data", data));
    }

    private static long millis(String s, long otherwise) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The user with this id, made on first sight (test logins invent their ids). */
    private User user(int id) {
        return users.computeIfAbsent(id, k -> {
            User u = new User();
            u.id = k;
            u.name = "用户" + k;
            return u;
        });
    }

    private User byName(String username) {
        return users.values().stream().filter(u -> !username.isEmpty() && u.username.equals(username)).findFirst().orElse(null);
    }

    private static String userJson(User u) {
        return obj("id", u.id, "username", u.username, "name", u.name, "handImg", u.handImg, "remark", u.password,
                "remark1", u.sign, "password", "");
    }

    private Stream<Diary> published() {
        return diaries.values().stream().filter(d -> d.state == 1);
    }

    private int likeCount(int diaryId) {
        return (int) likes.stream().filter(l -> !l.everyday && l.target == diaryId).count();
    }

    private void removeDiaries(java.util.function.Predicate<Diary> which) {
        diaries.values().removeIf(which);
        likes.removeIf(l -> !l.everyday && !diaries.containsKey(l.target));
    }

    /** A found-list row: like count in remark, author nickname in remark1, avatar in imgData, reads in state. */
    private String row(Diary d, String liked) {
        User u = user(d.uid);
        return obj("id", d.id, "uid", d.uid, "qingid", null, "textData", d.text.get("textData"), "imgData", u.handImg,
                "videoData", liked, "remark", String.valueOf(likeCount(d.id)), "remark1", u.name, "state", d.reads,
                "createTime", String.valueOf(d.createTime), "textStyle", d.text.get("textStyle"));
    }

    /**
     * One page of rows; message lists the ids on it that the viewer likes (",3,7,", the form the
     * lists read). An empty page asked for as "more" answers 404 暂无数据.
     */
    private Reply page(Stream<Diary> sorted, boolean more, int viewer) {
        List<Diary> page = sorted.limit(PAGE).collect(Collectors.toList());
        if (page.isEmpty() && more) {
            return env(404, "暂无数据", "[]");
        }
        List<String> liked = new ArrayList<>();
        for (Like l : likes) {
            if (!l.everyday && l.uid == viewer && page.stream().anyMatch(d -> d.id == l.target)) {
                liked.add(String.valueOf(l.target));
            }
        }
        return env(200, liked.isEmpty() ? "" : "," + String.join(",", liked) + ",",
                array(page.stream().map(d -> row(d, null)).collect(Collectors.toList())));
    }
}
