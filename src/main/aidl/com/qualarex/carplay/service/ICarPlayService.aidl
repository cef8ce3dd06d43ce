package com.qualarex.carplay.service;

import com.qualarex.android.carplay.CarPlayClient;
import com.qualarex.carplay.service.IControlClientCallback;
import com.qualarex.carplay.service.ISessionStatusCallback;
import com.qualarex.rui.IErrorCallback;

interface ICarPlayService {
    void register(IControlClientCallback controlCb, ISessionStatusCallback sessionCb, IErrorCallback errorCb);
    void unregister(IControlClientCallback controlCb, ISessionStatusCallback sessionCb, IErrorCallback errorCb);
    void setUserChoice(int userChoice);
    int startSession(in CarPlayClient client, int screenMode, int audioMode);
    int resumeCarPlay();
    int stopSession();
    int launchSiri(int action);
    String getPluginVersion();
    int launchApp(int app);
    int dial(String phoneNumber);
    int dispatchKeyEvent(int keyCode, int eventType);
    void disableTouchInput(boolean disable);
    void ScreenFocusChanged(int screenType);
    int getSiriStatus();
}
