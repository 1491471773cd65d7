// The mall server stand-in's media and mine-page endpoints, in the style of Endpoints: file uploads
// (multipart/form-data with the file in part "fileupload", kept in memory and served back under
// media/), feedback (db.feedbacks) and the points log (db.pointLogs; exchanges in the points mall
// are added to it as consumption).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import server.MallServer.Call;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static server.MallServer.str;
import static server.OrderEndpoints.reply;

final class MediaEndpoints {

    /** Uploaded files by name: {content type, bytes}. */
    static final Map<String, Object[]> FILES = new ConcurrentHashMap<>();

    static void register(MallServer s) {
        s.rawRoutes.put("upload/image", ex -> upload(s, ex, "image"));                // 32 FileUpload -> FileUpload
        s.rawRoutes.put("upload/imageWithSmall", ex -> upload(s, ex, "small"));       // 73 UploadInquiryPic -> InquiryUploadPic
        s.rawRoutes.put("upload/voice", ex -> upload(s, ex, "voice"));                // 113 InquirySubmitUploadRecord -> InquiryUploadRecord
        s.rawRoutes.put("media/", MediaEndpoints::media);                             // the uploaded files
        s.routes.put("service/feedback/addFeedback", MediaEndpoints::feedback);       // 11 Feedback -> FeedBack
        s.routes.put("service/activity/pac/pntLog", MediaEndpoints::pointLog);        // 41 PointLog -> Pointlog
        String ex = "api/zgtxmall/120/gift/confirmExchange";                          // 61: its points spent go to the log
        MallServer.Endpoint exchange = s.routes.get(ex);
        if (exchange != null) s.routes.put(ex, c -> logExchange(c, exchange));
    }

    /** Stores the "fileupload" part and answers its URL: respCode 0, or 1 when no file came. */
    static void upload(MallServer s, HttpExchange ex, String kind) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject o = reply("1", "上传失败");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b >= 0) {
            String text = new String(body, ISO_8859_1), boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String head = new String(part.substring(0, end).getBytes(ISO_8859_1), UTF_8);
                if (!head.contains("name=\"fileupload\"")) continue;
                byte[] data = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(ISO_8859_1);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                java.util.regex.Matcher fn = java.util.regex.Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(head);
                String ext = fn.find() && fn.group(1) != null ? fn.group(1) : "";
                String url = save(s, data, m.find() ? m.group(1) : "application/octet-stream", ext);
                o = reply("0", "上传成功");
                if ("voice".equals(kind)) o.addProperty("voiceFile", url);
                else o.addProperty("imageUrl", url);
                if ("small".equals(kind)) o.addProperty("smallImageUrl", thumbnail(s, data, url));
            }
        }
        MallServer.send(ex, 200, "application/json;charset=UTF-8", o.toString().getBytes(UTF_8));
    }

    static String save(MallServer s, byte[] data, String type, String ext) {
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        FILES.put(name, new Object[] { type, data });
        return s.baseUrl() + "media/" + name;
    }

    /** A copy at most 200 pixels wide as PNG; the image itself when it can't be read as one. */
    static String thumbnail(MallServer s, byte[] data, String url) throws IOException {
        BufferedImage im = ImageIO.read(new ByteArrayInputStream(data));
        if (im == null || im.getWidth() <= 200) return url;
        int h = Math.max(1, im.getHeight() * 200 / im.getWidth());
        BufferedImage small = new BufferedImage(200, h, BufferedImage.TYPE_INT_RGB);
        small.getGraphics().drawImage(im.getScaledInstance(200, h, Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(small, "png", out);
        return save(s, out.toByteArray(), "image/png", ".png");
    }

    static void media(HttpExchange ex) throws IOException {
        Object[] f = FILES.get(ex.getRequestURI().getPath().substring("/media/".length()));
        if (f == null) MallServer.send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        else MallServer.send(ex, 200, (String) f[0], (byte[]) f[1]);
    }

    /** Keeps the logged-in user's feedback; respCode 1 when it has no content. */
    static JsonObject feedback(Call c) {
        String text = c.str("feedbackContent");
        if (text == null || text.trim().isEmpty()) return reply("1", "反馈内容不能为空");
        JsonObject f = new JsonObject();
        f.addProperty("mobile", str(c.user(), "mobile"));
        f.addProperty("loginAccount", c.str("loginAccount"));
        f.addProperty("feedbackType", c.str("feedbackType"));
        f.addProperty("feedbackContent", text);
        f.addProperty("time", now());
        if (!c.srv().db.has("feedbacks")) c.srv().db.add("feedbacks", new JsonArray());
        c.srv().db.getAsJsonArray("feedbacks").add(f);
        return reply("0", "提交成功");
    }

    /** The user's points log, newest first: flag 0 acquired, 1 spent; paged by pageNo/pageSize. */
    static JsonObject pointLog(Call c) {
        String mobile = str(c.user(), "mobile"), flag = "1".equals(c.str("flag")) ? "1" : "0";
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject l : c.srv().rows("pointLogs")) {
            if (mobile.equals(str(l, "mobile")) && flag.equals(str(l, "flag"))) mine.add(l);
        }
        mine.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        int size = Math.max(1, parse(c.str("pageSize"), 15)), from = (Math.max(1, parse(c.str("pageNo"), 1)) - 1) * size;
        JsonArray rec = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            JsonObject l = mine.get(i), r = new JsonObject();
            r.addProperty("action_time", str(l, "time"));
            r.addProperty("action_name", str(l, "name"));
            r.addProperty("point_num", l.get("points").getAsInt());
            r.addProperty("record_id", str(l, "id"));
            rec.add(r);
        }
        JsonObject o = reply("0", "查询成功"), p = new JsonObject();
        o.addProperty("point_cnt", c.user().get("points").getAsInt());
        p.addProperty("totalAmount", mine.size());
        p.add("record", rec);
        o.add("pointLogList", p);
        return o;
    }

    /** The points mall's exchange, with the points it took written to the log as consumption. */
    static JsonObject logExchange(Call c, MallServer.Endpoint exchange) {
        JsonObject u = c.user();
        long before = u.get("points").getAsLong();
        JsonObject r = exchange.call(c);
        long spent = before - u.get("points").getAsLong();
        if (spent > 0) {
            JsonObject g = c.srv().find("gifts", "id", c.str("giftId")), l = new JsonObject();
            JsonArray logs = c.srv().db.getAsJsonArray("pointLogs");
            l.addProperty("id", "L" + (logs.size() + 1));
            l.addProperty("mobile", str(u, "mobile"));
            l.addProperty("flag", "1");
            l.addProperty("name", "兑换" + str(g, "name"));
            l.addProperty("points", spent);
            l.addProperty("time", now());
            logs.add(l);
        }
        return r;
    }

    private static int parse(String v, int dflt) {
        try { return Integer.parseInt(v); } catch (RuntimeException e) { return dflt; }
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
