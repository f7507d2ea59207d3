/*
 * Search screen for leads, scoped to one lead pool. getIntent packs the pool info and filter scene
 * into extras, initView restores the pool and builds the result fragment, and each search key is
 * forwarded to that fragment. The pool info is also saved in the instance state, so a recreated
 * screen keeps the same pool.
 */
package com.sybefen.plugin.crm.leads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.leads.beans.LeadsPoolBaseInfo;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class LeadsSearchAct extends BaseWebSearchActivity {
	/**
	 * Key shared by the intent extra and the saved state.
	 */
	public static final String KEY_LEADS_POOL_INFO = "key_leads_pool_info";

	private LeadsListFrag mFrag;
	private LeadsPoolBaseInfo mPoolBaseInfo;

	public static Intent getIntent(Context ctx, LeadsPoolBaseInfo poolBaseInfo, GetFiltersByTableNameResult filterScene) {
		Intent intent = new Intent(ctx, LeadsSearchAct.class);
		// The filter scene goes under a literal key; this class never reads it back itself.
		intent.putExtra("key_filter_scene", filterScene);
		intent.putExtra(KEY_LEADS_POOL_INFO, poolBaseInfo);
		return intent;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_LEADS_POOL_INFO, mPoolBaseInfo);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		// Saved state wins over the launch intent, so a restored activity keeps the pool it last
		// saved.
		if (savedInstanceState == null) {
			mPoolBaseInfo = (LeadsPoolBaseInfo) getIntent().getSerializableExtra(KEY_LEADS_POOL_INFO);
		} else {
			mPoolBaseInfo = (LeadsPoolBaseInfo) savedInstanceState.getSerializable(KEY_LEADS_POOL_INFO);
		}
		// The third argument is passed as true for this search use.
		mFrag = LeadsListFrag.newInstance(mGetFiltersByTableNameResult, mPoolBaseInfo, true);
	}

	@Override
	protected void onSearchContent(String key) {
		// mFrag is only set in initView, so this depends on initView having run first.
		mFrag.applySearch(key);
	}

	@Override
	protected String getHintStr() {
		// The hint text uses the same SalesClue object type as the lead screens.
		return SearchHintUtil.getSearchHint(ServiceObjectType.SalesClue);
	}

	@Override
	protected Fragment getContentFragment() {
		return mFrag;
	}

	@Override
	protected SearchType getSearchKey() {
		return SearchType.LEADS;
	}
}
