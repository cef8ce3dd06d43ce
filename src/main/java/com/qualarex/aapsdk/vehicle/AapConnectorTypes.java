/*
 * Integer codes for EV connector types, held as public constants with no behaviour.
 */
package com.qualarex.aapsdk.vehicle;

/**
 * Defines the supported EV connectors.
 */

public class AapConnectorTypes {

    public static final int AAP_EV_CONNECTOR_TYPE_UNKNOWN = 0;
    public static final int AAP_EV_CONNECTOR_TYPE_J1772 = 1;
    public static final int AAP_EV_CONNECTOR_TYPE_MENNEKES = 2;
    public static final int AAP_EV_CONNECTOR_TYPE_CHADEMO = 3;
    public static final int AAP_EV_CONNECTOR_TYPE_COMBO_1 = 4;
    public static final int AAP_EV_CONNECTOR_TYPE_COMBO_2 = 5;
    public static final int AAP_EV_CONNECTOR_TYPE_TESLA_ROADSTER = 6;
    public static final int AAP_EV_CONNECTOR_TYPE_TESLA_HPWC = 7;
    public static final int AAP_EV_CONNECTOR_TYPE_TESLA_SUPERCHARGER = 8;
    public static final int AAP_EV_CONNECTOR_TYPE_GBT = 9;
    /**
     * OTHER jumps to 101 after the consecutive codes 0 to 9, so code must not treat the set as a
     * contiguous range.
     */
    public static final int AAP_EV_CONNECTOR_TYPE_OTHER = 101;

}
