/*
 * Stand-in for an Android phone on Bluetooth (a host, not this project's code): over
 * Robolectric's Bluetooth shadows it connects to the head unit's RFCOMM server and answers the
 * wifi-discovery exchange as a phone does (version response with its serial, Wi-Fi info request,
 * start request or start response, connect status). Each message is a 2-byte length, a 2-byte
 * type and the protobuf payload.
 */
package com.qualarex.android.devicemanager;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.google.android.projection.proto.WifiDiscoveryProtos.MessageStatus;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiConnectStatus;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiInfoResponse;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiMessageType;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiStartRequest;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiStartResponse;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiVersionResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

public class WifiDiscoveryPhone {

    public final BluetoothDevice device;
    private final String mSerial;
    /** The status the phone reports once it has joined the head unit's Wi-Fi; null: none set. */
    public volatile MessageStatus connectStatus = MessageStatus.STATUS_SUCCESS;
    public volatile WifiInfoResponse credentials;
    public volatile WifiStartRequest startRequest;
    public volatile WifiStartResponse startResponse;
    public volatile boolean closed;
    private OutputStream mToHeadUnit;

    /** serial null: the phone sends no serial in its version response. */
    public WifiDiscoveryPhone(String mac, String serial) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        mSerial = serial;
    }

    /** Connects to the head unit's RFCOMM server once it listens, and answers from then on. */
    public void connect(DeviceManagerInterface headUnit) throws Exception {
        BluetoothServerSocket server = null;
        for (int i = 0; i < 500 && server == null; i++) {
            server = serverSocket(headUnit);
            Thread.sleep(10);
        }
        // The socket goes straight to the head unit's server, with none of the SDP lookup of the
        // service's UUID that a real phone makes first.
        final BluetoothSocket socket = shadowOf(server).deviceConnected(device);
        mToHeadUnit = shadowOf(socket).getInputStreamFeeder();
        final DataInputStream fromHeadUnit = new DataInputStream(shadowOf(socket).getOutputStreamSink());
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    byte[] payload = new byte[fromHeadUnit.readShort()];
                    int type = fromHeadUnit.readShort();
                    fromHeadUnit.readFully(payload);
                    answer(type, payload);
                }
            } catch (IOException e) {
                closed = true;
            }
        }, "phone " + device.getAddress());
        reader.setDaemon(true);
        reader.start();
        // The link: when the head unit closes the socket the phone sees the link drop (even when
        // that comes before the phone has seen it connected).
        Thread link = new Thread(() -> {
            try {
                while (!"CLOSED".equals(String.valueOf(field(shadowOf(socket), "state"))))
                    Thread.sleep(10);
                closed = true;
                mToHeadUnit.close();
            } catch (Exception e) {
                closed = true;
            }
        }, "link " + device.getAddress());
        link.setDaemon(true);
        link.start();
    }

    private void answer(int type, byte[] payload) throws IOException {
        switch (WifiMessageType.forNumber(type)) {
            case MESSAGE_WIFI_VERSION_REQUEST_BT:
                WifiVersionResponse.Builder version = WifiVersionResponse.newBuilder().setMajorVersion(1)
                        .setMinorVersion(0).setVersionStatus(MessageStatus.STATUS_SUCCESS);
                if (mSerial != null)
                    version.setDeviceSerial(mSerial);
                send(WifiMessageType.MESSAGE_WIFI_VERSION_RESPONSE_BT, version.build().toByteArray());
                break;
            // The credentials are only kept here: unlike a real phone, this one never joins the
            // network they name.
            case MESSAGE_WIFI_RESPONSE_INFO_BT:
                credentials = WifiInfoResponse.parseFrom(payload);
                break;
            case MESSAGE_WIFI_REQUEST_START_BT:
                startRequest = WifiStartRequest.parseFrom(payload);
                send(WifiMessageType.MESSAGE_WIFI_RESPONSE_START_BT, WifiStartResponse.newBuilder()
                        .setStatus(MessageStatus.STATUS_SUCCESS).build().toByteArray());
                sendConnectStatus();
                break;
            case MESSAGE_WIFI_RESPONSE_START_BT:
                startResponse = WifiStartResponse.parseFrom(payload);
                if (startResponse.getStatus() == MessageStatus.STATUS_SUCCESS)
                    sendConnectStatus();
                break;
            default:
                break;
        }
    }

    /** Sent once the phone has joined the head unit's Wi-Fi, which takes it a moment. */
    private void sendConnectStatus() throws IOException {
        try {
            // No network is joined: the status follows this fixed wait, whatever the credentials
            // were.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            return;
        }
        WifiConnectStatus.Builder status = WifiConnectStatus.newBuilder();
        if (connectStatus != null)
            status.setConnectStatus(connectStatus);
        send(WifiMessageType.MESSAGE_WIFI_CONNECT_STATUS_BT, status.build().toByteArray());
    }

    /** The phone asks for the head unit's Wi-Fi credentials. */
    public void askForCredentials() throws IOException {
        send(WifiMessageType.MESSAGE_WIFI_REQUEST_INFO_BT, new byte[0]);
    }

    /** The phone asks the head unit to start projection over Wi-Fi. */
    public void askToStart() throws IOException {
        send(WifiMessageType.MESSAGE_WIFI_REQUEST_START_BT, new byte[0]);
    }

    private synchronized void send(WifiMessageType type, byte[] payload) throws IOException {
        mToHeadUnit.write(ByteBuffer.allocate(4 + payload.length).putShort((short) payload.length)
                .putShort((short) type.getNumber()).put(payload).array());
        mToHeadUnit.flush();
    }

    /** The server socket the head unit listens on, as the Bluetooth stack would route to it. */
    private static BluetoothServerSocket serverSocket(DeviceManagerInterface headUnit) throws Exception {
        Object wireless = field(headUnit, "mWirelessDeviceManager");
        Object listener = (wireless != null) ? field(wireless, "listenThread") : null;
        return (listener != null) ? (BluetoothServerSocket) field(listener, "mBtServerSocket") : null;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
