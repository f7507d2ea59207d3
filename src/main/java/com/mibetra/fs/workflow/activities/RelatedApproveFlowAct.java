/*
 * Shows the approval instances linked to one object, identified by an object id and an API name
 * that come from the launch intent or saved state. onCreate builds the presenter and calls load.
 * The presenter answers through updateApproveFlowList, displayEmptyView and showErrorToast.
 * Tapping a row builds an ApproveListConfig from that instance and opens ApproveFlowListAct. The
 * nested adapter turns each instance into a row with a title, a status icon and text, the
 * submitter, and the last-modified time.
 */
package com.mibetra.fs.workflow.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.ApproveFlowStatus;
import com.mibetra.fs.workflow.beans.ApproveListConfig;
import com.mibetra.fs.workflow.beans.TriggerType;
import com.mibetra.fs.workflow.contracts.RelatedApproveFlowContract;
import com.mibetra.fs.workflow.enums.ApproveInstanceStateEnum;
import com.mibetra.fs.workflow.http.instance.beans.GetApproveInstancesByObjectIdResult;
import com.mibetra.fs.workflow.presenters.RelatedApproveFlowPresenter;
import com.mibetra.fs.workflow.utils.Shell;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.cmviews.view.NoContentView;

import java.util.Date;
import java.util.List;

public class RelatedApproveFlowAct extends BaseActivity implements RelatedApproveFlowContract.View<RelatedApproveFlowPresenter> {
	private static final String KEY_OBJECT_ID = "key_object_id";
	private static final String KEY_OBJECT_API_NAME = "key_object_api_name";

	private ListView mListView;
	private String mObjectId, mObjectApiName;
	private ApproveAdapter mAdapter;
	private RelatedApproveFlowContract.Presenter mPresenter;
	private NoContentView mEmptyView;

