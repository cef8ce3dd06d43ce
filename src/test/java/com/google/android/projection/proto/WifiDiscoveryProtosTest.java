/*
 * Checks that the wifi-discovery protobuf messages survive being turned into bytes and parsed
 * back. The credentials and version responses keep every field, including enum values. A message
 * parsed from no bytes reports its field as unset.
 */
package com.google.android.projection.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.projection.proto.WifiDiscoveryProtos.MessageStatus;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiConnectStatus;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiInfoResponse;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiSecurityMode;
import com.google.android.projection.proto.WifiDiscoveryProtos.WifiVersionResponse;

import org.junit.Test;

/** D7: the wifi-discovery messages encode and decode. */
public class WifiDiscoveryProtosTest {

    @Test
    public void messagesRoundTrip() throws Exception {
        // Each field gets a distinct value, so a field confused with another would fail its
        // assertion.
        WifiInfoResponse info = WifiInfoResponse.newBuilder().setWifiSsid("HU-AP")
                .setWifiPassword("secret12").setWifiBssid("00:11:22:33:44:55")
                .setWifiSecurityMode(WifiSecurityMode.WPA2_PERSONAL).build();
        // Going through toByteArray and parseFrom checks the wire encoding itself, not just what
        // the builder holds.
        WifiInfoResponse infoBack = WifiInfoResponse.parseFrom(info.toByteArray());
        assertEquals("HU-AP", infoBack.getWifiSsid());
        assertEquals("secret12", infoBack.getWifiPassword());
        assertEquals("00:11:22:33:44:55", infoBack.getWifiBssid());
        assertEquals(WifiSecurityMode.WPA2_PERSONAL, infoBack.getWifiSecurityMode());

        WifiVersionResponse version = WifiVersionResponse.newBuilder().setMajorVersion(1)
                .setMinorVersion(2).setDeviceSerial("SER1")
                .setVersionStatus(MessageStatus.STATUS_NO_COMPATIBLE_VERSION).build();
        WifiVersionResponse versionBack = WifiVersionResponse.parseFrom(version.toByteArray());
        assertEquals(1, versionBack.getMajorVersion());
        assertEquals(2, versionBack.getMinorVersion());
        assertEquals("SER1", versionBack.getDeviceSerial());
        assertEquals(MessageStatus.STATUS_NO_COMPATIBLE_VERSION, versionBack.getVersionStatus());
    }

    @Test
    public void unsetFieldsStayUnset() throws Exception {
        // Zero bytes parse as a valid empty message, and hasConnectStatus tells an unset field
        // apart from a default enum value.
        WifiConnectStatus empty = WifiConnectStatus.parseFrom(new byte[0]);
        assertFalse(empty.hasConnectStatus());
        // The message is built, turned into bytes and parsed in one expression, so the enum value
        // is checked after the round trip.
        WifiConnectStatus status = WifiConnectStatus.parseFrom(WifiConnectStatus.newBuilder()
                .setConnectStatus(MessageStatus.STATUS_WIFI_INCORRECT_CREDENTIALS).build().toByteArray());
        assertEquals(MessageStatus.STATUS_WIFI_INCORRECT_CREDENTIALS, status.getConnectStatus());
    }
}
