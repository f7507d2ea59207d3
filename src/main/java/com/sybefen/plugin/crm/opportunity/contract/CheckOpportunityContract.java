/*
 * Declares a view-presenter pair: the presenter reloads data for an opportunity id and an account
 * id, and the view takes a list of SimilarOpportunityInfo, ends a refresh with a has-more flag,
 * and redraws.
 */
package com.sybefen.plugin.crm.opportunity.contract;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.opportunity.beans.SimilarOpportunityInfo;

import java.util.List;

/**
 * Description：查看商机界面的的契约管理器
 * <p>
 */
public class CheckOpportunityContract {
    public interface Presenter extends BasePresenter{
        void updateData(String opportunityId, String accountId);
    }

    public interface View extends BaseView<Presenter>{
        void updateView(List<SimilarOpportunityInfo> checkOpportunityInfoList);

        void stopRefresh(boolean hasMore);

        void refreshView();
    }

}
