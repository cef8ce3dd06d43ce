/*
 * Wraps a car property manager to read, write and watch a fixed set of twelve vendor cluster
 * property ids. Client callbacks are kept in a set. The first registration creates one shared
 * listener, which is registered for every id the property manager reports from that set. Removing
 * the last callback unregisters it. Change and error events pass from that listener through a weak
 * reference to this manager, which copies the callback set under its lock and calls each callback
 * outside the lock.
 */
package android.car.hardware.vendorinstrumentcluster;

import android.annotation.SystemApi;
import android.car.CarManagerBase;
import android.car.CarNotConnectedException;
import android.car.hardware.CarPropertyConfig;
import android.car.hardware.CarPropertyValue;
import android.car.hardware.property.CarPropertyManager;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.util.ArraySet;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@SystemApi
public final class CarVendorInstrumentClusterManager implements CarManagerBase {

    private static final String TAG = "CarVendorInstrumentClusterManager";
    /**
     * Always true here, so getProperty and both setters log every call.
     */
    private static final boolean DBG = true;
    private final CarPropertyManager mCarPropertyMgr;

    /**
     * Guarded by this manager's lock; as a set, a callback registered twice is stored once and is
     * removed by one unregister.
     */
    private final ArraySet<CarVendorInstrumentClusterEventCallback> mCallbacks =
            new ArraySet<CarVendorInstrumentClusterEventCallback>();
    /**
     * Created when a callback is registered into an empty set and set to null when the last one is
     * removed; shared by all callbacks.
     */
    private CarPropertyEventListenerToBase mListenerToBase = null;

    // FICM Info
    public static final int ID_FICM_START_UP_STS = 557873920;
    public static final int ID_FICM_APP_READY_STS = 557873921;
    public static final int ID_FICM_RELEASE_FOCUS_REQ = 557873922;
    public static final int ID_FICM_CALL_STS = 557873923;
    public static final int ID_FICM_CNTR_AREA_STS = 557873924;
    public static final int ID_FICM_CNTR_AREA_STS_SEND = 557873925;
    public static final int ID_FICM_ABSD_HIDE_REQ = 557873926;
    public static final int ID_FICM_THEME_SWITCH_FI = 557873927;
    public static final int ID_FICM_DAY_NIGHT_MD = 557873928;
    // IPK Info
    public static final int ID_IPK_FOCUS_AREA = 557873929;
    public static final int ID_IPK_CNTR_AREA = 557873930;
    public static final int ID_IPK_THEME_SETNG = 557873931;

    /**
     * Source retention only, so the annotation leaves no trace at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PropertyId {}

    /**
     * Filter passed to getPropertyList; an id not in this set is never registered for events, so a
     * new constant must also be added here.
     */
    private final ArraySet<Integer> mVendorInstrumentClusterPropertyIds = new ArraySet<Integer>(Arrays.asList(
            new Integer[] { ID_FICM_START_UP_STS, ID_FICM_APP_READY_STS, ID_FICM_RELEASE_FOCUS_REQ,
                ID_FICM_CALL_STS, ID_FICM_CNTR_AREA_STS, ID_FICM_CNTR_AREA_STS_SEND, ID_FICM_ABSD_HIDE_REQ,
                ID_FICM_THEME_SWITCH_FI, ID_FICM_DAY_NIGHT_MD, ID_IPK_FOCUS_AREA, ID_IPK_CNTR_AREA,
                ID_IPK_THEME_SETNG }));

    /**
     * Each callback receives every change and error event of every registered id; tell them apart
     * by value.getPropertyId() or propId.
     */
    public interface CarVendorInstrumentClusterEventCallback {
        void onChangeEvent(CarPropertyValue value);
        void onErrorEvent(int propId, int zone);
    }

    /**
     * Copies the set under the lock and calls the callbacks outside it, so a callback can register
     * or unregister without a concurrent modification and without other threads waiting on this
     * lock.
     */
    private void handleOnChangeEvent(CarPropertyValue value) {
        Log.i(TAG, "handleOnChangeEvent!\n");
        Collection<CarVendorInstrumentClusterEventCallback> callbacks;
        synchronized (this) {
            callbacks = new ArraySet<CarVendorInstrumentClusterEventCallback>(mCallbacks);
        }
        if(!callbacks.isEmpty()) {
            for (CarVendorInstrumentClusterEventCallback l : callbacks) {
                l.onChangeEvent(value);
            }
        }
    }

    /**
     * Same snapshot pattern as handleOnChangeEvent, for error events that carry the property id
     * and zone.
     */
    private void handleOnErrorEvent(int propId, int zone) {
        Collection<CarVendorInstrumentClusterEventCallback> callbacks;
        synchronized (this) {
            callbacks = new ArraySet<CarVendorInstrumentClusterEventCallback>(mCallbacks);
        }
        if(!callbacks.isEmpty()) {
            for (CarVendorInstrumentClusterEventCallback l : callbacks) {
                l.onErrorEvent(propId, zone);
            }
        }
    }

    /**
     * Holds the manager weakly, so the property manager's reference to this listener does not keep
     * the manager alive; once the manager is collected, events are dropped.
     */
    private static class CarPropertyEventListenerToBase
            implements CarPropertyManager.CarPropertyEventListener {
        private final WeakReference<CarVendorInstrumentClusterManager> mManager;
        public CarPropertyEventListenerToBase(CarVendorInstrumentClusterManager manager) {
            mManager = new WeakReference<CarVendorInstrumentClusterManager>(manager);
        }
        @Override
        public void onChangeEvent(CarPropertyValue value) {
            Log.i(TAG, "PropID,area,value:"+value.getPropertyId()+"_"+value.getAreaId()+"_"+value.getValue());
            CarVendorInstrumentClusterManager manager = mManager.get();
            if (manager != null) {
                manager.handleOnChangeEvent(value);
            }
        }
        @Override
        public void onErrorEvent(int propId, int zone) {
            CarVendorInstrumentClusterManager manager = mManager.get();
            if (manager != null) {
                manager.handleOnErrorEvent(propId, zone);
            }
        }
    }

