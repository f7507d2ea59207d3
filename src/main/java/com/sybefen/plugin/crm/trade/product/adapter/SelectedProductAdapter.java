/*
 * Drives a ListView of TradeProductInfo entries chosen for a trade, and tracks the entries deleted
 * from it. Each row shows amount, name, unit price, discount and a highlighted line total. When
 * editable, a delete button calls moveToRemoved, which drops the entry from the selection and
 * keeps it in the removed list only if it has a trade product ID. notifyDataSetChanged is
 * overridden so every refresh also notifies the OnDataChange listener. addSelected and
 * removeSelected change the list without refreshing, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.sybefen.plugin.crm.trade.product.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.trade.beans.TradeProductInfo;
import com.sybefen.plugin.crm.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选产品的Adapter
 */
public class SelectedProductAdapter extends BaseAdapter {
	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	private LayoutInflater inflater;
	private Activity activity;
	private boolean editable;
	private DisplayMetrics displayMetrics;
    private Float scaledDensity;
    private TextPaint textPaint;
    /**
     * Lower and upper bounds passed to StringUtils.fitTextToView when sizing each row's amount
     * text.
     */
    private int minTextSize = 6;
    private int maxTextSize = 28;  //产品数量字体大小适配到合适的值

	private List<TradeProductInfo> selectedProducts;// 已选的产品信息
	private List<TradeProductInfo> removedProducts;// 去掉的产品信息

	private SelectedProductAdapter$OnDataChange dataChangeListener;

    private Float textSize;

