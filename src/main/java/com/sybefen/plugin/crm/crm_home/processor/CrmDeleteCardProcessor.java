/*
 * Supplies a main-thread subscriber for card-deletion events. It finds the first card of the
 * event's type in the home activity's list, runs an action for that type, removes the card and
 * refreshes the adapter. A forgotten-customer card reports its first customer as read with flag 1.
 * A complete-info card loads its first customer's detail, opens the edit screen and then reports
 * read with flag 2. A matching card of any other type ends the handler with nothing removed.
 */
package com.sybefen.plugin.crm.crm_home.processor;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.HomeBaseActivity;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.GetToBeFinishedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnFollowedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeDeleteCardEvent;
import com.sybefen.plugin.crm.metadata.customer.activity.AddOrEditCustomerAct;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.Date;
import java.util.List;

public class CrmDeleteCardProcessor extends Processor {

    @Override
    public ISubscriber createSubscriber(HomeBaseActivity activity) {
        // Each call builds a new anonymous subscriber that captures the activity;
        // ProcessorManager.collectSubscribers gathers it.
        return new MainSubscriber<CRMHomeDeleteCardEvent>() {
            @Override
            public void onEventMainThread(CRMHomeDeleteCardEvent event) {
                // Events that arrive before the card view exists, or while it has no card list,
                // change nothing and skip the adapter refresh.
                if (activity.mCards == null) {
                    return;
                }
                List<SmartCard> cards = activity.mCards.getAdapter().getCards();
                if (cards == null) {
                    return;
                }

                // Shell.getEmployeeId must return a numeric string, or parseInt throws
                // NumberFormatException inside the event handler.
                final int employeeId = Integer.parseInt(Shell.getEmployeeId());
                SmartCard removedItem = null;
                // Only the first card whose type equals the event's type is handled, because the
                // break below ends the scan. Other cards of the same type stay in the list.
                for (SmartCard card : cards) {
                    if (card.getCardType() == event.cardType) {
                        if (event.cardType == SmartCardType.FORGET_CUSTOMER) {
                            // Casts the card data to the unfollowed-customer result and reads its
                            // first entry, so that list must hold at least one item. The callback
                            // does nothing on completion.
                            HomePageService.readCardItem(employeeId,
                                    ((GetUnFollowedCustomerListResult) card.getData()).mCards.get(0).mCustomerID, 1, new WebApiExecutionCallback<Object>() {
                                        @Override
                                        public TypeReference<WebApiResponse<Object>> getTypeReference() {
                                            return null;
                                        }

                                        @Override
                                        public void completed(Date date, Object result) {
                                        }
                                    });
                        } else if (event.cardType == SmartCardType.COMPLETE_INFO) {
                            // The same precondition holds here: the data must be the
                            // to-be-finished result with at least one entry, or the cast or get(0)
                            // throws.
                            final String customerId = ((GetToBeFinishedCustomerListResult) card.getData()).mCards.get(0).mCustomerID;
                            // The detail load is asynchronous, so the card is removed below before
                            // success or failure is known.
                            MetaDataRepository.getInstance().getObjectDetail(CoreObjType.Customer.apiName, customerId, new
                                    MetaDataSource.GetObjectDetailCallBack() {

                                        @Override
                                        public void onSuccess(ObjectDescribe objectDescribe, ObjectData objectData, Layout layout, boolean isNetWork) {
                                            // Opens the edit screen with the loaded data first,
                                            // then reports the customer as read with flag 2,
                                            // unlike the flag 1 used for forgotten customers.
                                            activity.startActivity(AddOrEditCustomerAct.getEditIntent(activity, objectData));

                                            // 已读
                                            HomePageService.readCardItem(employeeId, customerId, 2, new WebApiExecutionCallback<Object>() {
                                                @Override
                                                public TypeReference<WebApiResponse<Object>> getTypeReference() {
                                                    return null;
                                                }

                                                @Override
                                                public void completed(Date date, Object result) {
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            // On failure the card is already gone and no read
                                            // report is sent. The user sees the error text, or a
                                            // fixed fallback message when it is empty.
                                            if (!TextUtils.isEmpty(error)) {
                                                ToastUtils.show(error);
                                            } else {
                                                ToastUtils.show("获取客户信息失败");
                                            }
                                        }
                                    });
                        } else {
                            // This exits the whole handler, so the list is untouched and the
                            // adapter refresh below is skipped.
                            return;
                        }
                        removedItem = card;
                        break;
                    }
                }
                // removedItem stays null when no card matched the event's type. Then nothing is
                // removed and only the refresh runs.
                if (removedItem != null) {
                    cards.remove(removedItem);
                }
                // Redraws the cards after the removal; it also runs when no card matched.
                activity.mCards.getAdapter().notifyDataSetChanged();
            }
        };
    }
}
