package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.rec;
import static stubserver.Store.s;
import static stubserver.Store.url;

/**
 * Stand-in for the app's backend: accounts. SMS login, personal information with its avatar,
 * feedback, the device report, the user's addresses and the butler (clerk) assigned to a user.
 */
final class Accounts {

    private Accounts() {
    }

    static void register(Map<String, StubServer.Route> m, Store db) {
        m.put("I_che_app_login/msg", r -> sms(db, r));
        m.put("I_che_app_login/login", r -> login(db, r));
        m.put("I_che_app_personal_information/personal_information_view", r -> information(db, r));
        m.put("I_che_app_personal_information/personal_information_save", r -> saveInformation(db, r));
        m.put("I_che_app_feedback/feedback_new", r -> feedback(db, r));
        m.put("I_che_app_get_userinfo/userinfo", r -> deviceReport(db, r));
        m.put("I_che_app_user_address/user_address_list", r -> addresses(db, r));
        m.put("I_che_app_user_address/user_address_create", r -> saveAddress(db, r, true));
        m.put("I_che_app_user_address/user_address_save", r -> saveAddress(db, r, false));
        m.put("I_che_app_car_clerk/rand_clerk_new", r -> clerk(db, r));
        m.put("I_che_app_car_clerk/user_clerk_bind", r -> bindClerk(db, r));
    }

    static Object sms(Store db, Http.Req r) {
        String phone = r.get("mobile");
        if (phone == null || phone.length() != 11 || !phone.startsWith("1") || !phone.matches("\\d+")) {
            return Http.fail("手机号码有误！");
        }
        if (r.get("act") == null) {
            return Http.fail("请求无效！");
        }
        db.loginCodes.put(phone, db.sms(phone, "login code"));
        return Http.ok("验证码已发送");
    }

    static Object login(Store db, Http.Req r) {
        String phone = r.get("telname");
        String code = r.get("password");
        if (phone == null || code == null || !code.equals(db.loginCodes.get(phone))) {
            return Http.fail("验证码错误！");
        }
        db.loginCodes.remove(phone);
        Map<String, Object> user = db.userByPhone(phone);
        if (user == null) {
            String uuid = "U" + (10001 + db.users.size());
            for (int n = 10002 + db.users.size(); db.users.containsKey(uuid); n++) {
                uuid = "U" + n;
            }
            user = rec("uuid", uuid, "phone", phone, "username", "", "nicheng", "", "xingbie", "", "img", "",
                    "clerk_id", null, "default_car", null);
            db.users.put(uuid, user);
        }
        user.put("udid", r.get("udid"));
        String token = db.newToken();
        db.sessions.put(token, s(user, "uuid"));
        Map<String, Object> answer = Http.ok("登录成功");
        answer.put("uuid", s(user, "uuid"));
        answer.put("token", token);
        return answer;
    }

    static Object information(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        return Http.ok(rec("img_url", url(s(u, "img")), "username", s(u, "username"), "nicheng", s(u, "nicheng"),
                "xingbie", s(u, "xingbie"), "telname", s(u, "phone")));
    }

    static Object saveInformation(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        for (String key : new String[]{"username", "nicheng", "xingbie"}) {
            if (r.params.containsKey(key) && !"null".equals(r.params.get(key))) {
                u.put(key, r.params.get(key).trim());
            }
        }
        List<String> files = db.keepAll(r.files);
        if (!files.isEmpty()) {
            u.put("img", files.get(0));
        }
        return Http.ok("提交成功！");
    }

    static Object feedback(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        if (r.get("content") == null || r.get("opinion_type") == null) {
            return Http.fail("请填写您对我们的意见！");
        }
        Map<String, Object> f = rec("id", db.nextId("feedback"), "uuid", s(u, "uuid"), "opinion_type", r.get("opinion_type"),
                "content", r.get("content"), "tel", r.get("tel"), "version", r.get("version"),
                "img", db.keepAll(r.files), "create_time", Store.now());
        db.feedback.add(f);
        System.out.println("Feedback from " + s(u, "phone") + ": " + Http.GSON.toJson(f));
        return Http.ok("反馈成功");
    }

    static Object deviceReport(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        u.put("device", rec("phone", r.get("phone"), "phone_model", r.get("phone_model"), "version", r.get("version"),
                "client_source", r.get("client_source"), "time", Store.now()));
        System.out.println("Device of " + s(u, "phone") + ": " + r.get("phone_model") + " / " + r.get("version"));
        return Http.ok("成功");
    }

    // ---- addresses ----

    static Object addresses(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(true);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : db.addresses.values()) {
            if (s(u, "uuid").equals(s(a, "uuid"))) {
                out.add(rec("id", s(a, "id"), "user_name", s(a, "user_name"), "user_address", s(a, "user_address"),
                        "user_address_jwd", s(a, "user_address_jwd")));
            }
        }
        // the address screens read "10001" as "no address yet"
        return out.isEmpty() ? Http.answer("10001", "暂无常用地址", out) : Http.ok(out);
    }

    static Object saveAddress(Store db, Http.Req r, boolean create) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        if (r.get("user_address") == null || r.get("user_name") == null) {
            return Http.fail(create ? "新建地址失败" : "修改地址失败");
        }
        Map<String, Object> a;
        if (create) {
            a = rec("id", db.nextId("address"), "uuid", s(u, "uuid"));
            db.addresses.put(s(a, "id"), a);
        } else {
            a = r.get("id") == null ? null : db.addresses.get(r.get("id"));
            if (a == null || !s(u, "uuid").equals(s(a, "uuid"))) {
                return Http.fail("地址不存在");
            }
        }
        a.put("user_name", r.get("user_name"));
        a.put("user_address", r.get("user_address"));
        // an edit that keeps the place sends no coordinates: the stored ones stay
        if (create || r.get("user_address_jwd") != null) {
            a.put("user_address_jwd", r.get("user_address_jwd", ""));
        }
        return Http.ok(create ? "新建地址成功" : "修改地址成功");
    }

    // ---- butlers ----

    /** One butler: the user's own at first, the next one in turn when "next" is "1" (the app sends next=null at first). */
    static Object clerk(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        String who = u == null ? "" : s(u, "uuid");
        List<Map<String, Object>> all = new ArrayList<>(db.clerks.values());
        Integer at = db.clerkCursor.get(who);
        if (at == null) {
            at = Math.max(0, all.indexOf(u == null ? null : db.clerks.get(s(u, "clerk_id"))));
        }
        if ("1".equals(r.get("next"))) {
            at = (at + 1) % all.size();
        }
        db.clerkCursor.put(who, at);
        return Http.ok(clerkJson(all.get(at)));
    }

    static Map<String, Object> clerkJson(Map<String, Object> c) {
        return rec("name_id", s(c, "id"), "name", s(c, "name"), "img_url", url(s(c, "img")), "age", s(c, "age"),
                "origin", s(c, "origin"), "impression", c.get("impression"), "user_type", s(c, "user_type"),
                "tel", s(c, "tel"));
    }

    static Object bindClerk(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        String id = r.get("clerkid");
        if (id == null || !db.clerks.containsKey(id)) {
            return Http.fail("管家不存在");
        }
        u.put("clerk_id", id);
        // the chosen butler serves the user's vehicles from now on (the quote screen shows the default one's)
        for (Map<String, Object> v : db.vehicles.values()) {
            if (Store.owners(v).contains(s(u, "uuid"))) {
                v.put("clerk_id", id);
            }
        }
        return Http.ok("绑定成功");
    }
}
