/*
 * Shows a bar with the current customer selection text and a confirm button, kept in step with
 * SingleCustomerPicker or CustomerPicker, chosen by singleMode. onCreateView inflates the bar,
 * registers a DataSetObserver with that picker and draws once. Each picker change then calls
 * refresh, which rewrites the text or shows or hides the bar. The setters must be called before
 * the view is created, because singleMode picks which picker is observed and later unregistered.
 */
package com.sybefen.plugin.crm.associate_customer;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.associate_customer.controller.CustomerPicker;
import com.sybefen.plugin.crm.associate_customer.controller.SingleCustomerPicker;

/**
 * 选择客户 条形View，显示已选的客户数量，对已选客户进行确认.
 */
public class SelectCustomersBarFrag extends FsFragment {

	/**
	 * Only Text exists, so refresh always goes through updateText.
	 */
	public enum ShowType {
		Text
	}

	private Activity activity;
	/**
	 * 显示方式，默认为文本.
	 */
	private ShowType showType = ShowType.Text;
	/**
	 * 是否是单选.
	 */
	private boolean singleMode = false;
	/**
	 * 是否显示选择条，默认为false, 即始终先显示.
	 */
	private boolean showLayout = false;

	private View.OnClickListener confirmClickListener;

	public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
		this.confirmClickListener = confirmClickListener;
	}

	public void setShowLayout(boolean showLayout) {
		this.showLayout = showLayout;
	}

	public void setSingleMode(boolean singleMode) {
		this.singleMode = singleMode;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.frag_contact_select_from_cache_bar, null);
		selectedTextLayout = mainView.findViewById(R.id.selected_text_layout);
		confirmButton = selectedTextLayout.findViewById(R.id.btn_confirm);
		// The tap goes through this wrapper so the listener can be set or replaced after the view
		// is built; with no listener set, a tap does nothing.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != confirmClickListener) {
					confirmClickListener.onClick(v);
				}
			}
		});
		rangeTextView = ((TextView) selectedTextLayout.findViewById(R.id.textView_selectrange_show));
		// If the view is created again, the observer from the earlier view is removed first, so
		// the picker never holds two observers for this fragment.
		if (null != dataObserver) {
			if (singleMode) {
				SingleCustomerPicker.unregisterObserver(dataObserver);
			} else {
				CustomerPicker.unregisterObserver(dataObserver);
			}
		}
		dataObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				refresh();
			}
		};
		if (singleMode) {
			SingleCustomerPicker.registerObserver(dataObserver);
		} else {
			CustomerPicker.registerObserver(dataObserver);
		}
		// Draws the current selection at once instead of waiting for the first change.
		refresh();
		return mainView;
	}

	public void refresh() {
		// Picker changes can arrive while the fragment is detached or its activity is finishing;
		// those are ignored.
		if (null != activity && isAdded() && !activity.isFinishing()) {
			switch (showType) {
				case Text:
					updateText();
					break;
			}
		}
	}

	public TextView rangeTextView;
	private View selectedTextLayout;
	public View confirmButton;
	private DataSetObserver dataObserver;

	/**
	 * With showLayout true, the whole bar is hidden while nothing is selected; otherwise the bar
	 * stays visible and only its text follows the picker.
	 */
	private void updateText() {
		if (singleMode) {
			if (showLayout) {
				updateLayoutVisibility(SingleCustomerPicker.hasSelection());
			} else {
				rangeTextView.setText(SingleCustomerPicker.getSelectionText());
			}
		} else {
			if (showLayout) {
				updateLayoutVisibility(CustomerPicker.hasSelection());
			} else {
				rangeTextView.setText(CustomerPicker.getSelectionText());
			}
		}
	}

	public void updateLayoutVisibility(boolean has) {
		if (has) {
			selectedTextLayout.setVisibility(View.VISIBLE);
			if (singleMode) {
				rangeTextView.setText(SingleCustomerPicker.getSelectionText());
			} else {
				rangeTextView.setText(CustomerPicker.getSelectionText());
			}
		} else {
			selectedTextLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Picks the picker the same way as onCreateView, so singleMode must not change between the
		// two calls.
		if (singleMode) {
			SingleCustomerPicker.unregisterObserver(dataObserver);
		} else {
			CustomerPicker.unregisterObserver(dataObserver);
		}
	}
}
