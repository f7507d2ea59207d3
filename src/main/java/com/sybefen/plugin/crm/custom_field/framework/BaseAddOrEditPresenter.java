/*
 * Drives a custom-field add or edit form. start loads the field definitions, syncing them from the
 * server when allowed and needed, and hands them with the existing values to the view. A save
 * passes through an optional pre-handler, validation, building field data from the model views and
 * uploading multi-image fields, and the upload callbacks then route to the subclass's add or edit
 * hooks. Every constructor creates the image uploader and calls onCreate, which binds the file
 * service whose attachment uploader is keyed by this presenter's hashCode; onDestroy undoes both.
 */
package com.sybefen.plugin.crm.custom_field.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.fileserver.FileServiceBinder;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.CrmAttachUploadImpl;
import com.sybefen.plugin.crm.attach.api.AttachUtils;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.MultiImageUploadController;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.MultiImageUtils;
import com.sybefen.plugin.crm.custom_field.CustomFieldHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.IsUploadRunningException;
import com.sybefen.plugin.crm.custom_field.PrepareDataBeforeNet;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.calculate.SFARemoteExpressionExecutor;
import com.sybefen.plugin.crm.custom_field.preprocess.IBeforeAddOrEditHandleCallBack;
import com.sybefen.plugin.crm.custom_field.preprocess.IBeforeAddOrEditHandler;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义字段的新增或编辑presenter基类
 */

public abstract class BaseAddOrEditPresenter<T extends BaseUserDefinedAddOrEditContract.View> implements BaseUserDefinedAddOrEditContract.Presenter {

    private static final String TAG = BaseAddOrEditPresenter.class.getSimpleName().toString();

    /**
     * Subclasses can set this false so start skips the server sync and shows fieldInfos as they
     * are.
     */
    protected boolean syncEnabled = true;
    protected List<UserDefinedFieldInfo> fieldInfos;
    /**
     * Holds the initial values the view shows, and later the data built on submit, which
     * onUploadSuccess reads.
     */
    protected List<UserDefineFieldDataInfo> fieldDataInfos;
    protected boolean isEdit;//新建或编辑标识
    protected boolean isAltMode;
    protected T view;
    protected BaseActivity activity;
    /**
     * Null until the service connection arrives; isUploadFinished treats that as no pending
     * attachments.
     */
    private IFileServer fileServer;
    private ServiceConnection serviceConnection;
    private FsLocationResult location;
    /**
     * Attachment uploader obtained on connection; getUploader returns null before then and after
     * onDestroy.
     */
    private CrmAttachUploadImpl uploader;
    protected MultiImageUploadController imageUploader;//多图上传管理器
    protected FieldOwnerType ownerType;
    protected boolean extraFlag;
    protected IBeforeAddOrEditHandler beforeHandler;//预处理方法

    /**
     * Takes the field definitions directly, so ownerType stays null and createImageUploader falls
     * back to an empty upload tag.
     */
    public BaseAddOrEditPresenter(
            BaseActivity activity,
            boolean isEdit,
            List<UserDefinedFieldInfo> fieldInfos,
            List<UserDefineFieldDataInfo> fieldDataInfos,
            T view) {
        this.fieldInfos = fieldInfos;
        this.fieldDataInfos = fieldDataInfos;
        this.isEdit = isEdit;
        this.view = view;
        this.activity = activity;
        this.view.setPresenter(this);

        // Must come before onCreate, which calls imageUploader.bindFileService.
        imageUploader = createImageUploader();
        beforeHandler = this.view.getIBeforeAddOrEditHandler();

        // Runs onCreate inside the constructor, so a subclass override executes before the
        // subclass's own field initializers.
        onCreate();
    }

