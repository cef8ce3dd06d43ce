/*
 * Stand-in for the native CarPlay stack (libjni_carplay), a device-side host and not this
 * project's code. It hands out platform handles, keeps the delegate, reports one phone (a
 * control client) when the clients are refreshed, reports session start and stop, keeps which
 * resources the accessory holds, and returns the codes CarPlay defines, computed from the
 * handle and the arguments. Callbacks run on the calling thread.
 */
#include <string.h>
#include <jni.h>

#include "com_qualarex_android_carplay_CarPlay.h"
#include "com_qualarex_android_carplay_CarPlayClient.h"
#include "com_qualarex_android_carplay_CarPlayInputManager.h"
#include "com_qualarex_android_carplay_CarPlayTouchScreen.h"
#include "com_qualarex_android_carplay_CarPlayTouchPad.h"
#include "com_qualarex_android_carplay_CarPlayKnob.h"
#include "com_qualarex_android_carplay_CarPlayPlayKey.h"
#include "com_qualarex_android_carplay_CarPlayTelephoneKey.h"
#include "com_qualarex_android_carplay_CarPlayGenericHid.h"
#include "com_qualarex_android_carplay_CarPlayResourceManager.h"
#include "com_qualarex_android_carplay_CarPlayResourceManager_AppFocus.h"
#include "com_qualarex_android_carplay_CarPlayResourceManager_Resource.h"

#define SUCCESS          0
#define FAILURE         -1
#define INVALID_HANDLE  -2
#define INVALID_ARGS    -3
#define ALREADY_CREATED -100
#define ALREADY_STARTED -102
#define NOT_STARTED     -103

#define CLIENT_CONNECTED       1
#define CLIENT_UPDATE          3
#define CLIENT_SESSION_STARTED 4
#define CLIENT_SESSION_STOPPED 5

#define MAX_PLATFORMS 32
#define MAX_GENERIC_HID 10

struct platform {
    int used;
    int created;
    int started;
    int deviceMask;
    jobject delegate;
    int owned[4];      /* screen, audio, alt audio held by the accessory */
    int appState[4];   /* speech, phone call, turn by turn */
    int speechMode;
};

static struct platform platforms[MAX_PLATFORMS];

static struct platform *get(jlong handle)
{
    if (handle < 1 || handle > MAX_PLATFORMS || !platforms[handle - 1].used)
        return NULL;
    return &platforms[handle - 1];
}

static jlong clientId(jlong handle)
{
    return 0x100 + handle;
}

static void notify(JNIEnv *env, struct platform *p, int notification, jobject client)
{
    if (p->delegate == NULL)
        return;
    jclass cls = (*env)->GetObjectClass(env, p->delegate);
    jmethodID m = (*env)->GetMethodID(env, cls, "onClientNotification",
            "(Ljava/lang/Object;ILcom/qualarex/android/carplay/CarPlayClient;"
            "Lcom/qualarex/android/carplay/CarPlayInputManager;"
            "Lcom/qualarex/android/carplay/CarPlayResourceManager;)V");
    (*env)->CallVoidMethod(env, p->delegate, m, NULL, notification, client, NULL, NULL);
}

static void complete(JNIEnv *env, jobject callback, jobject context, int status)
{
    if (callback == NULL)
        return;
    jclass cls = (*env)->GetObjectClass(env, callback);
    jmethodID m = (*env)->GetMethodID(env, cls, "onComplete", "(Ljava/lang/Object;I)V");
    (*env)->CallVoidMethod(env, callback, m, context, status);
}

/* A call that needs a started session: the handle's platform, or NULL with *ret set. */
static struct platform *session(jlong handle, int *ret)
{
    struct platform *p = get(handle);
    if (p == NULL)
        *ret = INVALID_HANDLE;
    else if (!p->started)
        *ret = NOT_STARTED;
    else
        *ret = SUCCESS;
    return (*ret == SUCCESS) ? p : NULL;
}

/* A call that needs a started session and a value in min..max. */
static int sessionAndRange(jlong handle, int value, int min, int max)
{
    int ret;
    if (session(handle, &ret) == NULL)
        return ret;
    return (value < min || value > max) ? INVALID_ARGS : SUCCESS;
}

