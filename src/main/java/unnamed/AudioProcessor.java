/*
 * Declares the step between recorder and encoder: getBuffer supplies an AudioBuffer to read into,
 * and process turns that read into bytes.
 */
package unnamed;

/** Turns what the recorder reads into the bytes the encoder gets. */
public interface AudioProcessor {
    /**
     * One read: format 1 reads 16-bit samples into shortBuffer, any other format bytes into
     * byteBuffer; capacity counts elements of that buffer and readSize those read.
     */
    class AudioBuffer {
        public int format;
        public short[] shortBuffer;
        public byte[] byteBuffer;
        /**
         * For format 1 this counts shorts, so a capacity of 1024 holds 2048 bytes of 16-bit audio.
         */
        public int capacity;
        public int readSize;
    }

    void init();

    AudioBuffer getBuffer();

    /** Writes the result of the buffer's last read into out and returns the count of valid bytes. */
    int process(AudioBuffer buffer, byte[] out);

    void release();
}
