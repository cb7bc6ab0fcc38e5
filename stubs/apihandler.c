/*
 * Stand-in for the app's native library "apihandler" (not in this repository), behind
 * com.talvirio.utility.NetHandler's natives. It holds no strings of the app and decodes nothing:
 * bind hands the body on unchanged (the stand-in server sends plain JSON), token is
 * NetHandler.getTime(), getId is a placeholder placement id, and register tells
 * NetHandler.getListener() that the ad SDK has started.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_talvirio_utility_NetHandler_bind(JNIEnv *env, jclass cls, jstring value) {
    return value;
}

JNIEXPORT jstring JNICALL Java_com_talvirio_utility_NetHandler_token(JNIEnv *env, jclass cls) {
    jmethodID getTime = (*env)->GetStaticMethodID(env, cls, "getTime", "()Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, cls, getTime);
}

JNIEXPORT jstring JNICALL Java_com_talvirio_utility_NetHandler_getId(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "PLACEHOLDER_PLACEMENT_ID");
}

JNIEXPORT void JNICALL Java_com_talvirio_utility_NetHandler_register(JNIEnv *env, jclass cls, jobject activity) {
    jmethodID getListener = (*env)->GetStaticMethodID(env, cls, "getListener",
            "()Lcom/tapdaq/sdk/listeners/TMInitListener;");
    jobject listener = (*env)->CallStaticObjectMethod(env, cls, getListener);
    if (listener != NULL) {
        jclass listenerClass = (*env)->GetObjectClass(env, listener);
        (*env)->CallVoidMethod(env, listener, (*env)->GetMethodID(env, listenerClass, "didInitialise", "()V"));
    }
}
