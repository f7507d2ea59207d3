/*
 * Contract for picture paths, for showing a list of images, and for three picking flows. Each
 * picking flow reports back through IStartActForResult under a request code.
 */
package com.mibetra.fs.metadata.config.contract;

import android.app.Activity;

import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.pic.bean.ImageObjectVO;
import com.mibetra.fs.pluginapi.pic.bean.ImgData;
import com.mibetra.fs.pluginapi.pic.bean.LegWorkPhotoVO;

import java.util.List;

public interface IMetaDataPicService {
    String getPicPath();

    void showPics(Activity context, List<ImgData> listPath);

    void pickLegWorkPhoto(IStartActForResult startAct, LegWorkPhotoVO legWorkPhotoVO, int reqCode);


    /**
     * Unlike the other two pickers, this one also needs a department id and an enterprise name.
     */
    void pickImageObjects(IStartActForResult startAct, List<ImageObjectVO> imageObjectVO, int departmentId, String enterpriseName, int reqCode);

    /**
     * selectImages passes images alongside a count and a compression flag. The result comes back
     * under reqCode.
     */
    void pickImages(IStartActForResult startAct, List<ImgData> selectImages, int count, boolean isCompress, int reqCode);

    String getPicDir();
}
