/*
 * Stand-in for libaap_adrecorder, the native microphone pipeline of the Android Auto stack (a
 * host, not this project's code). It declares no natives; the stand-in libaapsdk makes the
 * up-calls into AapAudioRecorder that this library would make.
 */
