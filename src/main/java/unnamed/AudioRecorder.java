/*
 * Captures PCM audio on a background thread, passes each chunk through an AudioProcessor into an
 * AudioEncoder, and reports start, completion or failure to a RecordListener. Calls must follow
 * the lifecycle: prepare creates the AudioRecord, start launches a RecordTask thread, stop or
 * stopWithReason ends its loop, and release frees the device. The public lifecycle methods
 * synchronize on the recorder, while the record thread reads the volatile state on each pass to
 * decide when to leave its loop. When the loop ends, the encoder's result is stamped with
 * stopReason and either delivered or turned into a failure.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioRecorder {
    /**
     * Transitions: prepare moves NEW to PREPARE; start moves PREPARE or STOP to RECORDING;
     * stopWithReason moves RECORDING to STOP; release moves any state to RELEASE. The record
     * thread moves back to PREPARE when recording or the encoder fails to begin.
     */
    public enum RecorderState {NEW, PREPARE, RECORDING, STOP, RELEASE}

    /**
     * Volatile because the record thread reads it. It is set by prepare and set to null by release
     * or by a failed prepare.
     */
    public volatile AudioRecord audioRecord;
    /**
     * The format fields are read only in prepare, so changing them afterwards does not affect an
     * AudioRecord that already exists.
     */
    public int sampleRate = 16000;
    public int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public RecordListener listener;
    /**
     * Optional; when it is null, each RecordTask falls back to a new PcmProcessor.
     */
    public AudioProcessor processor;
    /**
     * Required; a RecordTask that finds it null fails with code -2 before it starts recording.
     */
    public AudioEncoder encoder;
    public volatile RecorderState state = RecorderState.NEW;
    public Thread recordThread;
    /**
     * Holds -1 while recording. stopWithReason sets it, start resets it to -1, and onComplete
     * copies it into the result.
     */
    public AtomicInteger stopReason = new AtomicInteger(-1);

    /**
     * The listener is called on whichever thread reports the failure, which is usually the record
     * thread.
     */
    public final void onFail(RecordException exception) {
        if (listener != null) {
            listener.onError(exception);
        }
        Log.error("AudioRecorder", "record fail: " + exception.toString());
    }

    public final void onStart() {
        if (listener != null) {
            listener.onStart();
        }
        Log.info("AudioRecorder", "record start.");
    }


    /**
     * A null result, or one whose duration is 0 or less, becomes failure -9 instead of a
     * completion. For example, a result with duration 0 reaches onError, not onComplete.
     */
    public final void onComplete(final RecordResult result) {
        if (result != null && result.getDuration() > 0) {
            result.setStopReason(stopReason.get());
            if (listener != null) {
                listener.onComplete(result);
            }
            Log.info("AudioRecorder", "record complete: " + result);
        } else {
            RecordException exception = new RecordException(-9,
                    "result error, result: " + result + ", duration: " + (result != null ? result.getDuration() : 0));
            onFail(exception);
        }
    }

    /**
     * prepare
     *
     * @throws RecordException if fail
     */
    public synchronized void prepare() throws RecordException {
        Log.info("AudioRecorder", "prepare.");

        if (state != RecorderState.NEW) {
            RecordException exception = new RecordException(-3,
                    "prepare fail, error state: " + state.name());
            Log.warn("AudioRecorder", exception.toString());
            throw exception;
        }


        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        Log.info("AudioRecorder", "Record min buffer size: " + minBufferSize);

        // The buffer is four times the platform minimum, with a floor of 4096 bytes. A minimum of
        // 1280 gives 5120; a minimum of 640 gives 2560, which is raised to 4096. A negative error
        // code from getMinBufferSize also ends up at 4096.
        int bufferSize = minBufferSize * 4;

        if (bufferSize < 1024 * 4) {
            bufferSize = 1024 * 4;
        }

        // The CAMCORDER source is tried first. An exception here is only logged, so the MIC
        // attempt below still runs.
        try{
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, sampleRate, channelConfig, audioFormat, bufferSize);
        } catch (Exception e){
            Log.error("AudioRecorder", "Create AudioRecord error: " + e.getMessage());
        }


        try {
            // An AudioRecord that was created but left uninitialized is released before it is
            // replaced by one that uses the MIC source.
            if (audioRecord == null || audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                if (audioRecord != null) {
                    audioRecord.release();
                    audioRecord = null;
                }

                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
            }

        }catch (Exception e) {
            Log.error("AudioRecorder", "Try create AudioRecord error: " + e.getMessage());
        }


        // If neither source produced an initialized AudioRecord, the state stays NEW and the
        // caller receives code -3.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            if (audioRecord != null) {
                Log.error("AudioRecorder", "create AudioRecord fail, state\uff1a" + audioRecord.getState());
                audioRecord.release();
                audioRecord = null;
            }

            throw new RecordException(-3, "create AudioRecord fail.");
        }
        state = RecorderState.PREPARE;
        Log.info("AudioRecorder", "create AudioRecord success.");
        StateTracer.trace("AudioRecord prepare", "RecordState:" + state.name());
    }


    /**
     * release
     */
    public synchronized void release() {
        Log.info("AudioRecorder", "release.");
        if (state == RecorderState.RECORDING) {
            try {
                stop();
            }catch (RecordException exception) {
                Log.error("AudioRecorder", "release error: " + exception);
            }
        }
        state = RecorderState.RELEASE;

        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        StateTracer.trace("AudioRecord release", "RecordState:" + state.name());
    }


    /**
     * The setters are not synchronized. RecordTask reads the processor and encoder once when it
     * starts, so changes take effect on the next start.
     */
    public void setProcessor(AudioProcessor processor) {
        this.processor = processor;
    }

    public void setEncoder(AudioEncoder encoder) {
        this.encoder = encoder;
    }

    public void setListener(RecordListener listener){
        this.listener = listener;
    }

    /**
     * @param sampleRate sample rate in Hz
     */
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * start
     *
     * @throws RecordException if fail
     */
    public synchronized void start() throws RecordException {
        Log.info("AudioRecorder", "start.");
        // state check
        if (state != RecorderState.PREPARE && state != RecorderState.STOP) {
            RecordException exception = new RecordException(-3, "start fail, illegal state: " + state.name());
            Log.warn("AudioRecorder", exception.toString());
            throw exception;
        }

        // The old thread, unless it is the caller, is waited for: the state is no longer RECORDING,
        // so it leaves its loop and finishes the encoder before a new thread uses them.
        if (recordThread != null) {
            if (recordThread != Thread.currentThread()) {
                try {
                    recordThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            recordThread = null;
        }

        state = RecorderState.RECORDING;
        // Resetting to -1 keeps the previous session's reason from leaking into this session's
        // result.
        stopReason.set(-1);
        recordThread = new Thread(new RecordTask(), "Record-Thread");
        recordThread.start();

        StateTracer.trace("AudioRecord start", "RecordState:" + state.name());
    }

    /**
     * A plain stop records reason 0.
     */
    public synchronized void stop() throws RecordException {
        stopWithReason(0);
    }

    /**
     * stop
     *
     * @throws RecordException if fail
     */
    public synchronized void stopWithReason(int reason) throws RecordException  {
        Log.info("AudioRecorder", "stop, reason: " + reason);
        // state check
        if (state != RecorderState.RECORDING) {
            RecordException exception = new RecordException(-3, "stop fail, illegal state: " + state.name());
            Log.warn("AudioRecorder", exception.toString());
            throw exception;
        }

        state = RecorderState.STOP;
        stopReason.set(reason);

        try {
            audioRecord.stop();
        }catch (Exception e) {
            Log.error("AudioRecorder", "stop error: " + e.getMessage());
        }

        StateTracer.trace("AudioRecord stop", "RecordState:" + state.name());
    }

    /**
     * Runs once per start on recordThread and owns the encoder and processor from open to close
     * for that session.
     */
    public class RecordTask implements Runnable {

        @Override
        public void run() {
            // The AudioRecord is taken once, so this session keeps using the same instance even if
            // the field changes.
            AudioRecord ar = audioRecord;
            // The state is checked again because stop or release may have run between start and
            // the moment this thread began.
            if (state != RecorderState.RECORDING) {
                RecordException exception = new RecordException(-3, "Record task error: illegal state: " + state.name());
                onFail(exception);
                return;
            }


            AudioEncoder encoder = AudioRecorder.this.encoder;
            if (encoder == null) {
                RecordException exception = new RecordException(-2, "Record task error: output can not be null.");
                onFail(exception);
                return;
            }

            AudioProcessor processor = AudioRecorder.this.processor;
            if (processor == null) {
                processor = new PcmProcessor();
            }

            ar.startRecording();

            // If recording did not begin, the state returns to PREPARE under the recorder lock, so
            // start can be tried again.
            if (ar.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                RecordException exception = new RecordException(-3,
                        "Record task error: start Record Error: illegal state: " + ar.getRecordingState());
                ar.stop();
                synchronized (AudioRecorder.this) {
                    state = RecorderState.PREPARE;
                }
                onFail(exception);
                return;
            }
            onStart();
            // onStart has already fired, so an open failure reaches the listener as onStart
            // followed by onError.
            try {
                encoder.open();
            } catch (IOException e) {
                RecordException exception = new RecordException(-9,
                        "Record task error: output open error: " + e.getMessage());
                ar.stop();
                state = RecorderState.PREPARE;
                onFail(exception);
                return;
            }

            int readSize;

            // init runs before getBuffer, and the same AudioBuffer is reused for every read.
            processor.init();

            AudioProcessor.AudioBuffer buffer = processor.getBuffer();
            while (state == RecorderState.RECORDING) {

                // Format 1 reads 16-bit samples into shortBuffer, so readSize counts shorts; any
                // other format reads bytes. For example, reading 320 shorts produces a 640-byte
                // pcmData array.
                if (buffer.format == 1) {
                    readSize = ar.read(buffer.shortBuffer, 0, buffer.capacity);
                } else {
                    readSize = ar.read(buffer.byteBuffer, 0, buffer.capacity);
                }

                // A negative read code drops that pass only; the loop keeps reading while the
                // state is RECORDING.
                if (readSize < 0) {
                    Log.info("AudioRecorder", "Record task error: read buf error: " + readSize);
                    continue;
                }

                buffer.readSize = readSize;

                // A new array is made for every read, two bytes per 16-bit sample. The processor
                // returns how many bytes of it are valid for the encoder.
                byte[] pcmData = new byte[buffer.format == 1 ? readSize * 2 : readSize];
                int pcmLen = processor.process(buffer, pcmData);

                // A failed write loses that chunk, but recording continues.
                try {
                    encoder.write(pcmData, pcmLen);
                }catch (IOException e) {
                    Log.info("AudioRecorder", "Record task error: write encode buf error: " + e.getMessage());
                }

            }

            // The encoder must be closed before finish provides the result, and onComplete then
            // decides whether it counts as success.
            encoder.close();
            RecordResult result = encoder.finish();

            processor.release();

            onComplete(result);
        }//Run

    }//Class

}
