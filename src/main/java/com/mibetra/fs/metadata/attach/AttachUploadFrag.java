/*
 * Shows and edits the attachment list of one form field. It binds to the file service and gets a
 * file uploader shared by every fragment that uses the same uploaderId. Documents and upload tasks
 * for this box are kept in that uploader under a key built from the field name and uniqueCode.
 * Once the service connects, bindFileServer seeds server documents, rebuilds the list and delivers
 * any files picked while unbound. Upload callbacks keep the rows current, and getAttachCount and
 * getItemMaps report the box's state to the host.
 */
package com.mibetra.fs.metadata.attach;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.attach.adapter.NewAttachAdapter;
import com.mibetra.fs.metadata.attach.bean.AttachListItem;
import com.mibetra.fs.metadata.attach.bean.FileUploadVo;
import com.mibetra.fs.metadata.attach.utils.AttachUtils;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.RefDocument;
import com.mibetra.fs.metadata.beans.formfields.FileAttachmentFormField;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.utils.AttachUniqueUtil;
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
import com.sybefen.fxlog.module.CrmLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//附件 - 上传
public class AttachUploadFrag extends FsFragment implements NewAttachAdapter.Callbacks, FileUploadProgressCallback, FileUploadStateCallback {
    private String objApiName;

    //编辑、新建：true，查看：false
    private boolean isEdit;

    //从服务端拉回来的附件
    private ObjectData data;

    //本字段配置属性
    private FileAttachmentFormField attachField;

    //本对象中可能会有多个附件上传框UI，使用该索引区分
    private Integer uniqueCode;

    //上传器id，区分不同业务
    private String uploaderId;

    /**
     * Null until the service connects and again after it disconnects. Most actions return early
     * while it is null.
     */
    private IMetaFileUploader uploader;

    private ListView listView;
    private NoContentView noContentView;

    private NewAttachAdapter adapter;
    private IMetaDataFileServer fileServer;

    /**
     * Kept on the uploader itself, so later bindings with the same uploaderId reuse the same
     * instance.
     */
    private AttachBizCallback bizCallback;

