package com.qualarex.aapsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.qualarex.aapsdk.action.AapActionData;
import com.qualarex.aapsdk.input.AapKeyValueData;
import com.qualarex.aapsdk.input.Key;
import com.qualarex.aapsdk.media.MediaPath;
import com.qualarex.aapsdk.phone.PhoneData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A subclass read back through its base class's CREATOR comes back as its own class. */
@RunWith(RobolectricTestRunner.class)
public class ParcelDispatchTest {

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
}