    public BaseAddOrEditPresenter(
            BaseActivity activity,
            FieldOwnerType ownerType,
            boolean isEdit,
            boolean isAltMode,
            List<UserDefineFieldDataInfo> fieldDataInfos,
            T view) {
        // Assigned first because the cache lookup below and createImageUploader both read it.
        this.ownerType = ownerType;
        // Cached definitions for this owner; start may replace them with synced ones.
        this.fieldInfos = DataManager.getInstance().getCustomFieldDataManager().getDataList(this.ownerType);
        this.fieldDataInfos = fieldDataInfos;
        this.isEdit = isEdit;
        this.isAltMode = isAltMode;
        this.view = view;
        this.activity = activity;
        this.view.setPresenter(this);

        imageUploader = createImageUploader();
        beforeHandler = this.view.getIBeforeAddOrEditHandler();

        onCreate();
    }

    public BaseAddOrEditPresenter(
            BaseActivity activity,
            FieldOwnerType ownerType,
            boolean isEdit,
            boolean isAltMode,
            boolean extraFlag,
            List<UserDefineFieldDataInfo> fieldDataInfos,
            T view) {
        this(activity,ownerType,isEdit,isAltMode,fieldDataInfos,view);
        // Set after the delegated constructor has finished, so it is still false while onCreate
        // runs.
        this.extraFlag = extraFlag;
    }

    /***
     * 表示界面开始
     */
    @Override
    public void start() {
        /***
         * 需要同步时先从服务器更新自定义字段，否则直接使用缓存的自定义字段
         */
        if (syncEnabled && (SFASyncInfoManager.fieldNeedSync(ownerType) || DataManager.getInstance().getCustomFieldDataManager().isCacheEmpty(ownerType))){
            // Syncs when sync is enabled and the owner's fields are either due for sync or missing
            // from the cache; otherwise the current fieldInfos are shown at once.
            syncFieldsThenStart();
        }
        else {
            refreshViews();
        }
    }

    /**
     * Shows loading until the server answers. On success the result replaces fieldInfos; on
     * failure the definitions already held are shown. Both paths dismiss loading before
     * refreshing.
     */
    private void syncFieldsThenStart() {
        view.showLoading();
        CustomFieldHelper.updateCustomField(ownerType, new CustomFieldHelper.UpdateCustomFieldCallback() {
            @Override
            public void onSuccess(List<UserDefinedFieldInfo> result) {
                view.dismissLoading();
                fieldInfos = result;
                refreshViews();
            }

            @Override
            public void onFailed(String message) {
                view.dismissLoading();
                refreshViews();
            }
        });
    }

    /**
     * Subclasses decide through shouldUpdateViews whether the fields are drawn or onNoCustomViews
     * is called instead.
     */
    private void refreshViews() {
        if (shouldUpdateViews()) {
            updateViews();
        } else {
            onNoCustomViews();
        }
    }


    /***
     * 是否应该显示自定义字段
     */
    protected boolean shouldUpdateViews() {
        return true;
    }

    /***
     * 当设置了不显示自定义字段时调用
     */
    protected void onNoCustomViews() {

    }

    /***
     * 更新界面
     */
    protected void updateViews() {
        // Sends the current definitions and values; after a successful sync, fieldInfos holds the
        // synced list.
        view.updateCustomViews(fieldInfos, fieldDataInfos);
    }

    /***
     * 提交事件
     *
     * @param modelViews 根据自定义字段生成的modelView集合
     */
    @Override
    public void onSaveClick(final List<CustomFieldModelView> modelViews) {
        // With a pre-handler, submission waits for its decision. notifyGoOn submits as add or
        // edit, notifyKeep does nothing so the save is dropped, and getActivity supplies this
        // presenter's activity.
        if (beforeHandler != null) {
            beforeHandler.onClickConfirm(new IBeforeAddOrEditHandleCallBack() {
                private static final long serialVersionUID = 6186223349008712745L;

                @Override
                public void notifyGoOn() {
                    if (isEdit) {
                        submitEdit(modelViews);
                    } else {
                        submitAdd(modelViews);
                    }
                }

                @Override
                public void notifyKeep() {
                }

                @Override
                public FragmentActivity getActivity() {
                    return BaseAddOrEditPresenter.this.activity;
                }
            });
        } else {
            if (isEdit) {
                submitEdit(modelViews);
            } else {
                submitAdd(modelViews);
            }
        }
    }