JNIEXPORT jlong JNICALL Java_com_qualarex_android_carplay_CarPlay_jniCarPlayPlatformInit
  (JNIEnv *env, jobject thiz, jobject info)
{
    for (int i = 0; i < MAX_PLATFORMS; i++) {
        if (platforms[i].used)
            continue;
        memset(&platforms[i], 0, sizeof(platforms[i]));
        platforms[i].used = 1;
        platforms[i].deviceMask = 2;
        if (info != NULL) {
            jclass cls = (*env)->GetObjectClass(env, info);
            platforms[i].deviceMask = (*env)->GetIntField(env, info,
                    (*env)->GetFieldID(env, cls, "mDeviceMask", "I"));
        }
        return i + 1;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlay_jniCarPlayCreate
  (JNIEnv *env, jobject thiz, jlong handle, jobject delegate)
{
    struct platform *p = get(handle);
    if (p == NULL)
        return INVALID_HANDLE;
    if (p->created)
        return ALREADY_CREATED;
    p->delegate = (delegate != NULL) ? (*env)->NewGlobalRef(env, delegate) : NULL;
    p->created = 1;
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlay_jniCarPlayRefreshClients
  (JNIEnv *env, jobject thiz, jlong handle)
{
    struct platform *p = get(handle);
    if (p == NULL)
        return INVALID_HANDLE;
    if (!p->created)
        return FAILURE;
    jclass cls = (*env)->FindClass(env, "com/qualarex/android/carplay/CarPlayClient");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(JJII[B[B[BLjava/lang/String;I)V");
    jbyte mac[6] = {0x02, 0x1c, 0xb3, 0x00, 0x00, (jbyte) handle};
    jbyteArray btMac = (*env)->NewByteArray(env, 6);
    (*env)->SetByteArrayRegion(env, btMac, 0, 6, mac);
    int type = (p->deviceMask & 1) ? 1 : 2;
    /* info mask: type, name and Bluetooth MAC known */
    jobject client = (*env)->NewObject(env, cls, ctor, handle, clientId(handle), (1 << 1) | (1 << 2) | (1 << 3),
            type, btMac, NULL, NULL, (*env)->NewStringUTF(env, "iPhone"), 1);
    notify(env, p, CLIENT_CONNECTED, client);
    return SUCCESS;
}

JNIEXPORT jstring JNICALL Java_com_qualarex_android_carplay_CarPlay_jniGetVersion
  (JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "CarPlay stand-in 1.0");
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlay_jniCarPlayDestroy
  (JNIEnv *env, jobject thiz, jlong handle)
{
    struct platform *p = get(handle);
    if (p == NULL)
        return INVALID_HANDLE;
    if (p->delegate != NULL)
        (*env)->DeleteGlobalRef(env, p->delegate);
    memset(p, 0, sizeof(*p));
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlay_jniCarPlaySetRenderingSurface
  (JNIEnv *env, jobject thiz, jlong handle, jobject surface)
{
    if (get(handle) == NULL)
        return INVALID_HANDLE;
    return (surface == NULL) ? INVALID_ARGS : SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayClient_jniCarPlayStart
  (JNIEnv *env, jobject thiz, jlong handle, jlong id, jobject info, jobject callback)
{
    struct platform *p = get(handle);
    if (p == NULL)
        return INVALID_HANDLE;
    if (id != clientId(handle))
        return INVALID_ARGS;
    if (p->started)
        return ALREADY_STARTED;
    p->started = 1;
    notify(env, p, CLIENT_SESSION_STARTED, thiz);
    complete(env, callback, info, SUCCESS);
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayClient_jniCarPlayStop
  (JNIEnv *env, jobject thiz, jlong handle, jlong id)
{
    int ret;
    struct platform *p = session(handle, &ret);
    if (p == NULL)
        return ret;
    if (id != clientId(handle))
        return INVALID_ARGS;
    p->started = 0;
    memset(p->owned, 0, sizeof(p->owned));
    memset(p->appState, 0, sizeof(p->appState));
    notify(env, p, CLIENT_SESSION_STOPPED, thiz);
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayClient_jniCarPlayAppLaunch
  (JNIEnv *env, jobject thiz, jlong handle, jstring app, jobject callback)
{
    int ret;
    if (session(handle, &ret) == NULL)
        return ret;
    complete(env, callback, app, SUCCESS);
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayClient_jniCarPlaySiriLaunch
  (JNIEnv *env, jobject thiz, jlong handle, jint action)
{
    return sessionAndRange(handle, action, 1, 3);   /* SIRI_PREWARM .. SIRI_BTNUP */
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayClient_jniCarPlaySetNightMode
  (JNIEnv *env, jobject thiz, jlong handle, jboolean night)
{
    int ret;
    session(handle, &ret);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayClient_jniCarPlayRefreshClient
  (JNIEnv *env, jobject thiz, jlong handle, jlong id)
{
    struct platform *p = get(handle);
    if (p == NULL)
        return INVALID_HANDLE;
    if (id != clientId(handle))
        return INVALID_ARGS;
    notify(env, p, CLIENT_UPDATE, thiz);
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayClient_jniCarPlaySendIAPMessage
  (JNIEnv *env, jobject thiz, jlong handle, jbyteArray message, jint length)
{
    int ret;
    if (session(handle, &ret) == NULL)
        return ret;
    if (message == NULL || length <= 0 || length > (*env)->GetArrayLength(env, message))
        return INVALID_ARGS;
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayInputManager_jniCarPlayInputSetLimitedUI
  (JNIEnv *env, jobject thiz, jlong handle, jboolean enable)
{
    int ret;
    session(handle, &ret);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayTouchScreen_jniCarPlayInputSingleTouch
  (JNIEnv *env, jobject thiz, jlong handle, jint x, jint y, jboolean pressed)
{
    int ret;
    if (session(handle, &ret) == NULL)
        return ret;
    return (x < 0 || y < 0) ? INVALID_ARGS : SUCCESS;
}

/* Touches are CarPlayTouchScreen$Touch or CarPlayTouchPad$Touch: mX and mY may not be negative. */
static int checkTouches(JNIEnv *env, jobjectArray touches)
{
    jsize n = (touches != NULL) ? (*env)->GetArrayLength(env, touches) : 0;
    if (n == 0)
        return INVALID_ARGS;
    for (jsize i = 0; i < n; i++) {
        jobject t = (*env)->GetObjectArrayElement(env, touches, i);
        if (t == NULL)
            return INVALID_ARGS;
        jclass cls = (*env)->GetObjectClass(env, t);
        if ((*env)->GetIntField(env, t, (*env)->GetFieldID(env, cls, "mX", "I")) < 0
                || (*env)->GetIntField(env, t, (*env)->GetFieldID(env, cls, "mY", "I")) < 0)
            return INVALID_ARGS;
    }
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayTouchScreen_jniCarPlayInputMultiTouch
  (JNIEnv *env, jobject thiz, jlong handle, jobjectArray touches)
{
    int ret;
    if (session(handle, &ret) == NULL)
        return ret;
    return checkTouches(env, touches);
}

/* Gestures are CarPlayTouchPad$Gesture: mCharacterLength may not be negative nor exceed mCharacterData. */
static int checkGestures(JNIEnv *env, jobjectArray gestures)
{
    jsize n = (*env)->GetArrayLength(env, gestures);
    if (n == 0)
        return INVALID_ARGS;
    for (jsize i = 0; i < n; i++) {
        jobject g = (*env)->GetObjectArrayElement(env, gestures, i);
        if (g == NULL)
            return INVALID_ARGS;
        jclass cls = (*env)->GetObjectClass(env, g);
        jint length = (*env)->GetIntField(env, g, (*env)->GetFieldID(env, cls, "mCharacterLength", "I"));
        jobject data = (*env)->GetObjectField(env, g, (*env)->GetFieldID(env, cls, "mCharacterData", "[B"));
        if (data == NULL || length < 0 || length > (*env)->GetArrayLength(env, data))
            return INVALID_ARGS;
    }
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayTouchPad_jniCarPlayInputTouchpad
  (JNIEnv *env, jobject thiz, jlong handle, jobjectArray touches, jobjectArray gestures)
{
    int ret;
    if (session(handle, &ret) == NULL)
        return ret;
    if (touches != NULL || gestures == NULL) {
        ret = checkTouches(env, touches);
        if (ret != SUCCESS)
            return ret;
    }
    return (gestures != NULL) ? checkGestures(env, gestures) : SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayKnob_jniCarPlayInputKnob
  (JNIEnv *env, jobject thiz, jlong handle, jint key, jint x, jint y, jint wheel)
{
    return sessionAndRange(handle, key, 0, 3);   /* KEY_NONE .. KEY_BACK */
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayPlayKey_jniCarPlayInputKeys
  (JNIEnv *env, jobject thiz, jlong handle, jint cmd, jboolean press)
{
    return sessionAndRange(handle, cmd, 1, 9);   /* KEY_HOME .. KEY_REPEAT */
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayTelephoneKey_jniCarPlayInputTelKeys
  (JNIEnv *env, jobject thiz, jlong handle, jint cmd, jboolean press)
{
    return sessionAndRange(handle, cmd, 1, 17);  /* KEY_HOOKSWITCH .. KEY_DELETE */
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayGenericHid_jniCarPlayInputGeneric
  (JNIEnv *env, jobject thiz, jlong handle, jint index, jbyteArray report)
{
    int ret;
    if (session(handle, &ret) == NULL)
        return ret;
    if (report == NULL || index < 0 || index >= MAX_GENERIC_HID)
        return INVALID_ARGS;
    return SUCCESS;
}

static int validChange(int type, int priority, int take, int borrow)
{
    return type >= 0 && type <= 4 && priority >= 0 && priority <= 2
        && take >= 0 && take <= 3 && borrow >= 0 && borrow <= 3;
}

static int applyChange(struct platform *p, int resource, int type)
{
    if (type == 1 || type == 3)        /* take, borrow */
        p->owned[resource] = 1;
    else if (type == 2 || type == 4)   /* untake, unborrow */
        p->owned[resource] = 0;
    return SUCCESS;
}

static int readChange(JNIEnv *env, struct platform *p, int resource, jobject change)
{
    if (change == NULL)
        return SUCCESS;
    jclass cls = (*env)->FindClass(env, "com/qualarex/android/carplay/CarPlayResourceManager$ResourceChange");
    int type = (*env)->GetIntField(env, change, (*env)->GetFieldID(env, cls, "mTransferType", "I"));
    int priority = (*env)->GetIntField(env, change, (*env)->GetFieldID(env, cls, "mTransferPriority", "I"));
    int take = (*env)->GetIntField(env, change, (*env)->GetFieldID(env, cls, "mTakeConstraint", "I"));
    int borrow = (*env)->GetIntField(env, change, (*env)->GetFieldID(env, cls, "mBorrowOrUnborrowConstraint", "I"));
    if (!validChange(type, priority, take, borrow))
        return INVALID_ARGS;
    return applyChange(p, resource, type);
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayResourceManager_jniCarPlayTransferResource
  (JNIEnv *env, jobject thiz, jlong handle, jobject audio, jobject screen, jobject appState)
{
    int ret;
    struct platform *p = session(handle, &ret);
    if (p == NULL)
        return ret;
    if (audio == NULL && screen == NULL && appState == NULL)
        return INVALID_ARGS;
    if ((ret = readChange(env, p, 2, audio)) != SUCCESS)
        return ret;
    if ((ret = readChange(env, p, 1, screen)) != SUCCESS)
        return ret;
    if (appState != NULL) {
        jclass cls = (*env)->GetObjectClass(env, appState);
        p->appState[2] = (*env)->GetIntField(env, appState, (*env)->GetFieldID(env, cls, "mPhoneActive", "I")) == 1;
        p->appState[3] = (*env)->GetIntField(env, appState, (*env)->GetFieldID(env, cls, "mTurnByturnActive", "I")) == 1;
        p->speechMode = (*env)->GetIntField(env, appState, (*env)->GetFieldID(env, cls, "mSpeechMode", "I"));
    }
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayResourceManager_00024AppFocus_jniCarPlayAppState
  (JNIEnv *env, jobject thiz, jlong handle, jint appId, jboolean focus, jint speechMode)
{
    int ret;
    struct platform *p = session(handle, &ret);
    if (p == NULL)
        return ret;
    if (appId < 1 || appId > 3 || speechMode < -1 || speechMode > 2)  /* APPSTATE_*, SPEECH_* */
        return INVALID_ARGS;
    p->appState[appId] = focus ? 1 : 0;
    if (appId == 1)
        p->speechMode = speechMode;
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayResourceManager_00024Resource_jniCarPlayAcquireResource
  (JNIEnv *env, jobject thiz, jlong handle, jint resource, jint type, jint priority, jint take, jint borrow)
{
    int ret;
    struct platform *p = session(handle, &ret);
    if (p == NULL)
        return ret;
    if (resource < 1 || resource > 3 || !validChange(type, priority, take, borrow))
        return INVALID_ARGS;
    return applyChange(p, resource, type);
}

JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayResourceManager_00024Resource_jniCarPlayReleaseResource
  (JNIEnv *env, jobject thiz, jlong handle, jint resource, jint type)
{
    int ret;
    struct platform *p = session(handle, &ret);
    if (p == NULL)
        return ret;
    if (resource < 1 || resource > 3 || type < 0 || type > 4)
        return INVALID_ARGS;
    p->owned[resource] = 0;
    return SUCCESS;
}

/* STATUS_AVAILABLE (1) while the accessory holds the resource, STATUS_BUSY (0) otherwise. */
JNIEXPORT jint JNICALL Java_com_qualarex_android_carplay_CarPlayResourceManager_00024Resource_jniCarPlayAvailableResource
  (JNIEnv *env, jobject thiz, jlong handle, jint resource, jint type)
{
    int ret;
    struct platform *p = session(handle, &ret);
    if (p == NULL)
        return ret;
    if (resource < 1 || resource > 3 || type < 0 || type > 4)
        return INVALID_ARGS;
    return p->owned[resource];
}
