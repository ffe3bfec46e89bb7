package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.Store.list;
import static stubserver.Store.map;
import static stubserver.Store.rec;
import static stubserver.Store.s;
import static stubserver.Store.url;

/**
 * Stand-in for the app's backend: what the screens show from the back office. Notices, activities,
 * the expert Q&A (with new questions), introduction pictures, repair shops, the traffic restriction
 * by date, the web pages the app opens, and the pictures themselves (made here, or uploaded).
 */
final class Content {

    private Content() {
    }

    static void register(Map<String, StubServer.Route> m, Store db) {
        m.put("I_che_app_customer_repair_list/index", r -> Http.ok(list(db.seed, "notices")));
        m.put("All_app_activity", r -> activities(db));
        m.put("App_web/activity", r -> activityPage(db, r));
        m.put("App_web/roll_service", r -> ownersNews(db));
        m.put("I_che_app_cds_list/index", r -> questions(db, r));
        m.put("I_che_app_car_master/question_add", r -> ask(db, r));
        m.put("I_che_app_obtain_introduction/obtain_introduction_img", r -> introduction(db, r));
        m.put("I_che_app_conf/xianxing", r -> restriction(db, r));
        m.put("I_che_app_department/department_list", r -> shops(db, r));
        m.put("I_che_app_share/personal_comment", r -> butlerPage(db, r));
        for (String page : map(db.seed, "pages").keySet()) {
            m.put(page, r -> page(db, page));
        }
    }

