/*
 * A sending thread that drains the shared static audio and video queues and pushes each frame to
 * an RTMP server through the OSbase client. Start connects if needed and starts the thread. Each
 * pass of run sends every audio record queued at that moment, then at most one video record, then
 * sleeps 10 ms. Each record is parsed into timestamp, flag, length and payload, with timestamps
 * rebased to the first one seen. Send failures are counted and reported on a separate thread. Stop
 * clears running, waits briefly for run to finish, then disconnects.
 */
package com.milanix.camera;

import android.content.Context;
import android.util.Log;

import com.eldaro.videoclientsdk.OSbase;
import com.milanix.sdk.MilanixSDK;

import java.net.SocketException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantLock;

public class FrameBuffer extends Thread {
    /**
     * Sends one error report carrying the stream URL, the live ID and the error value; it runs on
     * its own thread, so the send loop doesn't wait for it.
     */
    class ErrorReporter implements Runnable {
        private int error;

        public ErrorReporter(int err) {
            this.error = err;
        }

        @Override
        public void run() {
            HashMap map = new HashMap();

            map.put("url", rtmpUrl);
            map.put("liveid", liveId);
            map.put("error", "" + this.error);

            Integer errCode = 2201;
            int ret = MilanixSDK.getInstance().ReportErr(liveId, errCode, map);
            Log.d("Report", "Report ret:" + ret);
        }
    }

    /**
     * Static, so the listener set by the latest SetCallBack applies to every instance;
     * SendNetBlock and SaveAudioData need it to be set.
     */
    private static NetEventListener callback = null;

    /**
     * Producers must hold the matching lock when adding; the queues are static and shared by all
     * instances.
     */
    public static final ReentrantLock videoQueueLock = new ReentrantLock();
    public static final ReentrantLock audioQueueLock = new ReentrantLock();
    public static Queue<byte[]> videoQueue = new LinkedList<byte[]>();
    public static Queue<byte[]> audioQueue = new LinkedList<byte[]>();

    public static short frameWidth = 640;
    public static short frameHeight = 480;
    public static int maxQueueSize = 500;

    private String liveId;
    private String appKey;
    private String channelId;
    private String authToken;
    private Context context;
    private final String logTag = "MyMUServer";
    private CameraStreamClient statistics = null;
    private boolean running = false;
    private boolean stopped = false;
    private OSbase rtmpClient = null;
    /**
     * Timestamp of the first record parsed, audio or video. 0 means not yet set, so a first
     * timestamp of 0 leaves it unset until a nonzero one arrives.
     */
    private long baseTimestamp = 0;
    private boolean savingData = false;
    private int saveCount = 0;

    /**
     * Debug capture of raw audio payloads, filled by SaveAudioData while savingData is true.
     */
    private byte[] saveBuffer = new byte[1024 * 1024];
    private int saveBufferSize = 1024 * 1024;
    private int saveOffset = 0;
    private String rtmpUrl;
    private int audioFrameCount = 0;
    private int videoFrameCount = 0;
    /**
     * Send-failure counter cycling through 0 to 1000; a report starts whenever it reads 0 or 1000
     * before the increment.
     */
    private int errorCount = 0;

    /**
     * Builds the RTMP client for the URL; Start connects it if it isn't connected yet.
     */
    public FrameBuffer(String appKey, String channelId, String authToken, String rtmpUrl) throws SocketException {
        statistics = new CameraStreamClient();

        this.appKey = appKey;
        this.channelId = channelId;
        this.authToken = authToken;
        this.rtmpUrl = rtmpUrl;
        Log.i(logTag, this.rtmpUrl);
        rtmpClient = new OSbase();
        rtmpClient.InitRtmpClient(this.rtmpUrl);
        saveCount = 0;
        savingData = false;
    }

    /**
     * Throws NullPointerException if SetCallBack has never run.
     */
    public static void SendNetBlock() {
        callback.NetBlocked();
    }

    public int GetAudioFailedData() {
        return statistics.GetAudioFailedData();
    }

    public int GetAudioFrameCnt() {
        return audioFrameCount;
    }

    public int GetAudioSuccessData() {
        return statistics.GetAudioSuccessData();
    }

    public int GetMUSentData() {
        return statistics.GetSentData();
    }

    public boolean GetMUState() {
        return statistics.IsRegist();
    }

    public int GetVideoFailedData() {
        return statistics.GetVideoFailedData();
    }

    public int GetVideoFrameCnt() {
        return videoFrameCount;
    }

    public int GetVideoSuccessData() {
        return statistics.GetVideoSuccessData();
    }

    public boolean IsAudioDataOK() {
        return this.rtmpClient.IsAudioDataOK();
    }

    public boolean IsConnected() {
        return this.rtmpClient.IsConnected();
    }

