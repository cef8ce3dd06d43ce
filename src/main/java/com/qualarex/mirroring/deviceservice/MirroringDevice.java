/*
 * Models a mirroring-capable phone built from a connection-handler Device, another MirroringDevice
 * or a CarPlayClient, and those three constructors also fill an inner RemoteDevice with name,
 * UUID, Bluetooth MAC, transport and session status. writeToParcel and the Parcel constructor move
 * the plain fields in one fixed order, then a CarPlayDevice reference last. mRemoteDevice is not
 * parcelled, so a copy rebuilt from a Parcel has it null.
 */
package com.qualarex.mirroring.deviceservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualarex.android.carplay.CarPlayClient;
import com.qualarex.connectionhandler.Device;
import com.qualarex.rui.RemoteDevice;

public class MirroringDevice implements Parcelable {

    private Logger mLog = new Logger(this.getClass().getSimpleName(), Logger.LOG_LEVEL_DEBUG);

    /**
     * Holds one of the SESSION_* values; only the CarPlayClient constructor and the Parcel
     * constructor set it, so the others leave 0, SESSION_NOT_STARTED.
     */
    public int sessionStatus = 0;
    public String name = null;
    public String serialId = null;
    public String BTMacAddress = null;
    /**
     * Holds a CarPlayDevice when built from a CarPlayClient; it stays null otherwise unless read
     * back from a parcel.
     */
    public Object reference;
    public RemoteDevice mRemoteDevice = null;
    /**
     * One of UNKOWN, CARPLAY or ANDROID_AUTO; only the CarPlayClient and Parcel constructors set
     * it, so the Device constructor leaves it UNKOWN while marking its RemoteDevice as CARPLAY.
     */
    public int type = 0;
    /**
     * Same values as RemoteDevice.TRANSPORT_TYPE_USB and TRANSPORT_TYPE_WIFI, so transport numbers
     * copy between the two classes unchanged.
     */
    private static final int TRANSPORT_TYPE_USB = 0x01;
    private static final int TRANSPORT_TYPE_WIFI = 0x02;


    public static final int SESSION_NOT_STARTED = 0;
    public static final int SESSION_STARTING = 1;
    public static final int SESSION_STARTED = 2;
    public static final int SESSION_CP_READY = 3;
   

    public static final int UNKOWN = 0;
    public static final int CARPLAY = 1;
    public static final int ANDROID_AUTO = 2;

    private static final int MAC_ADDRESS_LEN = 6;

    public int transport;

    public MirroringDevice() {
    }

    /**
     * Fills only the inner RemoteDevice; this object's own name, MAC and transport stay null or 0.
     * The device's MAC address serves as both UUID and Bluetooth MAC, and the transport is fixed
     * to Wi-Fi.
     */
    public MirroringDevice(Device device) {
        mRemoteDevice = new RemoteDevice();
        mRemoteDevice.name = device.getName();
        mRemoteDevice.UUID = device.getMacAddr();
        mRemoteDevice.btMacAddress = device.getMacAddr();
        mRemoteDevice.transport = RemoteDevice.TRANSPORT_TYPE_WIFI;
        mRemoteDevice.type = RemoteDevice.CARPLAY;
    }

    public MirroringDevice(MirroringDevice device) {
        mRemoteDevice = new RemoteDevice();
        mRemoteDevice.name = device.getName();
        // Wi-Fi devices are keyed by Bluetooth MAC and any other transport by serial id; for
        // example, transport 0x02 puts the MAC string in the UUID, while 0x01 puts the serial id
        // there.
        if(device.getTransport()== TRANSPORT_TYPE_WIFI) {
            mRemoteDevice.UUID = device.getBluetoothMac();
        } else {
            mRemoteDevice.UUID = device.getSerialId();
        }
        mRemoteDevice.btMacAddress = device.getBluetoothMac();
        mRemoteDevice.sessionStatus = device.getSessionStatus();
        mRemoteDevice.transport = device.getTransport();
        this.name = device.getName();
        this.transport =  device.getTransport();
        this.serialId = device.getSerialId();
        this.BTMacAddress = device.getBluetoothMac();
    }

    public MirroringDevice(CarPlayClient client, int sessionStatus) {
        // client.mBluetoothMac needs at least six bytes, otherwise the indexing below throws
        // ArrayIndexOutOfBoundsException.
        byte btMac[] = client.mBluetoothMac;
            // %02X prints a Byte as its unsigned two-digit hex, so the bytes 0x00, 0x1A, 0x2B,
            // 0x3C, 0x4D, (byte)0xF5 become "00:1A:2B:3C:4D:F5", and that string is used as both
            // UUID and MAC.
            String BTMac = String.format("%02X:%02X:%02X:%02X:%02X:%02X",
                    btMac[0], btMac[1], btMac[2], btMac[3], btMac[4], btMac[5]);
        this.type = CARPLAY;
        this.name = client.mName;
        this.transport = client.mType;
        this.BTMacAddress = BTMac;
        this.sessionStatus = sessionStatus;
        mRemoteDevice = new RemoteDevice();
        mRemoteDevice.name = client.mName;
        mRemoteDevice.UUID = BTMac;
        mRemoteDevice.btMacAddress = BTMac;
        mRemoteDevice.sessionStatus = sessionStatus;
        mRemoteDevice.transport = client.mType;
        mRemoteDevice.type = RemoteDevice.CARPLAY;
        // Kept so writeToParcel can pass the client on inside a CarPlayDevice.
        this.reference = new CarPlayDevice(client);
    }

    public int getTransport() {
        return this.transport;
    }
    public String getName() {
        return this.name;
    }

    public String getBluetoothMac() {
        return this.BTMacAddress;
    }

    public String getSerialId() {
        return this.serialId;
    }

    public int getSessionStatus() {
        return this.sessionStatus;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor read for read; moving one field without the
        // other shifts every later value.
        dest.writeInt(this.sessionStatus);
        dest.writeString(this.name);
        dest.writeString(this.serialId);
        dest.writeString(this.BTMacAddress);
        dest.writeInt(this.type);
        dest.writeInt(this.transport);
        // Only a CarPlay reference is written to the parcel
        if(this.reference instanceof CarPlayDevice)
            dest.writeParcelable((CarPlayDevice)this.reference, flags);
    }
    private MirroringDevice(Parcel in) {
        this.sessionStatus = in.readInt();
        this.name = in.readString();
        this.serialId = in.readString();
        this.BTMacAddress = in.readString();
        this.type = in.readInt();
        this.transport = in.readInt();

        // The reference is read only when type is CARPLAY, and it has to stay the last read
        // because writeToParcel puts it last.
        if(this.type == CARPLAY)
            this.reference = in.readParcelable(CarPlayDevice.class.getClassLoader());
    }

    public static final Parcelable.Creator<MirroringDevice> CREATOR = new Parcelable.Creator<MirroringDevice>() {

        @Override
        public MirroringDevice createFromParcel(Parcel in) {
            return new MirroringDevice(in);
        }

        @Override
        public MirroringDevice[] newArray(int size) {
            return new MirroringDevice[size];
        }
    };
}
