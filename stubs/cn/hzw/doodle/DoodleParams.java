/* Part of the stand-in for the Doodle library (not served by any registry): the settings the app keeps for its doodle view (it saves them across recreation). */
package cn.hzw.doodle;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class DoodleParams implements Parcelable {
    public boolean mIsFullScreen;
    public String mImagePath;
    public String mSavePath;
    public boolean mSavePathIsDir;
    /** Pen size in units of IDoodle.getUnitSize(); used when above 0. */
    public float mPaintUnitSize = -1;
    public float mPaintPixelSize = -1;
    public int mPaintColor = Color.RED;
    public boolean mSupportScaleItem = true;
    public boolean mIsDrawableOutside;
    public float mZoomerScale = 2.5f;
    public float mMinScale = 0.25f;
    public float mMaxScale = 5;

    public DoodleParams() {
    }

    private DoodleParams(Parcel in) {
        mIsFullScreen = in.readInt() == 1;
        mImagePath = in.readString();
        mSavePath = in.readString();
        mSavePathIsDir = in.readInt() == 1;
        mPaintUnitSize = in.readFloat();
        mPaintPixelSize = in.readFloat();
        mPaintColor = in.readInt();
        mSupportScaleItem = in.readInt() == 1;
        mIsDrawableOutside = in.readInt() == 1;
        mZoomerScale = in.readFloat();
        mMinScale = in.readFloat();
        mMaxScale = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIsFullScreen ? 1 : 0);
        dest.writeString(mImagePath);
        dest.writeString(mSavePath);
        dest.writeInt(mSavePathIsDir ? 1 : 0);
        dest.writeFloat(mPaintUnitSize);
        dest.writeFloat(mPaintPixelSize);
        dest.writeInt(mPaintColor);
        dest.writeInt(mSupportScaleItem ? 1 : 0);
        dest.writeInt(mIsDrawableOutside ? 1 : 0);
        dest.writeFloat(mZoomerScale);
        dest.writeFloat(mMinScale);
        dest.writeFloat(mMaxScale);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoodleParams> CREATOR = new Creator<DoodleParams>() {
        @Override
        public DoodleParams createFromParcel(Parcel in) {
            return new DoodleParams(in);
        }

        @Override
        public DoodleParams[] newArray(int size) {
            return new DoodleParams[size];
        }
    };
}
