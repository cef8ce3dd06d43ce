package android.car;

import android.annotation.Nullable;
import android.car.hardware.CarPropertyValue;
import android.car.hardware.property.ICarProperty;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.Log;

public final class CarInfoManager implements CarManagerBase {

    private final ICarProperty mService;
    private final static String TAG = "CarInfoManager";
    private final static boolean DBG = true;

    // Area id used for the vendor specific global properties (0x01000000)
    private static final int AREA_GLOBAL = 16777216;

    /**
     * These ids are passed unchanged to the car service. Their numeric values must match the
     * service side, while the names can change freely.
     */
    public static final int BASIC_INFO_KEY_MANUFACTURER = 286261505;
    public static final int BASIC_INFO_KEY_MODEL = 286261506;
    public static final int BASIC_INFO_KEY_MODEL_YEAR = 289407235;
    /**
     * These are string keys, not property ids, and no code in this class reads them.
     */
    public static final String BASIC_INFO_KEY_VEHICLE_ID = "android.car.vehicle-id";
    public static final String INFO_KEY_PRODUCT_CONFIGURATION = "android.car.product-config";

    public static final int BASIC_INFO_FUEL_CAPACITY = 291504388;
    public static final int BASIC_INFO_FUEL_TYPES = 289472773;
    public static final int BASIC_INFO_EV_BATTERY_CAPACITY = 291504390;
    public static final int BASIC_INFO_EV_CONNECTOR_TYPES = 289472775;

