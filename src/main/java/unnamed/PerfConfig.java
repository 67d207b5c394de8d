/*
 * Mutable holder of collaborators, filled through setters before PerfMonitorImpl.init reads it.
 * init calls the config provider and cache access at once, and each report reads the page info
 * source and callback sink. All four must therefore be set before init.
 */
package unnamed;

/** What a PerfMonitor is set up with. */
public class PerfConfig {
    private ConfigProvider configProvider;
    private CacheAccess cacheAccess;
    private ReportListener reportListener;
    private PageInfoSource pageInfoSource;
    /**
     * PerfMonitorImpl fetches this again for every report, so replacing it later sends the
     * following reports to the new sink.
     */
    private PerfCallbackSink callbackSink;

    public ConfigProvider getConfigProvider() {
        return configProvider;
    }

    public void setConfigProvider(ConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

    public CacheAccess getCacheAccess() {
        return cacheAccess;
    }

    public void setCacheAccess(CacheAccess cacheAccess) {
        this.cacheAccess = cacheAccess;
    }

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    public PageInfoSource getPageInfoSource() {
        return pageInfoSource;
    }

    public void setPageInfoSource(PageInfoSource pageInfoSource) {
        this.pageInfoSource = pageInfoSource;
    }

    public PerfCallbackSink getCallbackSink() {
        return callbackSink;
    }

    public void setCallbackSink(PerfCallbackSink callbackSink) {
        this.callbackSink = callbackSink;
    }
}
