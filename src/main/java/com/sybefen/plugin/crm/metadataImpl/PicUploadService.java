/*
 * Adapts the CRM MultiImageUploadController to the metadata upload callback. One controller is
 * created lazily and reused until init releases it. The business key is captured only when the
 * controller is created, so uploadPath must run before uploadImages whenever the key changes. The
 * controller's callback reads mCallback when each event fires, so the callback most recently given
 * to uploadImages receives all events.
 */
package com.sybefen.plugin.crm.metadataImpl;

import com.sybefen.plugin.crm.custom_field.IsUploadRunningException;
import android.content.Context;

import com.mibetra.fs.metadata.config.contract.IPicUploadService;
import com.mibetra.fs.metadata.config.contract.filecallback.MultiImageUploadCallback;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.MultiImageUploadController;

import java.util.List;

/**
 * Uploads a metadata form's pictures through the CRM image uploader. As the form's provider reads
 * the callback: onProgress(index, done, total) after each picture, onStart() once all are up,
 * onComplete() when the upload failed.
 */
public class PicUploadService implements IPicUploadService {

    /**
     * Created by getController and released by init. It holds the key that mBizKey had when it was
     * created.
     */
    private MultiImageUploadController mController;
    /**
     * Set on each uploadImages call; events before the first call are dropped by the null checks.
     */
    private MultiImageUploadCallback mCallback;
    /**
     * Starts as empty; a null path is stored as empty too, so the controller never gets null.
     */
    private String mBizKey = "";

    /**
     * Drops the current uploader, cancelling what it still uploads.
     */
    @Override
    public void init(Context context) {
        if (mController != null) {
            mController.release();
            mController = null;
        }
    }

    /**
     * Names the business the next uploads belong to and connects to the file service.
     */
    @Override
    public void uploadPath(Context context, String filePath) {
        // The old controller is released first, so the next getController builds a new one with
        // the new key.
        init(context);
        mBizKey = filePath == null ? "" : filePath;
        getController();
    }

    @Override
    public void uploadImages(Context context, List<GeneralStatePathImageBean> picList, MultiImageUploadCallback callback) {
        // The callback must be set before the upload starts, or the first events would go to the
        // previous callback.
        mCallback = callback;
        try {
            getController().startUpload(picList);
        } catch (IsUploadRunningException e) {
            e.printStackTrace();
        }
    }

    private MultiImageUploadController getController() {
        if (mController == null) {
            // mBizKey is read only here, when the controller is built. A later change to the key
            // has no effect until init drops this controller.
            mController = new MultiImageUploadController(new MultiImageUploadController.MultiImageUploadCallback() {
                @Override
                public void onSuccess(int index, int taskId, int totalSize) {
                    if (mCallback != null) {
                        // done is index + 1, so with three pictures the first success reports
                        // onProgress(0, 1, 3) and the last reports onProgress(2, 3, 3).
                        mCallback.onProgress(index, index + 1, totalSize);
                    }
                }

                @Override
                public void onSuccess() {
                    if (mCallback != null) {
                        mCallback.onStart();
                    }
                }

                @Override
                public void onFailed(int index, int taskId, int totalSize) {
                }

                @Override
                public void onFailed() {
                    if (mCallback != null) {
                        mCallback.onComplete();
                    }
                }

                @Override
                public void onProgress(int index, int taskId, float progress) {
                }
            }, mBizKey);
            // The file service is bound once per controller, right after it is created.
            mController.bindFileService();
        }
        return mController;
    }
}
