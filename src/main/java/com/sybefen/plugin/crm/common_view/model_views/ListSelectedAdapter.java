/*
 * Adapts a list of EnumDetailInfo to ListView rows, each with a name, a child arrow, a checkbox
 * image and a separator. The owner supplies an IDisplayOperator that decides whether a row shows a
 * checkbox, whether it is checked and whether the arrow gets a margin. Clicks on the checkbox and
 * on the content area go to one InternalClickListener, which reads the row's item back from a view
 * tag keyed by the clicked view's id. As a SectionIndexer, each row maps to the upper-cased first
 * letter of its pinyin, so a side bar can jump to a position. setItems keeps the given list
 * reference and redraws; refresh redraws the same data.
 */
package com.sybefen.plugin.crm.common_view.model_views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.List;

public class ListSelectedAdapter extends BaseAdapter implements SectionIndexer {
	private List<EnumDetailInfo> items;
	private LayoutInflater inflater;
	private IDisplayOperator displayOperator;
	private InternalClickListener clickListener;

	@Override
	public Object getItem(int position) {
		return getItemInfo(position);
	}

	public void setItems(List<EnumDetailInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void setClickListener(InternalClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public ListSelectedAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public EnumDetailInfo getItemInfo(int position) {
		// Returns null for positions at or past the end instead of throwing, and getView and the
		// click paths accept that null.
		EnumDetailInfo info = (items == null || position >= getCount()) ? null : items.get(position);
		return info;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Recycles views: a row is inflated once and its child views are cached in a Holder tag.
		// Because reused rows keep the previous item's state, every field below is set again on
		// every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_crm_model_seleted, null);
			holder = createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		EnumDetailInfo info = getItemInfo(position);
		// The arrow appears only when the item has at least one child; a null item counts as
		// childless.
		boolean hasChildren = info == null || info.mChildren == null || info.mChildren.isEmpty() ? false : true;
		holder.iconImage.setVisibility(hasChildren ? View.VISIBLE : View.GONE);
		if (displayOperator != null) {
			// The operator's answer does not depend on the row, so every row gets the same right
			// margin of 12.
			if (displayOperator.isShowArrowImgWithMargin()) {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.iconImage.getLayoutParams();
				layoutParams.setMargins(0, 0, 12, 0);
				holder.iconImage.setLayoutParams(layoutParams);
			}
		}
		// Without an operator, no checkbox is shown and no row is checked.
		boolean showCheckBox = displayOperator == null ? false : displayOperator.isShowCheckBox(info);
		holder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
		boolean itemChecked = displayOperator == null ? false : displayOperator.isChecked(info);
		// The checked state is drawn by swapping the image's background, not by a CheckBox widget.
		holder.checkBox.setBackgroundResource(itemChecked ? R.drawable.common_checkbox_selected : R.drawable.common_checkbox_normal);
		holder.checkBox.setOnClickListener(clickListener);
		// Each tag is keyed by the view's own id, so InternalClickListener.onClick reads the item
		// back with the same id it switches on.
		holder.checkBox.setTag(R.id.cb_select, info);
		holder.contentText.setText(info == null ? "" : info.mItemname);
		// The last row hides its separator.
		holder.bottomLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

		holder.llContent.setOnClickListener(clickListener);
		holder.llContent.setTag(R.id.ll_content, info);
		return convertView;
	}

	private Holder createHolder(View convertView) {
		Holder holder = new Holder();
		holder.contentText = (TextView) convertView.findViewById(R.id.content_textView);
		holder.iconImage = convertView.findViewById(R.id.icon_image);
		holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_select);
		holder.bottomLine = convertView.findViewById(R.id.bottom_line);
		holder.llContent = convertView.findViewById(R.id.ll_content);
		return holder;
	}

	@Override
	public Object[] getSections() {
		// No section objects are provided; sections are the char codes returned by
		// getSectionForPosition.
		return new Object[0];
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0, count = getCount(); i < count; i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		char initial = ' ';
		if (position < getCount()) {
			EnumDetailInfo info = getItemInfo(position);
			if (info != null && !TextUtils.isEmpty(info.mItemname) && !TextUtils.isEmpty(info.mPinYinStr)) {
				initial = Character.toUpperCase(info.mPinYinStr.charAt(0));
				if (!('A' <= initial && initial <= 'Z')) initial = '#';
			}
		}
		return initial;
	}

	public void setDisplayOperator(IDisplayOperator displayOperator) {
		this.displayOperator = displayOperator;
	}

	static class Holder {
		TextView contentText;
		View iconImage;
		ImageView checkBox;
		View bottomLine;
		View llContent;
	}

	public interface IDisplayOperator {

		boolean isShowCheckBox(EnumDetailInfo enumDetailInfo);

		boolean isShowArrowImgWithMargin();

		boolean isChecked(EnumDetailInfo enumDetailInfo);
	}

	/**
	 * Owners must implement both callbacks. onClick routes by view id and ignores any other view,
	 * and a missing tag reaches the callback as null.
	 */
	public static abstract class InternalClickListener implements View.OnClickListener {

		public abstract void onCheckBoxClick(EnumDetailInfo enumDetailInfo);

		public abstract void onContentClick(EnumDetailInfo enumDetailInfo);

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.cb_select:
					onCheckBoxClick((EnumDetailInfo) v.getTag(R.id.cb_select));
					break;

				case R.id.ll_content:
					onContentClick((EnumDetailInfo) v.getTag(R.id.ll_content));
					break;

				default:
					break;
			}
		}
	}
}
