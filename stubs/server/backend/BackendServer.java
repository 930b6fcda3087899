/*
 * Stands in for the app's own backend, which can't be had: the config URLs, the API (blocked
 * check, reports, chat / random call / QuickBlox call matching), the WebSocket signaling relay
 * and the MQTT broker of the chat, on 127.0.0.1, written from the app's callers. Ports and config
 * values come from backend.properties beside it.
 */
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    static final Properties SETTINGS = new Properties();

    /**
     * The server's state, in JDK types only, kept in one map of the system properties: Robolectric
     * loads this class again in each sandbox, and every copy must work on the one running server.
     * Keys: "started", pools "ct" / "nc" / "oc" (uuid -> {qbid, nm}), "reports" (uuid -> types),
     * "blocked", "sockets" (uuid -> {socket id, name}), "configFailing".
     */
    @SuppressWarnings("unchecked")
    static final Map<String, Object> STATE = (Map<String, Object>) System.getProperties()
            .computeIfAbsent("backend.BackendServer.state", k -> new ConcurrentHashMap<String, Object>());

    static {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend.properties")) {
            SETTINGS.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the servers once per JVM, whichever class loader asks first. */
    public static synchronized void start() {
        if (STATE.putIfAbsent("started", Boolean.TRUE) == null) {
            try {
                new BackendServer().listen();
            } catch (Exception e) {
                STATE.remove("started");
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
    }

    /** Empties the pools, reports and blocked list and serves the config again; sockets stay. */
    public static void reset() {
        synchronized (STATE) {
            STATE.keySet().retainAll(Set.of("started", "sockets"));
        }
    }

    /** Test hook: /config answers 500 (so the app asks /config-old) until reset or set back. */
    public static void setConfigFailing(boolean failing) {
        STATE.put("configFailing", failing);
    }

    /** Test hook: puts a uuid on the blocked list. */
    public static void block(String uuid) {
        synchronized (STATE) {
            blocked().add(uuid);
        }
    }

    /** Test hook: the types of the reports received about this uuid. */
    public static List<String> reportsOf(String uuid) {
        synchronized (STATE) {
            return new ArrayList<>(reports().getOrDefault(uuid, List.of()));
        }
    }

    private void listen() throws Exception {
        String host = SETTINGS.getProperty("host");
        HttpServer http = HttpServer.create(new InetSocketAddress(host, number("http.port")), 0);
        http.createContext("/", this::handle);
        http.start();
        Relay relay = new Relay(new InetSocketAddress(host, number("ws.port")));
        relay.setReuseAddr(true);
        relay.start();
        if (!relay.ready.await(10, TimeUnit.SECONDS) || relay.failure != null) {
            throw new IOException("WebSocket relay did not start", relay.failure);
        }
        Properties broker = new Properties();
        broker.setProperty("host", host);
        broker.setProperty("port", String.valueOf(number("mqtt.port")));
        broker.setProperty("websocket_port", "disabled");
        broker.setProperty("allow_anonymous", "true");
        broker.setProperty("persistence_enabled", "false");
        broker.setProperty("telemetry_enabled", "false");
        broker.setProperty("netty.epoll", "false");
        new Server().startServer(new MemoryConfig(broker));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Headers headers = exchange.getRequestHeaders();
        String body = null;
        int code = 200;
        try {
            if (path.equals("/config") || path.equals("/config-old")) {
                if (!SETTINGS.getProperty("app.key").equals(headers.getFirst("key"))) {
                    code = 403;
                } else if (path.equals("/config") && Boolean.TRUE.equals(STATE.get("configFailing"))) {
                    code = 500;
                } else {
                    body = new JSONArray().put(new JSONObject().put("value", config().toString())).toString();
                }
            } else if (path.startsWith("/api/")) {
                body = api(path.substring("/api/".length()), headers);
                code = body == null ? 404 : 200;
            } else {
                code = 404;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The config object RunnerActivity parses, from the settings. */
    private static JSONObject config() throws JSONException {
        JSONObject config = new JSONObject();
        config.put("flag_which", number("flag_which"));
        config.put("info_chat", new JSONArray(Arrays.asList(SETTINGS.getProperty("info_chat").split(","))));
        config.put("info_rtc", new JSONArray(Arrays.asList(SETTINGS.getProperty("info_rtc").split(","))));
        config.put("info_qb", settings("qb.", "qu_app_id_key", "qu_authorization_key_key",
                "qu_authorization_secret_key", "qu_account_key_key"));
        config.put("up_info", new JSONArray(List.of(number("version_code"), number("update_priority"), number("stop_use"))));
        config.put("ad_platform_am", settings("am.", "adidtype_in", "adidtype_ba", "adidtype_ao"));
        config.put("ad_platform_fan", settings("fan.", "adidtype_in", "adidtype_ba"));
        config.put("platform_type", new JSONArray(List.of(number("platform.interstitial"), number("platform.banner"))));
        return config;
    }

    /** One API call; null for an unknown name. The pools are "ct" (chat), "nc" (call), "oc" (QuickBlox). */
    private static String api(String name, Headers headers) throws JSONException {
        String uuid = headers.getFirst("uuid");
        synchronized (STATE) {
            switch (name) {
                case "iub2":
                    return "{\"error\":" + blocked().contains(uuid) + "}";
                case "ru":
                case "ru2":
                    List<String> types = reports().computeIfAbsent(uuid, k -> new ArrayList<>());
                    types.add(headers.getFirst("type"));
                    if (types.size() >= number("block.reports")) {
                        blocked().add(uuid);
                    }
                    return "{\"error\":false}";
                case "cturlg":
                case "ncurlg":
                case "ocurlg":
                    // a random call needs the waiting one's socket: one without stays waiting
                    Map.Entry<String, String[]> other = match(pool(name.substring(0, 2)), uuid,
                            new String[] {headers.getFirst("qbid"), headers.getFirst("nm")},
                            name.equals("ncurlg") ? sockets()::containsKey : waiting -> true);
                    if (other == null) {
                        return "{\"data\":[]}";
                    }
                    JSONObject peer = new JSONObject();
                    peer.put("uuid", other.getKey());
                    if (name.equals("ncurlg")) {
                        Object[] socket = sockets().get(other.getKey());
                        peer.put("sid", socket[0]);
                        peer.put("nm", socket[1]);
                        peer.put("pic", "");
                    } else if (name.equals("ocurlg")) {
                        peer.put("qbid", other.getValue()[0]);
                        peer.put("nm", other.getValue()[1]);
                    }
                    return "{\"data\":[" + peer + "]}";
                case "cturld":
                case "ncurld":
                case "ocurld":
                    pool(name.substring(0, 2)).remove(uuid);
                    return "{\"data\":[]}";
                default:
                    return null;
            }
        }
    }

    /** Takes the first other reachable uuid out of the pool (and the caller with it), or lets the caller wait once. */
    private static Map.Entry<String, String[]> match(Map<String, String[]> pool, String uuid, String[] extras,
            Predicate<String> reachable) {
        for (Map.Entry<String, String[]> waiting : pool.entrySet()) {
            if (!waiting.getKey().equals(uuid) && reachable.test(waiting.getKey())) {
                pool.remove(waiting.getKey());
                pool.remove(uuid);
                return waiting;
            }
        }
        pool.put(uuid, extras);
        return null;
    }

    private static int number(String key) {
        return Integer.parseInt(SETTINGS.getProperty(key).trim());
    }

    private static JSONObject settings(String prefix, String... keys) throws JSONException {
        JSONObject map = new JSONObject();
        for (String key : keys) {
            map.put(key, SETTINGS.getProperty(prefix + key));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <T> T state(String key, Supplier<T> empty) {
        return (T) STATE.computeIfAbsent(key, k -> empty.get());
    }

    private static Map<String, String[]> pool(String name) {
        return state(name, LinkedHashMap::new);
    }

    private static Map<String, List<String>> reports() {
        return state("reports", HashMap::new);
    }

    private static Set<String> blocked() {
        return state("blocked", HashSet::new);
    }

    private static Map<String, Object[]> sockets() {
        return state("sockets", HashMap::new);
    }

    /** Signaling relay: a joined socket gets the next int id; other frames go to the socket their opuid names. */
    static final class Relay extends WebSocketServer {
        final CountDownLatch ready = new CountDownLatch(1);
        final Map<Integer, WebSocket> byId = new ConcurrentHashMap<>();
        final AtomicInteger lastId = new AtomicInteger();
        volatile Exception failure;

        Relay(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            try {
                relay(conn, new JSONObject(text));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void relay(WebSocket conn, JSONObject frame) throws JSONException {
            JSONObject data = frame.optJSONObject("data");
            Integer from = conn.getAttachment();
            if ("join".equals(frame.optString("event"))) {
                int id = lastId.incrementAndGet();
                conn.setAttachment(id);
                byId.put(id, conn);
                synchronized (STATE) {
                    sockets().put(data.getString("uuid"), new Object[] {id, data.optString("name")});
                }
                conn.send("{\"event\":\"joined\",\"data\":{\"id\":" + id + "}}");
            } else if (from != null && data != null && data.has("opuid")) {
                WebSocket to = byId.get(data.getInt("opuid"));
                data.put("opuid", from);
                if (to != null && to.isOpen()) {
                    to.send(frame.toString());
                }
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Integer id = conn.getAttachment();
            if (id != null) {
                byId.remove(id);
                synchronized (STATE) {
                    sockets().values().removeIf(socket -> id.equals(socket[0]));
                }
            }
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onError(WebSocket conn, Exception e) {
            if (conn == null) {
                failure = e;
                ready.countDown();
            } else {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart() {
            ready.countDown();
        }
    }
}
