package stubserver;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.list;
import static stubserver.Store.map;
import static stubserver.Store.rec;
import static stubserver.Store.s;
import static stubserver.Store.url;

/**
 * Stand-in for the app's backend: insurance. The items of each package tier, the consultations a
 * user asks for (each one an order of type "3"), and their underwriting with each company's prices,
 * which the back office fills in (see BackOffice.underwrite).
 */
final class Insurance {

    private Insurance() {
    }

    static void register(Map<String, StubServer.Route> m, Store db) {
        m.put("I_che_app_car_insurance_type/index", r -> tier(db, r));
        m.put("I_che_app_insurance_order/insurance_order_add", r -> ask(db, r));
        m.put("I_che_app_insurance_order/insurance_order_list", r -> consultations(db, r));
        m.put("I_che_app_insurance_order/insurance_order_view_new", r -> view(db, r));
    }

    static Map<String, Object> item(Store db, String bid) {
        for (Map<String, Object> i : list(db.seed, "insurance_items")) {
            if (s(i, "bid").equals(bid)) {
                return i;
            }
        }
        return null;
    }

    static Object tier(Store db, Http.Req r) {
        List<Map<String, Object>> chosen = r.get("type") == null ? null : list(map(db.seed, "insurance_tiers"), r.get("type"));
        if (chosen == null || chosen.isEmpty()) {
            return Http.fail("没有该档次");
        }
        Map<String, Object> groups = map(db.seed, "insurance_groups");
        Map<String, Object> data = new LinkedHashMap<>();
        for (String g : groups.keySet()) {
            data.put(g + "_odd", s(groups, g));
            data.put(g, new ArrayList<Map<String, Object>>());
        }
        for (Map<String, Object> c : chosen) {
            Map<String, Object> i = item(db, s(c, "bid"));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> into = (List<Map<String, Object>>) data.get(s(i, "group"));
            into.add(rec("bid", s(i, "bid"), "name", s(i, "name"), "baoe_status", s(i, "baoe_status"),
                    "bujimianpei", s(i, "bujimianpei"), "status", s(c, "status"), "z_baoe", s(c, "z_baoe"),
                    "z_bujimianpei", s(c, "z_bujimianpei"), "baoe", i.get("baoe")));
        }
        return Http.ok(data);
    }

    static Object ask(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        List<String> companies = new ArrayList<>();
        for (String c : r.get("company", "").split(",")) {
            if (!c.trim().isEmpty()) {
                companies.add(c.trim());
            }
        }
        List<Map<String, Object>> items = new ArrayList<>();
        try {
            List<Map<String, Object>> sent = Http.GSON.fromJson(r.get("arr_xianzhong", "[]"),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            for (Map<String, Object> i : sent) {
                if ("1".equals(s(i, "gouxuan"))) {
                    items.add(rec("name", s(i, "name"), "baoe", s(i, "baoe", ""), "buji", "1".equals(s(i, "bujimianpei")) ? "不计免赔" : ""));
                }
            }
        } catch (JsonParseException | IllegalStateException e) {
            return Http.fail("险种格式有误");
        }
        if (companies.isEmpty() || items.isEmpty()) {
            return Http.fail("请至少选择一个保险公司和一个险种");
        }
        Map<String, Object> o = Orders.create(db, u, r, "3");
        if (o == null) {
            return Http.fail("车辆信息错误，请重新添加！");
        }
        o.put("company", String.join(",", companies));
        o.put("company_arr", companies);
        o.put("items", items);
        o.put("uw_status", "1");
        o.put("quotes", new LinkedHashMap<String, Object>());
        return Http.ok("咨询成功");
    }

    /** type "0": all of the user's consultations; type "1": those whose underwriting is done. */
    static Object consultations(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(true);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : Orders.ordersOf(db, u, null)) {
            if (!"3".equals(s(o, "order_type_id")) || ("1".equals(r.get("type")) && !"2".equals(s(o, "uw_status")))) {
                continue;
            }
            Map<String, Object> v = db.vehicles.get(s(o, "car_id"));
            out.add(rec("id", s(o, "id"), "logo", Vehicles.json(db, v, null).get("logo"), "car_number", s(v, "chepaihao"),
                    "create_time", s(o, "create_time"), "status", s(o, "uw_status"), "company", s(o, "company"),
                    "company_arr", o.get("company_arr")));
        }
        return out.isEmpty() ? Http.answer("10002", "暂无咨询记录", out) : Http.ok(out);
    }

    /** One consultation, with the prices of one company once the underwriting is done. */
    @SuppressWarnings("unchecked")
    static Object view(Store db, Http.Req r) {
        Map<String, Object> u = db.user(r);
        if (u == null) {
            return Store.notLoggedIn(false);
        }
        Map<String, Object> o = db.orderOf(u, r.get("id"));
        if (o == null || !"3".equals(s(o, "order_type_id"))) {
            return Http.fail("咨询不存在");
        }
        String company = r.get("company", "").replaceAll("^,+", "");
        Map<String, Object> quote = (Map<String, Object>) map(o, "quotes").get(company);
        Map<String, Object> v = db.vehicles.get(s(o, "car_id"));
        Map<String, Object> car = Vehicles.json(db, v, null);
        Map<String, Object> clerk = db.clerkOf(v);
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Object> prices = quote == null ? null : (List<Object>) quote.get("prices");
        int n = 0;
        for (Map<String, Object> i : list(o, "items")) {
            rows.add(rec("name", s(i, "name"), "baoe", s(i, "baoe"), "buji", s(i, "buji"),
                    "baofei", prices == null ? null : "￥" + prices.get(n)));
            n++;
        }
        String tel = null;
        for (Map<String, Object> c : list(db.seed, "insurance_companies")) {
            if (s(c, "name").equals(company)) {
                tel = s(c, "tel");
            }
        }
        boolean done = "2".equals(s(o, "uw_status"));
        return Http.ok(rec("status", s(o, "uw_status"), "car_logo", car.get("logo"), "car_number", s(v, "chepaihao"),
                "car_brand", car.get("pinpaixinghao"), "company", company, "select_company", s(o, "company"),
                "insurance_name_tel", tel, "shuoming", done ? s(o, "uw_note", "核保完成，以上为" + company + "的报价")
                        : "核保中，管家将尽快为您报价",
                "u_name", s(clerk, "name"), "u_img_url", url(s(clerk, "img")), "u_tel", s(clerk, "tel"),
                "sum_amount", quote == null ? null : s(quote, "sum"),
                "preferential_amount", quote == null ? null : s(quote, "discount"),
                "actual_amount", quote == null ? null : s(quote, "actual"), "arr_xianzhong", rows));
    }
}
