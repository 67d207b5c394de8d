/*
 * Callbacks for a recording's start, its failure or its finished result.
 */
package unnamed;

/** Hears one recording; called on the record thread. */
public interface RecordListener {
    void onStart();

    void onError(RecordException exception);

    void onComplete(RecordResult result);
}
