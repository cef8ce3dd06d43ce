package com.qualarex.aapsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarex.aapsdk.vec.AapVecInfo;

/**
 * Parcelable whose constructor must read fields in exactly the order writeToParcel writes them;
 * any change must be made on both sides.
 */
public class AapAttributes implements Parcelable {

	/* location param has prior locations */
	public static final int AAP_PRIOR_LOCATIONS            = 0x01;

	/* location param has integrated fused from gyroscope */
	public static final int AAP_GYROSCOPE_FUSION          = 0x02;

	/* location param has integrated fused from accelerometer */
	public static final int AAP_ACCELEROMETER_FUSION      = 0x04;

	/* location param has integrated fused from compass */
	public static final int AAP_COMPASS_FUSION            = 0x08;

	/* location param has integrated fused from wheel speed */
	public static final int AAP_WHEEL_SPEED_FUSION        = 0x10;

	/* location param has integrated fused from steering angle */
	public static final int AAP_STEERING_ANGLE_FUSION     = 0x20;

	/* location param has integrated fused from car speed */
	public static final int AAP_CAR_SPEED_FUSION          = 0x40;

	/* location param has integrated fused from DR */
	public static final int AAP_DEAD_RECKONED             = 0x80;

	/* location param has integrated fused from raw injected GPS */
	public static final int AAP_RAW_GPS_ONLY              = 0x100;

	/* Viewing distances: Default distance from user on which the nav session is focused */
	public static final int AAP_DEFAULT_VIEWING_DISTANCE    = 450;	/* meters */

	/**
	 * Upper bounds on array sizes; nothing in this class enforces them.
	 */
	public static final int AAP_MAX_NUM_SENSORS         = 21;
	public static final int AAP_MAX_NUM_FUEL_TYPES      = 12;
	public static final int AAP_MAX_NUM_CONNECTOR_TYPES = 11;

	public String  vehicleMake;                /* Null terminated UTF string */
	public String  vehicleModel;               /* Null terminated UTF string */
	public String  modelYear;                  /* Null terminated UTF string */
	public String  displayName;                /* Null terminated UTF string */
	public String  HUSWBuild;                  /* Null terminated UTF string */
	public String  HUSWVersion;                /* Null terminated UTF string */
	public String  vehicleId;                  /* Null terminated UTF string */
	public int     driverPosition;             /* As per ENUM */
	public String  bTMacId;                    /* Null terminated UTF string */
	public int []  bTPairMethod;
	public int     numSensors;
	public int []  sensors;
	public int     locCharacterization;        /* 0 - For Automotives 1 - For any other type */
	public int     numFuelTypes;               /* number of fuel types in fuelTypes */
	public int []  fuelTypes;                  /* Maximum number of elements is MAX_NUM_FUEL_TYPES. Valid values of this field are according to fuel types mentioned in sys/vehicle.h.
	                                   * Null if numFuelTypes is zero (Not sent by HU or null) */
	public int     numConnectorTypes;          /* number of connector types in connectorTypes */
	public int []  connectorTypes;             /* Maximum number of elements is MAX_NUM_CONNECTOR_TYPES. Valid values of this field are according to connector types mentioned in sys/vehicle.h.
	                                   * Null if numConnectorTypes is zero (Not sent by HU or null) */
	public int     viewDistance;               /* viewing distance of map in the cluster unit is Meter.0- default viewing distance will be used*/
	public boolean bIsValidVecInfo;            /* Indicates if 'vecInfo' field is valid */
	public AapVecInfo vecInfo;                   /* Vehicle information */
	public int     sessionConfig;              /* mask of supported session configurations */



	public AapAttributes(){
	}

	public AapAttributes(Parcel source) {
		vehicleMake        = source.readString();
		vehicleModel       = source.readString();
		modelYear          = source.readString();
		displayName        = source.readString();
		HUSWBuild          = source.readString();
		HUSWVersion        = source.readString();
		vehicleId          = source.readString();
		driverPosition     = source.readInt();
		bTMacId            = source.readString();
		// Each array is carried as an explicit length followed by the array itself, e.g.
		// bTPairMethod {1, 2} goes out as 2, then the array. The reader allocates from that length
		// before filling.
		bTPairMethod = new int[source.readInt()];
		source.readIntArray(bTPairMethod);
		// numSensors travels separately from sensors.length and is never checked against it; the
		// same holds for numFuelTypes and numConnectorTypes.
		numSensors         = source.readInt();
		sensors = new int[source.readInt()];
		source.readIntArray(sensors);
		locCharacterization= source.readInt();
		numFuelTypes       = source.readInt();
		fuelTypes = new int[source.readInt()];
		source.readIntArray(fuelTypes);
		numConnectorTypes  = source.readInt();
		connectorTypes = new int[source.readInt()];
		source.readIntArray(connectorTypes);
		viewDistance       = source.readInt();
		// Stored as int; only the value 1 reads back as true.
		bIsValidVecInfo    = source.readInt() == 1;
		vecInfo        = source.readParcelable(AapVecInfo.class.getClassLoader());
		sessionConfig       = source.readInt();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(vehicleMake);
		dest.writeString(vehicleModel);
		dest.writeString(modelYear);
		dest.writeString(displayName);
		dest.writeString(HUSWBuild);
		dest.writeString(HUSWVersion);
		dest.writeString(vehicleId);
		dest.writeInt(driverPosition);
		dest.writeString(bTMacId);
		// All four arrays must be non-null here because .length is taken; send an empty array
		// where the field comments allow null.
		dest.writeInt(bTPairMethod.length);
		dest.writeIntArray(bTPairMethod);
		dest.writeInt(numSensors);
		dest.writeInt(sensors.length);
		dest.writeIntArray(sensors);
		dest.writeInt(locCharacterization);
		dest.writeInt(numFuelTypes);
		dest.writeInt(fuelTypes.length);
		dest.writeIntArray(fuelTypes);
		dest.writeInt(numConnectorTypes);
		dest.writeInt(connectorTypes.length);
		dest.writeIntArray(connectorTypes);
		dest.writeInt(viewDistance);
		dest.writeInt(bIsValidVecInfo?1:0);
		// vecInfo may be null; the reader then gets null back.
		dest.writeParcelable(vecInfo, flags);
		dest.writeInt(sessionConfig);
	}

	public static final Parcelable.Creator<AapAttributes> CREATOR = new Parcelable.Creator<AapAttributes>() {
		@Override
		public AapAttributes createFromParcel(Parcel source) {
			return new AapAttributes(source);
		}

		@Override
		public AapAttributes[] newArray(int size) {
			return new AapAttributes[size];
		}
	};
}
