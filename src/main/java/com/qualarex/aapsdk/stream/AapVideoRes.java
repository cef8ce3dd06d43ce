/*
 * Bundles video output settings (the projection resolution plus density, margins, frame rate and
 * decoder values) and parcels them in a fixed order. The nested AapProjectionData is written first
 * as a Parcelable, followed by seven ints. The Parcel constructor reads them back in exactly that
 * sequence, so adding or moving a field means changing both methods together.
 */
package com.qualarex.aapsdk.stream;

import android.os.Parcel;
import android.os.Parcelable;

public class AapVideoRes implements Parcelable{
    /**
     * Package-private, unlike the int fields, so code outside this package can set it only through
     * the full constructor.
     */
    AapProjectionData projData;
    public int density;
    public int realDensity;
    public int heightMargin;
    public int widthMargin;
    public int videoFps;
    public int displayParE4;
    public int decoderAdditionalDepth;

    public AapVideoRes(AapProjectionData projData,
                       int density,
                       int realDensity,
                       int heightMargin,
                       int widthMargin,
                       int videoFps,
                       int displayParE4,
                       int decoderAdditionalDepth) {


        this.projData = projData;
        this.density = density;
        this.realDensity = realDensity;
        this.heightMargin = heightMargin;
        this.widthMargin = widthMargin;
        this.videoFps = videoFps;
        this.displayParE4 = displayParE4;
        this.decoderAdditionalDepth = decoderAdditionalDepth;
    }

    /**
     * Leaves projData null and every int at 0. writeParcelable writes a null marker for a null
     * projData, and readParcelable then returns null for it.
     */
    public AapVideoRes() {

    }

    /**
     * parcelable implementation
     */
    public AapVideoRes(Parcel in)
    {
        // The class loader from AapProjectionData lets Parcel find that class's CREATOR to rebuild
        // the nested object.
        this.projData = in.readParcelable(AapProjectionData.class.getClassLoader());
        this.density = in.readInt();
        this.realDensity = in.readInt();
        this.heightMargin = in.readInt();
        this.widthMargin = in.readInt();
        this.videoFps = in.readInt();
        this.displayParE4 = in.readInt();
        this.decoderAdditionalDepth = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on to the nested object's own writeToParcel.
        dest.writeParcelable(this.projData, flags);
        dest.writeInt(this.density);
        dest.writeInt(this.realDensity);
        dest.writeInt(this.heightMargin);
        dest.writeInt(this.widthMargin);
        dest.writeInt(this.videoFps);
        dest.writeInt(this.displayParE4);
        dest.writeInt(this.decoderAdditionalDepth);
    }

    public static final Parcelable.Creator<AapVideoRes> CREATOR = new Parcelable.Creator<AapVideoRes>() {
        public AapVideoRes createFromParcel(Parcel in) {
            return new AapVideoRes(in);
        }

        public AapVideoRes[] newArray(int size) {
            return new AapVideoRes[size];
        }
    };
}
