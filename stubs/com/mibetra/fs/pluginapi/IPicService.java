// Stand-in for the host app's IPicService.
package com.mibetra.fs.pluginapi;

public interface IPicService {
    void selectLocalPic(android.app.Activity a0, Object a1, int a2, String a3, boolean a4, int a5);
    void selectLocalPic(com.mibetra.fs.pluginapi.IStartActForResult a0, java.util.List<com.mibetra.fs.pluginapi.pic.bean.ImageObjectVO> a1, int a2, String a3, boolean a4, int a5);
    void go2View(android.app.Activity a0, java.util.List<com.mibetra.fs.pluginapi.pic.bean.ImgData> a1, int a2, boolean a3, boolean a4, boolean a5, int a6);
    void go2View(com.mibetra.fs.pluginapi.IStartActForResult a0, java.util.List<com.mibetra.fs.pluginapi.pic.bean.ImgData> a1, int a2, boolean a3, boolean a4, boolean a5, int a6);
    void go2ViewList(android.app.Activity a0, java.util.List<com.mibetra.fs.pluginapi.pic.bean.ImgData> a1);
    void go2WatermarkCameraPreviewActivity(com.mibetra.fs.pluginapi.IStartActForResult a0, com.mibetra.fs.pluginapi.pic.bean.LegWorkPhotoVO a1, int a2);
}