    public static final int ID_EXTERIOR_COLOR = 561005056;
    public static final int ID_AIR_CONDITIONER = 561005057;
    public static final int ID_SEAT_HEATING = 561005058;
    public static final int ID_TIRE_PRESSURE_MONITORING_SYSTEM = 561005059;
    public static final int ID_LANE_DEPARTURE_WARNING_SYSTEM = 561005060;
    public static final int ID_AUTONOMOUS_EMERGENCY_BRAKING = 561005061;
    public static final int ID_Vision = 561005062;
    public static final int ID_IPK_SIZE = 561005063;
    public static final int ID_DRIVER_WINDOW_OPERATING = 561005064;
    public static final int ID_TELEMATICS = 561005065;
    public static final int ID_NAVIGATION = 561005066;
    public static final int ID_HANDS_FREE = 561005067;
    public static final int ID_INFOTAINMENT_DISPLAY_LEVEL = 561005068;
    public static final int ID_DAB = 561005069;
    public static final int ID_PARKING_AID_SYSTEM = 561005070;
    public static final int ID_RR_UNDER_VIEW_CAMERA = 561005071;
    public static final int ID_STEERING_WHEEL_REMOCON = 561005072;
    public static final int ID_AUDIO = 561005073;
    public static final int ID_AUX_PORT = 561005074;
    public static final int ID_VIDEO_IN_FUNCTION = 561005075;
    public static final int ID_USB_PORT = 561005076;
    public static final int ID_RADIO_FREQUENCY = 561005077;
    public static final int ID_RADIO_RANGE = 561005078;
    public static final int ID_SPEAKER = 561005079;
    public static final int ID_IPOD_EQUIPMENT = 561005080;
    public static final int ID_MODEL_YEAR = 561005081;
    public static final int ID_CAR_SERIES = 561005082;
    public static final int ID_BODY_TYPE = 561005083;
    public static final int ID_Brand_Name = 561005084;
    public static final int ID_NATIONAL_CODE = 561005085;
    public static final int ID_DRIVE_HDL_TYPE = 561005086;
    public static final int ID_ENGINE = 561005087;
    public static final int ID_TRANSMISSION = 561005088;
    public static final int ID_GATE_LID_OPERATING = 561005089;
    public static final int ID_BLIS = 561005090;
    public static final int ID_PEDESTRIAN_ALERT_SYSTEM = 561005091;
    public static final int ID_SPEED_ALERT_SYSTEM = 561005092;
    public static final int ID_AUTOMATIC_EMERGENCY_CALL = 561005093;
    public static final int ID_SUN_ROOF = 561005094;
    public static final int ID_HYBRID_LEVEL = 561005095;
    public static final int ID_ECONOMY_RIVING = 561005096;
    public static final int ID_MIC = 561005097;
    public static final int ID_Light_Sensor = 561005098;
    public static final int ID_VEHICLE_AIR_PURIFIER_SYSTEM = 561005099;
    public static final int ID_CAR_MODEL = 561005100;
    /**
     * The list is not in numeric order. Check for duplicates against the whole list before adding
     * an id.
     */
    public static final int ID_FICM_HW_VARIANT = 561005145;
    public static final int ID_FICM_GPS_CHIP = 561005101;
    public static final int ID_STEERING = 561005102;
    public static final int ID_HEATING_DEVICE = 561005103;
    public static final int ID_REMOTE_KEYLESS_ENTRY_SYSTEM = 561005104;
    public static final int ID_HVAC_Control = 561005105;
    public static final int ID_DRIVING_PACKAGE = 561005106;
    public static final int ID_Service_Brake = 561005107;
    public static final int ID_LAMP_PACKAGE = 561005108;
    public static final int ID_TRANSFERCASE = 561005109;
    public static final int ID_CHARGING_ENERGY_STORAGE = 561005110;
    public static final int ID_AUTOMATED_VALET_PARKING = 561005111;
    public static final int ID_AUTOMATED_PARKING_SYSTEM = 561005112;
    public static final int ID_Touch_Screen_Control_Switch = 561005113;
    public static final int ID_EDU = 561005114;
    public static final int ID_FRT_WIPER = 561005115;
    public static final int ID_FRONTPANEL_HARDWARE_TFT = 561005116;
    public static final int ID_FRONTPANEL_HARDWARE_TP = 561005117;
    public static final int ID_FRONTPANEL_HARDWARE_KEY_TP_IC = 561005118;
    public static final int ID_AMPLIFIER = 561005119;
    /* ID FACE */
    public static final int ID_FACE_ID = 561005120;
    public static final int ID_intelligent_energy_management = 561005121;
    public static final int ID_CBS = 561005122;
    public static final int ID_DVR = 561005123;
    public static final int ID_360_camera_config = 561005124;
    public static final int ID_voice_recognition_config = 561005125;
    public static final int ID_Peripheral_key_module = 561005126;
    public static final int ID_HW_VARIANT = 561005127;
    public static final int ID_Screen_Size = 561005128;
    public static final int ID_Hardware_Sample = 561005129;
    public static final int ID_FICM_Config = 561005130;
    public static final int ID_SOC = 561005131;
    public static final int ID_Seat_Vent = 561005132;
    public static final int ID_V2X = 561005133;
    public static final int ID_Highway_Intelligent_Drive = 561005134;
    public static final int ID_Auto_hold = 561005135;
    public static final int ID_ADAPTIVE_C_CONTROL = 561005136;
    public static final int ID_UV_Light_ANTIBIOSIS = 561005137;

    /**
     * These ids are not part of the consecutive run above, so derive no value from its neighbours.
     */
    public static final int ID_SN_DATA = 554713682;
    public static final int ID_Vehicle_VIN = 554713683;
    public static final int ID_ECU_HN = 561005140;
    public static final int ID_Vehicle_HWVer = 554713685;
    public static final int ID_Vehicle_BT_MAC = 561005142;
    public static final int ID_Vehicle_BT_Lisence = 554713687;
    public static final int ID_Vehicle_WiFi_MAC = 561005144;

    public static final int ID_RR_VIEW_MIRROR = 561005146;
    public static final int ID_DRIVER_SEAT = 561005147;
    public static final int ID_RESERVED = 561005148;
    public static final int ID_ECU_PART_NUMBER = 561005149;
    public static final int ID_APP_SW_NUMBER = 561005150;

    /**
     * @return manufacturer or {@code null} if there is an error.
     * @throws CarNotConnectedException if the connection to the car service has been lost.
     */
    @Nullable
    public String getManufacturer() throws CarNotConnectedException {
        // The basic info keys are read with zone 0, not AREA_GLOBAL.
        CarPropertyValue<String> carProp = getProperty(String.class, BASIC_INFO_KEY_MANUFACTURER, 0);
        return carProp != null ? carProp.getValue() : null;
    }

