// Stand-in for the host app's gallery image entry.
package com.mibetra.fs.pluginapi.pic.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageObjectVO implements Parcelable {
    public String data;
    public String display_name;

    public ImageObjectVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(data);
        out.writeString(display_name);
    }

    public static final Creator<ImageObjectVO> CREATOR = new Creator<ImageObjectVO>() {
        @Override
        public ImageObjectVO createFromParcel(Parcel in) {
            ImageObjectVO v = new ImageObjectVO();
            v.data = in.readString();
            v.display_name = in.readString();
            return v;
        }

        @Override
        public ImageObjectVO[] newArray(int size) {
            return new ImageObjectVO[size];
        }
    };
}
