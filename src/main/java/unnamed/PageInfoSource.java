/*
 * PerfMonitorImpl copies these four values into every report it builds.
 */
package unnamed;

/** The page and app a report comes from. */
public interface PageInfoSource {
    String getPageUrl();

    String getPageTitle();

    String getAppName();

    String getProductId();
}
