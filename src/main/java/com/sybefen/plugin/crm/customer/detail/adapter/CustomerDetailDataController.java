/*
 * Loads one customer's overview from CustomerService in two phases and turns it into an ordered
 * list of detail cards for a DataObserver. loadData first requests part 1 alone, and its handler
 * copies the customer, role and auth data into the shared overview field. It then sends three
 * requests for parts 2 to 10, each tracked by a DetailWebApiExecutionCallback in the callbacks
 * list. When every tracked callback has succeeded, the last one to finish publishes a
 * CustomerDetailActivityDataEvent and passes buildCards' list to the observer. Failures publish a
 * failure event and report the error when an observer is set, and a phase-two failure also cancels
 * the tracked requests.
 */
package com.sybefen.plugin.crm.customer.detail.adapter;

import android.content.Context;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthEnum;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.CustomerDealStat;
import com.sybefen.plugin.crm.customer.beans.CustomerStat;
import com.sybefen.plugin.crm.customer.beans.GetCustomerOverviewBySignResult;
import com.sybefen.plugin.crm.customer.beans.TipContentInfo;
import com.sybefen.plugin.crm.customer.detail.beans.CustomerDetailActivityData;
import com.sybefen.plugin.crm.customer.detail.beans.DetailCard;
import com.sybefen.plugin.crm.customer.detail.beans.DetailCardType;
import com.sybefen.plugin.crm.customer.detail.helper.DetailViewHelper;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailActivityDataEvent;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state of one load in package-visible fields, which the anonymous phase-one callback
 * and the inner phase-two callbacks read and write directly.
 */
public class CustomerDetailDataController {
    /**
     * Sent unchanged as the customer key with every overview request.
     */
    String customerId;
    /**
     * Accumulates the parts copied from every response of the current load; loadData replaces it
     * with an empty result each time.
     */
    GetCustomerOverviewBySignResult overview;
    /**
     * Chooses the request source type and which card set buildCards produces.
     */
    CustomerEnterType enterType;
    /**
     * Keyed by card type, so building the same card again replaces the earlier entry instead of
     * adding a second one.
     */
    private Map<DetailCardType, DetailCard> detailCards;
    /**
     * Phase-two callbacks of the current load; a callback counts as current only while it is in
     * this list.
     */
    List<DetailWebApiExecutionCallback> callbacks;
    /**
     * When null at the time phase one succeeds, phase two is never requested and no cards or
     * errors are reported.
     */
    DataObserver dataObserver;
    private Context context;

    /**
     * Receives either the finished card list, in display order, or the error text from a failed
     * request.
     */
    public interface DataObserver {
        void onDataLoaded(List<DetailCard> cards);

        void onError(String errorInfo);
    }

    /**
     * Only stores its arguments; nothing is requested until loadData is called, and
     * setDataObserver must be called before phase one completes for anything to be delivered.
     */
    public CustomerDetailDataController(Context context, String customerId, CustomerEnterType enterType) {
        this.context = context;
        this.customerId = customerId;
        this.enterType = enterType;
    }

    public void setDataObserver(DataObserver dataObserver) {
        this.dataObserver = dataObserver;
    }