	public static Intent getIntent(Context context, String objectId, String objectApiName) {
		Intent intent = new Intent(context, RelatedApproveFlowAct.class);
		intent.putExtra(KEY_OBJECT_ID, objectId);
		intent.putExtra(KEY_OBJECT_API_NAME, objectApiName);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_related_approve_flow_act);
		initData(savedInstanceState);
		initView();
		// Runs after initView; the title view is set up by the base class, and the null check
		// skips the title and back button when it is absent.
		initTitleEx();
		mPresenter = new RelatedApproveFlowPresenter(this, mObjectId, mObjectApiName);
		// The presenter gets the ids read by initData, so this must follow it.
		mPresenter.load();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored with putSerializable, but the values are Strings, so initData reads them back
		// with getString.
		outState.putSerializable(KEY_OBJECT_ID, mObjectId);
		outState.putSerializable(KEY_OBJECT_API_NAME, mObjectApiName);
		super.onSaveInstanceState(outState);
	}

	private void initView() {
		mEmptyView = (NoContentView) findViewById(R.id.empty_view);
		mEmptyView.getTextView().setText(getString(R.string.default_no_content_str));
		mEmptyView.getTextView().setTextColor(Color.parseColor("#aaadb3"));
		mListView = (ListView) findViewById(R.id.list_view);
		mListView.setDividerHeight(0);
		mAdapter = new ApproveAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				onListItemClick(item);
			}
		});
	}

	@Override
	protected void initTitleEx() {
		super.initTitleEx();
		if(mCommonTitleView != null) {
			mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			mCommonTitleView.setTitle(getString(R.string.related_approve_flow));
		}
	}

	private void initData(Bundle savedInstanceState) {
		if(savedInstanceState == null) {
			Intent intent = getIntent();
			// Without an intent both ids stay null.
			if(intent != null) {
				mObjectId = intent.getStringExtra(KEY_OBJECT_ID);
				mObjectApiName = intent.getStringExtra(KEY_OBJECT_API_NAME);
			}
		} else {
			mObjectId = savedInstanceState.getString(KEY_OBJECT_ID);
			mObjectApiName = savedInstanceState.getString(KEY_OBJECT_API_NAME);
		}
	}

	protected void onListItemClick(Object item) {
		// Rows that are not MSimpleInstance, or a null item, are ignored.
		if(item != null && item instanceof GetApproveInstancesByObjectIdResult.MSimpleInstance) {
			GetApproveInstancesByObjectIdResult.MSimpleInstance simpleInstance = (GetApproveInstancesByObjectIdResult.MSimpleInstance) item;
			// String.valueOf turns a null id or name into the text "null" instead of throwing. The
			// submitter is looked up by converting the numeric applicant id to a string. State and
			// trigger type are mapped to their enums before the config is built.
			ApproveListConfig config = new ApproveListConfig.Builder(String.valueOf(mObjectId), String.valueOf(mObjectApiName))
					.setInstanceId(simpleInstance.getInstanceId())
					.setInstanceName(simpleInstance.getInstanceName())
					.setSubmiter(Shell.getUser(simpleInstance.getApplicantId() + ""))
					.setSubmitTime(simpleInstance.getCreateTime())
					.setInstanceStateEnum(ApproveInstanceStateEnum.getState(simpleInstance.getState()))
					.setTriggerType(TriggerType.getTypeByName(simpleInstance.getTriggerType()))
					.build();
			startActivity(ApproveFlowListAct.getIntent(this, config));
		}
	}

	@Override
	public void updateApproveFlowList(List<GetApproveInstancesByObjectIdResult.MSimpleInstance> instances) {
		mAdapter.updateItems(instances);
	}

	@Override
	public void showErrorToast(String str) {
		// TextUtils.isEmpty also covers null, so both null and blank messages show no toast.
		if(!TextUtils.isEmpty(str)) {
			ToastUtils.show(str);
		}
	}

	@Override
	public void setPresenter(RelatedApproveFlowPresenter presenter) {
		this.mPresenter = presenter;
	}

	@Override
	public void displayEmptyView(boolean emptyVisibility) {
		// The list and the empty view are shown as exclusive alternatives.
		mListView.setVisibility(emptyVisibility ? View.GONE : View.VISIBLE);
		mEmptyView.setVisibility(emptyVisibility ? View.VISIBLE : View.GONE);
	}

	/**
	 * Adapter whose base class calls createItemView, createHolder and bindHolder; the holder keeps
	 * the looked-up child views of a row.
	 */
	static class ApproveAdapter extends BaseListAdapter<GetApproveInstancesByObjectIdResult.MSimpleInstance, ApproveAdapter.ViewHolder> {
		private LayoutInflater inflater;
		public ApproveAdapter(Context context) {
			this(context, null);
		}

		public ApproveAdapter(Context context, List<GetApproveInstancesByObjectIdResult.MSimpleInstance> items) {
			super(context, items);
			inflater = LayoutInflater.from(context);
		}

		@Override
		protected View createItemView(Context context, int position, GetApproveInstancesByObjectIdResult.MSimpleInstance item) {
			// Inflated without a parent and given a white background on every row.
			View rootView = inflater.inflate(R.layout.item_approve_list_layout, null);
			rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
			return rootView;
		}

		@Override
		protected void bindHolder(ViewHolder viewHolder, int position, GetApproveInstancesByObjectIdResult.MSimpleInstance item) {
			String desc = String.format(context.getString(R.string.approve_flow_title), item.getWorkflowName());
			viewHolder.titleView.setText(desc);
			ApproveFlowStatus approveFlowStatus = ApproveFlowStatus.getTradeFlowStatus(item.getState());
			viewHolder.statusImage.setImageResource(approveFlowStatus.imgResId);
			viewHolder.statusView.setText(approveFlowStatus.desc);
			User user = Shell.getUser(String.valueOf(item.getApplicantId()));
			// An unknown applicant gives an empty submitter name rather than failing.
			String applicantName = user == null ? "" : user.getName();
			viewHolder.submitterView.setText(String.format(context.getString(R.string.submitter), applicantName));
			Date date = DateTimeUtils.toDate(item.getModifyTime());
			// The modify time is formatted to minute precision; if formatting yields null, "--" is
			// shown instead.
			String modifyTime = DateTimeUtils.formatDate(date, "yyyy-MM-dd HH:mm");
			viewHolder.updateTimeView.setText(String.format(context.getString(R.string.last_modify_time), modifyTime == null ? "--" : modifyTime));
			// The divider is hidden only on the last row, so no line trails the list.
			viewHolder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
		}

		@Override
		protected ViewHolder createHolder(View view, int position, GetApproveInstancesByObjectIdResult.MSimpleInstance item) {
			ViewHolder holder = new ViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.tv_title);
			holder.statusImage = (ImageView) view.findViewById(R.id.img_status);
			holder.statusView = (TextView) view.findViewById(R.id.tv_status);
			holder.submitterView = (TextView) view.findViewById(R.id.tv_submitter);
			holder.updateTimeView = (TextView) view.findViewById(R.id.tv_update_time);
			holder.divider = view.findViewById(R.id.divider);
			return holder;
		}

		static class ViewHolder {
			TextView titleView, statusView, submitterView, updateTimeView;
			ImageView statusImage;
			View divider;
		}
	}

}
