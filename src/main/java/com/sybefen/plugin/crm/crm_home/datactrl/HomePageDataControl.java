/*
 * Loads the cards of a CRM home page from HomePageService and hands them, sorted, to a
 * HomePageDataListener. Each request goes through requestCard, which builds a callback, records it
 * by mode and passes it to dispatchRequest. On success the callback wraps the response in a
 * SmartCard, tags its type with bindCardType and adds it to refreshCards or preCards, which
 * addCard keeps ordered by cardCodes. For modes 2 and 3, pendingTypeNames works as a countdown of
 * response class names, so resetPreRequests must run before loadHomeSummary or loadObserveData for
 * the listener ever to be told that a batch is complete. refresh and cancelRefreshRequests manage
 * the separate mode 1 batch.
 */
package com.sybefen.plugin.crm.crm_home.datactrl;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.contacts_fs.datactrl.ContactDbOp;
import com.sybefen.cmviews.wheels.WheelTimeUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.CircleCountInfo;
import com.sybefen.plugin.crm.crm_home.beans.GetBirthdayListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetFillingCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePageInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.beans.GetPreExpireContractCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleActionInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleInfoByEmployeeOrCircleResult;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.GetToBeFinishedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetTotleInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.GetTradeInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnFollowedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnTakeBackCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnTakeBackPaymentListResult;
import com.sybefen.plugin.crm.crm_home.beans.SaleInfoByEmployeeInfo;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageDataControl {
    /**
     * Sort rank of each card type: sortCards puts lower numbers first, so the permission card (1)
     * leads and the rest follow from 100 to 113. Every type a sorted card carries needs an entry
     * here, because its rank is unboxed from this map.
     */
    static Map<SmartCardType, Integer> cardCodes = new HashMap<>();
    /**
     * Simple class names of mode 2 and mode 3 responses still awaited; removePendingType counts it
     * down, and reaching zero marks the batch as complete.
     */
    private List<String> pendingTypeNames;
    /**
     * Cards collected from the mode 1 batch; cleared by refresh and cancelRefreshRequests, never
     * reset to null.
     */
    List<SmartCard> refreshCards;
    /**
     * Cards from modes 2 and 3, which share this one list; cleared by resetPreRequests.
     */
    List<SmartCard> preCards;
    /**
     * Mode 2 callbacks, kept so resetPreRequests can cancel them.
     */
    private List<WebApiExecutionCallback> preCallbacks;
    /**
     * Holds only the latest mode 0 callback; each new mode 0 request replaces it.
     */
    private WebApiExecutionCallback singleCallback;
    /**
     * Mode 1 callbacks, cancelled by cancelRefreshRequests.
     */
    private List<WebApiExecutionCallback> refreshCallbacks;
    HomePageDataListener listener;
    /**
     * Set by the mode 1 GetSaleInfoByEmployeeOrCircleResult responses, employeeLoaded for kind 1
     * and circleLoaded for kind 2; loadPreCards resets both before sending.
     */
    boolean circleLoaded = false, employeeLoaded = false;

    static {
        //权限
        cardCodes.put(SmartCardType.PERMISSION, 1);

        // The two observe cards rank 100 and 101, right after the permission card and ahead of the
        // monthly cards.
        cardCodes.put(SmartCardType.OBSERVE_DEPARTMENT, 100);
        cardCodes.put(SmartCardType.OBSERVE_EMPLOYEE, 101);
        //月销售指标
        cardCodes.put(SmartCardType.MONTH_TARGET, 102);
        //月销售额&订单数据
        cardCodes.put(SmartCardType.MONTH_SALE_REPORT, 103);
        //月交易信息
        cardCodes.put(SmartCardType.MONTH_TRADE, 104);
        //待跟进客户列表
        cardCodes.put(SmartCardType.GOING_SALE, 105);
        //正在服务客户列表
        cardCodes.put(SmartCardType.SERVING_CUSTOMER, 106);
        //即将掉入公海列表
        cardCodes.put(SmartCardType.RECYCLE_CUSTOMER, 107);
        //生日
        cardCodes.put(SmartCardType.BIRTHDAY, 108);
        //待处理合同
        cardCodes.put(SmartCardType.DEADLINE_COMPACT, 109);
        //待处理回款
        cardCodes.put(SmartCardType.RETURN_MONEY, 110);
        //待填写客户列表
        cardCodes.put(SmartCardType.SUBMIT_CUSTOMER, 111);
        //待完善资料客户列表
        cardCodes.put(SmartCardType.COMPLETE_INFO, 112);
        //遗忘客户列表
        cardCodes.put(SmartCardType.FORGET_CUSTOMER, 113);
    }


    /**
     * With no listener set, successful responses are built but dropped, and the mode 2/3 countdown
     * is not advanced on success; failures still advance it.
     */
    public void setListener(HomePageDataListener listener) {
        this.listener = listener;
    }

    //mode 0: 单卡, 1: 刷新列表, 2: 首页卡片, 3: 员工卡片
    private <T> void requestCard(Class<T> type, boolean noCache, int mode, final int kind, int employeeID, final int scene) {
        // Builds one callback for a request of the given response class and sends it. kind picks
        // the card variant and an endpoint argument, scene matters only for
        // GetSaleActionInfoResult, and noCache goes on to dispatchRequest. builderType is the
        // class reported by getTypeReferenceFHE and used to tag and track the card.
        final Class builderType = type;
        WebApiExecutionCallback callback = new WebApiExecutionCallback() {

            @Override
            public TypeReference getTypeReference() {
                return new TypeReference() {
                };
            }

            public Class getTypeReferenceFHE() {
                return builderType;
            }

            @Override
            public void completed(Date date, Object o) {
                // Each success builds a fresh card from the raw response object o.
                SmartCard card = new SmartCard();
                card.a(o);

                // Responses implementing IComparisHelper also pass their serial number to the
                // card.
                if (o instanceof IComparisHelper) {
                    card.a(((IComparisHelper) o).getSerialNumber());
                }

                // The card type depends on the class, and for some classes on kind or scene; see
                // bindCardType.
                HomePageDataControl.this.bindCardType(card, builderType, kind, scene);
                if (listener != null) {
                    switch (mode) {
                        case 0:
                            listener.onSingleCardListener(card);
                            break;
                        case 1:
                            if (refreshCards == null) {
                                refreshCards = new ArrayList<>();
                            }
                            // The two GetSaleInfoByEmployeeOrCircleResult requests from
                            // loadPreCards differ only in kind, so kind decides which flag to set;
                            // only the kind 2 response goes through fillCircleCounts before it is
                            // shown.
                            if (builderType == GetSaleInfoByEmployeeOrCircleResult.class) {
                                if (kind == 1) {
                                    employeeLoaded = true;
                                } else if (kind == 2) {
                                    circleLoaded = true;
                                    if (o instanceof GetSaleInfoByEmployeeOrCircleResult) {
                                        fillCircleCounts((GetSaleInfoByEmployeeOrCircleResult) o);
                                    }
                                }
                            }
                            addCard(refreshCards, card);
                            // The listener gets a copy, so later additions do not change a list it
                            // holds. The second argument is circleLoaded and the third
                            // employeeLoaded.
                            listener.onRefreshListener(new ArrayList<>(refreshCards), circleLoaded, employeeLoaded);
                            break;
                        case 2:
                            if (preCards == null) {
                                preCards = new ArrayList<>();
                            }
                            // serial is how many names remain after this one, or -1 if the name
                            // was not pending. Example: with three names pending, the third
                            // response yields 0 and the listener is told the batch is done; a
                            // response whose name was already removed yields -1 and counts as not
                            // done.
                            int serial = removePendingType(builderType.getSimpleName());
                            addCard(preCards, card);
                            listener.onPreCardsRefreshListener(new ArrayList<>(preCards), serial == 0);
                            break;
                        case 3:
                            if (preCards == null) {
                                preCards = new ArrayList<>();
                            }
                            // Same countdown as mode 2, reported to onEmpCardsRefreshListener;
                            // loadObserveRequests adds a fourth name, so 0 arrives with the fourth
                            // response.
                            int c = removePendingType(builderType.getSimpleName());
                            addCard(preCards, card);
                            listener.onEmpCardsRefreshListener(new ArrayList<>(preCards), c == 0);
                            break;
                    }
                }
                CrmLog.d("HomePageDataControl", builderType.getName());
            }

            @Override
            public void failed(WebApiFailureType webApiFailureType, int i, String s) {
                super.failed(webApiFailureType, i, s);
                {
                    // A failure also removes its name so the countdown still ends; when the failed
                    // request is the last one pending, onFailed is called and no completion signal
                    // follows.
                    if (mode == 2 || mode == 3) {
                        if (removePendingType(builderType.getSimpleName()) == 0 && listener != null) {
                            listener.onFailed();
                        }
                    }
                }
                CrmLog.e("HomePageDataControl", builderType.getName() + "error=" + s);
            }
        };
        // Mode 0 keeps only the latest callback, modes 1 and 2 are stored for cancelling, and mode
        // 3 callbacks are stored nowhere.
        switch (mode) {
            case 0:
                singleCallback = callback;
                break;
            case 1:
                if (refreshCallbacks == null) {
                    refreshCallbacks = new ArrayList<>();
                }
                refreshCallbacks.add(callback);
                break;
            case 2:
                if (preCallbacks == null) {
                    preCallbacks = new ArrayList<>();
                }
                preCallbacks.add(callback);
                break;
            default:
                break;
        }

        // A class not matched in dispatchRequest sends nothing, so its callback never fires and a
        // mode 2 or 3 name for it would stay pending.
        dispatchRequest(type, callback, noCache, kind, employeeID, scene);
    }


    /**
     * Sets each item's circle count from ContactDbOp.findAllEmployeeCount for its circle ID,
     * skipping items without a circle; it changes the response object in place before the card
     * reaches the listener.
     */
    private void fillCircleCounts(GetSaleInfoByEmployeeOrCircleResult o) {
        List<SaleInfoByEmployeeInfo> items = o.mItems;
        for (int i = 0; i < items.size(); i++) {
            CircleCountInfo circleCountInfo = items.get(i).mCircle;
            if (circleCountInfo != null) {
                circleCountInfo.mCount = ContactDbOp.findAllEmployeeCount(circleCountInfo.mCircleID);
            }
        }
    }

    /**
     * Removes one occurrence of the name and returns how many remain, or -1 when nothing is
     * pending or the name is absent. Example: pending [A, B, C], removing B gives 2, A gives 1, C
     * gives 0, and removing B again gives -1.
     */
    private int removePendingType(String name) {
        if (pendingTypeNames != null && pendingTypeNames.size() > 0) {
            if (pendingTypeNames.contains(name)) {
                pendingTypeNames.remove(name);
                return pendingTypeNames.size();
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Sorts in place, ascending by cardCodes rank. Example: a MONTH_TARGET card (102) against a
     * BIRTHDAY card (108) compares as -6, so the target card comes first.
     */
    private void sortCards(List<SmartCard> data) {
        Collections.sort(data, new Comparator<SmartCard>() {
            @Override
            public int compare(SmartCard lhs, SmartCard rhs) {
                return compareByType(lhs, rhs);
            }

            public int compareByType(SmartCard lhs, SmartCard rhs) {
                return cardCodes.get(lhs.a()) - cardCodes.get(rhs.a());
            }
        });
    }

    /**
     * Appends and re-sorts, so every list handed to the listener is in rank order. Callers create
     * their list first; a null list here is replaced by a local one the caller never sees.
     */
    private void addCard(List<SmartCard> list, SmartCard e) {

        if (null == list) {
            list = new ArrayList<>();
        }

        list.add(e);

        sortCards(list);
    }

    /**
     * Chooses the HomePageService call by exact response class. b is the noCache flag, forwarded
     * only to the list endpoints; GetSaleActionInfoResult always gets false plus scene, the
     * summary, trade and sale info endpoints get kind instead, and the permissions endpoint takes
     * only the callback.
     */
    private void dispatchRequest(final Class responseClz, final WebApiExecutionCallback callback, boolean b, int kind, int employeeId, int scene) {
        if (responseClz == GetFillingCustomerListResult.class) {
            HomePageService.c(employeeId, b, callback);
        } else if (responseClz == GetPreExpireContractCustomerListResult.class) {
            HomePageService.g(employeeId, b, callback);
        } else if (responseClz == GetBirthdayListResult.class) {
            HomePageService.e(employeeId, b, callback);
        } else if (responseClz == GetSaleActionInfoResult.class) {
            HomePageService.a(employeeId, false, scene, callback);
        } else if (responseClz == GetToBeFinishedCustomerListResult.class) {
            HomePageService.f(employeeId, b, callback);
        } else if (responseClz == GetTradeInfoResult.class) {
            HomePageService.c(employeeId, kind, callback);
        } else if (responseClz == GetUnFollowedCustomerListResult.class) {
            HomePageService.d(employeeId, b, callback);
        } else if (responseClz == GetUnTakeBackCustomerListResult.class) {
            HomePageService.a(employeeId, b, callback);
        } else if (responseClz == GetUnTakeBackPaymentListResult.class) {
            HomePageService.b(employeeId, b, callback);
        } else if (responseClz == GetHomePageInfoResult.class) {
            HomePageService.d(employeeId, kind, callback);
        } else if (responseClz == GetHomePermissionsResult.class) {
            HomePageService.a(callback);
        } else if (responseClz == GetTotleInfoResult.class) {
            HomePageService.b(employeeId, kind, callback);
        } else if (responseClz == GetSaleInfoResult.class) {
            HomePageService.a(employeeId, kind, callback);
        } else if (responseClz == GetSaleInfoByEmployeeOrCircleResult.class) {
            // This request also takes two values from WheelTimeUtils, held as year and month.
            int year = WheelTimeUtils.e();
            int month = WheelTimeUtils.f();
            HomePageService.b(employeeId, kind, year, month, callback);
        }
    }

    /**
     * Sets the SmartCardType that sortCards ranks by. GetSaleActionInfoResult gives GOING_SALE for
     * scene 1 and SERVING_CUSTOMER otherwise; GetSaleInfoByEmployeeOrCircleResult gives
     * OBSERVE_EMPLOYEE for kind 1 and OBSERVE_DEPARTMENT for any other kind, so kind 2 from
     * loadPreCards becomes the department card.
     */
    final void bindCardType(SmartCard smartCard, Class builderType, int kind, int scene) {
        if (builderType == GetSaleInfoResult.class) {
            smartCard.a(SmartCardType.MONTH_TARGET);
        } else if (builderType == GetFillingCustomerListResult.class) {
            smartCard.a(SmartCardType.SUBMIT_CUSTOMER);
        } else if (builderType == GetPreExpireContractCustomerListResult.class) {
            smartCard.a(SmartCardType.DEADLINE_COMPACT);
        } else if (builderType == GetBirthdayListResult.class) {
            smartCard.a(SmartCardType.BIRTHDAY);
        } else if (builderType == GetSaleActionInfoResult.class) {
            if (scene == 1) {
                smartCard.a(SmartCardType.GOING_SALE);
            } else {
            smartCard.a(SmartCardType.SERVING_CUSTOMER);
            }
        } else if (builderType == GetToBeFinishedCustomerListResult.class) {
            smartCard.a(SmartCardType.COMPLETE_INFO);
        } else if (builderType == GetTradeInfoResult.class) {
            smartCard.a(SmartCardType.MONTH_TRADE);
        } else if (builderType == GetUnFollowedCustomerListResult.class) {
            smartCard.a(SmartCardType.FORGET_CUSTOMER);
        } else if (builderType == GetUnTakeBackCustomerListResult.class) {
            smartCard.a(SmartCardType.RECYCLE_CUSTOMER);
        } else if (builderType == GetUnTakeBackPaymentListResult.class) {
            smartCard.a(SmartCardType.RETURN_MONEY);
        } else if (builderType == GetHomePageInfoResult.class) {
            //首页信息不对应卡片类型
        } else if (builderType == GetHomePermissionsResult.class) {
            smartCard.a(SmartCardType.PERMISSION);
        } else if (builderType == GetTotleInfoResult.class) {
            smartCard.a(SmartCardType.MONTH_SALE_REPORT);
        } else if (builderType == GetSaleInfoByEmployeeOrCircleResult.class) {
            if (kind == 1) {
                smartCard.a(SmartCardType.OBSERVE_EMPLOYEE);
            } else {
                smartCard.a(SmartCardType.OBSERVE_DEPARTMENT);
            }
        }
    }

    /**
     * Empties the mode 1 cards and sends the whole mode 1 batch again; earlier mode 1 callbacks
     * are not cancelled here, so their late results would still be added unless
     * cancelRefreshRequests runs first.
     */
    public void refresh() {
        if (refreshCards != null) {
            refreshCards.clear();
        }
        loadPreCards();
    }

    public void loadObserveData(int employeeId, int kind) {
        loadObserveRequests(employeeId, kind);
    }

    /**
     * Sends the three mode 2 requests whose names resetPreRequests puts in pendingTypeNames;
     * without that call no response is counted and the load flag stays false. The employee ID
     * comes from parsing Shell.d(), so a non-numeric value throws NumberFormatException.
     */
    public void loadHomeSummary() {
        Class builderClzz = GetHomePermissionsResult.class;
        int employeeId = Integer.parseInt(Shell.d());
        requestCard(builderClzz, false, 2, 0, employeeId, 0);

        builderClzz = GetSaleInfoResult.class;
        requestCard(builderClzz, false, 2, 1, employeeId, 0);

        builderClzz = GetTotleInfoResult.class;
        requestCard(builderClzz, false, 2, 1, employeeId, 0);
    }

    /**
     * Adds GetTradeInfoResult to the pending names, then sends four mode 3 requests for the given
     * employee; permissions always use kind 0 and the others pass the caller's kind. If
     * pendingTypeNames was never created nothing is counted, and each call without
     * resetPreRequests appends the trade name again.
     */
    private void loadObserveRequests(int employeeId, int kind) {
        if (pendingTypeNames != null) {
            pendingTypeNames.add(GetTradeInfoResult.class.getSimpleName().toString());
        }

        Class builderClzz = GetHomePermissionsResult.class;
        requestCard(builderClzz, false, 3, 0, employeeId, 0);

        builderClzz = GetSaleInfoResult.class;
        requestCard(builderClzz, false, 3, kind, employeeId, 0);

        builderClzz = GetTotleInfoResult.class;
        requestCard(builderClzz, false, 3, kind, employeeId, 0);

        builderClzz = GetTradeInfoResult.class;
        requestCard(builderClzz, false, 3, kind, employeeId, 0);
    }

    /**
     * Resets both load flags, then sends nine mode 1 requests for the current user, all with kind
     * 1 except the last, which asks for GetSaleInfoByEmployeeOrCircleResult with kind 2.
     */
    private void loadPreCards() {
        circleLoaded = false;
        employeeLoaded = false;
        Class builderClzz;

        builderClzz = GetFillingCustomerListResult.class;
        int employeeId = Integer.parseInt(Shell.d());
        requestCard(builderClzz, false, 1, 1, employeeId, 0);

        builderClzz = GetPreExpireContractCustomerListResult.class;
        employeeId = Integer.parseInt(Shell.d());
        requestCard(builderClzz, false, 1, 1, employeeId, 0);

        builderClzz = GetBirthdayListResult.class;
        employeeId = Integer.parseInt(Shell.d());
        requestCard(builderClzz, false, 1, 1, employeeId, 0);

        builderClzz = GetToBeFinishedCustomerListResult.class;
        employeeId = Integer.parseInt(Shell.d());
        requestCard(builderClzz, false, 1, 1, employeeId, 0);

        builderClzz = GetTradeInfoResult.class;
        employeeId = Integer.parseInt(Shell.d());
        requestCard(builderClzz, false, 1, 1, employeeId, 0);

        builderClzz = GetUnFollowedCustomerListResult.class;
        employeeId = Integer.parseInt(Shell.d());
        requestCard(builderClzz, false, 1, 1, employeeId, 0);

        builderClzz = GetUnTakeBackCustomerListResult.class;
        employeeId = Integer.parseInt(Shell.d());
        requestCard(builderClzz, false, 1, 1, employeeId, 0);

        builderClzz = GetSaleInfoByEmployeeOrCircleResult.class;
        employeeId = Integer.parseInt(Shell.d());
        requestCard(builderClzz, false, 1, 1, employeeId, 0);

        builderClzz = GetSaleInfoByEmployeeOrCircleResult.class;
        employeeId = Integer.parseInt(Shell.d());
        requestCard(builderClzz, false, 1, 2, employeeId, 0);
    }


    /**
     * Arms the mode 2 countdown with the three names loadHomeSummary requests, empties preCards,
     * and cancels and forgets any stored mode 2 callbacks. Mode 3 callbacks are never stored, so
     * they are not cancelled here.
     */
    public void resetPreRequests() {
        //首页接口
        if (pendingTypeNames == null) {
            pendingTypeNames = new ArrayList<>(3);
        } else {
            pendingTypeNames.clear();
        }
        pendingTypeNames.add(GetHomePermissionsResult.class.getSimpleName().toString());
        pendingTypeNames.add(GetSaleInfoResult.class.getSimpleName().toString());
        pendingTypeNames.add(GetTotleInfoResult.class.getSimpleName().toString());

        //重置preCards
        if (preCards != null) {
            preCards.clear();
        }

        if (preCallbacks != null && !preCallbacks.isEmpty()) {
            for (int i = 0; i < preCallbacks.size(); i++) {
                preCallbacks.get(i).cancel();
            }
            preCallbacks.clear();
        }
    }

    /**
     * Drops the mode 1 cards and calls cancel on each stored mode 1 callback, then clears the list
     * so a later call does not cancel them again.
     */
    public void cancelRefreshRequests() {
        if (refreshCards != null) {
            refreshCards.clear();
        }

        if (refreshCallbacks != null && !refreshCallbacks.isEmpty()) {
            for (int i = 0; i < refreshCallbacks.size(); i++) {
                refreshCallbacks.get(i).cancel();
            }
            refreshCallbacks.clear();
        }
    }

    /**
     * Receives card lists as copies, one method per mode, plus onFailed for a mode 2 or 3 batch
     * whose last pending response failed.
     */
    public interface HomePageDataListener {
        /**
         * Called with circleLoaded as goingCardLoaded and employeeLoaded as submitCardLoaded.
         */
        void onRefreshListener(List<SmartCard> data, boolean goingCardLoaded, boolean submitCardLoaded);

        void onPreCardsRefreshListener(List<SmartCard> preCards, boolean load);

        void onEmpCardsRefreshListener(List<SmartCard> empCards, boolean load);

        void onSingleCardListener(SmartCard card);

        void onFailed();
    }
}