    /**
     * Resets all per-load state before sending, so a phase-two callback from an earlier call is no
     * longer in callbacks and its response is dropped.
     */
    public void loadData() {
        detailCards = new HashMap<>();
        callbacks = new ArrayList<>();
        overview = new GetCustomerOverviewBySignResult();

        // Example: entering from HIGH_SEA sends source type 3, and every other entry type,
        // APPROVER included, sends 4.
        final int sourceType = CustomerEnterType.HIGH_SEA == enterType ? 3 : 4;
        // Phase one asks for part 1 only; the result handler needs the customer and auth data
        // before it asks for the rest.
        final List<Integer> typeIds = new ArrayList<>(1);
        typeIds.add(1);
        CustomerService.getCustomerOverviewBySign(customerId, sourceType, 1, typeIds, new WebApiExecutionCallback<GetCustomerOverviewBySignResult>() {
            @Override
            public void completed(Date date, GetCustomerOverviewBySignResult o) {
                handleResult(date, (GetCustomerOverviewBySignResult) o);
            }

            // The anonymous TypeReference subclass keeps the full generic type
            // WebApiResponse<GetCustomerOverviewBySignResult>, which Jackson needs to deserialize
            // the wrapped result.
            public TypeReference<WebApiResponse<GetCustomerOverviewBySignResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCustomerOverviewBySignResult>>() {
                };
            }

            // Supplies the plain result class next to the generic reference above.
            public Class<GetCustomerOverviewBySignResult> getTypeReferenceFHE() {
                return GetCustomerOverviewBySignResult.class;
            }

            @Override
            public void failed(WebApiFailureType type, int statusCode, String errorInfo) {
                // The base handling runs first; the failure event carries no data and a false
                // flag, and both it and onError are skipped when no observer is set.
                super.failed(type, statusCode, errorInfo);
                if (dataObserver != null) {
                    PublisherEvent.post(new CustomerDetailActivityDataEvent(null, false, errorInfo));
                    dataObserver.onError(errorInfo);
                }
            }

            // Runs on phase-one success: copies part 1 together with the role and auth fields,
            // then starts phase two only if an observer is set.
            public void handleResult(Date date, final GetCustomerOverviewBySignResult result) {
                copyOverviewFields(1, typeIds, result, overview);
                if (dataObserver != null) {
                    // load the remaining parts of the overview in three parallel requests
                    callbacks.add(new DetailWebApiExecutionCallback(Arrays.asList(2, 3, 4)));
                    callbacks.add(new DetailWebApiExecutionCallback(Arrays.asList(5, 6, 7)));
                    callbacks.add(new DetailWebApiExecutionCallback(Arrays.asList(8, 9, 10)));
                    // All three callbacks are added to the list before any request is sent, so an
                    // early response still sees the other two as not loaded and cannot finish the
                    // load on its own part alone.
                    for (DetailWebApiExecutionCallback callback : callbacks) {
                        CustomerService.getCustomerOverviewBySign(customerId, sourceType, 0, callback.getTypeIds(), callback);
                    }
                }
            }
        });
    }

    /**
     * Tracks one phase-two request for a group of part ids; its loaded flag is what the completion
     * check in handleResult reads.
     */
    class DetailWebApiExecutionCallback extends WebApiExecutionCallback<GetCustomerOverviewBySignResult> {
        private List<Integer> typeIds;
        private boolean loaded = false;

        DetailWebApiExecutionCallback(List<Integer> typeIds) {
            this.typeIds = typeIds;
        }

        public List<Integer> getTypeIds() {
            return typeIds;
        }

        /**
         * True only after a successful, current response; false at start and again after a
         * failure.
         */
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void completed(Date date, GetCustomerOverviewBySignResult o) {
            handleResult(date, (GetCustomerOverviewBySignResult) o);
        }

        public Class<GetCustomerOverviewBySignResult> getTypeReferenceFHE() {
            return GetCustomerOverviewBySignResult.class;
        }

        public TypeReference<WebApiResponse<GetCustomerOverviewBySignResult>> getTypeReference() {
            return new TypeReference<WebApiResponse<GetCustomerOverviewBySignResult>>() {
            };
        }

        @Override
        public void failed(WebApiFailureType type, int statusCode, String errorInfo) {
            // Clearing loaded keeps the all-loaded check false for this load, and cancel is then
            // requested on every tracked callback, this one included.
            super.failed(type, statusCode, errorInfo);
            loaded = false;

            if (dataObserver != null) {
                PublisherEvent.post(new CustomerDetailActivityDataEvent(null, false, errorInfo));
                dataObserver.onError(errorInfo);
            }

            for (DetailWebApiExecutionCallback callback : callbacks) {
                callback.cancel();
            }
        }

        public void handleResult(Date date, final GetCustomerOverviewBySignResult result) {
            // A callback from an earlier load is no longer in the list and is ignored.
            if (!callbacks.contains(this)) {
                return;
            }
            // Marked before the scan below, so this callback counts itself as loaded.
            loaded = true;
            copyOverviewFields(0, typeIds, result, overview);
            // Example: parts 2–4 and 5–7 have arrived but 8–10 has not, so the scan stops at the
            // third callback and nothing is delivered; the response for 8–10 then finds all three
            // loaded and builds the result.
            boolean allLoaded = true;
            for (DetailWebApiExecutionCallback callback : callbacks) {
                if (!callback.isLoaded()) {
                    allLoaded = false;
                    break;
                }
            }
            if (allLoaded) {
                if (dataObserver != null) {
                    // Reads mCustomer from part 1, mSaleTeamContent from part 6 and
                    // mSaleProcessContent from part 5, all of which have been copied into overview
                    // by the time every callback is loaded.
                    CustomerDetailActivityData data = new CustomerDetailActivityData();
                    data.mCustomerId = overview.mCustomer.mCustomerID;
                    data.mCustomerName = overview.mCustomer.mName;
                    data.mOwner = overview.mSaleTeamContent.mOwner;
                    data.mHighSeaId = overview.mCustomer.mHighSeasID;
                    data.mCustomerExpireTime = overview.mCustomer.mExpireTime;
                    data.mAuthList = overview.mAuthList;
                    data.mCombineSalers = overview.mCombineSalers;
                    data.mCreator = overview.mCustomer.mCreator;
                    data.mFilingChecker = overview.mCustomer.mFilingChecker;
                    // The raw deal status and status codes are converted through the
                    // CustomerDealStat and CustomerStat lookups before being stored.
                    data.mDealStatus = CustomerDealStat.getDealStat(overview.mCustomer.mDealStatus);
                    data.mStatus = CustomerStat.getCustomerStat(overview.mCustomer.mStatus);
                    //添加当前销售阶段
                    data.mCurrentStageInfo = overview.mSaleProcessContent.mCurrentStageInfo;
                    // The success event is posted before the observer gets the card list built
                    // from the same overview.
                    PublisherEvent.post(new CustomerDetailActivityDataEvent(data, true));
                    dataObserver.onDataLoaded(buildCards(overview, enterType));
                }
            }
        }
    }

    // Copies the parts named by typeIds from result into overview; src 1 also copies role and auth data.
    static void copyOverviewFields(int src, List<Integer> typeIds, GetCustomerOverviewBySignResult result, GetCustomerOverviewBySignResult overview) {
        // A null result leaves overview untouched, so the matching parts keep whatever they held
        // before.
        if (result != null) {
            // Only phase one passes src 1, so the role, combined salers, observer flag and auth
            // list come from the first response alone.
            if (src == 1) {
                overview.mRoleType = result.mRoleType;
                overview.mCombineSalers = result.mCombineSalers;
                overview.mIsObserver = result.mIsObserver;
                overview.mAuthList = result.mAuthList;
            }
            // With null typeIds only the src 1 fields, if any, are copied.
            if (typeIds != null) {
                for (int i : typeIds) {
                    // Each id copies one part; ids outside 1 to 10 are ignored and repeated ids
                    // copy the same part again. Example: [5, 6, 7] copies the sale process, sale
                    // team and other content.
                    switch (i) {
                        case 1:
                            overview.mCustomer = result.mCustomer;
                            break;
                        case 2:
                            overview.mOpportunityContent = result.mOpportunityContent;
                            break;
                        case 3:
                            overview.mCustomerTradeContent = result.mCustomerTradeContent;
                            break;
                        case 4:
                            overview.mContactContent = result.mContactContent;
                            break;
                        case 5:
                            overview.mSaleProcessContent = result.mSaleProcessContent;
                            break;
                        case 6:
                            overview.mSaleTeamContent = result.mSaleTeamContent;
                            break;
                        case 7:
                            overview.mOtherContent = result.mOtherContent;
                            break;
                        case 8:
                            overview.mTipContent = result.mTipContent;
                            break;
                        case 9:
                            overview.mCostContent = result.mCostContent;
                            break;
                        case 10:
                            overview.mSaleRecord = result.mSaleRecord;
                            break;
                    }
                }
            }
        }
    }

    /**
     * TOP_TITLE is always the first card; then APPROVER entry gets the approver cards, a customer
     * whose status equals ANSWERING's id gets the submitter card, and the rest get high-sea or
     * regular cards. The high-sea test reads the parameter while the others read the field, which
     * hold the same value when called from handleResult.
     */
    private List<DetailCard> buildCards(Object data, CustomerEnterType enterType) {
        GetCustomerOverviewBySignResult mOverview = (GetCustomerOverviewBySignResult) data;
        List<DetailCard> cards = new ArrayList<>();
        detailCards.put(DetailCardType.TOP_TITLE, new DetailCard(DetailCardType.TOP_TITLE, mOverview));
        cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.TOP_TITLE), this.enterType));
        if (this.enterType == CustomerEnterType.APPROVER) {
            addApproverCards(cards, mOverview);
        } else {

            if ((mOverview.mCustomer.mStatus == CustomerStat.ANSWERING.getId())) {
                addAnsweringCards(cards, mOverview);
            } else {
                if (enterType == CustomerEnterType.HIGH_SEA) {
                    addHighSeaCards(cards, mOverview);
                } else {
                    addCustomerCards(cards, mOverview);
                }
            }
        }
        return cards;
    }

    /**
     * Builds the high-sea cards in a fixed order without any permission check; trade, contacts and
     * expense appear only when their part is non-null, while the other cards always appear.
     */
    private void addHighSeaCards(List<DetailCard> cards, GetCustomerOverviewBySignResult overview) {

        if (overview.mTipContent != null) {
            // The notification card needs at least one contract in the expired or soon-to-expire
            // lists combined; example: 2 expired and a null soon-to-expire list give size 2, so it
            // is shown.
            int size = 0;
            TipContentInfo tip = overview.mTipContent;
            if (tip.mContractHasExpireList != null) {
                size += tip.mContractHasExpireList.size();
            }
            if (tip.mContractWillExpireList != null) {
                size += tip.mContractWillExpireList.size();
            }

            if (size > 0) {
                detailCards.put(DetailCardType.NOTIFICATION, new DetailCard(DetailCardType.NOTIFICATION, overview));
                cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.NOTIFICATION), enterType));
            }
        }

        detailCards.put(DetailCardType.SALE_RECORD, new DetailCard(DetailCardType.SALE_RECORD, overview));
        cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.SALE_RECORD), enterType));

        detailCards.put(DetailCardType.FORCAST_CHANCE, new DetailCard(DetailCardType.FORCAST_CHANCE, overview));
        cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.FORCAST_CHANCE), enterType));

        if (overview.mCustomerTradeContent != null) {
            detailCards.put(DetailCardType.TRADE, new DetailCard(DetailCardType.TRADE, overview));
            cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.TRADE), enterType));
        }

        detailCards.put(DetailCardType.SALE_FLOW, new DetailCard(DetailCardType.SALE_FLOW, overview));
        cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.SALE_FLOW), enterType));

        if (overview.mContactContent != null) {
            detailCards.put(DetailCardType.CONTACTS, new DetailCard(DetailCardType.CONTACTS, overview));
            cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.CONTACTS), enterType));
        }

        detailCards.put(DetailCardType.CUSTOMER_INFO, new DetailCard(DetailCardType.CUSTOMER_INFO, overview));
        cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.CUSTOMER_INFO), enterType));

        detailCards.put(DetailCardType.SALE_GROUP, new DetailCard(DetailCardType.SALE_GROUP, overview));
        cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.SALE_GROUP), enterType));

        if (overview.mCostContent != null) {
            detailCards.put(DetailCardType.EXPENSE, new DetailCard(DetailCardType.EXPENSE, overview));
            cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.EXPENSE), enterType));
        }

        detailCards.put(DetailCardType.OTHER, new DetailCard(DetailCardType.OTHER, overview));
        cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.OTHER), enterType));

    }

    /**
     * Uses the same card order as the high-sea set, but each card except OTHER is shown only when
     * the auth list grants its permission, and the content parts are not checked for null here.
     */
    private void addCustomerCards(List<DetailCard> cards, GetCustomerOverviewBySignResult overview) {
        PermissionController controller = new PermissionController(overview.mAuthList, enterType);
        if (overview.mTipContent != null) {
            int size = 0;
            TipContentInfo tip = overview.mTipContent;
            if (tip.mContractHasExpireList != null) {
                size += tip.mContractHasExpireList.size();
            }
            if (tip.mContractWillExpireList != null) {
                size += tip.mContractWillExpireList.size();
            }

            if (size > 0) {
                detailCards.put(DetailCardType.NOTIFICATION, new DetailCard(DetailCardType.NOTIFICATION, overview));
                cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.NOTIFICATION), enterType));
            }
        }



        if (controller.isContainPermission(CustomerAuthEnum.Customer_Card_SalesRecord)) {
            detailCards.put(DetailCardType.SALE_RECORD, new DetailCard(DetailCardType.SALE_RECORD, overview));
            cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.SALE_RECORD), enterType));
        }
        if (controller.isContainPermission(CustomerAuthEnum.Customer_Card_Opportunity)) {
            detailCards.put(DetailCardType.FORCAST_CHANCE, new DetailCard(DetailCardType.FORCAST_CHANCE, overview));
            cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.FORCAST_CHANCE), enterType));

        }

        if (controller.isContainPermission(CustomerAuthEnum.Customer_Card_Trade)) {
            detailCards.put(DetailCardType.TRADE, new DetailCard(DetailCardType.TRADE, overview));
            cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.TRADE), enterType));
        }

        if (controller.isContainPermission(CustomerAuthEnum.Customer_Card_SaleAction)) {
            detailCards.put(DetailCardType.SALE_FLOW, new DetailCard(DetailCardType.SALE_FLOW, overview));
            cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.SALE_FLOW), enterType));
        }

        if (controller.isContainPermission(CustomerAuthEnum.Customer_Card_Contact)) {
            detailCards.put(DetailCardType.CONTACTS, new DetailCard(DetailCardType.CONTACTS, overview));
            cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.CONTACTS), enterType));

        }

        if (controller.isContainPermission(CustomerAuthEnum.Customer_CustomerCard)) {
            detailCards.put(DetailCardType.CUSTOMER_INFO, new DetailCard(DetailCardType.CUSTOMER_INFO, overview));
            cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.CUSTOMER_INFO), enterType));


        }

        if (controller.isContainPermission(CustomerAuthEnum.Customer_Card_SalesTeam)) {
            detailCards.put(DetailCardType.SALE_GROUP, new DetailCard(DetailCardType.SALE_GROUP, overview));
            cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.SALE_GROUP), enterType));
        }

        if (controller.isContainPermission(CustomerAuthEnum.Cost_View)) {
            detailCards.put(DetailCardType.EXPENSE, new DetailCard(DetailCardType.EXPENSE, overview));
            cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.EXPENSE), enterType));
        }

        // OTHER is always the last card, with no permission check.
        detailCards.put(DetailCardType.OTHER, new DetailCard(DetailCardType.OTHER, overview));
        cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.OTHER), enterType));
    }

    /**
     * An answering customer outside approver entry sees only the submitter card after the title.
     */
    private void addAnsweringCards(List<DetailCard> cards, GetCustomerOverviewBySignResult overview) {
        detailCards.put(DetailCardType.SUBMITTER_ANSWERING, new DetailCard(DetailCardType.SUBMITTER_ANSWERING, overview));
        cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.SUBMITTER_ANSWERING), enterType));
    }

    /**
     * Both approver cards are recorded first and then added, answering before customer info, so
     * that is their display order.
     */
    private void addApproverCards(List<DetailCard> cards, GetCustomerOverviewBySignResult overview) {
        detailCards.put(DetailCardType.APPROVER_ANSWERING, new DetailCard(DetailCardType.APPROVER_ANSWERING, overview));
        detailCards.put(DetailCardType.APPROVER_CUSTOMER_INFO, new DetailCard(DetailCardType.APPROVER_CUSTOMER_INFO, overview));
        cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.APPROVER_ANSWERING), enterType));
        cards.add(DetailViewHelper.buildCardData(detailCards.get(DetailCardType.APPROVER_CUSTOMER_INFO), enterType));
    }


}
