/*
 * Shows a trade's attachments in up to three sections: pending upload tasks, files already
 * uploaded to a temporary server, and attachments stored on the backend. Unless source is 3, it
 * binds a file service, reuses or registers a shared TradeUploadImpl under a fixed key, and
 * listens to its progress and state callbacks. A task reaching state 4 becomes a local item, and
 * deleting a backend attachment queues a request of operation type 2 on the uploader. refreshData
 * rebuilds displayList from scratch, and onDestroy copies the local and server lists into the
 * uploader so a later instance can restore them when it reconnects. With source 3 the service is
 * never bound, and backend attachments are fetched straight into the display list.
 */
package com.sybefen.plugin.crm.attach;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.mibetra.fs.pluginapi.fileserver.FileServiceBinder;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadProgressCallback;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadStateCallback;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.cmviews.NoContentView;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.LogDefine;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.adapter.NewAttachAdapter;
import com.sybefen.plugin.crm.attach.api.AttachService;
import com.sybefen.plugin.crm.attach.api.AttachUtils;
import com.sybefen.plugin.crm.attach.beans.AttachInfo;
import com.sybefen.plugin.crm.attach.beans.AttachListItem;
import com.sybefen.plugin.crm.attach.beans.FileUploadVo;
import com.sybefen.plugin.crm.attach.beans.GetAttachListResult;
import com.sybefen.plugin.crm.attach.beans.UploadAttachRequest;
import com.sybefen.cmviews.view.RoundProgressBar;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.trade.TradeUploadImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class TradeAttachListFrag extends AttachListFrag implements FileUploadProgressCallback, FileUploadStateCallback, NewAttachAdapter.Callbacks {
    /**
     * Recomputed on every hasAttachments call; the field only holds the last answer.
     */
    private boolean hasData = false;
    ImageView headerImage;
    NoContentView noContentView;
    ListView listView;
    NewAttachAdapter adapter; // 列表的adapter
    int source; // 数据来源
    /**
     * Rows the adapter renders: upload tasks, then local items, then server items, each group
     * behind a divider. The same list object is handed to the adapter, so it is cleared and
     * refilled in place and never replaced.
     */
    List<AttachListItem> displayList = new ArrayList<>();
    private List<AttachListItem> uploadingList = new ArrayList<>(); // 上传中的列表
    private List<AttachListItem> localAttachList = new ArrayList<>(); // 上传到临时服务器的附件
    List<AttachListItem> serverAttachList = new ArrayList<>(); // 上传到后台服务器的附件
    private String tradeId;
    private String contractId;
    private boolean updateEnabled = true; // 针对进度的更新状态
    /**
     * Set in onAttach by a cast, so the host activity must be an AttachListAct.
     */
    AttachListAct attachActivity;
    /**
     * Null until the service connects and again after it disconnects; several callers check for
     * null before using it.
     */
    TradeUploadImpl uploader;
    IFileServer fileServer;
    private ListScrollDistanceCalculator scrollCalculator; // 滑动距离计算器

    public TradeAttachListFrag() {
    }

    /**
     * No contract id is stored, so contractId stays null and loadServerAttachments will request
     * nothing for this instance.
     */
    public static final TradeAttachListFrag newInstance(String tradeId, int source) {
        TradeAttachListFrag fragment = new TradeAttachListFrag();
        Bundle bundle = new Bundle();
        bundle.putString("mTradeId", tradeId);
        bundle.putInt("mSource", source);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the ids under the same keys that onCreate reads back.
     */
    public static final TradeAttachListFrag newInstance(String tradeId, String contractId, int source) {
        TradeAttachListFrag fragment = new TradeAttachListFrag();
        Bundle bundle = new Bundle();
        bundle.putString("mTradeId", tradeId);
        bundle.putString("mContractId", contractId);
        bundle.putInt("mSource", source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachActivity = (AttachListAct) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The trade id argument must be present, as both factory methods ensure; toString is
        // called on it directly.
        tradeId = bundle.getCharSequence("mTradeId").toString();
        source = bundle.getInt("mSource");
        contractId = bundle.getString("mContractId");
        // With source 3 no service is bound, so backend attachments are loaded at once with
        // uploadType 0, which appends them straight to displayList.
        if (source == 3) {
            loadServerAttachments(0);
        }
        // Does nothing when source is 3.
        bindFileService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_trade_attach_list, viewGroup, false);
        listView = (ListView) view.findViewById(R.id.lv);
        noContentView = (NoContentView) view.findViewById(R.id.activity_crm_attach_frag_no_attach_layout);
        if (source != 3) {
            noContentView.setText(getString(R.string.attach_no_content_hint_admin));
        } else {
            noContentView.setText(getString(R.string.attach_no_content_hint));
        }
        noContentView.setImageResource(R.drawable.customer_detail_qixin_group_flag);
        noContentView.getTextView().setTextColor(Color.WHITE);
        // Stays hidden until refreshNoContentView compares the adapter count after a rebuild.
        noContentView.setVisibility(View.GONE);
        // 设置listview
        adapter = new NewAttachAdapter(attachActivity, displayList);
        adapter.setCallbacks(this);
        listView.setAdapter(adapter);

        // The header image belongs to the activity's layout, not this fragment's view, so the
        // activity must contain it.
        headerImage = (ImageView) attachActivity.findViewById(R.id.header_image);
        scrollCalculator = new ListScrollDistanceCalculator();
        // Only the per-event delta is used; moveHeaderImage accumulates it into the image's top
        // margin.
        scrollCalculator.setListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
            @Override
            public void onScrollDistanceChanged(int delta, int total) {
                moveHeaderImage(delta);
            }
        });
        listView.setOnScrollListener(scrollCalculator);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AttachListItem item = (AttachListItem) listView.getAdapter().getItem(position);
                // Only finished items that came from the backend can be opened; items with
                // isFromServer false exist only on the temporary server.
                if (item.state == 1 && item.attachInfo.isFromServer) {
                    openAttach(item);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AttachListItem item = (AttachListItem) listView.getAdapter().getItem(position);
                // The delete menu is offered only for finished items and never with source 3.
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                if (item.state == 1 && source != 3) {
                    showItemMenu(item);
                }
                return true;
            }
        });
        return view;
    }

    /**
     * The service is started before binding, so it keeps running after this fragment unbinds. If
     * binding fails, backend attachments are loaded with uploadType 0 so the list is not left
     * empty.
     */
    public void bindFileService() {
        if (source != 3) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("com.mibetra.fs.pluginapi.fileserver_SERVICE");
            serviceIntent.setComponent(IFileServer.g_FileServiceComponentName);
            attachActivity.startService(serviceIntent);
            boolean bRet = attachActivity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!bRet) {
                FCLog.e(LogDefine.TAG, "绑定服务失败");
                loadServerAttachments(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding is asynchronous, so on the first resume the uploader is usually still null. On
        // later resumes any backed-up items are split back into the two lists and the rows
        // rebuilt.
        if (uploader != null && uploader.getAttachItems().size() > 0) {
            splitUploadItems();
            refreshData();
        }
    }

    /**
     * Partitions the uploader's backed-up items by isFromServer. Both lists are cleared first, so
     * repeated calls do not duplicate items.
     */
    final void splitUploadItems() {
        localAttachList.clear();
        serverAttachList.clear();
        for (AttachListItem item : uploader.getAttachItems()) {
            if (!item.attachInfo.isFromServer) {
                localAttachList.add(item);
            } else {
                serverAttachList.add(item);
            }
        }
        FCLog.d(LogDefine.TAG, "TradeAttachListFrag :: 获取到备份数据，包括上传到临时服务器" + localAttachList.size() + "条，上传到后台服务器" + serverAttachList.size() + "条");
    }

    private void openAttach(AttachListItem item) {
        Shell.viewFile(attachActivity, item.attachInfo.mAttachID, item.attachInfo.mAttachName, item.attachInfo.mAttachPath, item.attachInfo.mAttachSize, true, item.attachInfo.previewFormat);
    }

    /**
     * The menu has a single delete entry, so the selected index is ignored and a confirmation
     * dialog always follows.
     */
    private void showItemMenu(AttachListItem item) {
        String[] items = {"删除"};
        DialogFragmentWrapper.showListDialog(attachActivity, "操作", items, new MaterialDialog.ListCallback() {

            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                DialogFragmentWrapper.showConfirmDialog(attachActivity, "确认删除附件吗？", getString(R.string.cancel), getString(R.string.ok), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        deleteAttach(item);
                    }
                });
            }
        });
    }

    /**
     * Local items are matched by temp file name against the uploader's requests and backup items;
     * server items are not removed remotely here but queued as a request for the uploader to run.
     */
    private void deleteAttach(AttachListItem item) {
        if (!item.attachInfo.isFromServer) {
            localAttachList.remove(item);
            if (item.tempFileName != null) {
                for (UploadAttachRequest request : uploader.getAttachRequests()) { // uploader上传附件容器
                    // Only a request with operation type 1 and the same temp file name matches;
                    // the first match is removed. The break right after each remove stops the
                    // for-each loop from continuing over a list it just modified.
                    if (request.mTempFileName.equals(item.tempFileName) && 1 == request.mAttachOperType) {
                        uploader.getAttachRequests().remove(request);
                        FCLog.d(LogDefine.TAG, "TradeAttachListFrag :: 成功删除uploader的临时上传文件");
                        break;
                    }
                }
                for (AttachListItem attachItem : uploader.getAttachItems()) { // uploader上传项容器
                    if (item.tempFileName.equals(attachItem.tempFileName)) {
                        uploader.getAttachItems().remove(attachItem);
                        FCLog.d(LogDefine.TAG, "TradeAttachListFrag :: 成功删除uploader的临时上传备份文件");
                        break;
                    }
                }
            }
        } else {
            // 删除服务器上的附件需要执行对应的网络请求
            UploadAttachRequest request = new UploadAttachRequest();
            request.mAttachID = item.attachInfo.mAttachID;
            request.mAttachOperType = 2;
            uploader.getAttachRequests().add(request);
            serverAttachList.remove(item);
            // Setting this flag makes the next onServiceConnected restore the lists from the
            // uploader's backup instead of refetching from the backend, which would bring the
            // deleted attachment back.
            uploader.uploading = true;
        }
        refreshData();
    }

    /**
     * 加载上传项
     */
    private synchronized void loadUploadTasks() {
        // Clearing displayList here is why refreshData must call this first: any rows added before
        // it are discarded.
        displayList.clear();
        uploadingList.clear();
        List<AttachListItem> items = null;
        // With source 3, or before the uploader is bound, no task rows are produced.
        if (source != 3 && uploader != null) {
            items = AttachUtils.toAttachItems(uploader.getUploadTaskList());
        }
        if (items != null && items.size() > 0) {
            AttachListItem headerItem = new AttachListItem();
            headerItem.isDivider = true;
            // For example, 3 pending tasks give the header "待上传文件(3)" plus 3 rows, 4 rows in all.
            headerItem.title = "待上传文件" + "(" + items.size() + ")";
            uploadingList.add(headerItem);
            uploadingList.addAll(items);
        }
        displayList.addAll(uploadingList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载后台的附件数据
     */
    private synchronized void loadServerAttachments(final int uploadType) {
        // Without a contract id no request is made and the list stays as it is. Instances built by
        // the two-argument newInstance never have one.
        if (!TextUtils.isEmpty(contractId)) {
            AttachService.getAttachList(contractId, 1000, 2, new WebApiExecutionCallback<GetAttachListResult>() {

                @Override
                public void completed(Date date, GetAttachListResult obj) {
                    GetAttachListResult result = (GetAttachListResult) obj;
                    handleResult(date, result);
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

                public void handleResult(Date date, GetAttachListResult result) {
                    if (result != null) {
                        List<AttachInfo> attachInfoList = result.mAttachInfoList;
                        // An empty result changes nothing, so no header appears for zero
                        // attachments.
                        if (attachInfoList.size() > 0) {
                            // uploadType 0 appends rows with their own header straight to
                            // displayList. They are not kept in serverAttachList, so refreshData
                            // does not rebuild them, onDestroy does not back them up and
                            // hasAttachments does not count them. uploadType 2 fills
                            // serverAttachList and rebuilds; other values are ignored.
                            if (uploadType == 0) {
                                AttachListItem headerItem = new AttachListItem();
                                headerItem.isDivider = true;
                                headerItem.title = "附件列表" + "(" + attachInfoList.size() + ")";
                                displayList.add(headerItem);
                                for (AttachInfo info : attachInfoList) {
                                    AttachListItem item = new AttachListItem();
                                    item.isDivider = false;
                                    item.state = 1;
                                    item.attachInfo = info;
                                    displayList.add(item);
                                }
                                adapter.notifyDataSetChanged();
                            } else if (2 == uploadType) {
                                for (AttachInfo info : attachInfoList) {
                                    AttachListItem item = new AttachListItem();
                                    item.isDivider = false;
                                    item.state = 1;
                                    item.attachInfo = info;
                                    serverAttachList.add(item);
                                }
                                refreshData();
                            }
                        }
                    }
                }

                @Override
                public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                    FCLog.e("failureType:" + failureType.toString() + "   httpStatusCode:" + httpStatusCode + "   error:" + errorMessage);
                    // The server's message is shown when present, otherwise a generic load failure
                    // text.
                    ToastUtils.show(TextUtils.isEmpty(errorMessage) ? getString(R.string.loading_data_failed) : errorMessage);
                }
            });
        }
    }

    @Override
    public void addFileInfos(List<FileInfo> fileInfos) {
        if (uploader != null) {
            FCLog.d(LogDefine.TAG, "TradeAttachListFrag :: 共选择了" + fileInfos.size() + "个文件");
            for (FileInfo info : fileInfos) {
                uploader.addTask(attachActivity, info.Name, info.Path);
            }
        }
        refreshData();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        this.updateEnabled = enabled;
    }

    @Override
    public boolean hasAttachments() {
        hasData = false;
        if (source != 3 && (localAttachList.size() > 0 || serverAttachList.size() > 0)) {
            hasData = true;
        }
        return hasData;
    }

    /**
     * For example, 2 local items give the header "附件列表(2)" with source 1 and "新增附件(2)" otherwise,
     * placed after any task rows and before the backend section.
     */
    public void refreshData() {
        FCLog.i(LogDefine.TAG, "TradeAttachListFrag :: refreshData");
        loadUploadTasks();
        //添加临时上传的附件列表
        if (localAttachList.size() > 0) {
            AttachListItem headerItem = new AttachListItem();
            headerItem.isDivider = true;
            headerItem.title = ((source == 1) ? "附件列表(" : "新增附件(") + localAttachList.size() + ")";
            displayList.add(headerItem);
            displayList.addAll(localAttachList);
        }
        //添加后台正式附件列表
        if (serverAttachList.size() > 0) {
            AttachListItem headerItem = new AttachListItem();
            headerItem.isDivider = true;
            headerItem.title = "附件列表" + "(" + serverAttachList.size() + ")";
            displayList.add(headerItem);
            displayList.addAll(serverAttachList);
        }
        adapter.notifyDataSetChanged();
        refreshNoContentView();
    }

    private void refreshNoContentView() {
        // The count includes divider rows, so any non-empty section hides the placeholder.
        if (adapter.getCount() > 0) {
            FCLog.d(LogDefine.TAG, "TradeAttachListFrag :: refreshNoContentView - gone");
            noContentView.setVisibility(View.GONE);
        } else {
            FCLog.d(LogDefine.TAG, "TradeAttachListFrag :: refreshNoContentView - visible");
            noContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The backup must be written before the lists are cleared below, otherwise nothing would
        // be saved. Clearing the uploader's items first keeps repeated destroys from duplicating
        // entries.
        if (source != 3 && uploader != null) {
            // 备份到uploader，以便重新进入时恢复
            uploader.getAttachItems().clear();
            for (AttachListItem item : localAttachList) {
                uploader.getAttachItems().add(item);
            }
            for (AttachListItem item : serverAttachList) {
                uploader.getAttachItems().add(item);
            }
        }
        displayList.clear();
        uploadingList.clear();
        localAttachList.clear();
        serverAttachList.clear();
        // Only instances with source other than 3 bound the service, so only they unbind and
        // unsubscribe.
        if (source != 3) {
            attachActivity.unbindService(serviceConnection);
            if (uploader != null) {
                uploader.removeStateCallback(this);
                uploader.removeProgressCallback(this);
            }
        }
    }

    @Override
    public void onProgressChanged(int taskId, int currentProgress, int totalProgress) {
        if (updateEnabled) {
            NewAttachAdapter.Progress oldPos = (NewAttachAdapter.Progress) adapter.getProgressMap().get(taskId);
            NewAttachAdapter.Progress progress = adapter.new Progress(currentProgress, totalProgress);
            if (oldPos == null || progress.getPercent() - oldPos.getPercent() >= 1) {
                adapter.getProgressMap().put(taskId, progress);

                int pos = findPositionOfTask(taskId);
                if (pos != -1) {
                    // Only rows of view type 2 carry the progress views updated below.
                    if (adapter.getItemViewType(pos) == 2) {
                        int firstVisPos = listView.getFirstVisiblePosition();
                        int lastVisPos = listView.getLastVisiblePosition();
                        if (pos >= firstVisPos && pos <= lastVisPos) {
                            // ListView children are indexed from the first visible row, so the
                            // adapter position is shifted by that offset.
                            View view = (View) listView.getChildAt(pos - firstVisPos);
                            TextView tvProgress;
                            RoundProgressBar progressbar;
                            try {
                                NewAttachAdapter.UploadingViewHolder holder = (NewAttachAdapter.UploadingViewHolder) view.getTag();
                                if (holder == null) {
                                    tvProgress = (TextView) view.findViewById(R.id.upload_progress_text);
                                    progressbar = (RoundProgressBar) view.findViewById(R.id.upload_progress_bar);
                                } else {
                                    tvProgress = ((NewAttachAdapter.UploadingViewHolder) view.getTag()).stateView;
                                    progressbar = ((NewAttachAdapter.UploadingViewHolder) view.getTag()).progressBar;
                                }
                                // 更新进度条和文字显示（adapter 中保存的进度值）
                                NewAttachAdapter.Progress p = (NewAttachAdapter.Progress) adapter.getProgressMap().get(taskId);
                                tvProgress.setText(holder.formatProgress(p));
                                if (p == null) { // 新增项，初始位0
                                    progressbar.setProgress(0);
                                } else {
                                    progressbar.setProgress(p.getPercent());
                                }

                            } catch (Exception e) {
                                // If the row's views cannot be read or updated, a full rebind
                                // draws the progress from the stored map instead.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // The task has no row yet, so a full rebind is needed to show it.
                    adapter.notifyDataSetChanged();
                }

            }

        }
    }

    /**
     * Linear search returning the first row with this task id, or -1 if none.
     */
    private int findPositionOfTask(int taskId) {
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i).taskId == taskId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onStateChanged(FileUploadTaskInfo taskInfo, int newState) {
        FCLog.d(LogDefine.TAG, "TradeAttachListFrag :: onStateChanged, newState:" + newState);
        if (updateEnabled) {
            switch (newState) {
                case 4:
                    AttachListItem item = new AttachListItem();
                    item.isDivider = false;
                    item.state = 1;
                    item.tempFileName = ((FileUploadVo) taskInfo.vo).uploadPath;
                    AttachInfo info = new AttachInfo();
                    info.mAttachName = taskInfo.name;
                    info.mCreateTime = System.currentTimeMillis();
                    info.mAttachSize = new File(taskInfo.path).length();
                    info.isFromServer = false;
                    item.attachInfo = info;
                    localAttachList.add(item);
                    FCLog.d(LogDefine.TAG, "TradeAttachListFrag :: 临时上传成功： " + info.mAttachName);
                    break;
                default:
                    break;
            }
            uploader.uploading = true;
            refreshData();
        }
    }

    @Override
    public void onRetry(int taskId) {
        if (uploader != null) {
            uploader.retryTask(attachActivity, taskId);
        }
    }

    @Override
    public void onCancel(int taskId) {
        if (uploader != null) {
            uploader.cancelTask(taskId);
        }
    }

    /**
     * Adds the delta to the header image's top margin and clamps it to at most 0; for example, -50
     * with -20 gives -70, and -50 with +80 gives 30, clamped to 0. At the top of the list the
     * delta becomes Integer.MAX_VALUE, which the cast and clamp turn into 0. Nothing moves while
     * the last row is visible.
     */
    private void moveHeaderImage(float scrollDistance) {
        if (listView.getLastVisiblePosition() != listView.getCount() - 1) { // not the bottom
            if (listView.getFirstVisiblePosition() == 0) {
                scrollDistance = Integer.MAX_VALUE;
            }
            RelativeLayout.LayoutParams clipLayoutParams = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
            clipLayoutParams.topMargin = (int) (clipLayoutParams.topMargin + scrollDistance);
            if (clipLayoutParams.topMargin >= 0) {
                clipLayoutParams.topMargin = 0;
            }
            headerImage.setLayoutParams(clipLayoutParams);
        }

    }


    /**
     * Reuses the uploader registered under "FileUploader_CRM_Trade", or creates and registers one,
     * so a later instance finds the same uploader and its backed-up items.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            FCLog.d(LogDefine.TAG, "TradeAttachListFrag :: onServiceConnected");
            FileServiceBinder binder = (FileServiceBinder) service;
            fileServer = binder.getServer();
            uploader = (TradeUploadImpl) fileServer.getFileUploader("FileUploader_CRM_Trade");
            if (uploader == null) {
                uploader = new TradeUploadImpl(fileServer, source);
                fileServer.registerFileUpLoder("FileUploader_CRM_Trade", uploader);
            }
            uploader.addStateCallback(TradeAttachListFrag.this);
            uploader.addProgressCallback(TradeAttachListFrag.this);

            // When the uploader is marked busy, the lists are restored from its backup; otherwise
            // backend attachments are fetched with uploadType 2 into serverAttachList.
            if (uploader.uploading) {
                splitUploadItems();
                // The backup is emptied once split into this fragment's lists; onDestroy writes
                // them back.
                uploader.getAttachItems().clear();
                refreshData();
            } else {
                FCLog.d(LogDefine.TAG, "TradeAttachListFrag :: 没有备份数据");
                loadServerAttachments(2);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Unregistering the uploader means the next connection creates a fresh one, without
            // the old backup.
            FCLog.d(LogDefine.TAG, "TradeAttachListFrag :: onServiceDisconnected");
            if (uploader != null) {
                uploader.removeStateCallback(TradeAttachListFrag.this);
                uploader.removeProgressCallback(TradeAttachListFrag.this);
                fileServer.unRegisterFileUpLoder(uploader.getLoaderId());
                uploader = null;
            }
        }
    };
}
