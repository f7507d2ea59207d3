/*
 * Uploads a caller's list of local images one at a time through a bound file service, compressing
 * each first when the image asks for it, and reports per-image and whole-run results to a
 * callback. bindFileService must have connected before startUpload, because uploadTempFile calls
 * fileServer directly and it is only assigned in onServiceConnected. startUpload collects the
 * images that need sending into pendingImages, then uploadImage, the optional CompressImageTask
 * and uploadTempFile form a chain in which each successful upload starts the next position. The
 * uploading flag blocks a second run until the whole run succeeds or an item fails.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage;

import android.app.Service;
import android.content.ComponentName;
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
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.custom_field.IsUploadRunningException;
import com.sybefen.plugin.crm.utils.FileUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 上传图片
 */

public class MultiImageUploadHelper {

    static final String TAG = MultiImageUploadHelper.class.getSimpleName().toString();
    private BaseActivity activity;
    IFileServer fileServer;
    private ServiceConnection serviceConnection;
    MultiImageUploadCallback callback;

    /**
     * Set by startUpload and cleared by notifyAllSuccess, notifyItemFailed and notifyAllFailed;
     * notifyItemSuccess leaves it set because the run continues after it.
     */
    private boolean uploading = false;

    /**
     * Keyed by bean id; SparseArray keeps its keys sorted, so uploads follow ascending id rather
     * than list order, and a later bean with the same id replaces an earlier one. Positions from 0
     * are the index, keys are the taskId.
     */
    SparseArray<GeneralStatePathImageBean> pendingImages;
    /**
     * Created in the constructor, so every callback is posted to the looper of the thread that
     * built this helper.
     */
    private Handler handler;

    /**
     * Replaces the activity used for binding, isFinishing checks and uploads; unbindFileService
     * unbinds from whichever activity is set at that time.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public MultiImageUploadHelper(BaseActivity activity, MultiImageUploadCallback callback) {
        this.activity = activity;
        this.callback = callback;
        handler = new Handler();
    }

    public void bindFileService() {
        Intent intent = new Intent();
        intent.setAction("com.mibetra.fs.pluginapi.fileserver_SERVICE");
        intent.setComponent(IFileServer.g_FileServiceComponentName);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                FileServiceBinder binder = (FileServiceBinder) service;
                fileServer = binder.getServer();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Reports overall failure on disconnect whether or not a run is in progress.
                notifyAllFailed();
            }
        };
        activity.bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    /**
     * Only unbinds when bindFileService has created a connection.
     */
    public void unbindFileService() {
        if (serviceConnection != null) {
            activity.unbindService(serviceConnection);
        }
    }

