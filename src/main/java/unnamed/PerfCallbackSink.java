/*
 * Takes the three report kinds as maps built by PerfMonitorImpl, each with a callback that the
 * sink calls with the send's result type and error message.
 */
package unnamed;

import java.util.Map;

/** Takes the monitor's reports and sends them on; the outcome reaches the ReportCallback. */
public interface PerfCallbackSink {
    void reportPagePerf(Map<String, Object> data, ReportCallback callback);

    void reportResourcePerf(Map<String, Object> data, ReportCallback callback);

    void reportJsError(Map<String, Object> data, ReportCallback callback);

    interface ReportCallback {
        void onResult(int resultType, String errorMessage);
    }
}
