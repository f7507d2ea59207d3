// Stand-in for the host app's ImageObjectVO.
package com.mibetra.fs.pluginapi.pic.bean;

public class ImageObjectVO {
    public String data;
    public String display_name;
}