	public SelectedProductAdapter(Activity activity,boolean editable,SelectedProductAdapter$OnDataChange listener){
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.editable = editable;
        removedProducts = new ArrayList<TradeProductInfo>();
        selectedProducts = new ArrayList<TradeProductInfo>();
        dataChangeListener = listener;

        displayMetrics = activity.getResources().getDisplayMetrics();
        scaledDensity = displayMetrics.scaledDensity;
        textPaint = new TextPaint();
        // Starting size for the amount text is 42 times the font scale factor, for example 126 at
        // a scaledDensity of 3.
        textSize = 42 * scaledDensity;
	}

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if(dataChangeListener != null){
            dataChangeListener.onDataChanged();
        }
    }

    /**
     * Stores both lists by reference, replacing a null with a new empty list so later calls never
     * meet a null list, then refreshes.
     */
    public void setData(List<TradeProductInfo> removedProducts, List<TradeProductInfo> selectedProducts){
		this.removedProducts = removedProducts;
		this.selectedProducts = selectedProducts;
		if(this.removedProducts == null){
			this.removedProducts = new ArrayList<TradeProductInfo>();
		}
		if(this.selectedProducts == null){
			this.selectedProducts = new ArrayList<TradeProductInfo>();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so later changes made through the adapter show up in it.
	 */
	public List<TradeProductInfo> getSelectedProducts(){
		return this.selectedProducts;
	}

	public List<TradeProductInfo> getRemovedProducts(){
		return this.removedProducts;
	}

	public TradeProductInfo getProductById(String id){
		// An empty id or an empty selection returns null at once. Otherwise the first entry whose
		// mProductID matches ignoring case is returned.
		if(TextUtils.isEmpty(id) || getCount() < 1){
			return  null;
		}
		for(int i = 0;i < selectedProducts.size();i++){
			TradeProductInfo product = selectedProducts.get(i);
			if(id.equalsIgnoreCase(product.mProductID)){
				return product;
			}
		}
		return null;
	}

	/**
	 * Does not refresh, so the caller must call notifyDataSetChanged.
	 */
	public void removeSelected(TradeProductInfo info){
		selectedProducts.remove(info);
	}

	public void addSelected(TradeProductInfo tradeProductInfo,int position){
		// The position is clamped. Below 0 inserts at the front, and at or past the size appends;
		// for example, size 2 with position 5 adds a third entry.
		if(position < 0){
			selectedProducts.add(0,tradeProductInfo);
		}
		else if(position >= selectedProducts.size()){
			selectedProducts.add(tradeProductInfo);
		}
		else{
			selectedProducts.add(position,tradeProductInfo);
		}
	}

	/**
	 * Sums each entry's mTotal as a double, skipping any that is null or fails to parse, then
	 * formats the sum with two decimals and commas. For example, totals 12.5 and 3 give "15.50"
	 * before StringUtils.formatNumberWithCommas is applied. An empty selection yields an empty
	 * string rather than a number.
	 */
	public String  getTotalPrice(){
		String totalString = "";
		int count = getCount();
		if(count > 0){
			double total = 0;
			for(TradeProductInfo product : selectedProducts){
				try{
					total += Double.valueOf(product.mTotal);
				}catch (Exception e){}
			}
			totalString = new DecimalFormat("0.00").format(total);
			totalString = StringUtils.formatNumberWithCommas(totalString);
		}
		return totalString;
	}

	@Override
	public int getCount() {
		return (selectedProducts != null)?selectedProducts.size():0;
	}

	public TradeProductInfo getProduct(int position) {
		if(selectedProducts != null && selectedProducts.size() > 0 && position > -1 && position < getCount()){
			return selectedProducts.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TradeProductInfo info = getProduct(position);
		if(info != null){
			SelectedProductAdapter$ViewHolder holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.crm_trade_lv_selected_product_item, null);
				holder = createViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (SelectedProductAdapter$ViewHolder)convertView.getTag();
			}

			// The amount text is sized through StringUtils.fitTextToView from the starting size
			// and the 6 to 28 bounds.
			StringUtils.fitTextToView(scaledDensity, textSize, textPaint, info.mAmount, minTextSize, maxTextSize, holder.amountView); //适配字体
			holder.nameView.setText(info.mProduct.mName);
			holder.priceView.setText("单价 " + info.mProduct.mPrice + "元/"
					+ info.mProduct.mUnit);
			holder.discountView.setText("折扣 " + info.mDiscount + "%");
			SpannableStringBuilder builder = new SpannableStringBuilder();
			String price = StringUtils.formatNumberWithCommas(info.mTotal);
			String text = "合计(元) ";
			builder.append(text).append(price);
			// The span starts after the 6-character label "合计(元) " and covers only the formatted
			// total, so the label keeps its default color.
			builder.setSpan(new ForegroundColorSpan(Color.argb(0xff,0xff,0x8f,0x57)),text.length(),text.length() + price.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.totalView.setText(builder);
			// Visibility is set in both branches because a recycled row may carry the previous
			// row's state.
			if (position == getCount() - 1) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			if (editable) {
				holder.deleteButton.setVisibility(View.VISIBLE);
				// The listener is rebound on every call so that a recycled button deletes this
				// row's entry, captured as info, and not the entry the button last showed.
				holder.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						moveToRemoved(info);
					}
				});
			} else {
				holder.deleteButton.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private SelectedProductAdapter$ViewHolder createViewHolder(View root) {
		SelectedProductAdapter$ViewHolder holder = new SelectedProductAdapter$ViewHolder();
		holder.amountView = (TextView) root.findViewById(R.id.crm_trade_product_amount);
		holder.nameView = (TextView) root.findViewById(R.id.crm_trade_product_name);
		holder.priceView = (TextView) root.findViewById(R.id.crm_trade_product_price);
		holder.discountView = (TextView) root.findViewById(R.id.crm_trade_product_discount);
		holder.totalView = (TextView) root.findViewById(R.id.crm_trade_product_total);
		holder.deleteButton = (ImageView) root.findViewById(R.id.crm_trade_product_delete);
		holder.divider = root.findViewById(R.id.crm_trade_divider);
		return holder;
	}

	final void moveToRemoved(TradeProductInfo info) {
		selectedProducts.remove(info);
		// Only entries that already have a trade product ID are kept in removedProducts. Entries
		// without one are simply dropped from the selection.
		if(!TextUtils.isEmpty(info.mTradeProductID)){
			removedProducts.add(info);
		}
		notifyDataSetChanged();
	}
}
