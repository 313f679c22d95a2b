/*
 * Stand-in for the native Cocos2d-x game (the game is not rebuilt here). It implements every native
 * method of com.norrezo.defend.CJBridge:
 * - a call that tells the game something prints "game: name(arg)" and appends "name(arg)" as a line
 *   to the Java system property game.calls;
 * - a value that the game holds is read from the system property game.<name>, with a plain default;
 * - rsts(text) gives the text back unchanged.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jclass systemClass(JNIEnv *env) {
    return (*env)->FindClass(env, "java/lang/System");
}

static jstring property(JNIEnv *env, const char *name, const char *fallback) {
    jclass system = systemClass(env);
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, fallback));
}

static jint number(JNIEnv *env, const char *name, const char *fallback) {
    jstring value = property(env, name, fallback);
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    jint result = atoi(text);
    (*env)->ReleaseStringUTFChars(env, value, text);
    return result;
}

static void tell(JNIEnv *env, const char *name, const char *arg) {
    jclass system = systemClass(env);
    jstring calls = property(env, "game.calls", "");
    const char *old = (*env)->GetStringUTFChars(env, calls, NULL);
    size_t size = strlen(old) + strlen(name) + strlen(arg) + 4;
    char *all = malloc(size);
    snprintf(all, size, "%s%s(%s)\n", old, name, arg);
    (*env)->ReleaseStringUTFChars(env, calls, old);
    jmethodID set = (*env)->GetStaticMethodID(env, system, "setProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    (*env)->CallStaticObjectMethod(env, system, set,
            (*env)->NewStringUTF(env, "game.calls"), (*env)->NewStringUTF(env, all));
    free(all);

    size = strlen(name) + strlen(arg) + 9;
    char *line = malloc(size);
    snprintf(line, size, "game: %s(%s)", name, arg);
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
            "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
    free(line);
}

static void tellText(JNIEnv *env, const char *name, jstring arg) {
    if (arg == NULL) {
        tell(env, name, "null");
        return;
    }
    const char *text = (*env)->GetStringUTFChars(env, arg, NULL);
    tell(env, name, text);
    (*env)->ReleaseStringUTFChars(env, arg, text);
}

#define BRIDGE(name) JNICALL Java_com_norrezo_defend_CJBridge_##name
#define TELL(name) JNIEXPORT void BRIDGE(name)(JNIEnv *env, jclass bridge) { tell(env, #name, ""); }
#define TELL_TEXT(name) \
    JNIEXPORT void BRIDGE(name)(JNIEnv *env, jclass bridge, jstring arg) { tellText(env, #name, arg); }
#define HELD_TEXT(name, fallback) \
    JNIEXPORT jstring BRIDGE(name)(JNIEnv *env, jclass bridge) { return property(env, "game." #name, fallback); }
#define HELD_NUMBER(name, fallback) \
    JNIEXPORT jint BRIDGE(name)(JNIEnv *env, jclass bridge) { return number(env, "game." #name, fallback); }

TELL(saveUserData)
TELL(setEndShowAd)
TELL(setIsShowAd)
TELL_TEXT(verificationIAP)
TELL_TEXT(finishIAP)
TELL(iapGetPrdSuccess)
TELL(iapGetPrdFailed)
TELL_TEXT(fbLoginSuccess)
TELL(fbLoginCancel)
TELL(fbLoginFailed)
TELL(googleLoginFailed)
TELL(googleLoginCancel)
TELL_TEXT(googleLoginSuccess)
TELL(removeLoading)
TELL(showLoading)
TELL_TEXT(showToast)
TELL(burn)

HELD_TEXT(deviceUUID, "00000000-0000-0000-0000-000000000000")
HELD_TEXT(bzc, "0123456789abcdef")
HELD_TEXT(bzx, "fedcba9876543210")
HELD_TEXT(getIAPPrdIds, "[]")
HELD_NUMBER(getAdEnable, "1")
HELD_NUMBER(googleVideoInterval, "0")
HELD_NUMBER(minAdTime, "0")

JNIEXPORT void BRIDGE(adFinish)(JNIEnv *env, jclass bridge, jint type) {
    char text[16];
    snprintf(text, sizeof text, "%d", (int) type);
    tell(env, "adFinish", text);
}

JNIEXPORT jstring BRIDGE(rsts)(JNIEnv *env, jclass bridge, jstring text) {
    return text;
}
