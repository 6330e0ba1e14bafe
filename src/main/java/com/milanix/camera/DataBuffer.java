package com.milanix.camera;

/**
 * Holds a fixed-size byte array with a count that starts at zero.
 */
public class DataBuffer {
    public byte[] data;
    public Integer count;

    public DataBuffer(int size) {
        count = new Integer(0);
        data = new byte[size];
    }
}
