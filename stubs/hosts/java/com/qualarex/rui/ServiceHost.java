/*
 * The Android host's part for the Remote UI service under Robolectric (not this project's code):
 * it makes the container stand-ins what binding their components returns, builds, creates and
 * binds RemoteUIService as Android does, and runs the main looper while a caller waits.
 */
package com.qualarex.rui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.qualarex.app.androidauto.AndroidAutoMainService;
import com.qualarex.carplay.service.CarPlayService;
import com.qualarex.server.connectionhandler.ConnectionHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

public class ServiceHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public final CarPlayService carPlay = new CarPlayService();
    public final AndroidAutoMainService androidAuto = new AndroidAutoMainService();
    public final ConnectionHandler connectionHandler = new ConnectionHandler();
    public ServiceController<RemoteUIService> controller;
    public IRemoteUIService service;

    public ServiceHost() {
        // A fresh process: the singletons of an earlier service in this class loader go.
        clearStatic(RemoteUISessionHandler.class, "remoteUISessionHandler");
        clearStatic(com.qualarex.connectionhandler.ConnectionHandler.class, "sConnectionHandler");
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(RemoteUIService.CARPLAY_CONTAINER_COMPONENT),
                RemoteUIService.CARPLAY_CONTAINER_COMPONENT, carPlay);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(RemoteUIService.ANDROIDAUTO_CONTAINER_COMPONENT),
                RemoteUIService.ANDROIDAUTO_CONTAINER_COMPONENT, androidAuto);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(com.qualarex.connectionhandler.ConnectionHandler
                        .CONNECTION_HANDLER_CONTAINER_COMPONENT),
                com.qualarex.connectionhandler.ConnectionHandler.CONNECTION_HANDLER_CONTAINER_COMPONENT,
                connectionHandler);
    }

    /** Creates and binds the service, and lets the bindings it asked for arrive. */
    public IRemoteUIService start() {
        controller = Robolectric.buildService(RemoteUIService.class).create();
        service = IRemoteUIService.Stub.asInterface(controller.get().onBind(new Intent()));
        await(() -> carPlay.sessionCallback != null && androidAuto.sessionCallback != null);
        return service;
    }

    public void destroy() {
        // controller.destroy() runs only onDestroy, and since start() called onBind directly
        // instead of binding through the application, onUnbind is never called. On Android, by
        // contrast, a service that was only bound gets onUnbind when its last client unbinds, and
        // it is destroyed only then.
        controller.destroy();
        await(() -> carPlay.controlCallback == null && carPlay.sessionCallback == null);
    }

    private static void clearStatic(Class<?> owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
