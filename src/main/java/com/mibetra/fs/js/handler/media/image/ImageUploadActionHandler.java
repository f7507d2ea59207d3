/*
 * Lets a web page pick images, upload them (compressed or original) and hear about each finished
 * upload. `handle` checks the parameters into `model`, fills defaults, picks the enterprise
 * environment and opens the image picker. `processSelectPic` turns the picked images into
 * `FileUploadVo` items, installs a `FileUploadCallback`, queues uploads and replies once with
 * selected and excluded images. Each completion is reported with batch progress. With
 * `delaySubmit` the temporary remote path is pushed as is. Otherwise `AsyncTNPath2NPathTask` first
 * swaps it for the path returned by `TempFile2ForeverSync`. `handle` sets `model` and
 * `mEnterpriseEnv`, which every later step reads.
 */
package com.mibetra.fs.js.handler.media.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.common_utils.photo.PhotoTool;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.JSApiWebUtils;
import com.mibetra.fs.js.beans.TempFile2ForeverResult;
import com.mibetra.fs.js.vo.FileUploadVo;
import com.mibetra.fs.pluginapi.AccountManager;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.IPicService;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.mibetra.fs.pluginapi.fileserver.upload.IFileUploaderBusinessCallback;
import com.mibetra.fs.pluginapi.pic.bean.ImageBean;
import com.fs.fsprobuf.ServerProtobuf;
import com.sybefen.fscommon.files.FileUtil;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.FCLog;
import com.lidroid.xutils.util.FsIOUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ImageUploadActionHandler extends BaseActionHandler {
    /**
     * Used as the picker's limit when the page passes `max` 0.
     */
    private static final int MAX_PIC_SUPPORT = 1000;
    private static final String TAG = ImageUploadActionHandler.class.getSimpleName();
    /**
     * Prefix removed from picker paths before they are used as file system paths.
     */
    private static final String FILE_SUFFIX = "file://";
    /**
     * Static and shared by all handler instances. An entry is added for each queued task and
     * removed when that task's completion arrives, mapping task id to batch size.
     */
    private static HashMap<Integer, Integer> taskId2CountMap = new HashMap<>();
    /**
     * Computed once when the class loads, from the user context current at that time. Compressed
     * copies are written here and deleted after upload.
     */
    private static final String THUMB_DIR = FSContextManager.getCurUserContext().getSDOperator().
            getExternalDirForImage() + File.separator;
    /**
     * Sentinel that `TempFile2ForeverSync` checks to tell whether its web callback has answered
     * yet.
     */
    final String INIT_STRING = "get npath error";
    ImageUploadModel model;
    ServerProtobuf.EnterpriseEnv mEnterpriseEnv = ServerProtobuf.EnterpriseEnv.INNER;
    private final BaseJavascriptBridge mJsBridge;
    private final IFileUploader mFileUploader;

    public ImageUploadActionHandler(BaseJavascriptBridge jsbridge, IFileUploader fileUploader) {
        mJsBridge = jsbridge;
        mFileUploader = fileUploader;
    }

    @Override
    public void handle(Activity activity, String action, JSONObject param, int resultCode, BaseJavascriptBridge.WVJBResponseCallback callback) {
        try {
            model = JSONObject.toJavaObject(param, ImageUploadModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            // A conversion failure is answered right away instead of falling through to the null
            // check.
            this.sendCallbackOfInvalidParameter();
            return;
        }
        if (model == null) {
            sendCallbackOfInvalidParameter();
            return;
        }
        // `source` is optional. If given, it must have one or two entries, each "album" or
        // "camera" in any case. For example, ["album","video"] and ["","album"] are both rejected.
        if (model.source != null && model.source.size() > 0) {
            if (model.source.size() > 2) {
                sendCallbackOfInvalidParameter();
                return;
            }
            for (String src : model.source) {
                if (!TextUtils.isEmpty(src)) {
                    if (!src.equalsIgnoreCase("album") && !src.equalsIgnoreCase("camera")) {
                        sendCallbackOfInvalidParameter();
                        return;
                    }
                } else {
                    sendCallbackOfInvalidParameter();
                    return;
                }
            }
        }
        if (model.max == 0) model.max = MAX_PIC_SUPPORT;
        // A `maxSize` of 0 becomes `Integer.MAX_VALUE`, so no file is excluded for size.
        if (model.maxSize == 0) model.maxSize = Integer.MAX_VALUE;
        mEnterpriseEnv = model.type == 1 ? ServerProtobuf.EnterpriseEnv.CROSS : ServerProtobuf.EnterpriseEnv.INNER;
        final IPicService picService = HostInterfaceManager.getIPicService();
        if (picService != null) {
            // The picker result comes back through `onActivityResult` with this same request code.
            picService.selectLocalPic(activity, null, model.max, "选图", true, resultCode);
        } else {
            sendCallbackOfDataAccessFailure();
        }
    }

    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        // Both hooks return false because the reply is sent by hand from `processSelectPic`,
        // possibly from a worker thread.
        return false;
    }

    @Override
    protected boolean needAutoConsumeCallbackAfterActivityResult() {
        return false;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, String action, BaseJavascriptBridge.WVJBResponseCallback callback) {
        if (data == null) {
            sendCallbackOfCanceledByUser();
        } else {
            processSelectPic(activity, data, callback);
        }
    }

    private void processSelectPic(final Activity activity, Intent intent, BaseJavascriptBridge.WVJBResponseCallback callback) {
        // Picked images arrive as a parcelable list under this extra key. A missing or empty list
        // is treated as a cancel.
        List<ImageBean> imgs = intent.getParcelableArrayListExtra("com.mibetra.fs.ui.message.IMAGES");
        if (imgs == null || imgs.size() == 0) {
            sendCallbackOfCanceledByUser();
            return;
        }
        final List<FileUploadVo> voList = trans2FileUploadVo(imgs);
        // Sized by the number of picked images, including any later skipped for size.
        FileUploadCallback fileCB = new FileUploadCallback(activity, imgs.size());
        mFileUploader.setBusinessCallback(fileCB);
        // Originals are queued on the calling thread and answered at once. Compression is file
        // work, so that path runs on a new thread and replies only after all tasks are queued.
        if (model.originImg) {
            upload(activity, voList);
            sendCallback(trans2JSResult(voList, true));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    compressAndUpload(activity, voList);
                    sendCallback(trans2JSResult(voList, false));
                }
            }).start();
        }
    }

    private void compressAndUpload(Context context, List<FileUploadVo> voList) {
        for (FileUploadVo vo : voList) {
            // Each compressed copy gets a random name under `THUMB_DIR`, so batches never
            // overwrite each other.
            String compressPath = THUMB_DIR + UUID.randomUUID() + ".jpg";
            try {
                new PhotoTool().wifiCompress(vo.path, compressPath);
            } catch (Exception e) {
                e.printStackTrace();
                // If compression fails the original is uploaded. Its path does not start with
                // `THUMB_DIR`, so the callback will not delete it.
                compressPath = vo.path;
            }
            // `normalPath` keeps the original so the reply can show the original's local URL and
            // size.
            vo.normalPath = vo.path;
            vo.path = compressPath;
        }
        int totalCount = voList.size();
        for (FileUploadVo vo : voList) {
            if (checkFileSize(vo.path)) {
                int taskId = mFileUploader.addTask(context, vo.name, vo.path, vo, mEnterpriseEnv);
                // Stores the batch size per task so the callback can report "count" even if a
                // newer batch replaced its `totalCount`.
                taskId2CountMap.put(taskId, totalCount);
                vo.id += "-" + taskId;
            }
        }
    }

    private void upload(Context context, List<FileUploadVo> voList) {
        int totalCount = voList.size();
        for (FileUploadVo vo : voList) {
            if (checkFileSize(vo.path)) {
                int taskId = mFileUploader.addTask(context, vo.name, vo.path, vo, mEnterpriseEnv);
                taskId2CountMap.put(taskId, totalCount);
                vo.id += "-" + taskId;
            }
        }
    }

    /**
     * @return 不可能返回null
     */
    private static List<FileUploadVo> trans2FileUploadVo(List<ImageBean> imgs) {
        List<FileUploadVo> resultList = new ArrayList<>();
        for (ImageBean bean : imgs) {
            FileUploadVo vo = new FileUploadVo();
            vo.id = UUID.randomUUID().toString();
            // The display name is the last path segment of the picked path.
            vo.name = new File(bean.getPath()).getName();
            vo.path = bean.getPath();
            if (vo.path.startsWith(FILE_SUFFIX)) {
                vo.path = vo.path.substring(FILE_SUFFIX.length());
            }
            resultList.add(vo);
        }
        return resultList;
    }

    /**
     * @return 不会返回null
     */
    private JSONObject trans2JSResult(List<FileUploadVo> list, boolean originImg) {
        List<JSONObject> selectList = new ArrayList<>();
        List<JSONObject> excludeList = new ArrayList<>();
        for (FileUploadVo vo : list) {
            JSONObject imgJson = new JSONObject();
            imgJson.put("id", vo.id);
            try {
                if (!originImg) {
                    // The path is URL-encoded into a query parameter. Compressed uploads point at
                    // the original, uncompressed uploads at the uploaded file.
                    String downdloadUrl = "http://www.upload-host.example/jsApi/uploadImageThumb?path=" + URLEncoder.encode(vo.normalPath, "UTF-8");
                    imgJson.put("imageLocalPath", downdloadUrl);
                    imgJson.put("imageLocalData", downdloadUrl);
                } else {
                    String downdloadUrl = "http://www.upload-host.example/jsApi/uploadImageThumb?path=" + URLEncoder.encode(vo.path, "UTF-8");
                    imgJson.put("imageLocalPath", downdloadUrl);
                    imgJson.put("imageLocalData", downdloadUrl);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            imgJson.put("imageName", vo.name);
            // The uploaded file's size decides exclusion, matching `checkFileSize`. For compressed
            // images the reported `imageSize` is instead the original's size.
            long fileSize = FileUtil.getFileInfo(new File(vo.path)).Size;
            if (originImg) {
                imgJson.put("imageSize", fileSize);
            } else {
                imgJson.put("imageSize", FileUtil.getFileInfo(new File(vo.normalPath)).Size);
            }
            if (fileSize > model.maxSize) {
                excludeList.add(imgJson);
            } else {
                selectList.add(imgJson);
            }
        }
        JSONObject result = new JSONObject();
        // Both lists are always present, even when empty.
        result.put("selectedImages", selectList);
        result.put("excludedImages", excludeList);
        result.put("errorMessage", "success");
        result.put("errorCode", 0);
        return result;
    }

    private boolean checkFileSize(String path) {
        return !TextUtils.isEmpty(path) && FileUtil.getFileInfo(new File(path)).Size <= model.maxSize;
    }

    private void transformTNPath2NPath(JSONObject payloadJson) {
        // The lookup blocks, so it runs in the background. `onPostExecute` then pushes the result
        // on the main thread.
        new AsyncTNPath2NPathTask().execute(payloadJson);
    }

    public class AsyncTNPath2NPathTask extends AsyncTask<JSONObject, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(final JSONObject... args) {
            JSONObject payloadJson = args[0];
            JSONObject imageJson = payloadJson.getJSONObject("image");
            String tempPath = (mEnterpriseEnv == ServerProtobuf.EnterpriseEnv.CROSS) ? imageJson.getString("imageAPath") : imageJson.getString("imageNPath");
            // "name" is the image name the callback added, and is passed on as the bucket name.
            String bucketName = payloadJson.getString("name");
            String paas = JSApiWebUtils.createIdentifier(AccountManager.getAccount().getEmployeeIntId());
            // This can block this background thread for up to 15 seconds.
            String nPath = TempFile2ForeverSync(tempPath, bucketName, paas);
            // "name" is removed so the page gets the same shape as with `delaySubmit`. The path
            // key is rewritten with whatever string came back, which may be a failure text.
            payloadJson.remove("name");
            imageJson.remove("imageNPath");
            imageJson.remove("imageAPath");
            if (mEnterpriseEnv == ServerProtobuf.EnterpriseEnv.CROSS) {
                imageJson.put("imageAPath", nPath);
            } else {
                imageJson.put("imageNPath", nPath);
            }
            return payloadJson;
        }

        @Override
        protected void onPostExecute(JSONObject payloadJson) {
            super.onPostExecute(payloadJson);
            String json = JSON.toJSONString(payloadJson);
            FCLog.i(TAG, "upload image file success, " + json);
            mJsBridge.callHandler("uploadFileHandler", json);
        }
    }

    public String TempFile2ForeverSync(String tempPath, String bucketName, String paas) {

        // Holder that the anonymous callback writes into and this method reads after waiting.
        final StringWrap respResultWrap = new StringWrap(INIT_STRING);
        final Object lockObj = new Object();
        JSApiWebUtils.TempFile2ForeverSync(tempPath, bucketName,
                paas, new WebApiExecutionCallback<TempFile2ForeverResult>() {

                    @Override
                    public void completed(Date time, TempFile2ForeverResult result) {
                        storeResult(time, result);
                    }


                    @Override
                    public Class<TempFile2ForeverResult> getTypeReferenceFHE() {
                        return TempFile2ForeverResult.class;
                    }

                    public TypeReference<WebApiResponse<TempFile2ForeverResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<TempFile2ForeverResult>>() {
                        };
                    }

                    @Override
                    public void failed(WebApiFailureType webApiFailureType, int httpStatusCode, String message) {
                        super.failed(webApiFailureType, httpStatusCode, message);
                        // On failure, the failure type's description is returned in place of a
                        // path.
                        respResultWrap.str = webApiFailureType.description();
                        synchronized (lockObj) {
                            lockObj.notify();
                        }
                    }

                    public void storeResult(Date time, TempFile2ForeverResult result) {
                        // A success with an empty `nPath` yields a fixed message instead of a
                        // path.
                        if (result != null && !TextUtils.isEmpty(result.nPath)) {
                            respResultWrap.str = result.nPath;
                        } else {
                            respResultWrap.str = "get npath success but content is empty";
                        }
                        synchronized (lockObj) {
                            lockObj.notify();
                        }
                    }
                });

        // Waiting is skipped if the callback already answered. Otherwise it waits at most 15000
        // ms, and a timeout returns `INIT_STRING` itself.
        if (INIT_STRING.equals(respResultWrap.str)) {
            try {
                synchronized (lockObj) {
                    lockObj.wait(15 * 1000); //最多等待15s
                }
            } catch (Exception ex) {

            }
        }
        return respResultWrap.str;
    }

    private class FileUploadCallback implements IFileUploaderBusinessCallback {

        public FileUploadCallback(Activity activity, int total) {
            activityRef = new WeakReference<>(activity);
            totalCount = total;
            doneCount = 0;
        }

        private WeakReference<Activity> activityRef;
        private final int totalCount;
        private int doneCount;

        @Override
        public void onTempFileUploader(final FileUploadTaskInfo taskInfo, final String remotePath, int resultCode) {
            boolean result;
            // Unlike the file handler, a gone or finishing activity still gets a push, just with
            // "result" false.
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                result = false;
            } else result = true;
            int taskId = taskInfo.id;
            FileUploadVo vo = (FileUploadVo) taskInfo.vo;
            JSONObject imageJson = new JSONObject();
            imageJson.put("result", result);
            imageJson.put("id", vo.id);
            imageJson.put("imageName", vo.name);
            imageJson.put("imageSize", FileUtil.getFileInfo(new File(taskInfo.path)).Size);
            if (mEnterpriseEnv == ServerProtobuf.EnterpriseEnv.CROSS) {
                imageJson.put("imageAPath", remotePath);
            } else {
                imageJson.put("imageNPath", remotePath);
            }
            // Counts completions seen by this callback. For example, the third completion of five
            // images sends done 3 and count 5.
            doneCount++;
            JSONObject payloadJson = new JSONObject();
            // The stored batch size is used once and removed. If there is none, the picked total
            // is used.
            if (taskId2CountMap.containsKey(taskId)) {
                payloadJson.put("count", taskId2CountMap.get(taskId));
                taskId2CountMap.remove(taskId);
            } else {
                payloadJson.put("count", totalCount);
            }
            payloadJson.put("done", doneCount);
            payloadJson.put("image", imageJson);
            // With `delaySubmit` the temporary path goes straight to the page. Otherwise
            // conversion runs first and the page is called from `onPostExecute`.
            if (model.delaySubmit) {
                String json = JSON.toJSONString(payloadJson);
                mJsBridge.callHandler("uploadFileHandler", json);
            } else {
                payloadJson.put("name", vo.name);
                transformTNPath2NPath(payloadJson);
            }
            // The task result is set as soon as conversion is started, not after it finishes.
            mFileUploader.setTaskResult(taskInfo.id, result);
            // Only compressed copies under `THUMB_DIR` are deleted. Picked originals are left in
            // place.
            if(vo.path.startsWith(THUMB_DIR)) {
                FsIOUtils.deleteFile(new File(vo.path));
            }
        }
    }

    /**
     * Mutable box so an anonymous inner callback can hand a string back to its caller.
     */
    public class StringWrap {
        public StringWrap(String str) {
            this.str = str;
        }

        public String str;
    }

    public static class ImageUploadModel {
        @NoProguard
        public int max;
        @NoProguard
        public boolean delaySubmit;
        @NoProguard
        public List<String> source;
        @NoProguard
        public int type;
        @NoProguard
        public int maxSize;
        /**
         * True uploads the picked files as they are, and false compresses them first.
         */
        @NoProguard
        public boolean originImg;
    }
}
