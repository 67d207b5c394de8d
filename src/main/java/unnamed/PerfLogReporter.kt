/*
 * Starts the PerfMonitor service with a config built from its own adapters, and filters and
 * forwards the monitor's reports to the travel host endpoints. init checks the remote trace switch
 * and then builds a PerfConfig. In that config, PerfReporter is the callback sink and
 * PageInfoProvider reads the current page. CacheStore keeps strings in a PrefsStore. Each report
 * goes through its private filter before send posts it and relays the outcome to the monitor's
 * callback.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.autonavi.amap.app.AMapAppGlobal
import com.autonavi.server.aos.serverkey
import com.valdevia.ajx3.Ajx3Page
import com.valdevia.pages.webivew.page.WebViewPage
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object PerfLogReporter {
    private const val ENABLED = true
    private const val PAGE_PERF_PATH = "/api/v1/common/log/page/perf"
    private const val MONITOR_PATH = "/api/v1/common/log/monitor"
    private const val RESOURCE_PERF_PATH = "/api/v1/common/log/resource/perf"

    @JvmStatic
    fun init(context: Context) {
        if (isTraceCloudEnabled()) {
            ServiceManager.getService(PerfMonitor::class.java).init(AMapAppGlobal.getApplication(), createConfig())
        }
    }

    private fun createConfig(): PerfConfig {
        return PerfConfig().apply {
            setConfigProvider(ReporterConfig())
            setCacheAccess(CacheStore(PrefsStore(PrefsStore.Name.SharedPreferences)))
            setReportListener(NoopListener())
            setPageInfoSource(PageInfoProvider())
            setCallbackSink(PerfReporter())
        }
    }

    /**
     * An empty config, a missing "enable" key and a parse failure all count as enabled. Only a
     * value other than 1, such as {"enable":0}, returns false.
     */
    private fun isTraceCloudEnabled(): Boolean {
        try {
            val traceData = AppConfig.getTraceCloudData()
            if (!TextUtils.isEmpty(traceData)) {
                return JSONObject(traceData).optInt("enable", 1) == 1
            }
        } catch (t: Exception) {
            LogUtil.logException(t)
        }
        return true
    }

    /**
     * Sink given to the monitor; each method hands the report to the matching private filter
     * below.
     */
    private class PerfReporter : PerfCallbackSink {
        override fun reportPagePerf(data: Map<String, Any>, callback: PerfCallbackSink.ReportCallback) {
            PerfLogReporter.reportPagePerf(data, callback)
        }

        override fun reportResourcePerf(data: Map<String, Any>, callback: PerfCallbackSink.ReportCallback) {
            PerfLogReporter.reportResourcePerf(data, callback)
        }

        override fun reportJsError(data: Map<String, Any>, callback: PerfCallbackSink.ReportCallback) {
            PerfLogReporter.reportJsError(data, callback)
        }
    }

    private fun reportPagePerf(data: Map<String, Any>, callback: PerfCallbackSink.ReportCallback) {
        if (ENABLED) {
            val evs = data["evs"]
            // Reports without "evs" are always sent. With "evs", a report is sent only when its
            // string form mentions firstRenderTime.
            if (evs != null && !evs.toString().contains("firstRenderTime")) {
                return
            }
        }
        send(PAGE_PERF_PATH, data, callback)
    }

    private fun reportJsError(data: Map<String, Any>, callback: PerfCallbackSink.ReportCallback) {
        // Only errorType jsError or webViewError reaches the monitor path; any other or missing
        // type is dropped.
        if (ENABLED && data["errorType"] != "jsError" && data["errorType"] != "webViewError") {
            return
        }
        send(MONITOR_PATH, data, callback)
    }

    private fun reportResourcePerf(data: Map<String, Any>, callback: PerfCallbackSink.ReportCallback) {
        // Because ENABLED is true, every resource report returns here and is never sent.
        if (ENABLED) {
            return
        }
        send(RESOURCE_PERF_PATH, data, callback)
    }

    private fun send(path: String, data: Map<String, Any>, callback: PerfCallbackSink.ReportCallback) {
        // The path is appended to the travel host, so a page report goes to that host plus
        // /api/v1/common/log/page/perf.
        val url = serverkey.getHostTravel() + path
        RequestHelper(AMapAppGlobal.getApplication()).sendRequest(url, data, null, true) { resultType, errorCode, errorMessage, response ->
            onSendResult(callback, resultType, errorCode, errorMessage, response)
        }
    }

    private fun onSendResult(callback: PerfCallbackSink.ReportCallback, resultType: Int, errorCode: Int, errorMessage: String?, response: String?) {
        // Only the result type and error message go back; the error code and response body are
        // dropped.
        callback.onResult(resultType, errorMessage)
    }

    /**
     * Only Ajx3 and web view pages give a URL and title; any other current page yields empty
     * strings.
     */
    private class PageInfoProvider : PageInfoSource {
        override fun getPageUrl(): String {
            return when (val page = PageManager.getCurrentPage()) {
                is Ajx3Page -> page.getPageUrl()
                is WebViewPage -> page.getPageUrl()
                else -> ""
            }
        }

        override fun getPageTitle(): String {
            return when (val page = PageManager.getCurrentPage()) {
                is Ajx3Page -> page.getPageTitle()
                is WebViewPage -> page.getPageTitle()
                else -> ""
            }
        }

        override fun getAppName(): String {
            return "passenger"
        }

        override fun getProductId(): String {
            return "wyc"
        }
    }

    private class ReporterConfig : ConfigProvider {
        /**
         * Debug is always off, and log lines written by the monitor go to LogUtil.
         */
        override fun isDebug(): Boolean {
            return false
        }

        override fun createLogSink(): LogWriter {
            return LogSink()
        }

        private class LogSink : LogWriter {
            override fun write(key: String, value: String?) {
                LogUtil.log(key, value)
            }
        }
    }

    /**
     * Passes the monitor's cached string reads and writes straight to the wrapped PrefsStore.
     */
    private class CacheStore(private val prefs: PrefsStore) : CacheAccess {
        override fun getString(key: String, defaultValue: String?): String? {
            return prefs.getString(key, defaultValue)
        }

        override fun putString(key: String, value: String?) {
            prefs.putString(key, value)
        }
    }

    /**
     * Implements ReportListener with no members of its own.
     */
    private class NoopListener : ReportListener
}
