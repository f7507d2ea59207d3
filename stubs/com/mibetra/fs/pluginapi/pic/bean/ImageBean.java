// Stand-in for the host app's ImageBean: one picture the gallery returns (its path, its gallery entry,
// and whether the user asked to send the original).
package com.mibetra.fs.pluginapi.pic.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {
    private String path;
    private ImageObjectVO imageObject;
    private boolean sendByUnzipped;

    public ImageBean() {
    }

    /** The gallery's answer for one picked entry. */
    public ImageBean(ImageObjectVO imageObject) {
        this.imageObject = imageObject;
        this.path = imageObject == null ? null : imageObject.data;
    }

    public String getPath() {
        return path;
    }
    public ImageObjectVO getImageObject() {
        return imageObject;
    }
    public void setImageObject(ImageObjectVO imageObject) {
        this.imageObject = imageObject;
    }
    public boolean isSendByUnzipped() {
        return sendByUnzipped;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(path);
        out.writeParcelable(imageObject, flags);
        out.writeInt(sendByUnzipped ? 1 : 0);
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            ImageBean b = new ImageBean();
            b.path = in.readString();
            b.imageObject = in.readParcelable(ImageObjectVO.class.getClassLoader());
            b.sendByUnzipped = in.readInt() != 0;
            return b;
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
