/*
 * Loads the CRM home page's smart cards in two stages through two request batches. The constructor
 * queues the permission and layout requests. refreshData runs that batch, and on success builds
 * the default cards and runs their requests as a second batch. It then adds the BI and unknown
 * cards straight from the layout. The layout list fetched in the first stage is shared state: the
 * layout response writes it, and the card constructors, addBiCards and removeRedundantCards all
 * read it. cancelRefresh cancels both batches.
 */
package com.sybefen.plugin.crm.crm_home.presenter;

import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.CrmIdType;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePageLayoutResult;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageLayoutsInfo;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.cards.BiH5Card;
import com.sybefen.plugin.crm.crm_home.cards.BirthdayCard;
import com.sybefen.plugin.crm.crm_home.cards.CluesInfoCard;
import com.sybefen.plugin.crm.crm_home.cards.CompleteInfoCard;
import com.sybefen.plugin.crm.crm_home.cards.DeadlineCompactCard;
import com.sybefen.plugin.crm.crm_home.cards.ForgetCustomerCard;
import com.sybefen.plugin.crm.crm_home.cards.MonthSaleReportCard;
import com.sybefen.plugin.crm.crm_home.cards.MonthTargetCard;
import com.sybefen.plugin.crm.crm_home.cards.MonthTradeCard;
import com.sybefen.plugin.crm.crm_home.cards.MyObserveEmployeeCard;
import com.sybefen.plugin.crm.crm_home.cards.ObserveDepartmentCard;
import com.sybefen.plugin.crm.crm_home.cards.OwnerDepartmentCard;
import com.sybefen.plugin.crm.crm_home.cards.RecycleCustomerCard;
import com.sybefen.plugin.crm.crm_home.cards.SubmitCustomerCard;
import com.sybefen.plugin.crm.crm_home.cards.UnknownCard;
import com.sybefen.plugin.crm.crm_home.constracts.SmartCardContract;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

import java.util.ArrayList;
import java.util.List;

public class SmartCardPresenter implements SmartCardContract.Presenter {
    private static final String TAG = SmartCardPresenter.class.getSimpleName();
    private CrmIdType crmIdType;
    private int employeeId;

    private HomePageType homePageType;
    private SmartCardContract.View view;
    /**
     * Forwards each card whose own request succeeded to the view; a card's failure is ignored, and
     * the card is not added.
     */
    private SmartCard.OnRequestCallback cardCallback = new SmartCard.OnRequestCallback() {
        @Override
        public void doSuccess(SmartCard smartCard) {
            view.addOrUpdateCard(smartCard);
        }

        @Override
        public void doFail(String msg) {
        }
    };

    private WebApiRequestsExecutor mainExecutor;
    private WebApiRequestsExecutor cardExecutor;

    /**
     * Nothing is sent here; the queued requests run only when refreshData executes mainExecutor.
     */
    public SmartCardPresenter(HomePageType homePageType, int employeeId,
                              CrmIdType crmIdType, SmartCardContract.View view) {
        this.homePageType = homePageType;
        this.employeeId = employeeId;
        this.crmIdType = crmIdType;
        this.view = view;
        mainExecutor = new WebApiRequestsExecutor();
        cardExecutor = new WebApiRequestsExecutor();

        requestHomePageData();
    }


