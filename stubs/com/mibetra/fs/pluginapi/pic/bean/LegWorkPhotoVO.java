// Stand-in for the host app's LegWorkPhotoVO.
package com.mibetra.fs.pluginapi.pic.bean;

public class LegWorkPhotoVO {
    public Object watermarkList;
    public String path;
}
