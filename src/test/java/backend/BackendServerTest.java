package backend;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Before;
import org.junit.Test;

/** The backend stand-in through its HTTP API and signaling socket, as the app's callers use them. */
public class BackendServerTest {
    private static final String EMPTY = "{\"data\":[]}";

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
    }

    @Test
    public void matchingPairsWithOneWhoWaitsElseWaitsUntilLeaving() throws Exception {
        assertEquals(EMPTY, get("/api/cturlg", "uuid", "a"));
        assertEquals(EMPTY, get("/api/cturlg", "uuid", "a"));
        assertEquals("{\"data\":[{\"uuid\":\"a\"}]}", get("/api/cturlg", "uuid", "b"));
        assertEquals(EMPTY, get("/api/cturlg", "uuid", "b"));
        assertEquals(EMPTY, get("/api/cturld", "uuid", "b"));
        assertEquals(EMPTY, get("/api/cturlg", "uuid", "c"));

        assertEquals(EMPTY, get("/api/ocurlg", "uuid", "a", "qbid", "11", "nm", "Ann"));
        assertEquals("{\"data\":[{\"uuid\":\"a\",\"qbid\":\"11\",\"nm\":\"Ann\"}]}",
                get("/api/ocurlg", "uuid", "b", "qbid", "12", "nm", "Bob"));

        Socket ann = new Socket("a", "Ann");
        Socket bob = new Socket("b", "Bob");
        assertEquals(EMPTY, get("/api/ncurlg", "uuid", "a"));
        assertEquals(EMPTY, get("/api/ncurld", "uuid", "a"));
        assertEquals(EMPTY, get("/api/ncurlg", "uuid", "b"));
        assertEquals("{\"data\":[{\"uuid\":\"b\",\"sid\":" + bob.id + ",\"nm\":\"Bob\",\"pic\":\"\"}]}",
                get("/api/ncurlg", "uuid", "a"));
        // the caller's nc reaches the peer with the caller's id in opuid
        ann.send("{\"event\":\"nc\",\"data\":{\"typ\":\"nc\",\"opuid\":" + bob.id + "}}");
        assertEquals("{\"event\":\"nc\",\"data\":{\"typ\":\"nc\",\"opuid\":" + ann.id + "}}", bob.next());
        ann.close();
        bob.close();
    }

    @Test
    public void enoughReportsBlockTheReportedUuid() throws Exception {
        assertEquals("{\"error\":false}", get("/api/iub2", "uuid", "x"));
        int threshold = Integer.parseInt(BackendServer.SETTINGS.getProperty("block.reports"));
        for (int i = 1; i < threshold; i++) {
            assertEquals("{\"error\":false}", get(i % 2 == 0 ? "/api/ru" : "/api/ru2", "uuid", "x", "type", "t" + i));
        }
        assertEquals("{\"error\":false}", get("/api/iub2", "uuid", "x"));
        get("/api/ru", "uuid", "x", "type", "last");
        assertEquals("{\"error\":true}", get("/api/iub2", "uuid", "x"));
        assertEquals("{\"error\":false}", get("/api/iub2", "uuid", "y"));
        assertEquals("last", BackendServer.reportsOf("x").get(threshold - 1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void configNeedsTheKeyAndHasAFallback() throws Exception {
        assertEquals("403", get("/config"));
        assertEquals("403", get("/config-old", "key", "other"));
        String config = get("/config", "key", "app_name");
        Map<String, Object> value = (Map<String, Object>) Json.parse((String)
                ((Map<String, Object>) ((List<Object>) Json.parse(config)).get(0)).get("value"));
        assertEquals(List.of(BackendServer.SETTINGS.getProperty("info_chat")), value.get("info_chat"));
        assertEquals(Long.valueOf(BackendServer.SETTINGS.getProperty("flag_which")), value.get("flag_which"));
        assertEquals(BackendServer.SETTINGS.getProperty("qb.qu_account_key_key"),
                ((Map<String, Object>) value.get("info_qb")).get("qu_account_key_key"));

        BackendServer.setConfigFailing(true);
        assertEquals("500", get("/config", "key", "app_name"));
        assertEquals(config, get("/config-old", "key", "app_name"));
        BackendServer.reset();
        assertEquals(config, get("/config", "key", "app_name"));
    }

    private static String get(String path, String... headers) throws Exception {
        URI uri = new URI("http://127.0.0.1:" + BackendServer.SETTINGS.getProperty("http.port") + path);
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
        for (int i = 0; i < headers.length; i += 2) {
            connection.setRequestProperty(headers[i], headers[i + 1]);
        }
        if (connection.getResponseCode() != 200) {
            return String.valueOf(connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A signaling socket that joins as the app's CallManager does. */
    private static final class Socket extends WebSocketClient {
        final BlockingQueue<String> frames = new LinkedBlockingQueue<>();
        final long id;

        Socket(String uuid, String name) throws Exception {
            super(new URI("ws://127.0.0.1:" + BackendServer.SETTINGS.getProperty("ws.port") + "/"));
            connectBlocking(5, TimeUnit.SECONDS);
            send("{\"event\":\"join\",\"data\":{\"uuid\":\"" + uuid + "\",\"name\":\"" + name + "\"}}");
            Map<?, ?> joined = (Map<?, ?>) Json.parse(next());
            assertEquals("joined", joined.get("event"));
            id = (Long) ((Map<?, ?>) joined.get("data")).get("id");
        }

        String next() throws InterruptedException {
            return frames.poll(5, TimeUnit.SECONDS);
        }

        @Override
        public void onMessage(String message) {
            frames.add(message);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception e) {
        }
    }
}
