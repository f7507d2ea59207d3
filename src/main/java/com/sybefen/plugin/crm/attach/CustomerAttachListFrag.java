/*
 * Shows a customer's attachments in one list that merges pending upload tasks from a bound
 * file-upload service with the attachment list fetched from the server. After reading its
 * arguments it binds the file service, but only for admin level 1 or holders of the attachment
 * permission. It then rebuilds the rows when the service connects, a task changes state, files are
 * added or a delete succeeds. The adapter shares the displayItems list, which holds upload rows
 * first and then a divider with the server attachment rows. refreshUploadItems resets that list,
 * while loadAttachList replaces only the attachment rows. Progress callbacks redraw visible rows
 * in place, and scrolling slides a header image that belongs to the activity.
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
import com.sybefen.plugin.crm.attach.adapter.NewAttachAdapter.Progress;
import com.sybefen.plugin.crm.attach.adapter.NewAttachAdapter.UploadingViewHolder;
import com.sybefen.plugin.crm.attach.api.AttachService;
import com.sybefen.plugin.crm.attach.api.AttachUtils;
import com.sybefen.plugin.crm.attach.beans.AttachInfo;
import com.sybefen.plugin.crm.attach.beans.AttachListItem;
import com.sybefen.plugin.crm.attach.beans.CustomerFileUploadVo;
import com.sybefen.plugin.crm.attach.beans.GetAttachListResult;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthEnum;
import com.sybefen.cmviews.view.RoundProgressBar;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.customer.CustomerUploadImpl;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailAttachEvent;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as upload state and progress listener once onServiceConnected registers it on the uploader,
 * and as the adapter's retry and cancel callback.
 */
public class CustomerAttachListFrag extends AttachListFrag implements FileUploadProgressCallback, FileUploadStateCallback, NewAttachAdapter.Callbacks {

    /**
     * Set in onAttach; the cast means the hosting activity must be an AttachListAct or attaching
     * throws ClassCastException.
     */
    AttachListAct attachActivity;
    ListView listView;
    NewAttachAdapter adapter;
    IFileServer fileServer;
    CustomerUploadImpl customerUploader;
    private NoContentView noContentView;
    private ImageView attachHeader;
    private AttachBusinessCallback businessCallback;
    private ListScrollDistanceCalculator scrollDistanceCalculator;
    /**
     * Gates both upload callbacks, so while it is false no progress is drawn and state changes
     * trigger no refresh.
     */
    private boolean autoRefresh = true;
    private String dataId;
    int attachCount = 0;
    private boolean hasMore = true;
    /**
     * Overwritten in onCreate from the arguments; level 1 grants the same list access as the
     * attachment permission, but not the long-press delete menu.
     */
    private int adminLevel = 2;
    PermissionController permissionController;

    /**
     * Passed by reference to the adapter, so every clear or addAll here must be followed by
     * notifyDataSetChanged to stay consistent with the ListView.
     */
    List<AttachListItem> displayItems = new ArrayList<AttachListItem>();
    private List<AttachListItem> uploadItems = new ArrayList<AttachListItem>();
    /**
     * Kept apart from displayItems so loadAttachList can strip exactly the previous server rows
     * with removeAll and leave upload rows untouched.
     */
    List<AttachListItem> attachItems = new ArrayList<AttachListItem>();

    List<AttachInfo> attachInfos = new ArrayList<AttachInfo>();

