/*
 * Retries an earlier image or file upload requested from JavaScript and reports the final server
 * path. handle reads the request as both an image model and a file model, picks the image when
 * both carry a local path, derives the task id from the id string and asks the shared uploader to
 * retry that task. When the upload finishes, FileUploadCallback builds a result object whose keys
 * depend on the type. AsyncTNPath2NPathTask then converts the temporary path into a permanent one
 * off the main thread before the result is sent. The type, public flag and conversion flag live in
 * fields, so a new call changes what a pending callback reports.
 */
package com.mibetra.fs.js.handler.media.file;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.JSApiOpenError;
import com.mibetra.fs.js.JSApiWebUtils;
import com.mibetra.fs.js.beans.TempFile2ForeverResult;
import com.mibetra.fs.js.vo.FileUploadVo;
import com.mibetra.fs.pluginapi.AccountManager;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.mibetra.fs.pluginapi.fileserver.upload.IFileUploaderBusinessCallback;
import com.fs.fsprobuf.ServerProtobuf;
import com.sybefen.fscommon.files.FileUtil;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.FCLog;
import com.lidroid.xutils.util.FsIOUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 描述：文件重新上传
 */
public class FileReuploadActionHandler extends BaseActionHandler {
    private final static String TAG = FileReuploadActionHandler.class.getSimpleName();
    private static final String FILE_SUFFIX = "file://";
    /**
     * Sentinel task id meaning no usable id; getId returns it for any id it cannot parse.
     */
    public static final int ID_NOT_USED = -100;
    BaseJavascriptBridge.WVJBResponseCallback mJsCallback = null;
    TYPE mTYpe;
    IFileUploader mFileUploader;
    ImageReUploadModel mImageReUploadModel;
    FileReUploadModel mFileReUploadModel;
    ServerProtobuf.EnterpriseEnv mEnterpriseEnv = ServerProtobuf.EnterpriseEnv.INNER;
    boolean mIsPublic = false;
    /**
     * Volatile because the web callback in TempFile2ForeverSync writes it and the background task
     * reads it.
     */
    private volatile boolean mNPathConverted = false;

