/*
 * Integer codes for fuel types as public constants; codes run 1 to 12 with nothing at 0, so an
 * unset int field, which defaults to 0, matches no fuel type.
 */
package com.qualarex.aapsdk.vehicle;

/**
 * Defines the different fuel types.
 */
public class AapFuelTypes {

    public static final int AAP_FUEL_TYPE_UNLEADED = 1;
    public static final int AAP_FUEL_TYPE_LEADED = 2;
    public static final int AAP_FUEL_TYPE_DIESEL_1 = 3;
    public static final int AAP_FUEL_TYPE_DIESEL_2 = 4;
    public static final int AAP_FUEL_TYPE_BIODIESEL = 5;
    public static final int AAP_FUEL_TYPE_E85 = 6;
    public static final int AAP_FUEL_TYPE_LPG = 7;
    public static final int AAP_FUEL_TYPE_CNG = 8;
    public static final int AAP_FUEL_TYPE_LNG = 9;
    public static final int AAP_FUEL_TYPE_ELECTRIC = 10;
    public static final int AAP_FUEL_TYPE_HYDROGEN = 11;
    public static final int AAP_FUEL_TYPE_OTHER = 12;
}
