/*
 * Declares two callbacks: one receiving a byte array, one taking no arguments.
 */
package com.milanix.camera;

public interface NetEventListener {
    void DebugAudioData(byte[] data);

    void NetBlocked();
}
