package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Store.list;
import static stubserver.Store.rec;
import static stubserver.Store.s;
import static stubserver.Store.url;

/**
 * Stand-in for the app's backend: vehicles. The user's vehicles (add, list, default, delete,
 * detail), the plate registry with the owner's SMS code for linking a known vehicle, and the
 * catalogue of brands, series and models.
 */
final class Vehicles {

    private Vehicles() {
    }

    static void register(Map<String, StubServer.Route> m, Store db) {
        m.put("I_che_app_car_info/my_car_list", r -> myCars(db, r));
        m.put("I_che_app_car_info/my_car_new", r -> addCar(db, r));
        m.put("I_che_app_car_info/my_car_alert_default", r -> setDefault(db, r));
        m.put("I_che_app_car_info/my_car_del", r -> delete(db, r));
        m.put("I_che_app_car_info/my_car_odd_detailed", r -> detail(db, r));
        m.put("I_che_app_car_info/get_default_car", r -> defaultCar(db, r));
        m.put("I_che_app_business/home_default_vehicle", r -> defaultCar(db, r));
        m.put("I_che_app_vehicle/vehicleVerification", r -> verify(db, r));
        m.put("I_che_app_vehicle/messageCar", r -> ownerSms(db, r));
        m.put("I_che_app_vehicle/verifyRelevance", r -> link(db, r));
        m.put("I_che_app_car_list/car_model_brand", r -> brands(db));
        m.put("I_che_app_car_list/car_model_series", r -> series(db, r));
        m.put("I_che_app_car_list/car_model_models", r -> models(db, r));
    }

    /** Every field the app reads of a vehicle, in any of its beans, for this user. */
    static Map<String, Object> json(Store db, Map<String, Object> v, Map<String, Object> user) {
        Map<String, Object>[] style = db.carStyle(s(v, "car_style"));
        Map<String, Object> clerk = db.clerkOf(v);
        String brand = style == null ? "" : s(style[0], "brand_name");
        String manu = style == null ? "" : s(style[1], "manu_name");
        String series = style == null ? "" : s(style[2], "name");
        String model = style == null ? "" : s(style[3], "name");
        String logo = style == null ? "" : url(s(style[0], "logo"));
        boolean isDefault = user != null && s(v, "id").equals(s(user, "default_car"));
        Map<String, Object> m = rec("id", s(v, "id"), "uid", user == null ? null : s(user, "uuid"),
                "chepaihao", s(v, "chepaihao"), "xinche", s(v, "xinche"), "chejiahao", s(v, "chejiahao"),
                "fadongjihao", s(v, "fadongjihao"), "chudengriqi", s(v, "chudengriqi"),
                "kilometre_number", s(v, "kilometre_number"), "chezhu", s(v, "chezhu"), "chezhu_tel", s(v, "chezhu_tel"),
                "chengbaogongsi", s(v, "chengbaogongsi", ""), "create_time", s(v, "create_time"),
                "membership_expires_time", s(v, "membership_expires_time"), "member_type", "1", "city_code", "010",
                "pinpai", brand, "pinpai_id", style == null ? "" : s(style[0], "id"),
                "changshang", manu, "changshang_id", style == null ? "" : s(style[1], "id"),
                "chexing", series, "chexing_id", style == null ? "" : s(style[2], "id"),
                "niankuan", model, "niankuan_id", style == null ? "" : s(style[3], "id"),
                "pinpaixinghao", (series + " " + model).trim(), "logo", logo, "logo_img_url", logo,
                "default_car_status", isDefault ? "1" : "2");
        // the butler of the vehicle, under each name a bean reads it by
        m.put("u_name", s(clerk, "name"));
        m.put("y_img_url", url(s(clerk, "img")));
        m.put("user_name", s(clerk, "name"));
        m.put("user_img_url", url(s(clerk, "img")));
        m.put("username", s(clerk, "name"));
        m.put("y_id", s(clerk, "id"));
        m.put("USER_NAME", s(clerk, "name"));
        m.put("USER_IMG_URL", url(s(clerk, "img")));
        m.put("MOBIL_NO", s(clerk, "tel"));
        return m;
    }

