/*
 * Base presenter that holds the field definitions, field data and ViewType given at construction,
 * and passes them to the view in start(). bindService binds the file server and the image upload
 * controller; on connection it obtains an uploader and tells the view. unBindService unbinds,
 * resets the uploader and releases the controller. The image upload callback shows per-image
 * progress in the loading text and, once all uploads succeed, runs prepareFieldData, which
 * subclasses may extend.
 */
package com.sybefen.plugin.crm.custom_field.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mibetra.fs.pluginapi.fileserver.FileServiceBinder;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.CrmAttachUploadImpl;
import com.sybefen.plugin.crm.attach.api.AttachUtils;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.MultiImageUploadController;
import com.sybefen.plugin.crm.custom_field.PrepareDataBeforeNet;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.utils.CrmUtils;

import java.util.List;

public abstract class BaseFakeUserDefinedPresenter<T extends BaseFakeUserDefinedContract.View> implements BaseFakeUserDefinedContract.Presenter{
    protected BaseActivity activity;
    protected BaseFakeUserDefinedContract.View view;
    protected MultiImageUploadController imageUploadController;
    private ServiceConnection serviceConnection;
    private IFileServer fileServer;
    private CrmAttachUploadImpl uploader;
    private FsLocationResult location;

    private List<UserDefinedFieldInfo> fieldInfos;
    private List<UserDefineFieldDataInfo> fieldDataInfos;
    private BaseFakeUserDefinedAct.ViewType viewType;


    public BaseFakeUserDefinedPresenter(BaseActivity context, BaseFakeUserDefinedContract.View v,
                                        List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDataInfos, BaseFakeUserDefinedAct.ViewType viewType){
        activity = context;
        view = v;
        this.fieldInfos = fieldInfos;
        this.fieldDataInfos = fieldDataInfos;
        this.viewType = viewType;
        // The per-image success shows a 1-based count, for example index 0 of total 3 is formatted
        // with "1" and "3".
        imageUploadController = new MultiImageUploadController(new MultiImageUploadController.MultiImageUploadCallback()
        {
            @Override
            public void onSuccess(int index, int position, int total){
                String format = activity.getString(R.string.sending_image_state);
                activity.updateLoadingContent(String.format(format, String.valueOf(index + 1), String.valueOf(total)));
            }

            @Override
            public void onFailed(int index, int position, int total){

            }

            @Override
            public void onFailed(){

            }

            // Runs only after the controller reports overall success, so field data is prepared
            // once the images have been sent.
            @Override
            public void onSuccess(){
                prepareFieldData();
            }

            @Override
            public void onProgress(int index, int position, float progress){

            }
        });
    }

    @Override
    public void start() {
        // Uses the lists and ViewType as they were passed to the constructor.
        view.updateCustomViews(fieldInfos, fieldDataInfos, viewType);
    }
    protected void prepareFieldData() {
        // Protected, so subclasses can override it to add preparation steps around this call.
        PrepareDataBeforeNet.prepare(fieldDataInfos);
    }

    public UserDefineFieldValueInfo findFieldDataValue(List<UserDefineFieldDataInfo> fieldDataInfos, String fieldName) {
        return CrmUtils.findFieldValueByName(fieldDataInfos, fieldName);
    }

    /* FileService */
    @Override
    public void bindService(){
        Intent intent = new Intent();
        intent.setAction("com.mibetra.fs.pluginapi.fileserver_SERVICE");
        // The explicit component pins the bind to the file server service, in addition to the
        // action string.
        intent.setComponent(IFileServer.g_FileServiceComponentName);
        serviceConnection = new ServiceConnection(){
            @Override
            public void onServiceConnected(ComponentName name, IBinder service){
                fileServer = ((FileServiceBinder) service).getServer();
                // This presenter's hash code, as a string, serves as the identifier passed when
                // getting or creating the uploader.
                uploader = AttachUtils.getOrCreateUploader(fileServer, String.valueOf(hashCode()));
                // Lets the view hand the new uploader to attachment fields that were rendered
                // before the connection.
                view.dealUploaderCreateSuccess();
            }

            @Override
            public void onServiceDisconnected(ComponentName name){

            }
        };
        // BIND_AUTO_CREATE creates the service if it is not already running.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        imageUploadController.bindFileService();
    }
    @Override
    public void unBindService(){
        // Unbinds only when bindService has created a connection.
        if (serviceConnection != null) {
            activity.unbindService(serviceConnection);
        }
        // The uploader is reset and dropped, so getUploader returns null from here on.
        if (uploader != null) {
            uploader.reset();
            uploader = null;
        }
        imageUploadController.release();
    }

    @Override
    public void updateLocation(FsLocationResult locationResult) {
        // Keeps the most recent fix passed in by the activity's location listener.
        location = locationResult;
    }
    @Override
    public CrmAttachUploadImpl getUploader() {
        return uploader;
    }
}