    /**
     * Calls back on service connect and disconnect. Connecting wires up the shared uploader;
     * disconnecting detaches this fragment from it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assumes the service binder is a FileServiceBinder and wraps the server it exposes.
            FileServiceBinder fileServiceBinder = (FileServiceBinder) service;
            bindFileServer(new MetaDataFileServer(fileServiceBinder.getServer()));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CrmLog.d(tag, "onServiceDisconnected");

            // Callbacks are removed before the uploader is dropped, so a stale uploader cannot
            // call into this fragment. With uploader null, getAttachCount falls back to the server
            // data.
            if (uploader != null) {
                uploader.removeStateCallback(AttachUploadFrag.this);
                uploader.removeProgressCallback(AttachUploadFrag.this);
                uploader = null;
                fileServer = null;
            }
        }
    };

    /**
     * uniqueCode is unboxed by putInt, so passing null throws here.
     */
    public static AttachUploadFrag newInstance(boolean isEdit, ObjectData data,
                                               String objApiName, FileAttachmentFormField attachField, Integer uniqueCode,
                                               String uploaderId) {
        AttachUploadFrag frag = new AttachUploadFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", isEdit);
        bundle.putSerializable("data", data);
        bundle.putString("objApiName", objApiName);
        bundle.putSerializable("attachFiled", attachField);
        bundle.putInt("attachField_uniqueCode", uniqueCode);
        bundle.putString("uploader_id", uploaderId);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as newInstance, so restoreState reads either bundle the same way.
        outState.putBoolean("isEdit", isEdit);
        outState.putSerializable("data", data);
        outState.putString("objApiName", objApiName);
        outState.putSerializable("attachFiled", attachField);
        outState.putInt("attachField_uniqueCode", uniqueCode);
        outState.putString("uploader_id", uploaderId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
    }

    /**
     * Saved state wins over arguments. On a first create without arguments, every field keeps its
     * default. A missing uniqueCode key reads as 0.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                isEdit = bundle.getBoolean("isEdit");
                data = (ObjectData) bundle.getSerializable("data");
                objApiName = bundle.getString("objApiName");
                attachField = (FileAttachmentFormField) bundle.getSerializable("attachFiled");
                uniqueCode = bundle.getInt("attachField_uniqueCode");
                uploaderId = bundle.getString("uploader_id");
            }
        } else {
            isEdit = savedInstanceState.getBoolean("isEdit");
            data = (ObjectData) savedInstanceState.getSerializable("data");
            objApiName = savedInstanceState.getString("objApiName");
            attachField = (FileAttachmentFormField) savedInstanceState.getSerializable("attachFiled");
            uniqueCode = savedInstanceState.getInt("attachField_uniqueCode");
            uploaderId = savedInstanceState.getString("uploader_id");
        }
    }

    /**
     * The service is started as well as bound, so it keeps running after this fragment unbinds.
     * isBound records success so onDestroy unbinds only a real binding.
     */
    private void connectFileService() {
        Intent intent = new Intent();
        intent.setAction("com.mibetra.fs.pluginapi.fileserver_SERVICE");
        intent.setComponent(IFileServer.g_FileServiceComponentName);
        activity.startService(intent);
        isBound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // On failure in edit mode, the list falls back to the server documents alone. In view mode
        // it stays empty and the empty view shows.
        if (!isBound) {
            CrmLog.e(tag, "bindService failed");
            //绑定失败时，附件列表从服务端附件构建
            if (isEdit && adapter != null) {
                adapter.setItems(buildDataItems());
                updateEmptyView();
            } else {
                updateEmptyView();
            }
        }
    }

    /**
     * 服务端获取的数据
     */
    private List<AttachListItem> buildDataItems() {
        // Returns a divider titled with the count, then one state-1 row per document. For example,
        // 3 documents give 4 rows headed "附件列表(3)". With no data or no documents, the list is
        // empty.
        List<AttachListItem> items = new ArrayList<>();

        if (data != null) {
            List<RefDocument> docs = data.getMetaDataList(attachField.getFieldName(), RefDocument.class);
            if (docs != null && !docs.isEmpty()) {
                AttachListItem paItem = new AttachListItem();
                paItem.isDivider = true;
                paItem.title = "附件列表(" + docs.size() + ")";
                items.add(paItem);

                for (RefDocument doc : docs) {
                    AttachListItem item = new AttachListItem();
                    item.state = 1;
                    item.refDocument = doc;
                    items.add(item);
                }
            }
        }

        return items;
    }

    /**
     * Partitions documents and tasks in the shared uploader per attachment box. onStateChanged
     * also matches it against FileUploadVo.path.
     */
    private String getUniqueKey() {
        return AttachUniqueUtil.withIndex(attachField.getFieldName(), uniqueCode);
    }

    /**
     * Reuses the uploader registered under uploaderId, or creates and registers one. This lets
     * fragments with the same id share tasks and documents across re-creation.
     */
    private void bindFileServer(IMetaDataFileServer server) {
        fileServer = server;
        //wrapper: IFileUploader可能为null
        uploader = (IMetaFileUploader) fileServer.getFileUploader(uploaderId);
        if (uploader == null) {
            uploader = new MetaFileUploader(fileServer);
            uploader.setLoaderId(uploaderId);
            fileServer.registerFileUpLoder(uploaderId, uploader);
        }

        // Assumes any business callback already on the uploader is an AttachBizCallback.
        bizCallback = (AttachBizCallback) uploader.getBusinessCallback();
        if (bizCallback == null) {
            bizCallback = new AttachBizCallback(uploader);
            uploader.setBusinessCallback(bizCallback);
        }

        // These registrations are undone in onServiceDisconnected and onDestroy.
        uploader.addStateCallback(this);
        uploader.addProgressCallback(this);

        //初始化过一次，后面不重新进行初始化
        if (!uploader.isLoaded(getUniqueKey())) {
            if (data != null) {
                List<RefDocument> docs = data.getMetaDataList(attachField.getFieldName(), RefDocument.class);
                uploader.addDocuments(getUniqueKey(), docs);
            }

            uploader.setStarted(getUniqueKey(), true);
        }

        //refresh adapter
        refreshAdapter();
        // Picker results can arrive before the service connects. They wait in the pending fields
        // and are delivered here.
        flushPendingResults();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_attach_frag, container, false);

        listView = (ListView) root.findViewById(R.id.listView);
        noContentView = (NoContentView) root.findViewById(R.id.no_content_view);
        noContentView.setImageMarginTop(160);

        // The adapter starts with no items. refreshAdapter or buildDataItems fills it later.
        adapter = new NewAttachAdapter(activity, null);
        adapter.setCallbacks(this);

        listView.setAdapter(adapter);
        updateEmptyView();
        // Opens only finished rows whose document came from the server.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final AttachListItem ali = (AttachListItem) listView.getAdapter().getItem(position);
                if (ali.state == 1 && ali.refDocument.isFromServer()) {
                    openAttach(ali);
                }
            }
        });
        // Any state-1 row, server or newly added, offers deletion. Returning true consumes the
        // long press.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final AttachListItem ali = (AttachListItem) listView.getAdapter().getItem(position);
                if (ali.state == 1) {
                    confirmDeleteAttach(ali);
                }
                return true;
            }
        });

        // Without an uploaderId no service is bound, and the list stays empty.
        if (!TextUtils.isEmpty(uploaderId)) {
            connectFileService();
        }

        return root;
    }

    private void openAttach(AttachListItem ali) {
        // Hands the file name and remote path to the configured file operator, with size 0.
        MetaDataConfig.getOptions().getFileOperate().saveFile(activity, "", ali.refDocument.getFileName(),
                ali.refDocument.getPath(), 0L, true, 0);
    }

    private void confirmDeleteAttach(final AttachListItem item) {
        // A one-entry action list leads to a confirmation dialog. Deletion runs only on the
        // positive button.
        String[] items = {"删除"};
        DialogFragmentWrapper.showListDialog(((FragmentActivity) activity),
                "操作", items, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int stringID, CharSequence text) {
                        DialogFragmentWrapper.showConfirmDialog((FragmentActivity) activity, "确认删除附件吗？",
                                getString(R.string.cancel), getString(R.string.ok), new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        deleteAttach(item);
                                    }
                                });
                    }
                });
    }

    /**
     * Removes the document by its path under this box's key, then rebuilds the whole list from the
     * uploader.
     */
    private void deleteAttach(AttachListItem item) {
        if (uploader == null) {
            return;
        }

        uploader.removeDocument(getUniqueKey(), item.refDocument.getPath());
        refreshAdapter();
    }

    private boolean isBound;

    /**
     * Rebuilds the rows from the uploader in this order: pending tasks, new documents, existing
     * documents. Each section is headed by a divider with its count. For example, 2 tasks, 1 new
     * and 3 old documents give 3 + 2 + 4 = 9 rows.
     */
    private void refreshAdapter() {
        if (adapter == null && uploader == null) {
            return;
        }

        List<AttachListItem> results = new ArrayList<>();

        List<AttachListItem> pendingArray = buildPendingItems();
        if (pendingArray != null) {
            results.addAll(pendingArray);
        }

        List<AttachListItem> newArray = buildNewItems();
        if (newArray != null) {
            results.addAll(newArray);
        }

        List<AttachListItem> oldArray = buildOldItems();
        if (oldArray != null) {
            results.addAll(oldArray);
        }

        adapter.setItems(results);
        updateEmptyView();
    }

    /**
     * 已有附件：附件列表
     */
    private List<AttachListItem> buildOldItems() {
        // Lists the uploader's documents for this key whose src is 0, under one divider. If there
        // are none, it returns an empty list.
        List<AttachListItem> items = new ArrayList<>();

        List<RefDocument> nets = getDocumentsBySrc(0);
        if (!nets.isEmpty()) {
            AttachListItem item = new AttachListItem();
            item.isDivider = true;
            item.title = "附件列表(" + nets.size() + ")";
            items.add(item);

            for (RefDocument doc : nets) {
                AttachListItem ali = new AttachListItem();
                ali.isDivider = false;
                ali.refDocument = doc;
                ali.state = 1;
                items.add(ali);
            }
        }

        return items;
    }

    /**
     * 新增附件：编辑时为新增附件，否则为附件列表
     */
    private List<AttachListItem> buildNewItems() {
        List<AttachListItem> items = new ArrayList<>();

        // Documents with src 1 or 2 form this section. The header reads "新增附件" in edit mode and
        // "附件列表" otherwise.
        List<RefDocument> newItems = getDocumentsBySrc(1, 2);
        if (!newItems.isEmpty()) {
            AttachListItem item = new AttachListItem();
            item.isDivider = true;
            item.title = (isEdit ? "新增附件(" : "附件列表(") + newItems.size() + ")";
            items.add(item);

            for (RefDocument doc : newItems) {
                AttachListItem ali = new AttachListItem();
                ali.isDivider = false;
                ali.refDocument = doc;
                ali.state = 1;
                items.add(ali);
            }
        }

        return items;
    }

    /**
     * Filters this key's documents by src. For example, target (1, 2) over srcs [0, 1, 2, 0] keeps
     * the middle two. A null or empty target yields an empty list.
     */
    private List<RefDocument> getDocumentsBySrc(int... target) {
        List<RefDocument> result = new ArrayList<>();
        if (target == null) {
            return result;
        }

        List<RefDocument> docs = uploader.getDocuments(getUniqueKey());
        if (docs != null) {
            for (RefDocument doc : docs) {
                if (isSrcIn(doc.src, target)) {
                    result.add(doc);
                }
            }
        }

        return result;
    }

    private boolean isSrcIn(int src, int... target) {
        if (target.length == 0) {
            return false;
        }

        for (int t: target) {
            if (src == t) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing before the view exists. It shows the empty view when the adapter is missing or
     * has no rows.
     */
    private void updateEmptyView() {
        if (noContentView != null) {
            if (adapter == null || adapter.getCount() <= 0) {
                noContentView.setVisibility(View.VISIBLE);
            } else {
                noContentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 上传任务：待上传文件
     */
    private List<AttachListItem> buildPendingItems() {
        // Returns null when there is no uploader. Otherwise it returns one row per task with a
        // divider inserted at index 0. For example, 2 tasks give "待上传文件(2)" followed by 2 rows.
        List<AttachListItem> pendingArray = null;
        if (uploader != null) {
            List<FileUploadTaskInfo> array = uploader.getTasks(getUniqueKey());
            pendingArray = AttachUtils.toAttachListItems(array);
        }

        if (pendingArray != null && pendingArray.size() > 0) {
            AttachListItem paItem = new AttachListItem();
            paItem.isDivider = true;
            paItem.title = "待上传文件(" + pendingArray.size() + ")";
            pendingArray.add(0, paItem);
        }

        return pendingArray;
    }

    //---------------------------------------------新增上传----------------------------------------

    private boolean resultReady = true;

    /**
     * These three fields hold picker results until an uploader is available. resultReady is false
     * while a batch waits.
     */
    private List<FileInfo> pendingImageFiles;

    private NetDiskFileInfo pendingNetDiskFile;

    private List<FileInfo> pendingFileInfos;

    /**
     * Delivers images, then internal files, then the net-disk file. Each is cleared once handed
     * off, and resultReady is set back to true so a later bind does not replay them. The limit
     * check in addLocalFiles counts tasks added earlier in the same flush.
     */
    private void flushPendingResults() {
        if (resultReady || uploader == null) {
            return;
        }

        if (pendingImageFiles != null) {
            addLocalFiles(pendingImageFiles);
            pendingImageFiles = null;
        }

        if (pendingFileInfos != null) {
            addLocalFiles(pendingFileInfos);
            pendingFileInfos = null;
        }

        if (pendingNetDiskFile != null) {
            addNetDiskFile(pendingNetDiskFile);
            pendingNetDiskFile = null;
        }

        resultReady = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results leave any earlier pending batch untouched.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }

        // Set before storing the result, so either the flush below or a later bindFileServer
        // delivers it.
        resultReady = false;

        if (requestCode == 201) { //选择图片
            List dataList = data.getParcelableArrayListExtra("com.mibetra.fs.ui.message.IMAGES");
            if (dataList != null && !dataList.isEmpty()) {
                this.pendingImageFiles = AttachUtils.toFileInfos(dataList);
            }
        } else if (requestCode == 203) { //选择crm网盘
            this.pendingNetDiskFile = (NetDiskFileInfo) data.getSerializableExtra("key_selected_file");
        } else if (requestCode == 202) { //选择内部文件
            // Only type 1 results are taken. Any other type stores nothing, and the flush just
            // resets resultReady.
            int type = data.getIntExtra("fileinfo_type", -1);
            if (type == 1) {
                List<FileInfo> dataList = (List<FileInfo>) data.getSerializableExtra("fileinfo_key");
                if (dataList != null && !dataList.isEmpty()) {
                    this.pendingFileInfos = dataList;
                }
            }
        }

        flushPendingResults();
    }

    /**
     * 用于知道文件上传的进度，实时改变上传进度值
     */
    @Override
    public void onProgressChanged(int taskId, int bytesUploaded, int bytesTotal) {
        // Ignores progress once the fragment is no longer active.
        if (!isActive()) {
            return;
        }

        // Tasks not in the current list are ignored.
        int position = findPosition(taskId);
        if (position == -1) {
            return;
        }

        NewAttachAdapter.Progress oldProgress = adapter.getProgressMap().get(taskId);
        NewAttachAdapter.Progress newProgress = adapter.new Progress(bytesUploaded, bytesTotal);

        //每上传1%更新一次UI
        if (oldProgress != null && (newProgress.getPercent() - oldProgress.getPercent() < 1)) {
            return;
        }

        adapter.getProgressMap().put(taskId, newProgress);

        // Rows of view type 2 are updated in place through their UploadingViewHolder. Every other
        // row type triggers a full notifyDataSetChanged.
        if (adapter.getItemViewType(position) == 2) {
            //scroll range
            int firstVisibleItem = listView.getFirstVisiblePosition();
            int lastVisibleItem = listView.getLastVisiblePosition();
            // Off-screen rows get no view update. Their new progress is already stored in the map
            // above.
            if (position < firstVisibleItem || position > lastVisibleItem) {
                return;
            }

            // Child views are indexed from the first visible row. For example, position 12 with
            // first visible 10 is child 2.
            View targetView = listView.getChildAt(position - firstVisibleItem);

            //holder quick reference
            try {
                NewAttachAdapter.UploadingViewHolder holder = (NewAttachAdapter.UploadingViewHolder) targetView.getTag();
                TextView stateView;
                RoundProgressBar progressBar;

                // Without a holder tag, the views are looked up by id instead.
                if (holder == null) {
                    stateView = (TextView) targetView.findViewById(R.id.tv_attach_state);
                    progressBar = (RoundProgressBar) targetView.findViewById(R.id.progressBar_upload);
                } else {
                    stateView = holder.stateView;
                    progressBar = holder.progressBar;
                }

                //state
                NewAttachAdapter.Progress curProgress = adapter.getProgressMap().get(taskId);
                stateView.setText(holder.formatProgress(curProgress));

                //progressBar
                if (curProgress == null) {
                    progressBar.setProgress(0);
                } else {
                    progressBar.setProgress(curProgress.getPercent());
                }
            } catch (Exception e) {
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scans rows linearly and returns the first row whose taskId matches, or -1.
     */
    private int findPosition(int taskId) {
        int position = -1;

        if (adapter.getItems() != null) {
            for (int i = 0; i < adapter.getItems().size(); ++i) {
                AttachListItem item = adapter.getItems().get(i);
                if (item.taskId == taskId) {
                    position = i;
                    break;
                }
            }
        }

        return position;
    }

    //---------- 监听上传状态变化，然后刷新对应路径下的上传列表 ----------

    @Override
    public synchronized void onStateChanged(FileUploadTaskInfo task, int newState) {
        if (!isActive()) {
            return;
        }

        CrmLog.d(tag, "onStateChanged, newState:" + newState);

        FileUploadVo vo = (FileUploadVo) task.vo;
        if (TextUtils.equals(vo.path, getUniqueKey())) {
            refreshAdapter();
        }
    }

    /**
     * Adds one upload task per file, capped by the field's limit. For example, with limit 9, 7
     * existing and 4 picked, a toast shows and only the first 2 are added. If the count already
     * reaches the limit, none are added.
     */
    public void addLocalFiles(List<FileInfo> dataList) {
        if (uploader == null) {
            return;
        }

        CrmLog.d(tag, "共选择了" + dataList.size() + "个文件");

        int bizCount = getAttachCount();
        if (dataList.size() + bizCount > attachField.getFileAmountLimit()) {
            ToastUtils.show("最多允许上传" + attachField.getFileAmountLimit() + "个文件");

            for (int i = 0; i < attachField.getFileAmountLimit() - bizCount; i++) {
                FileInfo fileInfo = dataList.get(i);
                // Each task carries this box's key in its FileUploadVo, which onStateChanged
                // matches later. Local files pass false as the first argument.
                uploader.addTask(activity, fileInfo.Name, fileInfo.Path, new FileUploadVo(false,
                        fileInfo.Size, getUniqueKey()));
            }
        } else {
            for (FileInfo fileInfo : dataList) {
                uploader.addTask(activity, fileInfo.Name, fileInfo.Path, new FileUploadVo(false,
                        fileInfo.Size, getUniqueKey()));
            }
        }

        refreshAdapter();
    }

    /**
     * 网盘文件添加（添加到上传主框架 + 展示到上传UI）
     *
     * @param file
     */
    public void addNetDiskFile(NetDiskFileInfo file) {
        if (uploader == null) {
            return;
        }

        CrmLog.d(tag, "选择了1个网盘文件");

        int bizCount = getAttachCount();
        if (1 + bizCount > attachField.getFileAmountLimit()) {
            ToastUtils.show("最多允许上传" + attachField.getFileAmountLimit() + "个文件");
        } else {
            FileUploadVo vo = new FileUploadVo(true, file.size, getUniqueKey());
            uploader.addTask(activity, file.name, file.id, vo);
        }

        refreshAdapter();
    }

    //---------- 上传任务回调
    @Override
    public void onRetry(int taskId) {
        if (uploader != null) {
            uploader.retryTask(activity, taskId);
        }
    }

    @Override
    public void onCancel(int taskId) {
        if (uploader != null) {
            uploader.cancelTask(taskId);
        }
    }

    //---------- 业务接口
    //附件个数（上传任务 + 已有附件）
    public int getAttachCount() {
        int count = 0;
        if (uploader == null) {
            if (data != null) {
                List<RefDocument> docs = data.getMetaDataList(attachField.getFieldName(), RefDocument.class);
                if (docs != null) {
                    count = docs.size();
                }
            }
        } else {
            List<FileUploadTaskInfo> unfinished = uploader.getTasks(getUniqueKey());
            count = unfinished.size() + uploader.getDocuments(getUniqueKey()).size();
        }

        return count;
    }

    /**
     * Builds one map per non-divider row, in list order, and needs onCreateView to have run.
     * Document fields are added only when the row has a document. status is "S" for state 1, "F"
     * for state 4 or 5, and "P" otherwise.
     */
    public List<Map<String, Object>> getItemMaps() {
        List<Map<String, Object>> maps = new ArrayList<>();

        List<AttachListItem> dataItems = adapter.getItems();
        for (AttachListItem refDoc : dataItems) {
            if (!refDoc.isDivider) {
                Map<String, Object> map = new HashMap<>();
                map.put("localPath", refDoc.path);
                if (refDoc.refDocument != null) {
                    map.put("path", refDoc.refDocument.getPath());
                    map.put("ext", refDoc.refDocument.getExt());
                    map.put("filename", refDoc.refDocument.getFileName());
                    map.put("create_time", refDoc.refDocument.getCreateTime());
                    map.put("size", refDoc.refDocument.getFileSize());
                }

                //状态
                String status = null;
                if (refDoc.state == 1) {
                    status = "S";
                } else if (refDoc.state == 4 || refDoc.state == 5) {
                    status = "F";
                } else {
                    status = "P";
                }
                map.put("status", status);
                maps.add(map);
            }
        }

        return maps;
    }

    /**
     * Detaches from the shared uploader so it stops calling a destroyed fragment. It unbinds only
     * if binding succeeded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        CrmLog.d(tag, "onDestroy");
        if (uploader != null) {
            uploader.removeProgressCallback(this);
            uploader.removeStateCallback(this);
        }

        if (isBound) {
            activity.unbindService(serviceConnection);
        }
    }
}
