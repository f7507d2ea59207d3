/*
 * Contract between the related-objects screen and its presenter. View renders the cards of one
 * source record and opens the related, all-related and add pages. It builds selection configs via
 * CrmObjectSelectConfig.Builder and answers getAddRequestCode. Presenter offers a refresh and a
 * builder factory. CardListView extends View with per-component refresh and footer-hiding methods
 * for the UDO, mail, approval, BPM and price-book cards. AttachROViewPresenter holds a View and,
 * on some paths, casts it to CrmObjsFragment.
 */
package com.sybefen.plugin.crm.relationobj.contract;

import android.content.Intent;

import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;
import com.mibetra.fs.metadata.modify.modelviews.componts.RelatedListComMView;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.workflow.http.instance.beans.GetApproveInstancesByObjectIdResult;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.customobject.bean.GetRefObjResult;
import com.sybefen.plugin.crm.mail.beans.EmailListInfo;
import com.sybefen.plugin.crm.relationobj.RelationObjListConfig;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;

import java.util.List;

public interface RelationObjContract {
    interface View extends BaseView<Presenter> {
        /**
         * Receives the source record's type, id, data and name together with the ObjectWithFunc
         * list, the AllAuthData list and the raw list result, so the view can draw every card in
         * one pass.
         */
        void updateObjsView(
                ServiceObjectType sourceObjType,
                String sourceDataId, ICrmBizDesc sourceData,
                String sourceDataName,
                List<ObjectWithFunc> ObjectWithFuncs,
                List<AllAuthData> descList,
                GetObjectRelationListsResult result);

        /**
         * Opens one card's related list; the builder passed in is the one getRelationBuilder or
         * sourceTypeCreateBuilder produced for the same bean.
         */
        void toRelationObj(RelationObjBean relationObjBean, RelationObjListConfig relationObjListConfig, CrmObjectSelectConfig.Builder builder);

        void toAllRelationObjsView(final RelationObjListConfig relationObjListConfig, CrmObjectSelectConfig.Builder builder);

        CrmObjectSelectConfig.Builder getRelationBuilder(RelationObjBean relationObjBean);

        /**
         * Receives the result Intent of an add flow together with the ObjectWithFunc describing
         * the type being added.
         */
        void toAddObj(Intent data, ObjectWithFunc withFunc);

        void setAddObjectWithFunc(ObjectWithFunc objectWithFunc);

        void toAddContactLocal(RelationObjBean objectBean);

        void toAddContactMP(RelationObjBean objectBean);

        /**
         * Request code the view uses for its add flow, so the result can be matched later.
         */
        int getAddRequestCode();
    }

    interface Presenter extends BasePresenter {
        void updateObjs();

        CrmObjectSelectConfig.Builder sourceTypeCreateBuilder(RelationObjBean relationObjBean);
    }

    /**
     * Adds refresh callbacks for specific related components, each carrying that component's
     * result and, where given, its ComponentsRelatedParams.
     */
    interface CardListView extends View {

        void updateRelatedUDOComponentView(GetRefObjResult result, ComponentsRelatedParams params);

        void updateRelatedMailComponentView(EmailListInfo result, List<String> newUserChoosedComponentIds);

        void updateApproveComponentView(GetApproveInstancesByObjectIdResult result, String approvalStatus, String label);

        void updateRelatedBpmComponentView(List<WorkflowInstanceVO> result, int totalNum, ComponentsRelatedParams params);

        void updateRelatePriceBookComponentView(RelatedListComMView modelView);

        void hideUDOFooter();
        void hideMailFooter();
        void hideBPMFooter();
    }
}
