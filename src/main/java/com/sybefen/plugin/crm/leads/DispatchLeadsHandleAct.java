/*
 * Offers four actions for one lead passed in the intent: handle it, close it, create a new
 * customer from it, or convert it into an existing customer. Handling, closing and new-customer
 * creation start their flow and finish at once. Conversion starts a customer picker whose result
 * comes back through onActivityResult, which passes any chosen customer to the caller and then
 * finishes. The lead survives recreation through the saved instance state.
 */
package com.sybefen.plugin.crm.leads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.associate_customer.beans.CustomerSimpleInfo;
import com.sybefen.plugin.crm.common_controller.LeadsAction;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;

public class DispatchLeadsHandleAct extends BaseActivity {
	private static final String LEADS = "leads";

	private View mHandleViewLayout;
	private View mCloseView;
	private View mNewCustomerView;
	private View mLeads2CustomerView;
	private View mHandleView;
	/**
	 * Read from the intent on first creation and from the saved state after recreation; every
	 * click handler reads its fields.
	 */
	LeadsEntityWrapper mLeads;

	public static Intent getIntent(Context context, LeadsEntityWrapper leads) {
		Intent intent = new Intent(context, DispatchLeadsHandleAct.class);
		intent.putExtra(LEADS, leads);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ea_crm_dispatchleadshandle_activity);
		initData(savedInstanceState);
		initView(savedInstanceState);
	}

	private void initData(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			mLeads = (LeadsEntityWrapper) getIntent().getSerializableExtra(
					LEADS);
		} else {
			mLeads = (LeadsEntityWrapper) savedInstanceState
					.getSerializable(LEADS);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so initData can restore the same lead if the activity is recreated.
		outState.putSerializable(LEADS, mLeads);
		super.onSaveInstanceState(outState);
	}

	private void initView(Bundle savedInstanceState) {
		initTitle();
		mHandleViewLayout = findViewById(R.id.layout_handle);

		mHandleView = findViewById(R.id.item_handle);
		((TextView) mHandleView.findViewById(R.id.tv_content))
				.setText(R.string.handle_leads);
		mHandleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the clue id and current deal result; the handle and close actions differ
				// only in which LeadsHandleActivity intent factory they use.
				startActivity(LeadsHandleActivity.getHandleIntent(
						DispatchLeadsHandleAct.this, mLeads.mSalesClueId,
						mLeads.mDealResult));
				finish();
			}
		});

		mCloseView = findViewById(R.id.item_close);
		((TextView) mCloseView.findViewById(R.id.tv_content))
				.setText(R.string.close_leads);
		mCloseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(LeadsHandleActivity.getCloseIntent(
						DispatchLeadsHandleAct.this, mLeads.mSalesClueId,
						mLeads.mDealResult));
				finish();
			}
		});

		mNewCustomerView = findViewById(R.id.item_new_customer);
		((TextView) mNewCustomerView.findViewById(R.id.tv_content))
				.setText(R.string.lead_add_customer);
		mNewCustomerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens customer creation for this lead's clue id and closes this screen without
				// setting a result.
				LeadsAction.openAddCustomer((BaseActivity) mContext, mLeads.mSalesClueId);
				finish();
			}
		});

		mLeads2CustomerView = findViewById(R.id.item_leads_2_customer);
		((TextView) mLeads2CustomerView.findViewById(R.id.tv_content))
				.setText(R.string.lead_convert_customer);
		mLeads2CustomerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does not finish; the screen stays open until the picker result reaches
				// onActivityResult.
				LeadsAction.selectCustomerForConvert((BaseActivity) mContext, mLeads);
			}
		});
	}

	private void initTitle() {
		initTitleCommon();
		mCommonTitleView.setTitle(getString(R.string.lead_deal));
		mCommonTitleView.addLeftAction(getString(R.string.cancel_text),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes with RESULT_CANCELED so the caller knows nothing was done.
						setResult(RESULT_CANCELED);
						finish();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1003 with RESULT_OK and non-null data counts as a pick. Any other
		// result is returned as RESULT_CANCELED, and every result finishes this screen.
		if (requestCode == 1003
				&& resultCode == RESULT_OK && null != data) {
			CustomerSimpleInfo selectCustomer = (CustomerSimpleInfo) data
					.getSerializableExtra("choosedCustomerInfo");
			Intent intent = new Intent();
			// If the picker returns no customer, the caller still gets RESULT_OK, with an intent
			// that has no customer extra.
			if (null != selectCustomer) {
				intent.putExtra("choosedCustomerInfo", selectCustomer);
			}
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

}
