/*
 * Abstract base for the home-page smart cards. It inflates a shared frame whose content area holds
 * a title row, and subclasses append their own views below that row and supply binding and click
 * handling. Fields are package-private so the card classes in this package use them directly. bind
 * runs the subclass binding first and then lets the card's layout title overwrite the title text.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;

/**
 * 智能卡片基类
 */
public abstract class SCViewBase {

	View rootView;
	LinearLayout contentLayout;

	LinearLayout titleLayout;
	ImageView iconView;
	TextView typeText;
	View dividerView;
	TextView additionText;
	ImageView arrowView;
	Context context;
	

	public SCViewBase(Context context, LayoutInflater inflater) {
		this.context = context;
		// initViews runs inside the constructor, so every field it sets is ready before a subclass
		// constructor body calls setHeader or adds to contentLayout.
		initViews(inflater);
	}

	public View getRootView() {
		return rootView;
	}

	public void bind(Object data) {
		bindData(data);
		// Non-SmartCard data, or a card without layout info, keeps whatever title the subclass
		// set.
		if(data instanceof SmartCard){
			SmartCard card = (SmartCard)data;
			if(card.getLayoutInfo() != null && typeText != null){
				typeText.setText(card.getLayoutInfo().mTitle);
			}
		}
	}

	public abstract void bindData(Object data);

	public abstract void onListItemClick(XListView xListView, Object data);

	public abstract void onTitleClick(View v);

    /**
     * initialize views
     *
     * @param inflater
     */
    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.item_smart_card_base, null);
        this.contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);

        // The title row is looked up inside the content layout, so views that subclasses add later
        // are placed after it.
        titleLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_title);
        iconView = (ImageView) titleLayout.findViewById(R.id.iv_icon);
        typeText = (TextView) titleLayout.findViewById(R.id.tv_type);
        arrowView = (ImageView) titleLayout.findViewById(R.id.iv_arrow);
        dividerView = titleLayout.findViewById(R.id.tv_divider);
        additionText = (TextView) titleLayout.findViewById(R.id.tv_addtion);

        // Taps on the title row are forwarded to the subclass's onTitleClick.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClick(v);
            }
        });
    }

	public void setHeader(int iconResId, String title, String addition) {
		if (iconView != null) {
			iconView.setImageResource(iconResId);
		}
		if (typeText != null) {
			typeText.setText(title);
		}
		if (additionText != null) {
			// INVISIBLE keeps the space of the divider and addition text so the title row keeps
			// its size; a null or empty addition counts as empty.
			if (TextUtils.isEmpty(addition)) {
				dividerView.setVisibility(View.INVISIBLE);
				additionText.setVisibility(View.INVISIBLE);
			} else {
				dividerView.setVisibility(View.VISIBLE);
				additionText.setVisibility(View.VISIBLE);
				additionText.setText(addition);
			}
		}
	}

	public void setTitleVisible(boolean visible) {
		if (visible) {
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the row from layout entirely, as the year target card requests.
			titleLayout.setVisibility(View.GONE);
		}
	}
}
