/*
 * Smart card for customers under follow-up ("跟进中的客户"). From a GetSaleActionInfoResult it shows the
 * first card of the first sale-action entry (name, level and days in stage), puts the total count
 * in the header and draws a stage bar. A title click opens the follow-up list at that entry's
 * stage order, and a list-item click opens the detail page of that first customer. Both clicks
 * read the saleInfo kept by bindData or onListItemClick.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleActionInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_sub_page.CrmSubFollowCustomerActivity;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;

public class SCGoingSaleView extends SCViewBase {
	
	private GetSaleActionInfoResult saleInfo;
	private TextView customerNameView, customerLevelView; 
	private TextView stayDaysView, stayDaysLabel;
	
	private SaleStageView stageView;

	public SCGoingSaleView(Context context, LayoutInflater inflater) {
		super(context, inflater);

		setTitleVisible(true);
		setHeader(R.drawable.fcrm_cards_icon_in_the_follow_up, "跟进中的客户", "");
		additionText.setTextColor(Color.rgb(0x6b, 0xb2, 0xbc));
		
		View v = inflater.inflate(R.layout.layout_smartcard_going_sale, null);

		customerNameView = (TextView) v.findViewById(R.id.tv_customer_name);
		customerLevelView = (TextView) v.findViewById(R.id.tv_customer_level);
		stayDaysView = (TextView) v.findViewById(R.id.tv_customer_stage_leave_value);
		stayDaysLabel = (TextView) v.findViewById(R.id.tv_customer_stage_leave_text);
		
		stageView = (SaleStageView) v.findViewById(R.id.v_sale_stage);

		// 重要--将包含该控件的View添加到父View中
		contentLayout.addView(v);

		rootView.setTag(this);
	}

	@Override
	public void onTitleClick(View v) {
		// Only the first entry's stage order is used; with no entries the click does nothing.
		if (saleInfo != null
				&& saleInfo.mSaleActionInfoInfoList != null
				&& saleInfo.mSaleActionInfoInfoList.size() != 0) {
			context.startActivity(CrmSubFollowCustomerActivity.getIntent(context, saleInfo.mSaleActionInfoInfoList.get(0).mStageOrder, 1));
		}
	}

	@Override
	public void bindData(Object data) {
		saleInfo = (GetSaleActionInfoResult)((SmartCard)data).getData();
		
		// Every level down to the first card must be non-empty. Otherwise the customer fields are
		// hidden with INVISIBLE and the header reads "0个".
		if (saleInfo!=null 
				&& saleInfo.mSaleActionInfoInfoList!=null 
				&& saleInfo.mSaleActionInfoInfoList.size() != 0
				&& saleInfo.mSaleActionInfoInfoList.get(0).mCards != null
				&& saleInfo.mSaleActionInfoInfoList.get(0).mCards.size() != 0) {
			
			customerNameView.setVisibility(View.VISIBLE);
			customerLevelView.setVisibility(View.VISIBLE);
			stayDaysView.setVisibility(View.VISIBLE);
			stayDaysLabel.setVisibility(View.VISIBLE);
			customerNameView.setText(saleInfo.mSaleActionInfoInfoList.get(0).mCards.get(0).mCustomerName);
			customerLevelView.setText(saleInfo.mSaleActionInfoInfoList.get(0).mCards.get(0).mLevel);
			
			// The "天" suffix turns, for example, 3 into "3天" (3 days).
			stayDaysView.setText(saleInfo.mSaleActionInfoInfoList.get(0).mCards.get(0).mStayDays + "天");
			
			setHeader(R.drawable.fcrm_cards_icon_in_the_follow_up, "跟进中的客户", saleInfo.mCount + "个");
			
			// The stage bar depends on mCount, not on the list, so a count of 0 hides it even when
			// a first card is shown.
			if(saleInfo.mCount==0){
				stageView.setVisibility(View.GONE);
			}else{
				int subStage = saleInfo.mSaleActionInfoInfoList.get(0).mStageOrder;
				int totalStage = saleInfo.mTotleStage; 
				
				stageView.setVisibility(View.VISIBLE);
				// Draws stage subStage of totalStage with the first entry's stage name; the
				// leading 1 and the trailing true are passed as fixed values.
				stageView.setStage(1, subStage, totalStage, saleInfo.mSaleActionInfoInfoList.get(0).mSaleActionStageName, true);
			}
		} else {
			customerNameView.setVisibility(View.INVISIBLE);
			customerLevelView.setVisibility(View.INVISIBLE);
			stayDaysView.setVisibility(View.INVISIBLE);
			stayDaysLabel.setVisibility(View.INVISIBLE);
			setHeader(R.drawable.fcrm_cards_icon_in_the_follow_up, "跟进中的客户", "0个");
		}
	}

	@Override
	public void onListItemClick(XListView xlv, Object data) {
		if (data != null) {
			saleInfo = (GetSaleActionInfoResult)((SmartCard)data).getData();
			
			// Uses the same null and emptiness checks as bindData, so a card without customers
			// ignores the click.
			if(saleInfo != null && saleInfo.mSaleActionInfoInfoList!=null && saleInfo.mSaleActionInfoInfoList.size()!=0
					&& saleInfo.mSaleActionInfoInfoList.get(0).mCards != null
					&& saleInfo.mSaleActionInfoInfoList.get(0).mCards.size() != 0){
				context.startActivity(CustomerDetailAct.getIntent(context, saleInfo.mSaleActionInfoInfoList.get(0).mCards.get(0).mCustomerID));
			}
			
		}
	}

}
