/*
 * Value object whose file and duration are fixed at construction, while the stop reason is set
 * afterwards. toString prints all three for logs.
 */
package unnamed;

import java.io.File;

/** A finished recording: its file, its duration in milliseconds and why it stopped. */
public class RecordResult {
    private final File file;
    private final long duration;
    /**
     * Starts at -1 and stays there until setStopReason runs.
     */
    private int stopReason = -1;

    public RecordResult(File file, long duration) {
        this.file = file;
        this.duration = duration;
    }

    public File getFile() {
        return file;
    }

    public long getDuration() {
        return duration;
    }

    public int getStopReason() {
        return stopReason;
    }

    public void setStopReason(int stopReason) {
        this.stopReason = stopReason;
    }

    @Override
    public String toString() {
        return "RecordResult{file=" + file + ", duration=" + duration + ", stopReason=" + stopReason + "}";
    }
}
