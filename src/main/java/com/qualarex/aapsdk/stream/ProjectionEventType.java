package com.qualarex.aapsdk.stream;

// AAP Projection events
public class ProjectionEventType {
    /**
     * Codes 1024 to 1028, not flags. SETUP (1027) holds both the ON and OFF bits, so compare with
     * ==.
     */
    public final static int       AAP_PROJECTION_NONE     = 1 << 10;	// Projection not Started
    public final static int       AAP_PROJECTION_ON       = 1 << 10 | 1;	// Projection Started
    public final static int       AAP_PROJECTION_OFF      = 1 << 10 | 1 << 1;	// Projection Stopped
    public final static int       AAP_PROJECTION_SETUP    = 1 << 10 | 1 << 1 | 1;	// Projection Setup
    public final static int       AAP_PROJECTION_CONFIG   = 1 << 10 | 1 << 2;	// Projection Config needed

}
