/*
 * Declares the Java side of a native media library. Every method is native, so this class fixes
 * only the signatures, while the JNI code defines behavior, return codes and buffer ownership. By
 * signature, the methods fall into groups: setup and teardown calls returning int or void,
 * byte-array transforms of data, send and decode calls taking a buffer, length, key flag and
 * timestamp, string transforms, and state checks returning boolean.
 */
package com.eldaro.videoclientsdk;

public class OSbase {
    /**
     * Any of these calls throws UnsatisfiedLinkError unless the native library that provides it
     * has already been loaded.
     */
    public native int Init(int frameRate,int timePeriod,int recBit);
    public native int DeInit();
    public native int InitFromJNI(int devId);
    public native int AACInit();
    public native int AACEncoderOpen(int sampleRate,int nChannelCount);
    public native int AACEncoderClose();
    public native int DecInit();
    public native void Decdestroy(int decodeId);
    public native byte[] AacWrite(byte[] data, int TimeTamp);
    public native byte[] G711aDec(byte[] data,int dataLen);
    public native byte[] G711uDec(byte[] data, int dataLen);
    public native byte[] AACDec(byte[] data,int dataLen);
    public native int SendVideoData(byte[] data,int dataLen,int key,int timeTamp);
    public native int SendAudioData(byte[] data,int dataLen,int key,int timeTamp);
    public native int DecodeShow(byte[] data,int dataLen,int width,int height,int timeTamp,int key,Integer retLen,Integer skipCnt);
    public native String MyMD5Encode(String key);
    public native String MyDESDecode(String key,String vi);
    public native String MyDESEncode(String data,String vi);
    public native String MyBase64Enc(String data,int dataLen);
    public native String MyBase64Dec(String data,int dataLen);
    public native byte[] dataEncode(byte[] srcData,int srcDataLen,int encryptType,int encodeType);
    public native boolean DisconnectRtmpServer(); 
    public native boolean InitRtmpClient(String rtmpPath);
    public native boolean ConnectRtmpServer();
    public native void DeinitRtmpClient();
    public native void AACDeInit();
    public native boolean IsConnected();
    public native boolean IsNetBlocked();
    public native boolean IsAudioDataOK();
    public native int GetWidth();
    public native int GetHeight();
}
