/*
 * Runs on AvcEncoder's drain thread, polling encoder.codec until that thread is interrupted or
 * running is cleared. The first output that starts with 00 00 00 01 is kept as configData, and any
 * output before it is dropped. After that, each output becomes a packet holding a millisecond
 * timestamp, a key-frame flag, a length and the frame. configData is placed in front of key
 * frames, and the packet is appended to FrameBuffer.videoQueue under its lock. When the loop ends,
 * the codec is stopped, released and set to null, and finished is set.
 */
package com.milanix.camera;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.util.Log;

import java.nio.ByteBuffer;

@SuppressLint("NewApi")
class OutputDrainRunnable implements Runnable {
    final AvcEncoder encoder;

    OutputDrainRunnable(AvcEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void run() {
        ByteBuffer[] outputBuffers = null;

        while ((!this.encoder.encodeThread.isInterrupted()) && this.encoder.running) {
            try {
                // A timeout of 0 returns at once, so while no output is ready the loop keeps
                // polling without pause. The 1 ms sleep only follows real output.
                int outputBufferIndex = this.encoder.codec.dequeueOutputBuffer(this.encoder.bufferInfo, 0);
                if (outputBufferIndex >= 0) {

                    if (outputBuffers == null) {
                        outputBuffers = this.encoder.codec.getOutputBuffers();
                    }

                    this.encoder.currentOutput = outputBuffers[outputBufferIndex];
                    this.encoder.currentOutput.position(0);

                    byte[] data = new byte[this.encoder.bufferInfo.size];

                    if (data == null) {
                        encoder.codec.releaseOutputBuffer(outputBufferIndex, false);
                        continue;
                    }

                    encoder.currentOutput.get(data);
                    if (encoder.configData != null) {
                        int dataLength = 0;
                        // The frame is staged at the start of frameBuffer, which is one raw frame
                        // in size, and configData may later be inserted in front of it there.
                        System.arraycopy(data, 0, encoder.frameBuffer, dataLength, data.length);
                        dataLength += data.length;

                        boolean h264KeyFrame;

                        // Byte 4 is the NAL header after a 4-byte start code. Both values carry
                        // NAL unit type 5 (IDR) in their low five bits.
                        if ((encoder.frameBuffer[4] == 0x65) || (encoder.frameBuffer[4] == 0x25)) //key frame
                        {
                            h264KeyFrame = true;

                            // The frame is copied out first because configData then overwrites the
                            // start of frameBuffer. Example: 20 bytes of configData and a
                            // 1000-byte frame give dataLength 1020.
                            byte[] bbMedia = new byte[dataLength + 1];
                            System.arraycopy(encoder.frameBuffer, 0, bbMedia, 0, dataLength);

                            System.arraycopy(encoder.configData, 0, encoder.frameBuffer, 0, encoder.configData.length);
                            System.arraycopy(bbMedia, 0, encoder.frameBuffer, encoder.configData.length, dataLength);


                            dataLength += encoder.configData.length;
                        } else {
                            h264KeyFrame = false;
                        }

                        byte[] timeBuffer = LongByteUtil.LongtobyteArray(System.currentTimeMillis());
                        byte[] bbType = IntByteUtil.InttobyteArray((h264KeyFrame ? 1 : 0));
                        byte[] bbLen = IntByteUtil.InttobyteArray(dataLength);

                        // The layout is timeBuffer (8 bytes), then bbType, then bbLen, then
                        // dataLength bytes of frame. The extra 8 bytes are the room left for
                        // bbType and bbLen.
                        byte[] bbMedia = new byte[dataLength + 8 + timeBuffer.length];
                        int index = 0;
                        System.arraycopy(timeBuffer, 0, bbMedia, index, timeBuffer.length);
                        index += timeBuffer.length;
                        System.arraycopy(bbType, 0, bbMedia, index, bbType.length);
                        index += bbType.length;
                        System.arraycopy(bbLen, 0, bbMedia, index, bbLen.length);
                        index += bbLen.length;

                        System.arraycopy(encoder.frameBuffer, 0, bbMedia, index, dataLength);

                        FrameBuffer.videoQueueLock.lock();

                        // When more than 50 packets are waiting, all of them are discarded. Every
                        // tenth such discard calls FrameBuffer.SendNetBlock and restarts the
                        // count.
                        if (FrameBuffer.videoQueue.size() > 50) {
                            FrameBuffer.videoQueue.clear();
                            encoder.blockCount++;

                            if (encoder.blockCount >= 10) {
                                FrameBuffer.SendNetBlock();

                                encoder.blockCount = 0;
                            }
                        }

                        FrameBuffer.videoQueue.add(bbMedia);

                        FrameBuffer.videoQueueLock.unlock();
                    } else {
                        ByteBuffer bb = ByteBuffer.wrap(data);
                        // ByteBuffer reads big-endian, so this matches a leading 00 00 00 01. Data
                        // shorter than 4 bytes throws, and the exception is caught below.
                        if (bb.getInt() == 0x00000001) {
                            encoder.configData = new byte[data.length];
                            System.arraycopy(data, 0, encoder.configData, 0, data.length);
                        }
                    }

                    // false returns the buffer to the codec without rendering it.
                    encoder.codec.releaseOutputBuffer(outputBufferIndex, false);

                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = this.encoder.codec.getOutputBuffers();
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // configuration changed, get the new output format
                    encoder.format = this.encoder.codec.getOutputFormat();
                    Log.i("AvcEncoder", encoder.format.toString());
                } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                } else {
                    Log.e("AvcEncoder", "Message: " + outputBufferIndex);
                }
            } catch (Exception e) {
                // The exception is printed and the loop goes on to the next poll.
                e.printStackTrace();
            }
        }

        try {
            // Teardown happens here on this thread, after the loop. Nulling codec lets a later
            // Start build a new one.
            encoder.codec.stop();
            encoder.codec.release();
            encoder.codec = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        encoder.finished = true;
        Log.i("AvcEncoder", "AvcEncoder Thread is over");
    }
}
