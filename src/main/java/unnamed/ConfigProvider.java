/*
 * Declares the monitor's settings: a debug flag and a factory for its LogWriter.
 */
package unnamed;

/** The monitor's settings: debug mode and where its log goes. */
public interface ConfigProvider {
    boolean isDebug();

    LogWriter createLogSink();
}
