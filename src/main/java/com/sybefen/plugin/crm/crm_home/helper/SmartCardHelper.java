/*
 * Builds the view for each CRM home smart card and picks which cards have enough data to show.
 * createCardView turns an int type code, as returned by getCardTypeValue, into a matching
 * SCViewBase subclass. It calls setup, with the user, organization and home page type, only for
 * the month target, month trade, sale report and year target views. filterCards returns the cards
 * that have data, dropping help and entrance cards and list-backed cards whose list is null or
 * empty. All methods are static and share no state.
 */
package com.sybefen.plugin.crm.crm_home.helper;

import android.content.Context;
import android.view.LayoutInflater;

import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.plugin.crm.crm_home.beans.GetBirthdayListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetFillingCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.beans.GetPreExpireContractCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleActionInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleInfoByEmployeeOrCircleResult;
import com.sybefen.plugin.crm.crm_home.beans.GetToBeFinishedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetTradeInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnFollowedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnTakeBackCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnTakeBackPaymentListResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.view.SCBirthdayView;
import com.sybefen.plugin.crm.crm_home.view.SCCompleteInfoView;
import com.sybefen.plugin.crm.crm_home.view.SCDeadlineCompactView;
import com.sybefen.plugin.crm.crm_home.view.SCEntranceView;
import com.sybefen.plugin.crm.crm_home.view.SCForgetCustomerView;
import com.sybefen.plugin.crm.crm_home.view.SCGoingSaleView;
import com.sybefen.plugin.crm.crm_home.view.SCHelpView;
import com.sybefen.plugin.crm.crm_home.view.SCMonthTargetView;
import com.sybefen.plugin.crm.crm_home.view.SCMonthTradeView;
import com.sybefen.plugin.crm.crm_home.view.SCObserveDepView;
import com.sybefen.plugin.crm.crm_home.view.SCObserveEmpView;
import com.sybefen.plugin.crm.crm_home.view.SCRecycleCustomerView;
import com.sybefen.plugin.crm.crm_home.view.SCReturnMoneyView;
import com.sybefen.plugin.crm.crm_home.view.SCSaleReportView;
import com.sybefen.plugin.crm.crm_home.view.SCServingCustomer;
import com.sybefen.plugin.crm.crm_home.view.SCSubmitCustomerView;
import com.sybefen.plugin.crm.crm_home.view.SCUnknownView;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.crm_home.view.SCYearTargetView;

import java.util.ArrayList;
import java.util.List;

public class SmartCardHelper
{
	/**
	 * Reads the int code that createCardView compares against; a null card or null type throws
	 * NullPointerException.
	 */
	public static int getCardTypeValue(SmartCard smartCard){
		return smartCard.getType().getValue();
	}

