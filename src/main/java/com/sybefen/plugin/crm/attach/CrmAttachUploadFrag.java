/*
 * Hosts one attachment type's upload page, bound to a background file-upload service whose
 * uploader keeps per-type upload tasks, pending save requests and a backup of the attachment list
 * across fragment instances. On connection it rebuilds its temporary-upload and server-side lists
 * from that backup when the type's flag is set, and otherwise fetches the record's attachments
 * from the server. Uploader callbacks for progress and state, plus the adapter's retry and cancel
 * callbacks, land here and rebuild the one flat list the adapter shows: pending tasks first, then
 * newly uploaded files, then server files. Selections made before the service connects are held
 * and replayed once the uploader exists.
 */
package com.sybefen.plugin.crm.attach;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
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
import com.mibetra.fs.pluginapi.crm.beans.NetDiskFileInfo;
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
import com.sybefen.plugin.crm.attach.beans.CrmFileUploadVo;
import com.sybefen.plugin.crm.attach.beans.GetAttachListResult;
import com.sybefen.plugin.crm.attach.beans.UploadAttachRequest;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.NoContentViewUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description: 附件上传界面
 */

public class CrmAttachUploadFrag extends FsFragment implements FileUploadProgressCallback, FileUploadStateCallback, NewAttachAdapter.Callbacks {
    /**
     * Log tag shared by every CrmLog call in this class.
     */
    private static final String TAG = CrmAttachUploadFrag.class.getSimpleName().toString();

    /**
     * Passed to AttachUtils.getOrCreateUploader when the service connects, so instances created
     * with the same id reach the same uploader and its backup.
     */
    private String uploaderId;
    /**
     * In edit mode dataId is kept and server attachments can be fetched; outside it dataId stays
     * null and loadServerAttachments returns at once.
     */
    private boolean isEdit;
    private String dataId;
    /**
     * Passed unchanged to the server attachment query.
     */
    private int source;
    /**
     * Set in onAttach by casting the host, so the host must be a CrmAttachActivity or onAttach
     * throws ClassCastException.
     */
    private CrmAttachActivity activity;
    /**
     * Created in onCreateView; methods that read it (refreshData, updateEmptyView) assume the view
     * already exists.
     */
    private NewAttachAdapter adapter;
    /**
     * Used in onProgressChanged to reach the visible row of an uploading item without rebuilding
     * the list.
     */
    private ListView listView;
    private NoContentView noContentView;

    /**
     * The adapter's backing list; refreshUploadingItems clears it and refreshData refills it
     * section by section, each section preceded by an isDivider header item.
     */
    private List<AttachListItem> displayItems = new ArrayList<>();
    /**
     * Header plus items for upload tasks that are still queued or running, rebuilt from the
     * uploader on each refresh.
     */
    private List<AttachListItem> uploadingItems = new ArrayList<>();
    /**
     * Files that finished uploading in this session (attachInfo.isFromServer false) and are not
     * yet saved to the record.
     */
    private List<AttachListItem> tempUploadedItems = new ArrayList<>();
    /**
     * Attachments already saved on the record (attachInfo.isFromServer true), from the server or
     * from the uploader backup.
     */
    private List<AttachListItem> uploadedItems = new ArrayList<>();

    //记录已保存的上传任务id，避免重复保存
    private SparseBooleanArray addedTaskIds = new SparseBooleanArray();

    /**
     * Null until the service connects and again after it disconnects.
     */
    private IFileServer fileServer;
    /**
     * Null until onServiceConnected; addFiles and addNetDiskFile stash their input instead of
     * queuing while it is null.
     */
    private CrmAttachUploadImpl uploader; // 用于上传业务对象附件的uploader

