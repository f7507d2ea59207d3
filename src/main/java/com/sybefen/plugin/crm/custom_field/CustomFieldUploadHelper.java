/*
 * Uploads the local image files referenced by custom fields through a bound file server, and
 * rewrites each field value to the server result plus the original extension. A caller binds
 * first, calls startUpload once the service has connected, and hears success or failure through
 * the callback. Images go strictly one after another, with each success callback starting the next
 * index. The uploadRunning flag, read and written only inside synchronized methods, rejects a new
 * run until finishUpload or failUpload clears it.
 */
package com.sybefen.plugin.crm.custom_field;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.fileserver.FileServiceBinder;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.sybefen.plugin.crm.custom_field.beans.ImagePathOrUrl;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomFieldUploadHelper {
        private Context context;
        /**
         * Receives completion notices; every notify site checks for null, so a null callback just
         * drops results.
         */
        CustomFieldUploadHelper$UploadPicsCallback callback;
        /**
         * Assigned only in onServiceConnected, so it stays null until the bound service connects.
         */
        IFileServer fileServer;
        /**
         * Fields picked for upload in the current run; the indexes handed to the file server are
         * positions in this list, and its values are overwritten in place.
         */
        List<UserDefineFieldDataInfo> pendingFields;
        private boolean uploadRunning = false;

        public CustomFieldUploadHelper(Context ctx, CustomFieldUploadHelper$UploadPicsCallback callback) {
            this.context = ctx;
            this.callback = callback;
        }

        private ServiceConnection serviceConnection;

        /**
         * 绑定文件上传服务，上传图片前调用；用完后调用unbindFileServer释放连接。
         * 服务断开时会触发UploadPicsCallback的onUploadFailure方法，可重新调用此方法再次发起连接。
         * 多次调用此方法会发起多次绑定请求。
         */
        public void bindFileServer() {
            // The intent targets the file server component explicitly, and BIND_AUTO_CREATE starts
            // the service if it is not running.
            Intent temp_info_service_intent = new Intent();
            temp_info_service_intent.setAction("com.mibetra.fs.pluginapi.fileserver_SERVICE");
            temp_info_service_intent.setComponent(com.mibetra.fs.pluginapi.fileserver.IFileServer.g_FileServiceComponentName);
            serviceConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The cast expects the service to hand back its FileServiceBinder object
                    // directly.
                    FileServiceBinder binder = (FileServiceBinder) service;
                    fileServer = binder.getServer();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    if (callback != null) callback.onUploadFailure();
                }
            };
            context.bindService(temp_info_service_intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        /**
         * Releases only the connection stored by the most recent bindFileServer call, since each
         * call replaces serviceConnection.
         */
        public void unbindFileServer() {
            if (serviceConnection != null) {
                context.unbindService(serviceConnection);
            }
        }

        /**
         * 上传结束，通知成功
         */
        final synchronized void finishUpload() {
            // The flag is cleared before notifying, so the callback can start a new run straight
            // away.
            uploadRunning = false;
            if (callback != null) callback.onUploadSuccess();
        }

        /**
         * 上传中断，通知失败
         */
        final synchronized void failUpload() {
            uploadRunning = false;
            if (callback != null) {
                callback.onUploadFailure();
            }
        }

        /**
         * Throws if a run is active. A null or empty list, or one with no local image fields,
         * reports success synchronously inside this call, and a file server that is not yet
         * connected reports failure the same way. Otherwise success or failure arrives later from
         * the file server callback.
         */
        public synchronized void startUpload(List<UserDefineFieldDataInfo> fields) throws IsUploadRunningException {
            if (uploadRunning) {
                throw new IsUploadRunningException("Upload Is Running");
            }
            // The flag is set before the empty checks so that finishUpload and failUpload always
            // have a run to close.
            uploadRunning = true;
            if (fields == null || fields.isEmpty()) {
                finishUpload();
                return;
            }
            pendingFields = new ArrayList<UserDefineFieldDataInfo>();
            //筛出需要上传的本地图片字段（字段类型10为图片）
            for (UserDefineFieldDataInfo field : fields) {
                if (field.mFieldtype == 10 && field.mFieldvalue != null && !TextUtils.isEmpty(field.mFieldvalue.mValue)) {
                    ImagePathOrUrl path = new ImagePathOrUrl(field.mFieldvalue.mValue);
                    if (path.isLocalPath()) {
                        pendingFields.add(field);
                    }
                }
            }
            if (pendingFields.isEmpty()) {
                finishUpload();//没有任何要上传的，直接结束就OK
                return;
            }
            if (fileServer == null) {
                failUpload();//文件服务尚未连接，本次上传失败，可重新发起
                return;
            }
            uploadPicAt(0);
        }

        /**
         * Reads the local path of entry i and uploads it asynchronously, passing i as the index
         * that the callbacks echo back.
         */
        private void uploadPicAt(int i) {
            ImagePathOrUrl imagePathOrUrl = new ImagePathOrUrl(pendingFields.get(i).mFieldvalue.mValue);
            String path = imagePathOrUrl.getLocalPath();
            fileServer.uploadTempFileASync(context, i, path,
                    new IFileServer.ITempFileStatusCallBack() {
                        @Override
                        public void onTempFileUploadSuccess(int index,
                                                            Object ret) {
                            String result = ret.toString();
                            String originPath = pendingFields.get(index).mFieldvalue.mValue;
                            // The extension is kept only when the last dot follows the last slash
                            // and is not the final character: "/sdcard/a.png" gives ".png", while
                            // "/sdcard/v1.2/img" and "/sdcard/img." give none and fall back to
                            // ".jpg".
                            int dotIndex = originPath.lastIndexOf(".");
                            String ext = dotIndex > originPath.lastIndexOf("/") && dotIndex < originPath.length() - 1
                                    ? originPath.substring(dotIndex) : "";
                            if (TextUtils.isEmpty(ext)) {
                                ext = ".jpg";
                            }
                            // With server result "T123" and path "/sdcard/a.png", the field value
                            // becomes "T123.png", replacing the local path.
                            pendingFields.get(index).mFieldvalue.mValue = result + ext;
                            // The last index ends the run; any other index chains the next upload,
                            // which keeps transfers sequential.
                            if (index == pendingFields.size() - 1) {
                                finishUpload();
                            } else {
                                uploadPicAt(index + 1);
                            }
                        }

                        @Override
                        public void onTempFileUploadProgress(int index,
                                                             Object filePath, int current, int total) {
                        }

                        @Override
                        public void onTempFileUploadFailed(int index,
                                                           Object filePath) {
                            // One failed image aborts the run; images already uploaded keep their
                            // rewritten values, and the rest keep their local paths.
                            failUpload();
                        }
                    }
            );
        }

    }
