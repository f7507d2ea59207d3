// Stand-in for the host app's PhotoPathInfoVO.
package com.mibetra.fs.pluginapi.pic.bean;

public class PhotoPathInfoVO implements java.io.Serializable {
    public String defaultpath;
    public boolean iscompress;
}
