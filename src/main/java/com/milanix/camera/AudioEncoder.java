/*
 * Thin wrapper over the ExtAudioRecorder singleton. It prepares the recorder on construction and
 * tracks a recording flag, so Start and Stop act only when the state changes.
 */
package com.milanix.camera;

public class AudioEncoder {
    ExtAudioRecorder recorder = ExtAudioRecorder.getInstanse();
    private boolean recording = false;

    public AudioEncoder(int samplingRate, int mpeg4Object) {
        recorder.prepare();
    }

    public void SetMute(boolean mute) {
        this.recorder.setMute(mute);
    }

    /**
     * Returns -1 without doing anything if already recording; otherwise it starts the recorder and
     * returns 0.
     */
    public int Start() {
        int i = 0;
        if (this.recording) {
            i = -1;
        } else {
            this.recording = true;
            this.recorder.start();
        }
        return i;
    }

    public void Stop() {
        if (this.recording) {
            this.recording = false;
            this.recorder.stop();
        }
    }

    public void release() {
        this.recorder.release();
    }
}
