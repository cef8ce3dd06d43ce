/*
 * Holds the Protocol Buffers lite message and enum types used for version, start, info and
 * connect-status messages about a Wi-Fi connection, along with the enums their fields refer to.
 * Message classes with singular fields keep each value in a private member and one presence bit
 * per field in bitField0_, and they write and size only the fields whose bit is set. Message
 * objects have no public setters; changes go through a nested Builder that copies its instance
 * when it has already been built and then calls the message's private setters. Parsing runs tag by
 * tag in dynamicMethod, and an enum number with no constant is kept as an unknown field instead of
 * being set, so it survives a parse-and-write round trip. Each message type shares one frozen
 * default instance and a parser created on first request.
 */
package com.google.android.projection.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Acts only as a container for the nested enums, interfaces and message classes; it is never
 * instantiated because its only constructor is private.
 */
public final class WifiDiscoveryProtos {
    private WifiDiscoveryProtos() {
    }

    /**
     * None of the nested types declares an extension, so there is nothing to add to the registry;
     * the parseFrom overloads that take a registry still accept one and pass it on to the library.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    /**
     * Message-kind numbers run from 1 to 7 with no zero entry, so 0 or any number outside that
     * range has no constant. None of the message classes below stores this type in a field; it is
     * read only through getNumber, forNumber and the _VALUE constants.
     */
    public enum WifiMessageType implements Internal.EnumLite {
        MESSAGE_WIFI_REQUEST_START_BT(1),
        MESSAGE_WIFI_REQUEST_INFO_BT(2),
        MESSAGE_WIFI_RESPONSE_INFO_BT(3),
        MESSAGE_WIFI_VERSION_REQUEST_BT(4),
        MESSAGE_WIFI_VERSION_RESPONSE_BT(5),
        MESSAGE_WIFI_CONNECT_STATUS_BT(6),
        MESSAGE_WIFI_RESPONSE_START_BT(7);
        
        /**
         * Plain int copies of each constant's wire number, usable as switch labels when matching a
         * raw int; each must stay equal to the number passed to the matching constructor above,
         * since forNumber and getNumber do not read these fields.
         */
        public static final int MESSAGE_WIFI_CONNECT_STATUS_BT_VALUE = 6;
        public static final int MESSAGE_WIFI_REQUEST_INFO_BT_VALUE = 2;
        public static final int MESSAGE_WIFI_REQUEST_START_BT_VALUE = 1;
        public static final int MESSAGE_WIFI_RESPONSE_INFO_BT_VALUE = 3;
        public static final int MESSAGE_WIFI_RESPONSE_START_BT_VALUE = 7;
        public static final int MESSAGE_WIFI_VERSION_REQUEST_BT_VALUE = 4;
        public static final int MESSAGE_WIFI_VERSION_RESPONSE_BT_VALUE = 5;
        /**
         * Adapts forNumber to the library's EnumLiteMap interface, so library code can turn a raw
         * number into a constant without naming this enum type.
         */
        private static final Internal.EnumLiteMap<WifiMessageType> internalValueMap = new Internal.EnumLiteMap<WifiMessageType>() {
            @Override
            public WifiMessageType findValueByNumber(int number) {
                return WifiMessageType.forNumber(number);
            }
        };
        private final int value;