    public CarVendorInstrumentClusterManager(IBinder service, Context context, Handler handler) {
        // Every read, write and listener registration of this class goes through this one property
        // manager.
        mCarPropertyMgr = new CarPropertyManager(service, handler, true, TAG);
    }


    /**
     * The listener is registered for each id before the callback is added, so if getPropertyList
     * throws, the callback is not added and a listener created on this call stays in the field
     * unregistered.
     */
    public synchronized void registerCallback(CarVendorInstrumentClusterEventCallback callback)
            throws CarNotConnectedException {
        /* A call from client is provided as param "CarVendorInstrumentClusterEventCallback callback"
         * to register CarVendorInstrumentClusterEventCallback in below code. */
        if(mCallbacks.isEmpty()) {
            mListenerToBase = new CarPropertyEventListenerToBase(this);
        }
        List<CarPropertyConfig> configs = getPropertyList();
        for (CarPropertyConfig c: configs) {
            // Rate 0 is passed for each id, and this registration repeats on every call, not only
            // the first.
            mCarPropertyMgr.registerListener(mListenerToBase, c.getPropertyId(), 0);
        }
        mCallbacks.add(callback);
    }

    /**
     * Runs under the same lock as registerCallback, so a registration cannot interleave with the
     * teardown below.
     */
    public synchronized void unregisterCallback(CarVendorInstrumentClusterEventCallback callback) {
        /* client call this method to unregister CarVendorInstrumentClusterEventCallback in below code. */
        mCallbacks.remove(callback);
        // The shared listener stays registered while other callbacks remain.
        if (!mCallbacks.isEmpty()) {
            return;
        }
        // Teardown unregisters the listener per id first, then as a whole; a failure in the per-id
        // pass is logged and swallowed, so the whole-listener unregister and the null reset still
        // happen.
        try {
            List<CarPropertyConfig> configs = getPropertyList();
            for (CarPropertyConfig c: configs) {
                mCarPropertyMgr.unregisterListener(mListenerToBase, c.getPropertyId());
            }
        } catch (Exception e) {
            Log.e(TAG, "getPropertyList exception ", e);
        }

        mCarPropertyMgr.unregisterListener(mListenerToBase);
        mListenerToBase = null;
    }

    /**
     * Get a list with CarPropertyConfig
     * @return the list of CarPropertyConfig
     * @throws CarNotConnectedException if car service is not available or disconnected
     */
    public List<CarPropertyConfig> getPropertyList() throws CarNotConnectedException {
        /* Get a list with CarPropertyConfig. */
        return mCarPropertyMgr.getPropertyList(mVendorInstrumentClusterPropertyIds);
    }

    /* Returns whether the property is ready for access */
    public boolean isPropertyAvailable(int propId, int area) throws CarNotConnectedException {
        // Passes straight to the property manager; propId is not checked against the vendor set.
        return mCarPropertyMgr.isPropertyAvailable(propId, area);
    }

    /**
     * Get a property
     * @param propertyClass Object class of property
     * @param propId the ID for the property to retrieve
     * @return the property requested
     * @throws CarNotConnectedException if car service is not available or disconnected
     */
    public <E> E getGlobalProperty(Class<E> propertyClass, int propId)
            throws CarNotConnectedException  {
        /* value of property in car. */
        return getProperty(propertyClass, propId, 0);
    }

    /**
     * Returns only the value held in the CarPropertyValue; with DBG on, the property is fetched
     * once for the log line and again for the return.
     */
    public <E> E getProperty(Class<E> propertyClass, int propId, int area)
            throws CarNotConnectedException {
        /* value of property in car. */
        if (DBG) {
            Log.e(TAG, "getProperty_propId_Value: "+propId+"_"+mCarPropertyMgr.getProperty(propertyClass, propId, area).getValue());
        }
        return mCarPropertyMgr.getProperty(propertyClass, propId, area).getValue();
    }

    /**
     * Set a property
     * @param propertyClass Object class of property
     * @param propId the ID for the property to set
     * @param value Property to set
     * @throws CarNotConnectedException if car service is not available or disconnected
     */
    public <E> void setGlobalProperty(Class<E> propertyClass, int propId, E value)
            throws CarNotConnectedException {
        if (DBG) {
            // The id is logged in hex: propId 255 prints as propId :0xff, followed by the value.
            Log.i(TAG, "propId :0x" + Integer.toHexString(propId)
                    + "value :" + value);
        }
	    // Global properties use area 0, the same area getGlobalProperty reads.
	    mCarPropertyMgr.setProperty(propertyClass, propId, 0, value);
    }

    public <E> void setProperty(Class<E> propertyClass, int propId, int area, E value)
            throws CarNotConnectedException {
        if (DBG) {
            Log.i(TAG, "propId :0x" + Integer.toHexString(propId)
                    + "value :" + value);
        }
	    mCarPropertyMgr.setProperty(propertyClass, propId, area, value);
    }

    @Override
    public void onCarDisconnected() {
        // Forwards only to the property manager; the callback set and the listener field are left
        // as they are.
        mCarPropertyMgr.onCarDisconnected();
    }

}
