// Stand-in for the host app's picture service (gallery picker, viewer, watermark camera).
package com.mibetra.fs.pluginapi;

import android.app.Activity;

import com.mibetra.fs.pluginapi.pic.bean.ImageObjectVO;
import com.mibetra.fs.pluginapi.pic.bean.ImgData;
import com.mibetra.fs.pluginapi.pic.bean.LegWorkPhotoVO;

import java.util.List;

public interface IPicService {
    void selectLocalPic(Activity activity, List<ImageObjectVO> selected, int maxCount, String label, boolean crop, int requestCode);

    void selectLocalPic(IStartActForResult starter, List<ImageObjectVO> selected, int maxCount, String label, boolean crop, int requestCode);

    void go2View(Activity activity, List<ImgData> images, int position, boolean isWorkCircleImage, boolean a4, boolean a5, int viewNumState);

    void go2View(IStartActForResult starter, List<ImgData> images, int position, boolean isWorkCircleImage, boolean a4, boolean a5, int viewNumState);

    void go2ViewList(Activity activity, List<ImgData> images);

    void go2WatermarkCameraPreviewActivity(IStartActForResult starter, LegWorkPhotoVO vo, int requestCode);
}