    /**
     * @return model name or {@code null} if there is an error
     * @throws CarNotConnectedException if the connection to the car service has been lost.
     */
    @Nullable
    public String getModel() throws CarNotConnectedException {
        CarPropertyValue<String> carProp = getProperty(String.class, BASIC_INFO_KEY_MODEL, 0);
        return carProp != null ? carProp.getValue() : null;
    }

    /**
     * @return model year or {@code null} if there is an error
     * @throws CarNotConnectedException if the connection to the car service has been lost.
     */
    @Nullable
    public String getModelYear() throws CarNotConnectedException {
        // The model year is an int32 property; it is handed out as its decimal string.
        CarPropertyValue<Integer> carProp = getProperty(Integer.class, BASIC_INFO_KEY_MODEL_YEAR,0);
        return carProp != null && carProp.getValue() != null ? carProp.getValue().toString() : null;
    }

    /**
     * @return vehicle ID, always an empty string.
     * @throws CarNotConnectedException if the connection to the car service has been lost.
     */
    public String getVehicleId() throws CarNotConnectedException {
        // Declares CarNotConnectedException but never throws it, since it makes no service call.
        return "";
    }

    /**
     * @return fuel capacity or 0 if there is an error
     * @throws CarNotConnectedException if the connection to the car service has been lost.
     */
    public float getFuelCapacity() throws CarNotConnectedException {
        CarPropertyValue<Float> carProp = getProperty(Float.class, BASIC_INFO_FUEL_CAPACITY, 0);
        // Returns 0 when the property is missing or the type does not match. It cannot tell these
        // apart from a real capacity of 0.
        return carProp != null ? carProp.getValue() : 0;
    }

    /**
     * @return FuelTypes or an empty array if there is an error
     * @throws CarNotConnectedException if the connection to the car service has been lost.
     */
    public int[] getFuelTypes() throws CarNotConnectedException {
        CarPropertyValue<int[]> carProp = getProperty(int[].class, BASIC_INFO_FUEL_TYPES, 0);
        // Returns an empty array when the property is missing or is not an int[], so an empty
        // result may also mean unknown.
        return carProp != null ? carProp.getValue() : new int[0];
    }

    /**
     * @return evBatteryCapacity or 0 if there is an error
     * @throws CarNotConnectedException if the connection to the car service has been lost.
     */
    public float getEvBatteryCapacity() throws CarNotConnectedException {
        CarPropertyValue<Float> carProp = getProperty(Float.class, BASIC_INFO_EV_BATTERY_CAPACITY, 0);
        return carProp != null ? carProp.getValue() : 0;
    }

    /**
     * @return evConnectorTypes or an empty array if there is an error
     * @throws CarNotConnectedException if the connection to the car service has been lost.
     */
    public int[] getEvConnectorTypes() throws CarNotConnectedException {
        CarPropertyValue<int[]> carProp = getProperty(int[].class, BASIC_INFO_EV_CONNECTOR_TYPES, 0);
        return carProp != null ? carProp.getValue() : new int[0];
    }

    @Nullable
    public String getSnData() throws CarNotConnectedException {
        Log.d(TAG,"getSnData ");
        // Vendor ids are read in AREA_GLOBAL, not zone 0 as the basic info keys are.
        CarPropertyValue<String> carProp = getProperty(String.class, ID_SN_DATA, AREA_GLOBAL);
        return carProp != null ? carProp.getValue() : null;
    }

    public byte[] getEcuHnData() throws CarNotConnectedException {
        Log.d(TAG,"getEcuHnData ");
        CarPropertyValue<byte[]> carProp = getProperty(byte[].class, ID_ECU_HN, AREA_GLOBAL);
        // An empty array is returned here, not null, so callers can read the length without a null
        // check.
        return carProp != null ? carProp.getValue() : new byte[0];
    }

    public String getSOCVersionCode() {
        // This reads a local system property rather than calling the car service, so it works
        // while disconnected. It returns "NA" when the property is unset.
        return SystemProperties.get("ro.build.mt2712.version", "NA");
    }

