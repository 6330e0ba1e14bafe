/* Stand-in for the video SDK's native libraries (OSbase, the AAC codec and the RTMP client), built
 * by the pom for the tests: the libraries load, and OSbase's native methods answer plainly. Codecs
 * and ciphers hand their input back unchanged (they encode, decode and decrypt nothing); the RTMP
 * client connects at once and is never blocked; sizes are 0. */
#include <jni.h>

#define OS(name) Java_com_eldaro_videoclientsdk_OSbase_##name

static jbyteArray same_bytes(JNIEnv *env, jbyteArray data) {
    if (data == NULL) {
        return NULL;
    }
    jsize len = (*env)->GetArrayLength(env, data);
    jbyteArray copy = (*env)->NewByteArray(env, len);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    (*env)->SetByteArrayRegion(env, copy, 0, len, bytes);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return copy;
}

JNIEXPORT jint JNICALL OS(Init)(JNIEnv *env, jobject self, jint frameRate, jint timePeriod, jint recBit) { return 0; }
JNIEXPORT jint JNICALL OS(DeInit)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL OS(InitFromJNI)(JNIEnv *env, jobject self, jint devId) { return 0; }
JNIEXPORT jint JNICALL OS(AACInit)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL OS(AACEncoderOpen)(JNIEnv *env, jobject self, jint sampleRate, jint channels) { return 0; }
JNIEXPORT jint JNICALL OS(AACEncoderClose)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL OS(DecInit)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL OS(Decdestroy)(JNIEnv *env, jobject self, jint decodeId) { }
JNIEXPORT jbyteArray JNICALL OS(AacWrite)(JNIEnv *env, jobject self, jbyteArray data, jint ts) { return same_bytes(env, data); }
JNIEXPORT jbyteArray JNICALL OS(G711aDec)(JNIEnv *env, jobject self, jbyteArray data, jint len) { return same_bytes(env, data); }
JNIEXPORT jbyteArray JNICALL OS(G711uDec)(JNIEnv *env, jobject self, jbyteArray data, jint len) { return same_bytes(env, data); }
JNIEXPORT jbyteArray JNICALL OS(AACDec)(JNIEnv *env, jobject self, jbyteArray data, jint len) { return same_bytes(env, data); }
JNIEXPORT jint JNICALL OS(SendVideoData)(JNIEnv *env, jobject self, jbyteArray data, jint len, jint key, jint ts) { return len; }
JNIEXPORT jint JNICALL OS(SendAudioData)(JNIEnv *env, jobject self, jbyteArray data, jint len, jint key, jint ts) { return len; }
JNIEXPORT jint JNICALL OS(DecodeShow)(JNIEnv *env, jobject self, jbyteArray data, jint len, jint w, jint h, jint ts,
        jint key, jobject retLen, jobject skipCnt) { return 0; }
JNIEXPORT jstring JNICALL OS(MyMD5Encode)(JNIEnv *env, jobject self, jstring key) { return key; }
JNIEXPORT jstring JNICALL OS(MyDESDecode)(JNIEnv *env, jobject self, jstring key, jstring vi) { return key; }
JNIEXPORT jstring JNICALL OS(MyDESEncode)(JNIEnv *env, jobject self, jstring data, jstring vi) { return data; }
JNIEXPORT jstring JNICALL OS(MyBase64Enc)(JNIEnv *env, jobject self, jstring data, jint len) { return data; }
JNIEXPORT jstring JNICALL OS(MyBase64Dec)(JNIEnv *env, jobject self, jstring data, jint len) { return data; }
JNIEXPORT jbyteArray JNICALL OS(dataEncode)(JNIEnv *env, jobject self, jbyteArray data, jint len, jint encrypt, jint encode) { return same_bytes(env, data); }
JNIEXPORT jboolean JNICALL OS(DisconnectRtmpServer)(JNIEnv *env, jobject self) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL OS(InitRtmpClient)(JNIEnv *env, jobject self, jstring path) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL OS(ConnectRtmpServer)(JNIEnv *env, jobject self) { return JNI_TRUE; }
JNIEXPORT void JNICALL OS(DeinitRtmpClient)(JNIEnv *env, jobject self) { }
JNIEXPORT void JNICALL OS(AACDeInit)(JNIEnv *env, jobject self) { }
JNIEXPORT jboolean JNICALL OS(IsConnected)(JNIEnv *env, jobject self) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL OS(IsNetBlocked)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL OS(IsAudioDataOK)(JNIEnv *env, jobject self) { return JNI_TRUE; }
JNIEXPORT jint JNICALL OS(GetWidth)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL OS(GetHeight)(JNIEnv *env, jobject self) { return 0; }
