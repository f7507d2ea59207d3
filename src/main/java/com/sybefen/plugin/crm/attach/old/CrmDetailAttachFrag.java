/*
 * Shows a record's attachments in one list, with the files still queued in a shared upload service
 * shown before the attachment list fetched from the server, and lets users with upload rights
 * queue, retry, cancel, delete and rename files. onCreate reads the arguments, refreshes and, when
 * uploading is allowed, starts and binds the file service. Once connected, it reuses or registers
 * the uploader under "CRM_Attach", subscribes to its state and progress callbacks, refreshes, and
 * queues any files passed in. refresh rebuilds displayItems, which the adapter reads directly, and
 * refetches the server list when its type is 4.
 */
package com.sybefen.plugin.crm.attach.old;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.mibetra.fs.pluginapi.fileserver.FileServiceBinder;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadProgressCallback;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadStateCallback;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.cmviews.view.RoundProgressBar;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.adapter.NewAttachAdapter;
import com.sybefen.plugin.crm.attach.api.AttachUtils;
import com.sybefen.plugin.crm.attach.api.CrmAttachService;
import com.sybefen.plugin.crm.attach.beans.AttachInfo;
import com.sybefen.plugin.crm.attach.beans.AttachListItem;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.attach.beans.CrmDetailAttachEvent;
import com.sybefen.plugin.crm.attach.beans.CrmDetailUploadVo;
import com.sybefen.plugin.crm.attach.beans.GetAttachListResult;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.NoContentViewUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Receives progress and state changes from the shared uploader, and retry and cancel requests from
 * the adapter's upload rows.
 */
public class CrmDetailAttachFrag extends FsFragment implements FileUploadProgressCallback, FileUploadStateCallback, NewAttachAdapter.Callbacks {

    /**
     * Host activity, cast in onAttach; used for dialogs, binding the service, the loading
     * indicator and as the uploader's context.
     */
    private CrmDetailAttachAct attachAct;

    /**
     * While false, upload state and progress callbacks are ignored; setActive(true) refreshes to
     * catch up.
     */
    private boolean active = true;

    private String dataId;
    private boolean hasMore;
    private AttachSrc attachSrc;

    /**
     * Number of server attachments from the last successful load; isAttachExist reads it.
     */
    private int attachCount = 0;

    /**
     * Backing list shared with the adapter: the pending section and then the server section. Each
     * section keeps its own copy, header row included, so one section can be rebuilt without
     * refetching the other.
     */
    private List<AttachListItem> displayItems = new ArrayList<>();
    private List<AttachListItem> pendingItems = new ArrayList<>();
    private List<AttachListItem> serverItems = new ArrayList<>();
    private List<AttachInfo> attachInfos = new ArrayList<>();

    private ListView listView;
    private NewAttachAdapter adapter;
    private NoContentView noContentView;
    //上传附件
    private IFileServer fileServer;
    /**
     * Shared across instances through the file server, so it can still hold tasks queued by an
     * earlier fragment; its tasks are filtered by dataId.
     */
    private CrmDetailAttachUploader uploader;
    private CrmDetailAttachBizCallback bizCallback;
    /**
     * 上传附件的所有权限: 包括再次上传，删除，以及重命名
     */
    private boolean canUpload;
    /**
     * Files chosen before this screen opened; they are queued once the service connects.
     */
    private ArrayList<FileInfo> fileList;