    /**
     * The argument keys written here are the ones onCreate reads back; the PermissionController
     * goes in through putSerializable.
     */
    public static final CustomerAttachListFrag newInstance(String dataId, int admin, boolean hasMore,PermissionController permissionController) {
        CustomerAttachListFrag fragment = new CustomerAttachListFrag();

        Bundle args = new Bundle();
        args.putString("mDataID", dataId);
        args.putInt("mAdmin", admin);
        args.putBoolean("mHasMore",hasMore);
        args.putSerializable("mPermission", permissionController);
        fragment.setArguments(args);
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
        Bundle args = getArguments();
        // Read back with getCharSequence from a value stored by putString; a missing id makes
        // toString throw.
        dataId = args.getCharSequence("mDataID").toString();
        adminLevel = args.getInt("mAdmin");
        hasMore = args.getBoolean("mHasMore");
        permissionController=(PermissionController) args.getSerializable("mPermission");

        FCLog.d(LogDefine.CRM_TAG, "CustomerAttachListFrag :: mAdmin:" + adminLevel);
        // customerUploader is still null at this point, so for permitted users this call adds
        // nothing and the real load waits for onServiceConnected; for others it fetches the server
        // list at once.
        refreshData(4);
        bindFileService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_customer_list, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        noContentView = (NoContentView) view.findViewById(R.id.no_content_view);
        if (adminLevel == 1 || (permissionController != null && permissionController.isContainPermission(CustomerAuthEnum.Customer_Attach))) {
            noContentView.setText(getString(R.string.no_attach_msg));
        } else {
            noContentView.setText(getString(R.string.no_attach_no_permission));
        }
        noContentView.setImageResource(R.drawable.file_noimg);
        // Opaque white in ARGB form for the empty-state text.
        noContentView.getTextView().setTextColor(0xFFFFFFFF);
        noContentView.setVisibility(View.GONE);


        adapter = new NewAttachAdapter(attachActivity, displayItems);
        adapter.setCallbacks(this);
        listView.setAdapter(adapter);

        // The header is looked up in the activity's layout, not in this fragment's inflated view.
        attachHeader = (ImageView) attachActivity.findViewById(R.id.attachFiles);
        scrollDistanceCalculator = new ListScrollDistanceCalculator();
        scrollDistanceCalculator.setListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
            @Override
            public void onScrollDistanceChanged(int distance, int scrollState) {
                scrollHeader(distance);
            }
        });
        listView.setOnScrollListener(scrollDistanceCalculator);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final AttachListItem item = (AttachListItem) listView.getAdapter().getItem(position);
                // Only rows with state 1, which handleResult assigns to server attachments, open
                // on tap; dividers and upload rows are ignored.
                if (item.state == 1) {
                    openAttach(item);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final AttachListItem item = (AttachListItem) listView.getAdapter().getItem(position);
                // Returning true consumes the long press even when no menu is shown, so it never
                // also fires a click.
                if (item.state == 1) {
                    if (permissionController != null && permissionController.isContainPermission(CustomerAuthEnum.Customer_Attach)) {
                        showItemMenu(item);
                    }
                }
                return true;
            }
        });

        return view;
    }

    /**
     * Starting the service before binding keeps it running after unbindService in onDestroy, so
     * queued uploads can continue. If binding fails, only the server list is loaded, because
     * refreshData loads nothing for permitted users while the uploader is null.
     */
    public void bindFileService() {
        if (adminLevel == 1 || (permissionController != null && permissionController.isContainPermission(CustomerAuthEnum.Customer_Attach))) {
            Intent fileServiceIntent = new Intent();
            fileServiceIntent.setAction("com.mibetra.fs.pluginapi.fileserver_SERVICE");
            fileServiceIntent.setComponent(IFileServer.g_FileServiceComponentName);
            attachActivity.startService(fileServiceIntent);
            if (!attachActivity.bindService(fileServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                FCLog.e(LogDefine.CRM_TAG, "CustomerAttachListFrag :: 绑定服务失败");
                loadAttachList();
            }
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FCLog.d(LogDefine.CRM_TAG, "CustomerAttachListFrag :: onServiceConnected");
            // The cast to FileServiceBinder only works when the service runs in the same process
            // and returns that binder type.
            FileServiceBinder fileServiceBinder = (FileServiceBinder) service;
            fileServer = fileServiceBinder.getServer();
            // An uploader already registered under this id is reused, so tasks queued by an
            // earlier screen still show; one is created and registered only when none exists.
            customerUploader = (CustomerUploadImpl) fileServer.getFileUploader("FileUploader_CRM_Customer");
            if (customerUploader == null) {
                customerUploader = new CustomerUploadImpl(fileServer);
                fileServer.registerFileUpLoder("FileUploader_CRM_Customer", customerUploader);
            }
            customerUploader.addStateCallback(CustomerAttachListFrag.this);
            customerUploader.addProgressCallback(CustomerAttachListFrag.this);
            // With the uploader now set, this call builds the upload rows and then fetches the
            // server list.
            refreshData(4);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            FCLog.d(LogDefine.CRM_TAG, "CustomerAttachListFrag :: onServiceDisconnected");
            // Clearing customerUploader makes refreshData and the retry and cancel handlers skip
            // upload work until the service reconnects.
            if (customerUploader != null) {
                customerUploader.removeStateCallback(CustomerAttachListFrag.this);
                customerUploader.removeProgressCallback(CustomerAttachListFrag.this);
                fileServer.unRegisterFileUpLoder(customerUploader.getLoaderId());
                customerUploader = null;
            }
        }
    };

    private void openAttach(AttachListItem item) {
        Shell.viewFile(attachActivity, item.attachInfo.mAttachID, item.attachInfo.mAttachName, item.attachInfo.mAttachPath, item.attachInfo.mAttachSize, hasMore,item.attachInfo.previewFormat);
    }

    private void showItemMenu(final AttachListItem item) {
        // The menu has a single entry, so onSelection ignores the selected index and always goes
        // on to the delete confirmation.
        String[] strings = new String[]{"删除"};
        DialogFragmentWrapper.showListDialog(attachActivity, "操作", strings, new MaterialDialog.ListCallback() {
            @SuppressWarnings("ConstantConditions")
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                DialogFragmentWrapper.showConfirmDialog(attachActivity, "确认删除附件吗？", getString(R.string.cm_btn_confirm), getString(R.string.cm_btn_cancel), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        deleteAttach(item);
                    }
                });
            }
        });
    }

    private void deleteAttach(AttachListItem item) {
        AttachService.deleteAttach(item.attachInfo.mAttachID, new WebApiExecutionCallback<Object>() {
            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                return null;
            }

            @Override
            public void completed(Date expiration, Object response) {
                // The event lets other listeners refresh their attachment state before this list
                // refetches with refreshData(4).
                PublisherEvent.post(new CustomerDetailAttachEvent(""));
                ToastUtils.show("删除成功");
                refreshData(4);
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                super.failed(failureType, httpStatusCode, errorMessage);
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage);
                } else {
                    ToastUtils.show("删除失败，请检查网络");
                }
            }
        });
    }

    /**
     * Clears displayItems completely, attachment rows included, so every caller must re-append
     * attachItems afterwards, as refreshData does. With 3 tasks, uploadItems becomes a divider
     * whose title carries the count plus 3 rows, 4 entries in all.
     */
    private synchronized void refreshUploadItems() {
        displayItems.clear();
        uploadItems.clear();
        List<AttachListItem> taskItemList = (customerUploader == null) ? null : AttachUtils.toAttachItems(customerUploader.getUploadTaskList());
        if (taskItemList != null && taskItemList.size() > 0) {
            AttachListItem titleItem = new AttachListItem();
            titleItem.isDivider = true;
            titleItem.title = "待上传文件(" + taskItemList.size() + ")";
            uploadItems.add(titleItem);
            uploadItems.addAll(taskItemList);
        }
        displayItems.addAll(uploadItems);
        adapter.notifyDataSetChanged();
    }

    private synchronized void loadAttachList() {
        // One request with the arguments 1000 and 1 for this customer; handleResult replaces the
        // attachment rows.
        AttachService.getAttachList(dataId, 1000, 1, new WebApiExecutionCallback<GetAttachListResult>() {
            @Override
            public void completed(Date expiration, GetAttachListResult response) {
                handleResult(expiration,response);
            }

            @Override
            public TypeReference<WebApiResponse<GetAttachListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetAttachListResult>>(){

                };
            }

            @Override
            public Class<GetAttachListResult> getTypeReferenceFHE() {
                return GetAttachListResult.class;
            }

            public void handleResult(Date expiration,GetAttachListResult response){
                if (response != null) {
                    // Removes the previous attachment rows but keeps upload rows at the front.
                    // With 2 tasks and 5 server files, displayItems ends as divider, 2 tasks,
                    // divider, 5 attachments, 10 rows.
                    displayItems.removeAll(attachItems);
                    attachItems.clear();
                    attachInfos = (response.mAttachInfoList);
                    FCLog.d(LogDefine.CRM_TAG, "CustomerAttachListFrag :: 服务器有" + response.mAttachInfoList.size() + "个文件");
                    attachCount = attachInfos.size();
                    // With no attachments no divider is added, so attachItems stays empty and only
                    // upload rows remain.
                    if (attachCount > 0) {
                        AttachListItem attachTitleItem = new AttachListItem();
                        attachTitleItem.isDivider = true;
                        attachTitleItem.title = "附件列表(" + attachCount + ")";
                        attachItems.add(attachTitleItem);
                        for (AttachInfo attachInfo : attachInfos) {
                            AttachListItem displayItem = new AttachListItem();
                            displayItem.isDivider = false;
                            displayItem.state = 1;
                            displayItem.attachInfo = (attachInfo);
                            attachItems.add(displayItem);
                        }
                    }
                    displayItems.addAll(attachItems);
                    adapter.notifyDataSetChanged();
                    // Runs after the adapter update so the count it checks already includes the
                    // new rows.
                    refreshNoContentView();
                } else {
                    FCLog.d(LogDefine.CRM_TAG, "CustomerAttachListFrag :: 服务器no response");
                }
            }
            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                FCLog.e("failureType:" + failureType.toString() + "   httpStatusCode:" + httpStatusCode + "   error:" + errorMessage);
                // Falls back to a resource message when the server gives no error text.
                ToastUtils.show(TextUtils.isEmpty(errorMessage) ? getString(R.string.get_attachlist_failed) : errorMessage);
                refreshNoContentView();
            }
        });
    }

    @Override
    public void addFileInfos(List<FileInfo> fileInfos) {
        if (customerUploader != null) {
            // The business callback lives on the shared uploader, so it is created once and
            // reused; an existing one must be an AttachBusinessCallback or the cast fails.
            businessCallback = (AttachBusinessCallback) customerUploader.getBusinessCallback();
            if (businessCallback == null) {
                businessCallback = new AttachBusinessCallback(customerUploader);
                customerUploader.setBusinessCallback(businessCallback);
            }
            FCLog.d(LogDefine.CRM_TAG, "CustomerAttachListFrag :: 共选择" + fileInfos.size() + "个文件");
            for (FileInfo fileInfo : fileInfos) {
                // Each file is queued with a CustomerFileUploadVo carrying dataId, which ties the
                // upload to this customer.
                customerUploader.addTask(attachActivity, fileInfo.Name, fileInfo.Path, new CustomerFileUploadVo(dataId));
            }
            // Shows the newly queued tasks at once and reloads the server list.
            refreshData(4);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        autoRefresh = enabled;
        // Re-enabling refresh catches up on anything skipped while callbacks were gated.
        if (autoRefresh) {
            refreshData(4);
        }
    }

    @Override
    public boolean hasAttachments() {
        // Returns false whatever the list holds.
        return false;
    }

    /**
     * The argument is either 4 or an upload state from onStateChanged; only 4 triggers a server
     * reload, other values rebuild from cached attachItems. Permitted users get nothing while the
     * uploader is null; others always reload regardless of the argument.
     */
    public void refreshData(int object) {
        FCLog.d(LogDefine.CRM_TAG, "CustomerAttachListFrag :: refreshData");
        if (adminLevel == 1 || (permissionController != null && permissionController.isContainPermission(CustomerAuthEnum.Customer_Attach))) {
            if (customerUploader != null) {
                refreshUploadItems();
                // Re-appends the cached attachment rows that refreshUploadItems just cleared, so
                // the list is complete before any reload returns.
                displayItems.addAll(attachItems);
                adapter.notifyDataSetChanged();
                if (object == 4) {
                    loadAttachList();
                }
            }
        } else {
            loadAttachList();
        }
    }

    final void refreshNoContentView() {
        // getCount includes divider rows, so any upload task or attachment hides the placeholder.
        if (adapter.getCount() > 0) {
            FCLog.d(LogDefine.CRM_TAG, "CustomerAttachListFrag :: refreshNoContentView - gone");
            noContentView.setVisibility(View.GONE);
        } else {
            FCLog.d(LogDefine.CRM_TAG, "CustomerAttachListFrag :: refreshNoContentView - visible");
            noContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FCLog.d(LogDefine.CRM_TAG, "CustomerAttachListFrag :: onDestroy");
        // Mirrors the condition in bindFileService, so unbinding is only tried where a bind was
        // attempted.
        if (adminLevel == 1 || (permissionController != null && permissionController.isContainPermission(CustomerAuthEnum.Customer_Attach))) {
            PublisherEvent.post(new CustomerDetailAttachEvent(""));
            attachActivity.unbindService(serviceConnection);
            if (customerUploader != null) {
                customerUploader.removeStateCallback(this);
                customerUploader.removeProgressCallback(this);
            }
        }
        displayItems.clear();
        uploadItems.clear();
    }

    @Override
    public void onProgressChanged(int id, int currentSize, int totalSize) {
        // The new Progress is stored and drawn only when its percent exceeds the stored one by at
        // least 1, or none is stored yet. With a stored 40, a new 40 is skipped and 41 is drawn; a
        // lower value, as after a retry, is also skipped.
        if (autoRefresh) {
            Progress last = adapter.getProgressMap().get(id);
            Progress progress = adapter.new Progress(currentSize, totalSize);
            // Only redraw once the percentage has advanced
            if (last == null || progress.getPercent() - last.getPercent() >= 1) {
                adapter.getProgressMap().put(id, progress);
                // Returns -1 when no row carries this task id, for example before the list is
                // rebuilt, and then the whole adapter is refreshed.
                int position = findPositionByProgressId(id);
                if (position != -1) {
                    // Only rows of view type 2 are redrawn in place; other row types are left for
                    // the next full refresh.
                    if (adapter.getItemViewType(position) == 2) {
                        int vStart = listView.getFirstVisiblePosition();
                        int vEnd = listView.getLastVisiblePosition();
                        if (position >= vStart && position <= vEnd) {
                            // getChildAt counts only visible children, so the adapter position is
                            // shifted by the first visible position.
                            View view = listView.getChildAt(position - vStart);
                            // Any exception while updating the row falls back to a full adapter
                            // refresh.
                            try {
                                UploadingViewHolder holder = (UploadingViewHolder) view.getTag();
                                TextView progressText;
                                RoundProgressBar progressBar;
                                if (holder == null) {
                                    progressText = (TextView) view.findViewById(R.id.tv_progress);
                                    progressBar = (RoundProgressBar) view.findViewById(R.id.attach_progress_bar);
                                } else {
                                    progressText = holder.stateView;
                                    progressBar = holder.progressBar;
                                }
                                Progress p = adapter.getProgressMap().get(id);
                                progressText.setText(holder.formatProgress(p));
                                if (p == null) {
                                    progressBar.setProgress(0);
                                } else {
                                    progressBar.setProgress(p.getPercent());
                                }
                            } catch (Exception e) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Linear scan over displayItems that returns the first row whose taskId matches.
     */
    private int findPositionByProgressId(int id) {
        for (int position = 0; position < displayItems.size(); position++) {
            if (displayItems.get(position).taskId == id) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public void onStateChanged(FileUploadTaskInfo taskInfo, int newState) {
        FCLog.d(LogDefine.CRM_TAG, "CustomerAttachListFrag :: onStateChanged, newState:" + newState);
        if (autoRefresh) {
            switch (newState) {
                // Reaching state 4 posts the detail event, and refreshData(4) below then refetches
                // the server list; other states only rebuild rows from cached data.
                case 4:
                    PublisherEvent.post(new CustomerDetailAttachEvent(""));
                    break;
                default:
                    break;
            }
            refreshData(newState);
        }
    }

    @Override
    public void onRetry(int taskId) {
        // Retry and cancel are dropped silently while the file service is not connected.
        if (customerUploader != null) {
            customerUploader.retryTask(attachActivity, taskId);
        }
    }

    @Override
    public void onCancel(int taskId) {
        if (customerUploader != null) {
            customerUploader.cancelTask(taskId);
        }
    }

    /**
     * Does nothing once the last row is visible; at the first row the distance becomes
     * Integer.MAX_VALUE so the clamp below resets the margin to 0.
     */
    private void scrollHeader(float distance) {
        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
            return;
        } else if (listView.getFirstVisiblePosition() == 0) {
            // At the top of the list the header is pushed fully back into place
            distance = Integer.MAX_VALUE;
        }
        RelativeLayout.LayoutParams headerLayout = (RelativeLayout.LayoutParams) attachHeader.getLayoutParams();
        // A negative margin slides the header up. Because distance is a float, the sum is
        // converted back to int and the MAX_VALUE case cannot wrap. For example, margin -30 with
        // distance -10 gives -40, and with +50 gives 20, clamped to 0.
        headerLayout.topMargin += distance;
        if (headerLayout.topMargin >= 0) {
            headerLayout.topMargin = 0;
        }
        attachHeader.setLayoutParams(headerLayout);
    }
}
