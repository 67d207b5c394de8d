/*
 * Declares the sink for one recording; open and write may fail with IOException, while close and
 * finish declare none.
 */
package unnamed;

import java.io.IOException;

/** Takes the processed PCM of one recording: open, write per chunk, close, then finish. */
public interface AudioEncoder {
    void open() throws IOException;

    void write(byte[] data, int length) throws IOException;

    void close();

    /** The recording's result, or null when there is none. */
    RecordResult finish();
}
