/*
 * Single-method callback that receives a transfer's running byte counts.
 */
package unnamed;

/** Bytes done so far of a transfer; total is -1 when unknown. */
public interface ProgressListener {
    void onProgress(long finished, long total);
}
