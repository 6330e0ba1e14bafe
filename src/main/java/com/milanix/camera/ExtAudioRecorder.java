/*
 * Captures mono 16-bit microphone audio through AudioRecord and tracks its own State. Calls made
 * outside the order getInstanse, prepare, start, stop, release are refused, and most of them move
 * the recorder to ERROR. Every periodFrames frames, AudioRecord notifies positionListener on the
 * handler of a dedicated HandlerThread. The static aacEncoder is opened in prepare with the static
 * sampleRate and closed in release, so every instance shares it.
 */
package com.milanix.camera;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.eldaro.videoclientsdk.OSbase;

public class ExtAudioRecorder {
    /**
     * Only one rate is listed, so getInstanse makes exactly one attempt.
     */
    private static final int[] SAMPLE_RATES = new int[]{22050};
    private static int sampleRate = 0;
    static OSbase aacEncoder = null;
    private AudioRecord.OnRecordPositionUpdateListener positionListener = new RecordPositionListener(this);
    private int audioSource;
    private short bitsPerSample;
    byte[] buffer;
    private int bufferSize;
    private short channels;
    boolean muted = false;
    private int sampleRateHz;
    private int audioFormat;
    private State state;
    AudioRecord audioRecord = null;
    private HandlerThread processingThread;
    private int periodFrames;
    private Handler handler;
    boolean stopped = false;

    /**
     * INITIALIZING : recorder is initializing;
     * READY : recorder has been initialized, recorder not yet started
     * RECORDING : recording
     * ERROR : reconstruction needed
     */
    public enum State {
        INITIALIZING, READY, RECORDING, ERROR, STOPPED
    }

