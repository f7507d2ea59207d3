/*
 * Converts a multi-image field's images between the state-tagged path beans used by the
 * multi-image view and the other forms the code needs: upload image objects, ImgData for the
 * picture browser, and plain path strings for the stored field value. The usual path runs as
 * follows. collectImageBeans builds a bean list from a field. replaceAddedImages or
 * replaceCameraPhotos then swap in newly picked or shot local images. removeStaleImages drops
 * whatever the browser no longer returns. Finally, syncMultiImageValues writes the final paths
 * back into each field and deletes local files the beans allow deleting. The replace and remove
 * helpers change the caller's list in place, while the converters build new lists. Watermark-photo
 * and intent-extra helpers support the camera flow.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage;

import android.content.Intent;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.time.NetworkTime;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.mibetra.fs.pluginapi.pic.bean.ImageBean;
import com.mibetra.fs.pluginapi.pic.bean.ImageObjectVO;
import com.mibetra.fs.pluginapi.pic.bean.ImgData;
import com.mibetra.fs.pluginapi.pic.bean.LegWorkPhotoVO;
import com.mibetra.fs.pluginapi.pic.bean.PhotoPathInfoVO;
import com.mibetra.fs.pluginapi.pic.bean.WatermarkVo;
import com.sybefen.fscommon.files.FileUtil;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.FileHelper;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 多图相关逻辑工具类
 */

public class MultiImageUtils {
    /**
     * Because of the grouping, a null field returns null on its own, and a non-null field returns
     * null only when it has neither beans nor stored values. Otherwise the result is a new list.
     * Existing mMultiImageBeans take priority, so the stored path strings are parsed only while no
     * beans exist yet.
     */
    public static List<GeneralStatePathImageBean> collectImageBeans(UserDefineFieldDataInfo field) {
        if (field == null ||
                (field.mFieldvalue == null || field.mFieldvalue.mValues == null || field.mFieldvalue.mValues.size() < 1)
                && (field.mMultiImageBeans == null || field.mMultiImageBeans.isEmpty())) {
            return null;
        }
        List<GeneralStatePathImageBean> imageBeans = new ArrayList<>();
        if (field.mMultiImageBeans != null && !field.mMultiImageBeans.isEmpty()) {
            imageBeans.addAll(field.mMultiImageBeans);
        } else if (field.mFieldvalue != null && field.mFieldvalue.mValues != null) {
            for (int i = 0; i < field.mFieldvalue.mValues.size(); i++) {
                String imagePath = field.mFieldvalue.mValues.get(i);
                GeneralStatePathImageBean imageBean;
                // A value carrying the prefix marker is a local addition: the prefix followed by
                // "/sdcard/a.jpg" becomes an add bean for "/sdcard/a.jpg" with decompress false.
                // Any other value becomes a remaining bean.
                if (isAddPathValue(imagePath)) {
                    imagePath = stripAddPathPrefix(imagePath);
                    imageBean = GeneralStatePathImageBean.getAddBean(imagePath, false);
                } else {
                    imageBean = GeneralStatePathImageBean.getRemainBean(imagePath);
                }

                // Beans the factories return as null are skipped, so the result can be shorter
                // than the value list.
                if (imageBean != null) {
                    imageBeans.add(imageBean);
                }
            }
        }
        return imageBeans;
    }

    /**
     * A null or empty path counts as not added, which also keeps stripAddPathPrefix from ever
     * receiving null.
     */
    private static boolean isAddPathValue(String rawPath) {
        return TextUtils.isEmpty(rawPath) ? false : rawPath.startsWith("dsu34ncf_g");
    }

    /**
     * Valid only after isAddPathValue returned true; on any other string it cuts off unrelated
     * leading characters.
     */
    private static String stripAddPathPrefix(String rawPath) {
        return rawPath.substring("dsu34ncf_g".length());
    }


    /**
     * Collects beans from every field whose type is 10 into one new list. Returns null for a null
     * or empty input, or an empty list when no such field holds beans. A null element in fields
     * would throw.
     */
    public static List<GeneralStatePathImageBean> collectMultiImageBeans(List<UserDefineFieldDataInfo> fields) {
        if (fields == null || fields.size() < 1) {
            return null;
        }
        List<GeneralStatePathImageBean> multiImageBeans = new ArrayList<>();
        for (UserDefineFieldDataInfo field : fields) {
            if (10 == field.mFieldtype) {
                List<GeneralStatePathImageBean> beans = field.mMultiImageBeans;
                if (beans != null && beans.size() > 0) {
                    multiImageBeans.addAll(beans);
                }
            }
        }
        return multiImageBeans;
    }

