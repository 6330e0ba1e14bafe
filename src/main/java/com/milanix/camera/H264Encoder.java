/*
 * Encodes frames drawn into a MediaCodec input Surface as H.264 and passes the output to an
 * AVListener from a separate drain thread. Calls go constructor, configure(width, height),
 * getInputSurface for rendering, and finally stop(). configure picks a bitrate from the frame area
 * and starts both the codec and the OutputDrainer thread; stop sets the shared stopping flag,
 * signals end of input and joins that thread before releasing the codec. The drainer turns the
 * codec's SPS and PPS into one Annex-B header buffer and sends it ahead of each sync frame.
 */
package com.milanix.camera;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(18)
public class H264Encoder {
    private AVListener listener;
    private Thread drainThread;
    private MediaCodec encoder;
    private Surface inputSurface;
    private MediaFormat format;
    /**
     * Shared with the drain thread: set by stop(), it lets an empty poll end the drain loop.
     */
    private boolean stopping;

    public H264Encoder(AVListener listener) throws IOException {
        this.listener = listener;
        this.stopping = false;
        encoder = MediaCodec.createEncoderByType("video/avc");
    }

    /**
     * Public form of the bitrate table; the result is in kbps.
     */
    public static int computeBitrate(int width, int height) {
        return pickBitrateKbps(width, height);
    }

    /**
     * Chooses by pixel area against fixed thresholds: 1024x768 has 786432 pixels, below 1280x720's
     * 921600 but at least 960x540's 518400, so it gets 910 kbps.
     */
    private static int pickBitrateKbps(int width, int height) {
        if (width * height >= 1920 * 1080) return 2000;
        if (width * height >=  1280 * 720) return 1000;
        if (width * height >=   960 * 540) return 910;
        if (width * height >=   640 * 480) return 650;
        if (width * height >=   480 * 480) return 580;
        return 500;
    }

    public void stop() throws InterruptedException {
        stopping = true;
        // Applies because input comes from a Surface; the codec then emits an end-of-stream buffer
        // for the drain loop.
        encoder.signalEndOfInputStream();
        // Joined before stop and release, since the drain thread is still dequeuing buffers from
        // this codec.
        drainThread.join();
        drainThread = null;
        encoder.stop();
        encoder.release();
        encoder = null;
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    /**
     * Changes the bitrate of a running encoder; the argument is in kbps and is sent in bits per
     * second.
     */
    public void setBitrate(int bitrateKbps) {
        if (Build.VERSION.SDK_INT < 19) {
            // MediaCodec.PARAMETER_KEY_VIDEO_BITRATE was added in 19
            return;
        }
        Bundle b = new Bundle();
        b.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrateKbps * 1000);
        encoder.setParameters(b);
    }