    public ExtAudioRecorder(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
        try {
            if (audioFormat == AudioFormat.ENCODING_PCM_16BIT) {
                bitsPerSample = 16;
            } else {
                bitsPerSample = 8;
            }

            if (channelConfig == AudioFormat.CHANNEL_IN_MONO) {
                channels = 1;
            } else {
                channels = 2;
            }

            this.audioSource = audioSource;
            this.sampleRateHz = sampleRate;
            this.audioFormat = audioFormat;
            // periodFrames is 120 ms of frames, and bufferSize is room for two such periods.
            // Example at 22050 Hz mono 16-bit: 2646 frames and 2646*2*16*1/8 = 10584 bytes.
            this.periodFrames = sampleRate * 120 / 1000;

            bufferSize = this.periodFrames * 2 * bitsPerSample * channels / 8;
            if (bufferSize < AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)) {
                // Check to make sure buffer size is not smaller than the smallest allowed one
                bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                // Set frame period accordingly
                periodFrames = bufferSize / (2 * bitsPerSample * channels / 8);
                Log.w(ExtAudioRecorder.class.getName(), "Increasing buffer size to " + Integer.toString(bufferSize));
            }

            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new Exception("AudioRecord initialization failed");
            }
            processingThread = new HandlerThread("AudioProcessing");
            processingThread.start();
            handler = new Handler(processingThread.getLooper());
            audioRecord.setRecordPositionUpdateListener(positionListener, handler);
            audioRecord.setPositionNotificationPeriod(this.periodFrames);
            state = State.INITIALIZING;
        } catch (Exception e) {
            // Any failure only sets ERROR. audioRecord may already have been built by then, for
            // example when it did not reach STATE_INITIALIZED.
            if (e.getMessage() != null) {
                Log.e(ExtAudioRecorder.class.getName(), e.getMessage());
            } else {
                Log.e(ExtAudioRecorder.class.getName(), "Unknown error occured while initializing recording");
            }
            state = State.ERROR;
        }
    }

    public static ExtAudioRecorder getInstanse() {
        // Replaces the shared aacEncoder on each call, even while an earlier instance still refers
        // to it through the static field.
        aacEncoder = new OSbase();

        ExtAudioRecorder result = null;
        int i = 0;
        do {
            result = new ExtAudioRecorder(MediaRecorder.AudioSource.MIC, SAMPLE_RATES[i], AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // Stops at the first rate that yields INITIALIZING, and only then updates sampleRate.
            // The last recorder tried is returned even when it is in ERROR, so callers should
            // check getState().
            if (result.getState() == ExtAudioRecorder.State.INITIALIZING) {
                sampleRate = SAMPLE_RATES[i];
                break;
            }
            i++;
        } while (i < SAMPLE_RATES.length);
        if (result == null) {
            Log.e(ExtAudioRecorder.class.getName(), "Unknown error occured while ExtAudioRecorder constructor");
        }

        return result;
    }

    public State getState() {
        return state;
    }

    public void prepare() {
        try {
            // Any state other than INITIALIZING is rejected and also releases the recorder.
            if (state != State.INITIALIZING) {
                Log.e(ExtAudioRecorder.class.getName(), "prepare() method called on illegal state");
                release();
                state = State.ERROR;
            } else {
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    Log.e(ExtAudioRecorder.class.getName(), "prepare() method called on uninitialized recorder");
                    state = State.ERROR;
                } else {
                    aacEncoder.AACEncoderOpen(ExtAudioRecorder.sampleRate, 1);
                    // buffer holds exactly one period: 2646 frames * 2 bytes = 5292 bytes in the
                    // example above, half of bufferSize.
                    this.buffer = new byte[this.periodFrames * bitsPerSample / 8 * this.channels];

                    state = State.READY;
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(ExtAudioRecorder.class.getName(), e.getMessage());
            } else {
                Log.e(ExtAudioRecorder.class.getName(), "Unknown error occured in prepare()");
            }
            state = State.ERROR;
        }
    }

    public void release() {
        // Stops first when recording so the recorder is halted before it is freed. release itself
        // leaves state unchanged, and it closes the shared aacEncoder whichever instance opened
        // it.
        if (state == State.RECORDING) {
            stop();
        }

        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }

        aacEncoder.AACEncoderClose();
        if (processingThread != null) {
            processingThread.interrupt();
        }
    }

    public void reset() {
        try {
            // Does nothing in ERROR. Otherwise it rebuilds the AudioRecord, passing channels + 1
            // as the channel configuration, and reuses the processing thread if it is alive. It
            // then returns to INITIALIZING, so prepare must run again to reopen aacEncoder and
            // size buffer.
            if (state != State.ERROR) {
                release();
                audioRecord = new AudioRecord(audioSource, sampleRateHz, channels + 1, audioFormat, bufferSize);
                if (processingThread == null || !processingThread.isAlive()) {
                    processingThread = new HandlerThread("AudioProcessing");
                    processingThread.start();
                    handler = new Handler(processingThread.getLooper());
                }
                audioRecord.setRecordPositionUpdateListener(positionListener, handler);
                audioRecord.setPositionNotificationPeriod(this.periodFrames);
                state = State.INITIALIZING;
            }
        } catch (Exception e) {
            Log.e(ExtAudioRecorder.class.getName(), e.getMessage());
            state = State.ERROR;
        }
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public void start() {
        // stopped is cleared even when the call is refused.
        stopped = false;
        if (state == State.READY) {
            audioRecord.startRecording();
            audioRecord.read(buffer, 0, buffer.length); // [TODO: is it required?]
            state = State.RECORDING;
        } else {
            Log.e(ExtAudioRecorder.class.getName(), "start() called on illegal state");
            state = State.ERROR;
        }
    }

    public void stop() {
        stopped = true;
        if (state == State.RECORDING) {
            audioRecord.stop();
            // Going back to READY lets start follow again without another prepare.
            state = State.READY;
        } else {
            Log.e(ExtAudioRecorder.class.getName(), "stop() called on illegal state");
            state = State.ERROR;
        }
    }

}