    /**
     * Only a local bean in add state becomes an upload ImageBean, with its local path as the
     * object's data. Remaining, deleted or non-local beans give null.
     */
    public static ImageBean toImageBean(GeneralStatePathImageBean imageBean) {
        ImageBean contactImageBean = null;
        if (imageBean != null && GeneralStatePathImageBean.ImagePathState.local == imageBean.getImagePathState()
                && GeneralStatePathImageBean.ImageState.add == imageBean.getImageState()) {
            contactImageBean = new ImageBean();
            ImageObjectVO object = new ImageObjectVO();
            object.data = imageBean.getImagePath();
            contactImageBean.setImageObject(object);
        }
        return contactImageBean;
    }

    /**
     * Returns null for a null or empty input, but an empty list when no bean is a local addition,
     * so callers must handle both.
     */
    public static List<ImageObjectVO> toImageObjects(List<GeneralStatePathImageBean> imageBeans) {
        List<ImageObjectVO> imageObjects = null;
        if (imageBeans != null && imageBeans.size() > 0) {
            imageObjects = new ArrayList<>();
            for (GeneralStatePathImageBean imageBean : imageBeans) {
                ImageBean contactImageBean = toImageBean(imageBean);
                if (contactImageBean != null) {
                    ImageObjectVO imageObjectVO = contactImageBean.getImageObject();
                    imageObjects.add(imageObjectVO);
                }
            }
        }
        return imageObjects;
    }

    /**
     * Deleted beans yield null, so they never reach the browser. Local images reuse the raw path
     * for all three sizes with type 2. Other images get type 3 with URLs built from the server
     * path. localImgName is always the bean path, and removeStaleImages later matches on it.
     */
    public static ImgData toImgData(GeneralStatePathImageBean imageBean) {
        ImgData imgData = null;
        if (imageBean != null && GeneralStatePathImageBean.ImageState.delete != imageBean.getImageState()) {
            imgData = new ImgData();
            String path = imageBean.getImagePath();
            if (GeneralStatePathImageBean.ImagePathState.local == imageBean.getImagePathState()) {
                imgData.mImgType = 2;
                imgData.mDefaultThumbnailImgName = path;
                imgData.middleImgName = path;
                imgData.mHDImgName = path;
            } else {
                imgData.mImgType = 3;
                imgData.mHDImgName = WebApiUtils.getImgUrl(path);
                imgData.middleImgName = WebApiUtils.getImgUrl(path);
                imgData.mDefaultThumbnailImgName = ContactUtils.getThumbnailUrl(path);
            }
            imgData.localImgName = imageBean.getImagePath();
        }
        return imgData;
    }

    /**
     * Same contract as toImageObjects: null for no input, possibly empty after deleted beans are
     * filtered out.
     */
    public static List<ImgData> toImgDataList(List<GeneralStatePathImageBean> imageBeans) {
        List<ImgData> imageObjects = null;
        if (imageBeans != null && imageBeans.size() > 0) {
            imageObjects = new ArrayList<>();
            for (GeneralStatePathImageBean imageBean : imageBeans) {
                ImgData contactImageBean = toImgData(imageBean);
                if (contactImageBean != null) {
                    imageObjects.add(contactImageBean);
                }
            }
        }
        return imageObjects;
    }

    /**
     * 将多图view中的新增图片替换为新增的图片ImageBean列表
     */
    public static void replaceAddedImages(List<GeneralStatePathImageBean> imageBeans, List<ImageBean> addedImageBeans) {
        // This guard returns before the removal loop, so an empty new selection leaves the earlier
        // local additions in place.
        if (imageBeans == null || addedImageBeans == null || addedImageBeans.size() < 1) {
            return;
        }
        //先删除原有的新增项
        Iterator<GeneralStatePathImageBean> it = imageBeans.iterator();
        while (it.hasNext()) {
            GeneralStatePathImageBean pathImageBean = it.next();
            // Only local add entries are removed. Remaining server images and deleted markers keep
            // their order, and the new images are appended after them.
            if (GeneralStatePathImageBean.ImagePathState.local == pathImageBean.getImagePathState()
                    && GeneralStatePathImageBean.ImageState.add == pathImageBean.getImageState()) {
                it.remove();
            }
        }

        //再把新增项补充到多图View中
        for (ImageBean addedImageBean : addedImageBeans) {
            String path = addedImageBean.getPath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            if (path.startsWith("file://")) {
                path = path.substring(7);
            }
            // Images the picker marks as sent unzipped get decompress false; all others get true.
            boolean decompress = !addedImageBean.isSendByUnzipped();
            GeneralStatePathImageBean pathImageBean = GeneralStatePathImageBean.getAddBean(path, decompress);
            if (pathImageBean != null) {
                imageBeans.add(pathImageBean);
            }
        }
    }

