/*
 * Hosts the screen for creating or editing a record: a master form fragment plus one detail
 * fragment for each detail object description, which a pager shows. onCreate runs initData, which
 * builds and starts the AddOrEditProvider, then initView and doStart, which creates the presenter
 * and starts it unless the activity was recreated. The presenter answers through updateModelViews,
 * which builds the fragments and refreshes the pager. Saving validates the master and every detail
 * fragment, uploads all images, and then hands the assembled master data and detail map back to
 * the presenter. The presenter finishes through setResult, toDetailAct and close.
 */
package com.mibetra.fs.metadata.modify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.Shell;
import com.mibetra.fs.metadata.beans.DetailObjectDescribe;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.modify.contract.MetaDataAddOrEditContract;
import com.mibetra.fs.metadata.modify.count.CountManager;
import com.mibetra.fs.metadata.modify.count.CountUtils;
import com.mibetra.fs.metadata.modify.master_detail.IMetaModifyFragContainer;
import com.mibetra.fs.metadata.modify.master_detail.IModifyDetailFrag;
import com.mibetra.fs.metadata.modify.master_detail.IModifyMasterFrag;
import com.mibetra.fs.metadata.modify.master_detail.MetaDataModifyDetailFrag;
import com.mibetra.fs.metadata.modify.master_detail.MetaDataModifyMasterFrag;
import com.mibetra.fs.metadata.modify.presenter.MetaDataAddOrEditPresenter;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主从Modify childact
 */
public class MetaDataAddOrEditAct extends AbsMetaAddOrEditAct implements MetaDataAddOrEditContract.View, IMetaModifyFragContainer {

    /**
     * Created in doStart; setPresenter can replace it.
     */
    protected MetaDataAddOrEditContract.Presenter mPresenter;

    /**
     * Extra key under which setResult stores the saved ObjectData in the result intent.
     */
    public static final String ADD_RESULT = "add_result";

    /**
     * With the static flag on, builds a parameter map for Shell with mode 4 for add, or mode 7 for
     * edit plus master and detail data; otherwise targets this activity and passes the whole
     * config as the "modify_config" extra.
     */
    public static Intent getIntent(Context context, MetaModifyConfig metaModifyConfig) {
        final Intent intent;
        if (MetaDataAddOrEditAct.metadata_weex_enable) {
            Map<String, Object> map = new HashMap<>();
            map.put("api_name", metaModifyConfig.getApiName());
            map.put("record_type", metaModifyConfig.getRecordTypeId());
            map.put("to_detailact", metaModifyConfig.isToDetailAct());
            int visionMode = 4;
            if (metaModifyConfig.isEditType()) {
                visionMode = 7;
                // getObjectData on the config never returns null; it creates an empty map if
                // needed and writes record_type into it.
                map.put("master_data", metaModifyConfig.getObjectData().getMap());
                map.put("details_data", metaModifyConfig.getDetailObjectData());
            }
            intent = Shell.createAddMetaDataIntent(map, visionMode);

        } else {
            intent = new Intent(context, MetaDataAddOrEditAct.class);
            intent.putExtra("modify_config", metaModifyConfig);
        }
        return intent;
    }

    /**
     * A process-wide static flag that is read on every getIntent call, so a change affects only
     * intents built afterwards.
     */
    public static boolean metadata_weex_enable = false;


    /*============================= 生命周期方法 start ====================================*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the required parameters are missing, the activity shows a toast and finishes, and
        // initView and doStart never run.
        if (!initData(savedInstanceState)) {
            ToastUtils.show("缺少必要参数");
            finish();
        } else {
            initView();
            doStart();
        }
    }
    /*============================= 生命周期方法 end ====================================*/


    /*============================= 初始化方法 start ====================================*/

    @Override
    protected boolean initData(Bundle savedInstanceState) {
        boolean initDataSuccessful = super.initData(savedInstanceState);
        if (!initDataSuccessful) return false;
        // The provider is built only after super.initData succeeds because it reads mConfig; it
        // needs the edit flag and the back-fill info from the start.
        mAddOrEditProvider = new AddOrEditProvider(mMultiContext, mConfig.getApiName(), mConfig.getRecordTypeId(),
                mConfig.getBackFillInfos(), isEditType());
        mAddOrEditProvider.start();
        return true;
    }

    protected void doStart() {
        String objectId = mConfig.getObjectData() == null ? null : mConfig.getObjectData().getID();
        mPresenter = new MetaDataAddOrEditPresenter<>(this, isEditType(), mConfig.getApiName(),
                mConfig.getRecordTypeId(), objectId, MetaDataRepository.getInstance());
        // On recreation the presenter is created but not started, so the load that drives
        // updateModelViews is skipped and restoreInstanceState supplies the state.
        if (!isInitFromReCreate) {
            mPresenter.start();
        }
    }

