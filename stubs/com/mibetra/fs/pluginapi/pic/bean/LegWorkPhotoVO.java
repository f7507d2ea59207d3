// Stand-in for the host app's LegWorkPhotoVO.
package com.mibetra.fs.pluginapi.pic.bean;

public class LegWorkPhotoVO implements java.io.Serializable {
    public java.util.List<WatermarkVo> watermarkList;
    public String path;
}
