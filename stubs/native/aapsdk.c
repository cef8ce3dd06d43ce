/*
 * Stand-in for the native Android Auto protocol stack (libaapsdk), a device-side host and not
 * this project's code. It hands out session ids and writes them into the AapIface object, keeps
 * the callback object, reports session status, makes the USB transport's up-calls into
 * com.java.usb.Aapusb and the microphone's into AapAudioRecorder, keeps the head-unit attributes
 * it is given, answers vendor extension data, and returns the AAP_* codes computed from the
 * session id and the arguments. Callbacks run on the calling thread.
 */
#include <stdarg.h>
#include <string.h>
#include <jni.h>

#include "com_qualarex_aapsdk_AapIface.h"

#define AAP_SUCCESS                 0
#define AAP_ERR_INVALID_HANDLE      256
#define AAP_ERR_INVALID_PARAMS      257
#define AAP_ERR_SYS_CALL_FAILED     258
#define AAP_ERR_INVALID_SESSION     264
#define AAP_ERR_PRECOND_NOT_MET     267
#define AAP_ERR_MAX_VEC_SIZE        278
#define AAP_ERR_SESSION_ALREADY_STARTED 279
#define AAP_ERR_DEV_NOT_IN_AOA      295
#define AAP_ERR_SURFACE_INVALID     320
#define AAP_MAX_DEVICES_CONNECTIONS 15
#define MAX_VEC_SIZE                1024

#define STATE_DISCONNECTED 0x300
#define STATE_CONNECTING   0x301
#define STATE_CONNECTED    0x302
#define ICON_TYPE_NONE     0x100
#define DEVICE_TYPE_USB    1
#define STREAM_MICROPHONE  (1 << 11 | 1 << 9 | 1 << 2 | 1 << 1)
#define MIC_SAMPLE_RATE    16000
#define MIC_FRAME_BYTES    640

#define MAX_SESSIONS 16

struct session {
    jlong id;
    jobject callbacks;
    int started;
    jobject usb;       /* Aapusb of a USB session */
    jobject recorder;  /* AapAudioRecorder while the microphone is set up */
};

static struct session sessions[MAX_SESSIONS];
static jlong lastId;

static struct session *find(jlong id)
{
    for (int i = 0; id != 0 && i < MAX_SESSIONS; i++)
        if (sessions[i].id == id)
            return &sessions[i];
    return NULL;
}

#define SESSION(id) struct session *s = find(id); if (s == NULL) return AAP_ERR_INVALID_SESSION; (void) s
#define NEEDS(x) if ((x) == NULL) return AAP_ERR_INVALID_PARAMS

static void setLong(JNIEnv *env, jobject obj, const char *name, jlong value)
{
    (*env)->SetLongField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "J"), value);
}

static void sessionStatus(JNIEnv *env, struct session *s, int status, jstring description)
{
    jclass cls = (*env)->FindClass(env, "com/qualarex/aapsdk/AapSessionInfo");
    jobject info = (*env)->NewObject(env, cls,
            (*env)->GetMethodID(env, cls, "<init>", "(II[BLjava/lang/String;I)V"),
            status, ICON_TYPE_NONE, NULL, description, status);
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, s->callbacks),
            "onSessionStatusCb", "(ILcom/qualarex/aapsdk/AapSessionInfo;)V");
    (*env)->CallVoidMethod(env, s->callbacks, m, status, info);
}

/* An up-call into an object of the Java side. */
static jint callInt(JNIEnv *env, jobject obj, const char *name, const char *sig, ...)
{
    va_list args;
    va_start(args, sig);
    jint r = (*env)->CallIntMethodV(env, obj,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig), args);
    va_end(args);
    return r;
}

