// Stand-in for the host app's ImageBean.
package com.mibetra.fs.pluginapi.pic.bean;

public class ImageBean {
    private String path;
    private com.mibetra.fs.pluginapi.pic.bean.ImageObjectVO imageObject;
    private boolean sendByUnzipped;
    public String getPath() {
        return path;
    }
    public com.mibetra.fs.pluginapi.pic.bean.ImageObjectVO getImageObject() {
        return imageObject;
    }
    public void setImageObject(com.mibetra.fs.pluginapi.pic.bean.ImageObjectVO a0) {
        imageObject = a0;
    }
    public boolean isSendByUnzipped() {
        return sendByUnzipped;
    }
}
