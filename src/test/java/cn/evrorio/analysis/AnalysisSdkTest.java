/*
 * Checks the analysis SDK under Robolectric against a local AbServer reached through the http
 * proxy properties. Fetching covers what ExpManager stores and reports, a repeated request that
 * changes nothing, stores rebuilt for a new application context, and an answer that cannot be
 * parsed. Tracking covers page-view dedup, merging and grouping on upload, keeping records after a
 * failed upload, and the event table's size cap. Each test drains the manager it used so network
 * work and main-thread callbacks have finished before asserting. Label merging and persistence are
 * also covered.
 */
package cn.evrorio.analysis;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Pair;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evrorio.analysis.db.EventDatabase;
import cn.evrorio.analysis.server.AbServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalysisSdkTest {
    private Application app;
    private AbServer server;
    /**
     * Receives every ExpResult passed to a callback; its size shows how many answers reached the
     * callbacks.
     */
    private final List<ExpResult> results = new ArrayList<ExpResult>();
    /**
     * Holds the last value given to a pending listener; requestOnce resets it to null, so null
     * afterwards means the listener was never called.
     */
    private final Boolean[] updated = new Boolean[1];

    /**
     * Resets the static AnalysisConfig before every test, since it persists across tests. Caching
     * starts off, and each test gets a fresh server keyed key-1 with experiment e1 on metric
     * click.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AnalysisConfig.context = app;
        AnalysisConfig.appKey = "key-1";
        AnalysisConfig.testMode = true;
        AnalysisConfig.debug = false;
        AnalysisConfig.cacheEnabled = false;
        server = new AbServer("key-1");
        server.addExperiment("e1", "click");
        proxyTo(server.port());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The SDK's plain http requests go through this proxy, so moving the port moves them to a
     * different local server.
     */
    private static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Waits for the SDK's network thread to finish what was queued, then runs the main looper. */
    private static void drain(BaseManager manager) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        manager.execute(done::countDown);
        // The 20-second limit turns a stuck network thread into a failure instead of a hang.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Registers a pending listener, then drains, so exactly the work triggered by that
     * registration runs before the caller asserts.
     */
    private ExpManager requestOnce(ExpManager manager) throws InterruptedException {
        updated[0] = null;
        manager.addPendingListener(u -> updated[0] = u, 0, false);
        drain(manager);
        return manager;
    }

    /**
     * After one request the listener gets TRUE, one answer reaches the callbacks, and the prefs
     * and experiment cache hold its md5, code 0 and the click metric mapped to (componentsKey,
     * e1).
     */
    @Test
    public void experimentsAnswerIsStoredAndHandedToCallbacks() throws Exception {
        ExpManager manager = new ExpManager(app);
        manager.addCallback(results::add);
        requestOnce(manager);
        assertEquals(Boolean.TRUE, updated[0]);
        assertEquals(1, results.size());
        ExpResult.Data data = results.get(0).data;
        assertEquals(data.md5, CacheHub.getPrefs(app).getMd5());
        assertEquals(0, CacheHub.getPrefs(app).getCode());
        assertEquals(Pair.create(data.experiments.get(0).componentsKey, "e1"),
                CacheHub.getExpCache(app).findExperiment("click"));
    }

    /** The app's update time in the data tags of a received request. */
    private static long updateTime(String request) throws Exception {
        // The text before the first space is skipped and the rest parsed as JSON; dataTags is
        // itself a JSON string, so it is parsed a second time.
        JSONObject body = new JSONObject(request.substring(request.indexOf(' ') + 1));
        return new JSONObject(body.getString("dataTags")).getLong("testin_update_t");
    }

    /**
     * The second request carries the stored md5 and the same update time. The server's answer
     * still reports TRUE to the pending listener, but no new answer reaches the callbacks and the
     * stored code and md5 stay the same.
     */
    @Test
    public void code1501ChangesNothing() throws Exception {
        ExpManager manager = new ExpManager(app);
        manager.addCallback(results::add);
        requestOnce(manager);
        String md5 = CacheHub.getPrefs(app).getMd5();
        requestOnce(manager);
        assertTrue(server.received().get(1).contains(md5));
        assertEquals(updateTime(server.received().get(0)), updateTime(server.received().get(1)));
        assertEquals(Boolean.TRUE, updated[0]);
        assertEquals(1, results.size());
        assertEquals(0, CacheHub.getPrefs(app).getCode());
        assertEquals(md5, CacheHub.getPrefs(app).getMd5());
    }

    /** The app as a new process sees it: CacheHub makes new stores on another application context. */
    private Context restart() {
        AnalysisConfig.context = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        return AnalysisConfig.context;
    }

    /**
     * The second manager runs on a new context, and its request reaches no callback. Records made
     * there still land in that context's event table: one page view plus one event gives 2. With
     * caching on, a new experiment from the next request is not visible in the running context's
     * cache but is found by a later restart.
     */
    @Test
    public void experimentsSurviveARestartAndACachedAnswerTakesOverThere() throws Exception {
        requestOnce(new ExpManager(app));
        Pair<String, String> click = CacheHub.getExpCache(app).findExperiment("click");

        Context process = restart();
        ExpManager manager = new ExpManager(process);
        manager.addCallback(results::add);
        requestOnce(manager);
        assertTrue(results.isEmpty()); // 1501: unchanged
        PvTracker tracker = new PvTracker(process);
        tracker.recordPage(Pair.create(click.second, click.first));
        tracker.recordEvent("click", 1);
        assertEquals(2, EventDatabase.getInstance(process).countEvents());

        AnalysisConfig.cacheEnabled = true;
        server.addExperiment("e2", "share");
        requestOnce(manager);
        assertNull(CacheHub.getExpCache(process).findExperiment("share"));
        assertEquals("e2", CacheHub.getExpCache(restart()).findExperiment("share").second);
    }

    @Test
    public void unparseableAnswerReportsFalseToPendingListeners() throws Exception {
        // Port 0 lets the system choose a free port, read back through getAddress for the proxy.
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", exchange -> {
            byte[] page = "<html>busy</html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        html.start();
        proxyTo(html.getAddress().getPort());
        AnalysisConfig.pendingToken = "t1";
        ExpManager manager = new ExpManager(app);
        manager.addCallback(results::add);
        requestOnce(manager);
        html.stop(0);
        // The HTML page cannot be parsed, so the pending listener gets FALSE, no callback fires,
        // and the token set in the config still ends up stored in the prefs.
        assertEquals(Boolean.FALSE, updated[0]);
        assertTrue(results.isEmpty());
        assertEquals("t1", CacheHub.getPrefs(app).getToken());
    }

    /**
     * Two views of the same experiment and components key in a row leave a single row.
     */
    @Test
    public void pageViewWithinSixHoursIsCountedOnce() {
        PvTracker tracker = new PvTracker(app);
        tracker.recordPage(Pair.create("e1", "A"));
        tracker.recordPage(Pair.create("e1", "A"));
        assertEquals(1, EventDatabase.getInstance(app).countEvents());
    }

    /**
     * Leaves four rows: page e1/A, click 1 and click 2 for e1/A, and page e2/B.
     */
    private PvTracker recordTwoExperiments() {
        PvTracker tracker = new PvTracker(app);
        tracker.recordPage(Pair.create("e1", "A"));
        tracker.recordMetric("click", 1, "A", "e1");
        tracker.recordMetric("click", 2, "A", "e1");
        tracker.recordPage(Pair.create("e2", "B"));
        return tracker;
    }

    /**
     * Rows are grouped by expId, giving 2 groups; the order is not fixed, so e1 is picked by id.
     * Its two metrics are the page view and the merged click, whose count is 1 + 2 = 3, sent as
     * the string 3.0. A successful upload leaves no records.
     */
    @Test
    public void uploadMergesAndGroupsRecordsThenDeletesThem() throws Exception {
        PvTracker tracker = recordTwoExperiments();
        tracker.upload();
        drain(tracker);
        String last = server.received().get(0);
        JSONArray groups = new JSONObject(last.substring(last.indexOf(' ') + 1)).getJSONArray("records");
        assertEquals(2, groups.length());
        JSONObject e1 = groups.getJSONObject(0).getString("expId").equals("e1") ? groups.getJSONObject(0) : groups.getJSONObject(1);
        assertEquals("A", e1.getString("componentsKey"));
        JSONArray metrics = e1.getJSONArray("metrics");
        assertEquals(2, metrics.length());
        JSONObject click = metrics.getJSONObject(0).getString("name").equals("click") ? metrics.getJSONObject(0) : metrics.getJSONObject(1);
        assertEquals("3.0", click.getString("count"));
        assertNull(EventDatabase.getInstance(app).queryRecords());
    }

    @Test
    public void failedUploadKeepsRecords() throws Exception {
        // With a key the server does not accept, the one upload request is sent but all four rows
        // stay for a later try.
        AnalysisConfig.appKey = "wrong-key";
        PvTracker tracker = recordTwoExperiments();
        tracker.upload();
        drain(tracker);
        assertEquals(1, server.received().size());
        assertEquals(4, EventDatabase.getInstance(app).countEvents());
    }

    /**
     * A call with false merges labels without writing the labels preference; a call with true
     * writes only the map passed in that call, while getLabels still returns both keys merged.
     */
    @Test
    public void labelsMergeAndPersistOnlyWithOverride() throws Exception {
        HashMap<String, Object> city = new HashMap<String, Object>();
        city.put("city", "Hangzhou");
        AnalysisPrefs.updateLabels(app, city, false);
        AnalysisPrefs prefs = CacheHub.getAnalysisPrefs(app);
        assertFalse(prefs.getPreferences().contains("labels"));
        HashMap<String, Object> vip = new HashMap<String, Object>();
        vip.put("vip", true);
        AnalysisPrefs.updateLabels(app, vip, true);
        assertEquals("{\"vip\":true}", prefs.getPreferences().getString("labels", null));
        JSONObject labels = prefs.getLabels();
        assertEquals("Hangzhou", labels.getString("city"));
        assertTrue(labels.getBoolean("vip"));
    }

    @Test
    public void eventDbKeepsAtMostFiftyEventsDroppingTheOldest() {
        EventDatabase db = EventDatabase.getInstance(app);
        int count = 0;
        // insert returns the row count, which stops at 50. After 53 inserts the oldest three, m0
        // to m2, are gone, so m3 comes first.
        for (int i = 0; i < 53; i++) {
            count = db.insert("m" + i, 1, "e1", "A", 0);
        }
        assertEquals(50, count);
        assertEquals("m3", db.queryRecords().get(0).name);
    }
}
