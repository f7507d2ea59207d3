/*
 * Records audio on JavaScript request and uploads the file once recording stops. A start action
 * writes a new uuid-named .amr file under the user's record directory and arms a 60-second timer.
 * A stop action, or the timer, ends the recording through stopTimer, which pushes the duration to
 * JS through the audioRecordHandler handler and starts the upload. The upload callback then sends
 * the server path to JS as mediaId and renames the local file after it. filePath, mActivity and
 * mJsCallback are shared by these steps, so each new start replaces the values the later steps
 * use.
 */
package com.mibetra.fs.js.handler.media.audio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.utils.AudioRecorderHelper;
import com.mibetra.fs.js.vo.FileUploadVo;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.mibetra.fs.pluginapi.fileserver.upload.IFileUploaderBusinessCallback;
import com.lidroid.xutils.util.FsIOUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 描述：录音
 */
public class RecordActionHandler extends BaseActionHandler {
    private IFileUploader mFileUploader;
    public static final String MEDIA_AUDIO_START_RECORD = "media.audio.startRecord";
    public static final String MEDIA_AUDIO_STOP_RECORD = "media.audio.stopRecord";
    /**
     * Path of the current recording; startRecord sets it, and stopTimer, the upload and the rename
     * after upload read it.
     */
    String filePath = null;
    Timer mTimer;
    BaseJavascriptBridge mJsBridge;
    Activity mActivity;
    BaseJavascriptBridge.WVJBResponseCallback mJsCallback;

    public RecordActionHandler(BaseJavascriptBridge jsBridge, IFileUploader fileUploader) {
        this.mJsBridge = jsBridge;
        this.mFileUploader = fileUploader;
    }

    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }

    @Override
    public void handle(Activity activity, String action, JSONObject data, int requestCode, BaseJavascriptBridge.WVJBResponseCallback wvjbResponseCallback) {

        mActivity = activity;
        mJsCallback = wvjbResponseCallback;
        // Any action other than start is treated as stop.
        if (action.equalsIgnoreCase(MEDIA_AUDIO_START_RECORD)) {
            startRecord(wvjbResponseCallback);
        } else {
            if (AudioRecorderHelper.isRecording()) {
                AudioRecorderHelper.stopRecord();
                stopTimer();
                // sendCallbackOfSuccess answers the stop call here; FileUploadCallback sends the
                // uploaded mediaId afterward.
                sendCallbackOfSuccess();
            } else {
                // A stop when nothing is recording still reports success, with an empty mediaId.
                sendCallback2Js("");
            }
        }
    }

    private void sendCallback2Js(String mediaId) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("mediaId", mediaId);
        jsonData.put("errorCode", 0);
        jsonData.put("errorMessage", "操作成功");
        sendCallback(jsonData);
    }

    private void startRecord(BaseJavascriptBridge.WVJBResponseCallback jsBridge) {

        // 生成录音文件路径并开始录音
        String uuid = UUID.randomUUID().toString();
        filePath = FSContextManager.getCurUserContext().getSDOperator().getExternalDirForRecord().getAbsolutePath() + "/" + uuid + ".amr";
        try {
            AudioRecorderHelper.startRecord(filePath);
            startTimer();
            sendCallbackOfSuccess();
        } catch (Exception e) {
            // Any exception from starting the recorder or the timer is reported as a data access
            // failure.
            sendCallbackOfDataAccessFailure();
        }

    }

    private void startTimer() {
        // Cancels a timer left from an earlier start, so only one auto-stop is pending.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Fires 60 seconds after the start and stops only if the recording is still
                // running; a manual stop that came first has already cancelled the timer.
                if (AudioRecorderHelper.isRecording()) {
                    AudioRecorderHelper.stopRecord();
                    stopTimer();
                }
            }
        };
        mTimer.schedule(timerTask, 60 * 1000);
    }

    private void uploadRecordFile() {
        FileUploadCallback callback = new FileUploadCallback(mActivity, mJsCallback);
        // The business callback is set on the shared uploader before each task is added, replacing
        // any earlier one.
        mFileUploader.setBusinessCallback(callback);
        String id = UUID.randomUUID().toString();
        FileUploadVo vo = new FileUploadVo();
        vo.id = id;
        vo.path = filePath;
        vo.name = FsIOUtils.getFileName(filePath);
        mFileUploader.addTask(mActivity, vo.name, vo.path, vo);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // The duration comes back in milliseconds, or as -1 if the file cannot be read.
        int duration = getAudioDuration(filePath);

        if (duration != -1) {
            // Converted to whole seconds and capped at 60: e.g. 61800 ms becomes 61 and then 60,
            // while -1 is passed on unchanged.
            duration = duration / 1000;
            if (duration > 60) {
                duration = 60;
            }
        }

        JSONObject object = new JSONObject();
        object.put("duration", duration);
        String durationStr = object.toJSONString();

        // The duration JSON, e.g. {"duration":12}, goes to the page through the bridge handler
        // before the upload starts.
        mJsBridge.callHandler("audioRecordHandler",
                durationStr);
        uploadRecordFile();
    }

    /**
     * 获取音频文件的时长，失败时返回-1
     */
    private int getAudioDuration(String path) {
        int duration = -1;
        if (!TextUtils.isEmpty(path)) {
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(path);
                mp.prepare();
                duration = mp.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The player is released in finally, so it is freed whether or not prepare
                // succeeds.
                mp.release();
            }
        }
        return duration;
    }

    private class FileUploadCallback implements IFileUploaderBusinessCallback {
        /**
         * A weak reference, so a pending upload does not keep the activity alive.
         */
        private WeakReference<Activity> activityRef;
        private BaseJavascriptBridge.WVJBResponseCallback jsCallback;

        public FileUploadCallback(Activity activity, BaseJavascriptBridge.WVJBResponseCallback jsCallback) {
            activityRef = new WeakReference<Activity>(activity);
            this.jsCallback = jsCallback;
        }

        @Override
        public void onTempFileUploader(FileUploadTaskInfo task, String remotePath, int time) {

            // The result goes to JS only while the activity is alive and not finishing; otherwise
            // the task is marked failed.
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {//获取成功
                JSONObject jsonData = new JSONObject();
                jsonData.put("mediaId", remotePath);
                jsonData.put("errorCode", 0);
                jsonData.put("errorMessage", "操作成功");
                sendCallback(jsonData);
                mFileUploader.setTaskResult(task.id, true);
                // The local recording is moved to a name built from the remote path plus .amr; a
                // failed move is only logged.
                String newFilePath = FSContextManager.getCurUserContext().getSDOperator().getExternalDirForRecord().getAbsolutePath()
                        + "/" + remotePath + ".amr";
                try {
                    FsIOUtils.moveFile(new File(filePath), new File(newFilePath));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                mFileUploader.setTaskResult(task.id, false);
            }

        }
    }
}
