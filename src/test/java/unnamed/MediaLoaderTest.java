/*
 * Exercises MediaLoader against a local HTTP server. The server counts requests, answers /missing
 * with 404 and every other path with SIZE zero bytes, and holds /slow paths at a latch until the
 * test opens it. setUp puts an AIMMediaService on the IM session so loads are allowed, and
 * tearDown removes it. Rec listeners record the path, error code, last progress and whether
 * success ran on the main looper. await() idles the main looper between checks because results are
 * delivered there, and it fails after about 10 s.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.ark.AIMMediaService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MediaLoaderTest {
    static final int SIZE = 20000;
    HttpServer server;
    String base;
    final AtomicInteger requests = new AtomicInteger();
    /**
     * Goes up on entry and down once a request is past the gate, so it counts the requests parked
     * at the gate.
     */
    final AtomicInteger inFlight = new AtomicInteger();
    /**
     * One-shot: once it is opened, later /slow requests pass at once.
     */
    final CountDownLatch gate = new CountDownLatch(1);

    static class Rec implements LoadListener {
        String path;
        int code;
        long done;
        boolean onMain = true;

        public void onSuccess(String p) { path = p; onMain &= Looper.myLooper() == Looper.getMainLooper(); }
        public void onFailure(LoadException e) { code = e.getCode(); }
        public void onProgress(long finished, long total) { if (total == SIZE) done = finished; }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets requests held at the gate block only their own threads, so requests
        // can be handled at the same time.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            requests.incrementAndGet();
            inFlight.incrementAndGet();
            try {
                // The bounded wait lets a stuck test still finish.
                if (ex.getRequestURI().getPath().startsWith("/slow")) gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            inFlight.decrementAndGet();
            if (ex.getRequestURI().getPath().equals("/missing")) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.sendResponseHeaders(200, SIZE);
                ex.getResponseBody().write(new byte[SIZE]);
            }
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        ImManager.getInstance().getSession().mediaService = new AIMMediaService();
    }

    @After
    public void tearDown() {
        ImManager.getInstance().getSession().mediaService = null;
        server.stop(0);
    }

    static void await(Rec... recs) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = true;
            // A Rec has its result once it holds either a path or a non-zero error code.
            for (Rec r : recs) all &= r.path != null || r.code != 0;
            if (all) return;
            Thread.sleep(10);
        }
        fail("no result");
    }

    @Test
    public void firstLoadDownloadsThenCacheServes() throws Exception {
        MediaLoader loader = new MediaLoader();
        String url = base + "/a.amr?t=1";
        assertEquals("", loader.getCachedPath(url));
        Rec first = new Rec();
        loader.loadAudio(url, first);
        await(first);
        assertTrue(first.onMain);
        assertEquals(SIZE, first.done);
        assertEquals(SIZE, new File(first.path).length());
        // The cache lookup is expected to ignore the query and the "im_" prefix, so t=1 and t=2
        // map to the same file.
        assertEquals(first.path, loader.getCachedPath("im_" + base + "/a.amr?t=2"));

        Rec second = new Rec();
        loader.loadAudio("im_" + base + "/a.amr?t=2", second);
        // Checked without await: a cached file is expected to be reported at once and with no new
        // request.
        assertEquals(first.path, second.path);
        assertEquals(1, requests.get());
    }

    @Test
    public void concurrentLoadsShareOneRequestAtMostThreeAtOnce() throws Exception {
        MediaLoader loader = new MediaLoader();
        Rec[] recs = new Rec[6];
        for (int i = 0; i < 6; i++) {
            recs[i] = new Rec();
            // Math.max(i, 1) gives loads 0 and 1 the same /slow1 URL, so six loads cover five
            // URLs; hence five requests and one shared path below.
            loader.loadAudio(base + "/slow" + Math.max(i, 1), recs[i]);
        }
        for (int i = 0; i < 500 && requests.get() < 3; i++) Thread.sleep(10);
        // The extra pause gives a fourth request time to arrive, so a count still at 3 shows the
        // limit is kept.
        Thread.sleep(300);
        assertEquals(3, inFlight.get());
        gate.countDown();
        await(recs);
        assertEquals(recs[0].path, recs[1].path);
        for (Rec r : recs) assertTrue(new File(r.path).isFile());
        assertEquals(5, requests.get());
    }

    @Test
    public void failures() throws Exception {
        MediaLoader loader = new MediaLoader();
        Rec missing = new Rec();
        loader.loadAudio(base + "/missing", missing);
        await(missing);
        assertEquals(-9, missing.code);

        ImManager.getInstance().getSession().mediaService = null;
        Rec notLoggedIn = new Rec();
        loader.loadAudio(base + "/a.amr", notLoggedIn);
        // Expected at once, with no request sent: the single counted request is the /missing one.
        assertEquals(-4, notLoggedIn.code);
        assertEquals(1, requests.get());
    }
}
