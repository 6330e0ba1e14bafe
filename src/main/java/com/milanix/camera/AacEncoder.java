/*
 * Wraps an Android MediaCodec AAC encoder. configure sets the format, starts the codec and
 * launches a drainer thread. The caller then repeatedly takes an input buffer with getInputBuffer,
 * fills it and submits it with queueInputFrame, and the drainer forwards each encoded buffer to
 * the AVListener as audio data. getInputBuffer and queueInputFrame share the dequeued slot index
 * in inputIndex, so each queue call must follow its own get call. shutdown sets the stopping flag
 * that ends the drainer loop, waits for the drainer, then stops and releases the codec.
 */
package com.milanix.camera;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AacEncoder {
    /**
     * Created at field initialization, which is why the constructor declares IOException; the
     * codec stays unconfigured until configure runs.
     */
    private MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
    private ByteBuffer[] inputBuffers;
    private MediaFormat outputFormat;
    /**
     * Slot of the last buffer returned by getInputBuffer; queueInputFrame submits to this slot.
     */
    private int inputIndex;
    private Thread encoderThread;
    private AVListener listener;
    /**
     * Read by the drainer thread: once set, the next empty poll or end of stream ends its loop.
     */
    private boolean stopping;

    public AacEncoder(AVListener listener) throws IOException {
        this.listener = listener;
        this.stopping = false;
    }

    /**
     * Runs on its own thread, pulling encoded output until stopping is set and no output is
     * pending, or until end of stream arrives.
     */
    private class EncoderOutputDrainer implements Runnable {
        private MediaCodec codec;
        private ByteBuffer codecConfig;

        public EncoderOutputDrainer(MediaCodec c) {
            codec = c;
        }

        @Override
        public void run() {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();
            int encoderStatus;

            while(true) {
                // Waits up to 10000 microseconds (10 ms), so the loop rechecks stopping regularly
                // even when no output comes.
                encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 10000);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    if (!stopping) {
                        continue;
                    }
                    break;      // out of while
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // output buffers have changed, move on to use the new buffers
                    encoderOutputBuffers = codec.getOutputBuffers();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Subsequent data will conform to new format.
                    MediaFormat format = codec.getOutputFormat();
                    Log.i("VIDEOCAP", "AAC encoder output format changed: " + format);
                    // The codec-specific data from the new format is kept here.
                    codecConfig = format.getByteBuffer("csd-0");
                } else if (encoderStatus < 0) {
                    Log.w("VIDEOCAP", "unexpected result from AAC encoder.dequeueOutputBuffer: " +
                            encoderStatus);
                } else { // encoderStatus >= 0
                    ByteBuffer encoderData = encoderOutputBuffers[encoderStatus];
                    if (encoderData == null) {
                        Log.w("VIDEOCAP", "AAC encoderOutputBuffer: " + encoderStatus +
                                " was null");
                        throw new RuntimeException("AAC encoderOutputBuffer " + encoderStatus +
                                " was null");
                    }

                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Codec config buffers are not passed to the listener.
                        Log.i("VIDEOCAP", "ignoring BUFFER_FLAG_CODEC_CONFIG, size=" + bufferInfo.size);
                        // Zeroing the size skips the listener call below while still releasing the
                        // buffer back to the codec.
                        bufferInfo.size = 0;
                    }

                    if (bufferInfo.size != 0) {
                        // The listener sees only the payload between position and limit. The
                        // buffer returns to the codec right after the callback, so the listener
                        // must consume or copy it before returning.
                        encoderData.position(bufferInfo.offset);
                        encoderData.limit(bufferInfo.offset + bufferInfo.size);
                        listener.onAudioData(encoderData, bufferInfo.presentationTimeUs);
                    }

                    codec.releaseOutputBuffer(encoderStatus, false);
                    // End of stream ends the drain in either case; the stopping flag only picks
                    // the log level.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (!stopping) {
                            Log.w("VIDEOCAP", "reached end of stream unexpectedly");
                        } else {
                            Log.d("VIDEOCAP", "end of stream reached");
                        }
                        break;      // out of while
                    }
                }
            }
        }
    } // EncoderOutputDrainer

    /**
     * Must follow configure. Joining first ensures the drainer no longer touches the codec when it
     * is stopped and released. The object can't be reused afterwards, because codec is null.
     */
    public void shutdown() throws InterruptedException {
        stopping = true;
        encoderThread.join();
        encoderThread = null;

        codec.stop();
        codec.release();
        codec = null;
    }

    public void configure(int objectType, int rate, int channelCount) {
        outputFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                rate, channelCount);
        // Fixed bit rate of 64000 bits per second; objectType is the AAC profile, such as
        // AACObjectLC from AudioCaptureTask.
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64 * 1000);
        outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, objectType);

        codec.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later the field is replaced with the codec's own input format.
            outputFormat = codec.getInputFormat();
        }
        codec.start();
        // Cached once after start; getInputBuffer indexes into this array.
        inputBuffers = codec.getInputBuffers();

        encoderThread = new Thread(new EncoderOutputDrainer(codec), "AACEncoderThread");
        encoderThread.start();
    }

    public void queueInputFrame(int size, long pts) {
        codec.queueInputBuffer(inputIndex, 0, size, pts, 0);
    }

    public ByteBuffer getInputBuffer() {
        // Blocks for up to 100 ms. It returns null on timeout or when the slot index falls outside
        // the cached array, and the caller skips queueing in that case.
        int index = codec.dequeueInputBuffer(100000);   // 100ms
        if (index >= 0 && index < inputBuffers.length) {
            inputIndex = index;
            return inputBuffers[index];
        }
        Log.w("VIDEOCAP", "AAC dequeueInputBuffer=" + index);
        return null;
    }
}
