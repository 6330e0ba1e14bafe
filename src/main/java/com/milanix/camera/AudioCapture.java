/*
 * Records 16-bit mono PCM at 44100 Hz. Between start and stop it runs AudioCaptureTask on its own
 * thread, which encodes the audio to AAC for the listener.
 */
package com.milanix.camera;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioCapture {
    AudioRecord audioRecord;
    AVListener listener;
    boolean recording = false;
    private Runnable recordTask = new AudioCaptureTask(this);
    private Thread recordThread;

    /**
     * Smallest AudioRecord buffer for this format; it is also the byte count each read requests.
     */
    int minBufferSize;

    public AudioCapture() {
        minBufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                44100,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize);
    }

    /**
     * Call once per stop; the asserts guard against a second running thread.
     */
    public void start(AVListener listener) {
        this.listener = listener;
        audioRecord.startRecording();

        assert(recording == false);
        recording = true;
        assert(recordThread == null);
        recordThread = new Thread(recordTask, "AACAudioRecorder");
        recordThread.start();
    }

    /**
     * Clearing recording ends the task loop; the join waits for the task to shut down the encoder
     * and stop the AudioRecord.
     */
    public void stop() {
        recording = false;
        try {
            recordThread.join();
            recordThread = null;
        } catch (InterruptedException e) {
            Log.w("VIDEOCAP", "AAC capture stop exception: " + e.toString());
        }
    }
}
