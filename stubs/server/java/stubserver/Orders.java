package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Store.list;
import static stubserver.Store.map;
import static stubserver.Store.rec;
import static stubserver.Store.s;
import static stubserver.Store.url;

/**
 * Stand-in for the app's backend: orders. Each booking makes an order with its type id and status
 * id ("1" booked, "3" in service, "4" done, "5" cancelled); the lists page them, the details answer
 * in the shape of each type's screen, and a finished order can be evaluated, which makes a review.
 */
final class Orders {

    /** The order fields a booking may send, besides car_id (the rest of the request is ignored). */
    private static final List<String> FIELDS = Arrays.asList("city_code", "lianxiren", "lianxiren_tel", "tel",
            "gongdanleixing", "baoxiangongsi", "shifoujiesong", "jiecheshijian", "jieche_address", "jieche_jwd",
            "huanche_address", "huanche_jwd", "remark", "remarks", "remarks_k", "banjin", "shiguleixing",
            "weixiuchang_id", "haichedaiding", "pick_up_type", "pick_up_type_name", "order_source", "client_source",
            "psn", "xiaofeijine", "jiechedizhi", "weizhangjilu", "fuwu_type", "gaizhuang_type", "j_hangbanhao",
            "j_qifeihangzhanlou", "j_jiecheshijian", "h_hangbanhao", "h_luodihangzhanlou", "h_huancheshijian",
            "huanchedaiding", "tuoyun_type", "address_name", "address_jwd", "chongdianjine");

    private Orders() {
    }

    static void register(Map<String, StubServer.Route> m, Store db) {
        m.put("I_che_app_meet_car_repair_order/meet_car_order_add_newest", r -> book(db, r, "1"));
        m.put("I_che_app_meet_car_maintain_order/maintain_car_order_add_new", r -> book(db, r, "2"));
        m.put("I_che_app_inspection_order/inspection_order_add", r -> book(db, r, "4"));
        m.put("I_che_app_airport_pickup/index", r -> book(db, r, "5"));
        m.put("I_che_app_childrenes_hospital_new/childrenes_hospital_new", r -> book(db, r, "9"));
        m.put("I_che_app_charging_pile_new/charging_pile_new", r -> book(db, r, "10"));
        m.put("I_che_app_meet_car_maintain_order/maintenance_list_new", r -> plans(db));
        m.put("I_che_app_all_order_list/all_order_list", r -> orderList(db, r));
        m.put("I_che_app_all_order_list/del_order", r -> cancel(db, r));
        m.put("I_che_app_odd_order_list/odd_order_list", r -> detail(db, r));
        m.put("I_che_app_odd_order_list/ssss_order_parts_details_save", r -> decide(db, r));
        m.put("I_che_app_odd_order_payment/odd_order_payment_info", r -> payment(db, r));
        m.put("I_che_app_order_evaluation_table/order_evaluation_add", r -> evaluate(db, r));
        m.put("I_che_app_order_evaluation_table_no_public/order_evaluation_list", r -> reviews(db, r));
        m.put("I_che_app_business/customer_reviews_business", r -> butlerReviews(db, r));
    }

    /** A new order of the user, of the given type, on one of the user's vehicles; null when the vehicle is not theirs. */
    static Map<String, Object> create(Store db, Map<String, Object> u, Http.Req r, String type) {
        Map<String, Object> v = db.vehicleOf(u, r.get("car_id"));
        if (v == null) {
            return null;
        }
        String id = db.nextId("order");
        Map<String, Object> o = rec("id", id, "uuid", s(u, "uuid"), "order_type_id", type, "order_status_id", "1",
                "evaluation_type", "2", "car_id", s(v, "id"), "create_time", Store.now(),
                "ssss_jiage", "1", "ssss_zhifu_type", "2", "parts", new ArrayList<>());
        for (String f : FIELDS) {
            if (r.get(f) != null) {
                o.put(f, r.get(f));
            }
        }
        db.orders.put(id, o);
        return o;
    }

