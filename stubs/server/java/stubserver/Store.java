package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: its database, in memory. Seeded from stubs/server/data.json;
 * every record is a map of strings (and lists), as the answers are. Callers hold the lock of the
 * store (StubServer serves one request at a time).
 */
final class Store {

    static final String BASE = "http://www.carservice.example";

    final Map<String, Object> seed;
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();      // uuid -> user
    final Map<String, String> sessions = new HashMap<>();                      // token -> uuid
    final Map<String, String> loginCodes = new HashMap<>();                    // phone -> code
    final Map<String, String> ownerCodes = new HashMap<>();                    // uuid|plate -> code
    final Map<String, String> lastSms = new HashMap<>();                       // phone -> last code sent
    final Map<String, Map<String, Object>> clerks = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> vehicles = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> addresses = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    final List<Map<String, Object>> reviews = new ArrayList<>();
    final List<Map<String, Object>> questions = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, Http.Upload> uploads = new HashMap<>();
    final Map<String, Integer> clerkCursor = new HashMap<>();                  // uuid -> clerk shown by rand_clerk_new
    private final Map<String, Integer> lastId = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(String dataFile) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        seed = Http.GSON.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        for (Map<String, Object> u : list(seed, "users")) {
            users.put(s(u, "uuid"), u);
            sessions.put(s(u, "token"), s(u, "uuid"));
            u.remove("token");
        }
        index(list(seed, "clerks"), clerks, "clerk");
        index(list(seed, "vehicles"), vehicles, "vehicle");
        index(list(seed, "addresses"), addresses, "address");
        index(list(seed, "shops"), shops, "shop");
        index(list(seed, "orders"), orders, "order");
        reviews.addAll(list(seed, "reviews"));
        note("review", reviews);
        questions.addAll(list(seed, "questions"));
        note("question", questions);
    }

    private void index(List<Map<String, Object>> from, Map<String, Map<String, Object>> into, String kind) {
        for (Map<String, Object> m : from) {
            into.put(s(m, "id"), m);
        }
        note(kind, from);
    }

    private void note(String kind, List<Map<String, Object>> records) {
        for (Map<String, Object> m : records) {
            int id = Integer.parseInt(s(m, "id"));
            lastId.put(kind, Math.max(id, lastId.getOrDefault(kind, 0)));
        }
    }

    String nextId(String kind) {
        int id = lastId.getOrDefault(kind, 0) + 1;
        lastId.put(kind, id);
        return String.valueOf(id);
    }

    // ---- sessions ----

    /** The user whose uuid and token match a login, or null. */
    Map<String, Object> user(Http.Req r) {
        String uuid = r.get("uuid");
        String token = r.get("token");
        if (uuid == null || token == null || !uuid.equals(sessions.get(token))) {
            return null;
        }
        return users.get(uuid);
    }

    /** The user of a token alone (for the calls that send no uuid), or null. */
    Map<String, Object> userByToken(String token) {
        String uuid = token == null ? null : sessions.get(token);
        return uuid == null ? null : users.get(uuid);
    }

    Map<String, Object> userByPhone(String phone) {
        for (Map<String, Object> u : users.values()) {
            if (phone.equals(u.get("phone"))) {
                return u;
            }
        }
        return null;
    }

    /** The answer for a call that needs a login and has none. */
    static Map<String, Object> notLoggedIn(boolean listData) {
        return Http.answer("10003", "请先登录", listData ? new ArrayList<>() : null);
    }

    /** A fresh SMS code, kept as the last one sent to that phone and written to the log. */
    String sms(String phone, String why) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        lastSms.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code + " (" + why + ")");
        return code;
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    // ---- lookups ----

    Map<String, Object> clerkOf(Map<String, Object> vehicleOrUser) {
        Map<String, Object> c = vehicleOrUser == null ? null : clerks.get(s(vehicleOrUser, "clerk_id"));
        return c != null ? c : clerks.values().iterator().next();
    }

    /** The user's vehicle with this id, or null. */
    Map<String, Object> vehicleOf(Map<String, Object> user, String id) {
        Map<String, Object> v = id == null ? null : vehicles.get(id);
        return v != null && owners(v).contains(s(user, "uuid")) ? v : null;
    }

    List<Map<String, Object>> vehiclesOf(Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : vehicles.values()) {
            if (owners(v).contains(s(user, "uuid"))) {
                out.add(v);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<String> owners(Map<String, Object> vehicle) {
        return (List<String>) vehicle.get("users");
    }

    Map<String, Object> defaultVehicle(Map<String, Object> user) {
        Map<String, Object> v = vehicleOf(user, s(user, "default_car"));
        if (v == null) {
            List<Map<String, Object>> all = vehiclesOf(user);
            v = all.isEmpty() ? null : all.get(0);
            user.put("default_car", v == null ? null : s(v, "id"));
        }
        return v;
    }

    Map<String, Object> orderOf(Map<String, Object> user, String id) {
        Map<String, Object> o = id == null ? null : orders.get(id);
        return o != null && s(o, "uuid").equals(s(user, "uuid")) ? o : null;
    }

    /** brand, manufacturer, series and model of a "manufacturer,brand,series,model" id string; null if unknown. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    Map<String, Object>[] carStyle(String style) {
        String[] ids = style == null ? new String[0] : style.split(",");
        if (ids.length != 4) {
            return null;
        }
        for (Map<String, Object> brand : list(seed, "car_brands")) {
            if (!ids[1].equals(brand.get("id"))) {
                continue;
            }
            for (Map<String, Object> manu : list(brand, "manufacturers")) {
                if (!ids[0].equals(manu.get("id"))) {
                    continue;
                }
                for (Map<String, Object> series : list(manu, "series")) {
                    if (!ids[2].equals(series.get("id"))) {
                        continue;
                    }
                    for (Map<String, Object> model : list(series, "models")) {
                        if (ids[3].equals(model.get("id"))) {
                            return new Map[]{brand, manu, series, model};
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Saves an uploaded file and gives the URL it is served back at. */
    String keep(Http.Upload file) {
        String name = nextId("upload");
        String ext = file.filename == null || file.filename.lastIndexOf('.') < 0 ? ".png"
                : file.filename.substring(file.filename.lastIndexOf('.')).toLowerCase();
        uploads.put(name + ext, file);
        return BASE + "/uploads/" + name + ext;
    }

    List<String> keepAll(List<Http.Upload> files) {
        List<String> urls = new ArrayList<>();
        for (Http.Upload f : files) {
            if (f.bytes.length > 0) {
                urls.add(keep(f));
            }
        }
        return urls;
    }

    // ---- little helpers ----

    static String s(Map<String, ?> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? null : String.valueOf(v);
    }

    static String s(Map<String, ?> m, String key, String def) {
        String v = s(m, key);
        return v == null ? def : v;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, ?> m, String key) {
        Object v = m.get(key);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Map<String, ?> m, String key) {
        return (Map<String, Object>) m.get(key);
    }

    /** An image path of the seed ("/static/x.png") as a URL on the stand-in; full URLs and "" stay. */
    static String url(String path) {
        return path != null && path.startsWith("/") ? BASE + path : path;
    }

    @SuppressWarnings("unchecked")
    static List<String> urls(Object paths) {
        List<String> out = new ArrayList<>();
        if (paths != null) {
            for (Object p : (List<Object>) paths) {
                out.add(url(String.valueOf(p)));
            }
        }
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String mask(String phone) {
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** One page (1-based) of a list. */
    <T> List<T> page(List<T> all, String page) {
        int size = Integer.parseInt(s(seed, "page_size", "10"));
        int p;
        try {
            p = Math.max(1, Integer.parseInt(page == null ? "1" : page));
        } catch (NumberFormatException e) {
            p = 1;
        }
        int from = Math.min(all.size(), (p - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }
}
