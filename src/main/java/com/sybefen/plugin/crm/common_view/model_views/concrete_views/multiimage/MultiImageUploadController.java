/*
 * Uploads the newly added local images of a list one at a time through a bound file service. It
 * reports progress, success and failure for each item, and for the whole batch, to a callback on
 * the Handler's thread. The expected order is: construct (which registers the controller in a
 * static list), call bindFileService, and once the service has connected, call startUpload.
 * release, or destroyAll, unbinds the service and drops the callback. startUpload collects the
 * images into pendingImages. uploadImage(i) may compress the file on an AsyncTask before
 * uploadFile sends it, and each success advances to i + 1 until the last index triggers the
 * overall success. A failure reports notifyItemFailed and does not continue to the next image.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import com.mibetra.fs.common_utils.photo.PhotoTool;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.pluginapi.fileserver.FileServiceBinder;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.sybefen.fscommon.files.FileUtil;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.custom_field.IsUploadRunningException;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图批量上传
 */
public class MultiImageUploadController {
    private static final String logTag = MultiImageUploadController.class.getSimpleName().toString();
    /**
     * Static registry so that destroyAll can reach every live controller. An instance stays listed
     * until release removes it.
     */
    private static List<MultiImageUploadController> instances = new ArrayList<>();
    private MultiImageUploadCallback callback;
    /**
     * Keyed by image id and walked by position through keyAt. Because SparseArray keeps its keys
     * sorted, uploads run in ascending id order rather than in list order.
     */
    private SparseArray<GeneralStatePathImageBean> pendingImages;
    private Context context;
    private Handler handler;
    /**
     * Set only in onServiceConnected, so uploadFile depends on the service having connected before
     * startUpload is called.
     */
    private IFileServer fileServer;
    private boolean uploading = false;
    private boolean cancelled = false;
    private ServiceConnection serviceConnection;
    /**
     * Passed unchanged to every uploadTempFileASync call. It defaults to an empty string for the
     * one-argument constructor.
     */
    private String bizKey = "";

    public MultiImageUploadController(MultiImageUploadCallback callback) {
        initialize(callback);
    }

    public MultiImageUploadController(MultiImageUploadCallback callback, String bizKey) {
        initialize(callback);
        this.bizKey = bizKey;
    }

    public static void destroyAll(){
        // release() removes the controller from instances, so the loop walks a copy.
        for(MultiImageUploadController instance : new ArrayList<>(instances)){
            instance.release();
        }
    }

    private void initialize(MultiImageUploadCallback callback) {
        this.context = App.getInstance();
        this.callback = callback;
        // A Handler made without a Looper binds to the constructing thread, so every callback
        // method runs on that thread.
        this.handler = new Handler();
        instances.add(this);
    }