        /**
         * Returns the number given to the constructor rather than ordinal();
         * MESSAGE_WIFI_REQUEST_START_BT has ordinal 0 but number 1, so code that sent ordinal()
         * would be off by one for every constant.
         */
        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Kept only as an alias of forNumber; unlike Enum.valueOf(String) it does not throw for an
         * unmatched input but returns null.
         */
        @Deprecated
        public static WifiMessageType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a wire number back to its constant with one explicit case per value; 0, 8, a
         * negative number or anything else outside 1..7 yields null, so callers decoding raw input
         * must check for null.
         */
        public static WifiMessageType forNumber(int value) {
            switch (value) {
                case 1:
                    return MESSAGE_WIFI_REQUEST_START_BT;
                case 2:
                    return MESSAGE_WIFI_REQUEST_INFO_BT;
                case 3:
                    return MESSAGE_WIFI_RESPONSE_INFO_BT;
                case 4:
                    return MESSAGE_WIFI_VERSION_REQUEST_BT;
                case 5:
                    return MESSAGE_WIFI_VERSION_RESPONSE_BT;
                case 6:
                    return MESSAGE_WIFI_CONNECT_STATUS_BT;
                case 7:
                    return MESSAGE_WIFI_RESPONSE_START_BT;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<WifiMessageType> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Each constant carries its number explicitly, so reordering the declarations changes
         * ordinals but not what is written to the wire.
         */
        private WifiMessageType(int value) {
            this.value = value;
        }
    }

    /**
     * Security-mode numbers are sparse: 0 to 4, then 8, 12, 20, 24 and 28, so forNumber lists each
     * one and any number in the gaps, such as 5 or 16, has no constant. Zero is
     * UNKNOWN_SECURITY_MODE, which WifiInfoResponse reports when its mode is unset.
     */
    public enum WifiSecurityMode implements Internal.EnumLite {
        UNKNOWN_SECURITY_MODE(0),
        OPEN(1),
        WEP_64(2),
        WEP_128(3),
        WPA_PERSONAL(4),
        WPA2_PERSONAL(8),
        WPA_WPA2_PERSONAL(12),
        WPA_ENTERPRISE(20),
        WPA2_ENTERPRISE(24),
        WPA_WPA2_ENTERPRISE(28);
        
        /**
         * Int copies of the wire numbers, listed alphabetically rather than by number; when
         * editing, check each against its constructor argument, because nothing ties the two
         * together at compile time.
         */
        public static final int OPEN_VALUE = 1;
        public static final int UNKNOWN_SECURITY_MODE_VALUE = 0;
        public static final int WEP_128_VALUE = 3;
        public static final int WEP_64_VALUE = 2;
        public static final int WPA2_ENTERPRISE_VALUE = 24;
        public static final int WPA2_PERSONAL_VALUE = 8;
        public static final int WPA_ENTERPRISE_VALUE = 20;
        public static final int WPA_PERSONAL_VALUE = 4;
        public static final int WPA_WPA2_ENTERPRISE_VALUE = 28;
        public static final int WPA_WPA2_PERSONAL_VALUE = 12;
        /**
         * Lets library code look up a WifiSecurityMode by number through the same forNumber
         * switch, including its null result for numbers in the gaps.
         */
        private static final Internal.EnumLiteMap<WifiSecurityMode> internalValueMap = new Internal.EnumLiteMap<WifiSecurityMode>() {
            @Override
            public WifiSecurityMode findValueByNumber(int number) {
                return WifiSecurityMode.forNumber(number);
            }
        };
        private final int value;

        /**
         * Returns the sparse wire number, not the ordinal: WPA2_PERSONAL has ordinal 5 but number
         * 8, and WPA_WPA2_ENTERPRISE has ordinal 9 but number 28.
         */
        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Alias of forNumber kept for older callers; it returns null for numbers with no constant.
         */
        @Deprecated
        public static WifiSecurityMode valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Only the ten declared numbers match; for example 16 lies between WPA_WPA2_PERSONAL (12)
         * and WPA_ENTERPRISE (20) and returns null, which WifiInfoResponse parsing treats as an
         * unknown value to be kept aside.
         */
        public static WifiSecurityMode forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN_SECURITY_MODE;
                case 1:
                    return OPEN;
                case 2:
                    return WEP_64;
                case 3:
                    return WEP_128;
                case 4:
                    return WPA_PERSONAL;
                case 8:
                    return WPA2_PERSONAL;
                case 12:
                    return WPA_WPA2_PERSONAL;
                case 20:
                    return WPA_ENTERPRISE;
                case 24:
                    return WPA2_ENTERPRISE;
                case 28:
                    return WPA_WPA2_ENTERPRISE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<WifiSecurityMode> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Stores the number so getNumber can return it without a lookup.
         */
        private WifiSecurityMode(int value) {
            this.value = value;
        }
    }

    /**
     * Numbered 0 to 3 with CHANNELS_5GHZ_ONLY at 0, so it is what both channel-type getters report
     * when their field is unset; use hasSupportedWifiChannelType or hasSelectedWifiChannelType to
     * tell an explicit CHANNELS_5GHZ_ONLY from an absent field.
     */
    public enum WifiChannelType implements Internal.EnumLite {
        CHANNELS_5GHZ_ONLY(0),
        CHANNELS_24GHZ_ONLY(1),
        CHANNELS_DUAL_BAND(2),
        NO_CHANNELS_SUPPORTED(3);
        
        /**
         * Int copies of the four wire numbers for use where a constant int is needed, such as a
         * switch over a raw value.
         */
        public static final int CHANNELS_24GHZ_ONLY_VALUE = 1;
        public static final int CHANNELS_5GHZ_ONLY_VALUE = 0;
        public static final int CHANNELS_DUAL_BAND_VALUE = 2;
        public static final int NO_CHANNELS_SUPPORTED_VALUE = 3;
        /**
         * Exposes forNumber through the library's EnumLiteMap interface.
         */
        private static final Internal.EnumLiteMap<WifiChannelType> internalValueMap = new Internal.EnumLiteMap<WifiChannelType>() {
            @Override
            public WifiChannelType findValueByNumber(int number) {
                return WifiChannelType.forNumber(number);
            }
        };
        private final int value;

        /**
         * Here the number equals the ordinal for every constant, but callers should still use
         * getNumber, since the other enums in this file show that the two can differ.
         */
        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Alias of forNumber; returns null rather than throwing for an unmatched number.
         */
        @Deprecated
        public static WifiChannelType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Numbers 0 to 3 map one to one onto the constants; anything else, including negatives,
         * yields null, and message parsing then keeps the raw number as an unknown field.
         */
        public static WifiChannelType forNumber(int value) {
            switch (value) {
                case 0:
                    return CHANNELS_5GHZ_ONLY;
                case 1:
                    return CHANNELS_24GHZ_ONLY;
                case 2:
                    return CHANNELS_DUAL_BAND;
                case 3:
                    return NO_CHANNELS_SUPPORTED;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<WifiChannelType> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Stores the wire number so it survives any reordering of the declarations.
         */
        private WifiChannelType(int value) {
            this.value = value;
        }
    }

    /**
     * Status codes where 0 is STATUS_SUCCESS, 1 is STATUS_UNSOLICITED_MESSAGE and every other code
     * is negative, from -1 down to -8. The status fields of WifiVersionResponse, WifiStartResponse
     * and WifiConnectStatus start at 1, so an unset status reads as STATUS_UNSOLICITED_MESSAGE
     * rather than STATUS_SUCCESS.
     */
    public enum MessageStatus implements Internal.EnumLite {
        STATUS_UNSOLICITED_MESSAGE(1),
        STATUS_SUCCESS(0),
        STATUS_NO_COMPATIBLE_VERSION(-1),
        STATUS_WIFI_INACCESSIBLE_CHANNEL(-2),
        STATUS_WIFI_INCORRECT_CREDENTIALS(-3),
        STATUS_PROJECTION_ALREADY_STARTED(-4),
        STATUS_WIFI_DISABLED(-5),
        STATUS_WIFI_NOT_YET_STARTED(-6),
        STATUS_INVALID_HOST(-7),
        STATUS_NO_SUPPORTED_WIFI_CHANNELS(-8);
        
        /**
         * Int copies of the signed codes; writeEnum sign-extends negative numbers, so any of the
         * negative codes takes ten bytes on the wire while 0 and 1 take one.
         */
        public static final int STATUS_INVALID_HOST_VALUE = -7;
        public static final int STATUS_NO_COMPATIBLE_VERSION_VALUE = -1;
        public static final int STATUS_NO_SUPPORTED_WIFI_CHANNELS_VALUE = -8;
        public static final int STATUS_PROJECTION_ALREADY_STARTED_VALUE = -4;
        public static final int STATUS_SUCCESS_VALUE = 0;
        public static final int STATUS_UNSOLICITED_MESSAGE_VALUE = 1;
        public static final int STATUS_WIFI_DISABLED_VALUE = -5;
        public static final int STATUS_WIFI_INACCESSIBLE_CHANNEL_VALUE = -2;
        public static final int STATUS_WIFI_INCORRECT_CREDENTIALS_VALUE = -3;
        public static final int STATUS_WIFI_NOT_YET_STARTED_VALUE = -6;
        /**
         * Exposes forNumber through EnumLiteMap so library code can validate a status number
         * without naming this enum.
         */
        private static final Internal.EnumLiteMap<MessageStatus> internalValueMap = new Internal.EnumLiteMap<MessageStatus>() {
            @Override
            public MessageStatus findValueByNumber(int number) {
                return MessageStatus.forNumber(number);
            }
        };
        private final int value;

        /**
         * Returns the signed code; getNumber() < 0 picks out every constant except STATUS_SUCCESS
         * and STATUS_UNSOLICITED_MESSAGE, the only two non-negative numbers.
         */
        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Alias of forNumber that returns null for codes with no constant.
         */
        @Deprecated
        public static MessageStatus valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Cases run from -8 up to 1; -9, 2 or any other number yields null, which each
         * status-field parser treats as an unknown value and stores outside the field.
         */
        public static MessageStatus forNumber(int value) {
            switch (value) {
                case -8:
                    return STATUS_NO_SUPPORTED_WIFI_CHANNELS;
                case -7:
                    return STATUS_INVALID_HOST;
                case -6:
                    return STATUS_WIFI_NOT_YET_STARTED;
                case -5:
                    return STATUS_WIFI_DISABLED;
                case -4:
                    return STATUS_PROJECTION_ALREADY_STARTED;
                case -3:
                    return STATUS_WIFI_INCORRECT_CREDENTIALS;
                case -2:
                    return STATUS_WIFI_INACCESSIBLE_CHANNEL;
                case -1:
                    return STATUS_NO_COMPATIBLE_VERSION;
                case 0:
                    return STATUS_SUCCESS;
                case 1:
                    return STATUS_UNSOLICITED_MESSAGE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<MessageStatus> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Keeps the signed code given at declaration so getNumber needs no table.
         */
        private MessageStatus(int value) {
            this.value = value;
        }
    }

    /**
     * Holds two numbers as enum constants, PROTOCOL_MAJOR_VERSION with 1 and
     * PROTOCOL_MINOR_VERSION with 0. No field in this file has this type; its numbers are read
     * through getNumber or the _VALUE constants.
     */
    public enum WifiConstants implements Internal.EnumLite {
        PROTOCOL_MAJOR_VERSION(1),
        PROTOCOL_MINOR_VERSION(0);
        
        /**
         * The same two numbers as plain compile-time ints, readable without going through an enum
         * constant and getNumber.
         */
        public static final int PROTOCOL_MAJOR_VERSION_VALUE = 1;
        public static final int PROTOCOL_MINOR_VERSION_VALUE = 0;
        /**
         * Exposes forNumber through EnumLiteMap like the other enums.
         */
        private static final Internal.EnumLiteMap<WifiConstants> internalValueMap = new Internal.EnumLiteMap<WifiConstants>() {
            @Override
            public WifiConstants findValueByNumber(int number) {
                return WifiConstants.forNumber(number);
            }
        };
        private final int value;

        /**
         * Returns 1 for PROTOCOL_MAJOR_VERSION and 0 for PROTOCOL_MINOR_VERSION; the ordinal order
         * is the reverse of the number order here.
         */
        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Alias of forNumber that returns null for numbers other than 0 and 1.
         */
        @Deprecated
        public static WifiConstants valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Lookups go by number, so forNumber(0) returns PROTOCOL_MINOR_VERSION and forNumber(1)
         * returns PROTOCOL_MAJOR_VERSION; any other number, such as 2, yields null.
         */
        public static WifiConstants forNumber(int value) {
            switch (value) {
                case 0:
                    return PROTOCOL_MINOR_VERSION;
                case 1:
                    return PROTOCOL_MAJOR_VERSION;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<WifiConstants> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Stores the number so the two constants can share the lookup machinery of the other
         * enums.
         */
        private WifiConstants(int value) {
            this.value = value;
        }
    }

    /**
     * Read-only accessors shared by WifiVersionRequest and its Builder, so code that only reads
     * fields can accept either. Each has method reports a presence bit, and the matching getter
     * returns the field's default when the bit is clear; the repeated channel list has no has
     * method, its count says whether anything was set.
     */
    public interface WifiVersionRequestOrBuilder extends MessageLiteOrBuilder {
        int getMajorVersion();

        int getMinorVersion();

        WifiChannelType getSupportedWifiChannelType();

        /**
         * Expects 0 <= index < getSupportedWifiChannelsCount(); the value comes back unboxed.
         */
        int getSupportedWifiChannels(int index);

        int getSupportedWifiChannelsCount();

        List<Integer> getSupportedWifiChannelsList();

        boolean hasMajorVersion();

        boolean hasMinorVersion();

        boolean hasSupportedWifiChannelType();
    }

    /**
     * Read-only view of WifiVersionResponse shared with its Builder; getDeviceSerialBytes gives
     * the UTF-8 encoding of the same text getDeviceSerial returns, and the two enum getters fall
     * back to their defaults when unset.
     */
    public interface WifiVersionResponseOrBuilder extends MessageLiteOrBuilder {
        String getDeviceSerial();

        ByteString getDeviceSerialBytes();

        int getMajorVersion();

        int getMinorVersion();

        WifiChannelType getSelectedWifiChannelType();

        MessageStatus getVersionStatus();

        boolean hasDeviceSerial();

        boolean hasMajorVersion();

        boolean hasMinorVersion();

        boolean hasSelectedWifiChannelType();

        boolean hasVersionStatus();
    }

    /**
     * Read-only view of WifiStartRequest; getPort returns 0 when the port is unset, and only
     * hasPort tells that apart from an explicit 0.
     */
    public interface WifiStartRequestOrBuilder extends MessageLiteOrBuilder {
        String getIpAddress();

        ByteString getIpAddressBytes();

        int getPort();

        boolean hasIpAddress();

        boolean hasPort();
    }

    /**
     * Extends the start-request shape with a status; getStatus returns STATUS_UNSOLICITED_MESSAGE
     * when the status is unset.
     */
    public interface WifiStartResponseOrBuilder extends MessageLiteOrBuilder {
        String getIpAddress();

        ByteString getIpAddressBytes();

        int getPort();

        MessageStatus getStatus();

        boolean hasIpAddress();

        boolean hasPort();

        boolean hasStatus();
    }

    /**
     * Declares no accessors of its own because WifiInfoRequest carries no fields.
     */
    public interface WifiInfoRequestOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Read-only view of WifiInfoResponse; each string field has a String getter and a Bytes getter
     * producing its UTF-8 encoding, and getWifiSecurityMode returns UNKNOWN_SECURITY_MODE when
     * unset.
     */
    public interface WifiInfoResponseOrBuilder extends MessageLiteOrBuilder {
        String getWifiBssid();

        ByteString getWifiBssidBytes();

        String getWifiPassword();

        ByteString getWifiPasswordBytes();

        WifiSecurityMode getWifiSecurityMode();

        String getWifiSsid();

        ByteString getWifiSsidBytes();

        boolean hasWifiBssid();

        boolean hasWifiPassword();

        boolean hasWifiSecurityMode();

        boolean hasWifiSsid();
    }

    /**
     * Read-only view of the single connect status, which reads as STATUS_UNSOLICITED_MESSAGE when
     * unset.
     */
    public interface WifiConnectStatusOrBuilder extends MessageLiteOrBuilder {
        MessageStatus getConnectStatus();

        boolean hasConnectStatus();
    }

    /**
     * Carries two int32 version numbers (fields 1 and 2), a WifiChannelType (field 3) and a
     * repeated int32 channel list (field 4). Presence of the three singular fields lives in bits
     * 1, 2 and 4 of bitField0_; the list has no presence bit, and its size alone shows whether any
     * channel was set.
     */
    public static final class WifiVersionRequest extends GeneratedMessageLite<WifiVersionRequest, WifiVersionRequest.Builder> implements WifiVersionRequestOrBuilder {
        /**
         * Created on the first GET_PARSER request and then reused; volatile so that a parser
         * stored by one thread is seen fully constructed by threads that read it outside the lock.
         */
        private static volatile Parser<WifiVersionRequest> PARSER = null;
        /**
         * Wire field numbers; the tags matched in MERGE_FROM_STREAM are these shifted left three
         * bits plus the wire type, so field 3 read as a varint gives 3 << 3 | 0 = 24.
         */
        public static final int MAJOR_VERSION_FIELD_NUMBER = 1;
        public static final int MINOR_VERSION_FIELD_NUMBER = 2;
        public static final int SUPPORTED_WIFI_CHANNELS_FIELD_NUMBER = 4;
        public static final int SUPPORTED_WIFI_CHANNEL_TYPE_FIELD_NUMBER = 3;
        /**
         * Shared instance with every field unset, assigned once in the static block and frozen
         * there; builders start from it and the parseFrom overloads use it as the prototype for
         * new instances.
         */
        private static final WifiVersionRequest DEFAULT_INSTANCE;
        /**
         * Presence bits: 1 for majorVersion_, 2 for minorVersion_, 4 for
         * supportedWifiChannelType_. Setters OR a bit in, clear methods AND it out, and writeTo
         * and getSerializedSize emit a singular field only when its bit is set.
         */
        private int bitField0_;
        private int majorVersion_ = 0;
        private int minorVersion_ = 0;
        /**
         * Starts as the library's empty immutable list; a private mutable copy replaces it before
         * the first add, and MAKE_IMMUTABLE freezes it again when the message is built.
         */
        private Internal.IntList supportedWifiChannels_ = emptyIntList();
        /**
         * Raw enum number kept as an int so parsing and VISIT can copy it without conversion; 0
         * corresponds to CHANNELS_5GHZ_ONLY.
         */
        private int supportedWifiChannelType_ = 0;

        /**
         * Private, so instances come only from the static block, NEW_MUTABLE_INSTANCE and parsing;
         * outside code cannot create a message it could then change.
         */
        private WifiVersionRequest() {
        }

        /**
         * Tests bit 1; a major version explicitly set to 0 still counts as present and is written.
         */
        @Override
        public final boolean hasMajorVersion() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Returns 0 when unset; only hasMajorVersion separates an explicit 0 from an absent field.
         */
        @Override
        public final int getMajorVersion() {
            return this.majorVersion_;
        }

        /**
         * Private so only the Builder, after copyOnWrite, changes a message; any int is accepted,
         * and a negative one is written as a ten-byte varint.
         */
        private void setMajorVersion(int value) {
            this.bitField0_ |= 1;
            this.majorVersion_ = value;
        }

        /**
         * -2 is ~1 in two's complement, so the AND clears bit 1 and keeps the others; the value
         * goes back to 0 so the getter matches a fresh message.
         */
        private void clearMajorVersion() {
            this.bitField0_ &= -2;
            this.majorVersion_ = 0;
        }

        /**
         * Tests bit 2; like the major version, an explicit 0 counts as present.
         */
        @Override
        public final boolean hasMinorVersion() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public final int getMinorVersion() {
            return this.minorVersion_;
        }

        /**
         * Sets the presence bit together with the value, so writeTo will emit field 2 even when
         * the value is 0.
         */
        private void setMinorVersion(int value) {
            this.bitField0_ |= 2;
            this.minorVersion_ = value;
        }

        /**
         * -3 is ~2, clearing only the minor-version bit; for example bitField0_ 7 becomes 5.
         */
        private void clearMinorVersion() {
            this.bitField0_ &= -3;
            this.minorVersion_ = 0;
        }

        /**
         * Tests bit 4, the only way to tell an explicit CHANNELS_5GHZ_ONLY from an unset field,
         * since both read the same.
         */
        @Override
        public final boolean hasSupportedWifiChannelType() {
            return (this.bitField0_ & 4) == 4;
        }

        /**
         * Converts the stored number back to a constant and falls back to CHANNELS_5GHZ_ONLY if no
         * constant matches, the same constant as the default number 0.
         */
        @Override
        public final WifiChannelType getSupportedWifiChannelType() {
            WifiChannelType forNumber = WifiChannelType.forNumber(this.supportedWifiChannelType_);
            return forNumber == null ? WifiChannelType.CHANNELS_5GHZ_ONLY : forNumber;
        }

        /**
         * A null argument throws before the bit is touched, so a failed call leaves the message as
         * it was; only the constant's number is stored.
         */
        private void setSupportedWifiChannelType(WifiChannelType wifiChannelType) {
            if (wifiChannelType == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 4;
            this.supportedWifiChannelType_ = wifiChannelType.getNumber();
        }

        /**
         * -5 is ~4, clearing only the channel-type bit, and the number returns to 0.
         */
        private void clearSupportedWifiChannelType() {
            this.bitField0_ &= -5;
            this.supportedWifiChannelType_ = 0;
        }

        /**
         * Returns the internal list itself; on a built message it has been frozen by
         * MAKE_IMMUTABLE, so attempts to change it fail, while the Builder's version wraps it in
         * an unmodifiable view.
         */
        @Override
        public final List<Integer> getSupportedWifiChannelsList() {
            return this.supportedWifiChannels_;
        }

        /**
         * Counts entries, which also serves as the list's presence test because it has no bit in
         * bitField0_.
         */
        @Override
        public final int getSupportedWifiChannelsCount() {
            return this.supportedWifiChannels_.size();
        }

        /**
         * Reads an unboxed int straight from the list, avoiding the Integer boxing of the List
         * view.
         */
        @Override
        public final int getSupportedWifiChannels(int index) {
            return this.supportedWifiChannels_.getInt(index);
        }

        /**
         * The current list may be the shared empty one or a frozen one taken over from another
         * message; mutableCopy gives this instance its own list before any write, so those lists
         * are never changed.
         */
        private void ensureSupportedWifiChannelsIsMutable() {
            if (!this.supportedWifiChannels_.isModifiable()) {
                this.supportedWifiChannels_ = GeneratedMessageLite.mutableCopy(this.supportedWifiChannels_);
            }
        }

        /**
         * Replaces an existing entry; index must already lie within the list, so this cannot grow
         * it.
         */
        private void setSupportedWifiChannels(int index, int value) {
            ensureSupportedWifiChannelsIsMutable();
            this.supportedWifiChannels_.setInt(index, value);
        }

        /**
         * Appends one channel after making sure this instance owns a writable list.
         */
        private void addSupportedWifiChannels(int value) {
            ensureSupportedWifiChannelsIsMutable();
            this.supportedWifiChannels_.addInt(value);
        }

        /**
         * Makes the list private and writable first, then appends every element of values in
         * iteration order.
         */
        private void addAllSupportedWifiChannels(Iterable<? extends Integer> values) {
            ensureSupportedWifiChannelsIsMutable();
            AbstractMessageLite.addAll(values, this.supportedWifiChannels_);
        }

        /**
         * Points back at the shared empty list instead of clearing in place, so a list that might
         * be shared or frozen is left untouched.
         */
        private void clearSupportedWifiChannels() {
            this.supportedWifiChannels_ = emptyIntList();
        }

        /**
         * Writes the singular fields in field-number order, each only if its bit is set, then each
         * channel under its own tag 32 (field 4, varint) rather than as one packed block, and
         * finally any unknown fields kept from parsing. getSerializedSize must count exactly these
         * bytes.
         */
        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeInt32(1, this.majorVersion_);
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeInt32(2, this.minorVersion_);
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeEnum(3, this.supportedWifiChannelType_);
            }
            for (int index = 0; index < this.supportedWifiChannels_.size(); index++) {
                codedOutputStream.writeInt32(4, this.supportedWifiChannels_.getInt(index));
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Caches the result in memoizedSerializedSize, where -1 means not yet computed; the cached
         * value assumes the message no longer changes once it has been sized.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeInt32Size(1, this.majorVersion_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.minorVersion_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeEnumSize(3, this.supportedWifiChannelType_);
            }
            // Sums each channel's varint length without tags: values 0 to 127 take one byte,
            // larger ones take more, and a negative value takes ten.
            int dataSize = 0;
            for (int index = 0; index < this.supportedWifiChannels_.size(); index++) {
                dataSize += CodedOutputStream.computeInt32SizeNoTag(this.supportedWifiChannels_.getInt(index));
            }
            // Adds one byte per element for its tag, since tag 32 for field 4 fits in one byte;
            // for channels 36 and 149 dataSize is 1 + 2 = 3 and the list adds 3 + 2 = 5 bytes.
            size = (size + dataSize) + (getSupportedWifiChannelsList().size() * 1);
            // Unknown fields kept from parsing are re-emitted by writeTo, so their bytes are
            // counted here too.
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a whole buffer with DEFAULT_INSTANCE as prototype; malformed input throws
         * InvalidProtocolBufferException, which the library takes back out of the RuntimeException
         * that MERGE_FROM_STREAM throws.
         */
        public static WifiVersionRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        /**
         * The registry is passed through to the library, though no extensions are declared among
         * these types.
         */
        public static WifiVersionRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        /**
         * Same as the ByteString form but reads a plain byte array from start to end.
         */
        public static WifiVersionRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WifiVersionRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads until the stream ends, so the stream must hold this message alone;
         * parseDelimitedFrom is the form for several messages on one stream.
         */
        public static WifiVersionRequest parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WifiVersionRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * follow one another on the same stream.
         */
        public static WifiVersionRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WifiVersionRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Reads from the stream's current position until readTag returns 0 at the end of input or
         * an end-group tag stops the loop.
         */
        public static WifiVersionRequest parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static WifiVersionRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
        }

        /**
         * Starts from the default instance, so every field is unset and the channel list is empty.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges prototype into a fresh builder: set singular fields are copied and the
         * prototype's channels are appended, which for an empty builder amounts to a copy.
         */
        public static Builder newBuilder(WifiVersionRequest prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Holds a mutable message in instance; each setter calls copyOnWrite first, which copies
         * instance if build() has already handed it out, so later builder calls never change a
         * built message. Every setter returns this for chaining.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<WifiVersionRequest, Builder> implements WifiVersionRequestOrBuilder {
            /**
             * The base class obtains the first mutable instance from DEFAULT_INSTANCE through
             * NEW_MUTABLE_INSTANCE, so the shared default itself is never written.
             */
            private Builder() {
                super(WifiVersionRequest.DEFAULT_INSTANCE);
            }

            /**
             * Read accessors forward to instance without copying, since reading cannot disturb a
             * built message.
             */
            @Override
            public boolean hasMajorVersion() {
                return instance.hasMajorVersion();
            }

            @Override
            public int getMajorVersion() {
                return instance.getMajorVersion();
            }

            /**
             * copyOnWrite has to run before the call on instance; otherwise a message already
             * returned by build() would change underneath its holder.
             */
            public Builder setMajorVersion(int value) {
                copyOnWrite();
                ((WifiVersionRequest) instance).setMajorVersion(value);
                return this;
            }

            /**
             * Clears the bit and value on the builder's own copy; a message built earlier keeps
             * its major version.
             */
            public Builder clearMajorVersion() {
                copyOnWrite();
                ((WifiVersionRequest) instance).clearMajorVersion();
                return this;
            }

            @Override
            public boolean hasMinorVersion() {
                return instance.hasMinorVersion();
            }

            @Override
            public int getMinorVersion() {
                return instance.getMinorVersion();
            }

            /**
             * Same copy-then-forward pattern as setMajorVersion, for field 2.
             */
            public Builder setMinorVersion(int value) {
                copyOnWrite();
                ((WifiVersionRequest) instance).setMinorVersion(value);
                return this;
            }

            public Builder clearMinorVersion() {
                copyOnWrite();
                ((WifiVersionRequest) instance).clearMinorVersion();
                return this;
            }

            @Override
            public boolean hasSupportedWifiChannelType() {
                return instance.hasSupportedWifiChannelType();
            }

            @Override
            public WifiChannelType getSupportedWifiChannelType() {
                return instance.getSupportedWifiChannelType();
            }

            /**
             * A null value throws NullPointerException from the message setter after copyOnWrite
             * has run, leaving the builder's fields as they were.
             */
            public Builder setSupportedWifiChannelType(WifiChannelType value) {
                copyOnWrite();
                ((WifiVersionRequest) instance).setSupportedWifiChannelType(value);
                return this;
            }

            public Builder clearSupportedWifiChannelType() {
                copyOnWrite();
                ((WifiVersionRequest) instance).clearSupportedWifiChannelType();
                return this;
            }

            /**
             * Wraps the list in an unmodifiable view so callers cannot add to the builder's list
             * without going through copyOnWrite.
             */
            @Override
            public List<Integer> getSupportedWifiChannelsList() {
                return Collections.unmodifiableList(((WifiVersionRequest) instance).getSupportedWifiChannelsList());
            }

            @Override
            public int getSupportedWifiChannelsCount() {
                return instance.getSupportedWifiChannelsCount();
            }

            @Override
            public int getSupportedWifiChannels(int index) {
                return instance.getSupportedWifiChannels(index);
            }

            /**
             * Index must lie within the current list; the message setter makes the list private
             * before writing.
             */
            public Builder setSupportedWifiChannels(int index, int value) {
                copyOnWrite();
                ((WifiVersionRequest) instance).setSupportedWifiChannels(index, value);
                return this;
            }

            /**
             * Appends one channel; repeated calls keep insertion order, which is also the order
             * writeTo emits.
             */
            public Builder addSupportedWifiChannels(int value) {
                copyOnWrite();
                ((WifiVersionRequest) instance).addSupportedWifiChannels(value);
                return this;
            }

            /**
             * Appends all values after any channels already present; call
             * clearSupportedWifiChannels first to replace rather than extend.
             */
            public Builder addAllSupportedWifiChannels(Iterable<? extends Integer> values) {
                copyOnWrite();
                ((WifiVersionRequest) instance).addAllSupportedWifiChannels(values);
                return this;
            }

            /**
             * Resets the builder's list to the shared empty list; a message built earlier keeps
             * its channels.
             */
            public Builder clearSupportedWifiChannels() {
                copyOnWrite();
                ((WifiVersionRequest) instance).clearSupportedWifiChannels();
                return this;
            }
        }

        /**
         * Single entry point the GeneratedMessageLite base class calls for per-type work; method
         * selects the operation and arg0 and arg1 carry its operands, whose types depend on the
         * case.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                // Fresh instance with all fields unset, used by builders and by parsing to get an
                // object they may write to.
                case NEW_MUTABLE_INSTANCE:
                    return new WifiVersionRequest();
                // Any non-null result reports the message as initialized; no field here is
                // required, so no check is made.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes the channel list so a built message cannot be changed through
                // getSupportedWifiChannelsList; the singular fields need nothing because they have
                // no public setters.
                case MAKE_IMMUTABLE:
                    this.supportedWifiChannels_.makeImmutable();
                    return null;
                // Gives the base class a Builder for toBuilder and newBuilder.
                case NEW_BUILDER:
                    return new Builder();
                // Applies the visitor to each field with both presence flags and values; the merge
                // visitor takes other's value where other has it set and keeps this one's
                // otherwise, and appends other's channels after this one's.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    WifiVersionRequest other = (WifiVersionRequest) arg1;
                    this.majorVersion_ = visitor.visitInt(hasMajorVersion(), this.majorVersion_, other.hasMajorVersion(), other.majorVersion_);
                    this.minorVersion_ = visitor.visitInt(hasMinorVersion(), this.minorVersion_, other.hasMinorVersion(), other.minorVersion_);
                    this.supportedWifiChannelType_ = visitor.visitInt(hasSupportedWifiChannelType(), this.supportedWifiChannelType_, other.hasSupportedWifiChannelType(), other.supportedWifiChannelType_);
                    this.supportedWifiChannels_ = visitor.visitIntList(this.supportedWifiChannels_, other.supportedWifiChannels_);
                    // Presence bits are combined only for a merge, so other visitors leave this
                    // message's bits untouched; for a merge, bits 1 here and 6 in other give 7.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Reads tags until readTag returns 0 at end of input and merges each field into
                // this instance as it comes, so a singular field seen twice keeps its last value
                // while channels accumulate.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = codedInputStream.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Field 1 as a varint: 1 << 3 | 0 = 8.
                                case 8:
                                    this.bitField0_ |= 1;
                                    this.majorVersion_ = codedInputStream.readInt32();
                                    break;
                                // Field 2 as a varint: 2 << 3 | 0 = 16.
                                case 16:
                                    this.bitField0_ |= 2;
                                    this.minorVersion_ = codedInputStream.readInt32();
                                    break;
                                // Field 3 as a varint. A number with no WifiChannelType constant,
                                // for example 7, is stored as an unknown varint on field 3 and the
                                // presence bit stays clear, so the getter keeps its default while
                                // writeTo still re-emits the 7.
                                case 24: {
                                    int rawValue = codedInputStream.readEnum();
                                    if (WifiChannelType.forNumber(rawValue) == null) {
                                        super.mergeVarintField(3, rawValue);
                                    } else {
                                        this.bitField0_ |= 4;
                                        this.supportedWifiChannelType_ = rawValue;
                                    }
                                    break;
                                }
                                // Field 4 sent unpacked, one element per tag; the list is replaced
                                // by a private mutable copy first if it is still the shared or
                                // frozen one.
                                case 32:
                                    if (!this.supportedWifiChannels_.isModifiable()) {
                                        this.supportedWifiChannels_ = GeneratedMessageLite.mutableCopy(this.supportedWifiChannels_);
                                    }
                                    this.supportedWifiChannels_.addInt(codedInputStream.readInt32());
                                    break;
                                case 34: {
                                    // packed encoding of the repeated channel list
                                    int length = codedInputStream.readRawVarint32();
                                    // Limits reading to the packed payload so the loop below stops
                                    // at its end instead of running into the next field; popLimit
                                    // afterwards restores the outer limit.
                                    int pushLimit = codedInputStream.pushLimit(length);
                                    // Copies only when bytes actually follow, so a packed block of
                                    // length 0 leaves a shared empty list in place.
                                    if (!this.supportedWifiChannels_.isModifiable() && codedInputStream.getBytesUntilLimit() > 0) {
                                        this.supportedWifiChannels_ = GeneratedMessageLite.mutableCopy(this.supportedWifiChannels_);
                                    }
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.supportedWifiChannels_.addInt(codedInputStream.readInt32());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                // Any other tag is stored in unknown fields and re-emitted by
                                // writeTo; parseUnknownField returns false on an end-group tag,
                                // which also ends this message.
                                default:
                                    if (!parseUnknownField(tag, codedInputStream)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse errors travel
                        // wrapped in RuntimeException; setUnfinishedMessage attaches whatever was
                        // read so far.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures become InvalidProtocolBufferException with the same
                        // message before wrapping, so callers see one exception type for every
                        // parse failure.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // By the time this returns, the fields have been merged into this instance in
                    // place.
                    return DEFAULT_INSTANCE;
                // Lets the base class reach the shared default without knowing the concrete type.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Double-checked locking: the outer test skips the lock once a parser exists, and
                // the inner test inside the lock stops two threads from each creating one.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (WifiVersionRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Any operation kind not handled above is rejected.
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Creates the shared default once, when the class is loaded, and freezes it with
            // makeImmutable, so builders that start from it see every field unset and an immutable
            // channel list.
            WifiVersionRequest wifiVersionRequest = new WifiVersionRequest();
            DEFAULT_INSTANCE = wifiVersionRequest;
            wifiVersionRequest.makeImmutable();
        }

        /**
         * Every call returns the same shared object, which has all fields unset.
         */
        public static WifiVersionRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Obtains the parser through the GET_PARSER case, creating it on first use.
         */
        public static Parser<WifiVersionRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Carries int32 major and minor versions (fields 1 and 2), a device serial string (field 3), a
     * MessageStatus (field 4) and a WifiChannelType (field 5). Presence uses bits 1, 2, 4, 8 and
     * 16 in that order, so the bit for field n is 1 << (n - 1).
     */
    public static final class WifiVersionResponse extends GeneratedMessageLite<WifiVersionResponse, WifiVersionResponse.Builder> implements WifiVersionResponseOrBuilder {
        /**
         * Built lazily under the class lock in GET_PARSER; volatile so the finished parser is
         * visible to every thread.
         */
        private static volatile Parser<WifiVersionResponse> PARSER = null;
        /**
         * Wire field numbers; writeTo emits fields in ascending number order, not in the order
         * these constants are declared.
         */
        public static final int DEVICE_SERIAL_FIELD_NUMBER = 3;
        public static final int MAJOR_VERSION_FIELD_NUMBER = 1;
        public static final int MINOR_VERSION_FIELD_NUMBER = 2;
        public static final int SELECTED_WIFI_CHANNEL_TYPE_FIELD_NUMBER = 5;
        public static final int VERSION_STATUS_FIELD_NUMBER = 4;
        /**
         * Frozen instance with every field unset; clearDeviceSerial reads its serial to restore
         * the default.
         */
        private static final WifiVersionResponse DEFAULT_INSTANCE;
        /**
         * Presence bits: 1 major, 2 minor, 4 serial, 8 status, 16 channel type.
         */
        private int bitField0_;
        /**
         * Never null: it starts non-null and both setters reject null.
         */
        private String deviceSerial_ = "";
        private int majorVersion_ = 0;
        private int minorVersion_ = 0;
        private int selectedWifiChannelType_ = 0;
        /**
         * Starts at 1, STATUS_UNSOLICITED_MESSAGE, not at STATUS_SUCCESS; clearVersionStatus
         * restores 1 as well.
         */
        private int versionStatus_ = 1;

        private WifiVersionResponse() {
        }

        /**
         * Tests bit 1; an explicit 0 is present and is written.
         */
        @Override
        public final boolean hasMajorVersion() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public final int getMajorVersion() {
            return this.majorVersion_;
        }

        /**
         * Marks the field present and stores any int, including negatives, which take ten bytes on
         * the wire.
         */
        private void setMajorVersion(int value) {
            this.bitField0_ |= 1;
            this.majorVersion_ = value;
        }

        /**
         * -2 is ~1, clearing only bit 1 and zeroing the value.
         */
        private void clearMajorVersion() {
            this.bitField0_ &= -2;
            this.majorVersion_ = 0;
        }

        @Override
        public final boolean hasMinorVersion() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public final int getMinorVersion() {
            return this.minorVersion_;
        }

        /**
         * Sets bit 2 together with the value so writeTo emits field 2.
         */
        private void setMinorVersion(int value) {
            this.bitField0_ |= 2;
            this.minorVersion_ = value;
        }

        /**
         * -3 is ~2; for example bitField0_ 31 becomes 29.
         */
        private void clearMinorVersion() {
            this.bitField0_ &= -3;
            this.minorVersion_ = 0;
        }

        /**
         * Tests bit 4; a serial explicitly set to an empty string still counts as present.
         */
        @Override
        public final boolean hasDeviceSerial() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public final String getDeviceSerial() {
            return this.deviceSerial_;
        }

        /**
         * Encodes the string to UTF-8 on every call and returns a new ByteString each time;
         * nothing is cached.
         */
        @Override
        public final ByteString getDeviceSerialBytes() {
            return ByteString.copyFromUtf8(this.deviceSerial_);
        }

        /**
         * Any non-null string marks the field present, so even an empty one is written as a
         * zero-length string rather than left out.
         */
        private void setDeviceSerial(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 4;
            this.deviceSerial_ = value;
        }

        /**
         * -5 is ~4; the serial goes back to the default instance's value, so a later
         * getDeviceSerial matches a fresh message.
         */
        private void clearDeviceSerial() {
            this.bitField0_ &= -5;
            this.deviceSerial_ = getDefaultInstance().getDeviceSerial();
        }

        /**
         * Decodes the bytes as UTF-8, and Java's decoder replaces malformed sequences with U+FFFD,
         * so bytes that are not valid UTF-8 do not come back unchanged from getDeviceSerialBytes.
         */
        private void setDeviceSerialBytes(ByteString byteString) {
            if (byteString == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 4;
            this.deviceSerial_ = byteString.toStringUtf8();
        }

        /**
         * Tests bit 8; since the unset value reads as STATUS_UNSOLICITED_MESSAGE, this is the only
         * way to tell it from an explicit one.
         */
        @Override
        public final boolean hasVersionStatus() {
            return (this.bitField0_ & 8) == 8;
        }

        /**
         * Falls back to STATUS_UNSOLICITED_MESSAGE if no constant matches, the same constant as
         * the default number 1.
         */
        @Override
        public final MessageStatus getVersionStatus() {
            MessageStatus forNumber = MessageStatus.forNumber(this.versionStatus_);
            return forNumber == null ? MessageStatus.STATUS_UNSOLICITED_MESSAGE : forNumber;
        }

        /**
         * Stores the signed code; STATUS_WIFI_DISABLED, for example, stores -5, which writeTo
         * encodes as a ten-byte varint after the tag.
         */
        private void setVersionStatus(MessageStatus messageStatus) {
            if (messageStatus == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 8;
            this.versionStatus_ = messageStatus.getNumber();
        }

        /**
         * -9 is ~8, clearing only the status bit, and the value returns to 1 rather than 0.
         */
        private void clearVersionStatus() {
            this.bitField0_ &= -9;
            this.versionStatus_ = 1;
        }

        /**
         * Tests bit 16, which separates an explicit CHANNELS_5GHZ_ONLY from an unset field.
         */
        @Override
        public final boolean hasSelectedWifiChannelType() {
            return (this.bitField0_ & 16) == 16;
        }

        /**
         * Falls back to CHANNELS_5GHZ_ONLY, matching the default number 0.
         */
        @Override
        public final WifiChannelType getSelectedWifiChannelType() {
            WifiChannelType forNumber = WifiChannelType.forNumber(this.selectedWifiChannelType_);
            return forNumber == null ? WifiChannelType.CHANNELS_5GHZ_ONLY : forNumber;
        }

        /**
         * Null throws before any state changes; otherwise bit 16 and the constant's number are
         * stored.
         */
        private void setSelectedWifiChannelType(WifiChannelType wifiChannelType) {
            if (wifiChannelType == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 16;
            this.selectedWifiChannelType_ = wifiChannelType.getNumber();
        }

        /**
         * -17 is ~16, clearing only the channel-type bit.
         */
        private void clearSelectedWifiChannelType() {
            this.bitField0_ &= -17;
            this.selectedWifiChannelType_ = 0;
        }

        /**
         * Emits fields 1 to 5 in ascending order, each guarded by its own presence bit, then
         * unknown fields kept from parsing.
         */
        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeInt32(1, this.majorVersion_);
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeInt32(2, this.minorVersion_);
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeString(3, getDeviceSerial());
            }
            if ((this.bitField0_ & 8) == 8) {
                codedOutputStream.writeEnum(4, this.versionStatus_);
            }
            if ((this.bitField0_ & 16) == 16) {
                codedOutputStream.writeEnum(5, this.selectedWifiChannelType_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Sums the same guarded terms writeTo emits; with only major 1 and minor 0 set, each costs
         * a tag byte and a value byte, 2 + 2 = 4 in all, and the result is cached.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeInt32Size(1, this.majorVersion_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.minorVersion_);
            }
            if ((this.bitField0_ & 4) == 4) {
                // Counts tag, length prefix and UTF-8 bytes; a 10-character ASCII serial costs 1 +
                // 1 + 10 = 12 bytes.
                size += CodedOutputStream.computeStringSize(3, getDeviceSerial());
            }
            if ((this.bitField0_ & 8) == 8) {
                // A negative status such as -1 costs one tag byte plus ten bytes of sign-extended
                // varint, 11 in all, while 0 or 1 costs 2.
                size += CodedOutputStream.computeEnumSize(4, this.versionStatus_);
            }
            if ((this.bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeEnumSize(5, this.selectedWifiChannelType_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a complete buffer; a wrong tag or truncated data surfaces as
         * InvalidProtocolBufferException.
         */
        public static WifiVersionResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static WifiVersionResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static WifiVersionResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WifiVersionResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Consumes the whole stream as one message.
         */
        public static WifiVersionResponse parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WifiVersionResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Reads one length-prefixed message, leaving the stream at the start of the next.
         */
        public static WifiVersionResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WifiVersionResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static WifiVersionResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static WifiVersionResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
        }

        /**
         * Fresh builder with status at 1 and all presence bits clear.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies every field set in prototype into a fresh builder through the merge visitor.
         */
        public static Builder newBuilder(WifiVersionResponse prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Builder for WifiVersionResponse; the same copy-then-forward rules as the other builders
         * apply to each setter.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<WifiVersionResponse, Builder> implements WifiVersionResponseOrBuilder {
            private Builder() {
                super(WifiVersionResponse.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasMajorVersion() {
                return instance.hasMajorVersion();
            }

            @Override
            public int getMajorVersion() {
                return instance.getMajorVersion();
            }

            public Builder setMajorVersion(int value) {
                copyOnWrite();
                ((WifiVersionResponse) instance).setMajorVersion(value);
                return this;
            }

            public Builder clearMajorVersion() {
                copyOnWrite();
                ((WifiVersionResponse) instance).clearMajorVersion();
                return this;
            }

            @Override
            public boolean hasMinorVersion() {
                return instance.hasMinorVersion();
            }

            @Override
            public int getMinorVersion() {
                return instance.getMinorVersion();
            }

            public Builder setMinorVersion(int value) {
                copyOnWrite();
                ((WifiVersionResponse) instance).setMinorVersion(value);
                return this;
            }

            public Builder clearMinorVersion() {
                copyOnWrite();
                ((WifiVersionResponse) instance).clearMinorVersion();
                return this;
            }

            @Override
            public boolean hasDeviceSerial() {
                return instance.hasDeviceSerial();
            }

            @Override
            public String getDeviceSerial() {
                return instance.getDeviceSerial();
            }

            @Override
            public ByteString getDeviceSerialBytes() {
                return instance.getDeviceSerialBytes();
            }

            /**
             * A null value throws from the message setter after copyOnWrite, leaving the builder's
             * serial unchanged.
             */
            public Builder setDeviceSerial(String value) {
                copyOnWrite();
                ((WifiVersionResponse) instance).setDeviceSerial(value);
                return this;
            }

            public Builder clearDeviceSerial() {
                copyOnWrite();
                ((WifiVersionResponse) instance).clearDeviceSerial();
                return this;
            }

            /**
             * The bytes are decoded to a String at once, so getDeviceSerialBytes later re-encodes
             * rather than returning them as given.
             */
            public Builder setDeviceSerialBytes(ByteString value) {
                copyOnWrite();
                ((WifiVersionResponse) instance).setDeviceSerialBytes(value);
                return this;
            }

            @Override
            public boolean hasVersionStatus() {
                return instance.hasVersionStatus();
            }

            @Override
            public MessageStatus getVersionStatus() {
                return instance.getVersionStatus();
            }

            /**
             * Null throws; otherwise the signed code and bit 8 are stored in the builder's copy.
             */
            public Builder setVersionStatus(MessageStatus value) {
                copyOnWrite();
                ((WifiVersionResponse) instance).setVersionStatus(value);
                return this;
            }

            /**
             * Restores status 1 and clears bit 8 in the builder's copy only.
             */
            public Builder clearVersionStatus() {
                copyOnWrite();
                ((WifiVersionResponse) instance).clearVersionStatus();
                return this;
            }

            @Override
            public boolean hasSelectedWifiChannelType() {
                return instance.hasSelectedWifiChannelType();
            }

            @Override
            public WifiChannelType getSelectedWifiChannelType() {
                return instance.getSelectedWifiChannelType();
            }

            /**
             * Stores the channel type's number and bit 16; null throws.
             */
            public Builder setSelectedWifiChannelType(WifiChannelType value) {
                copyOnWrite();
                ((WifiVersionResponse) instance).setSelectedWifiChannelType(value);
                return this;
            }

            public Builder clearSelectedWifiChannelType() {
                copyOnWrite();
                ((WifiVersionResponse) instance).clearSelectedWifiChannelType();
                return this;
            }
        }

        /**
         * Dispatches the base class's per-type operations for WifiVersionResponse; the cases
         * mirror those of WifiVersionRequest without a repeated field.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new WifiVersionResponse();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze: every field holds an int or a String, and none has a public
                // setter.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // visitString merges the serial the same way visitInt merges numbers: for a merge,
                // other's value wins only when other has it set.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    WifiVersionResponse other = (WifiVersionResponse) arg1;
                    this.majorVersion_ = visitor.visitInt(hasMajorVersion(), this.majorVersion_, other.hasMajorVersion(), other.majorVersion_);
                    this.minorVersion_ = visitor.visitInt(hasMinorVersion(), this.minorVersion_, other.hasMinorVersion(), other.minorVersion_);
                    this.deviceSerial_ = visitor.visitString(hasDeviceSerial(), this.deviceSerial_, other.hasDeviceSerial(), other.deviceSerial_);
                    this.versionStatus_ = visitor.visitInt(hasVersionStatus(), this.versionStatus_, other.hasVersionStatus(), other.versionStatus_);
                    this.selectedWifiChannelType_ = visitor.visitInt(hasSelectedWifiChannelType(), this.selectedWifiChannelType_, other.hasSelectedWifiChannelType(), other.selectedWifiChannelType_);
                    // Presence bits are combined only by the merge visitor, so other visitors
                    // leave this message's state as it was.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Reads tags until 0 and merges each field into this instance as it arrives; a
                // repeated occurrence of a field overwrites the earlier value.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = codedInputStream.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    this.bitField0_ |= 1;
                                    this.majorVersion_ = codedInputStream.readInt32();
                                    break;
                                case 16:
                                    this.bitField0_ |= 2;
                                    this.minorVersion_ = codedInputStream.readInt32();
                                    break;
                                // Field 3 length-delimited: 3 << 3 | 2 = 26. The string is read
                                // first and the bit set afterwards, so a failed read leaves the
                                // field unset.
                                case 26: {
                                    String value = codedInputStream.readString();
                                    this.bitField0_ |= 4;
                                    this.deviceSerial_ = value;
                                    break;
                                }
                                // Field 4 as a varint; a code with no constant, such as 5, goes to
                                // unknown fields and versionStatus_ keeps its previous value.
                                case 32: {
                                    int rawValue = codedInputStream.readEnum();
                                    if (MessageStatus.forNumber(rawValue) == null) {
                                        super.mergeVarintField(4, rawValue);
                                    } else {
                                        this.bitField0_ |= 8;
                                        this.versionStatus_ = rawValue;
                                    }
                                    break;
                                }
                                // Field 5 as a varint, 5 << 3 | 0 = 40, checked against
                                // WifiChannelType the same way; a number such as 9 is kept as
                                // unknown.
                                case 40: {
                                    int rawValue = codedInputStream.readEnum();
                                    if (WifiChannelType.forNumber(rawValue) == null) {
                                        super.mergeVarintField(5, rawValue);
                                    } else {
                                        this.bitField0_ |= 16;
                                        this.selectedWifiChannelType_ = rawValue;
                                    }
                                    break;
                                }
                                // Unrecognised tags are kept for re-serialization; an end-group
                                // tag stops the loop.
                                default:
                                    if (!parseUnknownField(tag, codedInputStream)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the parse error, with the partly filled message attached, because
                        // dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Converts other I/O errors to InvalidProtocolBufferException so callers
                        // catch one type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Creates the parser once under the class lock, re-testing inside it so two
                // threads cannot both create one.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (WifiVersionResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Builds and freezes the shared default when the class loads, before any builder or
            // clear method can read it.
            WifiVersionResponse wifiVersionResponse = new WifiVersionResponse();
            DEFAULT_INSTANCE = wifiVersionResponse;
            wifiVersionResponse.makeImmutable();
        }

        public static WifiVersionResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<WifiVersionResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Carries an address string (field 1) and an int32 port (field 2), with presence bits 1 and 2.
     * The port is a plain int32: nothing here limits it to 0..65535, and a negative value is
     * accepted and written in ten bytes.
     */
    public static final class WifiStartRequest extends GeneratedMessageLite<WifiStartRequest, WifiStartRequest.Builder> implements WifiStartRequestOrBuilder {
        public static final int IP_ADDRESS_FIELD_NUMBER = 1;
        public static final int PORT_FIELD_NUMBER = 2;
        private static final WifiStartRequest DEFAULT_INSTANCE;
        /**
         * No initializer, so it starts null and is created on the first GET_PARSER request.
         */
        private static volatile Parser<WifiStartRequest> PARSER;
        /**
         * Presence bits: 1 for the address, 2 for the port.
         */
        private int bitField0_;
        /**
         * Kept as text exactly as set or parsed; nothing checks that it forms a valid address.
         */
        private String ipAddress_ = "";
        private int port_ = 0;

        private WifiStartRequest() {
        }

        /**
         * Tests bit 1; an empty address set explicitly still counts as present.
         */
        @Override
        public final boolean hasIpAddress() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public final String getIpAddress() {
            return this.ipAddress_;
        }

        /**
         * Encodes the current address to UTF-8 into a new ByteString on every call.
         */
        @Override
        public final ByteString getIpAddressBytes() {
            return ByteString.copyFromUtf8(this.ipAddress_);
        }

        /**
         * Null throws before the bit is set; any other string, empty included, marks the address
         * present.
         */
        private void setIpAddress(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 1;
            this.ipAddress_ = value;
        }

        /**
         * -2 is ~1; the address returns to the default instance's value.
         */
        private void clearIpAddress() {
            this.bitField0_ &= -2;
            this.ipAddress_ = getDefaultInstance().getIpAddress();
        }

        /**
         * Decodes the bytes as UTF-8, replacing malformed sequences, and marks the address
         * present.
         */
        private void setIpAddressBytes(ByteString byteString) {
            if (byteString == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 1;
            this.ipAddress_ = byteString.toStringUtf8();
        }

        /**
         * Tests bit 2, which separates an explicit port 0 from an unset one.
         */
        @Override
        public final boolean hasPort() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public final int getPort() {
            return this.port_;
        }

        /**
         * Any int is stored unchanged; for example 70000 is kept and written as a three-byte
         * varint.
         */
        private void setPort(int value) {
            this.bitField0_ |= 2;
            this.port_ = value;
        }

        /**
         * -3 is ~2, clearing only the port bit, and the port returns to 0.
         */
        private void clearPort() {
            this.bitField0_ &= -3;
            this.port_ = 0;
        }

        /**
         * Writes the address before the port, each only when its bit is set, then unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeString(1, getIpAddress());
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeInt32(2, this.port_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * With a 12-character ASCII address and port 1000 set, the address costs 1 + 1 + 12 = 14
         * bytes and the port 1 + 2 = 3, so the cached size is 17.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeStringSize(1, getIpAddress());
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.port_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a complete buffer into a new frozen message; bad input throws
         * InvalidProtocolBufferException.
         */
        public static WifiStartRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static WifiStartRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static WifiStartRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WifiStartRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Consumes the whole stream as a single message.
         */
        public static WifiStartRequest parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WifiStartRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Reads one length-prefixed message so several can share a stream.
         */
        public static WifiStartRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WifiStartRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static WifiStartRequest parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static WifiStartRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
        }

        /**
         * Fresh builder with neither address nor port set.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype's set fields into a fresh builder; unset ones stay unset.
         */
        public static Builder newBuilder(WifiStartRequest prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Builder for WifiStartRequest; setters copy the instance when it has been built, then
         * forward to the private message setters.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<WifiStartRequest, Builder> implements WifiStartRequestOrBuilder {
            private Builder() {
                super(WifiStartRequest.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasIpAddress() {
                return instance.hasIpAddress();
            }

            @Override
            public String getIpAddress() {
                return instance.getIpAddress();
            }

            @Override
            public ByteString getIpAddressBytes() {
                return instance.getIpAddressBytes();
            }

            /**
             * Null throws from the message setter after copyOnWrite, leaving the address
             * unchanged.
             */
            public Builder setIpAddress(String value) {
                copyOnWrite();
                ((WifiStartRequest) instance).setIpAddress(value);
                return this;
            }

            public Builder clearIpAddress() {
                copyOnWrite();
                ((WifiStartRequest) instance).clearIpAddress();
                return this;
            }

            /**
             * Decodes the bytes at once; getIpAddressBytes re-encodes the decoded text later.
             */
            public Builder setIpAddressBytes(ByteString value) {
                copyOnWrite();
                ((WifiStartRequest) instance).setIpAddressBytes(value);
                return this;
            }

            @Override
            public boolean hasPort() {
                return instance.hasPort();
            }

            @Override
            public int getPort() {
                return instance.getPort();
            }

            /**
             * Stores any int, as the message setter does not check the range.
             */
            public Builder setPort(int value) {
                copyOnWrite();
                ((WifiStartRequest) instance).setPort(value);
                return this;
            }

            public Builder clearPort() {
                copyOnWrite();
                ((WifiStartRequest) instance).clearPort();
                return this;
            }
        }

        /**
         * Dispatches the base class's per-type operations for WifiStartRequest.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new WifiStartRequest();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze: the fields are a String and an int, with no public setters.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Merges address and port field by field; for a merge, other's value replaces this
                // one's only where other has it set.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    WifiStartRequest other = (WifiStartRequest) arg1;
                    this.ipAddress_ = visitor.visitString(hasIpAddress(), this.ipAddress_, other.hasIpAddress(), other.ipAddress_);
                    this.port_ = visitor.visitInt(hasPort(), this.port_, other.hasPort(), other.port_);
                    // Only the merge visitor ORs other's presence bits into this message.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Reads tags until 0, merging each field in place.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = codedInputStream.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Field 1 length-delimited: 1 << 3 | 2 = 10; the bit is set only
                                // after the string has been read.
                                case 10: {
                                    String value = codedInputStream.readString();
                                    this.bitField0_ |= 1;
                                    this.ipAddress_ = value;
                                    break;
                                }
                                // Field 2 as a varint: 2 << 3 | 0 = 16; readInt32 keeps the low 32
                                // bits of a longer varint.
                                case 16:
                                    this.bitField0_ |= 2;
                                    this.port_ = codedInputStream.readInt32();
                                    break;
                                // Keeps unrecognised fields for re-serialization; an end-group tag
                                // stops parsing.
                                default:
                                    if (!parseUnknownField(tag, codedInputStream)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps parse errors, with the partial message attached, for a method that
                        // cannot throw checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Lazily creates the shared parser with double-checked locking on the class.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (WifiStartRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Builds and freezes the shared default as soon as the class loads.
            WifiStartRequest wifiStartRequest = new WifiStartRequest();
            DEFAULT_INSTANCE = wifiStartRequest;
            wifiStartRequest.makeImmutable();
        }

        public static WifiStartRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<WifiStartRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Carries the same address (field 1) and port (field 2) as WifiStartRequest plus a
     * MessageStatus (field 3), with presence bits 1, 2 and 4; the status starts at 1, so an unset
     * status reads as STATUS_UNSOLICITED_MESSAGE.
     */
    public static final class WifiStartResponse extends GeneratedMessageLite<WifiStartResponse, WifiStartResponse.Builder> implements WifiStartResponseOrBuilder {
        public static final int IP_ADDRESS_FIELD_NUMBER = 1;
        public static final int PORT_FIELD_NUMBER = 2;
        public static final int STATUS_FIELD_NUMBER = 3;
        private static final WifiStartResponse DEFAULT_INSTANCE;
        /**
         * Starts null and is created on the first GET_PARSER request.
         */
        private static volatile Parser<WifiStartResponse> PARSER;
        /**
         * Presence bits: 1 for the address, 2 for the port, 4 for the status.
         */
        private int bitField0_;
        private String ipAddress_ = "";
        private int port_ = 0;
        /**
         * Starts at 1, STATUS_UNSOLICITED_MESSAGE; clearStatus restores this same value.
         */
        private int status_ = 1;

        private WifiStartResponse() {
        }

        @Override
        public final boolean hasIpAddress() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public final String getIpAddress() {
            return this.ipAddress_;
        }

        /**
         * Returns a fresh UTF-8 encoding of the address on every call.
         */
        @Override
        public final ByteString getIpAddressBytes() {
            return ByteString.copyFromUtf8(this.ipAddress_);
        }

        /**
         * Rejects null; an empty string still marks the address present and is written as
         * zero-length.
         */
        private void setIpAddress(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 1;
            this.ipAddress_ = value;
        }

        /**
         * -2 is ~1; the address reverts to the default instance's value.
         */
        private void clearIpAddress() {
            this.bitField0_ &= -2;
            this.ipAddress_ = getDefaultInstance().getIpAddress();
        }

        /**
         * Decodes the bytes as UTF-8 and marks the address present.
         */
        private void setIpAddressBytes(ByteString byteString) {
            if (byteString == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 1;
            this.ipAddress_ = byteString.toStringUtf8();
        }

        @Override
        public final boolean hasPort() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public final int getPort() {
            return this.port_;
        }

        /**
         * Stores any int without a range check and marks the port present.
         */
        private void setPort(int value) {
            this.bitField0_ |= 2;
            this.port_ = value;
        }

        /**
         * -3 is ~2, clearing only the port bit.
         */
        private void clearPort() {
            this.bitField0_ &= -3;
            this.port_ = 0;
        }

        /**
         * Tests bit 4; the only way to tell an unset status from an explicit
         * STATUS_UNSOLICITED_MESSAGE.
         */
        @Override
        public final boolean hasStatus() {
            return (this.bitField0_ & 4) == 4;
        }

        /**
         * Falls back to STATUS_UNSOLICITED_MESSAGE, the same as the default number 1.
         */
        @Override
        public final MessageStatus getStatus() {
            MessageStatus forNumber = MessageStatus.forNumber(this.status_);
            return forNumber == null ? MessageStatus.STATUS_UNSOLICITED_MESSAGE : forNumber;
        }

        /**
         * Null throws before any change; otherwise the signed code and bit 4 are stored.
         */
        private void setStatus(MessageStatus messageStatus) {
            if (messageStatus == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 4;
            this.status_ = messageStatus.getNumber();
        }

        /**
         * -5 is ~4; the status returns to 1, not 0.
         */
        private void clearStatus() {
            this.bitField0_ &= -5;
            this.status_ = 1;
        }

        /**
         * Writes address, port and status in field order, each only when set, then unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeString(1, getIpAddress());
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeInt32(2, this.port_);
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeEnum(3, this.status_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * A status of 0 or 1 adds 2 bytes, while a negative code such as -4 adds 1 + 10 = 11,
         * because writeEnum sign-extends negatives.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeStringSize(1, getIpAddress());
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.port_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeEnumSize(3, this.status_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a complete buffer; errors come back as InvalidProtocolBufferException.
         */
        public static WifiStartResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static WifiStartResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static WifiStartResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WifiStartResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WifiStartResponse parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WifiStartResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Reads one length-prefixed message, leaving the rest of the stream unread.
         */
        public static WifiStartResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WifiStartResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static WifiStartResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static WifiStartResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
        }

        /**
         * Fresh builder with the status at 1 and no presence bits set.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(WifiStartResponse prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Builder for WifiStartResponse, with the same copy-then-forward setters as the others.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<WifiStartResponse, Builder> implements WifiStartResponseOrBuilder {
            private Builder() {
                super(WifiStartResponse.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasIpAddress() {
                return instance.hasIpAddress();
            }

            @Override
            public String getIpAddress() {
                return instance.getIpAddress();
            }

            @Override
            public ByteString getIpAddressBytes() {
                return instance.getIpAddressBytes();
            }

            public Builder setIpAddress(String value) {
                copyOnWrite();
                ((WifiStartResponse) instance).setIpAddress(value);
                return this;
            }

            public Builder clearIpAddress() {
                copyOnWrite();
                ((WifiStartResponse) instance).clearIpAddress();
                return this;
            }

            public Builder setIpAddressBytes(ByteString value) {
                copyOnWrite();
                ((WifiStartResponse) instance).setIpAddressBytes(value);
                return this;
            }

            @Override
            public boolean hasPort() {
                return instance.hasPort();
            }

            @Override
            public int getPort() {
                return instance.getPort();
            }

            public Builder setPort(int value) {
                copyOnWrite();
                ((WifiStartResponse) instance).setPort(value);
                return this;
            }

            public Builder clearPort() {
                copyOnWrite();
                ((WifiStartResponse) instance).clearPort();
                return this;
            }

            @Override
            public boolean hasStatus() {
                return instance.hasStatus();
            }

            @Override
            public MessageStatus getStatus() {
                return instance.getStatus();
            }

            /**
             * Null throws from the message setter after copyOnWrite, leaving the status unchanged.
             */
            public Builder setStatus(MessageStatus value) {
                copyOnWrite();
                ((WifiStartResponse) instance).setStatus(value);
                return this;
            }

            /**
             * Clears the status in the builder's copy; a built message keeps its own.
             */
            public Builder clearStatus() {
                copyOnWrite();
                ((WifiStartResponse) instance).clearStatus();
                return this;
            }
        }

        /**
         * Dispatches the base class's per-type operations for WifiStartResponse.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new WifiStartResponse();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze: every field is an int or a String.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Merges the three fields one by one; for a merge, a field set in other replaces
                // this one's value.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    WifiStartResponse other = (WifiStartResponse) arg1;
                    this.ipAddress_ = visitor.visitString(hasIpAddress(), this.ipAddress_, other.hasIpAddress(), other.ipAddress_);
                    this.port_ = visitor.visitInt(hasPort(), this.port_, other.hasPort(), other.port_);
                    this.status_ = visitor.visitInt(hasStatus(), this.status_, other.hasStatus(), other.status_);
                    // Presence bits are ORed only during a merge.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Reads tags until 0, merging each field into this instance in place.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = codedInputStream.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Field 1 length-delimited: 1 << 3 | 2 = 10.
                                case 10: {
                                    String value = codedInputStream.readString();
                                    this.bitField0_ |= 1;
                                    this.ipAddress_ = value;
                                    break;
                                }
                                // Field 2 as a varint, read as int32 without a range check.
                                case 16:
                                    this.bitField0_ |= 2;
                                    this.port_ = codedInputStream.readInt32();
                                    break;
                                // Field 3 as a varint: 3 << 3 | 0 = 24. A code with no
                                // MessageStatus constant, such as 2, goes to unknown fields and
                                // the status bit stays clear.
                                case 24: {
                                    int rawValue = codedInputStream.readEnum();
                                    if (MessageStatus.forNumber(rawValue) == null) {
                                        super.mergeVarintField(3, rawValue);
                                    } else {
                                        this.bitField0_ |= 4;
                                        this.status_ = rawValue;
                                    }
                                    break;
                                }
                                // Unrecognised tags are kept as unknown fields; an end-group tag
                                // stops the loop.
                                default:
                                    if (!parseUnknownField(tag, codedInputStream)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the parse error and attaches the partly read message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Creates the shared parser at most once, guarded by the class lock.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (WifiStartResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Builds and freezes the shared default at class load.
            WifiStartResponse wifiStartResponse = new WifiStartResponse();
            DEFAULT_INSTANCE = wifiStartResponse;
            wifiStartResponse.makeImmutable();
        }

        public static WifiStartResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<WifiStartResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Has no fields of its own: writing emits only unknown fields kept from parsing, so an
     * instance built from a fresh builder serialises to zero bytes.
     */
    public static final class WifiInfoRequest extends GeneratedMessageLite<WifiInfoRequest, WifiInfoRequest.Builder> implements WifiInfoRequestOrBuilder {
        private static final WifiInfoRequest DEFAULT_INSTANCE;
        /**
         * Starts null and is created on the first GET_PARSER request.
         */
        private static volatile Parser<WifiInfoRequest> PARSER;

        private WifiInfoRequest() {
        }

        /**
         * Emits only bytes kept from parsing; there are no known fields to write.
         */
        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * For an instance built from a fresh builder the result is 0; only unknown fields add
         * bytes, and the result is cached.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Any well-formed buffer parses; every field in it lands in unknown fields.
         */
        public static WifiInfoRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static WifiInfoRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static WifiInfoRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WifiInfoRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WifiInfoRequest parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WifiInfoRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Reads one length-prefixed message, which may be zero bytes long.
         */
        public static WifiInfoRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WifiInfoRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static WifiInfoRequest parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static WifiInfoRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
        }

        /**
         * Fresh builder; with no fields to set, build() yields an empty message.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(WifiInfoRequest prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Offers no field setters, since the message has no fields.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<WifiInfoRequest, Builder> implements WifiInfoRequestOrBuilder {
            private Builder() {
                super(WifiInfoRequest.DEFAULT_INSTANCE);
            }
        }

        /**
         * Dispatches the base class's per-type operations for WifiInfoRequest.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new WifiInfoRequest();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // No fields, so there is nothing to freeze here.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // There are no fields or presence bits, so visiting changes nothing and returns
                // this.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    WifiInfoRequest other = (WifiInfoRequest) arg1;
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                // Every nonzero tag goes to the default case and is stored as an unknown field.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = codedInputStream.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // An end-group tag ends parsing; every other tag is kept.
                                default:
                                    if (!parseUnknownField(tag, codedInputStream)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the parse error with the partial message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Creates the shared parser once under the class lock.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (WifiInfoRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Builds and freezes the shared default at class load.
            WifiInfoRequest wifiInfoRequest = new WifiInfoRequest();
            DEFAULT_INSTANCE = wifiInfoRequest;
            wifiInfoRequest.makeImmutable();
        }

        public static WifiInfoRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<WifiInfoRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Carries an SSID (field 1), password (field 2) and BSSID (field 3) as strings and a
     * WifiSecurityMode (field 4), with presence bits 1, 2, 4 and 8 following the field numbers; an
     * unset mode reads as UNKNOWN_SECURITY_MODE.
     */
    public static final class WifiInfoResponse extends GeneratedMessageLite<WifiInfoResponse, WifiInfoResponse.Builder> implements WifiInfoResponseOrBuilder {
        /**
         * Created lazily in GET_PARSER; volatile so the finished parser is visible to all threads.
         */
        private static volatile Parser<WifiInfoResponse> PARSER = null;
        /**
         * Wire field numbers; writeTo emits SSID, password, BSSID, mode in that order, whatever
         * order these constants are declared in.
         */
        public static final int WIFI_BSSID_FIELD_NUMBER = 3;
        public static final int WIFI_PASSWORD_FIELD_NUMBER = 2;
        public static final int WIFI_SECURITY_MODE_FIELD_NUMBER = 4;
        public static final int WIFI_SSID_FIELD_NUMBER = 1;
        private static final WifiInfoResponse DEFAULT_INSTANCE;
        /**
         * Presence bits: 1 SSID, 2 password, 4 BSSID, 8 security mode.
         */
        private int bitField0_;
        /**
         * The string fields are never null: they start non-null and every setter rejects null.
         */
        private String wifiBssid_ = "";
        private String wifiPassword_ = "";
        private String wifiSsid_ = "";
        /**
         * Raw mode number; 0 corresponds to UNKNOWN_SECURITY_MODE.
         */
        private int wifiSecurityMode_ = 0;

        private WifiInfoResponse() {
        }

        /**
         * Tests bit 1; an SSID set to an empty string still counts as present.
         */
        @Override
        public final boolean hasWifiSsid() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public final String getWifiSsid() {
            return this.wifiSsid_;
        }

        /**
         * Re-encodes the stored String on every call; an SSID set through setWifiSsidBytes with
         * bytes that are not valid UTF-8 comes back altered, because only the decoded text is
         * kept.
         */
        @Override
        public final ByteString getWifiSsidBytes() {
            return ByteString.copyFromUtf8(this.wifiSsid_);
        }

        /**
         * Null throws before the bit changes; any other string marks the SSID present.
         */
        private void setWifiSsid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 1;
            this.wifiSsid_ = value;
        }

        /**
         * -2 is ~1; the SSID reverts to the default instance's value.
         */
        private void clearWifiSsid() {
            this.bitField0_ &= -2;
            this.wifiSsid_ = getDefaultInstance().getWifiSsid();
        }

        /**
         * Decodes the bytes as UTF-8, replacing malformed sequences, then marks the SSID present.
         */
        private void setWifiSsidBytes(ByteString byteString) {
            if (byteString == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 1;
            this.wifiSsid_ = byteString.toStringUtf8();
        }

        /**
         * Tests bit 2; an empty password set explicitly is present and is written.
         */
        @Override
        public final boolean hasWifiPassword() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public final String getWifiPassword() {
            return this.wifiPassword_;
        }

        /**
         * Returns a new UTF-8 encoding of the password on every call.
         */
        @Override
        public final ByteString getWifiPasswordBytes() {
            return ByteString.copyFromUtf8(this.wifiPassword_);
        }

        /**
         * Same rules as the SSID: null throws, an empty string counts as present.
         */
        private void setWifiPassword(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 2;
            this.wifiPassword_ = value;
        }

        /**
         * -3 is ~2, clearing only the password bit.
         */
        private void clearWifiPassword() {
            this.bitField0_ &= -3;
            this.wifiPassword_ = getDefaultInstance().getWifiPassword();
        }

        /**
         * Decodes the bytes as UTF-8 and marks the password present.
         */
        private void setWifiPasswordBytes(ByteString byteString) {
            if (byteString == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 2;
            this.wifiPassword_ = byteString.toStringUtf8();
        }

        /**
         * Tests bit 4 for the BSSID.
         */
        @Override
        public final boolean hasWifiBssid() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public final String getWifiBssid() {
            return this.wifiBssid_;
        }

        /**
         * Returns a new UTF-8 encoding of the BSSID text on every call.
         */
        @Override
        public final ByteString getWifiBssidBytes() {
            return ByteString.copyFromUtf8(this.wifiBssid_);
        }

        /**
         * Stores the text as given; nothing checks its format.
         */
        private void setWifiBssid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 4;
            this.wifiBssid_ = value;
        }

        /**
         * -5 is ~4, clearing only the BSSID bit.
         */
        private void clearWifiBssid() {
            this.bitField0_ &= -5;
            this.wifiBssid_ = getDefaultInstance().getWifiBssid();
        }

        /**
         * Decodes the bytes as UTF-8 and marks the BSSID present.
         */
        private void setWifiBssidBytes(ByteString byteString) {
            if (byteString == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 4;
            this.wifiBssid_ = byteString.toStringUtf8();
        }

        /**
         * Tests bit 8, which separates an explicit UNKNOWN_SECURITY_MODE from an unset mode.
         */
        @Override
        public final boolean hasWifiSecurityMode() {
            return (this.bitField0_ & 8) == 8;
        }

        /**
         * Falls back to UNKNOWN_SECURITY_MODE, number 0, the same constant as the field default.
         */
        @Override
        public final WifiSecurityMode getWifiSecurityMode() {
            WifiSecurityMode forNumber = WifiSecurityMode.forNumber(this.wifiSecurityMode_);
            return forNumber == null ? WifiSecurityMode.UNKNOWN_SECURITY_MODE : forNumber;
        }

        /**
         * Null throws before any change; otherwise the sparse mode number and bit 8 are stored.
         */
        private void setWifiSecurityMode(WifiSecurityMode wifiSecurityMode) {
            if (wifiSecurityMode == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 8;
            this.wifiSecurityMode_ = wifiSecurityMode.getNumber();
        }

        /**
         * -9 is ~8, clearing only the mode bit and resetting the number to 0.
         */
        private void clearWifiSecurityMode() {
            this.bitField0_ &= -9;
            this.wifiSecurityMode_ = 0;
        }

        /**
         * Writes the four fields in field-number order, each only when its bit is set, then
         * unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeString(1, getWifiSsid());
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeString(2, getWifiPassword());
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeString(3, getWifiBssid());
            }
            if ((this.bitField0_ & 8) == 8) {
                codedOutputStream.writeEnum(4, this.wifiSecurityMode_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Sums the guarded terms that writeTo emits and caches the total.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                // computeStringSize counts UTF-8 bytes, not chars: a 4-character SSID containing
                // one two-byte character costs 1 + 1 + 5 = 7 bytes.
                size = 0 + CodedOutputStream.computeStringSize(1, getWifiSsid());
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, getWifiPassword());
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeStringSize(3, getWifiBssid());
            }
            if ((this.bitField0_ & 8) == 8) {
                // The stored mode is always one of the declared numbers, all between 0 and 28, so
                // this term is always 2 bytes.
                size += CodedOutputStream.computeEnumSize(4, this.wifiSecurityMode_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a complete buffer; malformed input throws InvalidProtocolBufferException.
         */
        public static WifiInfoResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static WifiInfoResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static WifiInfoResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WifiInfoResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WifiInfoResponse parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WifiInfoResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Reads one length-prefixed message and leaves the rest of the stream unread.
         */
        public static WifiInfoResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WifiInfoResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static WifiInfoResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static WifiInfoResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
        }

        /**
         * Fresh builder with all four fields unset.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(WifiInfoResponse prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Builder for WifiInfoResponse; every setter copies the instance if it has been built,
         * then forwards to the private message setter.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<WifiInfoResponse, Builder> implements WifiInfoResponseOrBuilder {
            private Builder() {
                super(WifiInfoResponse.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasWifiSsid() {
                return instance.hasWifiSsid();
            }

            @Override
            public String getWifiSsid() {
                return instance.getWifiSsid();
            }

            @Override
            public ByteString getWifiSsidBytes() {
                return instance.getWifiSsidBytes();
            }

            /**
             * Null throws from the message setter after copyOnWrite, leaving the SSID unchanged.
             */
            public Builder setWifiSsid(String value) {
                copyOnWrite();
                ((WifiInfoResponse) instance).setWifiSsid(value);
                return this;
            }

            public Builder clearWifiSsid() {
                copyOnWrite();
                ((WifiInfoResponse) instance).clearWifiSsid();
                return this;
            }

            public Builder setWifiSsidBytes(ByteString value) {
                copyOnWrite();
                ((WifiInfoResponse) instance).setWifiSsidBytes(value);
                return this;
            }

            @Override
            public boolean hasWifiPassword() {
                return instance.hasWifiPassword();
            }

            @Override
            public String getWifiPassword() {
                return instance.getWifiPassword();
            }

            @Override
            public ByteString getWifiPasswordBytes() {
                return instance.getWifiPasswordBytes();
            }

            /**
             * Same copy-then-forward pattern as setWifiSsid, for field 2.
             */
            public Builder setWifiPassword(String value) {
                copyOnWrite();
                ((WifiInfoResponse) instance).setWifiPassword(value);
                return this;
            }

            public Builder clearWifiPassword() {
                copyOnWrite();
                ((WifiInfoResponse) instance).clearWifiPassword();
                return this;
            }

            public Builder setWifiPasswordBytes(ByteString value) {
                copyOnWrite();
                ((WifiInfoResponse) instance).setWifiPasswordBytes(value);
                return this;
            }

            @Override
            public boolean hasWifiBssid() {
                return instance.hasWifiBssid();
            }

            @Override
            public String getWifiBssid() {
                return instance.getWifiBssid();
            }

            @Override
            public ByteString getWifiBssidBytes() {
                return instance.getWifiBssidBytes();
            }

            public Builder setWifiBssid(String value) {
                copyOnWrite();
                ((WifiInfoResponse) instance).setWifiBssid(value);
                return this;
            }

            public Builder clearWifiBssid() {
                copyOnWrite();
                ((WifiInfoResponse) instance).clearWifiBssid();
                return this;
            }

            public Builder setWifiBssidBytes(ByteString value) {
                copyOnWrite();
                ((WifiInfoResponse) instance).setWifiBssidBytes(value);
                return this;
            }

            @Override
            public boolean hasWifiSecurityMode() {
                return instance.hasWifiSecurityMode();
            }

            @Override
            public WifiSecurityMode getWifiSecurityMode() {
                return instance.getWifiSecurityMode();
            }

            /**
             * Null throws; otherwise the mode's number and bit 8 are stored in the builder's copy.
             */
            public Builder setWifiSecurityMode(WifiSecurityMode value) {
                copyOnWrite();
                ((WifiInfoResponse) instance).setWifiSecurityMode(value);
                return this;
            }

            public Builder clearWifiSecurityMode() {
                copyOnWrite();
                ((WifiInfoResponse) instance).clearWifiSecurityMode();
                return this;
            }
        }

        /**
         * Dispatches the base class's per-type operations for WifiInfoResponse.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new WifiInfoResponse();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze: the fields are Strings and an int, with no public setters.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Merges the three strings and the mode field by field; for a merge, a field set
                // in other replaces this one's value.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    WifiInfoResponse other = (WifiInfoResponse) arg1;
                    this.wifiSsid_ = visitor.visitString(hasWifiSsid(), this.wifiSsid_, other.hasWifiSsid(), other.wifiSsid_);
                    this.wifiPassword_ = visitor.visitString(hasWifiPassword(), this.wifiPassword_, other.hasWifiPassword(), other.wifiPassword_);
                    this.wifiBssid_ = visitor.visitString(hasWifiBssid(), this.wifiBssid_, other.hasWifiBssid(), other.wifiBssid_);
                    this.wifiSecurityMode_ = visitor.visitInt(hasWifiSecurityMode(), this.wifiSecurityMode_, other.hasWifiSecurityMode(), other.wifiSecurityMode_);
                    // Only the merge visitor ORs other's presence bits into this message.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Reads tags until 0, merging each field into this instance as it arrives.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = codedInputStream.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Field 1 length-delimited: 1 << 3 | 2 = 10; the bit is set only
                                // after the read succeeds.
                                case 10: {
                                    String value = codedInputStream.readString();
                                    this.bitField0_ |= 1;
                                    this.wifiSsid_ = value;
                                    break;
                                }
                                // Field 2 length-delimited: 2 << 3 | 2 = 18.
                                case 18: {
                                    String value = codedInputStream.readString();
                                    this.bitField0_ |= 2;
                                    this.wifiPassword_ = value;
                                    break;
                                }
                                // Field 3 length-delimited: 3 << 3 | 2 = 26.
                                case 26: {
                                    String value = codedInputStream.readString();
                                    this.bitField0_ |= 4;
                                    this.wifiBssid_ = value;
                                    break;
                                }
                                // Field 4 as a varint: 4 << 3 | 0 = 32. A number with no constant,
                                // such as 16, is kept as an unknown field and the mode bit stays
                                // clear.
                                case 32: {
                                    int rawValue = codedInputStream.readEnum();
                                    if (WifiSecurityMode.forNumber(rawValue) == null) {
                                        super.mergeVarintField(4, rawValue);
                                    } else {
                                        this.bitField0_ |= 8;
                                        this.wifiSecurityMode_ = rawValue;
                                    }
                                    break;
                                }
                                // Unrecognised tags are kept for re-serialization; an end-group
                                // tag stops the loop.
                                default:
                                    if (!parseUnknownField(tag, codedInputStream)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the parse error with the partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Creates the shared parser once, re-checking inside the lock.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (WifiInfoResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Builds and freezes the shared default at class load.
            WifiInfoResponse wifiInfoResponse = new WifiInfoResponse();
            DEFAULT_INSTANCE = wifiInfoResponse;
            wifiInfoResponse.makeImmutable();
        }

        public static WifiInfoResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<WifiInfoResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Carries one MessageStatus (field 1, presence bit 1) that starts at 1, so an unset status
     * reads as STATUS_UNSOLICITED_MESSAGE.
     */
    public static final class WifiConnectStatus extends GeneratedMessageLite<WifiConnectStatus, WifiConnectStatus.Builder> implements WifiConnectStatusOrBuilder {
        public static final int CONNECT_STATUS_FIELD_NUMBER = 1;
        private static final WifiConnectStatus DEFAULT_INSTANCE;
        /**
         * Starts null and is created on the first GET_PARSER request.
         */
        private static volatile Parser<WifiConnectStatus> PARSER;
        private int bitField0_;
        /**
         * Starts at 1, STATUS_UNSOLICITED_MESSAGE; clearConnectStatus restores the same value.
         */
        private int connectStatus_ = 1;

        private WifiConnectStatus() {
        }

        /**
         * Tests bit 1; the only way to tell an unset status from an explicit
         * STATUS_UNSOLICITED_MESSAGE.
         */
        @Override
        public final boolean hasConnectStatus() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Falls back to STATUS_UNSOLICITED_MESSAGE, matching the default number 1.
         */
        @Override
        public final MessageStatus getConnectStatus() {
            MessageStatus forNumber = MessageStatus.forNumber(this.connectStatus_);
            return forNumber == null ? MessageStatus.STATUS_UNSOLICITED_MESSAGE : forNumber;
        }

        /**
         * Null throws before any change; otherwise the signed code and bit 1 are stored.
         */
        private void setConnectStatus(MessageStatus messageStatus) {
            if (messageStatus == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 1;
            this.connectStatus_ = messageStatus.getNumber();
        }

        /**
         * -2 is ~1; the status returns to 1, not 0.
         */
        private void clearConnectStatus() {
            this.bitField0_ &= -2;
            this.connectStatus_ = 1;
        }

        /**
         * Writes the status only when set, then any unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeEnum(1, this.connectStatus_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * With the status set, the size is one tag byte plus 1 byte for 0 or 1, or 10 bytes for a
         * negative code; unset, only unknown fields count.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeEnumSize(1, this.connectStatus_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a complete buffer; errors surface as InvalidProtocolBufferException.
         */
        public static WifiConnectStatus parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static WifiConnectStatus parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static WifiConnectStatus parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WifiConnectStatus parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WifiConnectStatus parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WifiConnectStatus parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Reads one length-prefixed message from a stream that may hold several.
         */
        public static WifiConnectStatus parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WifiConnectStatus parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static WifiConnectStatus parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static WifiConnectStatus parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
        }

        /**
         * Fresh builder with the status at 1 and its bit clear.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(WifiConnectStatus prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Builder for WifiConnectStatus with one copy-then-forward setter and its clear.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<WifiConnectStatus, Builder> implements WifiConnectStatusOrBuilder {
            private Builder() {
                super(WifiConnectStatus.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasConnectStatus() {
                return instance.hasConnectStatus();
            }

            @Override
            public MessageStatus getConnectStatus() {
                return instance.getConnectStatus();
            }

            /**
             * Null throws from the message setter after copyOnWrite, leaving the status unchanged.
             */
            public Builder setConnectStatus(MessageStatus value) {
                copyOnWrite();
                ((WifiConnectStatus) instance).setConnectStatus(value);
                return this;
            }

            public Builder clearConnectStatus() {
                copyOnWrite();
                ((WifiConnectStatus) instance).clearConnectStatus();
                return this;
            }
        }

        /**
         * Dispatches the base class's per-type operations for WifiConnectStatus.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new WifiConnectStatus();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // The only field is an int with no public setter, so nothing needs freezing.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // For a merge, other's status replaces this one only when other has it set.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    WifiConnectStatus other = (WifiConnectStatus) arg1;
                    this.connectStatus_ = visitor.visitInt(hasConnectStatus(), this.connectStatus_, other.hasConnectStatus(), other.connectStatus_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Reads tags until 0, merging the status in place.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = codedInputStream.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Field 1 as a varint: 1 << 3 | 0 = 8. A code with no constant,
                                // such as 2 or -9, goes to unknown fields and the status bit stays
                                // clear.
                                case 8: {
                                    int rawValue = codedInputStream.readEnum();
                                    if (MessageStatus.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        this.bitField0_ |= 1;
                                        this.connectStatus_ = rawValue;
                                    }
                                    break;
                                }
                                // Unrecognised tags are kept as unknown fields; an end-group tag
                                // stops the loop.
                                default:
                                    if (!parseUnknownField(tag, codedInputStream)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the parse error and attaches the partly read message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Creates the shared parser at most once, guarded by the class lock.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (WifiConnectStatus.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Builds and freezes the shared default at class load.
            WifiConnectStatus wifiConnectStatus = new WifiConnectStatus();
            DEFAULT_INSTANCE = wifiConnectStatus;
            wifiConnectStatus.makeImmutable();
        }

        public static WifiConnectStatus getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Obtains the parser through GET_PARSER, creating it on first use.
         */
        public static Parser<WifiConnectStatus> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
