// Stand-in for the host app's GeneralStatePathImageBean.
package com.mibetra.fs.pluginapi.pic.bean;

public class GeneralStatePathImageBean {
    public static Object ImagePathState;
    public static boolean ImageState;
    private String showImagePath;
    private String imagePath;
    private String id;
    private String localImagePath;
    public static com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean getAddBean(String a0, boolean a1) {
        return null;
    }
    public Object getImagePathState() {
        return ImagePathState;
    }
    public String getShowImagePath() {
        return showImagePath;
    }
    public CharSequence getImageState() {
        return ImageState;
    }
    public String getImagePath() {
        return imagePath;
    }
    public void delete() {
        
    }
    public static com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean getRemainBean(String a0) {
        return null;
    }
    public String getId() {
        return id;
    }
    public String getLocalImagePath() {
        return localImagePath;
    }
    public boolean sendByCompress() {
        return false;
    }
    public void updatePath(String a0) {
        
    }
    public boolean localCanDelete() {
        return false;
    }
    public com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean getAddBeanByCamera(Object a0, Object a1) {
        return null;
    }
}