	/**
	 * Compares the code with each SmartCardType value in turn, and the first match decides the
	 * view. Most branches build the view from context and inflater alone, so user, currOrg,
	 * homePageType and permissions are ignored for those kinds. The result is never null, because
	 * an unmatched code still yields a view.
	 */
	public static SCViewBase createCardView(int type, Context context, LayoutInflater inflater, User user, Organization currOrg, final HomePageType homePageType, GetHomePermissionsResult permissions){
		SCViewBase view;

		// Month target is the only kind that receives the permissions result in its setup call.
		if(type == SmartCardType.MONTH_TARGET.getValue()) {
			SCMonthTargetView tmp = new SCMonthTargetView(context, inflater);
			tmp.setup(user, currOrg, homePageType, permissions);
			view = tmp;
		}
		else if(type == SmartCardType.HELP.getValue()) {
			view = new SCHelpView(context, inflater);
		}
		else if(type == SmartCardType.ENTRANCE.getValue()) {
			view = new SCEntranceView(context, inflater);
		}
		else if(type == SmartCardType.GOING_SALE.getValue()) {
			view = new SCGoingSaleView(context, inflater);
		}
		else if(type == SmartCardType.MONTH_TRADE.getValue()) {
			// Month trade, sale report and year target take the same three setup arguments as
			// month target but no permissions.
			SCMonthTradeView tmp = new SCMonthTradeView(context, inflater);
			tmp.setup(user, currOrg, homePageType);
			view = tmp;
		}
		else if(type == SmartCardType.BIRTHDAY.getValue()) {
			view = new SCBirthdayView(context, inflater);
		}
		else if(type == SmartCardType.RETURN_MONEY.getValue()) {
			view = new SCReturnMoneyView(context, inflater);
		}
		else if(type == SmartCardType.SUBMIT_CUSTOMER.getValue()) {
			view = new SCSubmitCustomerView(context, inflater);
		}
		else if(type == SmartCardType.DEADLINE_COMPACT.getValue()) {
			view = new SCDeadlineCompactView(context, inflater);
		}
		else if(type == SmartCardType.FORGET_CUSTOMER.getValue()) {
			view = new SCForgetCustomerView(context, inflater);
		}
		else if(type == SmartCardType.RECYCLE_CUSTOMER.getValue()) {
			view = new SCRecycleCustomerView(context, inflater);
		}
		else if(type == SmartCardType.COMPLETE_INFO.getValue()) {
			view = new SCCompleteInfoView(context, inflater);
		}
		else if(type == SmartCardType.MONTH_SALE_REPORT.getValue()) {
			SCSaleReportView tmp = new SCSaleReportView(context, inflater);
			tmp.setup(user, currOrg, homePageType);
			view = tmp;
		}
		else if(type == SmartCardType.YEAR_TARGET.getValue()) {
			SCYearTargetView tmp = new SCYearTargetView(context, inflater);
			tmp.setup(user, currOrg, homePageType);
			view = tmp;
		}
		else if(type == SmartCardType.OBSERVE_EMPLOYEE.getValue()) {
			view = new SCObserveEmpView(context, inflater);
		}
		else if(type == SmartCardType.OBSERVE_DEPARTMENT.getValue()) {
			view = new SCObserveDepView(context, inflater);
		}
		else if(type == SmartCardType.SERVING_CUSTOMER.getValue()) {
			view = new SCServingCustomer(context, inflater);
		}
		else {
			// A code matching none of the constants above, for example a negative number, gets
			// SCUnknownView rather than null.
			view = new SCUnknownView(context, inflater);
		}

		return view;
	}

