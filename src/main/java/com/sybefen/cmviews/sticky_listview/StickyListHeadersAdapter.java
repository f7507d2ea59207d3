package com.sybefen.cmviews.sticky_listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter that provides header ids and header views in addition to the
 * list items.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * 
	 * @param position
	 *            The index of the first item for which you want to know
	 *            the header id
	 * @return The header id
	 */
	long getHeaderId(int position);

	/**
	 * Get a header view. This optionally pattern can be used the same way you
	 * would use {@link android.widget.BaseAdapter#getView(int, View, ViewGroup)}
	 * for cycling views.
	 * @param position
	 *            The position of the item within the adapter's data set whose
	 *            header view we want.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A header view
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

}
