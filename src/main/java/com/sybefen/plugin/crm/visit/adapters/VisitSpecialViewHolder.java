/*
 * Caches the views of one visit row; VisitSpecialAdapter.createVisitViewHolder fills it and
 * bindVisitItem updates it on each bind after BaseHolder's own part is bound.
 */
package com.sybefen.plugin.crm.visit.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.plugin.crm.map.BaseHolder;

public class VisitSpecialViewHolder extends BaseHolder {
	public TextView orderView;
	public TextView customerNameView;
	public TextView visitTimeView;
	public TextView ownerView;
	public ImageView arrowView;
	public ImageView statusTagView;
	public TextView statusTextView;
	public ImageView dragView;
	public View dividerView;
	public ViewGroup ownerContainer;
	public ViewGroup timeContainer;
	public ImageView assistFlagView;
}
