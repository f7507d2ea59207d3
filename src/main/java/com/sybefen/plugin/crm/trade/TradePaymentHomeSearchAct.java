/*
 * Search screen for trade payments: it hosts a TradePaymentListHomeFrag built by
 * newSearchInstance, forwards each entered keyword to it through setKeyword and tags the search as
 * SearchType.TRADE_PAYMENT.
 */
package com.sybefen.plugin.crm.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;

public class TradePaymentHomeSearchAct extends BaseWebSearchActivity {

	private TradePaymentListHomeFrag fragment;
	/**
	 * Takes no extras; only the context is needed.
	 */
	public static Intent getIntent(Context context) {
		return new Intent(context, TradePaymentHomeSearchAct.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setNewBgVisibility(true);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The fragment is created here, so getContentFragment returns null and onSearchContent
		// would fail until initView has run.
		fragment = TradePaymentListHomeFrag.newSearchInstance();
	}
	
	@Override
	protected Fragment getContentFragment() {
		return fragment;
	}

	@Override
	protected void onSearchContent(String keyword) {
		fragment.setKeyword(keyword);
	}

	@Override
	protected SearchType getSearchKey() {
		return SearchType.TRADE_PAYMENT;
	}

}