    static Object book(Store db, Http.Req r, String type) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        if (("1".equals(type) || "2".equals(type)) && (r.get("weixiuchang_id") == null
                || !db.shops.containsKey(r.get("weixiuchang_id")))) {
            return Http.fail("请选择维修地点！");
        }
        if ("10".equals(type) && Store.num(r.get("chongdianjine")) < 20) {
            return Http.fail("充值金额不得小于20元！");
        }
        Map<String, Object> o = create(db, u, r, type);
        if (o == null) {
            return Http.fail("车辆信息错误，请重新选择！");
        }
        return Http.ok("预约成功");
    }

    static Object plans(Store db) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : list(db.seed, "maintenance_plans")) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> i : list(g, "list")) {
                items.add(rec("service_item", s(i, "service_item"), "annotation", s(i, "annotation"),
                        "logo_url", url(s(i, "logo"))));
            }
            out.add(rec("ids", s(g, "ids"), "service_name", s(g, "service_name"), "select_title", s(g, "select_title", ""),
                    "list", items));
        }
        return Http.ok(out);
    }

    // ---- lists and details ----

    static String typeName(Store db, Map<String, Object> o) {
        return s(map(db.seed, "order_types"), s(o, "order_type_id"));
    }

    static String statusName(Store db, Map<String, Object> o) {
        return s(map(db.seed, "order_statuses"), s(o, "order_status_id"));
    }

    /** When and where the service starts, whatever the type calls it. */
    static String[] whenWhere(Store db, Map<String, Object> o) {
        switch (s(o, "order_type_id")) {
            case "4":
                return new String[]{s(o, "jiecheshijian"), s(o, "jiechedizhi")};
            case "5":
                String t = s(o, "j_qifeihangzhanlou");
                return new String[]{s(o, "j_jiecheshijian"), t == null ? null : t + "航站楼"};
            case "9":
            case "10":
                return new String[]{s(o, "jiecheshijian"), s(o, "address_name")};
            case "3":
                return new String[]{s(o, "create_time"), s(o, "company")};
            default:
                String where = s(o, "jieche_address");
                if (where == null) {
                    where = s(db.shops.get(s(o, "weixiuchang_id")), "xiangxidizhi");
                }
                return new String[]{s(o, "jiecheshijian", s(o, "create_time")), where};
        }
    }

    static List<Map<String, Object>> ordersOf(Store db, Map<String, Object> u, String status) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : db.orders.values()) {
            if (s(o, "uuid").equals(s(u, "uuid")) && !"5".equals(s(o, "order_status_id"))
                    && (status == null || status.equals(s(o, "order_status_id")))) {
                out.add(o);
            }
        }
        Collections.reverse(out);
        return out;
    }

    static Object orderList(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(true);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : db.page(ordersOf(db, u, r.get("order_status")), r.get("page"))) {
            Map<String, Object> v = db.vehicles.get(s(o, "car_id"));
            String[] ww = whenWhere(db, o);
            rows.add(rec("id", s(o, "id"), "order_type", typeName(db, o), "order_type_id", s(o, "order_type_id"),
                    "order_status", statusName(db, o), "order_status_id", s(o, "order_status_id"),
                    "evaluation_type", s(o, "evaluation_type"), "license_plate", s(v, "chepaihao"),
                    "service_time", ww[0], "service_addr", ww[1]));
        }
        return rows.isEmpty() ? Http.answer("10002", "暂无订单", rows) : Http.ok(rows);
    }

    static double total(Map<String, Object> o) {
        double sum = 0;
        for (Map<String, Object> p : list(o, "parts")) {
            sum += Store.num(s(p, "peijian_jiage")) * Math.max(1, Store.num(s(p, "shuliang")));
        }
        return sum;
    }

    /** One order with every field its type's detail screen reads. */
    static Map<String, Object> detailJson(Store db, Map<String, Object> o) {
        Map<String, Object> v = db.vehicles.get(s(o, "car_id"));
        Map<String, Object> car = Vehicles.json(db, v, null);
        Map<String, Object> clerk = db.clerkOf(v);
        Map<String, Object> shop = db.shops.get(s(o, "weixiuchang_id"));
        String id = s(o, "id");
        String total = Store.money(total(o));
        List<Map<String, Object>> parts = new ArrayList<>();
        int n = 0;
        for (Map<String, Object> p : list(o, "parts")) {
            parts.add(rec("id", id + "-" + (++n), "r_id", id, "peijian", s(p, "peijian"),
                    "peijian_jiage", s(p, "peijian_jiage"), "shuliang", s(p, "shuliang", "1")));
        }
        String remarks = s(o, "remarks", s(o, "remarks_k", s(o, "remark")));
        String[] ww = whenWhere(db, o);
        Map<String, Object> d = rec("order_number", "WCD" + s(o, "create_time").substring(0, 10).replace("-", "")
                        + String.format("%04d", Integer.parseInt(id)),
                "chepai", s(v, "chepaihao"), "chexing", car.get("pinpaixinghao"), "create_time", s(o, "create_time"),
                "lianxiren", s(o, "lianxiren"), "lianxiren_tel", s(o, "lianxiren_tel", s(o, "tel")),
                "order_type", typeName(db, o), "order_type_id", s(o, "order_type_id"),
                "order_status_name", statusName(db, o), "r_id", id, "ids", id, "remark", s(o, "remark"),
                "remarks", remarks, "remark_yk", "",
                // repair and maintenance
                "gongdanleixing", s(o, "gongdanleixing"), "baoxiangongsi_name", s(o, "baoxiangongsi"), "banjin", s(o, "banjin"),
                "jiecheshijian", s(o, "jiecheshijian", s(o, "j_jiecheshijian")),
                "jieche_address", s(o, "jieche_address"), "huancheshijian", s(o, "h_huancheshijian"),
                "huanche_address", s(o, "huanche_address"), "jiechesiji_name", s(clerk, "name"),
                "jiechesiji_tel", s(clerk, "tel"), "huanchesiji_name", s(clerk, "name"), "siji_name", s(clerk, "name"),
                "weixiuchang_id", s(o, "weixiuchang_id"), "weixiuchang_address", s(shop, "xiangxidizhi"),
                "weixiuchang_tel", s(shop, "tel"), "zongjia", total, "zongjine", total,
                "ssss_order_parts_details", parts, "ssss_jiage", s(o, "ssss_jiage"),
                "ssss_zhifu_type", s(o, "ssss_zhifu_type"),
                // inspection
                "baoxiangongsi", s(o, "baoxiangongsi"), "fuwu_type", s(o, "fuwu_type"), "jiechedizhi", s(o, "jiechedizhi"),
                "gaizhuang_type", s(o, "gaizhuang_type"), "weizhangjilu", s(o, "weizhangjilu", "1"),
                // airport, children's hospital, charging pile
                "address_name", ww[1], "chongdianjine", s(o, "chongdianjine"));
        d.put("address_jwd", s(o, "address_jwd"));
        d.put("haichedaiding", s(o, "haichedaiding"));
        return d;
    }

    static Object detail(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        Map<String, Object> o = db.orderOf(u, r.get("oid"));
        if (o == null) {
            return Http.fail("订单不存在");
        }
        Map<String, Object> answer = Http.ok(detailJson(db, o));
        answer.put("code_order_id", s(o, "id"));
        return answer;
    }

    static Object cancel(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        Map<String, Object> o = db.orderOf(u, r.get("oid"));
        if (o == null || !Arrays.asList("0", "1").contains(s(o, "order_status_id"))) {
            return Http.fail("订单取消失败！");
        }
        o.put("order_status_id", "5");
        return Http.ok("订单取消成功！");
    }

    /** The user agrees ("act" 2) or disagrees ("act" 1) with the parts price the shop gave. */
    static Object decide(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        Map<String, Object> o = db.orderOf(u, r.get("r_id"));
        String act = r.get("act");
        if (o == null || !"2".equals(s(o, "ssss_jiage")) || !"2".equals(s(o, "ssss_zhifu_type"))
                || !("1".equals(act) || "2".equals(act))) {
            return Http.fail("该订单暂无待确认的报价");
        }
        o.put("ssss_zhifu_type", "2".equals(act) ? "1" : "3");
        return Http.ok("2".equals(act) ? "已同意报价" : "已拒绝报价");
    }

    static Object payment(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        Map<String, Object> o = db.orderOf(u, r.get("oid"));
        if (o == null || !"2".equals(s(o, "ssss_jiage"))) {
            return Http.fail("暂无报价");
        }
        Map<String, Object> shop = db.shops.get(s(o, "weixiuchang_id"));
        List<Map<String, Object>> parts = new ArrayList<>();
        for (Map<String, Object> p : list(o, "parts")) {
            parts.add(rec("peijian", s(p, "peijian") + "x" + s(p, "shuliang", "1"), "peijian_jiage", s(p, "peijian_jiage")));
        }
        String account = s(shop, "account", "");
        return Http.ok(rec("ssss_collection_account", account, "ssss_collection_name", s(shop, "account_name"),
                "zongjine", Store.money(total(o) - Store.num(s(o, "discount"))),
                "ssss_pay_qrcode_url", account.isEmpty() ? "" : url("/static/pay_qrcode_shop" + s(shop, "id") + "_300x300.png"),
                "parts", parts));
    }

    // ---- evaluations and reviews ----

    static Object evaluate(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        Map<String, Object> o = db.orderOf(u, r.get("oid"));
        if (o == null || !"4".equals(s(o, "order_status_id")) || !"2".equals(s(o, "evaluation_type"))) {
            return Http.fail("该订单无法评价");
        }
        if (r.get("pingjiajibie") == null || r.get("pingjianeirong") == null) {
            return Http.fail("请为本次服务打分并评价");
        }
        String name = s(u, "nicheng", "");
        if (name.isEmpty()) {
            name = s(u, "username", "");
        }
        Map<String, Object> v = db.vehicles.get(s(o, "car_id"));
        double price = total(o);
        Map<String, Object> review = rec("id", db.nextId("review"), "uuid", s(u, "uuid"), "oid", s(o, "id"),
                "order_type", s(o, "order_type_id"), "create_name", name.isEmpty() ? "车主" : name,
                "tel", Store.mask(s(u, "phone")), "create_time", Store.now(), "clerk_id", s(db.clerkOf(v), "id"),
                "pingjiajibie", r.get("pingjiajibie"), "pingjianeirong", r.get("pingjianeirong"),
                "img", db.keepAll(r.files), "jiage", price > 0 ? Store.money(price) : null,
                "youhuijia", price > 0 ? Store.money(price - Store.num(s(o, "discount"))) : "", "xiaobian_content", "");
        db.reviews.add(review);
        o.put("evaluation_type", "1");
        return Http.ok("评价成功");
    }

    static Map<String, Object> reviewJson(Store db, Map<String, Object> rv) {
        Map<String, Object> clerk = db.clerks.get(s(rv, "clerk_id"));
        Map<String, Object> xb = map(db.seed, "xiaobian");
        boolean reply = !s(rv, "xiaobian_content", "").isEmpty();
        return rec("id", s(rv, "id"), "oid", s(rv, "oid"), "order_type", s(rv, "order_type"),
                "create_name", s(rv, "create_name"), "tel", s(rv, "tel"), "create_time", s(rv, "create_time"),
                "y_id", s(clerk, "id"), "y_name", s(clerk, "name"), "y_img_url", url(s(clerk, "img")),
                "pingjiajibie", s(rv, "pingjiajibie"), "pingjianeirong", s(rv, "pingjianeirong"),
                "img_url", Store.urls(rv.get("img")), "jiage", s(rv, "jiage"), "youhuijia", s(rv, "youhuijia", ""),
                "xiaobian_display", reply ? "1" : "2", "xiaobian_img", url(s(xb, "img")), "xiaobian_text", s(xb, "text"),
                "xiaobian_content", s(rv, "xiaobian_content", ""));
    }

    static Object reviewPage(Store db, List<Map<String, Object>> all, String page) {
        List<Map<String, Object>> newest = new ArrayList<>(all);
        Collections.reverse(newest);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rv : db.page(newest, page)) {
            out.add(reviewJson(db, rv));
        }
        return out.isEmpty() ? Http.answer("10002", "暂无评价", out) : Http.ok(out);
    }

    /** The owners' reviews, public. */
    static Object reviews(Store db, Http.Req r) {
        return reviewPage(db, db.reviews, r.get("page"));
    }

    /** The butler's home: the reviews of one butler (admin_user_uid), or, without it, the user's own service record. */
    static Object butlerReviews(Store db, Http.Req r) {
        String clerk = r.get("admin_user_uid");
        Map<String, Object> u = db.userByToken(r.get("token"));
        if (clerk == null && u == null) {
            return Store.notLoggedIn(true);
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> rv : db.reviews) {
            if (clerk != null ? clerk.equals(s(rv, "clerk_id")) : s(u, "uuid").equals(s(rv, "uuid"))) {
                mine.add(rv);
            }
        }
        return reviewPage(db, mine, r.get("page"));
    }
}
