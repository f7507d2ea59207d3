/*
 * Backs three remind tabs with one list. For ImportAssistant it pages import jobs through
 * RemindService.queryJobList and turns each job into display text plus detail fields. Workflow and
 * approval tabs page read notices from a message endpoint and attach their referenced CRM objects.
 * Every built item records the page number it came from, and load-more asks for the page after the
 * last item's. Refresh replaces the adapter contents and load-more appends; each path sets
 * loadingMore from the server's total count and ends with onLoadFinished, and only the approval
 * tab's first notice load is timed through a statistics session.
 */
package com.sybefen.plugin.crm.remind.concrete;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.workflow.beans.FindReadNoticesResult;
import com.mibetra.fs.workflow.beans.ReadNoticeObject;
import com.mibetra.fs.workflow.beans.RefObjectData;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.crmremind.CrmRemindKeyType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.remind.BaseRemindFragment;
import com.sybefen.plugin.crm.remind.PushRemindDetailAct;
import com.sybefen.plugin.crm.remind.api.RemindService;
import com.sybefen.plugin.crm.remind.beans.ImportJobState;
import com.sybefen.plugin.crm.remind.beans.JobListItem;
import com.sybefen.plugin.crm.remind.beans.JobListResult;
import com.sybefen.plugin.crm.remind.beans.PushRemindItemData;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 工作流、审批推送及导入助手消息
 *
 */
public class PushRemindFrag extends BaseRemindFragment<PushRemindItemData> {
    public static PushRemindFrag newInstance(int index, CrmRemindKeyType remindKeyType) {
        PushRemindFrag fragment = new PushRemindFrag();
        Bundle args = createArgs(index, remindKeyType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Empty-state text is set only for the workflow and approval tabs; ImportAssistant keeps
        // whatever the base fragment provides.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (CrmRemindKeyType.WorkFlowPush == remindType) {
            setEmptyText("暂无工作流消息");
        } else if (CrmRemindKeyType.ApprovalPush == remindType) {
            setEmptyText("暂无审批消息");
        }
        return view;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new BaseObjListAdapter<PushRemindItemData>(remindActivity, ServiceObjectType.PushRemind) {
            @Override
            public ObjListViewController createViewController() {
                return CrmConfig.viewControllerProvider.getObjListViewController();
            }
        };
    }

    @Override
    protected boolean handleItemClick(PushRemindItemData obj) {
        // Returns true for every item, unlike the payment and refund lists, which return true only
        // when they clear an unread flag.
        return true;
    }

    @Override
    protected void afterItemClick(PushRemindItemData obj) {
        startActivity(PushRemindDetailAct.getIntent(remindActivity, remindType, obj));
    }

    @Override
    public void onRefresh() {
        // Import jobs use their own job-list API; every other remind type, including any besides
        // workflow and approval, goes through the notice endpoint.
        if (remindType == CrmRemindKeyType.ImportAssistant) {
            loadFirstPage();
        } else {
            loadNoticesFirstPage();
        }
    }

    @Override
    public void onLoadMore() {
        if (remindType == CrmRemindKeyType.ImportAssistant) {
            loadMore();
        } else {
            loadNoticesMore();
        }
    }

    private void loadFirstPage() {
        RemindService.queryJobList(1, 20, new WebApiExecutionCallbackWrapper<JobListResult>(JobListResult.class) {
            @Override
            public void showToast(String s) {
                ToastUtils.show(s);
                onLoadFinished(true, false);
            }

            // The adapter is replaced even for a null result, because toImportItems then yields an
            // empty list and the tab clears. loadingMore compares the total with one page: a total
            // of 45 gives true, exactly 20 gives false.
            @Override
            public void handleResult(JobListResult result) {
                ((BaseObjListAdapter) adapter).replaceItems(toImportItems(result, 1));
                if (result != null) {
                    loadingMore = result.getTotalCount() > 20;
                }
                onLoadFinished(true, true);
            }
        });
    }

