/*
 * Shows an editable list of approval steps as a 4-column grid of head items, each with an avatar,
 * a name, a close button and a divider. A fixed add item comes after them and stays the last
 * child. Every step item carries a ViewTag with its WorkFlowStepInfo and index, and onLayout
 * renumbers these tags and step levels on each pass, so they stay right after removals. Clicks on
 * a step's close button or head area, and on the add item, go to the HeaderClickCallback.
 * getStepInfos collects the infos of every child except the trailing add item.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.WorkFlowStepInfo;
import com.mibetra.fs.workflow.utils.Shell;
import com.sybefen.plugin.crm.trade.views.DividerView;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CrmAddFlowLayout extends GridLayout implements View.OnClickListener {
	/**
	 * Offset added to each step's level; values of 0 or below are stored as 0.
	 */
	private int startPosition = 0;
	private HeaderClickCallback callback;
	/**
	 * Width of the divider between heads, computed once in onLayout and 0 until then.
	 */
	private int headWidth;
	private DisplayImageOptions defaultOptions;

	public CrmAddFlowLayout(Context context) {
		super(context);
		init();
	}

	public CrmAddFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CrmAddFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			// This is the same ViewTag object the item holds, so position is the one set by the
			// latest layout.
			ViewTag tag = (ViewTag) v.getTag();
			int id = v.getId();
			if (id == R.id.close_img) {
				callback.onCloseClick(tag.position, tag.stepInfo);
			} else if (id == R.id.header_layout) {
				callback.onHeaderClick(tag.position, tag.stepInfo);
			}
		}
	}

	public void setStartPosition(int startPosition) {
		if(startPosition > 0) {
			this.startPosition = startPosition;
		} else {
			this.startPosition = 0;
		}
	}

	public void setHeaderClickCallback(HeaderClickCallback callback) {
		this.callback = callback;
	}

	private void init() {
		setColumnCount(4);
		defaultOptions = Shell.createImageOptions(getContext(), R.drawable.approve_head_single);
		// Added first, so every step inserted later goes at getChildCount() - 1, before it.
		addView(getAddView());// 添加最后一个View
	}

	public void removeStep(int position) {
		// The position is a child index; steps fill indexes 0 to count - 2, and the last child is
		// the add item.
		removeViewAt(position);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headWidth == 0) {
			// Width left over after four 58dp heads, split over the three gaps of a row; at
			// density 2 and 720px with no padding, (720 - 116 * 4) / 3 = 85px.
			headWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - FSScreen.dip2px(getContext(), 58) * 4)
			/ 3;
		}

		for (int i = 0; i < getChildCount() - 1; i++) {// 最后一个是最后的添加View，特殊处理
			View childView = getChildAt(i);
			ViewTag tag = (ViewTag) childView.getTag();
			tag.position = i;
			// Levels count from 1 after startPosition, so with startPosition 2 the first step gets
			// level 3.
			tag.stepInfo.level = startPosition + i + 1;
			View dividerView = childView.findViewById(R.id.divider_view);
			dividerView.getLayoutParams().width = headWidth;
			// Each fourth item ends a grid row, so its divider is hidden; INVISIBLE keeps the
			// item's width unchanged.
			if ((i + 1) % 4 == 0) {
				dividerView.setVisibility(View.INVISIBLE);
			} else {
				dividerView.setVisibility(View.VISIBLE);
			}

			View closeView = childView.findViewById(R.id.close_img);
			// Both clickable parts share the item's tag so onClick can read position and stepInfo
			// from either one.
			closeView.setTag(tag);
			closeView = childView.findViewById(R.id.header_layout);
			closeView.setTag(tag);
		}
	}
	
	public void addOrderManager() {
		addRoleStep(R.drawable.order_manager_head, "订单管理员", 3);//订单管理员
	}
	
	public void addFinanceStaff() {
		addRoleStep(R.drawable.fcrm_icon_finance, "财务人员", 2);//财务人员
	}
	
	/**
	 * The new step's info has only approverType set; its level is filled in on the next layout
	 * pass.
	 */
	public void addRoleStep(int imgResId, String nameText, int approverType) {
		View headerView = addHeaderView();
		ImageView headImg = (ImageView) headerView.findViewById(R.id.head_img);
		TextView nameTextView = (TextView) headerView.findViewById(R.id.name_text);
		
		headImg.setImageResource(imgResId);
		nameTextView.setText(nameText);
		ViewTag tag = new ViewTag();
		tag.stepInfo = new WorkFlowStepInfo();
		tag.stepInfo.approverType = approverType;
		headerView.setTag(tag);
	}
	
	public void updateStep(int position, int approverType, int approverID, String imgUrl, String nameText) {
		View headerView = getChildAt(position);
		ViewTag tag = (ViewTag) headerView.getTag();
		ImageView headImg = (ImageView) headerView.findViewById(R.id.head_img);
		TextView nameTextView = (TextView) headerView.findViewById(R.id.name_text);
		
		// 1 is a named user loaded from imgUrl, 2 is the finance role, and any other value becomes
		// 3, the order manager role.
		if(approverType == 1) {
			ImageLoader.getInstance().displayImage(imgUrl, headImg, defaultOptions);
			nameTextView.setText(nameText);
			tag.stepInfo.approverType = 1;
			tag.stepInfo.approverID = approverID;
		} else if(approverType == 2) {
			headImg.setImageResource(R.drawable.fcrm_icon_finance);
			nameTextView.setText("财务人员");
			tag.stepInfo.approverType = 2;
		} else {// 默认订单管理员
			headImg.setImageResource(R.drawable.order_manager_head);
			nameTextView.setText("订单管理员");
			tag.stepInfo.approverType = 3;
		}
	}

	public void addUserStep(int approverID, String imgUrl, String nameText) {
		View headerView = addHeaderView();
		ImageView headImg = (ImageView) headerView.findViewById(R.id.head_img);
		TextView nameTextView = (TextView) headerView.findViewById(R.id.name_text);
		
		ImageLoader.getInstance().displayImage(imgUrl, headImg, defaultOptions);
		nameTextView.setText(nameText);
		ViewTag tag = new ViewTag();
		tag.stepInfo = new WorkFlowStepInfo();
		tag.stepInfo.approverType = 1;
		tag.stepInfo.approverID = approverID;
		headerView.setTag(tag);
	}

	/**
	 * 绑定流程信息
	 * 
	 * @param info
	 */
	public void bindStepInfo(WorkFlowStepInfo info) {
		if (info != null) {
			// Approver types other than 1, 2 and 3 add no step.
			switch (info.approverType) {
			case 1:
				if (info.isApproverStopped) {
					// A stopped approver is added with a null url, so the placeholder shows, with
					// a fixed label in place of a name.
					addUserStep(info.approverID, null,
							"停用员工");
					break;
				} else {
					// Looks the user up by the id as a string; a user that is not found gives a
					// null url and an empty name.
					User user = Shell.getUser(info.approverID + "");
					String url = null;
					if (user != null) {
						url = WebApiUtils.getDownloadUrlForImg(user
								.getImageUrl(), 4);
					}
					addUserStep(info.approverID, url,
							user == null ? "" : user.getName());
					break;
				}
			case 2:
				addFinanceStaff();
				break;
			case 3:
				addOrderManager();
				break;
			}
		}
	}

	private View addHeaderView() {
		// 需要插入到最后一个View 之前
		View headerView = getHeaderView();
		headerView.findViewById(R.id.close_img).setOnClickListener(this);
		headerView.findViewById(R.id.header_layout).setOnClickListener(this);
		// Inserting at getChildCount() - 1 keeps the add item last.
		addView(headerView, getChildCount() - 1);
		return headerView;
	}

	private View getAddView() {
		View headerView = getHeaderView();
		// The add item reuses the head layout with its name and close hidden and its divider
		// removed, and has no ViewTag.
		headerView.findViewById(R.id.name_text).setVisibility(View.INVISIBLE);
		headerView.findViewById(R.id.close_img).setVisibility(View.INVISIBLE);
		headerView.findViewById(R.id.divider_view).setVisibility(View.GONE);
		ImageView headImg = (ImageView) headerView.findViewById(R.id.head_img);
		headImg.setImageResource(R.drawable.fcrm_icon_addhuman);
		// Has its own listener, calling onAddClick, rather than this class's onClick, which reads
		// a ViewTag.
		headerView.findViewById(R.id.header_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onAddClick();
				}
			}
		});
		return headerView;
	}

	class ViewTag {
		WorkFlowStepInfo stepInfo;
		int position;
	}

	public interface HeaderClickCallback {
		void onCloseClick(int position, WorkFlowStepInfo info);

		void onAddClick();

		void onHeaderClick(int position, WorkFlowStepInfo info);
	}

	private View getHeaderView() {
		View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_header, null);
		headerView.setPadding(0, 0, 0, FSScreen.dip2px(getContext(), 24));
		DividerView dividerView = (DividerView) headerView.findViewById(R.id.divider_view);
		dividerView.setRectWidth(FSScreen.dip2px(getContext(), 2));
		dividerView.setRectHeightScale(1f);
		dividerView.setDividerScale(1.2f);
		dividerView.setPaintColor(Color.parseColor("#dce2e7"));
		// headWidth is 0 before the first layout; onLayout sets the real width on each item.
		dividerView.getLayoutParams().width = headWidth;
		return headerView;
	}

	public ArrayList<WorkFlowStepInfo> getStepInfos() {
		ArrayList<WorkFlowStepInfo> stepInfos = new ArrayList<WorkFlowStepInfo>();
		// 最后一个View 为添加按钮，特殊处理
		for (int i = 0; i < getChildCount()  - 1; i++) {
			// Returns an empty list when only the add item is present.
			stepInfos.add(((ViewTag) getChildAt(i).getTag()).stepInfo);
		}
		return stepInfos;
	}
}
