/*
 * Key and value sink that PerfMonitorImpl writes its debug reports and result lines to.
 */
package unnamed;

/** Where the monitor writes its log lines. */
public interface LogWriter {
    void write(String key, String value);
}