    @Override
    public void updateModelViews(ObjectDescribe objectDescribe, Layout layout, ObjectData objectData, List<DetailObjectDescribe> detailObjectDescribes) {
        // The processData hook runs first, so a subclass can adjust the description before the
        // count fields and fragments are built from it.
        processData(objectDescribe, layout, objectData, detailObjectDescribes);
        CountManager.getInstance(this).setFormFields(Collections.unmodifiableList(CountUtils.getCountFormFields(layout, objectDescribe)));
        // Must be set before saving: getMasterData and restoreInstanceState read the describe back
        // from the provider.
        mAddOrEditProvider.setObjectDescribe(objectDescribe);
        initMasterFrag(mConfig, objectDescribe, layout);
        initDetailFrags(mConfig, objectDescribe, layout, detailObjectDescribes);
        // The pager is notified only after both the master fragment and the detail list exist,
        // because its count reads them.
        notifyPagerFragChanged();
    }

    /**
     * 对描述进行处理
     */
    protected void processData(ObjectDescribe objectDescribes, Layout layout, ObjectData objectData, List<DetailObjectDescribe> detailObjectDescribes) {
    }

    /**
     * Bundles config, layout and describe into one argument; createMasterFrag is the override
     * point for a different fragment.
     */
    protected void initMasterFrag(MetaModifyConfig config, ObjectDescribe objectDescribe, Layout layout) {
        MetaDataModifyMasterFrag.ModifyMasterFragArg arg = new MetaDataModifyMasterFrag.ModifyMasterFragArg();
        arg.config = config;
        arg.layout = layout;
        arg.objectDescribe = objectDescribe;
        mMasterFrag = createMasterFrag(arg);
    }

    protected IModifyMasterFrag createMasterFrag(MetaDataModifyMasterFrag.ModifyMasterFragArg arg) {
        return MetaDataModifyMasterFrag.newInstance(arg);
    }

    protected void initDetailFrags(MetaModifyConfig config, ObjectDescribe masterDescribe, Layout masterLayout, List<DetailObjectDescribe> detailObjectDescribes) {
        // The list is reset before the early return, so with no details it is empty rather than
        // null or stale.
        mDetailFragList = new ArrayList<>();
        if (detailObjectDescribes == null || detailObjectDescribes.isEmpty()) return;

        for (DetailObjectDescribe describe : detailObjectDescribes) {
            IModifyDetailFrag fragment;
            MetaDataModifyDetailFrag.ModifyDetailFragArg arg = new MetaDataModifyDetailFrag.ModifyDetailFragArg();
            arg.detailObjectDescribe = describe;
            arg.masterLayout = masterLayout;
            arg.masterDescribe = masterDescribe;
            arg.masterObjectData = config.getObjectData();
            // Scene is 1 when editing and 2 when adding.
            arg.scene = config.isEditType() ? 1 : 2;
            if (config.getDetailObjectData() != null) {
                // Existing rows are looked up by the detail object's api name; a missing key
                // leaves objectDataList null.
                arg.objectDataList = config.getDetailObjectData().get(describe.objectDescribe.getApiName());
            }

            fragment = createDetailFrag(arg);
            // The argument is set again only on the concrete fragment type; a subclass factory
            // that returns another type gets it only through its own code.
            if (fragment instanceof MetaDataModifyDetailFrag) {
                ((MetaDataModifyDetailFrag) fragment).setFragArg(arg);
            }
            mDetailFragList.add(fragment);
        }
    }

    protected IModifyDetailFrag createDetailFrag(MetaDataModifyDetailFrag.ModifyDetailFragArg arg) {
        return MetaDataModifyDetailFrag.newInstance(arg);
    }

    @Override
    protected void restoreInstanceState(Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        // The title is "编辑" or "新建" followed by the describe's display name; this depends on the
        // provider already holding an ObjectDescribe.
        updateTitle(mConfig.isEditType() ? "编辑" + mAddOrEditProvider.getObjectDescribe().getDisplayName()
                : "新建" + mAddOrEditProvider.getObjectDescribe().getDisplayName());
    }
    /*============================= 初始化方法 end ====================================*/


    /*============================== 数据上传 and 处理 ===========================*/

