// Stand-in for the host app's WatermarkVo.
package com.mibetra.fs.pluginapi.pic.bean;

public class WatermarkVo implements java.io.Serializable {
    public String type;
    public String watermarkContent;
}