    public byte[] getByteProperty (int propId) throws CarNotConnectedException {
        Log.d(TAG,"getByteProperty_propId: " + propId);
        // This is the generic form of getEcuHnData for any vendor id. It returns an empty array,
        // never null, when the value is absent or is not a byte[].
        CarPropertyValue<byte[]> carProp = getProperty(byte[].class, propId, AREA_GLOBAL);
        return carProp != null ? carProp.getValue() : new byte[0];
    }

    @Nullable
    public String getStringProperty (int propId) throws CarNotConnectedException {
        Log.d(TAG,"getStringProperty_propId: " + propId);
        // This is the string counterpart of getByteProperty. Unlike it, absence or a type mismatch
        // gives null rather than an empty value.
        CarPropertyValue<String> carProp = getProperty(String.class, propId, AREA_GLOBAL);
        return carProp != null ? carProp.getValue() : null;
    }

    /**
     * Get vehicle make name
     * @return fixed vehicle make name
     */
    public String getVehicleMake() {
        // This is a constant, not read from the vehicle, and it never throws.
        return "Example Automotive Co. Ltd.";
    }

    /**
     * Get vehicle model year
     * @return fixed vehicle model year
     */
    public  String getVehicleModelYear() {
        // This value is fixed text in month/day/year form. It is unrelated to getModelYear, which
        // reads the service.
        return "12/31/2020";
    }

    public String getDisplayName() {
        return "EX";
    }

    /**
     * Get HU SW version
     * @return always an empty string
     */
    public String getHUSWVersion() {
        // Always returns an empty string without any service call.
        return "";
    }

    /**
     * Get vehicle world manufacturer name
     * @return fixed manufacturer name
     */
    public String getManufactureerName() {
        return "Sample Electronics Co., Ltd.";
    }

    /**
     * Get an instance of the CarInfoManager.
     *
     * Should not be obtained directly by clients.
     * @hide
     */
    CarInfoManager(IBinder service) {
        // All property reads go through this proxy.
        mService = ICarProperty.Stub.asInterface(service);
    }

    /**
     * @hide
     */
    @Override
    public void onCarDisconnected() {
    }

    /**
     * This is the single read path for every getter. The zone is 0 for the basic info keys and
     * AREA_GLOBAL for the vendor ids.
     */
    private <E> CarPropertyValue<E> getProperty(Class<E> clazz, int prop, int zone)
            throws CarNotConnectedException {
        // DBG is a compile-time true, so every read logs its id, area and expected class in hex at
        // debug level.
        if (DBG) {
            Log.d(TAG, "getProperty, propId: 0x" + Integer.toHexString(prop)
                    + ", area: 0x" + Integer.toHexString(zone) + ", class: " + clazz);
        }
        try {
            // Besides a type mismatch, any IllegalArgumentException thrown by the service itself
            // is also caught below and yields null.
            CarPropertyValue<E> propVal = mService.getProperty(prop, zone);

            // A holder whose value is null skips the type check and is returned as is.
            if (propVal != null && propVal.getValue() != null) {
                Class<?> actualClass = propVal.getValue().getClass();
                // This is an exact class match, so a subclass of the expected type is rejected
                // too. Float getters need a boxed Float, and array getters need exactly int[] or
                // byte[].
                if (actualClass != clazz) {
                    // This exception is caught by the IllegalArgumentException handler at the end
                    // of this method, so a type mismatch never reaches the caller and comes back
                    // as null. Each getter then returns its fallback (null, 0 or an empty array).
                    throw new IllegalArgumentException("Invalid property type. Expected: " + clazz
                            + ", but was: " + actualClass);
                }
            }

            return propVal;
        } catch (RemoteException e) {
            // do not eat this up. Caller need to know the failure of get call.
            Log.e(TAG, "getProperty failed with " + e.toString() +
                    ", propId: 0x" + Integer.toHexString(prop)+
                    ", area: 0x" + Integer.toHexString(zone), e);
            // Binder failures are never turned into a fallback value. Callers get
            // CarNotConnectedException instead, unlike a type mismatch.
            throw new CarNotConnectedException(e);
        } catch (IllegalArgumentException argException) {
            // Thrown for a mismatching property type; treated as no value.
            return null;
        }
    }
}