    //服务未连接时暂存选择的文件，在服务连接后刷新
    private boolean pendingSelection;
    /**
     * Local-file selection held until the uploader exists; retryPendingSelection prefers it over
     * pendingNetDiskFile.
     */
    private List<FileInfo> pendingFiles;
    /**
     * Net-disk selection held until the uploader exists; used only when pendingFiles is null or
     * empty.
     */
    private NetDiskFileInfo pendingNetDiskFile;
    /**
     * Passed unchanged to the server attachment query.
     */
    private String fieldName;
    /**
     * Upper bound on pending tasks plus both attachment lists; onCreate uses 50 when the argument
     * is absent.
     */
    private int maxUpload;

    //选择的附件的类型
    private int index;

    /**
     * Packs the arguments that onCreate reads back under the same keys; dataId is stored only when
     * isEdit is true, so outside edit mode any dataId passed here is dropped.
     */
    public static CrmAttachUploadFrag newInstance(String uploadId, boolean isEdit, String dataId, int source, String fieldName, int maxUpload, int index) {
        CrmAttachUploadFrag frag = new CrmAttachUploadFrag();
        Bundle bundle = new Bundle();
        bundle.putString("uploader_id", uploadId);
        bundle.putBoolean("isEdit", isEdit);
        if (isEdit) {
            bundle.putString("dataId", dataId);
        }
        bundle.putInt("source", source);
        bundle.putString("fieldName", fieldName);
        bundle.putInt("maxUpload", maxUpload);
        bundle.putInt("index", index);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Keeps the host so service binding, dialogs and loading indicators can use it before and
     * after the view exists.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (CrmAttachActivity) activity;
    }

    /**
     * The unchecked casts are for the three list arguments, which come back from the bundle as
     * Serializable.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        uploaderId = bundle.getString("uploader_id");
        isEdit = bundle.getBoolean("isEdit");
        if (isEdit) {
            dataId = bundle.getString("dataId");
        }
        fieldName = bundle.getString("fieldName");
        source = bundle.getInt("source", 0);
        maxUpload = bundle.getInt("maxUpload", 50);

        index = bundle.getInt("index", 0);
        // Each list falls back to an empty ArrayList when the bundle has no entry under its key.
        uploadingItems = (List<AttachListItem>) bundle.getSerializable("UploadingList");
        tempUploadedItems = (List<AttachListItem>) bundle.getSerializable("TempUploadedList");
        uploadedItems = (List<AttachListItem>) bundle.getSerializable("UploadedList");

        if (uploadingItems == null) {
            uploadingItems = new ArrayList<>();
        }
        if (tempUploadedItems == null) {
            tempUploadedItems = new ArrayList<>();
        }
        if (uploadedItems == null) {
            uploadedItems = new ArrayList<>();
        }
        // The connection object must exist before bindFileService passes it to bindService.
        initServiceConnection();
        bindFileService();
    }

    private void initServiceConnection() {
        // Binding is asynchronous, so all uploader-dependent setup happens in this callback rather
        // than in onCreate.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                CrmLog.d(TAG, "onServiceConnected");
                // Works only because the service returns a FileServiceBinder from onBind; any
                // other binder type throws ClassCastException here.
                FileServiceBinder serviceBinder = (FileServiceBinder) service;
                fileServer = serviceBinder.getServer();
                uploader = AttachUtils.getOrCreateUploader(fileServer, uploaderId);
                // Registering as both callbacks routes onStateChanged and onProgressChanged for
                // every task of this uploader here; onStateChanged drops tasks of other types.
                uploader.addStateCallback(CrmAttachUploadFrag.this);
                uploader.addProgressCallback(CrmAttachUploadFrag.this);
                // The flag is set whenever this fragment changes the type's lists (delete, upload
                // state change), so true means the uploader's backup is newer than the server
                // list.
                boolean flag = uploader.getFlag(index);

                if (flag) {
                    // Restores from backup, then refreshData shows the uploader's tasks together
                    // with the restored lists.
                    splitUploadItems();
                    refreshData();
                } else {
                    CrmLog.d(TAG, "没有备份数据");
                    // No backup: fetch the record's attachments; updateEmptyView runs now so the
                    // empty hint appears while the request is in flight, and it also replays any
                    // pending selection.
                    loadServerAttachments();
                    updateEmptyView();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                CrmLog.d(TAG, "onServiceDisconnected");
                // Drops callbacks and references so later calls see a null uploader, which makes
                // addFiles and addNetDiskFile stash selections again.
                if (uploader != null) {
                    uploader.removeStateCallback(CrmAttachUploadFrag.this);
                    uploader.removeProgressCallback(CrmAttachUploadFrag.this);
                    uploader = null;
                    fileServer = null;
                }
            }
        };
    }

    /**
     * Built in initServiceConnection and reused by unbindService in onDestroy.
     */
    private ServiceConnection serviceConnection;