	/**
	 * Builds a new list in input order and leaves the given list unchanged. Each cast below
	 * assumes the data object's runtime class matches the card's type; a mismatch throws
	 * ClassCastException. A card whose type matches no branch is dropped, and a null list throws
	 * NullPointerException.
	 */
	public static List<SmartCard> filterCards(List<SmartCard> cards) {
		List<SmartCard> filterdCards = new ArrayList<>();

		for(SmartCard card : cards) {
			// This null check runs before the type test, so the casts below never see null data.
			// Month target, sale report and year target cards are also dropped when their data is
			// null.
			if(card.getData() == null) continue;

			SmartCardType type = card.getType();
			// Kept whenever data exists; its contents are not inspected.
			if(type == SmartCardType.MONTH_TARGET) {
				filterdCards.add(card);
			}
			else if(type == SmartCardType.HELP || type == SmartCardType.ENTRANCE) {
				// help and entrance cards are left out
			}
			else if(type == SmartCardType.GOING_SALE) {
				GetSaleActionInfoResult result = ((GetSaleActionInfoResult)card.getData());
				// Kept only when the action list is non-null and has at least one entry.
				if(result.mSaleActionInfoInfoList != null && result.mSaleActionInfoInfoList.size() > 0)
					filterdCards.add(card);
			}
			else if(type == SmartCardType.MONTH_TRADE) {
				GetTradeInfoResult result = ((GetTradeInfoResult)card.getData());
				// The three totals are added and the card is kept when the sum is nonzero. For
				// example, 0 trades, 2 payments and 0 refunds give 2 and the card stays, while 0 +
				// 0 + 0 drops it.
				if(result.mTradeTotleCount + result.mPaymentTotleCount + result.mRefundTotleCount != 0) {
					filterdCards.add(card);
				}
			}
			else if(type == SmartCardType.BIRTHDAY) {
				GetBirthdayListResult result = ((GetBirthdayListResult)card.getData());
				// This null-or-empty test on mCards is repeated for each list-backed result type
				// down to COMPLETE_INFO; one empty list is enough to hide the card.
				if(result.mCards != null && result.mCards.size() > 0) {
					filterdCards.add(card);
				}
			}
			else if(type == SmartCardType.RETURN_MONEY) {
				GetUnTakeBackPaymentListResult result = ((GetUnTakeBackPaymentListResult)card.getData());
				if(result.mCards != null && result.mCards.size() > 0) {
					filterdCards.add(card);
				}
			}
			else if(type == SmartCardType.SUBMIT_CUSTOMER) {
				GetFillingCustomerListResult result = ((GetFillingCustomerListResult)card.getData());
				if(result.mCards != null && result.mCards.size() > 0) {
					filterdCards.add(card);
				}
			}
			else if(type == SmartCardType.DEADLINE_COMPACT) {
				GetPreExpireContractCustomerListResult result = ((GetPreExpireContractCustomerListResult)card.getData());
				if(result.mCards != null && result.mCards.size() > 0) {
					filterdCards.add(card);
				}
			}
			else if(type == SmartCardType.FORGET_CUSTOMER) {
				GetUnFollowedCustomerListResult result = ((GetUnFollowedCustomerListResult)card.getData());
				if(result.mCards != null && result.mCards.size() > 0) {
					filterdCards.add(card);
				}
			}
			else if(type == SmartCardType.RECYCLE_CUSTOMER) {
				GetUnTakeBackCustomerListResult result = ((GetUnTakeBackCustomerListResult)card.getData());
				if(result.mCards != null && result.mCards.size() > 0) {
					filterdCards.add(card);
				}
			}
			else if(type == SmartCardType.COMPLETE_INFO) {
				GetToBeFinishedCustomerListResult result = ((GetToBeFinishedCustomerListResult)card.getData());
				if(result.mCards != null && result.mCards.size() > 0) {
					filterdCards.add(card);
				}
			}
			else if(type == SmartCardType.MONTH_SALE_REPORT) {
				// Like month target, sale report and year target cards are kept without looking
				// into their data.
				filterdCards.add(card);
			}
			else if(type == SmartCardType.YEAR_TARGET) {
				filterdCards.add(card);
			}
			else if(type == SmartCardType.OBSERVE_EMPLOYEE) {
				// Employee and department observation cards share one result type and are both
				// judged by whether mItems has entries.
				GetSaleInfoByEmployeeOrCircleResult result = ((GetSaleInfoByEmployeeOrCircleResult)card.getData());
				if(result.mItems != null && result.mItems.size() > 0) {
					filterdCards.add(card);
				}
			}
			else if(type == SmartCardType.OBSERVE_DEPARTMENT) {
				GetSaleInfoByEmployeeOrCircleResult result = ((GetSaleInfoByEmployeeOrCircleResult)card.getData());
				if(result.mItems != null && result.mItems.size() > 0) {
					filterdCards.add(card);
				}
			}
			else if(type == SmartCardType.SERVING_CUSTOMER) {
				// Serving customer reuses the sale action result type and the same non-empty test
				// as GOING_SALE.
				GetSaleActionInfoResult result = ((GetSaleActionInfoResult)card.getData());
				if(result.mSaleActionInfoInfoList != null && result.mSaleActionInfoInfoList.size() > 0)
					filterdCards.add(card);
			}
		}

		return  filterdCards;
	}
}