    private void loadMore() {
        PushRemindItemData lastData = getLastData();
        // Page numbers are 1-based and come from the stored pageNum on the last item, so a list
        // holding pages 1 and 2 requests page 3.
        final int nextPage = lastData.pageNum + 1;
        RemindService.queryJobList(nextPage, 20, new WebApiExecutionCallbackWrapper<JobListResult>(JobListResult.class) {
            @Override
            public void showToast(String s) {
                ToastUtils.show(s);
                onLoadFinished(false, false);
            }

            @Override
            public void handleResult(JobListResult result) {
                ((BaseObjListAdapter) adapter).appendItems(toImportItems(result, nextPage));
                if (result != null) {
                    // More remains while the total exceeds the rows loaded so far: with 45 jobs,
                    // page 2 gives 45 > 40 true, and page 3 gives 45 > 60 false.
                    loadingMore = result.getTotalCount() > nextPage * 20;
                }
                onLoadFinished(false, true);
            }
        });
    }

    private void loadNoticesFirstPage() {

        // The session is created for every notice tab, but ticks are recorded only when the tab is
        // ApprovalPush. The request is bracketed by startTick, then endTick on success or
        // errorTick on failure.
        final UeEventSession session = StatEvent.ueEventSession(new String[]{"CRM_Avb_Approve_Push"});
        if (remindType == CrmRemindKeyType.ApprovalPush) {
            session.startTick();
        }
        requestReadNotices("", 1, 20, new WebApiExecutionCallbackWrapper<FindReadNoticesResult>
                (FindReadNoticesResult.class) {
            @Override
            public void showToast(String s) {
                if (remindType == CrmRemindKeyType.ApprovalPush) {
                    // The error tick carries the wrapper's failure code and detail description,
                    // recorded before the toast and the failed-load callback.
                    session.errorTick(ErrorType.newInstance(getFailureCode(), getFailureType().getDetailFailDesc()));
                }
                ToastUtils.show(s);
                onLoadFinished(true, false);
            }

            @Override
            public void handleResult(FindReadNoticesResult result) {
                if (remindType == CrmRemindKeyType.ApprovalPush) {
                    session.endTick();
                }
                ((BaseObjListAdapter) adapter).replaceItems(toNoticeItems(result, 1));
                // Paging info can be absent, and then loadingMore keeps its previous value; the
                // total is compared as a long against one page of 20.
                if (result != null && result.getPageInfoObject() != null) {
                    loadingMore = result.getPageInfoObject().getTotalCount() > 20L;
                }
                onLoadFinished(true, true);
            }
        });
    }

    private void loadNoticesMore() {
        PushRemindItemData lastData = getLastData();
        // Same page arithmetic as the import list, but this path records no statistics.
        final int nextPage = lastData.pageNum + 1;
        requestReadNotices("", nextPage, 20, new WebApiExecutionCallbackWrapper<FindReadNoticesResult>
                (FindReadNoticesResult.class) {
            @Override
            public void showToast(String s) {
                ToastUtils.show(s);
                onLoadFinished(false, false);
            }

            @Override
            public void handleResult(FindReadNoticesResult result) {
                ((BaseObjListAdapter) adapter).appendItems(toNoticeItems(result, nextPage));
                if (result != null && result.getPageInfoObject() != null) {
                    // With a total of 30 notices and nextPage 2, 30 > 40 is false and load-more
                    // stops.
                    loadingMore = result.getPageInfoObject().getTotalCount() > nextPage * 20;
                }
                onLoadFinished(false, true);
            }
        });
    }

