/*
 * Weex module that lets a page's JavaScript open native metadata pickers, image and camera
 * screens, and a file upload screen, look up regions, and set the hosting Activity's result. Most
 * JS methods start an Activity for a requestCode chosen by the caller. onActivityResult turns the
 * returned extras into a map and fires the onPageResult_js module event back to JS. Region lookups
 * and uploads reply through a JSCallback that is kept alive for repeated calls. A bound file
 * service and per-requestCode upload listeners, keyed by an ID that survives instance save and
 * restore, are kept until destroy releases them.
 */
package com.sybefen.plugin.crm.metadata.module;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.metadata.actions.item_choice.SelectFieldHelper;
import com.mibetra.fs.metadata.attach.AttachActivity;
import com.mibetra.fs.metadata.attach.MetaFileUploader;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.ObjectReferenceFiled;
import com.mibetra.fs.metadata.beans.fields.Option;
import com.mibetra.fs.metadata.beans.fields.RefDocument;
import com.mibetra.fs.metadata.beans.fields.Where;
import com.mibetra.fs.metadata.beans.formfields.FileAttachmentFormField;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.config.contract.IMetaDataAccount;
import com.mibetra.fs.metadata.config.contract.IMetaDataPicService;
import com.mibetra.fs.metadata.config.contract.ISelectObjFieldService;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.MetaDataDetailAct;
import com.mibetra.fs.metadata.events.MetaDataAddEvent;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.metadata.list.select_obj.picker.MultiObjectPicker;
import com.mibetra.fs.metadata.list.select_obj.picker.PickMode;
import com.mibetra.fs.metadata.list.select_obj.picker.PickObjConfig;
import com.mibetra.fs.metadata.modify.master_detail.MultiEditResultData;
import com.mibetra.fs.metadata.utils.MultiImageUtils;
import com.mibetra.fs.metadata.utils.OldCrmObjUtil;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;
import com.mibetra.fs.pluginapi.fileserver.FileServiceBinder;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.mibetra.fs.pluginapi.pic.bean.ImageObjectVO;
import com.mibetra.fs.pluginapi.pic.bean.ImgData;
import com.mibetra.fs.pluginapi.pic.bean.LegWorkPhotoVO;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;
import com.sybefen.location.impl.FsMultiLocationManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.metadataImpl.AccountService;
import com.sybefen.plugin.crm.metadataImpl.PicService;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MetaDataModule extends WXModule implements Destroyable {

    private IFileServer mIFileServer;
    /**
     * Holds the file server while the service is bound. The binder is cast directly, and the
     * reference is cleared on disconnect, so onActivityCreate and selectFile see null and bind
     * again.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FileServiceBinder fileServiceBinder = (FileServiceBinder) service;
            mIFileServer = fileServiceBinder.getServer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIFileServer = null;
        }
    };
    private IFsMultiLocationManager mLocationManager;
    private IMetaDataPicService mPicService;
    private IMetaDataAccount mAccountService;
    /**
     * Hash code written by onActivitySaveInstance and read back on restore. When it is set,
     * getUploaderID uses it instead of this instance's own hashCode, so upload IDs stay the same
     * after the module is recreated.
     */
    Integer mSavedHashCode;
    /**
     * Upload listeners keyed by requestCode. Each one is also registered in
     * MetaFileUploader.weexListenerMap under getUploaderID, and destroy walks these keys to remove
     * both entries.
     */
    Map<Integer, MetaFileUploader.IMetaFileListenerForWeex> metaFileListenerForWeexMap = new HashMap<>();

    @Override
    public void onActivitySaveInstance(Bundle outState) {
        super.onActivitySaveInstance(outState);
        outState.putInt("SavedHashCode", hashCode());
    }

    @Override
    public void onActivityRestoreInstance(Bundle savedInstanceState) {
        super.onActivityRestoreInstance(savedInstanceState);
        if (savedInstanceState.containsKey("SavedHashCode")) {
            mSavedHashCode = savedInstanceState.getInt("SavedHashCode");
        }
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        // Binds on activity creation unless a connection is already held, so mIFileServer is
        // usually set before selectFile or destroy needs it.
        if (mIFileServer == null) {
            bindService();
        }
    }

    /**
     * Both the action and the explicit component are set, and BIND_AUTO_CREATE starts the service
     * if it is not running. mConn receives the binder asynchronously, so mIFileServer is still
     * null right after this returns.
     */
    void bindService() {
        Intent intent = new Intent();
        intent.setAction("com.mibetra.fs.pluginapi.fileserver_SERVICE");
        intent.setComponent(IFileServer.g_FileServiceComponentName);
        mWXSDKInstance.getContext().bindService(intent, mConn, Context.BIND_AUTO_CREATE);
    }


    /**
     * Opens a multi-select field picker. It builds an Option for every entry of field's options
     * array and preselects each option whose value equals the value of any entry in selectedDatas.
     * It then starts the picker for requestCode.
     */
    @JSMethod(uiThread = true)
    public void selectMultiObject(String apiName, Map<String, Object> field, List<Object> selectedDatas, int requestCode) {
        Log.e("dbg", "dbg");
        SelectFieldHelper<Option> selectFieldHelper = new SelectFieldHelper<>();
        List<Option> allField = new ArrayList<>();
        List<Integer> selectedKeyList = new ArrayList<>();
        ArrayList<EnumDetailInfo> selectedDetailList = new ArrayList<>();
        ISelectObjFieldService objFieldService = MetaDataConfig.getOptions() == null ? null : MetaDataConfig.getOptions().getSelectObjField();
        Integer[] selectedFieldIndexs = null;
        try {
            JSONArray options = (JSONArray) field.get("options");
            for (int i = 0; options != null && i < options.size(); i++) {
                JSONObject option = options.getJSONObject(i);
                Map<String, Object> map = new HashMap<>();
                map.put("label", option.getString("label"));
                map.put("not_usable", option.getString("not_usable"));
                map.put("value", option.getString("value"));
                allField.add(new Option(map));
                // Records option index i for each match. For example, with options a, b, c and
                // selectedDatas [{value: c}], selectedKeyList becomes [2]. A value repeated in
                // selectedDatas adds the same index more than once.
                for (int x = 0; x < selectedDatas.size(); x++) {
                    if (((JSONObject) selectedDatas.get(x)).getString("value").equals(map.get("value"))) {
                        //这里说明是选中的option
                        selectedKeyList.add(i);
                    }
                }
            }
            //转成fieldInfosDetail以后 让已经选中的择回显
            selectedFieldIndexs = selectedKeyList.toArray(new Integer[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If reading options throws, the options added so far are still offered and
        // selectedFieldIndexs stays null.
        SelectObjFieldConfig selectObjFieldConfig = selectFieldHelper.buildConfig(apiName, false, selectFieldHelper.getAllFieldInfos(allField), selectFieldHelper.getFieldInfosByIndexes(allField, selectedFieldIndexs));
        Intent intent = objFieldService.createSelectIntent(mWXSDKInstance.getContext(), selectObjFieldConfig);
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the older CRM object selector, seeded with the record whose id is field's value. That
     * value must parse as an integer, or Integer.valueOf throws. The record is restored as a prior
     * choice only when its id is non-empty. selectType stays null when the bean has no type.
     */
    @JSMethod(uiThread = true)
    public void chooseOldObject(String apiName, Map<String, Object> field, boolean single, int requestCode) {
        ArrayList<SelectObjectBean> recoverList = new ArrayList<>(1);
        SelectObjectBean selectObjectBean = SelectObjectBean.createShortBean(apiName, Integer.valueOf(field.get("value").toString()));
        if (!TextUtils.isEmpty(selectObjectBean.mId))
            recoverList.add(selectObjectBean);

        CrmObjectSelectConfig.Builder builder = new CrmObjectSelectConfig.Builder();
        builder
                .title(field.get("label").toString())
                .singleChoice(single)
                .specialLogic(CrmObjectSelectConfig.SpecialLogic.userdefine)
                .bizSource(CrmObjectSelectConfig.BizSource.show)
                .recoverList(recoverList)
                .selectType(selectObjectBean.mType == null ? null : selectObjectBean.mType.coreObjType)
                .commonQueryInfo(OldCrmObjUtil.buildQueryInfoWithoutData(new FormField().to(ObjectReferenceFiled.class)));

        MetaDataConfig.getOptions().getOperation().selectCrmObject(new StartActForResultImpl(
                        (Activity) mWXSDKInstance.getContext()),
                builder.build(),
                requestCode);
    }

    /**
     * Opens the metadata object picker for pickerField's target object, in SINGLE or MULTI mode.
     * simpleObjData is the only initial selection, and only when it is non-empty. Filters are
     * parsed from pickerField's wheres entry.
     */
    @JSMethod(uiThread = true)
    public void chooseObject(Map<String, Object> pickerField, Map<String, Object> simpleObjData, boolean singleChoice, int requestCode) {
        ArrayList<ObjectData> initDatas = new ArrayList<>(1);
        if (simpleObjData != null && simpleObjData.size() > 0) {
            ObjectData objectData = new ObjectData(simpleObjData);
            initDatas.add(objectData);
        }
        List<Where> wheres = new ArrayList<>();
        // A missing or unparsable wheres entry is caught and leaves the empty list, so the picker
        // opens without filters.
        try {
            JSONArray jsonArray = (JSONArray) pickerField.get("wheres");
            wheres = JSON.parseArray(jsonArray.toString(), Where.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PickMode pickMode = PickMode.SINGLE;
        if (!singleChoice) {
            pickMode = PickMode.MULTI;
        }
        Intent intent = MetaDataConfig.getOptions().getNavigator().getPickObjIntent(mWXSDKInstance.getContext(), new PickObjConfig.Builder()
                .setInitDatas(initDatas)
                .setTitle((String) pickerField.get("target_display_name"))
                .setApiName((String) pickerField.get("target_api_name"))
                .setMode(pickMode)
                .setScene(1)
                .setLookupRelatedListName((String) pickerField.get("target_related_list_name"))
                .setLookupFieldName((String) pickerField.get("api_name"))
                .setParams(new SearchQueryInfo.Builder()
                        .addWheres(wheres)
                        .build())
                .build());
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, requestCode);
    }

    /**
     * Sends every activity result to JS as requestCode, resultCode and datacode. datacode is
     * present only when the result Intent has extras, and it holds a copy of all of them. For
     * RESULT_OK it also adds selectedDataList, the maps of the picked records, when an object
     * picker is found in the Intent and its selection is non-empty.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Map<String, Object> dataWrapper = new HashMap<>();
        dataWrapper.put("requestCode", requestCode);
        dataWrapper.put("resultCode", resultCode);
        Bundle datacode = null;
        if (data != null) {
            datacode = data.getExtras();
        }
        if (datacode != null) {
            Map<String, Object> dataMap = new HashMap<>();
            Set<String> set = datacode.keySet();
            for (String key : set) {
                dataMap.put(key, datacode.get(key));
            }

            if (resultCode == Activity.RESULT_OK) {
                MultiObjectPicker objectPicker = MultiObjectPicker.getPickerByIntent(data);
                // When no picker is found in the Intent, only the copied extras are sent.
                if (objectPicker != null) {
                    List<ObjectData> selectedList = objectPicker.getSelectedList();
                    if (!selectedList.isEmpty()) {
                        List<Map<String, Object>> list = new ArrayList<>();
                        for (int i = 0; i < selectedList.size(); i++) {
                            list.add(selectedList.get(i).getMap());
                        }

                        dataMap.put("selectedDataList", list);
                    }
                }
            }

            dataWrapper.put("datacode", dataMap);
        }
        // Fired for every result, even one without extras, so JS code listening on onPageResult_js
        // can match the result by requestCode.
        mWXSDKInstance.fireModuleEvent("onPageResult_js", this, dataWrapper);

    }

    /**
     * Opens image picking with the given files preselected and at most pic_max_num images.
     * PicService is created on first use and then reused by the other picture methods.
     */
    @JSMethod(uiThread = true)
    public void selectPic(List<String> selectedFiles, int pic_max_num, int requestCodeStr) {

        if (mPicService == null) {
            mPicService = new PicService();
        }
        List<ImageObjectVO> list = convert2ImageObjectVO(selectedFiles);
        mPicService.pickImageObjects(new StartActForResultImpl((Activity) mWXSDKInstance.getContext()), list, pic_max_num, "选图", requestCodeStr);
    }

    /**
     * Shows the images starting at startPos and passes deleteAble through. Each string is typed by
     * its prefix in convert2ImgData.
     */
    @JSMethod(uiThread = true)
    public void previewPics(List<String> imaesList, int startPos, boolean deleteAble, int requestCodeStr) {

        if (mPicService == null) {
            mPicService = new PicService();
        }

        List<ImgData> list = convert2ImgData(imaesList);
        mPicService.pickImages(new StartActForResultImpl((Activity) mWXSDKInstance.getContext()), list, startPos, deleteAble, requestCodeStr);
    }


    /**
     * Returns null, not an empty list, when imaesList is null or empty. Each string becomes
     * middleImgName. Any string starting with http, which includes https, gets type 3; a path such
     * as sdcard/a.jpg gets type 2.
     */
    List<ImgData> convert2ImgData(List<String> imaesList) {
        List<ImgData> imgDatas = null;
        if (imaesList != null && imaesList.size() > 0) {
            imgDatas = new ArrayList<>();
            for (String imgSrc : imaesList) {
                ImgData imgData = new ImgData();
                imgData.middleImgName = imgSrc;
                // 3: network image, 2: local file
                if (imgSrc.startsWith("http")) {
                    imgData.mImgType = 3;
                } else {
                    imgData.mImgType = 2;
                }
                imgDatas.add(imgData);
            }
        }
        return imgDatas;
    }

    /**
     * Wraps each string as the data of an ImageObjectVO and keeps the input order. Null or empty
     * input gives null.
     */
    List<ImageObjectVO> convert2ImageObjectVO(List<String> imaesList) {
        List<ImageObjectVO> retImgDatas = null;
        if (imaesList != null && imaesList.size() > 0) {
            retImgDatas = new ArrayList<>();
            for (String imgSrc : imaesList) {
                ImageObjectVO imageObjectVO = new ImageObjectVO();
                imageObjectVO.data = imgSrc;
                retImgDatas.add(imageObjectVO);
            }
        }
        return retImgDatas;
    }

    /**
     * Takes one watermarked camera photo. The location, picture and account services are created
     * here on first use because startCameraInnerSingle needs all three. When both GPS and network
     * location are off, the user is asked first: OK still starts the camera, and cancel starts
     * nothing.
     */
    @JSMethod(uiThread = true)
    public void selectWatermarkCameraPic(final int requestCode) {
        if (mLocationManager == null) {
            mLocationManager = FsMultiLocationManager.getInstance();
        }
        if (mPicService == null) {
            mPicService = new PicService();
        }
        if (mAccountService == null) {
            mAccountService = new AccountService();
        }

        if (!mLocationManager.isGpsLocationEnable(mWXSDKInstance.getContext()) && !mLocationManager.isNetLocationEnable(mWXSDKInstance.getContext())) {
            DialogFragmentWrapper.showConfirmDialog((FragmentActivity) mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getString(R.string.locate_closed_notice), mWXSDKInstance.getContext().getString(R.string.cancel), mWXSDKInstance.getContext().getString(R.string.ok),
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            startCameraInnerSingle(requestCode);
                        }
                    });
        } else {
            startCameraInnerSingle(requestCode);
        }
    }

    /**
     * Builds the watermark from the current user's name and the last known address, which is empty
     * when no location is cached. It then starts the photo screen for requestCode.
     */
    private void startCameraInnerSingle(int requestCode) {
        FsLocationResult fsLocationResult = mLocationManager.getLastLocation();
        String address = fsLocationResult == null ? "" : fsLocationResult.getAddress();
        LegWorkPhotoVO legWorkPhotoVO = MultiImageUtils.buildWatermarkPhoto(mAccountService.getCurrentUser().getName(), address);
        mPicService.pickLegWorkPhoto(new StartActForResultImpl((Activity) mWXSDKInstance.getContext()), legWorkPhotoVO, requestCode);
    }


    /**
     * Looks up region names for the given codes in the order country, province, city, district.
     * Each level is searched only among the children of the previous match. final_level caps the
     * depth: 1 returns the country name only, 2 adds the province, 3 the city, and 4 or more the
     * district. The country is returned whenever it matches, even at 0. The walk stops at the
     * first code with no match, and a failed load returns an empty map.
     */
    @JSMethod(uiThread = false)
    public void getAreaNameInfo(Map<String, Object> regionCode, final int final_level, final JSCallback callback) {
        final String countryCode = (String) regionCode.get("country_code");
        final String provinceCode = (String) regionCode.get("province_code");
        final String cityCode = (String) regionCode.get("city_code");
        final String districtCode = (String) regionCode.get("district_code");
        MetaDataConfig.getOptions().getCascadeRegionCache().loadRegions(new MetaDataSource.GetCascadeRegionInfoCallBack() {
            @Override
            public void onSuccess(List<EnumDetailInfo> regionItemInfos) {
                Map<String, String> dataMap = new HashMap<>();
                EnumDetailInfo countryInfo = getEnumInfoByCode(countryCode, regionItemInfos);
                if (countryInfo == null) {
                    callback.invokeAndKeepAlive(dataMap);
                    return;
                }
                dataMap.put("country_name", countryInfo.mItemname);
                EnumDetailInfo provinceInfo = getEnumInfoByCode(provinceCode, countryInfo.mChildren);
                // Example: with final_level 2 and matching codes, country_name and province_name
                // are added. The city lookup then runs, but 2 >= 2 returns before city_name is
                // added.
                if (provinceInfo == null || 1 >= final_level) {
                    callback.invokeAndKeepAlive(dataMap);
                    return;
                }
                dataMap.put("province_name", provinceInfo.mItemname);

                EnumDetailInfo cityInfo = getEnumInfoByCode(cityCode, provinceInfo.mChildren);
                if (cityInfo == null || 2 >= final_level) {
                    callback.invokeAndKeepAlive(dataMap);
                    return;
                }
                dataMap.put("city_name", cityInfo.mItemname);

                EnumDetailInfo distinctInfo = getEnumInfoByCode(districtCode, cityInfo.mChildren);
                if (distinctInfo == null || 3 >= final_level) {
                    callback.invokeAndKeepAlive(dataMap);
                    return;
                }
                dataMap.put("district_name", distinctInfo.mItemname);
                callback.invokeAndKeepAlive(dataMap);
            }

            @Override
            public void onFailure(String errMsg) {
                Map<String, String> dataMap = new HashMap<>();
                callback.invokeAndKeepAlive(dataMap);
            }
        });
    }

    /**
     * Same walk as getAreaNameInfo, reversed: names are matched to codes with the same depth cap
     * and stop at the first miss, filling country_code, province_code, city_code and
     * district_code.
     */
    @JSMethod(uiThread = false)
    public void getAreaCodeInfo(Map<String, Object> regionName, final int final_level, final JSCallback callback) {
        final String countryName = (String) regionName.get("country_name");
        final String provinceName = (String) regionName.get("province_name");
        final String cityName = (String) regionName.get("city_name");
        final String districtName = (String) regionName.get("district_name");
        MetaDataConfig.getOptions().getCascadeRegionCache().loadRegions(new MetaDataSource.GetCascadeRegionInfoCallBack() {
            @Override
            public void onSuccess(List<EnumDetailInfo> regionItemInfos) {
                Map<String, String> dataMap = new HashMap<>();
                EnumDetailInfo countryInfo = getEnumInfoByName(countryName, regionItemInfos);
                if (countryInfo == null) {
                    callback.invokeAndKeepAlive(dataMap);
                    return;
                }
                dataMap.put("country_code", countryInfo.mItemcode);
                EnumDetailInfo provinceInfo = getEnumInfoByName(provinceName, countryInfo.mChildren);
                if (provinceInfo == null || 1 >= final_level) {
                    callback.invokeAndKeepAlive(dataMap);
                    return;
                }
                dataMap.put("province_code", provinceInfo.mItemcode);

                EnumDetailInfo cityInfo = getEnumInfoByName(cityName, provinceInfo.mChildren);
                if (cityInfo == null || 2 >= final_level) {
                    callback.invokeAndKeepAlive(dataMap);
                    return;
                }
                dataMap.put("city_code", cityInfo.mItemcode);

                EnumDetailInfo distinctInfo = getEnumInfoByName(districtName, cityInfo.mChildren);
                if (distinctInfo == null || 3 >= final_level) {
                    callback.invokeAndKeepAlive(dataMap);
                    return;
                }
                dataMap.put("district_code", distinctInfo.mItemcode);
                callback.invokeAndKeepAlive(dataMap);
            }

            @Override
            public void onFailure(String errMsg) {
                Map<String, String> dataMap = new HashMap<>();
                callback.invokeAndKeepAlive(dataMap);
            }
        });
    }

    /**
     * Linear search that returns the first entry whose name equals name exactly. It returns null
     * for an empty name or an empty list, which ends the walk in the callers.
     */
    private EnumDetailInfo getEnumInfoByName(String name, List<EnumDetailInfo> regionItemInfos) {
        EnumDetailInfo enumDetailInfo = null;
        if (TextUtils.isEmpty(name) || regionItemInfos == null || regionItemInfos.isEmpty()) {
            return enumDetailInfo;
        }
        for (EnumDetailInfo d : regionItemInfos) {
            if (TextUtils.equals(name, d.mItemname)) {
                enumDetailInfo = d;
                break;
            }
        }
        return enumDetailInfo;
    }

    /**
     * Same search as getEnumInfoByName, but compares mItemcode.
     */
    private EnumDetailInfo getEnumInfoByCode(String code, List<EnumDetailInfo> regionItemInfos) {
        EnumDetailInfo enumDetailInfo = null;
        if (TextUtils.isEmpty(code) || regionItemInfos == null || regionItemInfos.isEmpty()) {
            return enumDetailInfo;
        }
        for (EnumDetailInfo d : regionItemInfos) {
            if (TextUtils.equals(code, d.mItemcode)) {
                enumDetailInfo = d;
                break;
            }
        }
        return enumDetailInfo;

    }

    /**
     * Example: requestCode 5 with a saved hash of 123 gives Metadata_fileuploader_5_123. After a
     * restore, the saved hash replaces the new instance's hashCode, so the ID equals the one
     * registered before.
     */
    String getUploaderID(int requestCode) {
        return "Metadata_fileuploader_" + requestCode + "_" + (mSavedHashCode == null ? hashCode() : mSavedHashCode);
    }

    /**
     * Opens the attachment screen for one file field of an object and reports each upload through
     * callback. The listener for a requestCode is created only once and registered both locally
     * and in MetaFileUploader.weexListenerMap, so later calls with the same code keep reporting to
     * the first callback. The same uploader ID is passed to AttachActivity.
     */
    @JSMethod(uiThread = true)
    public void selectFile(Map<String, Object> params, final int requstCode, final JSCallback callback) {
        // Binds again when the file service is not connected. The connection arrives
        // asynchronously.
        if (mIFileServer == null) {
            bindService();
        }

        final String objApiName = (String) params.get("obj_apiname");
        final Map objectData = (Map) params.get("simple_objdata");
        final ObjectData simpleObjData = new ObjectData(objectData);
        final Map fieldDes = (Map) params.get("field_des");
        final FileAttachmentFormField fileFieldDes = new FileAttachmentFormField(fieldDes);
        //上传文件需要异步，
        if (!metaFileListenerForWeexMap.containsKey(requstCode)) {
            // Success sends status S with the uploaded document's path, extension, size, name and
            // creation time. Failure sends status F with only the local path. invokeAndKeepAlive
            // lets the same callback fire for every upload.
            MetaFileUploader.IMetaFileListenerForWeex fileListenerForWeex = new MetaFileUploader.IMetaFileListenerForWeex() {
                @Override
                public void onUploadSuccess(String localFilePath, RefDocument refDocument) {

                    Map<String, Object> fileMap = new HashMap<>();
                    fileMap.put("localFile", localFilePath);
                    fileMap.put("tempPath", refDocument.getPath());
                    fileMap.put("ext", refDocument.getExt());
                    fileMap.put("size", refDocument.getFileSize());
                    fileMap.put("filename", refDocument.getFileName());
                    fileMap.put("create_time", refDocument.getCreateTime());
                    fileMap.put("status", "S");
                    callback.invokeAndKeepAlive(fileMap);
                }

                @Override
                public void onUploadFailed(String localFilePath) {
                    Map<String, Object> fileMap = new HashMap<>();
                    fileMap.put("localFile", localFilePath);
                    fileMap.put("status", "F");
                    callback.invokeAndKeepAlive(fileMap);
                }
            };
            metaFileListenerForWeexMap.put(requstCode, fileListenerForWeex);
            MetaFileUploader.weexListenerMap.put(getUploaderID(requstCode), fileListenerForWeex);
        }
        Intent intent = AttachActivity.getUploadEditIntent(mWXSDKInstance.getContext(), objApiName, simpleObjData, fileFieldDes, requstCode, getUploaderID(requstCode));
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, requstCode);
    }

    /**
     * Sets the page result only when the Weex context is an Activity. Each map becomes an
     * ObjectData wrapped in MultiEditResultData under multi_obj_data_result. A null dataMaps still
     * sets resultCode, with an Intent that lacks that extra.
     */
    @JSMethod(uiThread = true)
    public void setResult(int resultCode, ArrayList<Map<String, Object>> dataMaps) {
        //设置页面返回参数
        if (mWXSDKInstance.getContext() instanceof Activity) {

            Intent intent = new Intent();

            if (dataMaps != null) {
                ArrayList<MultiEditResultData> editResultDatas = new ArrayList<>();
                for (int i = 0; i < dataMaps.size(); i++) {
                    Map<String, Object> map = dataMaps.get(i);
                    ObjectData objectData = new ObjectData(map);
                    editResultDatas.add(new MultiEditResultData(objectData, null));
                }
                intent.putExtra("multi_obj_data_result", editResultDatas);
            }
            ((Activity) mWXSDKInstance.getContext()).setResult(resultCode, intent);
        }
    }

    /**
     * 设置添加成功后的返回参数
     */
    @JSMethod(uiThread = true)
    public void setResultForAddMetaData(Map<String, Object> objectDataMap, boolean isAndToFlowDetail) {
        // The map is serialized to JSON and parsed as ObjectData. The record is returned with
        // RESULT_OK under add_result and posted as a MetaDataAddEvent on the default EventBus.
        // When isAndToFlowDetail is true, its detail page is also opened by describe API name and
        // ID.
        if (mWXSDKInstance.getContext() instanceof Activity && objectDataMap != null) {
            String jsonString = JSON.toJSONString(objectDataMap);
            ObjectData objectData = JSON.parseObject(jsonString, ObjectData.class);
            MetaDataAddEvent addEvent = new MetaDataAddEvent(objectData);
            Intent intent = new Intent();
            intent.putExtra("add_result", objectData);
            ((Activity) mWXSDKInstance.getContext()).setResult(Activity.RESULT_OK, intent);
            EventBus.getDefault().post(addEvent);
            //跳转到详情页面
            if (isAndToFlowDetail) {
                mWXSDKInstance.getContext().startActivity(MetaDataDetailAct.getIntent(mWXSDKInstance.getContext(), objectData.getObjectDescribeApiName(), objectData.getID()));
            }
        }
    }

    /**
     * Removes every upload listener of this module from the static map. The file server is told to
     * unregister them only when the activity is finishing and the service is connected; otherwise
     * the server keeps them. Unbinding a connection that was never bound throws
     * IllegalArgumentException, which is caught. mWXSDKInstance is cleared last, after its context
     * has been used.
     */
    @Override
    public void destroy() {
        boolean isFinished = ((Activity) mWXSDKInstance.getContext()).isFinishing();

        for (Integer s : metaFileListenerForWeexMap.keySet()) {
            if (mIFileServer != null && isFinished) {
                mIFileServer.unRegisterFileUpLoder(getUploaderID(s));
            }
            MetaFileUploader.weexListenerMap.remove(getUploaderID(s));
        }
        metaFileListenerForWeexMap.clear();
        try {
            mWXSDKInstance.getContext().unbindService(mConn);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        mWXSDKInstance = null;
    }
}
