/*
 * Drives a form that creates or edits one object record. start() fetches the picture upload
 * service, starts and binds the attachment file service, and registers a location listener.
 * submit() or save() validates the form, uploads its pictures, then assembles an ObjectData and
 * hands it to a DataPrepareCallback. getFileUploader() looks up the attachment uploader from the
 * bound file server under uploaderId on every call, and isUploadIdle, canDeleteFiles, deleteFiles
 * and prepareData all share that state. start() must run before submit, save or release, because
 * picUploadService is only assigned there; uploaderId and the describe survive recreation through
 * the saved Bundle.
 */
package com.mibetra.fs.metadata.modify;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.attach.IMetaDataFileServer;
import com.mibetra.fs.metadata.attach.IMetaFileUploader;
import com.mibetra.fs.metadata.attach.MetaDataFileServer;
import com.mibetra.fs.metadata.attach.utils.AttachUtils;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.config.contract.IPicUploadService;
import com.mibetra.fs.metadata.config.contract.filecallback.MultiImageUploadCallback;
import com.mibetra.fs.metadata.dataconverter.converter.AreaDataConvertRunner;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.modify.checker.IDataCheckerView;
import com.mibetra.fs.metadata.modify.modelviews.AddOrEditMViewGroup;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.modelviews.ISaveInstanceState;
import com.mibetra.fs.modelviews.MultiContext;
import com.mibetra.fs.pluginapi.fileserver.FileServiceBinder;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.impl.FsMultiLocationManager;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditProvider implements ISaveInstanceState {
    /**
     * Bundle key for the serialized ObjectDescribe, written by assembleInstanceState and read back
     * by restoreInstanceState.
     */
    protected final String KEY_SAVE_DESCRIBE = "KEY_SAVE_DESCRIBE";
    /**
     * 标识fileServer的token key
     */
    private final String KEY_SAVE_UPLOADER_ID = "KEY_SAVE_UPLOADER_ID";
    /**
     * 标识fileServer的token
     */
    private String uploaderId = null;
    /**
     * 对象描述符
     */
    protected ObjectDescribe objectDescribe;
    /**
     * 编辑状态下的数据，如果是新建状态，则可能为null
     */
    protected ObjectData existingData;
    /**
     * 数据检查器列表，如果没有添加检查器，则表示无需检查数据
     */
    private List<IDataChecker<AddOrEditMViewGroup>> checkers;
    /**
     * 数据处理器，如果没有添加处理器，则当前数据无需处理
     */
    private DataProcessor dataProcessor;
    /**
     * 图片文件上传器
     */
    protected IPicUploadService picUploadService;
    /**
     * 附件文件上传服务
     */
    protected IMetaDataFileServer fileServer;
    /**
     * 上下文
     */
    protected MultiContext multiContext;
    /**
     * 是否是编辑模式，true表示编辑，false表示新建
     */
    private boolean edit;
    /**
     * 当前对象的apiName
     */
    private String objectApiName;
    /**
     * 当前对象的记录类型
     */
    private String recordType;
    /**
     * 用于回填数据来源
     */
    private BackFillInfos backFillInfos;
    /**
     * 上传处理器
     */
    private IMetaFileUploader fileUploader;
    /**
     * 定位管理器
     */
    private FsMultiLocationManager locationManager;

    /**
     * Only records its arguments and looks up the location manager singleton and the upload tag;
     * no service is bound until start() runs. The checker list starts empty rather than null, so
     * validate can loop over it directly.
     */
    public AddOrEditProvider(MultiContext multiContext, String objectApiName, String recordType, BackFillInfos backFillInfos, boolean edit) {
        this.checkers = new ArrayList<>();
        this.multiContext = multiContext;
        this.edit = edit;
        this.objectApiName = objectApiName;
        this.recordType = recordType;
        this.backFillInfos = backFillInfos;
        locationManager = FsMultiLocationManager.getInstance();
        uploaderId = AttachUtils.getUploadTag(multiContext);
    }

    /**
     * Saves only uploaderId and objectDescribe. existingData is not kept, and the service and
     * uploader references are looked up again after start() rebinds.
     */
    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SAVE_UPLOADER_ID, uploaderId);
        bundle.putSerializable(KEY_SAVE_DESCRIBE,objectDescribe);
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        // A null bundle leaves the values set by the constructor and setObjectDescribe untouched.
        if (savedInstanceState != null) {
            this.uploaderId = savedInstanceState.getString(KEY_SAVE_UPLOADER_ID);
            this.objectDescribe = (ObjectDescribe) savedInstanceState.getSerializable(KEY_SAVE_DESCRIBE);
        }
    }

    public void setObjectDescribe(ObjectDescribe objectDescribe) {
        this.objectDescribe = objectDescribe;
    }

    public ObjectDescribe getObjectDescribe(){
        return objectDescribe;
    }

    public void start() {
        picUploadService = MetaDataConfig.getOptions().getPicUpload();
        picUploadService.uploadPath(multiContext.getContext(), objectApiName);
        bindFileService();
        startLocation(locationListener);
    }

    public void cancelUpload() {
        // 刷新当前的上传处理器
        getFileUploader();
    }

    /**
     * Keeps fileServer in step with the binding: the server is wrapped in MetaDataFileServer on
     * connect and set to null on disconnect. After a disconnect, getFileUploader returns the last
     * cached uploader.
     */
    protected ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            fileServer = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            FileServiceBinder fileServerBinder = (FileServiceBinder) binder;
            if (fileServerBinder != null) {
                fileServer = new MetaDataFileServer(fileServerBinder.getServer());
                // Caches the uploader registered under uploaderId, so upload checks still have an
                // object if fileServer later disconnects.
                fileUploader = (IMetaFileUploader) fileServer.getFileUploader(uploaderId);
            }
        }
    };

    /**
     * Targets the file service by explicit component with a fixed action. onServiceConnected fills
     * fileServer asynchronously, so fileServer and fileUploader may still be null right after this
     * returns; every caller of getFileUploader checks for null.
     */
    protected void bindFileService() {
        Intent intent = new Intent();
        intent.setAction("com.mibetra.fs.pluginapi.fileserver_SERVICE");

        intent.setComponent(IFileServer.g_FileServiceComponentName);
        // Starting the service as well as binding it means Android does not destroy it when
        // release() unbinds.
        multiContext.getContext().startService(intent);
        multiContext.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Passes backFillInfos to MetaModifyUtil; prepareData uses the same infos again through
     * fillBackFillValues when it assembles the record.
     */
    public void applyLayout(ObjectDescribe objectDescribe, Layout layout) {
        MetaModifyUtil.hideBackFilledFormFields(objectDescribe, layout, backFillInfos);
    }

    /**
     * Second half of submit. It uploads every picture bean in the group first and assembles the
     * data only on success, so prepareData never runs with pictures still pending. On failure the
     * callback gets the generic create or edit error.
     */
    protected void uploadPicturesAndSave(final AddOrEditMViewGroup group, final ILoadingView view, final DataPrepareCallback callback) {
        uploadImages(group.getAllPicBeans(), view, new UpLoadPictureCallBack() {
            @Override
            public void onUploadSuccess() {
                prepareData(group, callback);
            }

            @Override
            public void onUploadFailure() {
                reportFailure(callback);
            }
        });
    }

    /**
     * 上传所有的图片
     */
    protected void uploadImages(List<GeneralStatePathImageBean> list, final ILoadingView view, final UpLoadPictureCallBack callback) {
        // The loading view is shown before the upload begins and dismissed in both the success and
        // failure callbacks, each time after the caller's callback has run.
        view.showLoading();
        picUploadService.uploadImages(multiContext.getContext(), list, new MultiImageUploadCallback() {
            @Override
            public void onProgress(int current, int finished, int total) {
                // The string resource gets current + 1 and total, so for current 0 and total 3 it
                // receives 1 and 3.
                String updateString = multiContext.getContext().getString(R.string.sending_image_state, current + 1, total);
                view.updateLoadingContent(updateString);
            }

            // The upload service (PicUploadService) calls onStart once every picture is up and
            // onComplete when the upload failed; onStep is only a step.
            @Override
            public void onStart() {
                callback.onUploadSuccess();
                view.dismissLoading();
            }

            @Override
            public void onStep(int progress, int currentIdx, int total) {
            }

            @Override
            public void onComplete() {
                callback.onUploadFailure();
                view.dismissLoading();
            }
        });
    }

    /**
     * 准备数据，准备好之后通过回调接口进行通知
     *
     * @param group 包含用户输入的mViewGroup
     * @param callback 准备完成的回调接口
     */
    protected void prepareData(AddOrEditMViewGroup group, DataPrepareCallback callback) {
        // Builds the record from the user's input, then adds identity, uploaded attachments,
        // back-filled values and describe metadata. The optional processor runs last, so it sees
        // the complete record.
        ObjectData objectData = group.getResultData();
        // 如果 existingData 不为空，则表示当前是处于编辑状态，需要把 _id 和 version 都上传
        if (existingData != null) {
            objectData.put("_id", existingData.getID());
            objectData.put("version", existingData.getVersion());
        }
        // getFileUploader may return null here if the file service never connected.
        MetaModifyUtil.fillUploadedAttachFields(objectData, getFileUploader());
        MetaModifyUtil.fillBackFillValues(objectData, objectDescribe, backFillInfos);
        objectData.setObjectDescribeApiName(objectApiName);
        // submit stores its describe argument first, so this reads the describe passed to the
        // latest submit or save.
        objectData.setObjectDescribeId(objectDescribe.getId());
        objectData.setRecordType(recordType);
        // A processor may return a different object; the returned one is what reaches onDataReady.
        if (dataProcessor != null) {
            objectData = dataProcessor.process(objectData);
        }
        callback.onDataReady(objectData);
    }

    /**
     * 如果数据准备工作失败，则通知更新ui
     */
    protected void reportFailure(DataPrepareCallback callback) {
        // The message depends only on the edit flag passed to the constructor, not on whether
        // existingData is set.
        callback.onError(isEditMode() ? "编辑失败" : "新建失败");
    }

    private boolean isEditMode() {
        return edit;
    }

    /**
     * 校验数据是否都合法
     *
     * @see DataPrepareCallback#onError(String)
     * @param group 包含用户输入数据的mViewGroup
     * @param validateAll 是否完全校验
     * @param callback 校验失败时的回调
     * @return true 表示校验成功，false表示校验失败
     */
    public boolean validate(AddOrEditMViewGroup group, boolean validateAll, DataPrepareCallback callback) {
        // Checks run in a fixed order and stop at the first failure, each reporting one message:
        // form field checkers, then pending attachment uploads, then pending remote expression
        // calculations, then the extra checker list. Edit focus is cleared only after the first
        // two checks pass, and before the pending-expression question is asked.
        boolean isValidated;
        IDataCheckerView failedDataChecker = group.findFailedDataChecker(validateAll);
        if (failedDataChecker != null) {
            callback.onError(failedDataChecker.getErrorMessage());
            isValidated = false;
        } else if (!isUploadIdle()) {
            callback.onError("附件上传中");
            isValidated = false;
        } else {
            MetaModifyUtil.clearEditFocus(multiContext.getContext());
            if (!RemoteExpressionExecutor.getInstance(multiContext.getContext()).hasPending()) {
                isValidated = true;
                for (IDataChecker<AddOrEditMViewGroup> checker : checkers) {
                    // A null entry is skipped rather than failing validation; the first checker
                    // that returns false supplies the message and ends the loop.
                    if (checker == null || checker.check(group)) {
                        continue;
                    }
                    callback.onError(checker.getMessage().toString());
                    isValidated = false;
                    break;
                }
            } else {
                callback.onError("有表达式正在计算，请稍后再提交");
                isValidated = false;
            }
        }
        return isValidated;
    }

    /**
     * Save always validates every field: it is submit with validateAll set to true.
     */
    public void save(ObjectDescribe objectDescribe, AddOrEditMViewGroup group, ILoadingView view, DataPrepareCallback callback) {
        submit(objectDescribe, group, true, view, callback);
    }

    /**
     * When validation fails, nothing is uploaded or assembled; validate has already sent the error
     * to the callback.
     */
    public void submit(ObjectDescribe objectDescribe, AddOrEditMViewGroup group, boolean validateAll, ILoadingView view, DataPrepareCallback callback) {
        setObjectDescribe(objectDescribe);
        if (validate(group, validateAll, callback)) {
            uploadPicturesAndSave(group, view, callback);
        }
    }

    /**
     * Counts as idle when no uploader is known, for example before the file service connects. It
     * is busy only when an uploader exists and has pending tasks.
     */
    public boolean isUploadIdle() {
        return !(getFileUploader() != null && getFileUploader().hasPendingTasks());
    }


    /**
     * Returns false as soon as any id or path still has an upload task. A null or empty list, or
     * no uploader, allows deletion.
     */
    public boolean canDeleteFiles(List<String> deleteFiles) {
        if (getFileUploader() != null && deleteFiles != null && !deleteFiles.isEmpty()) {
            for (String idOrPath : deleteFiles) {
                if (getFileUploader().hasTasks(idOrPath)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 请先调用 {@link #canDeleteFiles(List)}，确认可以删除再执行
     * @param deleteFiles 可以使用fileId或者filePath，此方法会将对应的文件上传记录删除
     */
    public void deleteFiles(List<String> deleteFiles) {
        // Performs no task check of its own; with no uploader, or a null or empty list, it does
        // nothing.
        if (getFileUploader() != null && deleteFiles != null && !deleteFiles.isEmpty()) {
            for (String idOrPath : deleteFiles) {
                getFileUploader().resetDocuments(idOrPath);
            }
        }
    }


    /**
     * 释放资源
     */
    public void release(boolean isFinishing) {
        // These two calls sit outside the try, so they run before the guarded steps and their
        // exceptions are not swallowed.
        RemoteExpressionExecutor.destroy(multiContext.getContext());
        AreaDataConvertRunner.getInstance().removeTasksForContext(multiContext.getContext());
        try {
            stopLocation(locationListener);
            picUploadService.init(multiContext.getContext());
            multiContext.getContext().unbindService(serviceConnection);
            // Only when isFinishing is true are queued uploads cancelled and the uploader
            // unregistered. Otherwise the uploader stays registered under uploaderId, which the
            // saved Bundle carries to a recreated provider.
            if (isFinishing) {
                if (getFileUploader() != null) {
                    getFileUploader().cancelAll();
                    fileServer.unRegisterFileUpLoder(uploaderId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters itself on the first result whose int argument is 0; any other value keeps it
     * registered.
     */
    private FsLocationListener locationListener = new FsLocationListener() {
        @Override
        public void onLocationReceived(FsLocationResult fsLocationResult, int i) {
            if (i == 0) {
                stopLocation(this);
            }
        }
    };

    /**
     * Without coarse location permission, it requests the permission and calls itself again from
     * the granted callback, so registration only happens once the permission check passes.
     */
    public void startLocation(final FsLocationListener locationListener) {
        if (!PermissionExecuter.hasPermission(multiContext.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionExecuter permissionExecuter = new PermissionExecuter();
            permissionExecuter.requestPermission(multiContext.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION, new GrantedExecuter() {
                @Override
                public void exe() {
                    startLocation(locationListener);
                }
            });
        } else {
            if (locationManager != null) {
                locationManager.registerLocationListener(locationListener);
            }
        }
    }

    public void stopLocation(FsLocationListener locationListener) {
        if (locationManager != null) {
            locationManager.unRegisterLocationListener(locationListener);
        }
    }

    /**
     * Package-private hook that prepareData runs last when dataProcessor is set.
     */
    interface DataProcessor {
        ObjectData process(ObjectData data);
    }

    /**
     * Result of uploadImages; after each call, uploadImages dismisses the loading view.
     */
    public interface UpLoadPictureCallBack {
        void onUploadSuccess();

        void onUploadFailure();
    }

    /**
     * Re-reads the uploader for uploaderId on every call while the service is bound. When unbound,
     * it returns the last cached uploader, or null if the service never connected.
     */
    public IMetaFileUploader getFileUploader() {
        if (fileServer != null) {
            fileUploader = (IMetaFileUploader) fileServer.getFileUploader(uploaderId);
        }
        return fileUploader;
    }

    public String getUploaderId() {
        return uploaderId;
    }

    /**
     *  to prepare a {@link ObjectData} for save or submit
     * @see IDataCheckerView#getErrorMessage()
     */
    public interface DataPrepareCallback {

        /**
         * Called by prepareData with the record once input, ids, attachments and back-filled
         * values are set.
         */
        void onDataReady(ObjectData objectData);

        /**
         * Receives the first failing check's message from validate, or the create-or-edit failure
         * text from reportFailure.
         */
        void onError(String message);
    }
}