    public void bindFileService() {
        Intent intent = new Intent();
        intent.setAction("com.mibetra.fs.pluginapi.fileserver_SERVICE");
        intent.setComponent(IFileServer.g_FileServiceComponentName);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                fileServer = ((FileServiceBinder) service).getServer();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Losing the service reports the whole batch as failed and clears the uploading
                // flag.
                notifyAllFailed();
            }
        };
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void release() {
        // Once callback is null, later notify calls post nothing.
        callback = null;
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        instances.remove(this);
    }

    /**
     * 上传成功
     *
     * @param index
     * @param taskId
     * @param totalSize
     */
    private synchronized void notifyItemSuccess(final int index, final int taskId, final int totalSize) {
        // Each notify method checks callback when it is called and posts the call to the handler's
        // thread.
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(index, taskId, totalSize);
                }
            });
        }
    }

    /**
     * 全部成功
     */
    private synchronized void notifyAllSuccess() {
        uploading = false;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /**
     * 上传失败
     *
     * @param index
     * @param taskId
     * @param totalSize
     */
    private synchronized void notifyItemFailed(final int index, final int taskId, final int totalSize) {
        uploading = false;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(index, taskId, totalSize);
                }
            });
        }
    }

    /**
     * 全部失败
     */
    private synchronized void notifyAllFailed() {
        uploading = false;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed();
                }
            });
        }
    }

    /**
     * 上传进度
     *
     * @param index
     * @param taskId
     * @param progress
     */
    private synchronized void notifyItemProgress(final int index, final int taskId, final float progress) {
        uploading = false;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(index, taskId, progress);
                }
            });
        }
    }

    /**
     * 开始上传图片
     *
     * @param data
     */
    public synchronized void startUpload(List<GeneralStatePathImageBean> data) throws IsUploadRunningException {
        if (uploading) {
            RunTimeParamCheckUtil.reportIllegalParam("Upload Is Running");
        }
        uploading = true;
        // A null or empty list ends at once with overall success, which also clears uploading.
        if (null == data || data.isEmpty()) {
            notifyAllSuccess();
            return;
        }
        pendingImages = new SparseArray<>();
        for (GeneralStatePathImageBean image : data) {//将需要上传的数据整理出来
            // Keeps only non-null images that have a path, the add state and a local path. If two
            // images share an id, the later one replaces the earlier, so each id is uploaded once.
            if (null != image && !TextUtils.isEmpty(image.getImagePath()) && GeneralStatePathImageBean.ImageState.add == image.getImageState()
                    && GeneralStatePathImageBean.ImagePathState.local == image.getImagePathState()) {
                pendingImages.put(image.getId(), image);
            }
        }
        if(pendingImages.size()<1){//当图片都是远程的时候，直接标记为成功
            notifyAllSuccess();
        }else {
            uploadImage(0);
        }

    }

    //上传图片
    private void uploadImage(int index) {
        // index is a position in pendingImages, not an image id. The success chain stops at size -
        // 1, so it never goes past the end.
        int key = pendingImages.keyAt(index);
        GeneralStatePathImageBean param = pendingImages.get(key);
        if (param == null) {
            notifyAllSuccess();
            return;
        }
        // While cancelled is set, the chain ends here and reports overall success.
        if (cancelled) { // 是否取消上传
            notifyAllSuccess();
            return;
        }
        String imagePath = param.getLocalImagePath();// 本地文件
        // Compression runs in the background, and its onPostExecute calls uploadFile back on the
        // main thread with the compressed path.
        if(param.sendByCompress()){
            new CompressImageTask(context, this, imagePath, index).execute();
        }else {
            uploadFile(index, imagePath, null);
        }
    }

    private void uploadFile(final int index, final String srcPath, final String compressedPath) {
        int key = pendingImages.keyAt(index);
        // A non-empty compressed path marks a temporary file that is deleted after the upload
        // succeeds or fails. An empty result from compression uploads the source file instead.
        final boolean deleteTemp = !TextUtils.isEmpty(compressedPath);
        String uploadPath = deleteTemp ? compressedPath : srcPath;
        // The image id is passed along here, and the success callback looks the bean up by taskId,
        // so it relies on the reported task id matching this id.
        this.fileServer.uploadTempFileASync(this.context, key, uploadPath, bizKey, true, false, new IFileServer.ITempFileStatusCallBack() {
            @Override
            public void onTempFileUploadFailed(int taskId, Object tag) {
                CrmLog.d(logTag, "onTempFileUploadFailed taskId " + taskId);
                if (deleteTemp) {
                    FileUtil.deleteFile(new File(compressedPath));
                }
                // 至少有一个失败，返回失败回调
                notifyItemFailed(index, taskId, pendingImages.size());
            }

            @Override
            public void onTempFileUploadProgress(int taskId, int uploadSize, int totalSize) {
                // Example: 512 of 2048 bytes gives 0.25. A total of 0 gives 0 instead of dividing
                // by zero.
                float progress = totalSize == 0 ? 0 : (float) uploadSize / totalSize;
                notifyItemProgress(index, taskId, progress);
            }

            @Override
            public void onTempFileUploadSuccess(int taskId, String remoteURL) {
                CrmLog.d(logTag, "onTempFileUploadSuccess path " + remoteURL + ".jpg");
                GeneralStatePathImageBean param = pendingImages.get(taskId);
                // The remote URL gets ".jpg" appended before it replaces the bean's path.
                param.updatePath(remoteURL + ".jpg");
                if (deleteTemp) {
                    FileUtil.deleteFile(new File(compressedPath));
                }
                // Example: with 3 pending images, index 2 reports the item and then overall
                // success, while index 0 reports the item and starts index 1.
                if (index == pendingImages.size() - 1) { // 上传结束
                    notifyItemSuccess(index, taskId, pendingImages.size());
                    notifyAllSuccess();
                } else {
                    notifyItemSuccess(index, taskId, pendingImages.size());
                    uploadImage(index + 1);
                }
            }
        }, 0);
    }

    private static class CompressImageTask extends AsyncTask<String, Void, String> {
        /**
         * Weak references keep the task from holding the controller or context alive. If the
         * controller is gone by the end of compression, no upload follows.
         */
        private final WeakReference<Context> contextRef;
        private String compressedPath;
        private String sourcePath;
        private WeakReference<MultiImageUploadController> controllerRef;
        private int index;

        public CompressImageTask(Context context, MultiImageUploadController controller, String sourcePath, int index) {
            contextRef = new WeakReference<>(context);
            controllerRef = new WeakReference<>(controller);
            this.sourcePath = sourcePath;
            this.index = index;
        }

        /**
         * Writes a compressed copy into the current user's external image directory and returns
         * its path, or an empty string if the context is gone.
         */
        protected String compressImage(String... args) {
            String tempImageFile;
            if (contextRef.get() != null) {
                tempImageFile = PhotoTool.getTempImageFile(sourcePath, FSContextManager.getCurUserContext()
                        .getSDOperator().getExternalDirForSaveImage().getAbsolutePath());
                new PhotoTool().wifiCompress(sourcePath, tempImageFile);
            } else {
                tempImageFile = "";
            }
            return tempImageFile;
        }

        protected void finishCompress(String textResult) {

            super.onPostExecute(textResult);
            compressedPath = textResult;
            MultiImageUploadController controller = controllerRef.get();
            if (controller != null) {
                controller.uploadFile(index, sourcePath, compressedPath);
            }
        }

        @Override
        protected String doInBackground(String... args) {
            return compressImage(args);
        }

        @Override
        protected void onPostExecute(String result) {
            finishCompress(result);
        }
    }

    /**
     * The index, taskId and totalSize methods are per image, and the methods with no arguments are
     * for the whole batch.
     */
    public interface MultiImageUploadCallback {
        void onSuccess(int index, int taskId, int totalSize);

        void onSuccess();

        void onFailed(int index, int taskId, int totalSize);

        void onFailed();

        void onProgress(int index, int taskId, float progress);
    }
}