    @Override
    protected void onSaveClick() {
        // Focus is cleared before validation so that the field currently being edited is not left
        // focused when the form is read.
        MetaModifyUtil.clearEditFocus(this);
        // The checks run in order: master validity, then detail validity, then the upload state,
        // and the first failure stops the save.
        if (!mMasterFrag.isValid()) return;
        if (!detailPrepared()) return;
        if (!mAddOrEditProvider.isUploadIdle()) {
            ToastUtils.show("附件上传中");
            return;
        }
        // Record data is sent only from the success callback, so a failed upload leaves nothing
        // saved and only shows a toast.
        mAddOrEditProvider.uploadImages(getAllImageBeans(), this, new AddOrEditProvider.UpLoadPictureCallBack() {
            @Override
            public void onUploadSuccess() {
                uploadData();
            }
            @Override
            public void onUploadFailure() {
                ToastUtils.show(isEditType() ? "编辑失败" : "新建失败");
            }
        });
    }

    protected boolean detailPrepared() {
        // With no detail fragments there is nothing to validate, so this returns true.
        if (mDetailFragList == null || mDetailFragList.isEmpty()) return true;
        for (IModifyDetailFrag fragment : mDetailFragList) {
            if (!fragment.isValid()) return false;
        }
        return true;
    }

    /**
     * Collects image beans from the master first and then from each detail in list order, skipping
     * any fragment that returns null.
     */
    protected List<GeneralStatePathImageBean> getAllImageBeans() {
        List<GeneralStatePathImageBean> imageBeans = new ArrayList<>();
        if (mMasterFrag.getImageBeans() != null)
            imageBeans.addAll(mMasterFrag.getImageBeans());
        if (mDetailFragList != null) {
            for (IModifyDetailFrag fragment : mDetailFragList) {
                if (fragment.getImageBeans() != null)
                    imageBeans.addAll(fragment.getImageBeans());
            }
        }
        return imageBeans;
    }

    protected void uploadData() {
        // Both the master data and the detail map are built at the moment of upload, after the
        // images have finished uploading.
        ObjectData objectData = getMasterData();
        Map<String, List<ObjectData>> detailObjectDataPathMap = getDetailObjectData();

        // When editing, the presenter saves and exits; when adding, saveData is used.
        if (isEditType()) {
            mPresenter.saveDataAndExit(objectData, detailObjectDataPathMap);
        } else {
            mPresenter.saveData(objectData, detailObjectDataPathMap);
        }
    }

    /**
     * The fragment's data is filled with uploaded attachments and back-fill values, then stamped
     * with the api name, describe id and record type from the config and provider.
     */
    protected ObjectData getMasterData() {
        ObjectData objectData = mMasterFrag.getObjectData();
        // 附件
        MetaModifyUtil.fillUploadedAttachFields(objectData, mAddOrEditProvider.getFileUploader());
        //回填数据
        MetaModifyUtil.fillBackFillValues(objectData, mAddOrEditProvider.objectDescribe, mConfig.getBackFillInfos());
        objectData.setObjectDescribeApiName(mConfig.getApiName());
        objectData.setObjectDescribeId(mAddOrEditProvider.objectDescribe.getId());
        objectData.setRecordType(mConfig.getRecordTypeId());

        return objectData;
    }

    protected Map<String, List<ObjectData>> getDetailObjectData() {
        Map<String, List<ObjectData>> detailObjectDataPathMap = new HashMap<>();
        if (mDetailFragList != null) {
            for (IModifyDetailFrag fragment : mDetailFragList) {
                List<ObjectData> objectDataList = fragment.getObjectDataList();
                // 编辑时跳过无需提交的从对象
                if (isEditType() && !fragment.isDataLoaded()) continue;
                // If two fragments share an api name, the later one overwrites the earlier entry.
                detailObjectDataPathMap.put(fragment.getApiName(), objectDataList);
            }
        }
        return detailObjectDataPathMap;
    }


    /*============================ callback start ===============================*/

    @Override
    public void close() {
        finish();
    }

    @Override
    public void setResult(ObjectData objectData) {
        Intent intent = new Intent();
        intent.putExtra(ADD_RESULT, objectData);
        // This calls Activity's setResult(int, Intent); the ObjectData overload above is the
        // contract callback.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void toDetailAct(ObjectData objectData) {
        // Navigates only when the saved data exists and the config asked to open the detail
        // screen.
        if (objectData == null || !mConfig.isToDetailAct()) return;
        Intent intent = MetaDataConfig.getOptions().getNavigator().getDetailIntent(this, objectData.getObjectDescribeApiName(), objectData.getID());
        startActivity(intent);
    }

    @Override
    public void setPresenter(MetaDataAddOrEditContract.Presenter presenter) {
        mPresenter = presenter;
    }

}
