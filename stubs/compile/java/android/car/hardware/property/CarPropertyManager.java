/*
 * Stand-in for the older car library API's CarPropertyManager (the form with the
 * (IBinder, Handler, boolean, String) constructor). Compiled with main so that
 * CarVendorInstrumentClusterManager builds; under Robolectric android-all's newer class is
 * loaded in its place. Reads and writes go to the car service's ICarProperty; listeners are
 * only kept, as no car service sends events here.
 */
package android.car.hardware.property;

import android.car.CarNotConnectedException;
import android.car.hardware.CarPropertyConfig;
import android.car.hardware.CarPropertyValue;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.ArraySet;

import java.util.ArrayList;
import java.util.List;

public class CarPropertyManager {

    public interface CarPropertyEventListener {
        void onChangeEvent(CarPropertyValue value);

        void onErrorEvent(int propId, int zone);
    }

    private final ICarProperty mService;
    private final ArraySet<CarPropertyEventListener> mListeners = new ArraySet<>();

    /**
     * The handler, dbg and tag arguments are ignored here; the library's manager delivers listener
     * events on that handler.
     */
    public CarPropertyManager(IBinder service, Handler handler, boolean dbg, String tag) {
        mService = ICarProperty.Stub.asInterface(service);
    }

    public boolean registerListener(CarPropertyEventListener listener, int propertyId, float rate)
            throws CarNotConnectedException {
        return mListeners.add(listener);
    }

    public void unregisterListener(CarPropertyEventListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Empty here, so the listener stays kept; the library's manager drops it for this property.
     */
    public void unregisterListener(CarPropertyEventListener listener, int propertyId) {
    }

    public List<CarPropertyConfig> getPropertyList(ArraySet<Integer> propertyIds)
            throws CarNotConnectedException {
        List<CarPropertyConfig> configs = new ArrayList<>();
        try {
            for (CarPropertyConfig c : mService.getPropertyList().getConfigs()) {
                if (propertyIds.contains(c.getPropertyId()))
                    configs.add(c);
            }
        } catch (RemoteException e) {
            throw new CarNotConnectedException(e);
        }
        return configs;
    }

    public boolean isPropertyAvailable(int propId, int area) throws CarNotConnectedException {
        return getProperty(Object.class, propId, area) != null;
    }

    /**
     * The clazz argument is never checked here; the library's manager throws
     * IllegalArgumentException when the value's class differs from it.
     */
    @SuppressWarnings("unchecked")
    public <E> CarPropertyValue<E> getProperty(Class<E> clazz, int propId, int area)
            throws CarNotConnectedException {
        try {
            return mService.getProperty(propId, area);
        } catch (RemoteException e) {
            throw new CarNotConnectedException(e);
        }
    }

    public <E> void setProperty(Class<E> clazz, int propId, int area, E val)
            throws CarNotConnectedException {
        try {
            mService.setProperty(new CarPropertyValue<E>(propId, area, val), null);
        } catch (RemoteException e) {
            throw new CarNotConnectedException(e);
        }
    }

    public void onCarDisconnected() {
        mListeners.clear();
    }
}
