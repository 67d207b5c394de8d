/*
 * Declares the callbacks of a media load: the path on success, a LoadException on failure, and
 * byte progress.
 */
package unnamed;

/** Receives the outcome of a media load and its progress. */
public interface LoadListener {
    void onSuccess(String path);

    void onFailure(LoadException exception);

    void onProgress(long finished, long total);
}
