/*
 * Streams raw PCM bytes into a file behind a 44-byte placeholder, then fills in the RIFF header
 * once the byte count is known. Calls run open, any number of writes, close, then finish; finish
 * reports a result only when close both wrote the header and closed the file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** The app's encoder: writes the recording as a WAV file, mono, 16 bit, at the given sample rate. */
public class WavEncoder implements AudioEncoder {
    /**
     * Size of the canonical PCM header that header() fills: the RIFF, fmt and data chunk headers.
     */
    private static final int HEADER_SIZE = 44;

    private final File file;
    private final int sampleRate;
    private RandomAccessFile out;
    private long dataSize;
    private boolean complete;

    public WavEncoder(File file, int sampleRate) {
        this.file = file;
        this.sampleRate = sampleRate;
    }

    @Override
    public void open() throws IOException {
        // Resets the count and the completion flag so one encoder can record again into the same
        // file.
        dataSize = 0;
        complete = false;
        out = new RandomAccessFile(file, "rw");
        // Truncates any earlier recording before the placeholder is written.
        out.setLength(0);
        // Room for the header, written once the data size is known.
        out.write(new byte[HEADER_SIZE]);
    }

    @Override
    public void write(byte[] data, int length) throws IOException {
        out.write(data, 0, length);
        // Counts payload bytes only, never the header.
        dataSize += length;
    }

    @Override
    public void close() {
        if (out == null) {
            return;
        }
        try {
            out.seek(0);
            out.write(header());
            // Set only after the header is written; a failed close clears it again.
            complete = true;
        } catch (IOException e) {
            Log.error("WavEncoder", "write header error: " + e.getMessage());
        }
        try {
            out.close();
        } catch (IOException e) {
            complete = false;
            Log.error("WavEncoder", "close error: " + e.getMessage());
        }
        // A second close returns at once.
        out = null;
    }

    /** The file and its duration in milliseconds; null when the file was not completed. */
    @Override
    public RecordResult finish() {
        if (!complete) {
            return null;
        }
        // Milliseconds are bytes * 1000 / (rate * 2 bytes per sample); 32000 bytes at 16000 Hz
        // give 1000.
        return new RecordResult(file, dataSize * 1000 / (sampleRate * 2L));
    }

    private byte[] header() {
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(HEADER_SIZE)
                .order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8, that is 36 + data; then come fmt size 16,
        // format 1 (PCM), 1 channel, the rate, byte rate rate * 2, block align 2, 16 bits and the
        // data size.
        header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt((int) (36 + dataSize))
                .put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '})
                .putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16)
                .put(new byte[]{'d', 'a', 't', 'a'}).putInt((int) dataSize);
        return header.array();
    }
}
