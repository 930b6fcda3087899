package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The backend stand-in's matching and blocked rules through its HTTP API. */
public class BackendServerTest {
    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
    }

    @Test
    public void matchingPairsWithOneWhoWaitsElseWaitsUntilLeaving() throws Exception {
        assertEquals(0, match("cturlg", "a").length());
        assertEquals(0, match("cturlg", "a").length());
        assertEquals("a", match("cturlg", "b").getJSONObject(0).getString("uuid"));
        assertEquals(0, match("cturlg", "b").length());
        assertEquals(0, match("cturld", "b").length());
        assertEquals(0, match("cturlg", "c").length());
    }

    @Test
    public void enoughReportsBlockTheReportedUuid() throws Exception {
        int threshold = Integer.parseInt(BackendServer.SETTINGS.getProperty("block.reports"));
        for (int i = 1; i < threshold; i++) {
            get(i % 2 == 0 ? "ru" : "ru2", "uuid", "x", "type", "t" + i);
        }
        assertFalse(get("iub2", "uuid", "x").getBoolean("error"));
        get("ru", "uuid", "x", "type", "last");
        assertTrue(get("iub2", "uuid", "x").getBoolean("error"));
        assertFalse(get("iub2", "uuid", "y").getBoolean("error"));
    }

    private static JSONArray match(String name, String uuid) throws Exception {
        return get(name, "uuid", uuid).getJSONArray("data");
    }

    private static JSONObject get(String name, String... headers) throws Exception {
        URI uri = new URI("http://127.0.0.1:" + BackendServer.SETTINGS.getProperty("http.port") + "/api/" + name);
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
        for (int i = 0; i < headers.length; i += 2) {
            connection.setRequestProperty(headers[i], headers[i + 1]);
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
