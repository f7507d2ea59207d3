/*
 * Shows an approval flow as a horizontally scrolling strip, with a row of avatar headers above a
 * row of single-line name labels of the same width. setData clears both rows and calls addHeader
 * once per step, in list order. addHeader relies on the unknownShown flag across calls: the first
 * pending step is enlarged and highlighted, and every step after it is dimmed with its block image
 * shown. Tapping an avatar passes the step's approver type and employee ID to the registered
 * OnHeaderClickListener.
 */
package com.sybefen.plugin.crm.workflow.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.CircleImageView;
import com.sybefen.plugin.crm.trade.views.DividerView;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.workflow.beans.TradeFlowStepStatus;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowDataInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShowFlowLayout extends HorizontalScrollView implements View.OnClickListener {
	private int paddingStart;
	private int dividerWidth;
	private int itemWidth;
	private int nameWidth;
	private LinearLayout headerContainer;
	private LinearLayout nameContainer;
	private DisplayImageOptions defaultImageOptions;
	private OnHeaderClickListener headerClickListener;

	public void setOnHeaderClickListener(OnHeaderClickListener headerClickListener) {
		this.headerClickListener = headerClickListener;
	}

	public ShowFlowLayout(Context context) {
		super(context);
		initViews(context);
	}

	public ShowFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ShowFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	/**
	 * Becomes true once a pending step has been added, so every later header is drawn in the
	 * dimmed style.
	 */
	private boolean unknownShown = false;

	private void initViews(Context context) {
		this.setHorizontalScrollBarEnabled(false);
		LinearLayout firstContainer = new LinearLayout(context);
		firstContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		firstContainer.setOrientation(LinearLayout.VERTICAL);

		headerContainer = new LinearLayout(context);
		headerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		headerContainer.setOrientation(LinearLayout.HORIZONTAL);
		firstContainer.addView(headerContainer);

		nameContainer = new LinearLayout(context);
		LinearLayout.LayoutParams nameParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nameParams.topMargin=FSScreen.dip2px(context, 6);
		nameContainer.setLayoutParams(nameParams);
		firstContainer.addView(nameContainer);
		this.addView(firstContainer);

		paddingStart = FSScreen.dip2px(context, 12);
		dividerWidth = FSScreen.dip2px(context, 24);
		// One column is a 48dp avatar plus a 24dp divider, i.e. 72dp; name labels use the same
		// width so each name sits under its header.
		itemWidth = FSScreen.dip2px(context, 48) + dividerWidth;
		nameWidth = itemWidth;
		headerContainer.setPadding(paddingStart, 0, 0, 0);

		// This image is also the fallback for steps without a downloadable avatar and for stopped
		// approvers.
		defaultImageOptions = Shell.getHeadOptions(R.drawable.fcrm_icon_people);
	}


	public ViewGroup getHeaderContainer() {
		return headerContainer;
	}

	public void clearHeaders(){
		headerContainer.removeAllViews();
		nameContainer.removeAllViews();
	}

	public void setData(List<WorkFlowDataInfo> datas){
		// Both rows are cleared together so header and name children stay paired by index.
		clearHeaders();

		if(datas != null){
			for(WorkFlowDataInfo dataInfo : datas){
				addHeader(dataInfo);
			}
			// The flag is reset only after the loop, so the next setData starts without a
			// highlighted step; a null list leaves it unchanged.
			unknownShown = false;
		}
	}

	public void addHeader(WorkFlowDataInfo dataInfo) {
		View headerView = getHeaderView();
		// A new header is the last one for now, so its trailing divider starts hidden; the block
		// at the end re-shows the previous header's divider.
		headerView.findViewById(R.id.divider_view).setVisibility(View.INVISIBLE);

		TextView nameTextView = getNameTextView();
		CircleImageView headImg = (CircleImageView) headerView.findViewById(R.id.head_img);
		View headBlockImg = headerView.findViewById(R.id.block_img);
		TradeFlowStepStatus status = TradeFlowStepStatus.getTradeFlowStatus(dataInfo.status);
		// The first pending step gets a 48dp avatar with a 2dp orange border, later steps get 36dp
		// dimmed avatars, and steps before it get 36dp avatars in the normal colour.
		if (!unknownShown && status == TradeFlowStepStatus.UN_KNOW) {
			unknownShown = true;
			headImg.getLayoutParams().width = FSScreen.dip2px(getContext(), 48);
			headImg.getLayoutParams().height = FSScreen.dip2px(getContext(), 48);
			headImg.setBorderColor(Color.parseColor("#fcb058"));
			headImg.setBorderWidth(FSScreen.dip2px(headerView.getContext(), 2));
			nameTextView.setTextColor(Color.parseColor("#f09835"));
		} else if (unknownShown) {
			headImg.getLayoutParams().width = FSScreen.dip2px(getContext(), 36);
			headImg.getLayoutParams().height = FSScreen.dip2px(getContext(), 36);
			nameTextView.setTextColor(Color.parseColor("#80666666"));
			headBlockImg.setVisibility(View.VISIBLE);
		} else {
			headImg.getLayoutParams().width = FSScreen.dip2px(getContext(), 36);
			headImg.getLayoutParams().height = FSScreen.dip2px(getContext(), 36);
			nameTextView.setTextColor(getResources().getColor(R.color.trade_flow_name_color));
			headBlockImg.setVisibility(View.GONE);
		}

		// The tag is what onClick reads back to report this step.
		headImg.setTag(dataInfo);
		headImg.setOnClickListener(this);
		// A stopped approver takes precedence; approver types 2 and 3 show a fixed role label only
		// while the step is pending or revoked; otherwise the employee's name is shown, or empty
		// text when there is no employee entity.
		if(dataInfo.isApproverStopped){
			nameTextView.setText("停用员工");
		} else if(dataInfo.approverType == 2 && (dataInfo.status == TradeFlowStepStatus.UN_KNOW.key || dataInfo.status == TradeFlowStepStatus.REVOKE.key)){
			nameTextView.setText("财务人员");
		} else if(dataInfo.approverType == 3 && (dataInfo.status == TradeFlowStepStatus.UN_KNOW.key || dataInfo.status == TradeFlowStepStatus.REVOKE.key)){
			nameTextView.setText("订单管理员");
		} else {
			nameTextView.setText(dataInfo.aEmpShortEntity == null ? "" : dataInfo.aEmpShortEntity.name);
		}

		// Confirmed, refused and revoked steps show a status icon instead of the avatar; the
		// remaining cases follow the same precedence as the name text above.
		if (status == TradeFlowStepStatus.CONFIRM) {
			headImg.setImageResource(R.drawable.flow_confirm);
		} else if (status == TradeFlowStepStatus.REFUSE) {
			headImg.setImageResource(R.drawable.flow_refuse);
		} else if (status == TradeFlowStepStatus.REVOKE) {
			headImg.setImageResource(R.drawable.flow_revocation);
		} else{
			if(dataInfo.isApproverStopped){
				headImg.setImageDrawable(defaultImageOptions.getImageForEmptyUri(getResources()));
			} else if(dataInfo.approverType == 2 && (dataInfo.status == TradeFlowStepStatus.UN_KNOW.key || dataInfo.status == TradeFlowStepStatus.REVOKE.key)){
				headImg.setImageResource(R.drawable.fcrm_icon_finance);
			} else if(dataInfo.approverType == 3 && (dataInfo.status == TradeFlowStepStatus.UN_KNOW.key || dataInfo.status == TradeFlowStepStatus.REVOKE.key)){
				headImg.setImageResource(R.drawable.order_manager_head);
			} else{
				// Without an employee entity the URL stays null and ImageLoader is left to fall
				// back to the default head options.
				String imageUrl = dataInfo.aEmpShortEntity == null ? null : WebApiUtils.getDownloadUrlForImg(dataInfo.aEmpShortEntity.profileImage, 4);
				ImageLoader.getInstance().displayImage(imageUrl, headImg, defaultImageOptions);
			}
		}
		headerContainer.addView(headerView);
		nameContainer.addView(nameTextView);

		// Reveals the divider of the header that is now second to last, so dividers appear only
		// between headers; e.g. after the third header, child 1's divider is shown.
		if (headerContainer.getChildCount() > 1) {
			headerContainer.getChildAt(headerContainer.getChildCount() - 2).findViewById(R.id.divider_view).setVisibility(View.VISIBLE);
		}
	}

	private View getHeaderView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.item_trade_flow_show_header, null);

		DividerView dividerView = (DividerView) v.findViewById(R.id.divider_view);
		dividerView.setRectWidth(FSScreen.dip2px(getContext(),2));
		dividerView.setRectHeightScale(1);
		dividerView.setDividerScale(1);
		dividerView.setPaintColor(Color.parseColor("#dce2e7"));
		// The divider width is set on each inflated header so it matches the 24dp used in
		// itemWidth.
		dividerView.getLayoutParams().width = dividerWidth;
		return v;
	}

	private TextView getNameTextView() {
		TextView textView=new TextView(this.getContext());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(nameWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		int padding = FSScreen.dip2px(getContext(), 2);
		textView.setPadding(padding,0,padding,0);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setTextColor(getContext().getResources().getColor(R.color.trade_flow_name_color));
		return textView;
	}

	@Override
	public void onClick(View v) {
		// Only the avatar images register this listener.
		if (v.getId() == R.id.head_img) {
			WorkFlowDataInfo info = (WorkFlowDataInfo) v.getTag();

			if(headerClickListener != null && info != null){
				// An employee ID of 0 is reported when the step has no employee entity, for
				// example for role-based approvers.
				int employeeID = info.aEmpShortEntity == null ? 0 : info.aEmpShortEntity.employeeID;
				headerClickListener.onHeadClick(info.approverType, employeeID);
			}
		}
	}

	public interface OnHeaderClickListener {
		void onHeadClick(int type, int empId);
	}

}