    /**
     * Leaves uploading set, since more items may follow.
     */
    private synchronized void notifyItemSuccess(final int index, final int taskId, final int total) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(index, taskId, total);
                }
            });
        }
    }

    final synchronized void notifyAllSuccess() {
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

    final synchronized void notifyItemFailed(final int index, final int taskId, final int total) {
        uploading = false;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(index, taskId, total);
                }
            });
        }
    }

    final synchronized void notifyAllFailed() {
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
     * A second call while a run is active throws instead of queuing; a null or empty list reports
     * overall success at once.
     */
    public synchronized void startUpload(List<GeneralStatePathImageBean> images) throws IsUploadRunningException {
        if (uploading) {
            throw new IsUploadRunningException("Upload Is Running");
        }
        uploading = true;
        if (images == null || images.isEmpty()) {
            notifyAllSuccess();
            return;
        }
        pendingImages = new SparseArray<>();
        for (GeneralStatePathImageBean bean : images) {
            // Only non-null beans with a path, in the add state and with a local path, are
            // uploaded; all others are skipped silently.
            if (bean != null && !TextUtils.isEmpty(bean.getImagePath())) {
                if (GeneralStatePathImageBean.ImageState.add == (bean.getImageState()) && GeneralStatePathImageBean.ImagePathState.local == (bean.getImagePathState())) {
                    pendingImages.put(bean.getId(), bean);
                }
            }
        }
        // If filtering left nothing, the run ends as a success without contacting the service.
        if (pendingImages.size() < 1) {
            notifyAllSuccess();
        } else {
            uploadImage(0);
        }
    }

    /**
     * Resolves the position to its id key and bean, then either compresses first or uploads the
     * original path directly.
     */
    private void uploadImage(final int index) {
        int taskId = pendingImages.keyAt(index);
        GeneralStatePathImageBean bean = pendingImages.get(taskId);
        if (bean == null) {
            notifyAllSuccess();
            return;
        }
        // A finishing activity ends the run as a success, leaving the remaining positions unsent.
        if (activity.isFinishing()) {
            notifyAllSuccess();
            return;
        }
        String path = bean.getLocalImagePath();
        if (bean.sendByCompress()) {
            CompressImageTask task = new CompressImageTask(activity, this, path, index);
            task.execute();
        } else {
            uploadTempFile(index, path, null);
        }
    }


    /**
     * Compresses one image off the main thread and then hands the result back to the helper for
     * upload; the activity is held weakly so a pending task does not keep it alive.
     */
    private static class CompressImageTask extends AsyncTask<String, Integer, String> {
        private final WeakReference<BaseActivity> activityRef;
        private MultiImageUploadHelper helper;
        private String imagePath;
        private int index;
        private String compressedPath;

        public CompressImageTask(BaseActivity activity, MultiImageUploadHelper helper, String imagePath, int index) {
            activityRef = new WeakReference<>(activity);
            this.helper = helper;
            this.imagePath = imagePath;
            this.index = index;
        }

        @Override
        protected String doInBackground(String... params) {
            String outPath = "";
            // If the activity is gone, the empty outPath makes uploadTempFile fall back to the
            // original image.
            if (activityRef.get() != null) {
                outPath = PhotoTool.getTempImageFile(imagePath, FSContextManager.getCurUserContext().getSDOperator().getExternalDirForSaveImage().getAbsolutePath());
                PhotoTool photoTool = new PhotoTool();
                photoTool.wifiCompress(imagePath, outPath);
            }
            return outPath;
        }

        @Override
        protected void onPostExecute(String path) {
            onCompressed(path);
        }

        /**
         * Runs on the main thread after doInBackground, passing both the original and compressed
         * paths so the upload can choose between them.
         */
        protected void onCompressed(final String path) {
            super.onPostExecute(path);
            this.compressedPath = path;
            helper.uploadTempFile(index, imagePath, compressedPath);
        }
    }

    private void uploadTempFile(final int index, String originPath, final String compressedPath) {
        int taskId = pendingImages.keyAt(index);
        // A non-empty compressed path is uploaded and later deleted; with null or "" the original
        // is sent and nothing is deleted.
        final boolean needDeleteTempFile = !TextUtils.isEmpty(compressedPath);
        String sourcePath = needDeleteTempFile ? compressedPath : originPath;
        fileServer.uploadTempFileASync(activity, taskId, sourcePath, new IFileServer.ITempFileStatusCallBack() {
            @Override
            public void onTempFileUploadSuccess(int taskId, Object objectPath) {
                CrmLog.d(TAG, "onTempFileUploadSuccess path " + objectPath.toString() + ".jpg");
                // Appends ".jpg" to the server path and updates the bean in place, so the caller's
                // list objects see the new path.
                pendingImages.get(taskId).updatePath(objectPath.toString() + ".jpg");
                if (needDeleteTempFile) {
                    FileUtil.deleteFile(new File(compressedPath));
                }
                // With three pending images, finishing index 2 sends the item success and then the
                // overall success; lower indexes trigger uploadImage for the next position.
                if (index == pendingImages.size() - 1) {
                    notifyItemSuccess(index, taskId, pendingImages.size());
                    notifyAllSuccess();
                } else {
                    notifyItemSuccess(index, taskId, pendingImages.size());
                    uploadImage(index + 1);
                }
            }

            @Override
            public void onTempFileUploadProgress(int taskId, Object object, int progress, int max) {
                CrmLog.d(TAG, "onTempFileUploadProgress taskId " + taskId);
            }

            @Override
            public void onTempFileUploadFailed(int taskId, Object object) {
                CrmLog.d(TAG, "onTempFileUploadFailed taskId " + taskId);
                if (needDeleteTempFile) {
                    FileUtil.deleteFile(new File(compressedPath));
                }
                // Failure stops the chain: no later position is uploaded and uploading is cleared
                // so startUpload can be called again.
                notifyItemFailed(index, taskId, pendingImages.size());
            }
        });
    }

    /**
     * The no-argument methods report the whole run; the three-argument ones report one image by
     * position, id and the number of pending images.
     */
    public interface MultiImageUploadCallback {
        void onFailed();

        void onFailed(int index, int taskId, int total);

        void onSuccess();

        void onSuccess(int index, int taskId, int total);
    }
}
