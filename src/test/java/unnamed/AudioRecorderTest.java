/*
 * Drives AudioRecorder under Robolectric with a fake microphone and checks the listener events and
 * the WAV file written. setUp installs Feed as ShadowAudioRecord's source and turns every listener
 * callback into a string on a blocking queue, which next() polls, so each test asserts the exact
 * order of start, complete and error events. record() loads PCM into Feed, starts the recorder,
 * waits for "start" and then for Feed to run dry, so a following stop comes only after every fed
 * byte has been read. The tests expect prepare before start, and an encoder set before recording.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    /** Hands out the fed PCM, then nothing; drained once a read finds nothing left. */
    static class Feed implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Starts empty, so a read before any feed returns 0 and marks the feed drained.
         */
        byte[] data = new byte[0];
        int pos;
        /**
         * Set only by a read that finds nothing left, and cleared again by feed().
         */
        boolean drained;

        synchronized void feed(byte[] d) {
            data = d;
            pos = 0;
            drained = false;
        }

        @Override
        public synchronized int readInByteArray(byte[] b, int off, int size, boolean blocking) {
            // Clamps the read to what is left: with 8000 bytes fed, pos at 7000 and a request for
            // 2048, n is 1000 and the next read gets 0.
            int n = Math.min(size, data.length - pos);
            System.arraycopy(data, pos, b, off, n);
            pos += n;
            if (n == 0) {
                drained = true;
                // The timed wait on an empty read gives up the monitor so feed() and
                // awaitDrained() can run, and keeps the reader thread from spinning; the blocking
                // flag is ignored.
                try {
                    wait(5);
                } catch (InterruptedException ignored) {
                }
            }
            return n;
        }

        @Override
        public synchronized int readInShortArray(short[] s, int off, int size, boolean blocking) {
            byte[] b = new byte[size * 2];
            // A read of size shorts asks for twice as many bytes and halves the count, so 1024
            // shorts become a 2048-byte read.
            int n = readInByteArray(b, 0, b.length, blocking) / 2;
            // Little-endian matches the WAV sample order, so each pair of fed bytes comes back as
            // the same sample bytes in the file.
            ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s, off, n);
            return n;
        }

        /**
         * Nothing calls notify, so this only re-checks every 5 ms, for about 10 s in all (2000 × 5
         * ms), and then returns silently even if the feed never drained.
         */
        synchronized void awaitDrained() throws InterruptedException {
            for (int i = 0; !drained && i < 2000; i++) {
                wait(5);
            }
        }
    }

    final Feed feed = new Feed();
    final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    final AudioRecorder recorder = new AudioRecorder();
    File file;

    @Before
    public void setUp() {
        ShadowAudioRecord.setSource(feed);
        // The same cache file is used for every recording in a test, so each finished recording
        // overwrites the one before.
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.wav");
        recorder.setListener(new RecordListener() {
            public void onStart() {
                events.add("start");
            }

            public void onError(RecordException e) {
                events.add("error " + e.getCode());
            }

            public void onComplete(RecordResult r) {
                events.add("complete " + r.getStopReason() + " " + r.getDuration() + " " + r.getFile());
            }
        });
    }

    String next() throws InterruptedException {
        // Gives null after 10 s, so a missing event fails as a mismatch against null rather than
        // hanging.
        return events.poll(10, TimeUnit.SECONDS);
    }

    byte[] record(int bytes) throws Exception {
        byte[] pcm = new byte[bytes];
        // The pattern i*7, truncated to a byte, makes neighbouring bytes differ, so dropped or
        // reordered bytes show up in the WAV comparison.
        for (int i = 0; i < bytes; i++) pcm[i] = (byte) (i * 7);
        feed.feed(pcm);
        recorder.start();
        assertEquals("start", next());
        feed.awaitDrained();
        return pcm;
    }

    @Test
    public void recordingsEndInWavFilesWithFedPcm() throws Exception {
        recorder.prepare();
        // sampleRate is read only after prepare().
        recorder.setEncoder(new WavEncoder(file, recorder.sampleRate));

        record(8000);
        // At 16000 Hz, 16-bit mono, a second is 32000 bytes, so 8000 bytes give the 250 ms
        // duration expected below; the reason 7 passed here comes back in the complete event,
        // while a plain stop gives 0.
        recorder.stopWithReason(7);
        // a restart at once waits for the old recording to finish
        feed.feed(new byte[0]);
        recorder.start();
        assertEquals("complete 7 250 " + file, next());
        assertEquals("start", next());
        recorder.stop();
        assertEquals("error -9", next());

        byte[] pcm = record(16000);
        recorder.stop();
        assertEquals("complete 0 500 " + file, next());
        byte[] wav = Files.readAllBytes(file.toPath());
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, "US-ASCII"));
        // PCM, 1 channel, 16000 Hz, 16 bit; data chunk of 16000 bytes
        assertArrayEquals(new byte[]{1, 0, 1, 0, (byte) 0x80, 0x3E, 0, 0}, Arrays.copyOfRange(wav, 20, 28));
        assertArrayEquals(new byte[]{16, 0}, Arrays.copyOfRange(wav, 34, 36));
        // 0x3E80 is 16000 little-endian, the same number as the sample rate above and here the
        // data size in bytes.
        assertArrayEquals(new byte[]{'d', 'a', 't', 'a', (byte) 0x80, 0x3E, 0, 0}, Arrays.copyOfRange(wav, 36, 44));
        // Everything after the 44-byte header must equal the fed PCM exactly, with nothing added
        // or lost.
        assertArrayEquals(pcm, Arrays.copyOfRange(wav, 44, wav.length));

        // release while recording stops it first
        record(3200);
        recorder.release();
        // 3200 bytes at 32000 bytes per second give 100 ms.
        assertEquals("complete 0 100 " + file, next());
        assertEquals(AudioRecorder.RecorderState.RELEASE, recorder.state);
    }

    @Test
    public void sixteenBitProcessorGetsTwoBytesPerSample() throws Exception {
        recorder.prepare();
        recorder.setEncoder(new WavEncoder(file, recorder.sampleRate));
        // Format 1 with a short buffer makes the recorder read samples as shorts; process packs
        // readSize shorts back into little-endian bytes and returns 2 bytes per sample, and the
        // file should hold exactly those bytes.
        recorder.setProcessor(new AudioProcessor() {
            final AudioBuffer buffer = new AudioBuffer();

            public void init() {
                buffer.format = 1;
                buffer.shortBuffer = new short[1024];
                buffer.capacity = 1024;
            }

            public AudioBuffer getBuffer() {
                return buffer;
            }

            public int process(AudioBuffer b, byte[] out) {
                ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(b.shortBuffer, 0, b.readSize);
                return b.readSize * 2;
            }

            public void release() {
            }
        });
        byte[] pcm = record(3200);
        recorder.stop();
        assertEquals("complete 0 100 " + file, next());
        assertArrayEquals(pcm, Arrays.copyOfRange(Files.readAllBytes(file.toPath()), 44, 44 + 3200));
    }

    @Test
    public void wrongStatesAndMissingOutputFail() throws Exception {
        // -3 is the code expected for a call made in the wrong state: start before prepare,
        // prepare twice, stop when not started.
        assertEquals(-3, assertThrows(RecordException.class, recorder::start).getCode());
        recorder.prepare();
        assertEquals(-3, assertThrows(RecordException.class, recorder::prepare).getCode());
        assertEquals(-3, assertThrows(RecordException.class, recorder::stop).getCode());

        recorder.start();
        // With no encoder set, start does not throw but reports error -2 through the listener.
        assertEquals("error -2", next());
        recorder.stop();

        // nothing recorded: the WAV encoder's result has no duration
        recorder.setEncoder(new WavEncoder(file, recorder.sampleRate));
        record(0);
        recorder.stop();
        assertEquals("error -9", next());
    }
}
