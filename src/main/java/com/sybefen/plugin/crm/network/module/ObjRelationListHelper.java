/*
 * Fetches relation lists for a main object by splitting its card parameters into batches of three.
 * Each batch is sent as its own task through NetworkTaskManager, and the results are merged into
 * one GetObjectRelationListsResult. The tasks have no callbacks of their own, so the manager's
 * overall callback alone drives the outcome. On success it merges every task's data and reports
 * the first task's timestamp. On failure it reports the first failed task's error to the caller's
 * WebApiExecutionCallback.
 */
package com.sybefen.plugin.crm.network.module;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.network.NetWorkTask;
import com.sybefen.plugin.crm.network.NetworkCallback;
import com.sybefen.plugin.crm.network.NetworkRequest;
import com.sybefen.plugin.crm.network.NetworkTaskManager;
import com.sybefen.plugin.crm.network.NetworkTaskStatus;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.ObjectListPara;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ObjRelationListHelper {

    /**
     * Puts the main object id, its API name and the card batch under parameters M1, M2 and M3 for
     * a fixed service and action. The response is decoded as GetObjectRelationListsResult.
     */
    public static NetworkRequest buildRequest(Integer mainObjID, String mainObjApiName,
                                              List<ObjectListPara> cards) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", mainObjID)
                .with("M2", mainObjApiName)
                .with("M3", cards);
        NetworkRequest request = new NetworkRequest("FHE/EM1ACRM", "CRMRelation/GetObjectRelationLists", parameterList,
                GetObjectRelationListsResult.class);
        return request;
    }

    public static void queryRelationLists(Integer mainObjID, String mainObjApiName,
                                          List<ObjectListPara> cards,
                                          final WebApiExecutionCallback<GetObjectRelationListsResult> callback) {
        // With no callback, nothing is requested, since there would be nobody to report to.
        if (callback == null) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        NetworkTaskManager manager = new NetworkTaskManager();
        // Null or empty cards send nothing, and the callback is never invoked.
        if (cards != null && cards.size() != 0) {
            // 每 3 个卡片拆成一个请求并行发出
            int taskCount = cards.size() % 3 == 0 ? cards.size() / 3 : (cards.size() / 3 + 1);
            for (int i = 0; i < taskCount; i++) {
                List<ObjectListPara> currentCards;
                // For 7 cards: i=0 takes [0,3), i=1 takes [3,6), and the last batch takes [6,7).
                // Only the last batch may hold fewer than three. subList returns views backed by
                // the caller's list.
                if(i < taskCount - 1){
                    currentCards =  cards.subList(i * 3, (i + 1) * 3);
                }else {
                    currentCards = cards.subList(i * 3, cards.size());
                }
                // Keys run cards0, cards1 and so on, so they are unique and addTask accepts each
                // one.
                manager.addTask("cards" + i, buildRequest(mainObjID, mainObjApiName,
                        currentCards), null);
            }
            try {
                manager.execute(new NetworkCallback() {

                    @Override
                    public void onSucceed(NetworkTaskManager taskMgr, NetWorkTask task, List<NetWorkTask> dependencyTasks) {
                        // Here the list is the manager's whole task list. An empty one is reported
                        // as a generic failure with code -1.
                        if (dependencyTasks == null || dependencyTasks.size() == 0) {
                            callback.failed(WebApiFailureType.Failure, -1, "未知异常");
                        } else {
                            List<GetObjectRelationListsResult> results = new ArrayList<>();
                            for (NetWorkTask workTask : dependencyTasks) {
                                // Collected in task order, so mergeResults sees the batches in
                                // card order.
                                results.add((GetObjectRelationListsResult)workTask.response.data);
                            }
                            GetObjectRelationListsResult result = mergeResults(results);
                            // The first batch's timestamp stands for the merged result.
                            Date date = dependencyTasks.get(0).response.date;
                            callback.completed(date,result);
                            CrmLog.d("Detail_Optimize",""+(System.currentTimeMillis() - startTime));
                        }
                    }

                    @Override
                    public void onFailed(NetworkTaskManager taskMgr, NetWorkTask task, List<NetWorkTask> dependencyTasks) {
                        // These defaults are reported when no failed task carries an error object.
                        WebApiFailureType failureType = WebApiFailureType.Failure;
                        int errorCode = -1;
                        String errorMsg = "未知异常";
                        if(dependencyTasks == null || dependencyTasks.size() == 0){
                        }else {
                            for (NetWorkTask workTask : dependencyTasks) {
                                // Takes the first task in order that is Failed and has an error,
                                // then stops.
                                if(workTask.getStatus() == NetworkTaskStatus.Failed ){
                                    if(workTask.error != null) {
                                        errorMsg = workTask.error.errorMsg;
                                        failureType = workTask.error.failureType;
                                        errorCode = workTask.error.errorCode;
                                        break;
                                    }
                                }
                            }
                        }
                        callback.failed(failureType, errorCode,errorMsg);
                    }

                    // Left empty, so a cancel produces no report to the caller.
                    @Override
                    public void onCanceled(NetworkTaskManager taskMgr, NetWorkTask task, List<NetWorkTask> dependencyTasks) {

                    }
                });
            } catch (Exception e) {
                // Exceptions raised while starting the requests are only printed, and the caller's
                // callback is not invoked here.
                e.printStackTrace();
            }
        }
    }

    /**
     * For each list field, a later result with a non-empty list overwrites an earlier one. If
     * batches 0 and 2 both return customerList, batch 2's list is kept. Fields that no result
     * fills stay at whatever the new result object holds. Only objectCountList is combined across
     * all results instead of replaced.
     */
    public static GetObjectRelationListsResult mergeResults(List<GetObjectRelationListsResult> results) {
        GetObjectRelationListsResult result = new GetObjectRelationListsResult();
        // Created up front so addAll always has a list, even when results is null or every count
        // list is empty.
        result.objectCountList = new ArrayList<>();
        if (results != null) {
            for (GetObjectRelationListsResult item : results) {
                if (item.salesClueList != null && item.salesClueList.size() != 0) {
                    result.salesClueList = item.salesClueList;
                }

                if (item.salesCluePoolInfoList != null && item.salesCluePoolInfoList.size() != 0) {
                    result.salesCluePoolInfoList = item.salesCluePoolInfoList;
                }

                if (item.customerList != null && item.customerList.size() != 0) {
                    result.customerList = item.customerList;
                }

                if (item.highSeasList != null && item.highSeasList.size() != 0) {
                    result.highSeasList = item.highSeasList;
                }

                if (item.saleActionStageList != null && item.saleActionStageList.size() != 0) {
                    result.saleActionStageList = item.saleActionStageList;
                }

                if (item.contactList != null && item.contactList.size() != 0) {
                    result.contactList = item.contactList;
                }

                if (item.opportunityList != null && item.opportunityList.size() != 0) {
                    result.opportunityList = item.opportunityList;
                }

                if (item.customerTradeList != null && item.customerTradeList.size() != 0) {
                    result.customerTradeList = item.customerTradeList;
                }

                if (item.paymentList != null && item.paymentList.size() != 0) {
                    result.paymentList = item.paymentList;
                }

                if (item.refundList != null && item.refundList.size() != 0) {
                    result.refundList = item.refundList;
                }

                if (item.billList != null && item.billList.size() != 0) {
                    result.billList = item.billList;
                }

                if (item.contractList != null && item.contractList.size() != 0) {
                    result.contractList = item.contractList;
                }
                if (item.saleRecordList != null && item.saleRecordList.size() != 0) {
                    result.saleRecordList = item.saleRecordList;
                }

                // Counts from each batch are appended in batch order rather than replaced, so no
                // batch's counts are lost.
                if (item.objectCountList != null && item.objectCountList.size() != 0) {
                    result.objectCountList.addAll(item.objectCountList);
                }
                if (item.attachList != null && item.attachList.size() != 0) {
                    result.attachList = item.attachList;
                }

                if (item.productList != null && item.productList.size() != 0) {
                    result.productList = item.productList;
                }

                if (item.visitActionList != null && item.visitActionList.size() != 0) {
                    result.visitActionList = item.visitActionList;
                }

                if (item.inventoryActionList != null && item.inventoryActionList.size() != 0) {
                    result.inventoryActionList = item.inventoryActionList;
                }

                if (item.visitList != null && item.visitList.size() != 0) {
                    result.visitList = item.visitList;
                }

                if (item.customerOrderList != null && item.customerOrderList.size() != 0) {
                    result.customerOrderList = item.customerOrderList;
                }

                if (item.returnOrderList != null && item.returnOrderList.size() != 0) {
                    result.returnOrderList = item.returnOrderList;
                }

                if (item.saleTeamList != null && item.saleTeamList.size() != 0) {
                    result.saleTeamList = item.saleTeamList;
                }

                if (item.costList != null && item.costList.size() != 0) {
                    result.costList = item.costList;
                }

                if (item.invoiceList != null && item.invoiceList.size() != 0) {
                    result.invoiceList = item.invoiceList;
                }

                if (item.addressList != null && item.addressList.size() != 0) {
                    result.addressList = item.addressList;
                }

                if (item.teamMemberList != null && item.teamMemberList.size() != 0) {
                    result.teamMemberList = item.teamMemberList;
                }

            }
        }
        return result;
    }

}