    /**
     * 新增数据
     */
    private void submitAdd(List<CustomFieldModelView> modelViews) {

        // Order: validate, build the data from the views, then upload the multi-image fields. The
        // outcome arrives through onUploadSuccess or onUploadFailed.
        if (!validateInput(modelViews))
            return;

        // Loading is shown only once validation passes, so a rejected save shows no spinner.
        view.showLoading();

        // Kept in the field because onUploadSuccess reads it after the asynchronous upload.
        fieldDataInfos = buildFieldData(modelViews);

        try {
            imageUploader.startUpload(MultiImageUtils.collectMultiImageBeans(fieldDataInfos));

        } catch (IsUploadRunningException e) {
            e.printStackTrace();
            // When startUpload throws IsUploadRunningException, the add is reported as failed with
            // a null message.
            onAddFailed(null);

        }
    }

    /**
     * Same sequence as submitAdd, but validation goes through the overridable validateEdit and
     * failures reach onEditFailed.
     */
    private void submitEdit(List<CustomFieldModelView> models) {
        if (!validateEdit(models)) return;

        view.showLoading();

        fieldDataInfos = buildFieldData(models);

        try {
            imageUploader.startUpload(MultiImageUtils.collectMultiImageBeans(fieldDataInfos));
        } catch (IsUploadRunningException e) {
            e.printStackTrace();
            onEditFailed(null);
        }
    }

    /***
     * 从自定义字段视图中构建自定义字段数据
     *
     * @param modelViews 根据自定义字段生成的modelView集合
     */
    public final List<UserDefineFieldDataInfo> buildFieldData(List<CustomFieldModelView> modelViews) {
        // Copied into a new list, so a null argument becomes an empty list.
        List<CustomFieldModelView> realModelViews = new ArrayList<>();
        if (modelViews != null) {
            realModelViews.addAll(modelViews);
        }
        // Edit uses getFieldDataList and add uses getFieldDataListByRule.
        if (isEdit){
            return CustomFieldUtils.getFieldDataList(realModelViews);
        }
        else {
            return CustomFieldUtils.getFieldDataListByRule(realModelViews);
        }

    }

    /***
     * 提交前的验证
     *
     * @param modelViews 根据自定义字段生成的modelView集合
     */
    protected boolean validateEdit(List<CustomFieldModelView> modelViews) {
        // Defaults to the add checks; subclasses can override it with edit-specific rules.
        return validateInput(modelViews);
    }

    protected boolean validateInput(List<CustomFieldModelView> modelViews) {

        // Checks run in order and only the first failure is shown: first an empty required field,
        // named in the toast, then attachments still uploading, then pending expression
        // calculations.
        boolean flag = true;

        String fieldCaption = CustomFieldUtils.getRequiredEmptyFieldCaption(modelViews);

        if (fieldCaption != null) {
            ToastUtils.show(App.getInstance().getString(R.string.not_all_input_msg, fieldCaption));
            flag = false;
        } else if (!isUploadFinished()) {
            ToastUtils.show(App.getInstance().getResources().getString(R.string.attach_not_uploaded_yet));
            flag = false;

        } else if (SFARemoteExpressionExecutor.getInstance(activity).hasPendingCalculations()) {
            //判断是否存在表达式计算还未完成
            ToastUtils.show("有表达式正在计算，请稍后再提交");
            flag = false;
        }
        return flag;
    }

    /***
     * 附件是否已上传完成
     */
    protected boolean isUploadFinished() {
        // Looks up the uploader under the same hashCode key used in onServiceConnected. The result
        // is true when the service is not yet connected, no uploader exists, or its task list is
        // empty.
        CrmAttachUploadImpl uploader = null;
        if (fileServer != null) {
            uploader = (CrmAttachUploadImpl) fileServer.getFileUploader(String.valueOf(this.hashCode()));
        }
        return uploader == null || uploader.getUploadTaskList().size() == 0;
    }

