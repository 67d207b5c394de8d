/*
 * init reads the log writer and debug flag from the config provider, loads or creates the install
 * id, and only then publishes the config. Each report method reads that volatile field once, so a
 * report either sees a fully set-up monitor or is dropped. Every report is a copy of the caller's
 * map with five added keys. Its callback is wrapped so that each result is logged before it
 * reaches the caller.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The app's performance monitor. Pages hand it their page performance data, resource timings and
 * JS errors; once set up, it adds the page and app info and this install's id (kept through the
 * CacheAccess) and hands each report to the config's PerfCallbackSink. Before init, or when the
 * trace cloud switch kept it from being set up, reports are dropped.
 */
public class PerfMonitorImpl implements PerfMonitor {
    private static final String UID_KEY = "perf_uid";

    /**
     * Written last in init; being volatile, it makes log, debug and uid, written before it,
     * visible to any thread that reads it as non-null.
     */
    private volatile PerfConfig config;
    private LogWriter log;
    private boolean debug;
    private String uid;

    @Override
    public void init(Context context, PerfConfig config) {
        log = config.getConfigProvider().createLogSink();
        debug = config.getConfigProvider().isDebug();
        // Reads the id back from the cache access and creates it only when it is absent; for
        // example, the first init stores a random UUID and later inits reuse it for as long as the
        // cache keeps it.
        uid = config.getCacheAccess().getString(UID_KEY, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            config.getCacheAccess().putString(UID_KEY, uid);
        }
        this.config = config;
    }

    @Override
    public void onPagePerf(Map<String, Object> data, PerfCallbackSink.ReportCallback callback) {
        // Read once into a local, so a concurrent init cannot change the config between the null
        // check and the calls.
        PerfConfig c = config;
        if (c != null) {
            c.getCallbackSink().reportPagePerf(report(c, "pagePerf", data), logged("pagePerf", callback));
        }
    }

    @Override
    public void onResourcePerf(Map<String, Object> data, PerfCallbackSink.ReportCallback callback) {
        PerfConfig c = config;
        if (c != null) {
            c.getCallbackSink().reportResourcePerf(report(c, "resourcePerf", data), logged("resourcePerf", callback));
        }
    }

    @Override
    public void onJsError(Map<String, Object> data, PerfCallbackSink.ReportCallback callback) {
        PerfConfig c = config;
        if (c != null) {
            c.getCallbackSink().reportJsError(report(c, "jsError", data), logged("jsError", callback));
        }
    }

    private Map<String, Object> report(PerfConfig c, String kind, Map<String, Object> data) {
        PageInfoSource page = c.getPageInfoSource();
        // Works on a copy, so the caller's map is never changed; on a key clash the page, app and
        // uid values replace the caller's.
        Map<String, Object> report = new HashMap<>(data);
        report.put("pageUrl", page.getPageUrl());
        report.put("pageTitle", page.getPageTitle());
        report.put("appName", page.getAppName());
        report.put("productId", page.getProductId());
        report.put("uid", uid);
        if (debug) {
            log.write(kind, report.toString());
        }
        return report;
    }

    private PerfCallbackSink.ReportCallback logged(String kind, PerfCallbackSink.ReportCallback callback) {
        return (resultType, errorMessage) -> {
            // Results are logged whatever the debug flag; a null message adds nothing, so result 0
            // with no message logs "result 0".
            log.write(kind, "result " + resultType + (errorMessage == null ? "" : ": " + errorMessage));
            callback.onResult(resultType, errorMessage);
        };
    }
}
