package unnamed;

import android.content.Context;

/** The performance monitor the app registers; PerfLogReporter sets it up at start. */
public interface PerfMonitor {
    void init(Context context, PerfConfig config);
}
