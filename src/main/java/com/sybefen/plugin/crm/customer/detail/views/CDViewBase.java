/*
 * Base for customer detail cards. The constructor inflates a shared card layout and finds the
 * title, subtitle, icon and inner and outer layouts. It routes taps on the root and on the inner
 * layout to the abstract onRootClick and onInnerClick. Subclasses either add content to
 * outerLayout or replace rootView, and fill it in bindData.
 */
package com.sybefen.plugin.crm.customer.detail.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.plugin.crm.R;

public abstract class CDViewBase {

	ImageView iconView;
	TextView titleText;
	LinearLayout innerLayout;
	LinearLayout outerLayout;
	Context context;
	View rootView;
	protected CustomerEnterType enterType;

	TextView subtitleText;
	View subtitleDivider;
	
	public CDViewBase(Context context, LayoutInflater inflater) {
		this.context = context;
		// Runs before subclass field initializers and constructor bodies, so subclasses can use
		// these views right after super() returns.
		initViews(inflater);
	}

	/** 获取view */
	public View getView() {
		return rootView;
	}

	private void initViews(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.customer_detail_base_view, null);
		outerLayout = (LinearLayout) rootView.findViewById(R.id.layout_outer);
		innerLayout = (LinearLayout) outerLayout.findViewById(R.id.layout_inner);
		titleText = (TextView) innerLayout.findViewById(R.id.text_title);
		subtitleDivider = innerLayout.findViewById(R.id.divider_subtitle);
		subtitleText = (TextView) innerLayout.findViewById(R.id.text_subtitle);
		iconView = (ImageView) innerLayout.findViewById(R.id.icon);
		innerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onInnerClick(v);

			}
		});
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRootClick(v);
			}
		});
	}

	/** 点击整个view */
	public abstract void onRootClick(View v);

	/** 点击内部layout */
	public abstract void onInnerClick(View v);

	public void setTitle(String title) {
		// Does nothing when titleText was not found in the layout.
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	public void setSubtitle(String subtitle) {
		// INVISIBLE keeps the subtitle's space in the row, unlike GONE.
		if (TextUtils.isEmpty(subtitle)) {
			subtitleDivider.setVisibility(View.INVISIBLE);
			subtitleText.setVisibility(View.INVISIBLE);
		} else {
			subtitleDivider.setVisibility(View.VISIBLE);
			subtitleText.setVisibility(View.VISIBLE);
			subtitleText.setText(subtitle);
		}
	}

	/**
	 * Takes the data as Object; each subclass casts it to its own bean type and records enterType.
	 */
	public abstract void bindData(Object data, CustomerEnterType enterType);

}
