/*
 * Stand-in for the older car library API's CarManagerBase, which was an interface.
 * Compiled with main so that CarInfoManager and CarVendorInstrumentClusterManager build;
 * under Robolectric android-all's newer class is loaded in its place.
 */
package android.car;

public interface CarManagerBase {
    void onCarDisconnected();
}