    /**
     * 将多图view中的新增图片替换为新增的照相图片列表
     */
    public static void replaceCameraPhotos(List<GeneralStatePathImageBean> imageBeans, List<PhotoPathInfoVO> phototeInfoList) {
        // Existing local add entries are replaced, not appended to. An empty
        // photo list returns first and leaves them in place.
        if (imageBeans == null || phototeInfoList == null || phototeInfoList.size() < 1) {
            return;
        }
        //先删除原有的新增项
        Iterator<GeneralStatePathImageBean> it = imageBeans.iterator();
        while (it.hasNext()) {
            GeneralStatePathImageBean pathImageBean = it.next();
            if (GeneralStatePathImageBean.ImagePathState.local == pathImageBean.getImagePathState()
                    && GeneralStatePathImageBean.ImageState.add == pathImageBean.getImageState()) {
                it.remove();
            }
        }

        //再把新增项补充到多图View中
        List<GeneralStatePathImageBean> addImageBeans = MultiImageUtils.toImageBeans(phototeInfoList);
        if (addImageBeans != null && addImageBeans.size() > 0) {
            imageBeans.addAll(addImageBeans);
        }
    }

    /**
     * 将多图中浏览器中经操作发生了变化的图片过滤掉，例如删除的图
     */
    public static void removeStaleImages(List<GeneralStatePathImageBean> asisImageBeans, List<ImgData> tobeImgDatas) {
        // A bean survives only when some ImgData's localImgName equals its path; toImgData copies
        // that name from the bean path, so round-tripped images match. Example: for beans a, b and
        // c with the browser returning a and c, b gets delete() called and is removed. A null
        // tobeImgDatas removes every bean.
        if (asisImageBeans == null || asisImageBeans.size() < 1) {
            return;
        }
        Iterator<GeneralStatePathImageBean> it = asisImageBeans.iterator();
        while (it.hasNext()) {
            GeneralStatePathImageBean asisImageBean = it.next();
            String asisImgPath = asisImageBean.getImagePath();
            boolean matched = false;
            if (tobeImgDatas != null) {
                for (ImgData tobeImgData : tobeImgDatas) {
                    String tobeImgPath = tobeImgData.localImgName;
                    if (TextUtils.equals(asisImgPath, tobeImgPath)) {
                        matched = true;
                        break;
                    }
                }
            }

            if (!matched) {
                asisImageBean.delete();
                it.remove();
            }
        }
    }

    /**
     * 将多图中浏览器中经操作发生了变化的图片过滤掉，例如删除的图
     */
    public static void removeUnmatchedPhotos(List<PhotoPathInfoVO> asisPhotos, List<ImgData> tobeImgDatas) {
        // Uses the same matching as removeStaleImages, keyed on each photo's defaultpath.
        // Unmatched photos are only removed from the list, with no state change. A null
        // tobeImgDatas empties the list.
        if (asisPhotos == null || asisPhotos.size() < 1) {
            return;
        }
        Iterator<PhotoPathInfoVO> it = asisPhotos.iterator();
        while (it.hasNext()) {
            PhotoPathInfoVO photo = it.next();
            String asisImgPath = photo.defaultpath;
            boolean matched = false;
            if (tobeImgDatas != null) {
                for (ImgData tobeImgData : tobeImgDatas) {
                    String tobeImgPath = tobeImgData.localImgName;
                    if (TextUtils.equals(asisImgPath, tobeImgPath)) {
                        matched = true;
                        break;
                    }
                }
            }

            if (!matched) {
                it.remove();
            }
        }
    }

    /**
     * Returns null for a null or empty input. Otherwise it gives one path per bean in list order,
     * with no state filter, so deleted beans contribute their paths too.
     */
    public static List<String> toImagePaths(List<GeneralStatePathImageBean> imageBeans) {
        List<String> values = null;
        if (imageBeans != null && imageBeans.size() >= 1) {
            values = new ArrayList<>();
            for (GeneralStatePathImageBean imageBean : imageBeans) {
                values.add(imageBean.getImagePath());
            }
        }
        return values;
    }

