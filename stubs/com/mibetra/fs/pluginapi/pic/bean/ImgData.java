// Stand-in for the host app's ImgData.
package com.mibetra.fs.pluginapi.pic.bean;

public class ImgData {
    public Object mImgType;
    public Object mDefaultThumbnailImgName;
    public Object middleImgName;
    public Object mHDImgName;
    public String localImgName;
}