    /**
     * Record layout is an 8-byte timestamp, a 4-byte flag, a 4-byte payload length, then the
     * payload. For example, a length field of 200 means a 216-byte record.
     */
    public void ParseAudioData(byte[] recvBuf) {
        if (null == recvBuf) {
            return;
        }
        this.audioFrameCount++;
        byte[] timestamp = new byte[8];
        byte[] compressFlag = new byte[4];
        byte[] len = new byte[4];
        int offset = 0;

        System.arraycopy(recvBuf, offset, timestamp, 0, timestamp.length);
        offset += timestamp.length;
        System.arraycopy(recvBuf, offset, compressFlag, 0, compressFlag.length);
        offset += compressFlag.length;
        System.arraycopy(recvBuf, offset, len, 0, len.length);
        offset += len.length;
        int compress = IntByteUtil.byteArrayToInt(compressFlag);
        compress = compress << 8;
        int bufLen = IntByteUtil.byteArrayToInt(len);
        long timestampValue = LongByteUtil.byteArrayToLong(timestamp);
        if (0 == this.baseTimestamp) {
            this.baseTimestamp = timestampValue;
        }

        byte[] buf = new byte[bufLen];

        // A length field larger than the bytes after the 16-byte header makes this copy throw,
        // outside the try below.
        System.arraycopy(recvBuf, offset, buf, 0, bufLen);
        try {
            // Sends the offset from baseTimestamp, narrowed to int.
            int ret = this.rtmpClient.SendAudioData(buf, buf.length, (int) (timestampValue - this.baseTimestamp), 0);
            // Because the counter is checked before the increment and wraps at 1001, failures 1,
            // 1001, 1002, 2002 and 2003 each start a report.
            if (ret < 0) {
                if (0 == this.errorCount % 1000) {
                    ErrorReporter errReporter = new ErrorReporter(-3);
                    new Thread(errReporter).start();
                }
                this.errorCount++;
                this.errorCount = this.errorCount % 1001;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copies the payload into the debug buffer when saving is on.
        SaveAudioData(buf, buf.length);
    }

    /**
     * Same record layout and rebasing as ParseAudioData, and it shares baseTimestamp and
     * errorCount with it.
     */
    public void ParseVideoData(byte[] recvBuf) {
        if (null == recvBuf) {
            return;
        }
        this.videoFrameCount++;
        byte[] timestamp = new byte[8];
        byte[] compressFlag = new byte[4];
        byte[] len = new byte[4];
        int offset = 0;
        System.arraycopy(recvBuf, offset, timestamp, 0, timestamp.length);
        offset += timestamp.length;
        System.arraycopy(recvBuf, offset, compressFlag, 0, compressFlag.length);
        offset += compressFlag.length;
        System.arraycopy(recvBuf, offset, len, 0, len.length);
        offset += len.length;
        int compress = IntByteUtil.byteArrayToInt(compressFlag);
        int bufLen = IntByteUtil.byteArrayToInt(len);
        long timestampValue = LongByteUtil.byteArrayToLong(timestamp);
        if (0 == this.baseTimestamp) {
            this.baseTimestamp = timestampValue;
        }

        byte[] buf = new byte[bufLen];
        System.arraycopy(recvBuf, offset, buf, 0, bufLen);
        if (this.rtmpClient != null) {
            try {
                int ret = this.rtmpClient.SendVideoData(buf, buf.length, (int) (timestampValue - this.baseTimestamp), 0);
                if (ret < 0) {
                    if (0 == this.errorCount % 1000) {
                        ErrorReporter errReporter = new ErrorReporter(-3);
                        new Thread(errReporter).start();
                    }
                    this.errorCount++;
                    this.errorCount = this.errorCount % 1001;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * While saving, appends each payload at saveOffset. After 200 calls it stops, hands the whole
     * 1 MB buffer to the callback and resets the offset. If the buffer was null it is reallocated
     * and that payload isn't copied. A payload that runs past 1 MB makes arraycopy throw, which is
     * caught and printed.
     */
    public void SaveAudioData(byte[] audioBuffer, int len) {
        if (!savingData) {
            return;
        }
        try {
            if (null == this.saveBuffer) {
                this.saveBuffer = new byte[1024 * 1024];
                this.saveBufferSize = 1024 * 1024;
                this.saveOffset = 0;
            } else {
                System.arraycopy(audioBuffer, 0, this.saveBuffer, saveOffset, len);
                this.saveOffset += len;
            }
            this.saveCount++;
            if (this.saveCount >= 100 * 2) {
                this.savingData = false;
                callback.DebugAudioData(this.saveBuffer);
                this.saveOffset = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void SaveVideoData(byte[] videoBuffer, int len) {

    }

    public void SetCallBack(NetEventListener listener) {
        callback = listener;
    }

    public void SetErrReportInfo(Context context, String liveId) {
        this.context = context;
        this.liveId = liveId;
    }

    /**
     * Call only once: Thread.start throws IllegalThreadStateException on a second call.
     */
    public void Start() {
        this.stopped = false;
        this.running = true;
        if (!this.rtmpClient.IsConnected()) {
            this.rtmpClient.ConnectRtmpServer();
        }
        start();
    }

    /**
     * Starts a fresh 200-payload audio capture.
     */
    public void StartSaveData() {
        this.saveCount = 0;
        this.savingData = true;
    }

    /**
     * Waits at most about 600 ms (six 100 ms sleeps) for run to set stopped, then disconnects
     * either way. The statistics getters can't be used afterwards, because the client is null.
     */
    public void Stop() {
        this.running = false;
        int count = 0;
        while ((!this.stopped) && (count <= 5)) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count++;
        }
        if (this.rtmpClient.IsConnected()) {
            this.rtmpClient.DisconnectRtmpServer();
        }
        StopSaveData();
        this.statistics.Close();
        this.statistics = null;
    }

    public void StopSaveData() {
        this.saveCount = 0;
        this.savingData = false;
    }

    @Override
    public void run() {
        while (this.running) {
            audioQueueLock.lock();
            // The audio size is read once, so records added during the drain wait for the next
            // pass.
            int queueSize = audioQueue.size();
            audioQueueLock.unlock();
            while (queueSize > 0) {
                audioQueueLock.lock();
                byte[] data = audioQueue.poll();
                audioQueueLock.unlock();
                ParseAudioData(data);
                queueSize--;
            }
            videoQueueLock.lock();
            // Only one video record per pass. poll returns null on an empty queue, which
            // ParseVideoData ignores.
            byte[] data = videoQueue.poll();
            videoQueueLock.unlock();
            ParseVideoData(data);
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Lets Stop end its wait early.
        this.stopped = true;
    }
}