    static Object activities(Store db) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : list(db.seed, "activities")) {
            out.add(rec("image_url", url(s(a, "image")), "issuing_time", s(a, "issuing_time"),
                    "activity_title", s(a, "activity_title"),
                    "activity_url", Store.BASE + "/app.php/App_web/activity?id=" + s(a, "id")));
        }
        return out; // the activities tab reads a bare array
    }

    static Object activityPage(Store db, Http.Req r) {
        for (Map<String, Object> a : list(db.seed, "activities")) {
            if (s(a, "id").equals(r.get("id"))) {
                return Http.html(s(a, "activity_title"), "<p>" + Http.esc(s(a, "issuing_time")) + "</p><img src=\""
                        + url(s(a, "image")) + "\" width=\"100%\"><p>" + Http.esc(s(a, "body")) + "</p>");
            }
        }
        return Http.text(404, "no such activity");
    }

    static Object ownersNews(Store db) {
        StringBuilder b = new StringBuilder("<ul>");
        for (Map<String, Object> n : list(db.seed, "notices")) {
            b.append("<li>").append(Http.esc(s(n, "content") + s(n, "content1"))).append("</li>");
        }
        return Http.html("车主动态", b.append("</ul>").toString());
    }

    static Object page(Store db, String key) {
        Map<String, Object> p = map(map(db.seed, "pages"), key);
        return Http.html(s(p, "title"), "<p>" + Http.esc(s(p, "body")) + "</p>");
    }

    /** /app.php/I_che_app_driving_assistant/<topic> and its shared form <topic>_share. */
    static Object drivingGuide(Store db, String topic) {
        @SuppressWarnings("unchecked")
        List<String> t = (List<String>) map(db.seed, "driving_guide").get(topic.replaceAll("_share$", ""));
        return t == null ? Http.text(404, "no such topic") : Http.html(t.get(0), "<p>" + Http.esc(t.get(1)) + "</p>");
    }

    // ---- expert Q&A ----

    static Object questions(Store db, Http.Req r) {
        List<Map<String, Object>> newest = new ArrayList<>(db.questions);
        Collections.reverse(newest);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : db.page(newest, r.get("page"))) {
            out.add(rec("id", s(q, "id"), "username", Store.mask(s(q, "phone")), "time_status", s(q, "time"),
                    "rep_count", String.valueOf(((List<?>) q.get("answers")).size()), "service_type", s(q, "service_type"),
                    "content", s(q, "content"), "img_url", Store.urls(q.get("img"))));
        }
        return out.isEmpty() ? Http.answer("10002", "没有更多问题了", out) : Http.ok(out);
    }

    /** A new question from the ask screen: uuid, token, content, service_type (optional), files file[i] (optional). */
    static Object ask(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        if (r.get("content") == null) {
            return Http.fail("请输入您的问题！");
        }
        db.questions.add(rec("id", db.nextId("question"), "phone", s(u, "phone"),
                "time", Store.now().substring(0, 16), "service_type", r.get("service_type", "其他"),
                "content", r.get("content"), "img", db.keepAll(r.files), "answers", new ArrayList<String>()));
        return Http.ok("提问成功");
    }

    // ---- catalogue ----

    static Object introduction(Store db, Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String u : Store.urls(map(db.seed, "introductions").get(r.get("type", "")))) {
            out.add(rec("url_img", u));
        }
        return out.isEmpty() ? Http.answer("10001", "暂无图文介绍", out) : Http.ok(out);
    }

    /** The tail numbers that may not drive on a date ("yyyy-MM-dd"; today when none is sent). */
    static Object restriction(Store db, Http.Req r) {
        Date day = new Date();
        String times = r.params.get("times"); // as sent: a "null" is a date the app did not compute
        if (times != null) {
            try {
                day = new SimpleDateFormat("yyyy-MM-dd").parse(times);
            } catch (ParseException e) {
                return Http.fail("日期有误");
            }
        }
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday 1 ... Sunday 7
        return Http.answer("10000", "成功", s(map(db.seed, "xianxing"), String.valueOf(weekday)));
    }

    static Object shops(Store db, Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> shop : db.shops.values()) {
            if (s(shop, "department_type").equals(r.get("department_type", "1"))) {
                out.add(rec("id", s(shop, "id"), "bieming", s(shop, "bieming"), "xiangxidizhi", s(shop, "xiangxidizhi"),
                        "tel", s(shop, "tel"), "img_url", url(s(shop, "img")), "logo_img_url", url(s(shop, "logo")),
                        "department_type", s(shop, "department_type")));
            }
        }
        return out.isEmpty() ? Http.answer("10002", "暂无门店", out) : Http.ok(out);
    }

    /** The page a shared butler card opens: the butler and the reviews of their service. */
    static Object butlerPage(Store db, Http.Req r) {
        Map<String, Object> c = db.clerks.get(r.get("y_id", ""));
        if (c == null) {
            return Http.text(404, "no such butler");
        }
        StringBuilder b = new StringBuilder("<img src=\"" + url(s(c, "img")) + "\" width=\"80\"><p>"
                + Http.esc(s(c, "name") + " · " + s(c, "origin") + " · " + s(c, "tel")) + "</p><ul>");
        for (Map<String, Object> rv : db.reviews) {
            if (s(c, "id").equals(s(rv, "clerk_id"))) {
                b.append("<li>").append(Http.esc(s(rv, "create_name") + "：" + s(rv, "pingjianeirong"))).append("</li>");
            }
        }
        return Http.html("车险管家：" + s(c, "name"), b.append("</ul>").toString());
    }

    // ---- pictures ----

    /** /static/<name>.png: a solid picture, its colour taken from the name; "_WxH" in the name sets its size. */
    static Object picture(String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.png$").matcher(name);
        int w = 120;
        int h = 120;
        if (m.find()) {
            w = Math.min(1280, Math.max(1, Integer.parseInt(m.group(1))));
            h = Math.min(1280, Math.max(1, Integer.parseInt(m.group(2))));
        }
        return new Http.Raw(200, "image/png", Http.png(w, h, colour(name)));
    }

    /** A mid-bright colour of a hue picked by the name, as 0xRRGGBB. */
    static int colour(String name) {
        double hue = (name.hashCode() & 0xffff) / 65536.0 * 6;
        int i = (int) hue;
        int up = (int) (70 + 140 * (hue - i));
        int down = 210 - (up - 70);
        int[][] rgb = {{210, up, 70}, {down, 210, 70}, {70, 210, up}, {70, down, 210}, {up, 70, 210}, {210, 70, down}};
        return (rgb[i % 6][0] << 16) | (rgb[i % 6][1] << 8) | rgb[i % 6][2];
    }

    static Object upload(Store db, String name) {
        Http.Upload f = db.uploads.get(name);
        if (f == null) {
            return Http.text(404, "no such file");
        }
        String type = f.type != null ? f.type : name.endsWith(".png") ? "image/png" : "image/jpeg";
        return new Http.Raw(200, type, f.bytes);
    }
}
