/*
 * Callbacks that receive encoded video and audio buffers with presentation timestamps, and error
 * messages.
 */
package com.milanix.camera;

import java.nio.ByteBuffer;

public interface AVListener {
    void onVideoData(ByteBuffer data, long presentationTimeUs);
    void onAudioData(ByteBuffer data, long presentationTimeUs);
    void onAVError(String error);
}