    /**
     * 绑定文件上传服务
     */
    private void bindFileService() {
        // The intent carries both an action and an explicit component; the component decides which
        // service is started.
        Intent intent = new Intent();
        intent.setAction("com.mibetra.fs.pluginapi.fileserver_SERVICE");
        intent.setComponent(IFileServer.g_FileServiceComponentName);
        // Starting the service as well as binding keeps it running after onDestroy unbinds, so
        // queued uploads are not tied to this fragment's lifetime.
        activity.startService(intent);
        boolean bindService = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // When binding fails the uploader never appears, so edit mode falls back to the server
        // list alone.
        if (!bindService) {
            CrmLog.e(TAG, "onCreate failed");
            // adapter is null when this runs from onCreate, so the non-edit branch only updates
            // the empty view when a view already exists.
            if (isEdit) {
                loadServerAttachments();
            } else if (adapter != null) {
                updateEmptyView();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty hint starts hidden; updateEmptyView shows it once the adapter count is known.
        View view = inflater.inflate(R.layout.layout_attach_frag, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        noContentView = (NoContentView) view.findViewById(R.id.no_content_view);
        noContentView.setImageMarginTop(160);
        noContentView.setText(getString(R.string.attach_no_content_hint_admin));
        NoContentViewUtils.setEmptyDrawable(activity, noContentView, NoContentViewUtils.DrawableType.page);
        noContentView.setVisibility(View.GONE);

        // The adapter shares displayItems by reference, so refreshData only has to mutate that
        // list and call notifyDataSetChanged.
        adapter = new NewAttachAdapter(activity, displayItems);
        adapter.setCallbacks(CrmAttachUploadFrag.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the list's adapter, which is the same NewAttachAdapter set above.
                final AttachListItem item = (AttachListItem) listView.getAdapter().getItem(position);
                // Only finished items that belong to the saved record can be previewed; a
                // just-uploaded temporary file has isFromServer false and is ignored.
                if (item.state == 1 && item.attachInfo.isFromServer) {
                    openAttach(item);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final AttachListItem item = (AttachListItem) listView.getAdapter().getItem(position);
                // Returning true consumes the long press even for uploading items and headers, so
                // it never also counts as a click.
                if (item.state == 1) {
                    showItemMenu(item);
                }
                return true;
            }
        });
        return view;
    }

    /**
     * Passes the attachment's id, name, path, size and previewFormat to Shell.viewFile, with true
     * as the fixed sixth argument.
     */
    private void openAttach(AttachListItem item) {
        Shell.viewFile(activity, item.attachInfo.mAttachID, item.attachInfo.mAttachName, item.attachInfo.mAttachPath,
                item.attachInfo.mAttachSize, true, item.attachInfo.previewFormat);
    }

    private void showItemMenu(final AttachListItem item) {
        List<String> optionsList = new ArrayList<>();
        optionsList.add("删除");
        // Rename is offered only for items with an attachment id, so "which" is 0 for delete and 1
        // for rename only when that option exists.
        if (canRename(item)) {
            optionsList.add("重命名");
        }
        // MaterialDialog takes an array, so the list is copied into one of the same size.
        String[] options = new String[optionsList.size()];
        optionsList.toArray(options);

        DialogFragmentWrapper.showListDialog(activity, "操作", options, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                if (which == 0) {
                    DialogFragmentWrapper.showConfirmDialog(activity, "确认删除附件吗？",getString(R.string.cancel),getString(R.string.ok),new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            deleteItem(item);
                        }
                    });

                } else if (1 == which) {
                    // The dialog edits only the base name; the original extension is kept and
                    // reattached in renameAttach.
                    String currentName = CrmStrUtils.stripFileExtension(item.attachInfo.mAttachName);
                    final String suffix = CrmStrUtils.getFileExtension(item.attachInfo.mAttachName);
                    // Input is limited to 100 characters, and the current base name is prefilled.
                    DialogFragmentWrapper.showInputDialog(activity, " 重命名", getString(R.string.cancel), getString(R.string.ok), null, currentName, false, 100, null, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            renameAttach(item, input.toString(), suffix);
                        }
                    });
                }
            }
        });
    }

    /**
     * Temporary items are removed locally and from the uploader backup; saved items instead queue
     * a delete request that the uploader keeps for later.
     */
    private void deleteItem(AttachListItem item) {
        boolean isTempItem = !item.attachInfo.isFromServer;
        if (isTempItem) {
            tempUploadedItems.remove(item);
            // Backup entries are matched by tempFileName, so a temporary item without one is
            // removed only from this fragment's list.
            if (item.tempFileName != null) { //从uploader中移除相对应的备份数据
                for (UploadAttachRequest req : uploader.getUploadRequests(index)) {
                    if (req.mTempFileName != null && req.mTempFileName.equals(item.tempFileName)) {
                        // Only requests with operation type 1 that match the file name are
                        // dropped; other types for the same name stay queued.
                        if (1 == req.mAttachOperType) {
                            uploader.getUploadRequests(index).remove(req);
                            CrmLog.d(TAG, "成功删除uploader的临时上传文件");
                            // Breaking right after remove stops the for-each from advancing over a
                            // modified list, which would throw ConcurrentModificationException.
                            break;
                        }
                    }
                }
                // Same match by tempFileName on the backup list, again stopping after the first
                // removal.
                for (AttachListItem i : uploader.getAttachListItems(index)) {
                    if (i.tempFileName != null && i.tempFileName.equals(item.tempFileName)) {
                        uploader.getAttachListItems(index).remove(i);
                        CrmLog.d(TAG, "成功删除uploader的临时上传备份文件");
                        break;
                    }
                }
            }
        } else {
            // Builds a request with operation type 2 carrying only the attachment id and queues it
            // on the uploader for this type.
            UploadAttachRequest uploadAttachRequest = new UploadAttachRequest();
            uploadAttachRequest.mAttachID = item.attachInfo.mAttachID;
            uploadAttachRequest.mAttachOperType = 2;
            uploader.getUploadRequests(index).add(uploadAttachRequest);
            uploadedItems.remove(item);
            // Setting the flag makes the next connection restore from the backup instead of the
            // server list, where the deleted item would still appear.
            uploader.setFlag(index, true);
        }
        refreshData();
    }

    /**
     * False for a null item, a null attachInfo, or an empty or null attachment id.
     */
    private boolean canRename(AttachListItem item) {
        return item != null && item.attachInfo != null && !TextUtils.isEmpty(item.attachInfo.mAttachID);
    }

    private void renameAttach(final AttachListItem item, final String newName, String suffix) {
        // With suffix ".pdf", input "report" becomes "report.pdf" and input "report.pdf" stays as
        // typed; an empty suffix leaves the input unchanged because every string ends with "".
        final String name = newName.endsWith(suffix) ? newName : newName + suffix;
        activity.showLoading();
        // The local name changes only after the server accepts the rename, so a failed call leaves
        // the list as it was.
        CrmAttachService.renameAttach(item.attachInfo.mAttachID, name, new WebApiExecutionCallbackWrapper<Object>(Object.class) {

            @Override
            public void handleResult(Object arg) {
                activity.dismissLoading();
                item.attachInfo.mAttachName = name;
                refreshData();
            }

            // Failures reach this hook, which shows the message and hides the loading indicator
            // shown before the call.
            @Override
            public void showToast(String msg) {
                super.showToast(msg);
                ToastUtils.show(msg);
                activity.dismissLoading();
            }
        });
    }

    /**
     * 从uploader的备份数据中恢复临时上传和已上传的附件列表
     */
    private void splitUploadItems() {
        // Both lists are cleared first so a repeat connection does not duplicate items.
        tempUploadedItems.clear();
        uploadedItems.clear();
        // Partitions the uploader backup for this type by isFromServer: false goes to the
        // temporary list, true to the saved list.
        for (AttachListItem item : uploader.getAttachListItems(index)) {
            if (!item.attachInfo.isFromServer) { //临时上传的文件数据
                tempUploadedItems.add(item);
            } else {
                uploadedItems.add(item);
            }
        }
        CrmLog.d(TAG, "获取到备份数据，包括上传到临时服务器"+tempUploadedItems.size()+"条，上传到后台服务器"+uploadedItems.size()+"条");
    }

    /**
     * The order matters: refreshUploadingItems clears displayItems and adds the pending section,
     * and the two sections below are appended after it.
     */
    private void refreshData() {
        refreshUploadingItems();
        if (tempUploadedItems.size() > 0) {
            AttachListItem header = new AttachListItem();
            header.isDivider = true;
            // In edit mode this section holds additions to an existing record; outside it, it is
            // the whole list, e.g. two items give the title "附件列表(2)".
            header.title = (!isEdit ? "附件列表(" : "新增附件(") + tempUploadedItems.size() + ")";
            displayItems.add(header);
            displayItems.addAll(tempUploadedItems);
        }
        if (uploadedItems.size() > 0) {
            AttachListItem header = new AttachListItem();
            header.isDivider = true;
            header.title = "附件列表(" + uploadedItems.size() + ")";
            displayItems.add(header);
            displayItems.addAll(uploadedItems);
        }

        // Needs adapter to be non-null, so this must not run before onCreateView.
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Decides visibility from the adapter count, which includes header rows, so any non-empty
     * section hides the hint.
     */
    private void updateEmptyView() {
        int size = adapter.getCount();
        if (size > 0) {
            noContentView.setVisibility(View.GONE);
        } else {
            noContentView.setVisibility(View.VISIBLE);
        }
        // Every refresh ends here, which is where a stashed selection gets replayed once the
        // uploader exists.
        retryPendingSelection();
    }

    /**
     * Synchronized with onStateChanged and loadServerAttachments on this fragment; it also
     * notifies the adapter once after the pending section is built.
     */
    private synchronized void refreshUploadingItems() {
        displayItems.clear();
        uploadingItems.clear();
        List<AttachListItem> pendingList = null;
        // With no uploader there are no tasks to show, so only the cleared list remains.
        if (uploader != null) {
            // Takes only this type's tasks from the uploader and converts them to list items.
            pendingList = AttachUtils.toAttachItems(uploader.getUploadTaskListByType(index));
        }
        // The header is added only when there is at least one task, e.g. three tasks give
        // "待上传文件(3)" followed by those three items.
        if (pendingList != null && pendingList.size() > 0) {
            AttachListItem header = new AttachListItem();
            header.isDivider = true;
            header.title = "待上传文件(" + pendingList.size() + ")";
            uploadingItems.add(header);
            uploadingItems.addAll(pendingList);
        }
        displayItems.addAll(uploadingItems);
        adapter.notifyDataSetChanged();
    }

    private synchronized void loadServerAttachments() {
        // Returns without a request when dataId is null or empty, which is always the case outside
        // edit mode.
        if (TextUtils.isEmpty(dataId)) return;
        CrmAttachService.getAttachListFiltered(dataId, 1000, source, fieldName, new WebApiExecutionCallback<GetAttachListResult>() {

            // Success passes the parsed result on; a null result or an empty attachment list
            // leaves the lists untouched.
            @Override
            public void completed(Date expiration, GetAttachListResult ret) {
                handleAttachList(expiration, ret);
            }

            // Supplies the generic type the response JSON is parsed into.
            public TypeReference<WebApiResponse<GetAttachListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetAttachListResult>>() {
                };
            }

            // Supplies the plain class form of the same result type.
            @Override
            public Class<GetAttachListResult> getTypeReferenceFHE() {
                return GetAttachListResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                // Uses the default failure text only when the message is empty and the fragment is
                // still added, since getString needs an attached fragment.
                ToastUtils.show(TextUtils.isEmpty(errorMessage) && isAdded() ? getString(R.string.loading_data_failed) : errorMessage);
            }

            public void handleAttachList(Date expiration, GetAttachListResult result) {
                // Items are appended, not replacing uploadedItems, so each completed call adds its
                // full list again.
                if (result != null) {
                    List<AttachInfo> list = result.mAttachInfoList;
                    if (list.size() > 0) {
                        for (AttachInfo attach : list) {
                            AttachListItem item = new AttachListItem();
                            item.isDivider = false;
                            // State 1 marks the item finished, which enables click-to-open and the
                            // long-press menu.
                            item.state = 1;
                            item.attachInfo = attach;
                            uploadedItems.add(item);
                        }
                        // Refreshes only when something was added, so an empty server list leaves
                        // the empty hint as set.
                        refreshData();
                    }
                }
            }
        });
    }

    /**
     * Progress events arrive for every task; rows not in the current list are skipped.
     */
    @Override
    public void onProgressChanged(int uniqId, int bytesRead, int contentLength) {
        int position = findItemPosition(uniqId);
        if (position == -1) return;

        // The adapter's progress map keeps the last stored progress per task id so rows can be
        // drawn from it when rebound.
        NewAttachAdapter.Progress oldProgress = adapter.getProgressMap().get(uniqId);
        NewAttachAdapter.Progress newProgress = adapter.new Progress(bytesRead, contentLength);

        // Updates only on a first event or a rise of at least one percent, e.g. stored 40 and new
        // 40 is skipped, new 41 is stored, which avoids redrawing on every byte.
        if (oldProgress == null || (newProgress.getPercent() - oldProgress.getPercent()) >= 1) {
            adapter.getProgressMap().put(uniqId, newProgress);
            // Only rows of view type 2 are patched in place; any other type falls back to a full
            // rebuild of the list.
            if (adapter.getItemViewType(position) != 2) {
                adapter.notifyDataSetChanged();
            } else {
                // Rows off screen have no child view; their new progress sits in the map and is
                // drawn when they scroll into view.
                int firstPos = listView.getFirstVisiblePosition();
                int lastPos = listView.getLastVisiblePosition();
                if (position >= firstPos && position <= lastPos) {
                    // A child index is relative to the first visible row, so the absolute position
                    // is offset by firstPos.
                    View view = listView.getChildAt(position - firstPos);
                    TextView stateView;
                    RoundProgressBar progressBar;
                    try {
                        NewAttachAdapter.UploadingViewHolder holder = (NewAttachAdapter.UploadingViewHolder) view.getTag();
                        // Without a holder tag the row's views are looked up by id instead.
                        if (holder == null) {
                            stateView = (TextView) view.findViewById(R.id.tv_attach_state);
                            progressBar = (RoundProgressBar) view.findViewById(R.id.progressBar_upload);

                        } else {
                            stateView = holder.stateView;
                            progressBar = holder.progressBar;

                        }
                        // Reads back the progress just stored so the text and the bar show the
                        // same value.
                        NewAttachAdapter.Progress progress = adapter.getProgressMap().get(uniqId);
                        stateView.setText(holder.formatProgress(progress));
                        if (progress == null) {
                            progressBar.setProgress(0);
                        } else {
                            progressBar.setProgress(progress.getPercent());
                        }
                    } catch (Exception e) {
                        // Any failure while patching the row falls back to a full adapter refresh.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Linear search of displayItems by taskId, returning -1 when no row matches.
     */
    private int findItemPosition(int id) {
        for (int i = 0; i < displayItems.size(); i++) {
            AttachListItem item = displayItems.get(i);
            if (item.taskId == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Synchronized so list changes from state events and refreshes do not interleave on this
     * fragment.
     */
    @Override
    public synchronized void onStateChanged(FileUploadTaskInfo uploadTask, int newState) {
        CrmLog.d(TAG, "onStateChanged, newState:" + newState);
        // The uploader is shared by all types, so events for tasks whose vo previewFormat differs
        // from this fragment's index are dropped.
        if (((CrmFileUploadVo) uploadTask.vo).previewFormat != index) {
            return;
        }
        switch (newState) {
            case 4:
                // The same task can report the finished state more than once; addedTaskIds keeps
                // it from being added to the temporary list twice.
                if (addedTaskIds.get(uploadTask.id)) { //确保只保存一次
                    return;
                }
                addedTaskIds.put(uploadTask.id, true);
                AttachListItem tempItem = new AttachListItem();
                tempItem.isDivider = false;
                tempItem.state = 1;
                // The vo's file name becomes the key later used by deleteItem to find the task's
                // backup entries.
                tempItem.tempFileName = ((CrmFileUploadVo) uploadTask.vo).fileName;
                AttachInfo info = new AttachInfo();
                info.mAttachName = uploadTask.name;
                info.mCreateTime = System.currentTimeMillis();
                // For net-disk tasks the size comes from the vo; for local files it is read from
                // disk, and File.length returns 0 if the file is gone.
                if (((CrmFileUploadVo) uploadTask.vo).isFromServer) {
                    info.mAttachSize = ((CrmFileUploadVo) uploadTask.vo).attachSize;
                } else {
                    info.mAttachSize = new File(uploadTask.path).length();
                }
                // Marking the item as not from the server keeps it in the temporary section and
                // out of click-to-open.
                info.isFromServer = false;
                tempItem.attachInfo = info;
                tempUploadedItems.add(tempItem);
                CrmLog.d(TAG, "临时上传成功： " + uploadTask.id + "-" + info.mAttachName);
                // Any change sets the flag so the next instance restores from the backup rather
                // than the server.
                uploader.setFlag(index, true);
                refreshData();
                break;
            default:
                // Every other state also refreshes so the pending section reflects the task's new
                // status.
                uploader.setFlag(index, true);
                refreshData();
                break;
        }
    }

    /**
     * Queues local files, trimming the selection to what maxUpload still allows; without an
     * uploader the list is stashed for retryPendingSelection.
     */
    public void addFiles(List<FileInfo> fileList) {
        if (uploader != null) {
            CrmLog.d(TAG, "共选择了" + fileList.size() + "个文件");
            // The count includes queued tasks, so files still uploading use up the quota too.
            int attachCount = getAttachCount();
            if (fileList.size() + attachCount > maxUpload) {
                ToastUtils.show("最多允许上传" + maxUpload + "个文件");
                // Example: maxUpload 50 with 48 counted and 5 selected shows the toast and queues
                // only the first 2; with 50 or more counted rest is 0 or negative and nothing is
                // queued.
                int rest = maxUpload - attachCount;
                for (int i = 0; i < rest; i++) {
                    FileInfo file = fileList.get(i);
                    // Each file gets a vo built with false, its size and this type's index, which
                    // onStateChanged later matches as previewFormat.
                    uploader.addTask(activity, file.Name, file.Path, new CrmFileUploadVo(false, file.Size, index));
                }
            } else {
                for (FileInfo file : fileList) {
                    uploader.addTask(activity, file.Name, file.Path, new CrmFileUploadVo(false, file.Size, index));
                }
            }
            refreshData();
        } else {
            // Stashing overwrites any earlier pending selection, so only the latest one survives.
            pendingSelection = true;
            pendingFiles = fileList;
        }
    }

    /**
     * Queues one net-disk file when the quota allows, passing its id where a local file passes its
     * path.
     */
    public void addNetDiskFile(NetDiskFileInfo file) {
        if (uploader != null) {
            CrmLog.d(TAG, "选择了1个网盘文件");
            // Adding this file would exceed the limit when the count already equals maxUpload,
            // e.g. 50 of 50.
            if (getAttachCount() + 1 > maxUpload) {
                ToastUtils.show("最多允许上传" + maxUpload + "个文件");
            } else {
                uploader.addTask(activity, file.name, file.id, new CrmFileUploadVo(true, file.size, index));
            }
            refreshData();
        } else {
            // Stored apart from pendingFiles; retryPendingSelection uses it only when no local
            // files are pending.
            pendingSelection = true;
            pendingNetDiskFile = file;
        }
    }

    private void retryPendingSelection() {
        // The flag is cleared before retrying. addFiles and addNetDiskFile call
        // refreshData, which reaches updateEmptyView and then this method again, so a
        // flag still set would recurse without end. Only one pending selection is retried, and
        // files take precedence over a net disk file.
        if (pendingSelection && uploader != null) {
            CrmLog.d(TAG, "retryRefreshData yes " + CrmAttachUploadFrag.this.toString());
            pendingSelection = false;
            if (pendingFiles != null && pendingFiles.size() > 0) {
                addFiles(pendingFiles);
            } else if (pendingNetDiskFile != null) {
                addNetDiskFile(pendingNetDiskFile);
            }
            refreshData();
        } else {
            CrmLog.d(TAG, "retryRefreshData no " + CrmAttachUploadFrag.this.toString());
        }
    }

    /**
     * Adapter callback: retries the task through the uploader; ignored while the service is not
     * connected.
     */
    @Override
    public void onRetry(int id) {
        if (uploader != null) {
            uploader.retryTask(activity, id);
        }
    }

    /**
     * Adapter callback: cancels the task; the resulting state change comes back through
     * onStateChanged.
     */
    @Override
    public void onCancel(int id) {
        if (uploader != null) {
            uploader.cancelTask(id);
        }
    }

    /**
     * Counts pending tasks of this type plus both attachment lists; before the service connects
     * only the two lists are counted.
     */
    public int getAttachCount() {
        if (uploader == null) {
            return tempUploadedItems.size() + uploadedItems.size();
        } else {
            return uploader.getUploadTaskListByType(index).size() + tempUploadedItems.size() + uploadedItems.size();
        }
    }

    /**
     * Excludes queued and running tasks, counting only temporary and saved attachments.
     */
    public int getUploadedCount() {
        return tempUploadedItems.size() + uploadedItems.size();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CrmLog.d(TAG, "onDestroy");
        // Rewrites the backup for this type from both lists, clearing it first so a later instance
        // finds it without duplicates.
        if (uploader != null) {
            // Callbacks are removed before the backup is filled so no state event changes the
            // lists during the copy.
            uploader.getAttachListItems(index).clear();
            uploader.removeProgressCallback(this);
            uploader.removeStateCallback(this);
            for (AttachListItem item :tempUploadedItems){
                uploader.getAttachListItems(index).add(item);
            }
            for (AttachListItem item :uploadedItems){
                uploader.getAttachListItems(index).add(item);
            }
        }
        // Local lists and the once-only task set are cleared after their items were handed to the
        // uploader.
        displayItems.clear();
        uploadingItems.clear();
        tempUploadedItems.clear();
        uploadedItems.clear();
        addedTaskIds.clear();
        // Unbinding ends this fragment's connection only; the service keeps running because it was
        // also started.
        activity.unbindService(serviceConnection);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The casts rely on the lists being Serializable, which holds for the ArrayLists this
        // class creates, and each item must be serializable too.
        outState.putSerializable("UploadingList", (Serializable) uploadingItems);
        outState.putSerializable("TempUploadedList", (Serializable) tempUploadedItems);
        outState.putSerializable("UploadedList", (Serializable) uploadedItems);
    }
}
