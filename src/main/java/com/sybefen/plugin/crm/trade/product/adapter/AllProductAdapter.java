/*
 * Feeds a ListView with ProductInfo rows, each showing the product name, a price with its unit,
 * and a divider that is hidden on the last row. The list is held by reference. setProductList
 * swaps it and addProducts appends to it, and both refresh the view. getView inflates a row only
 * when no recycled view is offered, and stores a ViewHolder as the view's tag so later calls reuse
 * its child views.
 */
package com.sybefen.plugin.crm.trade.product.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.trade.product.beans.ProductInfo;

import java.util.List;

//交易产品
public class AllProductAdapter extends BaseAdapter {
	private static final String TAG = AllProductAdapter.class.getSimpleName();
	@Override
	public Object getItem(int position) {
		// Returns null for an out-of-range position, since it delegates to getProduct.
		return getProduct(position);
	}

	private LayoutInflater inflater;
	private Activity activity;
	private List<ProductInfo> productList;

	public AllProductAdapter(Activity activity, List<ProductInfo> data) {
		this.activity = activity;
		productList = data;
		inflater = LayoutInflater.from(activity);
	}

	public void setProductList(List<ProductInfo> data) {
		productList = data;
		notifyDataSetChanged();
	}

	/**
	 * Null or empty input is ignored and triggers no refresh. Otherwise the items are appended to
	 * the held list itself, so whoever passed that list in sees them too.
	 */
	public void addProducts(List<ProductInfo> data) {
		if (data != null && data.size() > 0) {
			productList.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return (productList != null) ? productList.size() : 0;
	}

	public ProductInfo getProduct(int position) {
		// The range check against getCount turns invalid positions, including -1, into null
		// instead of an exception.
		if (productList != null && productList.size() > 0 && position > -1 && position < getCount()) {
			return productList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductInfo info = getProduct(position);
		if (info != null) {
			AllProductAdapter$ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.crm_trade_lv_product_item, parent, false);
				holder = createViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (AllProductAdapter$ViewHolder) convertView.getTag();
			}
			holder.nameView.setText(info.name);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			// For price 12 and unit kg this builds "12元/kg", and the color span covers only "12元",
			// indices 0 to 3.
			String price = info.price + "元";
			String unit = "/" + info.unit;
			builder.append(price).append(unit);
			builder.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0xff, 0x8f, 0x57)), 0, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.priceView.setText(builder);
			// The last row hides its divider and every other row shows it. Both branches are
			// needed because a recycled row keeps the previous row's visibility.
			if (position == getCount() - 1) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	private AllProductAdapter$ViewHolder createViewHolder(View root) {
		AllProductAdapter$ViewHolder holder = new AllProductAdapter$ViewHolder();
		holder.nameView = (TextView) root.findViewById(R.id.crm_trade_product_name);
		holder.priceView = (TextView) root.findViewById(R.id.crm_trade_product_price);
		holder.divider = root.findViewById(R.id.crm_trade_divider);
		return holder;
	}
}
