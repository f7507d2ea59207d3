/*
 * Feeds a list of ContactWorkPageInfo rows to an Android list, where each row is either a section
 * header (nonzero itemType) or a selectable contact (itemType 0). getView asks getItemViewType for
 * the row kind and hands off to bindHeaderView or bindContactView. Contact rows are recycled
 * through a ViewHolder kept in the view's tag. Their checked state is rebuilt from the
 * selectedContacts map, keyed by contactID, and written back into each contact's isChecked. The
 * list starts empty and the map starts null, so every contact binds unchecked until they are
 * filled.
 */
package com.sybefen.plugin.crm.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.contact.beans.ContactWorkPageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectACAdapter extends BaseAdapter {
	/**
	 * Holds the four child views looked up once per inflated contact row, so rebinding a recycled
	 * row needs no findViewById calls.
	 */
	static class ViewHolder {
		final SelectACAdapter adapter;

		ViewHolder(SelectACAdapter adapter) {
			this.adapter = adapter;
		}

		CheckBox checkBox;
		ImageView avatar;
		TextView nameView;
		ImageView divider;

	}

	/**
	 * Rows in display order; the position passed to every adapter method indexes this list
	 * directly.
	 */
	private List<ContactWorkPageInfo> contacts = new ArrayList<ContactWorkPageInfo>();
	private Context context;
	private DisplayImageOptions imageOptions;
	/**
	 * Keyed by contactID; bindContactView treats null and an empty map the same way.
	 */
	private HashMap<String,ContactWorkPageInfo> selectedContacts = null;

	public SelectACAdapter(Context context) {
		super();
		this.context = context;
		// Avatar display options are fetched once here and reused for every row.
		imageOptions = Shell.getDefaultHeadOptions();
	}

	public int getCount() {
		return contacts.size();
	}

	public ContactWorkPageInfo getContactAt(int position) {
		return contacts.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getContactAt(position);
	}

	/**
	 * The id is just the position, so a row's id changes whenever rows are inserted or removed
	 * before it.
	 */
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// itemType 0 means a contact row; any other itemType is drawn as a header.
		return getItemViewType(position) == 0 ? bindContactView(position,
				convertView) : bindHeaderView(position, convertView);
	}

	private View bindHeaderView(int position, View convertView) {

		int type = contacts.get(position).itemType;
		// A header view is inflated anew on every call and the passed convertView is ignored.
		View view = LayoutInflater.from(context).inflate(
				R.layout.app_contact_list_item_header, null);
		TextView title = (TextView) view.findViewById(R.id.textV_label);
		// itemType 1 gets the first label and any other nonzero itemType gets the second.
		title.setText(1 == type ? "常用联系人" : "我的联系人");
		return view;
	}

	private View bindContactView(int position, View convertView) {
		ViewHolder viewHolder;

		ContactWorkPageInfo contact = contacts.get(position);
		// Because getViewTypeCount reports two types, the list only passes a convertView built for
		// a contact row here, so the tag cast holds.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.app_work_page_contact_selector_list_item, null);
			viewHolder = createViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.nameView.setText(contact.name);
		FCLog.d("SelectACAdapter ImagePath : " + contact.picturePath);
		ImageLoader.getInstance().displayImage(
				ImageDownloader.Scheme.FILE.wrap(contact.picturePath),
				viewHolder.avatar, imageOptions);

		// Selection is looked up by contactID. Both the checkbox and contact.isChecked are rewritten
		// on every bind, so a recycled row never keeps the previous row's tick. A null or empty
		// map unchecks everything.
		if (selectedContacts != null && selectedContacts.size() > 0) {
			if (selectedContacts.get(contact.contactID) != null) {
				viewHolder.checkBox.setChecked(true);
				contact.isChecked = true;
			} else {
				viewHolder.checkBox.setChecked(false);
				contact.isChecked = false;
			}
		} else {
			viewHolder.checkBox.setChecked(false);
			contact.isChecked = false;
		}

		// Only the final position hides its divider; with 5 rows, position 4 hides it and
		// positions 0 to 3 show it.
		if (position == getCount() - 1) {
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		ContactWorkPageInfo contact = contacts.get(position);
		return contact.itemType == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay equal to the number of distinct values getItemViewType returns, 0 and 1.
		return 2;
	}

	private ViewHolder createViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder(this);
		holder.checkBox = (CheckBox) convertView
				.findViewById(R.id.checkBox_contact_item);
		holder.avatar = (ImageView) convertView
				.findViewById(R.id.avatar_contact_item);
		holder.divider = (ImageView) convertView
				.findViewById(R.id.divider_contact_item);
		holder.nameView = (TextView) convertView
				.findViewById(R.id.name_contact_item);
		return holder;
	}
}
