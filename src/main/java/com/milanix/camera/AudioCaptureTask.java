/*
 * Capture loop run on the AudioCapture thread. It reads PCM into AAC encoder input buffers and
 * queues them until recording is cleared, then shuts the encoder down.
 */
package com.milanix.camera;

import android.media.MediaCodecInfo;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

class AudioCaptureTask implements Runnable {
    final AudioCapture capture;

    AudioCaptureTask(AudioCapture capture) {
        this.capture = capture;
    }

    public void run() {
        try {
            // The encoder lives only on this thread, so its drainer's output goes straight to the
            // capture's listener.
            AacEncoder encoder = new AacEncoder(capture.listener);
            encoder.configure(MediaCodecInfo.CodecProfileLevel.AACObjectLC,
                    44100, 1);

            while(capture.recording) {
                ByteBuffer audioBuffer = encoder.getInputBuffer();
                if (audioBuffer != null) {
                    // Reads up to minBufferSize bytes directly into the codec buffer; readCount is
                    // the number of bytes to queue.
                    int readCount = capture.audioRecord.read(audioBuffer, capture.minBufferSize);
                    if (readCount >= 0) {
                        // The timestamp is the monotonic clock in microseconds at queue time.
                        encoder.queueInputFrame(readCount, System.nanoTime() / 1000);
                    } else {
                        Log.w("VIDEOCAP", "AudioRecord read=" + readCount);
                    }
                }
            }
            encoder.shutdown();
        } catch (IOException e) {
            capture.listener.onAVError(e.toString());
        } catch (InterruptedException e) {
            capture.listener.onAVError(e.toString());
        }
        // Runs after a normal exit and after either caught exception.
        capture.audioRecord.stop();
    }
}
