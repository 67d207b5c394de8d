/*
 * Checks that the PerfMonitor service sends reports to the "travel" host read from PrefsStore,
 * here a local server that records each request's path and UTF-8 body and answers MONITOR with
 * 500. The callback puts each result on a queue as "type message", so tests match outcomes (0 null
 * for a 200, 1 with the status text for a 500) against the requests the server saw. The first test
 * expects only a page perf carrying firstRenderTime and a jsError to be sent, and each body to
 * carry the current page's URL and title. The second expects a trace_cloud_data setting with
 * enable 0 to leave the monitor not set up.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.pages.webivew.page.WebViewPage;
import com.valdevia.router.generated.ServiceLoaderInit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class PerfLogReporterTest {
    private static final String PAGE_PERF = "/api/v1/common/log/page/perf";
    private static final String MONITOR = "/api/v1/common/log/monitor";

    private final BlockingQueue<String[]> received = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final PerfCallbackSink.ReportCallback callback = (type, message) -> results.add(type + " " + message);
    private HttpServer server;

    /** The travel host: a local server that answers the monitor path with 500, others with 200. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            received.add(new String[] {path,
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            exchange.sendResponseHeaders(path.equals(MONITOR) ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        // Written before each test, so the monitor's host always points at this test's server
        // port.
        new PrefsStore(AppConfig.FILE).putString("host_travel", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void monitorReportsReachTheTravelHostByTheRules() throws Exception {
        PerfMonitor monitor = ServiceManager.getService(PerfMonitor.class);
        PageManager.setCurrentPage(new Ajx3Page("ajx://trip", "Trip"));
        monitor.onJsError(map("errorType", "consoleError"), callback);
        monitor.onPagePerf(map("evs", "[{\"loadTime\":5}]"), callback);
        monitor.onResourcePerf(map("name", "a.png"), callback);
        monitor.onPagePerf(map("evs", "[{\"firstRenderTime\":12}]"), callback);
        PageManager.setCurrentPage(new WebViewPage("https://h5", "Help"));
        monitor.onJsError(map("errorType", "jsError"), callback);

        // Five calls but only two results: the consoleError, the loadTime page perf and the
        // resource perf are expected to produce no report.
        assertEquals("0 null", results.poll(10, SECONDS));
        assertEquals("1 Internal Server Error", results.poll(10, SECONDS));
        assertSent(PAGE_PERF, "ajx://trip", "Trip");
        assertSent(MONITOR, "https://h5", "Help");
        assertNull(received.poll());
    }

    @Test
    public void traceCloudSwitchDecidesWhetherTheMonitorIsSetUp() throws Exception {
        PrefsStore config = new PrefsStore(AppConfig.FILE);
        // A current page that is neither page type is expected to give an empty URL and title in
        // the body.
        PageManager.setCurrentPage(new Object());
        ServiceLoaderInit.init();
        config.putString("trace_cloud_data", "{\"enable\":0}");
        PerfLogReporter.init(RuntimeEnvironment.getApplication());
        // With enable 0 this call is expected to reach neither the server nor the callback.
        ServiceManager.getService(PerfMonitor.class).onJsError(map("errorType", "webViewError"), callback);
        config.putString("trace_cloud_data", "");
        PerfLogReporter.init(RuntimeEnvironment.getApplication());
        // An empty setting is expected to set the monitor up, so this report goes out.
        ServiceManager.getService(PerfMonitor.class).onPagePerf(map("name", "trip"), callback);

        assertEquals("0 null", results.poll(10, SECONDS));
        assertSent(PAGE_PERF, "", "");
        assertNull(received.poll());
    }

    private void assertSent(String path, String pageUrl, String pageTitle) throws Exception {
        // Waits up to 10 s for the next recorded request and checks its path and four body fields
        // together.
        String[] request = received.poll(10, SECONDS);
        JSONObject body = new JSONObject(request[1]);
        assertArrayEquals(new String[] {path, pageUrl, pageTitle, "passenger", "wyc"}, new String[] {request[0],
                body.getString("pageUrl"), body.getString("pageTitle"), body.getString("appName"), body.getString("productId")});
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
