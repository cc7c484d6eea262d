/*
 * Stand-in for the outside sites the app reads: the AMap live-weather API (restapi.amap.com, from
 * weather.tsv), the ONE pages (www.wufazhuce.com home with its ".div-link a" to today's page, and the
 * m.wufazhuce.com sections, from everyday.tsv and music.tsv) and the image and apk hosts
 * (images.example, cdn.example, downloads.example), and WeChat's web login (api.weixin.qq.com), a
 * plain stand-in whose openid is made from the authorisation code. The images, tones and apk are
 * made here.
 */
package server;

import static server.StandInServer.array;
import static server.StandInServer.obj;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import server.StandInServer.Reply;
import server.StandInServer.Req;

final class Sites {
    /** id, type (10 daily picture, 30 essay), date, title, author, picture author, text; by date. */
    private static final List<String[]> EVERYDAY = StandInServer.table("everyday.tsv");
    /** adcode, province, city, weather, temperature, wind direction, wind power, humidity. */
    private static final List<String[]> WEATHER = StandInServer.table("weather.tsv");
    /** type, name, tone frequency. */
    static final List<String[]> MUSIC = StandInServer.table("music.tsv");
    private static final String ONE = "http://m.wufazhuce.com/";

    private Sites() {
    }

    static Reply serve(Req r) throws IOException {
        switch (r.host) {
            case "restapi.amap.com":
                return r.path.equals("/v3/weather/weatherInfo") ? weather(r.get("city")) : Reply.notFound();
            case "www.wufazhuce.com":
                return r.path.equals("/") ? home() : Reply.notFound();
            case "m.wufazhuce.com":
                return one(r.path);
            case "images.example":
            case "cdn.example":
                return image(r.path);
            case "downloads.example":
                return r.path.endsWith(".apk") ? new Reply(200, "application/vnd.android.package-archive", apk()) : Reply.notFound();
            case "api.weixin.qq.com":
                return weixin(r);
            default:
                return new Reply(502, "text/plain", "no such host here: " + r.host);
        }
    }

    /** The code gives the openid; the access token names that openid back to /sns/userinfo. */
    private static Reply weixin(Req r) {
        if (r.path.equals("/sns/oauth2/access_token") && !r.get("code").isEmpty()) {
            String openid = "o" + Integer.toHexString(r.get("code").hashCode());
            return Reply.json(obj("access_token", "token-" + openid, "expires_in", 7200, "refresh_token", "refresh-" + openid,
                    "openid", openid, "scope", "snsapi_userinfo"));
        }
        if (r.path.equals("/sns/userinfo") && r.get("access_token").equals("token-" + r.get("openid"))) {
            return Reply.json(obj("openid", r.get("openid"), "nickname", "微信用户", "headimgurl", QingApi.AVATAR));
        }
        return Reply.json(obj("errcode", 40029, "errmsg", "invalid code"));
    }

    static String[] everyday(int id) {
        return EVERYDAY.stream().filter(e -> e[0].equals(String.valueOf(id))).findFirst().orElse(null);
    }

    static String everydayImage(String[] e) {
        return "https://images.example/everyday/" + e[0] + ".jpg";
    }

    private static Reply weather(String city) {
        String name = city.replaceFirst("[市区县]$", "");
        List<String> lives = new ArrayList<>();
        for (String[] w : WEATHER) {
            if (!name.isEmpty() && (w[0].equals(city) || w[2].replaceFirst("[市区县]$", "").equals(name))) {
                lives.add(obj("province", w[1], "city", w[2], "adcode", w[0], "weather", w[3], "temperature", w[4],
                        "winddirection", w[5], "windpower", w[6], "humidity", w[7],
                        "reporttime", new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(Instant.now().toEpochMilli())));
            }
        }
        return Reply.json(obj("status", "1", "count", String.valueOf(lives.size()), "info", "OK", "infocode", "10000")
                .replaceFirst("}$", ",\"lives\":" + array(lives) + "}"));
    }

