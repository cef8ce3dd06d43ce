/*
 * Stand-in for the CarPlay screen renderer glue (a host library, not this project's code).
 * It only keeps the surface that the renderer would draw the phone's screen on.
 */
package com.qualarex.screen.carplay;

import android.view.Surface;

public class CarPlayPlatformScreenAndroid {

    private static Surface sSurface;

    public static void init(Surface surface) {
        sSurface = surface;
    }
}