    public void configure(int width, int height) {
        format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                          MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Bitrate from the area table in bits per second, 25 frames per second, a sync frame every
        // 2 seconds, variable bitrate.
        format.setInteger(MediaFormat.KEY_BIT_RATE, pickBitrateKbps(width, height) * 1000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        format.setInteger(MediaFormat.KEY_BITRATE_MODE,
                          MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);

        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            format = encoder.getInputFormat();
        }
        // The input surface has to be created after configure and before start, as MediaCodec
        // requires.
        inputSurface = encoder.createInputSurface();
        encoder.start();

        // The drainer gets the codec directly and reads the outer class's listener and stopping
        // flag.
        drainThread = new Thread(new OutputDrainer(encoder), "H264EncoderThread");
        drainThread.start();
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    private class OutputDrainer implements Runnable {

        private MediaCodec codec;
        /**
         * Built by writeCodecConfig when the output format arrives, then read through duplicates
         * ahead of each sync frame.
         */
        private ByteBuffer headerBuffer;

        public OutputDrainer(MediaCodec codec) {
            this.codec = codec;
        }

        /**
         * Reads SPS from csd-0 and PPS from csd-1, strips each buffer's own start code and writes
         * them behind 4-byte 0,0,0,1 delimiters, adding the PPS only when more than one byte of it
         * remains; afterwards limit becomes the written length and position 0.
         */
        private void writeCodecConfig(MediaFormat format) {
            int width = format.getInteger(MediaFormat.KEY_WIDTH);
            int height = format.getInteger(MediaFormat.KEY_HEIGHT);
            ByteBuffer sps = format.getByteBuffer("csd-0");
            ByteBuffer pps = format.getByteBuffer("csd-1");
            headerBuffer =
                    ByteBuffer.allocateDirect(sps.limit() + pps.limit() + 8);
            skipStartCode(sps);
            skipStartCode(pps);
            byte[] delim = { 0,0,0,1 };
            headerBuffer.put(delim);
            headerBuffer.put(sps);
            if (pps.limit() - pps.position() > 1) {
                headerBuffer.put(delim);
                headerBuffer.put(pps);
             }
            ((Buffer) headerBuffer).limit(headerBuffer.position());
            ((Buffer) headerBuffer).position(0);
         }

        /**
         * Finds the first 00 00 01 and moves position just past it: for bytes 00 00 00 01 67 the
         * match is at index 1, so position becomes 4. With no match the position is left as it
         * was.
         */
        private void skipStartCode(ByteBuffer sps) {
            int p;
            for (p = 0; p < sps.limit() - 3; ++p) {
                if (sps.get(p + 0) == 0 &&
                        sps.get(p + 1) == 0 &&
                        sps.get(p + 2) == 1) {
                    ((Buffer) sps).position(p + 3);
                    break;
                }
            }
         }

        @Override
        public void run() {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();
            while (true) {
                // Each poll waits up to 10000 microseconds, that is 10 ms.
                int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 10000);
                // After stop(), the first empty poll ends the loop even if no end-of-stream buffer
                // has arrived yet.
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet; keep polling until stopping
                    if (stopping) break;

                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // The codec can replace its output buffer array, so it is fetched again.
                    encoderOutputBuffers = codec.getOutputBuffers();

                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = codec.getOutputFormat();
                    Log.i("MILANIX", "encoder output format changed: " + newFormat);
                    // The new format carries csd-0 and csd-1, from which the header is rebuilt.
                    writeCodecConfig(newFormat);

                } else if (encoderStatus < 0) {
                    Log.w("MILANIX", "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                    // Any other negative status is reported and the loop keeps going.
                    listener.onAVError("unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);

                } else { // encoderStatus >= 0
                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        Log.w("MILANIX", "encoderOutputBuffer: " + encoderStatus + " was null");
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                    }
                    // Config buffers are dropped by zeroing their size; the header comes from the
                    // output format instead.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        Log.i("MILANIX", "ignoring BUFFER_FLAG_CODEC_CONFIG, size=" + bufferInfo.size);
                        // ignore codec config
                        bufferInfo.size = 0;
                    }

                    // Position and limit are narrowed to the range BufferInfo describes before the
                    // data is passed on.
                    if (bufferInfo.size != 0) {
                        // adjust the ByteBuffer values to match BufferInfo
                        ((Buffer) encodedData).position(bufferInfo.offset);
                        ((Buffer) encodedData).limit(bufferInfo.offset + bufferInfo.size);

                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0) {
                            // A duplicate shares the header bytes but has its own position, so
                            // each sync frame gets the full header and headerBuffer stays
                            // reusable.
                            listener.onVideoData(headerBuffer.duplicate(), bufferInfo.presentationTimeUs);
                        }

                        listener.onVideoData(encodedData, bufferInfo.presentationTimeUs);
                    }

                    // The buffer returns to the codec here, so a listener that keeps encodedData
                    // has to copy it before returning.
                    codec.releaseOutputBuffer(encoderStatus, false);

                    // The end-of-stream flag ends the loop either way; only the log level depends
                    // on stopping.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (!stopping) {
                            Log.w("MILANIX", "reached end of stream unexpectedly");
                        } else {
                            Log.d("MILANIX", "end of stream reached");
                        }
                        break;      // out of while
                    }
                }
            }
        }
    }
}
