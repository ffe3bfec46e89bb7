package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.list;
import static stubserver.Store.map;
import static stubserver.Store.rec;
import static stubserver.Store.s;

/**
 * Stand-in for the app's backend: what only its back office does, on requests of its own under
 * /backoffice/ that the app never makes (tests and tries use them; see StubServer for the list).
 */
final class BackOffice {

    private BackOffice() {
    }

    static void register(Map<String, StubServer.Route> m, Store db) {
        m.put("backoffice/sms_code", r -> smsCode(db, r));
        m.put("backoffice/order_status", r -> orderStatus(db, r));
        m.put("backoffice/price_parts", r -> priceParts(db, r));
        m.put("backoffice/underwrite", r -> underwrite(db, r));
    }

    /** The last SMS code sent to a phone, as plain text. */
    static Object smsCode(Store db, Http.Req r) {
        String code = r.get("phone") == null ? null : db.lastSms.get(r.get("phone"));
        return code == null ? Http.text(404, "no code sent to " + r.get("phone")) : Http.text(200, code);
    }

    static Object orderStatus(Store db, Http.Req r) {
        Map<String, Object> o = r.get("id") == null ? null : db.orders.get(r.get("id"));
        String status = r.get("status_id");
        if (o == null || status == null || !map(db.seed, "order_statuses").containsKey(status)) {
            return Http.fail("no such order or status");
        }
        o.put("order_status_id", status);
        return Http.ok("order " + s(o, "id") + " is now " + s(map(db.seed, "order_statuses"), status));
    }

    /** The shop's price for a repair or maintenance order: parts=name:price:count,... (the seed's default parts when none). */
    static Object priceParts(Store db, Http.Req r) {
        Map<String, Object> o = r.get("id") == null ? null : db.orders.get(r.get("id"));
        if (o == null || !("1".equals(s(o, "order_type_id")) || "2".equals(s(o, "order_type_id")))) {
            return Http.fail("no such repair or maintenance order");
        }
        List<Map<String, Object>> parts = new ArrayList<>();
        if (r.get("parts") != null) {
            for (String p : r.get("parts").split(",")) {
                String[] f = p.split(":");
                if (f.length < 2) {
                    return Http.fail("parts are name:price:count,...");
                }
                parts.add(rec("peijian", f[0].trim(), "peijian_jiage", f[1].trim(), "shuliang", f.length > 2 ? f[2].trim() : "1"));
            }
        } else {
            parts.addAll(list(map(db.seed, "default_parts"), s(o, "order_type_id")));
        }
        o.put("parts", parts);
        o.put("discount", r.get("discount", "0"));
        o.put("ssss_jiage", "2");
        o.put("ssss_zhifu_type", "2");
        return Http.ok("order " + s(o, "id") + " priced at " + Store.money(Orders.total(o)));
    }

    /** Finishes an insurance consultation: each chosen company's price per item (the seed's price times the company's factor). */
    @SuppressWarnings("unchecked")
    static Object underwrite(Store db, Http.Req r) {
        Map<String, Object> o = r.get("id") == null ? null : db.orders.get(r.get("id"));
        if (o == null || !"3".equals(s(o, "order_type_id"))) {
            return Http.fail("no such insurance consultation");
        }
        double discount = Store.num(r.get("discount", "0"));
        Map<String, Object> quotes = map(o, "quotes");
        for (Object company : (List<Object>) o.get("company_arr")) {
            double factor = 1;
            for (Map<String, Object> c : list(db.seed, "insurance_companies")) {
                if (s(c, "name").equals(company)) {
                    factor = Store.num(s(c, "factor"));
                }
            }
            List<String> prices = new ArrayList<>();
            double sum = 0;
            for (Map<String, Object> item : list(o, "items")) {
                double base = 0;
                for (Map<String, Object> i : list(db.seed, "insurance_items")) {
                    if (s(i, "name").equals(s(item, "name"))) {
                        base = Store.num(s(i, "price"));
                    }
                }
                double price = Math.round(base * factor);
                sum += price;
                prices.add(Store.money(price));
            }
            quotes.put(String.valueOf(company), rec("prices", prices, "sum", Store.money(sum),
                    "discount", Store.money(discount), "actual", Store.money(sum - discount)));
        }
        if (r.get("note") != null) {
            o.put("uw_note", r.get("note"));
        }
        o.put("uw_status", "2");
        return Http.ok("consultation " + s(o, "id") + " underwritten for " + s(o, "company"));
    }
}
