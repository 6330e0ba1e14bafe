/*
 * Turns raw camera frames into H.264 with a MediaCodec encoder and shares state with
 * OutputDrainRunnable, which reads codec, running, bufferInfo, configData and frameBuffer
 * directly. The expected order is the constructor, then InitCodecAll, which picks the color format
 * before configuring. Next comes GetCameraCodecType, to learn which preview format to request,
 * then Start, offerEncoder for each frame, and finally Stop. offerEncoder rearranges each frame's
 * chroma into inputBuffer for the chosen format and queues it. The drain thread handles all output
 * and releases the codec when it ends.
 */
package com.milanix.camera;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

// Hardware H.264 encoder; encoded output is drained on the thread started by Start().
public class AvcEncoder {

    private final String tag = "AvcEncoder";
    int width;
    int height;
    private int colorFormat = 21;
    private int cameraCodecType = 17;
    private final String mimeType = "video/avc";
    private int frameRate = 25;
    private int bitRate = 200000;

    MediaCodec codec = null;
    MediaFormat format;
    byte[] configData = null;

    boolean running = false;
    boolean finished = false;
    private byte[] inputBuffer = null;
    byte[] frameBuffer = null;
    byte[] yuvTemp = null;
    int blockCount = 0;

    @SuppressLint("NewApi")
    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    ByteBuffer currentOutput = null;

    Thread encodeThread = null;
    int frameCounter = 0;
    int keyFrameCounter = 0;
    int inputCounter = 0;
    int outputCounter = 0;

    // Writes the YUV420sp frame column by column into des: the Y plane, then the interleaved chroma pairs.
    public static void YUV420spRotate90(byte[] src, byte[] des, int width, int height) {
        int wh = width * height;
        int k = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // Example with width 4 and height 2: the Y loop writes src[0], src[4], src[1],
                // src[5], so each source column becomes consecutive output bytes. des must hold
                // width*height*3/2 bytes.
                des[k] = src[width * j + i];
                k++;
            }
        }  //y

        for (int i = 0; i < width; i += 2) {
            for (int j = 0; j < height / 2; j++) {

                // Chroma is copied as byte pairs taken from each even column, so width must be
                // even.
                des[k] = src[wh + width * j + i];
                des[k + 1] = src[wh + width * j + i + 1];
                k += 2;
            }
        } // uv

    }

    @SuppressLint("NewApi")
    private int selectEncoderColorFormat(String mimeType) {
        int format = -1;
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                Log.i("AvcEncoder", "CodecType=" + types[j] + "\r\n");
                if (types[j].equalsIgnoreCase(mimeType)) {
                    MediaCodecInfo.CodecCapabilities caps = codecInfo
                            .getCapabilitiesForType(types[j]);
                    for (int k = 0; k < caps.colorFormats.length; k++) {
                        format = caps.colorFormats[k];
                        if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                            colorFormat = format;
                            return colorFormat;
                        } else {
                            Log.i("AvcEncoder", "CodecType=" + types[j] + " colorFormat=" + format + "\r\n");
                        }
                    }
                }
            }
        }
        colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        return colorFormat;
    }

    public int GetCameraCodecType() {
        // Any other colorFormat leaves cameraCodecType at its previous value, so the result only
        // matches the encoder after selectEncoderColorFormat has run.
        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
            cameraCodecType = ImageFormat.YV12;
        } else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
            cameraCodecType = ImageFormat.NV21;
        }
        return cameraCodecType;
    }

    public void InitCamera(Camera cam) {

    }


    @SuppressLint("NewApi")
    private void configureEncoder() throws IOException {
        codec = MediaCodec.createEncoderByType(mimeType);
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(mimeType, this.width, this.height);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, this.bitRate);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, this.frameRate);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    private void swapChromaPlanes(byte[] i420input, byte[] i420output, int width, int height) {

        // NV-21: Y plane, followed by V/U interleaved;

        for (int i = width * height; i < width * height / 2 + width * height; i += 2) {
            byte tmp = i420input[i + 1];
            i420input[i + 1] = i420input[i];
            i420input[i] = tmp;
        }

        System.arraycopy(i420input, 0, i420output, 0, i420input.length);
    }

    public void swapYV12toI420_Ex(byte[] i420input, byte[] i420output, int width, int height) {// I420 format:  y u v
        // YV12 format: y v u
        System.arraycopy(i420input,width*height,yuvTemp,0,width*height/4);
        System.arraycopy(i420input,0,i420output,0,width*height);
        System.arraycopy(i420input,width*height/4+width*height,i420output,width*height,width*height/4);
        System.arraycopy(yuvTemp,0,i420output,width*height/4+width*height,width*height/4);
    }


    public void InitCodecAll() throws IOException {


        this.selectEncoderColorFormat(this.mimeType);
        this.configureEncoder();
        // The casts to short keep only the low 16 bits, so sizes above 32767 wrap.
        FrameBuffer.frameWidth = (short) this.width;
        FrameBuffer.frameHeight = (short) this.height;
    }

    @SuppressLint("NewApi")
    public void Start() throws IOException {
        if (!running) {
            running = true;

            // codec is null once an earlier drain thread has released it, so a restart builds a
            // new one.
            if (codec == null) {
                this.configureEncoder();
            }


            codec.start();

            encodeThread = new Thread(new OutputDrainRunnable(this));
            finished = false;
            encodeThread.start();
        }
    }

    public void Stop() {
        if (running) {
            // Only signals the drain thread, which stops and releases the codec on its own thread
            // and sets finished afterwards. Stop returns before any of that happens.
            this.encodeThread.interrupt();
            running = false;
        }
    }

    public AvcEncoder(int width, int height, int frameRate, int bitRate) {

        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitRate = bitRate;

        // Each buffer holds one 4:2:0 frame; 640x480, for example, gives 460800 bytes. yuvTemp
        // gets width*height/2 bytes, twice the quarter plane that swapYV12toI420_Ex copies.
        inputBuffer = new byte[width * height * 3 / 2];
        frameBuffer = new byte[width * height * 3 / 2];

        yuvTemp = new byte[width * height * 1 / 2];
    }

    @SuppressLint("NewApi")
    public int offerEncoder(byte[] input) {
        byte[] yuv420rotate = inputBuffer;


        // For any other colorFormat inputBuffer keeps its previous contents, and those bytes are
        // what gets queued.
        if (this.colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
            this.swapYV12toI420_Ex(input, inputBuffer, this.width, this.height);
        } else if (this.colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
            this.swapChromaPlanes(input, yuv420rotate, this.width, this.height);
        } else {
            Log.i("AvcEncoder", "fail to find hardware encoder, codec=" + this.colorFormat + "\r\n");
        }

        // pts is in microseconds from the monotonic clock. The call below waits up to 100000
        // microseconds for an input buffer; if none comes, the frame is dropped and 0 is still
        // returned.
        long pts = System.nanoTime() / 1000;
        int inputBufferIndex = codec.dequeueInputBuffer(100000);
        if (inputBufferIndex >= 0) {
            ByteBuffer[] inputBuffers = codec.getInputBuffers();

            ByteBuffer buffer = inputBuffers[inputBufferIndex];
            buffer.clear();
            buffer.put(yuv420rotate);
            // The size passed is the buffer's position after put, which equals inputBuffer's
            // length.
            codec.queueInputBuffer(inputBufferIndex, 0, inputBuffers[inputBufferIndex].position(), pts, 0);
        }

        return 0;
    }
}