    /**
     * For each type-10 field, overwrites the stored values with its beans' paths, then deletes
     * local files. Those fields need a non-null mFieldvalue. A null bean list sets the values to
     * null.
     */
    public static void syncMultiImageValues(List<UserDefineFieldDataInfo> fields) {
        if (fields == null || fields.size() < 1) {
            return;
        }
        for (UserDefineFieldDataInfo field : fields) {
            if (10 == field.mFieldtype) {
                //将field的多图绑定值用mMultiImageBeans重新设置
                field.mFieldvalue.mValues = toImagePaths(field.mMultiImageBeans);
                deleteLocalImageFiles(field.mMultiImageBeans);
            }
        }
    }

    /**
     * Each bean decides through localCanDelete, and the file removed is the one at
     * getLocalImagePath rather than getImagePath.
     */
    private static void deleteLocalImageFiles(List<GeneralStatePathImageBean> imageBeans) {
        if (imageBeans == null || imageBeans.size() <= 0) {
            return;
        }

        for (GeneralStatePathImageBean imageBean : imageBeans) {
            if (imageBean.localCanDelete()) {
                FileUtil.deleteFileByPath(imageBean.getLocalImagePath());
            }
        }
    }

    /**
     * Builds three watermark entries in the order name, address, time. The time comes from the
     * server clock via NetworkTime and is formatted with weekday and hours:minutes. The output
     * path is the CRM watermark directory plus "/<current device millis>.jpg", so two calls within
     * the same millisecond share a path.
     */
    public static LegWorkPhotoVO buildWatermarkPhoto(String name, String address) {
        ArrayList<WatermarkVo> watermarkVos = new ArrayList<>();
        WatermarkVo nameVo = new WatermarkVo();
        nameVo.type = "name";
        nameVo.watermarkContent = name;
        watermarkVos.add(nameVo);

        WatermarkVo addressVo = new WatermarkVo();
        addressVo.type = "address";
        addressVo.watermarkContent = address;
        watermarkVos.add(addressVo);

        WatermarkVo timeVo = new WatermarkVo();
        timeVo.type = "time";
        long timeStamp = NetworkTime.getInstance(App.getInstance()).getServiceDateTime();
        Date date = new Date(timeStamp);
        timeVo.watermarkContent = DateTimeUtils.formatDate(date, "yyyy年MM月dd日 E HH:mm");
        watermarkVos.add(timeVo);

        String path = FileHelper.getCrmWaterImagePath() + "/" + System.currentTimeMillis() + ".jpg";
        LegWorkPhotoVO vo = new LegWorkPhotoVO();
        vo.watermarkList = watermarkVos;
        vo.path = path;

        return vo;
    }

    /**
     * data must be non-null. A missing key gives null, and the unchecked cast trusts the caller's
     * extra to hold PhotoPathInfoVO items.
     */
    public static ArrayList<PhotoPathInfoVO> getBackPhotoPaths(Intent data) {
        return (ArrayList) data.getSerializableExtra("path_list_key_back");
    }

    /**
     * A missing "path" extra returns null; an extra of another type throws ClassCastException.
     */
    public static String getPathExtra(Intent extras) {
        return (String) extras.getSerializableExtra("path");
    }

    /**
     * Never returns null: a null or empty input gives an empty list, and null photos are skipped.
     */
    public static List<GeneralStatePathImageBean> toImageBeans(List<PhotoPathInfoVO> phototeInfoList) {
        List<GeneralStatePathImageBean> imageBeans = new ArrayList<>();
        if (phototeInfoList != null && phototeInfoList.size() > 0) {
            for (PhotoPathInfoVO phototeInfoVO : phototeInfoList) {
                GeneralStatePathImageBean imageBean = toCameraImageBean(phototeInfoVO);
                if (imageBean != null) {
                    imageBeans.add(imageBean);
                }
            }
        }
        return imageBeans;
    }

    /**
     * The bean takes the photo's defaultpath and its iscompress flag; a null photo gives null.
     */
    private static GeneralStatePathImageBean toCameraImageBean(PhotoPathInfoVO phototeInfo) {
        GeneralStatePathImageBean imageBean = null;
        if (phototeInfo != null) {
            imageBean = GeneralStatePathImageBean.getAddBeanByCamera(phototeInfo.defaultpath, phototeInfo.iscompress);
        }
        return imageBean;
    }
}
