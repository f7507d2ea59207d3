/*
 * Declares both sides of the record detail screen: what the View must render and the one extra
 * operation its Presenter adds. The View receives the header, top buttons, bottom operations,
 * related tabs and pager, and business-process and workflow panels, each as beans passed in by the
 * caller.
 */
package com.mibetra.fs.metadata.detail.contract;

import com.mibetra.fs.bpm.beans.ObjectUnCompletedTask;
import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;
import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.BaseView;
import com.mibetra.fs.metadata.actions.OperationItem;
import com.mibetra.fs.metadata.beans.ButtonOption;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.workflow.http.instance.beans.GetApproveInstancesByObjectIdResult;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;

import java.util.List;

public interface MetaDataDetailContract {
    interface View extends BaseView<MetaDataDetailContract.Presenter> {
        void updateDetailHead(Layout layout,ObjectDescribe objDes,ObjectData objData);
        void updateTopOpts(List<ButtonOption> buttonOptions);
        void updateBottomOpts(List<OperationItem> operationItems);
        /**
         * Takes the layout and describe for the related tabs, together with the source record and
         * the tab objects from which the pager is built.
         */
        void updateTabAndPager(Layout refLayout, ObjectDescribe refTabObjDes,ObjectData sourceData,List<RefTabObject> refTabObjects);
        boolean isUiSafety();
        void showErrorDialog(String title,boolean finishSelf);
        void onRefreshComplete();
        void setHaveMasterDetailField(boolean have);

        void updateBpmHeadView(List<ObjectUnCompletedTask> list);

        void updateBpmRelatedView(List<WorkflowInstanceVO> workflowInstanceVOS, int relatedTypeUnc);

        void updateWorkFlowHeadView(ProgressResult data);

        void updateWorkFlowRelatedView(GetApproveInstancesByObjectIdResult data);

        /**
         * refresh is declared on both View and Presenter; onRefreshComplete is a separate View
         * callback.
         */
        void refresh();
        void updateTitle(ObjectDescribe objectDescribe);
    }

    /**
     * Adds only refresh to what BasePresenter declares.
     */
    interface Presenter extends BasePresenter {
        void refresh();
    }
}
