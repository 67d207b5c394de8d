/*
 * Contract that takes a context and config once, then page performance, resource timing and JS
 * error maps, each with a callback for the send's outcome.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/** The performance monitor the app registers; PerfLogReporter sets it up at start. */
public interface PerfMonitor {
    void init(Context context, PerfConfig config);

    void onPagePerf(Map<String, Object> data, PerfCallbackSink.ReportCallback callback);

    void onResourcePerf(Map<String, Object> data, PerfCallbackSink.ReportCallback callback);

    void onJsError(Map<String, Object> data, PerfCallbackSink.ReportCallback callback);
}
