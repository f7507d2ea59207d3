/*
 * Base screen for batch adding or editing custom-field data. onCreate restores the
 * UDBatchCollection from the intent or saved state, builds the title bar and list adapter, binds
 * the file upload service and starts a location request. Save validates required fields, pending
 * attachment uploads and pending expression calculations. It then uploads images through
 * MultiImageUploadController; on overall success the data is prepared and the subclass's ready()
 * runs. onDestroy unbinds the service, releases the controller and stops listening for location.
 */
package com.sybefen.plugin.crm.custom_field.batch;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.pluginapi.fileserver.FileServiceBinder;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.CrmAttachUploadImpl;
import com.sybefen.plugin.crm.attach.api.AttachUtils;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.MultiImageUploadController;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.MultiImageUtils;
import com.sybefen.plugin.crm.custom_field.IsUploadRunningException;
import com.sybefen.plugin.crm.custom_field.PrepareDataBeforeNet;
import com.sybefen.plugin.crm.custom_field.batch.beans.UDBatchCollection;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.calculate.SFARemoteExpressionExecutor;

import java.util.ArrayList;

abstract public class BaseBatchAddOrEditAct extends BaseActivity {
    protected static final String KEY_UD_BATCH_COLLECTION = "ud_batch_collection";
    private static final String TAG = BaseBatchAddOrEditAct.class.getSimpleName();
    protected UDBatchCollection mUDBatchCollection;
    protected ListView mListView;
    protected CustomBatchAdapter mAdapter;
    /**
     * Protected so a subclass can point at a different ListView id; initView reads it when finding
     * the list.
     */
    protected int LIST_VIEW_ID = R.id.lv;
    private IFileServer mFileServer;
    /**
     * Created lazily by the adapter callback and then kept, so every row on this screen draws keys
     * from the same counter and no two calls get the same new key.
     */
    protected AttachUploadKeyProvider mUploadKeyProvider;
    private IFsMultiLocationManager mFsMultiLocationManager;

    protected MultiImageUploadController mUploadController;
    protected CrmAttachUploadImpl mUploader;
    private ServiceConnection mUploadServiceConnection;

    /**
     * Single-shot: on the first result it unregisters itself before passing the result to
     * handleAddress. The same instance is stopped again in onDestroy.
     */
    private final FsLocationListener mLocationListener = new FsLocationListener() {
        @Override
        public void onLocationReceived(FsLocationResult fsLocationResult, int resultCode) {
            CrmLog.d(TAG, "onLocationReceived: " + fsLocationResult);
            stopLocation(this);
            handleAddress(fsLocationResult, resultCode);
        }
    };

    // 子类可覆盖以处理定位结果
    protected void handleAddress(FsLocationResult fsLocationResult, int resultCode) {
        // Result code 0 is treated as success, and the location reaches the adapter only when both
        // it and the adapter are non-null; other codes are only logged.
        switch (resultCode) {
            case 0: {
                if (fsLocationResult != null && mAdapter != null) {
                    mAdapter.setLocation(fsLocationResult);
                }
            }
            break;

            default: {
                CrmLog.w(TAG, "onLocationReceived fail, resultCode= " + resultCode);
            }
            break;
        }
    }

    /**
     * Without coarse location permission it requests it and re-enters only through the granted
     * callback, so this call returns without registering.
     */
    public void startLocation(final FsLocationListener mLocationListener) {
        //手动检查权限
        boolean hasPermission = PermissionExecuter.hasPermission(BaseBatchAddOrEditAct.this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!hasPermission) {
            new PermissionExecuter().requestPermission(BaseBatchAddOrEditAct.this, Manifest.permission.ACCESS_COARSE_LOCATION,
                    new GrantedExecuter() {
                        @Override
                        public void exe() {
                            startLocation(mLocationListener);
                        }
                    });
            return;
        }

        // The location manager is fetched from Shell on first use and kept for stopLocation.
        if (mFsMultiLocationManager == null) {
            mFsMultiLocationManager = Shell.getLocationManager();
        }
        mFsMultiLocationManager.registerLocationListener(mLocationListener);
    }

    public void stopLocation(FsLocationListener fsLocationListener) {
        // Does nothing when location was never started, because the manager is still null.
        if (mFsMultiLocationManager != null) {
            mFsMultiLocationManager.unRegisterLocationListener(fsLocationListener);
        }
    }

