/*
 * Renders the header card of a customer detail page: name, optional address, number and owner,
 * deal status and level, remaining days and last follow-up time. The constructor replaces the base
 * class's root with its own layout and looks up every field once. On every call, bindData sets the
 * text and visibility of each group. It chooses a name-only view for approvers or answering
 * customers and the full view otherwise. Tapping the address opens NearByCustomerAct.
 */
package com.sybefen.plugin.crm.customer.detail.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.NearByCustomerAct;
import com.sybefen.plugin.crm.customer.beans.CustomerStat;
import com.sybefen.plugin.crm.customer.detail.beans.CDTitleData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CDTitleView extends CDViewBase {

	private LinearLayout headerLayout;
	private TextView nameText;
	private TextView addressText;

	private LinearLayout numberLayout;
	private TextView ownerText;
	private TextView numberText;
	private TextView ownerLabel;
	private TextView numberLabel;
	private View numberDivider;

	private LinearLayout levelLayout;
	private TextView levelText;
	private TextView statusText;
	private View levelDivider;

	private TextView remainingText;
	private TextView followLabel;
	private TextView remainingLabel;
	private TextView lastFollowText;

	private LinearLayout remainingLayout;
	private View remainingDivider;

	private CDTitleData data;

	public CDTitleView(Context context, LayoutInflater inflater) {
		super(context, inflater);
		// Overwrites the root built by CDViewBase, so getView returns this layout; the root and
		// inner click listeners set by the base class stay on the discarded views, so onRootClick
		// and onInnerClick are not triggered from this layout.
		rootView = inflater.inflate(R.layout.customer_detail_title_view, null);
		headerLayout = (LinearLayout) rootView.findViewById(R.id.layout_header);
		nameText = (TextView) rootView.findViewById(R.id.txt_title);
		addressText = (TextView) rootView.findViewById(R.id.text_address);

		numberLayout = (LinearLayout) rootView.findViewById(R.id.layout_num);
		numberLabel = (TextView) rootView.findViewById(R.id.text_num_label);
		numberText = (TextView) rootView.findViewById(R.id.text_num);
		numberDivider = rootView.findViewById(R.id.divider_vertical1);
		ownerLabel = (TextView) rootView.findViewById(R.id.text_owner_label);
		ownerText = (TextView) rootView.findViewById(R.id.text_owner);

		levelLayout = (LinearLayout) rootView.findViewById(R.id.layout_level);
		levelText = (TextView) rootView.findViewById(R.id.text_level);
		statusText = (TextView) rootView.findViewById(R.id.text_status);
		levelDivider = rootView.findViewById(R.id.divider_vertical2);

		remainingLayout = (LinearLayout) rootView.findViewById(R.id.layout_remaining);
		remainingLabel = (TextView) rootView.findViewById(R.id.label_remaining);
		remainingText = (TextView) rootView.findViewById(R.id.text_remaining);
		remainingDivider = rootView.findViewById(R.id.divider_vertical3);
		followLabel = (TextView) rootView.findViewById(R.id.text_last_follow_label);
		lastFollowText = (TextView) rootView.findViewById(R.id.text_last_follow);

		addressText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes null and 0 as the extra arguments to getIntent; the address text only
				// triggers the call and its content is not passed.
				context.startActivity(NearByCustomerAct.getIntent(context, null, 0));
			}
		});
		rootView.setTag(this);
	}

	@Override
	public void onRootClick(View v) {
	}

	@Override
	public void onInnerClick(View v) {

	}

	@Override
	public void bindData(Object data, CustomerEnterType enterType) {
		this.enterType = enterType;
		if (data != null) {
			this.data = (CDTitleData) data;
			// An approver entry or a customer in ANSWERING status gets only the name; every other
			// group is hidden.
			if ((this.enterType == CustomerEnterType.APPROVER) || (this.data.mCustomerStatus == CustomerStat.ANSWERING)) {
				nameText.setText(this.data.mCustomerName);
				addressText.setVisibility(View.GONE);

				numberLayout.setVisibility(View.GONE);

				levelLayout.setVisibility(View.GONE);

				remainingLayout.setVisibility(View.GONE);
			} else {
				// Each group's visibility is set on every bind, so re-binding the same view after
				// the name-only branch shows the groups again.
				nameText.setText(this.data.mCustomerName);

				if (this.data.mIsShowAddress) {
					addressText.setVisibility(View.VISIBLE);
				} else {
					addressText.setVisibility(View.GONE);
				}

				// The four branches cover the empty and non-empty combinations of number and
				// owner: the number label, value and divider appear only with a number, while the
				// owner label always shows and falls back to "--". For example, an empty number
				// with owner "X" hides the number parts and shows "X".
				if (TextUtils.isEmpty(this.data.mCustomerNum) && TextUtils.isEmpty(this.data.mOwnerName)) {
					numberLayout.setVisibility(View.VISIBLE);
					this.numberLabel.setVisibility(View.GONE);
					this.numberText.setVisibility(View.GONE);
					this.numberDivider.setVisibility(View.GONE);
					this.ownerLabel.setVisibility(View.VISIBLE);
					this.ownerText.setVisibility(View.VISIBLE);
					this.ownerText.setText("--");
				} else if (TextUtils.isEmpty(this.data.mCustomerNum) && !TextUtils.isEmpty(this.data.mOwnerName)) {
					numberLayout.setVisibility(View.VISIBLE);
					this.numberLabel.setVisibility(View.GONE);
					this.numberText.setVisibility(View.GONE);
					this.numberDivider.setVisibility(View.GONE);
					this.ownerLabel.setVisibility(View.VISIBLE);
					this.ownerText.setVisibility(View.VISIBLE);
					this.ownerText.setText(this.data.mOwnerName);
				} else if (!TextUtils.isEmpty(this.data.mCustomerNum) && TextUtils.isEmpty(this.data.mOwnerName)) {
					numberLayout.setVisibility(View.VISIBLE);
					this.numberLabel.setVisibility(View.VISIBLE);
					this.numberText.setVisibility(View.VISIBLE);
					this.numberDivider.setVisibility(View.VISIBLE);
					this.numberText.setText(this.data.mCustomerNum);
					this.ownerLabel.setVisibility(View.VISIBLE);
					this.ownerText.setVisibility(View.VISIBLE);
					this.ownerText.setText("--");
				} else {
					numberLayout.setVisibility(View.VISIBLE);
					this.numberLabel.setVisibility(View.VISIBLE);
					this.numberText.setVisibility(View.VISIBLE);
					this.numberDivider.setVisibility(View.VISIBLE);
					this.numberText.setText(this.data.mCustomerNum);
					this.ownerLabel.setVisibility(View.VISIBLE);
					this.ownerText.setVisibility(View.VISIBLE);
					this.ownerText.setText(this.data.mOwnerName);
				}

				levelLayout.setVisibility(View.VISIBLE);
				// mDealStatus must be non-null here; its getDes text is shown as the status.
				this.statusText.setText(this.data.mDealStatus.getDes());

				// Level and its divider are hidden together when the level string is null or
				// empty.
				if (TextUtils.isEmpty(this.data.mCustomerLevel)) {
					this.levelDivider.setVisibility(View.GONE);
					this.levelText.setVisibility(View.GONE);
				} else {
					this.levelDivider.setVisibility(View.VISIBLE);
					this.levelText.setVisibility(View.VISIBLE);
					this.levelText.setText(this.data.mCustomerLevel);
				}

				remainingLayout.setVisibility(View.VISIBLE);
				// "--" is treated like an empty value and hides label, value and divider;
				// otherwise the value gets the day suffix, so "5" shows as "5天".
				if (TextUtils.isEmpty(this.data.mRemainingTime) || this.data.mRemainingTime.equals("--")) {
					this.remainingLabel.setVisibility(View.GONE);
					this.remainingText.setVisibility(View.GONE);
					this.remainingDivider.setVisibility(View.GONE);
				} else {
					this.remainingLabel.setVisibility(View.VISIBLE);
					this.remainingText.setVisibility(View.VISIBLE);
					this.remainingDivider.setVisibility(View.VISIBLE);
					this.remainingText.setText(this.data.mRemainingTime + "天");
				}

				// mLastFollowTime is read as epoch milliseconds and formatted in the default time
				// zone as year-month-day hour:minute.
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				this.lastFollowText.setText(sf.format(new Date(this.data.mLastFollowTime)));
			}
		}
	}

}