    /**
     * Converts one page of import jobs into list items tagged with pageNum; a null result or item
     * list yields an empty list. Title, summary and detail text all depend on the job state, with
     * FAIL and ERROR getting dedicated wording and other states quoting state.desc.
     */
    private List<PushRemindItemData> toImportItems(JobListResult result, int pageNum) {
        List<PushRemindItemData> itemDatas = new ArrayList<>();
        if (result != null && result.getItems() != null) {
            for (JobListItem item : result.getItems()) {
                PushRemindItemData itemData = new PushRemindItemData();
                String objName = item.getApiFullName();
                ImportJobState state = ImportJobState.valueOf(item.getStatus());

                // 列表标题文案
                if (state == ImportJobState.FAIL) {
                    itemData.title = String.format("系统异常,%s导入操作异常终止", objName);
                } else if (state == ImportJobState.ERROR) {
                    itemData.title = String.format("系统异常,%s无法导入", objName);
                } else {
                    itemData.title = String.format("%s导入操作%s", objName, state.desc);
                }

                // 列表内容与详情描述文案, 优先显示创建人姓名
                String userName = item.getCreaterId();
                // The creator's name is preferred; when it is null or empty the creator id is
                // shown instead.
                if (!TextUtils.isEmpty(item.getCreaterName())) {
                    userName = item.getCreaterName();
                }
                // The summary and detail texts show the job's start time to the minute, while the
                // item's time field below takes the end time.
                String timeString = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                        .format(item.getStartTime());


                if (state == ImportJobState.FAIL) {
                    itemData.content = String.format("%s于%s进行了%s导入,异常终止。", userName, timeString, objName);
                } else if (state == ImportJobState.ERROR) {
                    itemData.content = String.format("%s于%s进行了%s导入,无法导入。", userName, timeString, objName);
                } else {
                    itemData.content = String.format("%s于%s进行了%s导入,操作%s。", userName, timeString, objName, state.desc);
                }

                // With a result, FAIL reports roughly how many rows succeeded and ERROR reports
                // the result's code. Without one, FAIL and ERROR fall back to the plain state
                // wording, and other states still say details follow.
                if (item.getResult() != null) {
                    if (state == ImportJobState.FAIL) {
                        itemData.detailContent = String.format("%s于%s进行了%s导入,导入过程出现异常终止,已经导入约%s条数据,请重新尝试。",
                                userName, timeString, objName, item.getResult().getSucCount());
                    } else if (state == ImportJobState.ERROR) {
                        itemData.detailContent = String.format("%s于%s进行了%s导入,系统发生异常,无法对数据进行导入,异常码为%s。", userName,
                                timeString, objName, item.getResult().getCode());
                    } else {
                        itemData.detailContent = String.format("%s于%s进行了%s导入,操作%s,详情如下。", userName, timeString, objName,
                                state.desc);
                    }
                } else {
                    if (state == ImportJobState.FAIL || state == ImportJobState.ERROR) {
                        itemData.detailContent = String.format("%s于%s进行了%s导入,操作%s。", userName, timeString, objName,
                                state.desc);
                    } else {
                        itemData.detailContent = String.format("%s于%s进行了%s导入,操作%s,详情如下。", userName, timeString, objName,
                                state.desc);
                    }
                }


                itemData.time = item.getEndTime();
                itemData.pageNum = pageNum;

                // 非失败状态时展示导入详情字段
                if (!(state == ImportJobState.FAIL || state == ImportJobState.ERROR)) {
                    List<UserDefinedFieldInfo> fields = new ArrayList<>();
                    List<UserDefineFieldDataInfo> datas = new ArrayList<>();
                    // The five labels always appear; their string ids "1" to "5" pair each field
                    // with the data entry of the same id.
                    fields.add(CrmUtils.createSystemField(ServiceObjectType.PushRemind, "1", "导入对象", CrmUtils
                            .SystemFieldType.TEXT));
                    fields.add(CrmUtils.createSystemField(ServiceObjectType.PushRemind, "2", "导入数据量", CrmUtils
                            .SystemFieldType.TEXT));
                    fields.add(CrmUtils.createSystemField(ServiceObjectType.PushRemind, "3", "导入失败量", CrmUtils
                            .SystemFieldType.TEXT));
                    fields.add(CrmUtils.createSystemField(ServiceObjectType.PushRemind, "4", "数据重复时操作方式",
                            CrmUtils.SystemFieldType.TEXT));
                    fields.add(CrmUtils.createSystemField(ServiceObjectType.PushRemind, "5", "新数据操作方式",
                            CrmUtils.SystemFieldType.TEXT));

                    // Without a job result only the labels are set, and the data list stays empty.
                    if (item.getResult() != null) {
                        datas.add(CrmUtils.createFieldData("1", objName));
                        datas.add(CrmUtils.createFieldData("2", item.getResult().getTotalCount() + ""));
                        datas.add(CrmUtils.createFieldData("3", item.getResult().getFailCount() + ""));
                        datas.add(CrmUtils.createFieldData("4", item.getRepeatMode()));
                        datas.add(CrmUtils.createFieldData("5", item.getNewDataMode()));
                    }
                    itemData.fieldInfos = fields;
                    itemData.dataInfos = datas;
                }

                itemDatas.add(itemData);
            }
        }
        return itemDatas;
    }

