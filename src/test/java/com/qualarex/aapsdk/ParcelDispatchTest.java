/*
 * Round-trips SDK parcelables through Parcel: each object is written with writeToParcel, the
 * parcel is rewound, and a CREATOR reads it back. A subclass read through its base CREATOR must
 * come back as that subclass with its fields intact. Base objects must use up the whole parcel.
 * Objects whose nested fields are null or empty must still write and read.
 */
package com.qualarex.aapsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.qualarex.aapsdk.action.AapActionData;
import com.qualarex.aapsdk.input.AapKeyValueData;
import com.qualarex.aapsdk.input.Key;
import com.qualarex.aapsdk.media.AapMediaData;
import com.qualarex.aapsdk.media.MediaPath;
import com.qualarex.aapsdk.media.MediaPlayList;
import com.qualarex.aapsdk.media.MediaPlaybackMetadata;
import com.qualarex.aapsdk.media.MediaSongInfo;
import com.qualarex.aapsdk.media.MediaSourceItem;
import com.qualarex.aapsdk.navigation.AapNavigationData;
import com.qualarex.aapsdk.phone.AapPhoneStatus;
import com.qualarex.aapsdk.phone.PhoneData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A subclass read back through its base class's CREATOR comes back as its own class. */
@RunWith(RobolectricTestRunner.class)
public class ParcelDispatchTest {

    /**
     * Writing leaves the position at the end, so without the rewind to 0 the reader would start
     * past the data.
     */
    private static Parcel written(android.os.Parcelable p) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void keyComesBackAsKey() {
        Key key = new Key();
        key.down = true;
        key.metaState = 5;
        // The Key is read through the AapKeyValueData CREATOR, so the class check and the down and
        // metaState values all depend on that CREATOR picking Key from what the parcel holds.
        AapKeyValueData back = AapKeyValueData.CREATOR.createFromParcel(written(key));
        assertSame(Key.class, back.getClass());
        assertTrue(((Key) back).down);
        assertEquals(5, ((Key) back).metaState);
    }

    @Test
    public void actionsComeBackAsTheirClass() {
        PhoneData phone = new PhoneData();
        phone.callerId = "Alice";
        phone.callerNumber = "+4912345";
        // One base CREATOR has to tell two different subclasses apart here, PhoneData and then
        // MediaPath, and restore each one's own string fields.
        AapActionData back = AapActionData.CREATOR.createFromParcel(written(phone));
        assertSame(PhoneData.class, back.getClass());
        assertEquals("Alice", ((PhoneData) back).callerId);
        assertEquals("+4912345", ((PhoneData) back).callerNumber);

        MediaPath path = new MediaPath();
        path.mediaPath = "/music/a.mp3";
        back = AapActionData.CREATOR.createFromParcel(written(path));
        assertSame(MediaPath.class, back.getClass());
        assertEquals("/music/a.mp3", ((MediaPath) back).mediaPath);
    }

    @Test
    public void baseTypesComeBackAsTheBase() {
        Parcel parcel = written(new AapActionData());
        assertSame(AapActionData.class, AapActionData.CREATOR.createFromParcel(parcel).getClass());
        // A dataAvail of 0 shows the reader consumed exactly what the writer wrote; a reader that
        // expected fewer bytes would leave data behind in the parcel.
        assertEquals(0, parcel.dataAvail());
        parcel = written(new AapNavigationData());
        assertSame(AapNavigationData.class, AapNavigationData.CREATOR.createFromParcel(parcel).getClass());
        assertEquals(0, parcel.dataAvail());
        parcel = written(new AapMediaData());
        assertSame(AapMediaData.class, AapMediaData.CREATOR.createFromParcel(parcel).getClass());
        assertEquals(0, parcel.dataAvail());
    }

    @Test
    public void missingArtIconsAndArraysAreWritten() {
        // The two null arguments must not break writing, and the duration of 180 must survive the
        // round trip.
        MediaPlaybackMetadata metadata = new MediaPlaybackMetadata("Song", "Album", "Artist", null, null, 180, 0);
        assertEquals(180, MediaPlaybackMetadata.CREATOR.createFromParcel(written(metadata)).duration);
        MediaPlayList playList = new MediaPlayList();
        playList.type = 2;
        assertEquals(2, MediaPlayList.CREATOR.createFromParcel(written(playList)).type);
        MediaSourceItem item = new MediaSourceItem();
        item.name = "Radio";
        assertEquals("Radio", MediaSourceItem.CREATOR.createFromParcel(written(item)).name);
        MediaSongInfo song = new MediaSongInfo();
        song.duration = 200;
        assertEquals(200, MediaSongInfo.CREATOR.createFromParcel(written(song)).duration);
        AapSessionInfo session = new AapSessionInfo();
        session.description = "Maps";
        assertEquals("Maps", AapSessionInfo.CREATOR.createFromParcel(written(session)).description);
        AapPhoneStatus phone = new AapPhoneStatus();
        phone.signalStrength = 80;
        AapPhoneStatus phoneBack = AapPhoneStatus.CREATOR.createFromParcel(written(phone));
        // callerInfo was never set, so it must come back as null rather than as an empty object.
        assertNull(phoneBack.callerInfo);
        assertEquals(80, phoneBack.signalStrength);
        AapExtAttributes attributes = new AapExtAttributes();
        // The arrays are empty rather than null, so this checks that length-zero arrays write and
        // read back while micBps keeps its value of 16000.
        attributes.sslRootCert = attributes.sslClientCert = attributes.sslClientKey = new byte[0];
        attributes.inputDevType = attributes.mediaAudioCodec = attributes.guidanceAudioCodec = new int[0];
        attributes.subscriptionList = new int[0];
        attributes.micBps = 16000;
        assertEquals(16000, AapExtAttributes.CREATOR.createFromParcel(written(attributes)).micBps);
    }
}
