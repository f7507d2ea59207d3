// Stand-in for the host app's WatermarkVo.
package com.mibetra.fs.pluginapi.pic.bean;

public class WatermarkVo {
    public Object type;
    public Object watermarkContent;
}
