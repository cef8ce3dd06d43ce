package com.qualarex.rui;

/**
 * Wrapper class for all public resource id's exported from this module.
 *
 */
public final class R {
  public static final class string {
    public static final int app_name = 0x7f020000;
    public static final int bt_scan = 0x7f020001;
    public static final int exit = 0x7f020002;
    public static final int stop = 0x7f020003;
    public static final int CarPlayDevices = 0x7f020004;
    public static final int sensor_location = 0x7f020005;
    public static final int sensor_speed = 0x7f020006;
    public static final int sensor_night = 0x7f020007;
  }
  
  public static final class attr {
  }
 
}
