/*
 * Serves the metadata forms' picture needs with CRM paths and Shell screens. The two paths it
 * returns differ: getPicPath gives the watermark image path, and getPicDir gives the absolute path
 * of the CRM user directory. The pickers and the viewer answer their callers through startAct
 * under reqCode.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.app.Activity;

import com.mibetra.fs.metadata.config.contract.IMetaDataPicService;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.pic.bean.ImageObjectVO;
import com.mibetra.fs.pluginapi.pic.bean.ImgData;
import com.mibetra.fs.pluginapi.pic.bean.LegWorkPhotoVO;
import com.sybefen.plugin.crm.FileHelper;
import com.sybefen.plugin.crm.Shell;

import java.util.List;

/**
 * The metadata forms' pictures, through the host's picture service.
 */
public class PicService implements IMetaDataPicService {

    @Override
    public String getPicPath() {
        // This is the watermark image path from FileHelper, not the directory that getPicDir
        // returns.
        return FileHelper.getCrmWaterImagePath();
    }

    @Override
    public void showPics(Activity context, List<ImgData> listPath) {
        Shell.viewPicList(context, listPath);
    }

    @Override
    public void pickLegWorkPhoto(IStartActForResult startAct, LegWorkPhotoVO legWorkPhotoVO, int reqCode) {
        // Leg work photos come from the watermark camera, configured by legWorkPhotoVO.
        Shell.openWatermarkCamera(startAct, legWorkPhotoVO, reqCode);
    }

    /**
     * Picks up to maxCount local pictures, starting from those already selected.
     */
    @Override
    public void pickImageObjects(IStartActForResult startAct, List<ImageObjectVO> selected, int maxCount, String label, int reqCode) {
        // The arguments are reordered for Shell: reqCode comes second, and the last argument is
        // passed as null.
        Shell.pickLocalPics(startAct, reqCode, selected, maxCount, label, null);
    }

    /**
     * Shows the pictures from position; deletable ones can be removed in the viewer.
     */
    @Override
    public void pickImages(IStartActForResult startAct, List<ImgData> images, int position, boolean deleteAble, int reqCode) {
        Shell.viewPicsForResult(startAct, images, position, deleteAble, reqCode);
    }

    @Override
    public String getPicDir() {
        // This returns an absolute path string taken from the CRM user directory File.
        return FileHelper.getCrmUserDir().getAbsolutePath();
    }
}