    static Object myCars(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(true);
        }
        db.defaultVehicle(u);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : db.vehiclesOf(u)) {
            out.add(json(db, v, u));
        }
        return out.isEmpty() ? Http.answer("10002", "暂无车辆", out) : Http.ok(out);
    }

    static Map<String, Object> byPlate(Store db, String plate) {
        for (Map<String, Object> v : db.vehicles.values()) {
            if (plate.equalsIgnoreCase(s(v, "chepaihao"))) {
                return v;
            }
        }
        return null;
    }

    static Object addCar(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        String xinche = r.get("xinche", "2");
        String plate = r.get("chepaihao");
        if (plate == null && !"1".equals(xinche)) {
            return Http.fail("请输入车牌号码！");
        }
        if (plate == null) {
            plate = "新车";
        }
        plate = plate.toUpperCase();
        if (!"1".equals(xinche) && byPlate(db, plate) != null) {
            return Http.fail("该车牌已登记，请通过车牌验证关联该车辆");
        }
        if (db.carStyle(r.get("car_style_str")) == null) {
            return Http.fail("请选择车型！");
        }
        String clerk = r.get("uid");
        if (clerk == null || !db.clerks.containsKey(clerk)) {
            clerk = s(db.clerkOf(u), "id");
        }
        List<String> owners = new ArrayList<>();
        owners.add(s(u, "uuid"));
        String name = s(u, "username", "");
        Map<String, Object> v = rec("id", db.nextId("vehicle"), "chepaihao", plate, "car_style", r.get("car_style_str"),
                "users", owners, "chezhu", name.isEmpty() ? s(u, "phone") : name, "chezhu_tel", s(u, "phone"),
                "fadongjihao", r.get("fadongjihao", ""), "chejiahao", r.get("chejiahao", ""),
                "chudengriqi", r.get("chudengriqi", ""), "kilometre_number", r.get("kilometre_number", ""),
                "clerk_id", clerk, "chengbaogongsi", "", "xinche", xinche, "create_time", Store.now(),
                "membership_expires_time", "");
        db.vehicles.put(s(v, "id"), v);
        if (u.get("clerk_id") == null) {
            u.put("clerk_id", clerk);
        }
        db.defaultVehicle(u);
        return Http.ok("添加成功");
    }

    static Object setDefault(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        Map<String, Object> v = db.vehicleOf(u, r.get("cid"));
        if (v == null) {
            return Http.fail("车辆不存在");
        }
        u.put("default_car", s(v, "id"));
        return Http.ok("设置成功");
    }

    static Object delete(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        Map<String, Object> v = db.vehicleOf(u, r.get("cid"));
        if (v == null) {
            return Http.fail("车辆不存在");
        }
        if (v == db.defaultVehicle(u)) {
            return Http.fail("默认车辆无法删除");
        }
        Store.owners(v).remove(s(u, "uuid"));
        return Http.ok("删除成功");
    }

    static Object detail(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        Map<String, Object> v = db.vehicleOf(u, r.get("cid"));
        return v == null ? Http.fail("车辆不存在") : Http.ok(json(db, v, u));
    }

    /** get_default_car and home_default_vehicle: the default vehicle with its butler; "10002" when none. */
    static Object defaultCar(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        Map<String, Object> v = db.defaultVehicle(u);
        return v == null ? Http.answer("10002", "请添加车辆", null) : Http.ok(json(db, v, u));
    }

    // ---- the plate registry ----

    /** A known plate answers with its owner ("10000"); an unknown one with "10001", which sends the user to add it. */
    static Object verify(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        String plate = r.get("chepaihao");
        if (plate == null) {
            return Http.answer("10002", "请填写车牌号码！", null);
        }
        Map<String, Object> v = byPlate(db, plate);
        if (v == null) {
            return Http.answer("10001", "未查到该车辆，请添加", null);
        }
        if (Store.owners(v).contains(s(u, "uuid"))) {
            return Http.answer("10002", "该车辆已在您的车辆中", null);
        }
        Map<String, Object> full = json(db, v, null);
        return Http.ok(rec("id", s(v, "id"), "chezhu", s(v, "chezhu"), "chexing", full.get("pinpaixinghao"),
                "chepaihao", s(v, "chepaihao"), "chejiahao", s(v, "chejiahao"), "fadongjihao", s(v, "fadongjihao"),
                "chezhu_tel", s(v, "chezhu_tel"), "c_tel", Store.mask(s(v, "chezhu_tel"))));
    }

    static Object ownerSms(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        Map<String, Object> v = r.get("chepaihao") == null ? null : byPlate(db, r.get("chepaihao"));
        if (v == null) {
            return Http.fail("车辆不存在");
        }
        if (!s(v, "chezhu_tel").equals(r.get("number")) || r.get("act") == null) {
            return Http.fail("车主手机号不符");
        }
        String code = db.sms(s(v, "chezhu_tel"), "link vehicle " + s(v, "chepaihao") + " to " + s(u, "phone"));
        db.ownerCodes.put(s(u, "uuid") + "|" + s(v, "id"), code);
        return Http.ok("验证码已发送");
    }

    static Object link(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        Map<String, Object> v = r.get("chepaihao") == null ? null : byPlate(db, r.get("chepaihao"));
        String key = v == null ? null : s(u, "uuid") + "|" + s(v, "id");
        if (v == null || r.get("examine") == null || !r.get("examine").equals(db.ownerCodes.get(key))) {
            return Http.fail("验证码错误！");
        }
        db.ownerCodes.remove(key);
        if (!Store.owners(v).contains(s(u, "uuid"))) {
            Store.owners(v).add(s(u, "uuid"));
        }
        db.defaultVehicle(u);
        return Http.ok("关联成功");
    }

    // ---- catalogue ----

    static Object brands(Store db) {
        TreeMap<String, List<Map<String, Object>>> byLetter = new TreeMap<>();
        for (Map<String, Object> b : list(db.seed, "car_brands")) {
            String letter = s(b, "first_letter");
            byLetter.computeIfAbsent(letter, k -> new ArrayList<>()).add(rec("id", s(b, "id"),
                    "brand_name", s(b, "brand_name"), "logo_url", url(s(b, "logo")), "depth", "1",
                    "first_letter", letter));
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byLetter.entrySet()) {
            groups.add(rec("letter", e.getKey(), "car", e.getValue()));
        }
        return Http.ok(rec("list", groups));
    }

    static Object series(Store db, Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : list(db.seed, "car_brands")) {
            if (!s(b, "id").equals(r.get("brandid"))) {
                continue;
            }
            for (Map<String, Object> manu : list(b, "manufacturers")) {
                List<Map<String, Object>> series = new ArrayList<>();
                for (Map<String, Object> ser : list(manu, "series")) {
                    series.add(rec("id", s(ser, "id"), "manu_name", s(ser, "name"), "depth", "3"));
                }
                out.add(rec("id", s(manu, "id"), "manu_name", s(manu, "manu_name"), "depth", "2", "series", series));
            }
        }
        return out.isEmpty() ? Http.answer("10001", "没有该品牌", out) : Http.ok(out);
    }

    static Object models(Store db, Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : list(db.seed, "car_brands")) {
            for (Map<String, Object> manu : list(b, "manufacturers")) {
                for (Map<String, Object> ser : list(manu, "series")) {
                    if (s(ser, "id").equals(r.get("seriesid"))) {
                        for (Map<String, Object> model : list(ser, "models")) {
                            out.add(rec("id", s(model, "id"), "name", s(model, "name"), "depth", "4"));
                        }
                    }
                }
            }
        }
        return out.isEmpty() ? Http.answer("10001", "没有该车系", out) : Http.ok(out);
    }
}