    /**
     * The bundle keys written here must match those read back in onCreate.
     */
    public static final CrmDetailAttachFrag newInstance(String dataId, AttachSrc attachSrc, boolean canUpload, boolean hasMore, ArrayList<FileInfo> fileList) {
        CrmDetailAttachFrag frag = new CrmDetailAttachFrag();
        Bundle args = new Bundle();
        args.putString("dataId", dataId);
        args.putSerializable("attachSrc", attachSrc);
        args.putBoolean("canUpload", canUpload);
        args.putBoolean("hasMore", hasMore);
        args.putSerializable("fileList", fileList);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachAct = (CrmDetailAttachAct) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        this.dataId = args.getString("dataId");
        this.attachSrc = (AttachSrc) args.getSerializable("attachSrc");
        this.hasMore = args.getBoolean("hasMore", true);
        this.canUpload = args.getBoolean("canUpload", true);
        this.fileList = (ArrayList<FileInfo>) args.getSerializable("fileList");
        // When canUpload is false this loads the server list directly. Otherwise uploader is still
        // null, so nothing happens until the service connects.
        refresh(4);
        bindFileServer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_attach_frag, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        noContentView = (NoContentView) view.findViewById(R.id.no_content_view);
        noContentView.setImageMarginTop(160);
        //设置空数据提示语
        if (canUpload) {
            noContentView.setText(getString(R.string.attach_no_content_hint_admin));
        } else {
            noContentView.setText(getString(R.string.attach_no_content_hint));
        }
        NoContentViewUtils.setEmptyDrawable(attachAct, noContentView, NoContentViewUtils.DrawableType.page);
        noContentView.setVisibility(View.GONE);
        // The adapter is given the same list instance, so later edits to displayItems show after
        // notifyDataSetChanged.
        adapter = new NewAttachAdapter(attachAct, displayItems);
        adapter.setCallbacks(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AttachListItem item = (AttachListItem) listView.getAdapter().getItem(position);
                // Only rows built from the server list have state 1, so pending upload rows cannot
                // be opened.
                if (item.state == 1) {
                    openAttach(item);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AttachListItem item = (AttachListItem) listView.getAdapter().getItem(position);
                if (item.state == 1 && canUpload) {
                    showItemMenu(item);
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        return view;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            CrmLog.d("CrmDetailAttachFrag :: ", "CrmDetailAttachFrag :: onServiceConnected");
            FileServiceBinder binder = (FileServiceBinder) service;
            fileServer = binder.getServer();
            // Looks the uploader up by id first, so tasks from earlier instances stay visible; a
            // new one is registered only if none exists.
            uploader = (CrmDetailAttachUploader) fileServer.getFileUploader("CRM_Attach");
            if (uploader == null) {
                uploader = new CrmDetailAttachUploader(fileServer);
                fileServer.registerFileUpLoder("CRM_Attach", uploader);
            }
            uploader.addStateCallback(CrmDetailAttachFrag.this);
            uploader.addProgressCallback(CrmDetailAttachFrag.this);
            // First effective refresh when canUpload is true, because refresh does nothing while
            // uploader is null.
            refresh(4);
            //上传选择的文件
            if (fileList != null && fileList.size() > 0) {
                uploadFiles(fileList);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CrmLog.d("CrmDetailAttachFrag :: ", "CrmDetailAttachFrag :: onServiceDisconnected");
            if (uploader != null) {
                uploader.removeStateCallback(CrmDetailAttachFrag.this);
                uploader.removeProgressCallback(CrmDetailAttachFrag.this);
                fileServer.unRegisterFileUpLoder(uploader.getLoaderId());
                uploader = null;
                fileServer = null;
            }
        }
    };

    /**
     * Does nothing without upload rights. startService before bindService keeps the service
     * running after this fragment unbinds.
     */
    public void bindFileServer() {
        if (canUpload) {
            Intent intent = new Intent();
            intent.setAction("com.mibetra.fs.pluginapi.fileserver_SERVICE");
            intent.setComponent(IFileServer.g_FileServiceComponentName);
            attachAct.startService(intent);
            boolean sucess = attachAct.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!sucess) {
                CrmLog.e("CrmDetailAttachFrag :: ", "CrmDetailAttachFrag :: 绑定服务失败");
                // If binding fails no uploader ever arrives and refresh would never load, so the
                // server list is fetched directly.
                loadAttachList();
            }
        }
    }

    private void openAttach(AttachListItem item) {
        Shell.viewFile(attachAct, item.attachInfo.mAttachID, item.attachInfo.mAttachName, item.attachInfo.mAttachPath, item.attachInfo.mAttachSize, hasMore, item.attachInfo.previewFormat);
    }

    /**
     * The dialog's index follows the list order: 0 is delete, and 1 is rename, present only when
     * canRename allows it.
     */
    private void showItemMenu(final AttachListItem item) {
        //删除附件
        final List<String> list = new ArrayList<>();
        list.add("删除");
        //重命名附件
        if (canRename(item)) {
            list.add("重命名");
        }
        String[] titles = new String[list.size()];
        list.toArray(titles);
        DialogFragmentWrapper.showListDialog(attachAct, "操作", titles, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                if (which == 0) {
                    DialogFragmentWrapper.showConfirmDialog(attachAct, "确认删除附件吗？", getString(R.string.cancel), getString(R.string.ok), new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            deleteAttach(item);
                        }
                    });
                } else if (1 == which) {
                    //重命名附件
                    final String fileName = CrmStrUtils.stripFileExtension(item.attachInfo.mAttachName);
                    final String suffix = CrmStrUtils.getFileExtension(item.attachInfo.mAttachName);
                    DialogFragmentWrapper.showInputDialog(attachAct, " 重命名", getString(R.string.cancel), getString(R.string.ok),
                            null, fileName, false, 100,
                            null, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    renameAttach(item, input.toString(), suffix);
                                }
                            });
                }
            }
        });
    }

    private void deleteAttach(final AttachListItem item) {
        CrmAttachService.deleteAttach(item.attachInfo.mAttachID, new WebApiExecutionCallback<Object>() {
            @Override
            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                return null;
            }

            @Override
            public void completed(Date time, Object result) {
                // Tells other subscribers that this record's attachments changed; the same event
                // follows a finished upload and onDestroy.
                PublisherEvent.post(new CrmDetailAttachEvent(""));
                ToastUtils.show("删除成功");
                refresh(4);
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                super.failed(failureType, errorCode, errorMessage);
                // Shows the server's message when there is one, otherwise a network hint.
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage);
                } else {
                    ToastUtils.show("删除失败，请检查网络");
                }
            }
        });
    }

    /**
     * 有附件ID的附件可重命名
     */
    private boolean canRename(AttachListItem item) {
        // Rename needs a non-empty attachment id; a null item or attachInfo also returns false.
        if (item == null) {
            return false;
        }
        if (item.attachInfo == null || TextUtils.isEmpty(item.attachInfo.mAttachID)) {
            return false;
        }
        return true;
    }

    /**
     * The extension is added back only if the input does not already end with it. For example,
     * with suffix ".pdf", input "report" becomes "report.pdf" and "report.pdf" stays unchanged.
     */
    private void renameAttach(final AttachListItem item, final String fileName, final String suffix) {
        final String newFileName;
        if (!fileName.endsWith(suffix)) {
            newFileName = fileName + suffix;
        } else {
            newFileName = fileName;
        }
        attachAct.showLoading();
        CrmAttachService.renameAttach(item.attachInfo.mAttachID, newFileName,
                new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                    @Override
                    public void handleResult(Object result) {
                        attachAct.dismissLoading();
                        // Updates the local name at once; refresh(4) then reloads the list from
                        // the server.
                        item.attachInfo.mAttachName = newFileName;
                        refresh(4);
                    }

                    @Override
                    public void showToast(String msg) {
                        super.showToast(msg);
                        ToastUtils.show(msg);
                        attachAct.dismissLoading();
                    }
                });
    }


    /**
     * Clears the whole display list, server rows included, and rebuilds only the pending section,
     * so callers must append serverItems again. For example, two queued tasks for dataId give a
     * header "(2)" plus two rows.
     */
    private synchronized void refreshPendingList() {
        displayItems.clear();
        pendingItems.clear();
        List<AttachListItem> newPendingList = null;
        if (uploader != null) {
            newPendingList = AttachUtils.toAttachItems(uploader.getUploadTaskListByLoader(dataId));
        }
        if (newPendingList != null && newPendingList.size() > 0) {
            AttachListItem titleItem = new AttachListItem();
            titleItem.isDivider = true;
            titleItem.title = "待上传文件(" + newPendingList.size() + ")";
            pendingItems.add(titleItem);
            pendingItems.addAll(newPendingList);
        }
        displayItems.addAll(pendingItems);
        adapter.notifyDataSetChanged();
    }


    /**
     * Requests up to 1000 attachments for dataId. On success it swaps only the server section: the
     * old server rows are removed, pending rows stay, and the new section is appended after them.
     * With zero attachments no header is added.
     */
    private synchronized void loadAttachList() {
        CrmAttachService.getAttachList(dataId, 1000, attachSrc.key, new WebApiExecutionCallback<GetAttachListResult>() {
            @Override
            public void completed(Date time, GetAttachListResult result) {
                if (result != null) {
                    //移除原来的附件显示
                    displayItems.removeAll(serverItems);
                    serverItems.clear();
                    attachInfos = result.mAttachInfoList;
                    CrmLog.d("CrmDetailAttachFrag :: ", "CrmDetailAttachFrag :: 服务器有" + result.mAttachInfoList.size() + "个文件");
                    attachCount = attachInfos.size();
                    if (attachCount > 0) {
                        AttachListItem titleItem = new AttachListItem();
                        titleItem.isDivider = true;
                        titleItem.title = "附件列表(" + attachCount + ")";
                        serverItems.add(titleItem);
                        for (AttachInfo attachInfo : attachInfos) {
                            AttachListItem item = new AttachListItem();
                            item.isDivider = false;
                            // State 1 enables opening on click and the long-press menu.
                            item.state = 1;
                            item.attachInfo = attachInfo;
                            serverItems.add(item);
                        }
                    }
                    displayItems.addAll(serverItems);
                    adapter.notifyDataSetChanged();
                    updateNoContentView();
                } else {
                    CrmLog.d("CrmDetailAttachFrag :: ", "CrmDetailAttachFrag :: 服务器no response");
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                CrmLog.e("CrmDetailAttachFrag :: ", errorMessage);
                // The generic load-failed text is used only when the message is empty and the
                // fragment is still added, since getString needs an attached fragment.
                ToastUtils.show(TextUtils.isEmpty(errorMessage) && isAdded() ? getString(R.string.loading_data_failed) : errorMessage);
                updateNoContentView();
            }

            @Override
            public TypeReference<WebApiResponse<GetAttachListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetAttachListResult>>() {
                };
            }

            @Override
            public Class<GetAttachListResult> getTypeReferenceFHE() {
                return GetAttachListResult.class;
            }
        });
    }

    /**
     * 真正的上传流程
     */
    public void uploadFiles(List<FileInfo> files) {
        // Does nothing until the service is connected. The business callback lives on the shared
        // uploader, so an existing one is reused and given this screen's attachSrc.
        if (uploader != null) {
            bizCallback = (CrmDetailAttachBizCallback) uploader.getBusinessCallback();
            if (bizCallback == null) {
                bizCallback = new CrmDetailAttachBizCallback(this.attachSrc, uploader);
                uploader.setBusinessCallback(bizCallback);
            } else {
                bizCallback.setAttachSrc(this.attachSrc);
            }
            CrmLog.d("CrmDetailAttachFrag :: ", "CrmDetailAttachFrag :: 共选择" + files.size() + "个文件");
            for (FileInfo info : files) {
                // Each task carries dataId, which is how refreshPendingList later finds this
                // record's tasks.
                CrmDetailUploadVo args = new CrmDetailUploadVo(this.dataId);
                uploader.addTask(attachAct, info.Name, info.Path, args);
            }
            refresh(4);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            refresh(4);
        }
    }


    public boolean isAttachExist() {
        return attachCount > 0;
    }

    public boolean isEditable() {
        return false;
    }

    /**
     * When called from onStateChanged, refreshType is the new upload state. Pending rows are
     * rebuilt and the cached server rows are re-appended without a request; only type 4 refetches.
     * For example, newState 4 reloads the list, so the uploaded file appears among the
     * attachments. Without upload rights the type is ignored and the list is always reloaded.
     */
    public void refresh(int refreshType) {
        CrmLog.d("CrmDetailAttachFrag :: ", "CrmDetailAttachFrag :: refreshData");
        if (canUpload) {
            if (uploader != null) {
                refreshPendingList();
                displayItems.addAll(serverItems);
                adapter.notifyDataSetChanged();
                if (refreshType == 4) {
                    loadAttachList();
                }
            }
        } else {
            loadAttachList();
        }
    }

    private void updateNoContentView() {
        // Counts adapter rows, headers and pending rows included, so the empty view shows only
        // when both sections are empty.
        int count = adapter.getCount();
        //没有数据的状态
        if (count > 0) {
            CrmLog.d("CrmDetailAttachFrag :: ", "CrmDetailAttachFrag :: refreshNoContentView - gone");
            noContentView.setVisibility(View.GONE);
        } else {
            CrmLog.d("CrmDetailAttachFrag :: ", "CrmDetailAttachFrag :: refreshNoContentView - visible");
            noContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CrmLog.d("CrmDetailAttachFrag :: ", "CrmDetailAttachFrag :: onDestroy");
        if (canUpload) {
            PublisherEvent.post(new CrmDetailAttachEvent(""));
            // The uploader is shared and outlives this fragment, so its callbacks are removed here
            // after unbinding.
            attachAct.unbindService(serviceConnection);
            if (uploader != null) {
                uploader.removeStateCallback(this);
                uploader.removeProgressCallback(this);
            }
        }
        displayItems.clear();
        pendingItems.clear();
    }

    @Override
    public void onProgressChanged(int id, int uploadedSize, int fileSize) {
        if (active) {
            NewAttachAdapter.Progress oldProgress = adapter.getProgressMap().get(id);
            NewAttachAdapter.Progress newProgress = adapter.new Progress(uploadedSize, fileSize);
            if (oldProgress == null || newProgress.getPercent() - oldProgress.getPercent() >= 1) {
                adapter.getProgressMap().put(id, newProgress);
                int itemPosition = findPositionOfTask(id);
                // The task has no row in displayItems yet, so the whole list is redrawn.
                if (itemPosition == -1) {
                    adapter.notifyDataSetChanged();
                } else if (adapter.getItemViewType(itemPosition) == 2) {
                    int first = listView.getFirstVisiblePosition();
                    int last = listView.getLastVisiblePosition();
                    if (itemPosition >= first && itemPosition <= last) {
                        // getChildAt indexes visible children only, hence the offset by the first
                        // visible position.
                        View child = listView.getChildAt(itemPosition - first);
                        try {
                            NewAttachAdapter.UploadingViewHolder holder = (NewAttachAdapter.UploadingViewHolder) child.getTag();
                            TextView stateView;
                            RoundProgressBar progressBar;
                            // Falls back to looking the views up by id when the row has no holder
                            // tag.
                            if (holder == null) {
                                stateView = (TextView) child.findViewById(R.id.tv_attach_state);
                                progressBar = (RoundProgressBar) child.findViewById(R.id.progressBar_upload);
                            } else {
                                stateView = holder.stateView;
                                progressBar = holder.progressBar;
                            }
                            NewAttachAdapter.Progress progress = adapter.getProgressMap().get(id);
                            stateView.setText(holder.formatProgress(progress));
                            if (progress == null) {
                                progressBar.setProgress(0);
                            } else {
                                progressBar.setProgress(progress.getPercent());
                            }
                        } catch (Exception e) {
                            // Any failure while updating the row in place falls back to a full
                            // redraw.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the first row with this task id, or -1 if there is none.
     */
    private int findPositionOfTask(int taskId) {
        for (int i = 0; i < displayItems.size(); i++) {
            AttachListItem item = displayItems.get(i);
            if (item.taskId == taskId) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void onStateChanged(FileUploadTaskInfo info, int newState) {
        CrmLog.d("CrmDetailAttachFrag :: ", "CrmDetailAttachFrag :: onStateChanged, newState:" + newState);
        if (active) {
            switch (newState) {
                // State 4 posts the change event; every state is then passed to refresh, which
                // reloads from the server only for 4.
                case 4:
                    PublisherEvent.post(new CrmDetailAttachEvent(""));
                    break;
                default:
                    break;
            }
            refresh(newState);
        }
    }

    @Override
    public void onRetry(int taskId) {
        // Forwarded from the adapter; ignored while no uploader is connected.
        if (uploader != null) {
            uploader.retryTask(attachAct, taskId);
        }
    }

    @Override
    public void onCancel(int taskId) {
        if (uploader != null) {
            uploader.cancelTask(taskId);
        }
    }
}