    /**
     * Maps each read notice to a list item, keeping the notice itself on the item and using its
     * message content for both the summary and the detail text. Referenced objects become one
     * refer field and one data entry each, matched to a ServiceObjectType by API name. fieldInfos
     * and dataInfos are always set, and are empty when the notice references nothing.
     */
    private List<PushRemindItemData> toNoticeItems(FindReadNoticesResult result, int pageNum) {
        List<PushRemindItemData> itemDatas = new ArrayList<>();
        if (result != null && result.getReadNoticeObjects() != null) {
            for (ReadNoticeObject noticeObject : result.getReadNoticeObjects()) {
                PushRemindItemData itemData = new PushRemindItemData();
                itemData.readNoticeObject = noticeObject;
                itemData.title = noticeObject.getMessageTitle();
                itemData.content = noticeObject.getMessageContent();
                itemData.detailContent = noticeObject.getMessageContent();
                itemData.time = noticeObject.getTimeStamp();
                itemData.pageNum = pageNum;

                List<UserDefinedFieldInfo> refFields = new ArrayList<>();
                List<UserDefineFieldDataInfo> refDatas = new ArrayList<>();
                if (noticeObject.getRefObjectDatas() != null) {
                    for (int i = 0; i < noticeObject.getRefObjectDatas().size(); i++) {
                        RefObjectData refObjectData = noticeObject.getRefObjectDatas().get(i);
                        ServiceObjectType type = findObjectType(refObjectData.getObjType());
                        // The field is keyed by the object's type string and uses the matched
                        // type's main key name; the data entry carries the object's id and display
                        // name.
                        refFields.add(CrmUtils.createReferField(refObjectData.getObjType(), type.extendObjType
                                .mainKeyName, type));
                        refDatas.add(CrmUtils.createFieldDataWithNames(refObjectData
                                .getObjType(), refObjectData.getObjId(), refObjectData.getObjName()));
                    }
                }
                itemData.fieldInfos = refFields;
                itemData.dataInfos = refDatas;
                itemDatas.add(itemData);
            }
        }
        return itemDatas;
    }

    /**
     * Linear scan over every ServiceObjectType, comparing coreObjType.apiName with the given name.
     * TextUtils.equals treats two nulls as equal, the first match wins, and no match returns
     * UnKnow.
     */
    private ServiceObjectType findObjectType(String mainName) {
        ServiceObjectType[] objectTypes = ServiceObjectType.values();
        for (ServiceObjectType objectType : objectTypes) {
            String name = objectType.coreObjType.apiName;
            if (TextUtils.equals(name, mainName)) {
                return objectType;
            }
        }
        return ServiceObjectType.UnKnow;
    }

    // M1: "CRM"
    // M2: 参数
    // M3: 提醒类型 key
    // M4: 页码
    // M5: 每页条数
    private void requestReadNotices(String paramName, int pageNum, int pageSize, final WebApiExecutionCallback<FindReadNoticesResult> callback) {
        // Both notice loaders pass an empty M2 and a page size of 20. Since M3 is this tab's
        // remind key, one endpoint serves the workflow and approval tabs, and the callback runs
        // when the async post completes.
        WebApiUtils.postAsync("FHE/EM1HPAASMESSAGE",
                "businessNoticeFcpController/findReadNotices",
                WebApiParameterList.create()
                        .with("M1", "CRM")
                        .with("M2", paramName)
                        .with("M3", remindType.getKey())
                        .with("M4", pageNum)
                        .with("M5", pageSize), callback);
    }
}