    /** The home page: its first ".div-link a" leads to the latest daily picture up to today. */
    private static Reply home() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Instant.now().toEpochMilli());
        String[] latest = null;
        for (String[] e : EVERYDAY) {
            if (e[1].equals("10") && (latest == null || e[2].compareTo(today) <= 0)) {
                latest = e;
            }
        }
        return page("ONE", "<div class=\"div-link\"><a href=\"" + ONE + "one/" + latest[0] + "\">" + esc(latest[3]) + "</a></div>");
    }

    /** The sections: one (daily pictures), article (essays), music, movie; one/ID and article/ID show an item. */
    private static Reply one(String path) {
        String[] part = path.replaceAll("^/|/$", "").split("/");
        String type = part[0].equals("one") ? "10" : part[0].equals("article") ? "30" : null;
        StringBuilder body = new StringBuilder();
        if (part.length == 2 && type != null) {
            String[] e = everyday(part[1].matches("\\d+") ? Integer.parseInt(part[1]) : -1);
            if (e == null || !e[1].equals(type)) {
                return Reply.notFound();
            }
            body.append("<div class=\"picture-detail\"><img src=\"").append(everydayImage(e)).append("\"><p>").append(e[2])
                    .append("</p><h2>").append(esc(e[3])).append("</h2><p>").append(esc(e[4])).append(" / ")
                    .append(esc(e[5])).append("</p><p>").append(esc(e[6])).append("</p><a class=\"share-btn\">分享</a></div>");
        } else if (type != null && part.length == 1) {
            for (String[] e : EVERYDAY) {
                if (e[1].equals(type)) {
                    body.append("<p><a href=\"").append(ONE).append(part[0]).append('/').append(e[0]).append("\">")
                            .append(e[2]).append(' ').append(esc(e[3])).append("</a></p>");
                }
            }
        } else if (path.equals("/music")) {
            for (int i = 0; i < MUSIC.size(); i++) {
                String[] m = MUSIC.get(i);
                body.append("<p><a href=\"").append(QingApi.BASE).append("music/file/").append(i + 1).append(".wav\">")
                        .append(esc(m[0])).append(" · ").append(esc(m[1])).append("</a></p>");
            }
        } else if (!path.equals("/movie")) {
            return Reply.notFound();
        }
        return page(part[0], body.length() == 0 ? "<p>暂无内容</p>" : body.toString());
    }

    private static Reply page(String title, String body) {
        return new Reply(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><div class=\"header\">" + esc(title) + "</div><div class=\"content-list\">" + body
                + "</div>" + "<table class=\"page-table\"><tr><td></td></tr></table>".repeat(3) + "</body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small solid image: grey avatar, blue and green donate codes, a colour per everyday item. */
    private static Reply image(String path) throws IOException {
        int rgb;
        if (path.equals("/avatar.png")) {
            rgb = 0x9E9E9E;
        } else if (path.endsWith("_alipay.jpg")) {
            rgb = 0x1677FF;
        } else if (path.endsWith("_wechat.jpg")) {
            rgb = 0x07C160;
        } else if (path.matches("/everyday/\\d+\\.jpg") && everyday(Integer.parseInt(path.replaceAll("\\D", ""))) != null) {
            rgb = java.awt.Color.HSBtoRGB(Integer.parseInt(path.replaceAll("\\D", "")) * 0.15f, 0.5f, 0.9f) & 0xFFFFFF;
        } else {
            return Reply.notFound();
        }
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[16 * 16];
        Arrays.fill(pixels, rgb);
        img.setRGB(0, 0, 16, 16, pixels, 0, 16);
        String format = path.endsWith(".png") ? "png" : "jpeg";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return new Reply(200, "image/" + format, out.toByteArray());
    }

    /** Half a second of a sine tone as 8 kHz 8-bit mono WAV. */
    static byte[] tone(double hz) {
        int samples = 4000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000)));
        }
        return wav.array();
    }

    /** A small zip standing for the release apk. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            zip.write("stand-in release".getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
