/*
 * init must run before getBuffer returns a buffer. init allocates a fixed-size buffer that the
 * caller fills, and release drops it again.
 */
package unnamed;

/** The default processor: reads PCM bytes and passes them through unchanged. */
public class PcmProcessor implements AudioProcessor {
    private static final int CAPACITY = 2048;

    private AudioBuffer buffer;

    @Override
    public void init() {
        buffer = new AudioBuffer();
        buffer.format = 0;
        buffer.byteBuffer = new byte[CAPACITY];
        buffer.capacity = CAPACITY;
    }

    @Override
    public AudioBuffer getBuffer() {
        return buffer;
    }

    @Override
    public int process(AudioBuffer buffer, byte[] out) {
        // Copies no more than the output array holds; for example, readSize 3000 into a 2048-byte
        // out copies and returns 2048.
        int length = Math.min(buffer.readSize, out.length);
        System.arraycopy(buffer.byteBuffer, 0, out, 0, length);
        return length;
    }

    @Override
    public void release() {
        buffer = null;
    }
}
