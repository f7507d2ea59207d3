/*
 * Shows the first customer still under filing approval, with its name, creation date, approver
 * name and avatar, plus a header count of all such customers. bindData caches the result and fills
 * the views, falling back to empty texts and the default avatar when there is no card. A row tap
 * opens that first customer's detail page, and a title tap opens the sub page listing this card
 * type.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.crm_home.beans.GetFillingCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_sub_page.CrmSubPageBaseActivity;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SCSubmitCustomerView extends SCViewBase {

	/**
	 * Last result seen by bindData or onListItemClick.
	 */
	private GetFillingCustomerListResult filingCustomerResult;
	private TextView customerNameText;
	private TextView createTimeText;
	private TextView approverNameText;
	private ImageView approverHeadView;
	
	public SCSubmitCustomerView(Context context, LayoutInflater inflater) {
		super(context, inflater);
		setTitleVisible(true);
        setHeader(R.drawable.fcrm_cards_icon_filing_of_client, "报备中的客户", "");
        typeText.setTextColor(Color.rgb(166, 137, 182));
        View view = inflater.inflate(R.layout.layout_smartcard_submit_customer, null);
        customerNameText = (TextView) view.findViewById(R.id.tv_customer_name);
        createTimeText = (TextView) view.findViewById(R.id.tv_customer_createtime_value);
        approverNameText = (TextView) view.findViewById(R.id.tv_customer_approver_name);
        approverHeadView = (ImageView) view.findViewById(R.id.tv_customer_approver_head);
        contentLayout.addView(view);
        rootView.setTag(this);
	}

	@Override
	public void bindData(Object data) {
		filingCustomerResult = (GetFillingCustomerListResult) ((SmartCard) data).getData();
		// With no result, or a null or empty card list, the views are reset and the header loses
		// its count, which also hides the divider and addition text.
		if(filingCustomerResult == null || filingCustomerResult.mCards == null || filingCustomerResult.mCards.size() == 0){
			customerNameText.setText("");
			createTimeText.setText("");
	        approverNameText.setText("");
	        approverHeadView.setImageResource(R.drawable.user_head);
	        setHeader(R.drawable.fcrm_cards_icon_filing_of_client, "报备中的客户", "");
			return;
		}
		customerNameText.setText(filingCustomerResult.mCards.get(0).mShowCustomerName);
		// The pattern gives a four-digit year and a two-digit month and day, each followed by its
		// Chinese unit character.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
		// The create time is shown only when FieldAuthUtils grants show rights for that value;
		// otherwise a fixed mask replaces it.
		if(FieldAuthUtils.isHasShowRight(filingCustomerResult.mCards.get(0).mCreateTime)){
			createTimeText.setText(sf.format(new Date(filingCustomerResult.mCards.get(0).mCreateTime)));
		}else {
	        createTimeText.setText("*****");
		}
		// Approver name and avatar are only written when a checker object exists.
		if(filingCustomerResult.mCards.get(0).mFilingChecker != null){
			approverNameText.setText(filingCustomerResult.mCards.get(0).mFilingChecker.name);
            // An empty image path falls back to the bundled default head instead of asking
            // ImageLoader to load a download URL.
            if(TextUtils.isEmpty(filingCustomerResult.mCards.get(0).mFilingChecker.profileImage)) {
                approverHeadView.setImageResource(R.drawable.user_head);
            }else {
                ImageLoader.getInstance().displayImage(
                        WebApiUtils.getDownloadUrlForImg(filingCustomerResult.mCards.get(0).mFilingChecker.profileImage, 4), approverHeadView, Shell.getDefaultHeadOptions());
            }
		}
		// The count comes from mCount, not from the size of the card list; for example, mCount 7
		// gives the addition text 7个.
		setHeader(R.drawable.fcrm_cards_icon_filing_of_client, "报备中的客户", filingCustomerResult.mCount + "个");
	}

	@Override
	public void onListItemClick(XListView xListView, Object data) {
		if(data == null){
			return;
		}
		GetFillingCustomerListResult dateResult = (GetFillingCustomerListResult) ((SmartCard) data).getData();
		filingCustomerResult = dateResult;
		// A null result, a null card list or an empty list throws inside the lookup, and the
		// exception is turned into a toast so the tap does not crash the page.
		try{
			context.startActivity(CustomerDetailAct.getIntent(context, filingCustomerResult.mCards.get(0).mCustomerID));
		}catch(NullPointerException exception){
			ToastUtils.show("报备中的客户:网络返回数据错误");
		}catch(IndexOutOfBoundsException exception){
			ToastUtils.show("报备中的客户:网络返回数据错误");
		}
	}

	@Override
	public void onTitleClick(View v) {
		// The sub page is selected by the SUBMIT_CUSTOMER type value and titled from a string
		// resource.
		CrmSubPageBaseActivity.startCrmSubPageBaseActivity(context,
				SmartCardType.SUBMIT_CUSTOMER.getValue(), context.getString(R.string.crm_subpage_submit_customer_title));
	}

}