    public FileReuploadActionHandler(IFileUploader fileUploader) {
        this.mFileUploader = fileUploader;
    }

    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }

    @Override
    public void handle(Activity activity, String action, JSONObject data, int requestCode, BaseJavascriptBridge.WVJBResponseCallback wvjbResponseCallback) {
        // The same JSON is parsed into both models, and each keeps only the fields it declares, so
        // imageLocalPath fills the image model and fileLocalPath fills the file model.
        try {
            mImageReUploadModel = JSONObject.toJavaObject(data, ImageReUploadModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mFileReUploadModel = JSONObject.toJavaObject(data, FileReUploadModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rejects the request unless at least one model has a non-empty local path.
        if (!((mImageReUploadModel != null && !TextUtils.isEmpty(mImageReUploadModel.imageLocalPath)) || (mFileReUploadModel != null && !TextUtils.isEmpty(mFileReUploadModel.fileLocalPath)))) {
            sendCallbackOfInvalidParameter();
            return;
        }

        // If both paths are present, the image branch wins.
        if (mImageReUploadModel != null && !TextUtils.isEmpty(mImageReUploadModel.imageLocalPath)) {
            getLocalPath(mImageReUploadModel.imageLocalPath);
            mTYpe = TYPE.IMAGE;
            // type 1 marks an external (public) upload, which later decides whether the server
            // path is reported under the APath key or the NPath key.
            mIsPublic = mImageReUploadModel.type == 1;
        } else if (mFileReUploadModel != null && !TextUtils.isEmpty(mFileReUploadModel.fileLocalPath)) {
            getLocalPath(mFileReUploadModel.fileLocalPath);
            mTYpe = TYPE.FILE;
            mIsPublic = mFileReUploadModel.type == 1;
        } else {
            sendCallbackOfInvalidParameter();
            return;
        }
        mJsCallback = wvjbResponseCallback;

        FileUploadCallback callback = new FileUploadCallback(activity);
        // Setting the business callback on the shared uploader replaces any earlier one, so
        // results for this retry reach this handler.
        mFileUploader.setBusinessCallback(callback);
        int taskId = ID_NOT_USED;
        if (mTYpe == TYPE.IMAGE) {
            // The numeric task id is taken from the part after the id string's last dash; see
            // getId.
            taskId = getId(mImageReUploadModel.id);
            mEnterpriseEnv = ((mImageReUploadModel.type == 1) ? ServerProtobuf.EnterpriseEnv.CROSS : ServerProtobuf.EnterpriseEnv.INNER);
        } else if (mTYpe == TYPE.FILE) {
            taskId = getId(mFileReUploadModel.id);
            mEnterpriseEnv = ((mFileReUploadModel.type == 1) ? ServerProtobuf.EnterpriseEnv.CROSS : ServerProtobuf.EnterpriseEnv.INNER);
        }

        FileUploadTaskInfo task = mFileUploader.getUploadTaskById(taskId);
        // Only an existing task that has a vo gets this call's JS callback stored on its
        // FileUploadVo.
        if (task == null || task.vo == null) {

        } else {
            ((FileUploadVo) task.vo).object = wvjbResponseCallback;
        }
        // An unknown task id is answered with code 40000; otherwise the uploader retries the task
        // and the result arrives in FileUploadCallback.
        if (task == null) {//如果不存在
            sendCallback(40000, "please use upload interface first!!!");
        } else {
            mFileUploader.retryTask(activity, taskId);
        }


    }

    /**
     * Parses the digits after the last dash: e.g. "upload-42" gives 42 and "a-b-7" gives 7. An
     * empty id, an id without a dash, or a non-numeric tail such as "x-" or "x-abc" gives
     * ID_NOT_USED.
     */
    public static int getId(String id) {
        if (TextUtils.isEmpty(id)) {
            return ID_NOT_USED;
        }

        if (id.contains("-")) {
            int idNumber = ID_NOT_USED;
            try {
                idNumber = Integer.parseInt(id.substring(id.lastIndexOf('-') + 1, id.length()));
            } catch (Exception e) {
                return ID_NOT_USED;
            }
            return idNumber;
        }

        return ID_NOT_USED;
    }

    /**
     * Strips the fixed thumbnail URL prefix and keeps the path that follows it. A null path
     * becomes an empty string, and other paths are returned unchanged.
     */
    private String getLocalPath(String path) {
        String retPath;
        if (path == null) {
            path = "";
        }
        if (path.startsWith("http://www.app.example/jsApi/uploadImageThumb?path=")) {
            retPath = path.replace("http://www.app.example/jsApi/uploadImageThumb?path=", "");
        } else {
            retPath = path;
        }
        return retPath;
    }

    private static List<FileUploadVo> trans2FileUploadVo(String path) {
        List<FileUploadVo> fileVos = new ArrayList<FileUploadVo>();
        FileUploadVo fileVo = new FileUploadVo();
        fileVo.id = UUID.randomUUID().toString();
        fileVo.name = FsIOUtils.getFileName(path);
        fileVo.path = path;
        if (fileVo.path.startsWith(FILE_SUFFIX)) {
            fileVo.path = fileVo.path.substring(FILE_SUFFIX.length());
        }
        fileVos.add(fileVo);
        return fileVos;
    }


    public enum TYPE {FILE, IMAGE, UNKNOWN}

    private class FileUploadCallback implements IFileUploaderBusinessCallback {
        private WeakReference<Activity> activityRef;

        public FileUploadCallback(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void onTempFileUploader(FileUploadTaskInfo task, String remotePath, int time) {


            boolean result = false;
            // result is true only while the activity is alive and not finishing; it is put in the
            // reply and also stored as the task's result.
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {//获取成功
                result = true;
            } else {
                result = false;
            }

            // The cast requires task.vo to be a FileUploadVo.
            FileUploadVo vo = (FileUploadVo) task.vo;
            JSONObject jsonData = new JSONObject();
            jsonData.put(JSONKeyNameUtils.getJSONKeyName(mTYpe, JSONKeyNameUtils.RESULT), result);//:结果（true成功，false 失败)
            jsonData.put(JSONKeyNameUtils.getJSONKeyName(mTYpe, JSONKeyNameUtils.ID), vo.id);//: id
            jsonData.put(JSONKeyNameUtils.getJSONKeyName(mTYpe, JSONKeyNameUtils.NAME), vo.name);//: 文件名称
            // The size is read from the local file at task.path, not from the server.
            long size = FileUtil.getFileInfo(new File(task.path)).Size;//: 原始文件大小
            jsonData.put(JSONKeyNameUtils.getJSONKeyName(mTYpe, JSONKeyNameUtils.SIZE), size);//: 文件大小

            // Public uploads put the remote path under the APath key and others under the NPath
            // key; the conversion task reads only the NPath key.
            if (mIsPublic) {
                jsonData.put(JSONKeyNameUtils.getJSONKeyName(mTYpe, JSONKeyNameUtils.APATH), remotePath);//: path
            } else {
                jsonData.put(JSONKeyNameUtils.getJSONKeyName(mTYpe, JSONKeyNameUtils.NPATH), remotePath);//: path
            }
            // The reply to JS is sent by the async conversion, not here.
            transformTNPath2NPath(jsonData);
            mFileUploader.setTaskResult(task.id, result);
        }
    }

    /**
     * Maps generic key names to the JSON keys used for each type, e.g. (IMAGE, SIZE) gives
     * imageSize and (FILE, NPATH) gives fileNPath.
     */
    public static class JSONKeyNameUtils {
        public static final String RESULT = "result";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String SIZE = "size";
        public static final String NPATH = "npath";
        public static final String APATH = "apath";


        /**
         * Built once in the static block; UNKNOWN has no entry.
         */
        static HashMap<TYPE, HashMap<String, String>> map = new HashMap<FileReuploadActionHandler.TYPE, HashMap<String, String>>();

        static {
            map.put(TYPE.FILE, generateFileReUploadJSONName());
            map.put(TYPE.IMAGE, generateImageReUploadJSONName());
        }

        static HashMap<String, String> generateFileReUploadJSONName() {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(RESULT, "result");        //: 结果（true成功，false 失败)
            map.put(ID, "id");        //: id
            map.put(NAME, "fileName");        //: 文件名称
            map.put(SIZE, "fileSize");        //: 文件大小
            map.put(NPATH, "fileNPath");        //: N path
            map.put(APATH, "fileAPath");        //: A path
            return map;
        }

        static HashMap<String, String> generateImageReUploadJSONName() {
            HashMap<String, String> map = new HashMap<String, String>();
            //: 结果（true成功，false 失败)
            map.put(RESULT, "result");
            //: id
            map.put(ID, "id");
            //: 文件名称
            map.put(NAME, "imageName");
            //: 文件大小
            map.put(SIZE, "imageSize");
            //: NPath
            map.put(NPATH, "imageNPath");
            //: APath
            map.put(APATH, "imageAPath");
            return map;
        }

        public static String getJSONKeyName(TYPE type, String ename) {

            HashMap<String, String> value = map.get(type);
            // Returns null for a type with no map, such as UNKNOWN, or for an unknown generic
            // name.
            return value == null ? null : value.get(ename);


        }
    }

    /**
     * Runs the temp-to-permanent path conversion on a background thread, then sends the resulting
     * object to JS from onPostExecute on the main thread.
     */
    public class AsyncTNPath2NPathTask extends AsyncTask<JSONObject, Void, JSONObject> {


        @Override
        protected JSONObject doInBackground(JSONObject... params) {
            JSONObject jsonObject = params[0];

            String key = JSONKeyNameUtils.getJSONKeyName(mTYpe, JSONKeyNameUtils.NPATH);
            String namekey = JSONKeyNameUtils.getJSONKeyName(mTYpe, JSONKeyNameUtils.NAME);

            String temp_npath = jsonObject.getString(key);

            String name = jsonObject.getString(namekey);

            // The user id has the form E.<enterprise account>.<employee id>.
            String userId = "E." + AccountManager.getAccount().getEnterpriseAccount() + "." + AccountManager.getAccount().getEmployeeId();
            // mNPathConverted is checked right after this returns to tell a path from an error
            // text.
            String npath = TempFile2ForeverSync(temp_npath, name, userId);
            // The NPATH key takes the server's nPath; when conversion fails, result is false and
            // errorMessage carries the error text instead.
            jsonObject.remove(key);
            if (!mNPathConverted) {
                jsonObject.put(JSONKeyNameUtils.getJSONKeyName(mTYpe, JSONKeyNameUtils.RESULT), false);
                jsonObject.put("errorCode", JSApiOpenError.ErrorCode.DATA_ACCESS_FAILURE);
                jsonObject.put("errorMessage", npath);
                return jsonObject;
            }
            jsonObject.put(key, npath);
            jsonObject.put("errorCode", 0);
            jsonObject.put("errorMessage", "success");
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            String retString = jsonObject.toJSONString();
            FCLog.i(TAG, "file/image reupload success, " + retString);
            // The same object is sent on success and on failure; only its result, errorCode and
            // errorMessage differ.
            sendCallback(jsonObject);

        }
    }

    //同步转化为NPath
    public String TempFile2ForeverSync(String temp_npath, String filename, String userId) {
        // A captured local cannot be reassigned, so the anonymous callback overwrites the text
        // through this wrapper. It starts as an error message, so a call in which neither callback
        // runs returns that error.
        final StringWrap wrap = new StringWrap("get npath or apath error");
        // Reset before each call, so a success from an earlier conversion is not reused.
        mNPathConverted = false;

        JSApiWebUtils.TempFile2ForeverSync(temp_npath, filename, userId, new WebApiExecutionCallback<TempFile2ForeverResult>() {
            @Override
            public void completed(Date timeStampOfStart, TempFile2ForeverResult data) {
                handleResult(timeStampOfStart, data);

            }

            public void handleResult(Date timeStampOfStart, TempFile2ForeverResult result) {
                // A reply without an nPath leaves mNPathConverted false and sets an error text.
                if (result == null || TextUtils.isEmpty(result.nPath)) {
                    wrap.str = "get npath or apth success but content is empty";
                    return;
                }

                wrap.str = result.nPath;
                mNPathConverted = true;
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
            public void failed(WebApiFailureType failureType, int httpCode, String message) {
                super.failed(failureType, httpCode, message);
                // On failure, the returned text is the failure type's description and
                // mNPathConverted stays false.
                wrap.str = failureType.description();
            }
        });
        // Returns the permanent path on success or an error text otherwise; callers tell the two
        // apart by mNPathConverted.
        return wrap.str;
    }

    /**
     * Mutable holder for the text that TempFile2ForeverSync returns.
     */
    public class StringWrap {
        public String str;

        public StringWrap(String str) {
            this.str = str;
        }
    }

    //转化为NPath
    private void transformTNPath2NPath(JSONObject jsonObject) {
        AsyncTNPath2NPathTask task = new AsyncTNPath2NPathTask();
        // execute runs the task in the background, so the caller returns before JS is answered.
        task.execute(jsonObject);
    }

    /**
     * Request model for a file retry, filled from the JS data by field name.
     */
    public static class FileReUploadModel {
        @NoProguard
        public String fileLocalPath;
        @NoProguard
        public String id;
        /**
         * 0==企业内部文件
         * 1=企业外部文件
         */
        @NoProguard
        public int type;
    }

    public static class ImageReUploadModel {
        @NoProguard
        public String imageLocalPath;
        @NoProguard
        public String id;
        /**
         * 0=企业内部图片
         * 1=企业外部图片
         */
        @NoProguard
        public int type;
    }


}