static jobject newObject(JNIEnv *env, const char *className)
{
    jclass cls = (*env)->FindClass(env, className);
    return (*env)->NewGlobalRef(env,
            (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V")));
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapCreateSession
  (JNIEnv *env, jobject thiz, jstring config, jobject callbacks, jobject wifi)
{
    NEEDS(callbacks);
    struct session *s = NULL;
    for (int i = 0; s == NULL && i < MAX_SESSIONS; i++)
        if (sessions[i].id == 0)
            s = &sessions[i];
    if (s == NULL)
        return AAP_ERR_SYS_CALL_FAILED;
    memset(s, 0, sizeof(*s));
    s->id = ++lastId;
    s->callbacks = (*env)->NewGlobalRef(env, callbacks);
    setLong(env, thiz, "mSessionID", s->id);
    setLong(env, thiz, "mSessionHandle", s->id << 8);
    return AAP_SUCCESS;
}

static void closeUsb(JNIEnv *env, struct session *s)
{
    if (s->usb == NULL)
        return;
    callInt(env, s->usb, "usbReleaseInterface", "()I");
    jclass cls = (*env)->GetObjectClass(env, s->usb);
    (*env)->CallVoidMethod(env, s->usb, (*env)->GetMethodID(env, cls, "usbClose", "()V"));
    (*env)->CallVoidMethod(env, s->usb, (*env)->GetMethodID(env, cls, "usbExit", "()V"));
    (*env)->DeleteGlobalRef(env, s->usb);
    s->usb = NULL;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapStartSession
  (JNIEnv *env, jobject thiz, jlong id, jobject device, jboolean audio, jboolean video, jboolean probe)
{
    SESSION(id);
    NEEDS(device);
    if (s->started)
        return AAP_ERR_SESSION_ALREADY_STARTED;
    jclass dcls = (*env)->GetObjectClass(env, device);
    jstring name = (*env)->GetObjectField(env, device, (*env)->GetFieldID(env, dcls, "deviceName", "Ljava/lang/String;"));
    jstring serial = (*env)->GetObjectField(env, device, (*env)->GetFieldID(env, dcls, "serialID", "Ljava/lang/String;"));
    jint type = (*env)->GetIntField(env, device, (*env)->GetFieldID(env, dcls, "deviceType", "I"));
    sessionStatus(env, s, STATE_CONNECTING, name);
    if (type == DEVICE_TYPE_USB) {
        NEEDS(serial);
        s->usb = newObject(env, "com/java/usb/Aapusb");
        jclass ucls = (*env)->GetObjectClass(env, s->usb);
        int inAoa = callInt(env, s->usb, "usbInit", "()I") == 0
            && (*env)->CallBooleanMethod(env, s->usb, (*env)->GetMethodID(env, ucls,
                    "usbCheckAoaModeWithSerialID", "(Ljava/lang/String;)Z"), serial);
        if (!inAoa || callInt(env, s->usb, "usbConfigureAoaDevice", "(Ljava/lang/String;)I", serial) != 0) {
            closeUsb(env, s);
            sessionStatus(env, s, STATE_DISCONNECTED, name);
            return inAoa ? AAP_ERR_SYS_CALL_FAILED : AAP_ERR_DEV_NOT_IN_AOA;
        }
    }
    s->started = 1;
    sessionStatus(env, s, STATE_CONNECTED, name);
    return AAP_SUCCESS;
}

static void stopMicrophone(JNIEnv *env, struct session *s)
{
    if (s->recorder == NULL)
        return;
    callInt(env, s->recorder, "audioRecorderUninit", "()I");
    (*env)->DeleteGlobalRef(env, s->recorder);
    s->recorder = NULL;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapStopSession
  (JNIEnv *env, jobject thiz, jlong id)
{
    SESSION(id);
    if (!s->started)
        return AAP_ERR_PRECOND_NOT_MET;
    stopMicrophone(env, s);
    closeUsb(env, s);
    s->started = 0;
    sessionStatus(env, s, STATE_DISCONNECTED, NULL);
    return AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapDestroySession
  (JNIEnv *env, jobject thiz, jlong id, jlong handle)
{
    SESSION(id);
    if (handle != (id << 8))
        return AAP_ERR_INVALID_HANDLE;
    stopMicrophone(env, s);
    closeUsb(env, s);
    (*env)->DeleteGlobalRef(env, s->callbacks);
    memset(s, 0, sizeof(*s));
    setLong(env, thiz, "mSessionID", 0);
    setLong(env, thiz, "mSessionHandle", 0);
    return AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_registerSurface
  (JNIEnv *env, jobject thiz, jlong id, jobject surface)
{
    SESSION(id);
    return (surface == NULL) ? AAP_ERR_SURFACE_INVALID : AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapsendStreamFocus
  (JNIEnv *env, jobject thiz, jlong id, jint type, jint state, jboolean unsolicited)
{
    SESSION(id);
    return AAP_SUCCESS;
}

/* The microphone is read through AapAudioRecorder while its stream is set up. */
JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapAudioSetup
  (JNIEnv *env, jobject thiz, jlong id, jint type, jboolean ready)
{
    SESSION(id);
    if (type != STREAM_MICROPHONE)
        return AAP_SUCCESS;
    if (!ready) {
        stopMicrophone(env, s);
        return AAP_SUCCESS;
    }
    if (s->recorder != NULL)
        return AAP_SUCCESS;
    s->recorder = newObject(env, "com/qualarex/audiorecorder/AapAudioRecorder");
    jbyteArray frame = (*env)->NewByteArray(env, MIC_FRAME_BYTES);
    if (callInt(env, s->recorder, "audioRecorderInit", "(I)I", MIC_SAMPLE_RATE) < 0
            || callInt(env, s->recorder, "audioRecorderReadData", "([BI)I", frame, MIC_FRAME_BYTES) < 0) {
        stopMicrophone(env, s);
        return AAP_ERR_SYS_CALL_FAILED;
    }
    return AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapSendTouchInput
  (JNIEnv *env, jobject thiz, jlong id, jint source, jintArray x, jintArray y, jintArray ids, jint mask, jint index)
{
    SESSION(id);
    NEEDS(x); NEEDS(y); NEEDS(ids);
    jsize n = (*env)->GetArrayLength(env, ids);
    if (n == 0 || (*env)->GetArrayLength(env, x) != n || (*env)->GetArrayLength(env, y) != n
            || index < 0 || index >= n)
        return AAP_ERR_INVALID_PARAMS;
    return AAP_SUCCESS;
}

#define SENDER(name, ...) \
JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_##name(JNIEnv *env, jobject thiz, jlong id, __VA_ARGS__) \
{ SESSION(id); return AAP_SUCCESS; }

/* Keys go to the phone only while the session runs. */
#define KEY_SENDER(name, ...) \
JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_##name(JNIEnv *env, jobject thiz, jlong id, __VA_ARGS__) \
{ SESSION(id); return s->started ? AAP_SUCCESS : AAP_ERR_PRECOND_NOT_MET; }

KEY_SENDER(aapSendKeyRelative, jint key, jint delta)
KEY_SENDER(aapSendKeyNormal, jint key, jboolean down, jint meta)
KEY_SENDER(aapSendKeyLongPress, jint key, jint meta)
KEY_SENDER(aapSendKeyAbsolute, jint key, jint value)
SENDER(aapSendLocationData, jlong t, jlong lat, jlong lon, jboolean a, jint b, jboolean c, jint d, jboolean e, jint f, jboolean g, jint h)
SENDER(aapSendSpeedData, jint speed, jboolean a, jboolean b, jboolean c, jint d)
SENDER(aapSendCompassData, jboolean a, jint b, jboolean c, jint d, jboolean e, jint f)
SENDER(aapSendGyroScopeData, jboolean a, jint b, jboolean c, jint d, jboolean e, jint f)
SENDER(aapSendAcclerometerData, jboolean a, jint b, jboolean c, jint d, jboolean e, jint f)
SENDER(aapSendLightData, jboolean a, jint b, jboolean c, jboolean d, jboolean e, jint f)
SENDER(aapSendPassengerData, jboolean present)
SENDER(aapSendDrivingStatus, jint status)
SENDER(aapSendHvacData, jboolean a, jint b, jboolean c, jint d)
SENDER(aapSendEnvironmentData, jboolean a, jint b, jboolean c, jint d, jboolean e, jint f)
SENDER(aapSendNightData, jboolean night)
SENDER(aapSendGearData, jint gear)
SENDER(aapSendParkingBrakeData, jboolean engaged)
SENDER(aapSendFuelData, jboolean a, jint b, jboolean c, jboolean d, jboolean e, jint f)
SENDER(aapSendOdometerData, jint kms, jboolean a, jint b)
SENDER(aapSendRpmData, jint rpm)
SENDER(aapSendTollCardData, jboolean present)
SENDER(aapSendSensorErrData, jint error, jint sensor)
SENDER(aapSendBtReadyToPair, jboolean paired)
SENDER(aapSendCallAvailabilityStatus, jboolean free)
SENDER(aapsendReadyToSwitch, jint status)

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapSendGpsData
  (JNIEnv *env, jobject thiz, jlong id, jint inUse, jboolean hasInView, jint inView,
   jintArray prns, jintArray snrs, jbooleanArray usedInFix, jintArray azimuths, jintArray elevations)
{
    SESSION(id);
    NEEDS(prns); NEEDS(snrs); NEEDS(usedInFix); NEEDS(azimuths); NEEDS(elevations);
    return AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapSendTirePressureData
  (JNIEnv *env, jobject thiz, jlong id, jintArray pressures)
{
    SESSION(id);
    NEEDS(pressures);
    return AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapSendDoorData
  (JNIEnv *env, jobject thiz, jlong id, jboolean hasHood, jboolean hood, jbooleanArray doors, jboolean hasTrunk, jboolean trunk)
{
    SESSION(id);
    NEEDS(doors);
    return AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapSendDeadReckData
  (JNIEnv *env, jobject thiz, jlong id, jboolean hasAngle, jint angle, jintArray wheelSpeeds)
{
    SESSION(id);
    NEEDS(wheelSpeeds);
    return AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapSendMediaPath
  (JNIEnv *env, jobject thiz, jlong id, jint action, jstring path)
{
    SESSION(id);
    NEEDS(path);
    return AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapSendPhoneAction
  (JNIEnv *env, jobject thiz, jlong id, jint action, jstring name, jstring number)
{
    SESSION(id);
    NEEDS(number);
    return AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapSendBtAuthenticationData
  (JNIEnv *env, jobject thiz, jlong id, jstring data, jint method)
{
    SESSION(id);
    NEEDS(data);
    return AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapGetSDKVersion
  (JNIEnv *env, jobject thiz, jobject info)
{
    NEEDS(info);
    jclass cls = (*env)->GetObjectClass(env, info);
    const char *gal[] = {"galMajor", "galMid", "galMinor"};
    const jbyte digits[] = {'1', '7', '2'};
    for (int i = 0; i < 3; i++) {
        jbyteArray a = (*env)->GetObjectField(env, info, (*env)->GetFieldID(env, cls, gal[i], "[B"));
        (*env)->SetByteArrayRegion(env, a, 0, 1, &digits[i]);
    }
    (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, cls, "setVersionInfo", "(IIIIIIIII)V"),
            1, 0, 0, 1, 1, 1, 2026, 12, 15);
    return AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapSetLogPreference
  (JNIEnv *env, jobject thiz, jstring preference)
{
    NEEDS(preference);
    return AAP_SUCCESS;
}

/* These four are called without a session check in Java: session id 0 stands for "none yet". */
#define SESSION_OR_NONE(id) if ((id) != 0 && find(id) == NULL) return AAP_ERR_INVALID_SESSION

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapsetCertificateVerificationTime
  (JNIEnv *env, jobject thiz, jlong id, jlong time)
{
    SESSION_OR_NONE(id);
    return (time < 0) ? AAP_ERR_INVALID_PARAMS : AAP_SUCCESS;
}

/* Head-unit attributes, in the order aapSetAttributes takes them. */
static const char *attrNames[] = {"vehicleMake", "vehicleModel", "vehicleId", "modelYear", "displayName",
    "HUSWBuild", "HUSWVersion", "bTPairMethod", "bTMacId", "sensors", "fuelTypes", "connectorTypes", "vecInfo"};
static const char *attrSigs[] = {"Ljava/lang/String;", "Ljava/lang/String;", "Ljava/lang/String;",
    "Ljava/lang/String;", "Ljava/lang/String;", "Ljava/lang/String;", "Ljava/lang/String;", "[I",
    "Ljava/lang/String;", "[I", "[I", "[I", "Lcom/qualarex/aapsdk/vec/AapVecInfo;"};
#define NUM_ATTR_OBJECTS 13
static jobject attrObjects[NUM_ATTR_OBJECTS];
static jint driverPosition, sessionConfig, locCharacterization, viewDistance;
static jboolean validVecInfo, attributesSet;

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapSetAttributes
  (JNIEnv *env, jobject thiz, jlong id, jstring make, jstring model, jstring vehicleId, jstring year,
   jstring displayName, jstring build, jstring version, jint driver, jintArray pairMethods, jstring btMac,
   jintArray sensors, jintArray fuelTypes, jintArray connectorTypes, jint config, jint locChar,
   jint distance, jboolean validVec, jobject vecInfo)
{
    SESSION_OR_NONE(id);
    if (driver < 1 || driver > 4)   /* AAP_DRIVER_POSITION_LEFT .. UNKNOWN */
        return AAP_ERR_INVALID_PARAMS;
    jobject values[NUM_ATTR_OBJECTS] = {make, model, vehicleId, year, displayName, build, version,
        pairMethods, btMac, sensors, fuelTypes, connectorTypes, vecInfo};
    for (int i = 0; i < NUM_ATTR_OBJECTS; i++) {
        if (attrObjects[i] != NULL)
            (*env)->DeleteGlobalRef(env, attrObjects[i]);
        attrObjects[i] = (values[i] != NULL) ? (*env)->NewGlobalRef(env, values[i]) : NULL;
    }
    driverPosition = driver;
    sessionConfig = config;
    locCharacterization = locChar;
    viewDistance = distance;
    validVecInfo = validVec;
    attributesSet = JNI_TRUE;
    return AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapSetExtendedAttributes
  (JNIEnv *env, jobject thiz, jlong id, jobject ext)
{
    SESSION_OR_NONE(id);
    NEEDS(ext);
    return AAP_SUCCESS;
}

static void setInt(JNIEnv *env, jobject obj, jclass cls, const char *name, jint value)
{
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, name, "I"), value);
}

static jint length(JNIEnv *env, jobject array)
{
    return (array != NULL) ? (*env)->GetArrayLength(env, array) : 0;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapGetAttributes
  (JNIEnv *env, jobject thiz, jlong id, jobject attributes)
{
    SESSION_OR_NONE(id);
    NEEDS(attributes);
    if (!attributesSet)
        return AAP_ERR_PRECOND_NOT_MET;
    jclass cls = (*env)->GetObjectClass(env, attributes);
    for (int i = 0; i < NUM_ATTR_OBJECTS; i++)
        (*env)->SetObjectField(env, attributes, (*env)->GetFieldID(env, cls, attrNames[i], attrSigs[i]), attrObjects[i]);
    setInt(env, attributes, cls, "driverPosition", driverPosition);
    setInt(env, attributes, cls, "sessionConfig", sessionConfig);
    setInt(env, attributes, cls, "locCharacterization", locCharacterization);
    setInt(env, attributes, cls, "viewDistance", viewDistance);
    setInt(env, attributes, cls, "numSensors", length(env, attrObjects[9]));
    setInt(env, attributes, cls, "numFuelTypes", length(env, attrObjects[10]));
    setInt(env, attributes, cls, "numConnectorTypes", length(env, attrObjects[11]));
    (*env)->SetBooleanField(env, attributes, (*env)->GetFieldID(env, cls, "bIsValidVecInfo", "Z"), validVecInfo);
    return AAP_SUCCESS;
}

/* The phone's vendor extension end point answers with the data it received. */
JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapSendVECdata
  (JNIEnv *env, jobject thiz, jlong id, jbyteArray data, jint len)
{
    SESSION(id);
    NEEDS(data);
    if (len <= 0 || len > (*env)->GetArrayLength(env, data))
        return AAP_ERR_INVALID_PARAMS;
    if (len > MAX_VEC_SIZE)
        return AAP_ERR_MAX_VEC_SIZE;
    jbyteArray answer = (*env)->NewByteArray(env, len);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    (*env)->SetByteArrayRegion(env, answer, 0, len, bytes);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, s->callbacks),
            "onVendorExtensionEndPointCb", "([B)V");
    (*env)->CallVoidMethod(env, s->callbacks, m, answer);
    return AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapsendAAPSupportedDeviceList
  (JNIEnv *env, jobject thiz, jlong id, jint count, jobjectArray devices, jboolean finalList, jboolean unsolicited)
{
    SESSION(id);
    NEEDS(devices);
    if (count < 0 || count > AAP_MAX_DEVICES_CONNECTIONS || count > (*env)->GetArrayLength(env, devices))
        return AAP_ERR_INVALID_PARAMS;
    for (jint i = 0; i < count; i++)
        if ((*env)->GetObjectArrayElement(env, devices, i) == NULL)
            return AAP_ERR_INVALID_PARAMS;
    return AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapUpdateTouchPadSensitivity
  (JNIEnv *env, jobject thiz, jlong id, jobject sensitivity)
{
    SESSION(id);
    NEEDS(sensitivity);
    return AAP_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_qualarex_aapsdk_AapIface_aapUpdateTCPServer
  (JNIEnv *env, jobject thiz, jlong id, jint type, jobject wifi)
{
    SESSION(id);
    NEEDS(wifi);
    return AAP_SUCCESS;
}
