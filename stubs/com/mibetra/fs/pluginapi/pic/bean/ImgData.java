// Stand-in for the host app's ImgData.
package com.mibetra.fs.pluginapi.pic.bean;

public class ImgData implements java.io.Serializable {
    public int mImgType;
    public String mDefaultThumbnailImgName;
    public String middleImgName;
    public String mHDImgName;
    public String localImgName;
}
