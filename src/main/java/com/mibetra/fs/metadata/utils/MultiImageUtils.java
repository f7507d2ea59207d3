/*
 * Converts image entries between several forms: the state-tagged GeneralStatePathImageBean used by
 * forms, the viewer's ImgData, picker results, photo path records and reference-document maps.
 * Each bean carries a path state (local or not) and an edit state such as add or delete, and most
 * helpers branch on that pair. Local additions are rebuilt from fresh picker results, deleted
 * entries are left out of display data, and entries missing from the viewer's result are dropped.
 * Other helpers build image loader display options and a watermark photo request; picService is
 * the only shared static state, and it is assigned each time a watermark photo is built.
 */
package com.mibetra.fs.metadata.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.time.NetworkTime;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.fields.RefDocument;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.config.contract.IMetaDataPicService;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.mibetra.fs.pluginapi.pic.bean.ImageBean;
import com.mibetra.fs.pluginapi.pic.bean.ImageObjectVO;
import com.mibetra.fs.pluginapi.pic.bean.ImgData;
import com.mibetra.fs.pluginapi.pic.bean.LegWorkPhotoVO;
import com.mibetra.fs.pluginapi.pic.bean.PhotoPathInfoVO;
import com.mibetra.fs.pluginapi.pic.bean.WatermarkVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultiImageUtils {
    /**
     * Assigned from MetaDataConfig on every buildWatermarkPhoto call, and read only there.
     */
    private static IMetaDataPicService picService;
    private static List<String> imageSuffixes = new ArrayList<>();

    static {
        imageSuffixes.add(".png");
        imageSuffixes.add(".jpg");
    }

    private static boolean isRemotePath(String path) {
        // A null or empty path is never remote; otherwise the path must start with the fixed
        // prefix.
        return TextUtils.isEmpty(path) ? false : path.startsWith("dsu34ncf_g");
    }

    private static String stripRemotePrefix(String path) {
        // Assumes isRemotePath returned true, and removes exactly the prefix length from the
        // front.
        return path.substring("dsu34ncf_g".length());
    }

    /**
     * 是否本地新增的图片
     */
    public static ImageBean toImageBeanIfLocalAdd(GeneralStatePathImageBean bean) {
        // Stays null unless the bean is both local and newly added; the path is copied into the
        // ImageObjectVO data field.
        ImageBean result = null;
        if (bean != null) {
            if (GeneralStatePathImageBean.ImagePathState.local == bean.getImagePathState()
                    && GeneralStatePathImageBean.ImageState.add == bean.getImageState()) {
                result = new ImageBean();
                ImageObjectVO imageObject = new ImageObjectVO();
                imageObject.data = bean.getImagePath();
                result.setImageObject(imageObject);
            }
        }
        return result;
    }

    /**
     * 取出本地新增的图片
     */
    public static List<ImageObjectVO> toImageObjects(List<GeneralStatePathImageBean> beanList) {
        // Null for a null or empty list; otherwise a list, possibly empty, holding image objects
        // for local additions only.
        List<ImageObjectVO> result = null;
        if (beanList != null && beanList.size() > 0) {
            result = new ArrayList<>();
            ImageBean imageBean;
            for (GeneralStatePathImageBean bean : beanList) {
                imageBean = toImageBeanIfLocalAdd(bean);
                if (imageBean != null) {
                    result.add(imageBean.getImageObject());
                }
            }
        }
        return result;
    }

    public static ImgData toImgData(GeneralStatePathImageBean bean, String objectId) {
        // A null or deleted bean gives null. Local images use the raw path for all three names;
        // other images get three getImageUrl results that differ only in the second argument, 1, 2
        // or 3.
        ImgData result = null;
        if (bean != null && GeneralStatePathImageBean.ImageState.delete != bean.getImageState()) {
            result = new ImgData();
            String url = bean.getImagePath();
            if (GeneralStatePathImageBean.ImagePathState.local == bean.getImagePathState()) {
                result.mImgType = 2;
                result.mDefaultThumbnailImgName = url;
                result.middleImgName = url;
                result.mHDImgName = url;
            } else {
                result.mImgType = 3;
                result.mHDImgName = MetaDataUtils.getImageUrl(url, 1, objectId);
                result.middleImgName = MetaDataUtils.getImageUrl(url, 2, objectId);
                result.mDefaultThumbnailImgName = MetaDataUtils.getImageUrl(url, 3, objectId);
            }
            // localImgName always keeps the raw path, so removeMissingImages and
            // removeMissingPhotos can match viewer results back to the original entries.
            result.localImgName = bean.getImagePath();
        }
        return result;
    }

    public static ImgData toImgDataSingleSize(GeneralStatePathImageBean bean, String objectId) {
        // Works like toImgData, except that remote images pass 1 to getImageUrl for all three
        // names.
        ImgData result = null;
        if (bean != null && GeneralStatePathImageBean.ImageState.delete != bean.getImageState()) {
            result = new ImgData();
            String url = bean.getImagePath();
            if (GeneralStatePathImageBean.ImagePathState.local == bean.getImagePathState()) {
                result.mImgType = 2;
                result.mDefaultThumbnailImgName = url;
                result.middleImgName = url;
                result.mHDImgName = url;
            } else {
                result.mImgType = 3;
                result.mHDImgName = MetaDataUtils.getImageUrl(url, 1, objectId);
                result.middleImgName = MetaDataUtils.getImageUrl(url, 1, objectId);
                result.mDefaultThumbnailImgName = MetaDataUtils.getImageUrl(url, 1, objectId);
            }
            result.localImgName = bean.getImagePath();
        }
        return result;
    }


    public static List<ImgData> toImgDataList(List<GeneralStatePathImageBean> generalStateImageBeans, String objectId) {
        // Null for null or empty input. Deleted beans are dropped, so the list can be shorter than
        // the input, or empty.
        List<ImgData> imgDataList = null;
        if (generalStateImageBeans != null && generalStateImageBeans.size() > 0) {
            imgDataList = new ArrayList<>();
            ImgData imgData;
            for (GeneralStatePathImageBean generalStateImageBean : generalStateImageBeans) {
                imgData = toImgData(generalStateImageBean, objectId);
                if (imgData != null) {
                    imgDataList.add(imgData);
                }
            }
        }
        return imgDataList;
    }

    public static List<ImgData> toImgDataListSingleSize(List<GeneralStatePathImageBean> generalStateImageBeans, String objectId) {
        List<ImgData> imgDataList = null;
        if (generalStateImageBeans != null && generalStateImageBeans.size() > 0) {
            imgDataList = new ArrayList<>();
            ImgData imgData;
            for (GeneralStatePathImageBean generalStateImageBean : generalStateImageBeans) {
                // Same filtering as toImgDataList, but each item is built with
                // toImgDataSingleSize.
                imgData = toImgDataSingleSize(generalStateImageBean, objectId);
                if (imgData != null) {
                    imgDataList.add(imgData);
                }
            }
        }
        return imgDataList;
    }

    public static void mergeImageBeans(List<GeneralStatePathImageBean> generalList, List<ImageBean> imageBeanList) {
        // If either list is null, or imageBeanList is empty, nothing changes, so earlier local
        // additions survive an empty picker result.
        if (generalList != null && imageBeanList != null && imageBeanList.size() >= 1) {
            GeneralStatePathImageBean bean;
            String path;

            Iterator<GeneralStatePathImageBean> iter = generalList.iterator();
            while (iter.hasNext()) {
                bean = iter.next();
                // All earlier local additions are removed first and then rebuilt from
                // imageBeanList, so repeated merges never duplicate them; remote and deleted
                // entries stay.
                if ((GeneralStatePathImageBean.ImagePathState.local == bean.getImagePathState())
                        && (GeneralStatePathImageBean.ImageState.add == bean.getImageState())) {
                    iter.remove();
                }
            }
            //add new add images
            for (ImageBean imageBean : imageBeanList) {
                path = imageBean.getPath();
                if (!TextUtils.isEmpty(path)) {
                    if (path.startsWith("file://")) {
                        path = path.substring(7);
                    }
                    // The second argument is the negation of isSendByUnzipped. Empty paths and
                    // null beans are skipped.
                    bean = GeneralStatePathImageBean.getAddBean(path, !imageBean.isSendByUnzipped());
                    if (bean != null) {
                        generalList.add(bean);
                    }
                }
            }
        }
    }

    public static void mergePhotoPaths(List<GeneralStatePathImageBean> generalList, List<PhotoPathInfoVO> pathList) {
        // Follows the same replace-local-additions rule as mergeImageBeans, but the new entries
        // come from photo path records through toImageBeans.
        if (generalList != null && pathList != null && pathList.size() >= 1) {
            GeneralStatePathImageBean bean;

            Iterator<GeneralStatePathImageBean> iter = generalList.iterator();
            while (iter.hasNext()) {
                bean = iter.next();
                if ((GeneralStatePathImageBean.ImagePathState.local == bean.getImagePathState())
                        && (GeneralStatePathImageBean.ImageState.add == bean.getImageState())) {
                    iter.remove();
                }
            }

            List<GeneralStatePathImageBean> newBeanList = toImageBeans(pathList);
            if (newBeanList != null && newBeanList.size() > 0) {
                generalList.addAll(newBeanList);
            }
        }
    }

    public static void removeMissingImages(List<GeneralStatePathImageBean> oldImgDataList, List<ImgData> imgDataList) {
        // Entries are matched by path against each ImgData's localImgName. A null imgDataList
        // matches nothing, so every entry is removed. Example: old paths [a, b] and one ImgData
        // named a leave [a], and b is deleted and removed.
        if (oldImgDataList != null && oldImgDataList.size() >= 1) {
            Iterator<GeneralStatePathImageBean> iter = oldImgDataList.iterator();
            GeneralStatePathImageBean oldImgData;
            String oldImgLocalName;
            boolean flag;
            while (iter.hasNext()) {
                oldImgData = iter.next();
                oldImgLocalName = oldImgData.getImagePath();
                flag = false;
                if (imgDataList != null) {
                    for (ImgData imgData : imgDataList) {
                        if (TextUtils.equals(oldImgLocalName, imgData.localImgName)) {
                            flag = true;
                            break;
                        }
                    }
                }

                if (!flag) {
                    // delete() is called on the entry before it leaves the list.
                    oldImgData.delete();
                    iter.remove();
                }
            }
        }
    }

    public static void removeMissingPhotos(List<PhotoPathInfoVO> oldPhotoPathList, List<ImgData> imgDataList) {
        // Matches on defaultpath the same way as removeMissingImages, but unmatched records are
        // only taken out of the list, with no delete call.
        if (oldPhotoPathList != null && oldPhotoPathList.size() >= 1) {
            Iterator<PhotoPathInfoVO> iter = oldPhotoPathList.iterator();
            String oldImgLocalName;
            PhotoPathInfoVO photo;
            boolean flag;
            while (iter.hasNext()) {
                photo = iter.next();
                oldImgLocalName = photo.defaultpath;
                flag = false;
                if (imgDataList != null) {
                    for (ImgData imgData : imgDataList) {
                        if (TextUtils.equals(oldImgLocalName, imgData.localImgName)) {
                            flag = true;
                            break;
                        }
                    }
                }

                if (!flag) {
                    iter.remove();
                }
            }
        }
    }

    public static DisplayImageOptions buildDisplayOptions(Context context, int defaultImgRsc, boolean memoryCache) {
        // A zero or negative resource id falls back to R.drawable.user_head, which then serves as
        // the loading, empty-URI and failure image. Disk caching is always on; memory caching
        // follows memoryCache.
        if (defaultImgRsc <= 0) {
            defaultImgRsc = R.drawable.user_head;
        }

        return new DisplayImageOptions.Builder().showImageOnLoading(defaultImgRsc).showImageForEmptyUri(defaultImgRsc)
                .showImageOnFail(defaultImgRsc).cacheInMemory(memoryCache).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The corner radius is given in dp and converted to px.
     */
    public static DisplayImageOptions buildRoundedOptions(int cornnerRadiusDp, int defaultImgRsc) {
        // Unlike buildDisplayOptions, an invalid defaultImgRsc gets no fallback here, and memory
        // caching is always on.
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultImgRsc)
                .showImageForEmptyUri(defaultImgRsc).showImageOnFail(defaultImgRsc)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(FSScreen.dip2px(cornnerRadiusDp)))
                .build();
    }

    public static DisplayImageOptions buildDefaultRoundedOptions(int defaultImgRsc) {
        // Uses a corner radius of 3 dp.
        return buildRoundedOptions(3, defaultImgRsc);
    }


    public static LegWorkPhotoVO buildWatermarkPhoto(String userName, String address) {
        // Refreshed on every call, so the service configured at that moment supplies the picture
        // directory.
        picService = MetaDataConfig.getOptions().getPicService();
        final List<WatermarkVo> watermarkList = new ArrayList<>();

        // Watermarks are added in the order name, address, time.
        WatermarkVo watermarkVo = new WatermarkVo();
        watermarkVo.type = "name";
        watermarkVo.watermarkContent = userName;
        watermarkList.add(watermarkVo);

        watermarkVo = new WatermarkVo();
        watermarkVo.type = "address";
        watermarkVo.watermarkContent = address;
        watermarkList.add(watermarkVo);

        watermarkVo = new WatermarkVo();
        watermarkVo.type = "time";
        // The time comes from NetworkTime's service time instead of the device clock, and is
        // formatted by DateTimeUtils.
        watermarkVo.watermarkContent = DateTimeUtils.formatDate(new Date(NetworkTime.getInstance(MetaDataConfig.getContext()).getServiceDateTime()));
        watermarkList.add(watermarkVo);

        // The file name is the current millisecond count plus ".jpg", inside the service's picture
        // directory; with directory "/pics" at millisecond 1000 the path is "/pics/1000.jpg".
        final String path = picService.getPicDir() + "/" + System.currentTimeMillis() + ".jpg";
        LegWorkPhotoVO photoVo = new LegWorkPhotoVO();
        photoVo.watermarkList = watermarkList;
        photoVo.path = path;
        return photoVo;
    }

    public static ArrayList<PhotoPathInfoVO> getPathListExtra(Intent intent) {
        // Unchecked cast; an Intent without this extra gives null.
        return (ArrayList<PhotoPathInfoVO>) intent.getSerializableExtra("path_list_key_back");
    }

    public static String getPathExtra(Intent intent) {
        // Reads the "path" extra as a String; if it is absent the result is null.
        return (String) intent.getSerializableExtra("path");
    }

    public static List<GeneralStatePathImageBean> toImageBeans(List<PhotoPathInfoVO> photoPathInfoList) {
        // Always returns a list, empty for null or empty input; null records and null beans are
        // skipped.
        List<GeneralStatePathImageBean> beanList = new ArrayList<>();
        GeneralStatePathImageBean bean;
        if (photoPathInfoList != null && photoPathInfoList.size() > 0) {
            for (PhotoPathInfoVO photoPathInfo : photoPathInfoList) {
                bean = toCameraBean(photoPathInfo);
                if (bean != null) {
                    beanList.add(bean);
                }
            }
        }
        return beanList;
    }

    private static GeneralStatePathImageBean toCameraBean(PhotoPathInfoVO photoPathInfo) {
        // Builds a camera add bean from the record's defaultpath and iscompress flag; a null
        // record gives null.
        return photoPathInfo != null ? GeneralStatePathImageBean
                .getAddBeanByCamera(photoPathInfo.defaultpath, photoPathInfo.iscompress)
                : null;
    }

    public static List<GeneralStatePathImageBean> fromRefDocuments(List<RefDocument> refDocuments) {
        // Always returns a list. Paths with the remote prefix lose it and become add beans, with
        // false as the second argument; every other path becomes a remain bean. Null beans from
        // either factory are skipped.
        List<GeneralStatePathImageBean> imageBeans = new ArrayList<>();
        if (refDocuments != null && refDocuments.size() >= 1) {
            for (RefDocument refDocument : refDocuments) {
                GeneralStatePathImageBean imageBean;
                String path = refDocument.getPath();
                if (isRemotePath(path)) {
                    path = stripRemotePrefix(path);
                    imageBean = GeneralStatePathImageBean.getAddBean(path, false);
                } else {
                    imageBean = GeneralStatePathImageBean.getRemainBean(path);
                }

                if (imageBean != null) {
                    imageBeans.add(imageBean);
                }
            }
        }

        return imageBeans;
    }

    public static List<Map<String, Object>> toRefDocumentMaps(List<GeneralStatePathImageBean> imageBeans) {
        List<Map<String, Object>> imageMaps;

        // Null input gives null and empty input gives Collections.emptyList(), which cannot be
        // added to; otherwise there is one map per bean.
        if (imageBeans == null) {
            imageMaps = null;
        } else if (imageBeans.isEmpty()) {
            imageMaps = Collections.emptyList();
        } else {
            imageMaps = new ArrayList<>();
            RefDocument refDocument;
            int index;
            for (GeneralStatePathImageBean imageBean : imageBeans) {
                refDocument = new RefDocument(new HashMap<String, Object>());
                String path = imageBean.getImagePath();
                // The path is split at its last dot: "dir/a.b.jpg" gives path "dir/a.b" and ext
                // "jpg", while the file name keeps the whole path. A path with no dot gets no ext.
                index = path.lastIndexOf(".");
                refDocument.setFileName(imageBean.getImagePath());
                if (index == -1) {
                    refDocument.setPath(path);
                } else {
                    refDocument.setPath(path.substring(0, index));
                    refDocument.setExt(path.substring(index + 1));
                }
                imageMaps.add(refDocument.getMap());
            }
        }
        return imageMaps;
    }
}
