// Stand-in for the host app's PhotoPathInfoVO.
package com.mibetra.fs.pluginapi.pic.bean;

public class PhotoPathInfoVO {
    public String defaultpath;
    public boolean iscompress;
}