    private void requestHomePageData() {

        mainExecutor.addRequest(HomePageService.buildHomePermissionsExecutor(new WebApiExecutionCallbackWrapper<GetHomePermissionsResult>(GetHomePermissionsResult.class) {

            @Override
            public void handleResult(GetHomePermissionsResult result) {
                view.onGetHomePermissions(result);
            }

            @Override
            public void showToast(String msg) {
                super.showToast(msg);
                ToastUtils.show(msg);
            }
        }));

        mainExecutor.addRequest(HomePageService.buildHomePageLayoutExecutor(new com.mibetra.fs.workflow.utils.WebApiExecutionCallbackWrapper<GetHomePageLayoutResult>(GetHomePageLayoutResult.class) {
            @Override
            public void onSuccess(GetHomePageLayoutResult result) {
                if (result != null) {
                    // Each layout entry gets its index as its order, so the third entry in the
                    // response gets mOrder 2.
                    layoutInfos = result.mCards;
                    if (layoutInfos != null) {
                        int size = layoutInfos.size();
                        for (int i = 0; i < size; i++) {
                            layoutInfos.get(i).mOrder = i;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                ToastUtils.show(errorMessage);
            }
        }));
    }

    private List<HomePageLayoutsInfo> layoutInfos;

    /**
     * The cards receive layoutInfos as it stands now, which is null if the layout response had no
     * result or no card list.
     */
    private void addDefaultCards() {
        addCard(new MonthTargetCard(homePageType, employeeId, crmIdType, layoutInfos));
        addCard(new MonthSaleReportCard(homePageType, employeeId, crmIdType, layoutInfos));
        addCard(new MonthTradeCard(homePageType, employeeId, crmIdType, layoutInfos));
        addCard(new CluesInfoCard(homePageType, employeeId, crmIdType, layoutInfos));
        addCard(new SubmitCustomerCard(homePageType, employeeId, false, layoutInfos));
        addCard(new RecycleCustomerCard(homePageType, employeeId, false, layoutInfos));
        addCard(new DeadlineCompactCard(homePageType, employeeId, false, layoutInfos));
        addCard(new BirthdayCard(homePageType, employeeId, false, layoutInfos));
        addCard(new CompleteInfoCard(homePageType, employeeId, false, layoutInfos));
        addCard(new ForgetCustomerCard(homePageType, employeeId, false, layoutInfos));
        addCard(new MyObserveEmployeeCard(homePageType, employeeId, layoutInfos));
        addCard(new ObserveDepartmentCard(homePageType, employeeId, layoutInfos));
        addCard(new OwnerDepartmentCard(homePageType, employeeId, layoutInfos));
    }

    private void addCard(SmartCard smartCard) {

        // A card that is not displayable is dropped here: it gets no callback, and no request is
        // queued for it.
        if (smartCard.isDisplayable()) {
            smartCard.setRequestCallback(cardCallback);
            cardExecutor.addRequest(smartCard.buildExecutor());
        }

    }

    @Override
    public void cancelRefresh() {
        mainExecutor.cancelRunning();
        cardExecutor.cancelRunning();
    }

    private void addBiCards() {
        int i = 0;
        int count = 0;
        // Callers must ensure layoutInfos is non-null; refreshData checks this before calling.
        int lens = layoutInfos.size();
        for (i = 0; i < lens; i++) {
            HomePageLayoutsInfo info = layoutInfos.get(i);
            // Entries are tested in order, so an entry that is a configured BI card is never
            // treated as a preset or unknown card.
            if (info.isBICardType()) {   // 配置了BI，最多添加10张
                count++;
                // The count keeps rising past 10 so the log below can report the total; entries
                // beyond the tenth are skipped.
                if (count <= 10) {
                    // Adding the list index gives each BI card its own view type, so an entry at
                    // index 3 gets the BI_H5 value plus 3.
                    info.mItemViewType = SmartCardType.BI_H5.getValue() + i;
                    BiH5Card biCard = new BiH5Card(homePageType, info);
                    view.addOrUpdateCard(biCard);
                }
            } else if (info.isPresetBIType()) {   // 预置BI卡片，不计入数量限制
                info.mItemViewType = SmartCardType.BI_H5.getValue() + i;
                BiH5Card biCard = new BiH5Card(homePageType, info);
                view.addOrUpdateCard(biCard);
            } else if (SmartCardType.UNKNOWNTYPE == SmartCardType.getCardTypeById(info.mCardID)) {
                view.addOrUpdateCard(new UnknownCard(homePageType, info));
                CrmLog.i(TAG, "add one  Unknown Card, cardID = " + info.mCardID);
            }
        }

        if (count > 10) {
            CrmLog.i(TAG, "Only add 10 BI Card, allCount = " + count);
        }


    }


    @Override
    public void refreshData(final boolean needRefreshWithAnimation) {
        // The flag only decides whether the refresh indicator is started; it is stopped in every
        // outcome.
        if (needRefreshWithAnimation) {
            view.startRefreshStatus();
        }
        mainExecutor.execute(new WebApiRequestsExecutor.RequestsCallback() {
            @Override
            public void succeed() {

                view.stopRefreshStatus(true);
                // Default card requests are queued only after the first batch succeeds, so the
                // cards are built from the freshly loaded layoutInfos.
                addDefaultCards();
                // The view is told all cards are finished whether this batch succeeds, fails or is
                // cancelled.
                cardExecutor.execute(new WebApiRequestsExecutor.RequestsCallback() {
                    @Override
                    public void succeed() {
                        view.allCardsFinished();
                    }

                    @Override
                    public void failed(List<WebApiExecutionCallback> succeedCallbackList, List<WebApiExecutionCallback> failedCallbackList) {
                        view.allCardsFinished();
                    }

                    @Override
                    public void cancel() {
                        view.allCardsFinished();
                    }
                });
                // BI cards need no request of their own and are added right away, while the
                // default card batch is still running.
                if (layoutInfos != null) {
                    addBiCards();
                }
            }

            @Override
            public void failed(List<WebApiExecutionCallback> succeedCallbackList, List<WebApiExecutionCallback> failedCallbackList) {
                view.stopRefreshStatus(false);
                ToastUtils.show("刷新失败，请下拉刷新");
            }

            @Override
            public void cancel() {
                view.stopRefreshStatus(false);
            }
        });
    }

    @Override
    public void removeRedundantCards(List<SmartCard> cards) {

        if (cards != null && !cards.isEmpty()) {
            List<SmartCard> needRemoveItems = new ArrayList<>();
            int size = cards.size();
            for (int index = 0; index < size; index++) {
                SmartCard card = cards.get(index);

                // Observed-employee, owned-department and observed-department cards are always
                // kept, whatever the layout says.
                if (card.getCardType() == SmartCardType.OBSERVE_EMPLOYEE
                        || card.getCardType() == SmartCardType.OWNED_DEPARTMENT
                        || card.getCardType() == SmartCardType.OBSERVE_DEPARTMENT) {
                    continue;
                }

                // With no layout loaded, every other card is removed; with a layout, a card stays
                // only if its layout info's card id matches some entry, so a card with no layout
                // info is removed.
                if (layoutInfos != null) {
                    boolean isFind = false;
                    for (HomePageLayoutsInfo layoutsInfo : layoutInfos) {
                        if (card.getLayoutInfo() != null && TextUtils.equals(card.getLayoutInfo().mCardID, layoutsInfo.mCardID)) {
                            isFind = true;
                            break;
                        }
                    }
                    if (!isFind) {
                        needRemoveItems.add(card);
                    }
                } else {
                    needRemoveItems.add(card);
                }

            }

            // Removal happens after the scan so the indexed loop above never sees the list shrink;
            // remove(Object) drops the first equal element.
            for (SmartCard needRemoveItem : needRemoveItems) {
                cards.remove(needRemoveItem);
            }
        }
    }
}