    /**
     * The collection travels as a Serializable extra under the same key initData reads.
     */
    public static Intent getIntent(Context context, Class<? extends BaseBatchAddOrEditAct> cls, UDBatchCollection UDBatchCollection) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY_UD_BATCH_COLLECTION, UDBatchCollection);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(getLayoutResId(), null);

        //以下俩行可避免EditText自动获得焦点
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        setContentView(view);

        // initData must run before initView, because getAdapter builds the adapter from
        // mUDBatchCollection.
        initData(savedInstanceState);
        initView(view);
        initUploader();

        startLocation(mLocationListener);
    }

    protected void initData(Bundle savedInstanceState) {
        // A fresh launch reads the intent; a recreation reads what onSaveInstanceState stored
        // under the same key.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                mUDBatchCollection = (UDBatchCollection) intent.getSerializableExtra(KEY_UD_BATCH_COLLECTION);
            }
        } else {
            mUDBatchCollection = (UDBatchCollection) savedInstanceState.getSerializable(KEY_UD_BATCH_COLLECTION);
        }

        // A missing collection ends the screen with RESULT_CANCELED.
        if (mUDBatchCollection == null) {
            CrmLog.e(TAG, "mUDBatchCollection == null!");
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current collection, including edits made to it in place, so initData restores
        // it after recreation.
        outState.putSerializable(KEY_UD_BATCH_COLLECTION, mUDBatchCollection);
        super.onSaveInstanceState(outState);
    }

    protected void initView(View containerView) {
        initTitleEx();
        mCommonTitleView.setTitle("批量编辑组件");

        mCommonTitleView.addLeftAction(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The right action saves; it leads to onSaveClick and its validation, not straight to
        // ready().
        mCommonTitleView.addRightAction(getString(R.string.add_new_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });

        mListView = (ListView) containerView.findViewById(LIST_VIEW_ID);
        mAdapter = getAdapter();
        mListView.setAdapter(mAdapter);
    }

    /**
     * The callback reads mUploader each time it is called rather than capturing it, because
     * mUploader is set only once the file service connects.
     */
    protected CustomBatchAdapter getAdapter() {
        CustomBatchView.IUploaderCallback callback = new CustomBatchView.IUploaderCallback() {
            @Override
            public CrmAttachUploadImpl getUploader() {
                return mUploader;
            }

            @Override
            public AttachUploadKeyProvider getKeyProvider() {
                if (mUploadKeyProvider == null) {
                    mUploadKeyProvider = new AttachUploadKeyProvider();
                }
                return mUploadKeyProvider;
            }

        };

        return new CustomBatchAdapter(this, mUDBatchCollection, callback);
    }

    protected int getLayoutResId() {
        return R.layout.layout_batch_add_or_edit_defined;
    }

    private void initUploader() {
        mUploadController = createUploadController();
        bindService();
    }

    /**
     * Per-image success updates the loading text with a 1-based index (index 0 of 3 shows 1 and
     * 3). Any per-image or overall failure goes to onUploadFailed, and overall success goes to
     * onUploadSuccess.
     */
    private MultiImageUploadController createUploadController() {
        return new MultiImageUploadController(
                new MultiImageUploadController.MultiImageUploadCallback() {
                    @Override
                    public void onSuccess(int currentIndex, int totalSuccess, int totalCount) {
                        CrmLog.d(TAG, "onSuccess index " + currentIndex);
                        String uploadImageState = getString(R.string.sending_image_state);
                        updateLoadingContent(String.format(uploadImageState, String.valueOf(currentIndex + 1), String.valueOf(totalCount)));
                    }

                    @Override
                    public void onFailed(int currentIndex, int totalSuccess, int totalCount) {
                        CrmLog.d(TAG, "onFailed index " + currentIndex);
                        onUploadFailed();
                    }

                    @Override
                    public void onProgress(int currentIndex, int totalSuccess, float progress) {
                    }

                    @Override
                    public void onSuccess() {
                        CrmLog.d(TAG, "onSuccess");
                        onUploadSuccess();
                    }

                    @Override
                    public void onFailed() {
                        CrmLog.d(TAG, "onFailed");
                        onUploadFailed();
                    }
                });
    }

    /**
     * The uploader is registered under this activity's hashCode string, the same key
     * isAttachAllUpload uses to look it up.
     */
    private void bindService() {
        Intent intent = new Intent();
        intent.setAction("com.mibetra.fs.pluginapi.fileserver_SERVICE");
        intent.setComponent(IFileServer.g_FileServiceComponentName);

        mUploadServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                mFileServer = ((FileServiceBinder) iBinder).getServer();
                mUploader = AttachUtils.getOrCreateUploader(mFileServer, String.valueOf(BaseBatchAddOrEditAct.this.hashCode()));
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };

        bindService(intent, mUploadServiceConnection, Context.BIND_AUTO_CREATE);

        // The controller binds its own file service connection, separate from the one above; it is
        // released in unBindService.
        mUploadController.bindFileService();
    }

    //点击保存
    protected void onSaveClick() {
        // Loading is shown only after validation passes; onUploadSuccess or onUploadFailed
        // dismisses it.
        if (isDataPrepared()) {
            showLoading();

            try {
                ArrayList<UserDefineFieldDataInfo> uploadDataList = mUDBatchCollection.getPlantData();
                mUploadController.startUpload(MultiImageUtils.collectMultiImageBeans(uploadDataList));
            } catch (IsUploadRunningException e) {
                e.printStackTrace();
                onUploadFailed();
            }
        }
    }

    protected boolean isDataPrepared() {
        boolean isDataPrepared = false;

        // Checks run in order, and the first failure shows a toast and stops: required fields,
        // then attachments still uploading, then remote expression calculations still pending.
        String notAllInputName = checkUserInput();
        if (notAllInputName != null) {
            String str = App.getInstance().getString(R.string.not_all_input_msg, notAllInputName);
            ToastUtils.show(str);
        } else if (!isAttachAllUpload()) {
            String str = App.getInstance().getResources().getString(R.string.attach_not_uploaded_yet);
            ToastUtils.show(str);
        } else if (SFARemoteExpressionExecutor.getInstance(this).hasPendingCalculations()) {
            ToastUtils.show("有表达式正在计算，请稍后再提交");
        } else {
            isDataPrepared = true;
        }

        return isDataPrepared;
    }

    /**
     * 判断必填字段是否都已输入
     *
     * @return 第一个未输入的必填字段的名称，都已输入时返回null
     */
    protected String checkUserInput() {
        // A required field counts as filled when any data entry has the same field name; its value
        // is not checked. Null field infos and null data lists are skipped. The caption of the
        // first missing field is returned, in group order.
        for (int i = 0; i < mUDBatchCollection.size(); i++) { //遍历出每组数据
            ArrayList<UserDefinedFieldInfo> definedFieldInfos = mUDBatchCollection.getTemplate(i);
            ArrayList<UserDefineFieldDataInfo> dataInfos = mUDBatchCollection.getData(i).mDataInfos;

            for (UserDefinedFieldInfo fieldInfo : definedFieldInfos) { //遍历每组数据中的一个Item
                if (fieldInfo != null && dataInfos != null && fieldInfo.mIsnotnull) {
                    boolean isFound = false;

                    for (UserDefineFieldDataInfo dataInfo : dataInfos) {//在已保存的数据中查找该必填Item
                        if (TextUtils.equals(fieldInfo.mFieldname, dataInfo.mFieldname)) {
                            isFound = true;
                            break;
                        }
                    }

                    if (!isFound) {//未找到表示输入为空
                        return fieldInfo.mFieldcaption;
                    }

                }
            }
        }

        return null;
    }

    protected boolean isAttachAllUpload() {
        CrmAttachUploadImpl currentUploader = null;

        // If the service is not connected, no uploader exists under this activity's key, or its
        // task list is empty, all attachments count as uploaded.
        if (mFileServer != null) {
            currentUploader = (CrmAttachUploadImpl) mFileServer.getFileUploader(String.valueOf(hashCode()));
        }

        return currentUploader == null || currentUploader.getUploadTaskList().size() == 0;
    }

    protected void onUploadSuccess() {
        // The flat data list is prepared before loading is dismissed and the subclass takes over
        // in ready().
        PrepareDataBeforeNet.prepare(mUDBatchCollection.getPlantData());

        dismissLoading();
        ready();
    }

    /**
     * Subclass hook, called only after every image has uploaded and the data is prepared; loading
     * is already dismissed.
     */
    abstract protected void ready();

    protected void onUploadFailed() {
        dismissLoading();
        ToastUtils.show("上传图片失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unBindService();
        stopLocation(mLocationListener);
    }

    private void unBindService() {
        if (mUploadServiceConnection != null) {
            // The connection is non-null only if bindService ran.
            unbindService(mUploadServiceConnection);
        }

        if (mUploader != null) {
            // Reset and cleared, so the adapter's uploader callback returns null from here on.
            mUploader.reset();
            mUploader = null;
        }

        mUploadController.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mAdapter != null) {
            // Every activity result is forwarded to the adapter once it exists.
            mAdapter.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

}
