package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, which can't be had: a small server on 127.0.0.1, plain HTTP on
 * port 80 and TLS on port 443, that the app reaches at its own host names through
 * -Djdk.net.hosts.file=stubs/hosts. It holds its data in memory, seeded from stubs/server/data.json,
 * and answers every path the app calls (under /app.php/ and /admin.php/) from that data and the
 * request: JSON in the shape of the app's beans, "code" "10000" on success, "10001" for a refused
 * request (wrong SMS code, unknown plate, bad input), "10002" for "nothing there" (an empty page, no
 * default vehicle) and "10003" when uuid/token are no login. Addresses answer "10001" when there
 * are none, as the address screens expect. The JDK's server (com.sun.net.httpserver) listens on a
 * free loopback port; ports 80 and 443 belong to a small front (Http.front) that mends request lines
 * with raw UTF-8 in them, which the app sends and the JDK's server refuses.
 *
 * System properties: stub.keystore (PKCS12, password "changeit", default
 * target/stub-tls/server.p12), stub.data (default stubs/server/data.json), stub.http.port (80),
 * stub.https.port (443).
 *
 * Back office, requests the app never makes (GET or POST, parameters in the query):
 *   /backoffice/sms_code?phone=P                     the last SMS code sent to P, as plain text (404 if none)
 *   /backoffice/order_status?id=OID&status_id=S      moves an order on: 1 booked, 3 in service, 4 done, 5 cancelled
 *   /backoffice/price_parts?id=OID[&parts=name:price:count,...][&discount=D]
 *                                                    the shop prices a repair or maintenance order (the user then
 *                                                    agrees or not); without parts, the seed's default parts
 *   /backoffice/underwrite?id=OID[&discount=D][&note=TEXT]
 *                                                    finishes an insurance consultation with each chosen company's prices
 *   /backoffice/plain_requests                       the paths (one a line) of requests that came over plain HTTP
 *                                                    with a token, uuid or password in the URL since the last reset
 *   /backoffice/reset                                the seed data again, as at start
 *   /backoffice/break?path=P&count=N[&body=B][&status=S]
 *                                                    the next N requests to P (e.g. I_che_app_all_order_list/all_order_list),
 *                                                    after those that earlier breaks set, get the plain text B (empty)
 *                                                    with HTTP status S (200) in place of their answer; without count,
 *                                                    tells how many are still to come for P (without P, for all paths)
 * Pictures: /static/NAME.png is a solid PNG (colour from NAME, size from a "_WxH" suffix);
 * uploaded files are served at /uploads/N.ext.
 */
public final class StubServer {

    /** One path's handler: gives a bean-shaped map or list (sent as JSON) or an Http.Raw. */
    interface Route {
        Object serve(Http.Req r) throws Exception;
    }

    private static final String RUNNING = "stubserver.running";
    private static Store store;
    private static final Map<String, Route> ROUTES = new HashMap<>();

    private StubServer() {
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Backend stand-in running on 127.0.0.1 ports " + port("stub.http.port", 80) + " and "
                + port("stub.https.port", 443));
        Thread.currentThread().join();
    }

    /** Starts the stand-in once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (System.getProperty(RUNNING) != null) {
            return;
        }
        try {
            load();

            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
            server.createContext("/", StubServer::handle);
            server.setExecutor(pool);
            pool.submit(server::start).get(); // from a daemon thread, so the server's own thread is one too
            int backend = server.getAddress().getPort();

            ServerSocket plain = new ServerSocket();
            plain.setReuseAddress(true);
            plain.bind(new InetSocketAddress(loopback, port("stub.http.port", 80)), 50);
            Http.front(plain, backend, pool);
            Http.front(tls().getServerSocketFactory().createServerSocket(port("stub.https.port", 443), 50, loopback),
                    backend, pool);
            System.setProperty(RUNNING, "true");
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /** (Re)loads the store from the seed file, dropping all that was done since. */
    private static void load() throws java.io.IOException {
        store = new Store(System.getProperty("stub.data", "stubs/server/data.json"));
        ROUTES.clear();
        Accounts.register(ROUTES, store);
        Vehicles.register(ROUTES, store);
        Orders.register(ROUTES, store);
        Insurance.register(ROUTES, store);
        Content.register(ROUTES, store);
        BackOffice.register(ROUTES, store);
        ROUTES.put("backoffice/plain_requests", r -> {
            synchronized (Http.PLAIN) {
                return Http.text(200, String.join("\n", Http.PLAIN));
            }
        });
        ROUTES.put("backoffice/break", r -> {
            synchronized (BROKEN) {
                for (int n = Integer.parseInt(r.get("count", "0")); n > 0; n--) {
                    BROKEN.add(new String[] {r.get("path"), r.get("status", "200"), r.get("body", "")});
                }
                return Http.text(200, String.valueOf(BROKEN.stream().filter(b -> r.get("path") == null || b[0].equals(r.get("path"))).count()));
            }
        });
        ROUTES.put("backoffice/reset", r -> {
            load();
            Http.PLAIN.clear();
            synchronized (BROKEN) {
                BROKEN.clear();
            }
            return Http.text(200, "seed data loaded");
        });
    }

    private static int port(String property, int def) {
        return Integer.parseInt(System.getProperty(property, String.valueOf(def)));
    }

    private static SSLContext tls() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-tls/server.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange ex) {
        try {
            Http.Req r = Http.read(ex);
            Object answer;
            synchronized (store) {
                answer = route(r);
            }
            Object code = answer instanceof Map ? ((Map<?, ?>) answer).get("code") : null;
            System.out.println("stub: " + r.path + (code == null ? "" : " -> " + code));
            Http.write(ex, answer);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                Http.write(ex, Http.text(500, String.valueOf(t)));
            } catch (Exception ignored) {
                // the answer had already started
            }
        } finally {
            ex.close();
        }
    }

    private static Object route(Http.Req r) throws Exception {
        String key = r.path.replaceAll("/+", "/").replaceAll("/$", "");
        key = key.startsWith("/app.php/") ? key.substring(9) : key.substring(Math.min(1, key.length()));
        synchronized (BROKEN) {
            for (String[] broken : BROKEN) {
                if (broken[0].equals(key)) {
                    BROKEN.remove(broken);
                    return Http.text(Integer.parseInt(broken[1]), broken[2]);
                }
            }
        }
        Route route = ROUTES.get(key);
        if (route != null) {
            return route.serve(r);
        }
        if (key.startsWith("I_che_app_driving_assistant/")) {
            return Content.drivingGuide(store, key.substring(key.indexOf('/') + 1));
        }
        if (key.startsWith("static/") && key.endsWith(".png")) {
            return Content.picture(key.substring(7));
        }
        if (key.startsWith("uploads/")) {
            return Content.upload(store, key.substring(8));
        }
        System.out.println("stub: no such path " + r.path);
        return new Http.Raw(404, "application/json; charset=utf-8",
                Http.GSON.toJson(Http.fail("no such path: " + r.path)).getBytes("UTF-8"));
    }

    /** The answers that backoffice/break put in place, in their order: {path, status, body}. */
    private static final List<String[]> BROKEN = new ArrayList<>();
}