    @Override
    public void updateLocation(FsLocationResult location) {
        this.location = location;
    }

    private MultiImageUploadController createImageUploader() {
        String uploadTag = "";
        try {
            // With a null ownerType, as from the first constructor, this throws and the tag stays
            // empty.
            uploadTag = ownerType.coreObjType.uploadTag;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new MultiImageUploadController(new MultiImageUploadController.MultiImageUploadCallback() {
            @Override
            public void onSuccess(int index, int total, int length) {
                CrmLog.d(TAG, "onSuccess index " + index);
                String str = activity.getString(R.string.sending_image_state);
                // Shows a one-based count: index 0 with length 3 displays 1 and 3.
                activity.updateLoadingContent(String.format(str, String.valueOf(index + 1), String.valueOf(length)));
            }

            @Override
            public void onSuccess() {
                CrmLog.d(TAG, "onSuccess");
                onUploadSuccess();
            }

            @Override
            public void onFailed(int fileSize, int uploadIndex, int photoIndex) {
                CrmLog.d(TAG, "onFailed index " + fileSize);
                // Either failure callback ends the submission through onUploadFailed.
                onUploadFailed();
            }

            @Override
            public void onFailed() {
                CrmLog.d(TAG, "onFailed");
                onUploadFailed();
            }

            @Override
            public void onProgress(int fileSize, int uploadIndex, float progress) {
                // ignore for progress loading view
            }
        }, uploadTag);
    }

    @Override
    public void onCreate() {
        // Binds the file service by explicit component; BIND_AUTO_CREATE creates it if needed, and
        // the binding completes asynchronously.
        Intent intent = new Intent();
        intent.setAction("com.mibetra.fs.pluginapi.fileserver_SERVICE");
        intent.setComponent(IFileServer.g_FileServiceComponentName);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                fileServer = ((FileServiceBinder) service).getServer();
                // Keyed by this presenter's hashCode, the same key isUploadFinished uses, so that
                // lookup finds the uploader created here.
                uploader = AttachUtils.getOrCreateUploader(fileServer, String.valueOf(BaseAddOrEditPresenter.this.hashCode()));
                // Tells the view the uploader is ready, since getUploader returned null until now.
                view.dealUploaderCreateSuccess();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        imageUploader.bindFileService();
    }

    @Override
    public void onDestroy() {
        // Expects onCreate to have run. It unbinds the service, then resets and drops the
        // attachment uploader and releases the image uploader.
        if (serviceConnection != null) {
            activity.unbindService(serviceConnection);
        }
        if (uploader != null) {
            uploader.reset();
            uploader = null;
        }
        imageUploader.release();
    }

    @Override
    public CrmAttachUploadImpl getUploader() {
        return uploader;
    }


    protected void onUploadSuccess() {
        // Prepares the built data, then hides loading, gives the data to the view, and finally
        // calls the add or edit success hook.
        PrepareDataBeforeNet.prepare(fieldDataInfos);
        view.dismissLoading();
        view.deliverUDFDataInfos(fieldDataInfos);
        if (isEdit) {
            onEditSuccess(fieldDataInfos);
        }else {
            onAddSuccess(fieldDataInfos);
        }
    }

    protected void onUploadFailed() {
        view.dismissLoading();
        // Failure messages are fixed text here; the only null message comes from the
        // IsUploadRunningException path.
        if (isEdit){
            onEditFailed("编辑失败");
        }else {
            onAddFailed("新建失败");
        }
    }

    /**
     * 新建成功回调
     */
    protected abstract void onAddSuccess(List<UserDefineFieldDataInfo> fieldDataInfos);
    /**
     * message is null on the IsUploadRunningException path and fixed text after a failed upload.
     */
    protected abstract void onAddFailed(String message);
    protected abstract void onEditSuccess(List<UserDefineFieldDataInfo> fieldDataInfos);
    protected abstract void onEditFailed(String message);
}
