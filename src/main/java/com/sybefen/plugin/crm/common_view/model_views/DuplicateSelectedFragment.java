/*
 * Shows a list of EnumDetailInfo items in which one item can be marked as selected, with an
 * optional A–Z side bar for jumping through the list. The arguments bundle made by newInstance is
 * read in onCreate. onCreateView inflates the layout and sets up the side bar. onActivityCreated
 * then builds a ListSelectedAdapter, hands it the data and connects the side bar to the list. The
 * adapter asks the anonymous IDisplayOperator how to draw each row, and that operator reads this
 * fragment's selectedId, selectByLevel and showSideBar. Row clicks are passed on to the
 * OnEnumDetailClickListener set by the host.
 */
package com.sybefen.plugin.crm.common_view.model_views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.SideBar;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class DuplicateSelectedFragment extends FsFragment {
	/**
	 * Letters the side bar offers: '#' first, then A to Z. An item whose pinyin does not start
	 * with a Latin letter is grouped under '#'.
	 */
	private final static char[] indexChars = new char[]{'#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
			'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
	private ListView listView;
	private List<EnumDetailInfo> datas;
	private ListSelectedAdapter adapter;
	private OnEnumDetailClickListener enumDetailClickListener;
	private String selectedId;
    private Boolean selectByLevel ;
	private SideBar sideBar;
	private boolean showSideBar = false;

	/**
	 * Stores each argument under the key that onCreate reads back, so the values survive the
	 * system recreating the fragment.
	 */
	public static DuplicateSelectedFragment newInstance(ArrayList<EnumDetailInfo> levelDetailInfos, String selectedId, boolean selectByLevel , boolean showSideBar) {
		Bundle args = new Bundle();
		args.putSerializable("datas", levelDetailInfos);
		args.putSerializable("selected_id", selectedId);
        args.putSerializable("select_by_level", selectByLevel);
		args.putSerializable("is_show_side_bar", showSideBar);

		DuplicateSelectedFragment fragment = new DuplicateSelectedFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void setEnumDetailClickListener(OnEnumDetailClickListener enumDetailClickListener) {
		this.enumDetailClickListener = enumDetailClickListener;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the defaults stay in place. datas stays null, so the adapter shows
		// zero rows and the side bar gets no letters.
		if (getArguments() != null) {
			datas = (ArrayList<EnumDetailInfo>) getArguments().getSerializable("datas");
			selectedId = getArguments().getString("selected_id");
			selectByLevel = getArguments().getBoolean("select_by_level" , false);
			showSideBar = getArguments().getBoolean("is_show_side_bar" , false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.crm_layout_level_frag, container, false);
		listView = (ListView) view.findViewById(R.id.list_view);
		sideBar = (SideBar) view.findViewById(R.id.sideBar);
		// The bar is configured even when it is hidden; only its visibility depends on the flag.
		sideBar.setVisibility(showSideBar ? View.VISIBLE : View.GONE);
		sideBar.setCharIndex(indexChars);
		// cachedTextSize is static, so this sets the value for every SideBar, not only this one.
		SideBar.cachedTextSize = FSScreen.dip2px(activity, 10);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView because listView and sideBar are found there. setSelectedId
		// depends on the adapter created here.
		adapter = createAdapter();
		listView.setAdapter(adapter);
		adapter.setItems(datas);
		sideBar.setListView(listView);
		sideBar.setTextView(sideBar.getDialogText());
		// Passes only the initials that actually occur in the data, each one once.
		sideBar.setCharCollection(collectInitials(datas));
		if (datas != null) {
			sideBar.attachScrollListener(listView, datas);
		}
	}

	/**
	 * Rows read selectedId through isChecked when they are redrawn, so a refresh is enough to move
	 * the mark. Do not call this before onActivityCreated, while adapter is still null.
	 */
	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
		adapter.refresh();
	}

	/**
	 * Uses the same initial rule as ListSelectedAdapter.getSectionForPosition. Items with an empty
	 * name or empty pinyin are skipped, the first pinyin character is upper-cased, and anything
	 * outside A–Z becomes '#'. For example, pinyin "beijing" gives 'B' and "1hao" gives '#'.
	 */
	private Collection<Character> collectInitials(List<EnumDetailInfo> items) {
		HashSet<Character> indexSet = new HashSet<>();
		if (items != null) {
			for (EnumDetailInfo item : items) {
				if (item != null && !TextUtils.isEmpty(item.mItemname) && !TextUtils.isEmpty(item.mPinYinStr)) {
					char initial = Character.toUpperCase(item.mPinYinStr.charAt(0));
					if (!('A' <= initial && initial <= 'Z')) initial = '#';
					indexSet.add(initial);
				}
			}
		}
		return indexSet;
	}

	private ListSelectedAdapter createAdapter() {
		ListSelectedAdapter adapter = new ListSelectedAdapter(activity);
		adapter.setClickListener(new ListSelectedAdapter.InternalClickListener() {
			@Override
			public void onCheckBoxClick(EnumDetailInfo enumDetailInfo) {
				// A row past the end of the list carries a null item, and such clicks are not
				// reported.
				if (enumDetailInfo == null) {
					return;
				}
				if (enumDetailClickListener != null) {
					enumDetailClickListener.onEnumCheckBoxClick(enumDetailInfo);
				}
			}

			@Override
			public void onContentClick(EnumDetailInfo enumDetailInfo) {
				if (enumDetailInfo == null) {
					return;
				}
				if (enumDetailClickListener != null) {
					enumDetailClickListener.onEnumDetailClick(enumDetailInfo);
				}
			}
		});

		adapter.setDisplayOperator(new ListSelectedAdapter.IDisplayOperator() {

			@Override
			public boolean isShowCheckBox(EnumDetailInfo enumDetailInfo) {
				if (enumDetailInfo == null) {
					return false;
				}
                if (selectByLevel) { // 按层级选择时，“其他国家”不可勾选
					// Only an item that matches both the fixed name and the code 10000 loses its
					// checkbox; every other item keeps one.
					return  enumDetailInfo.mItemname.equals("\u5176\u4ed6\u56fd\u5bb6") && enumDetailInfo.mItemcode.equals("10000") ? false : true;
				} else {
					// Otherwise only leaf items get a checkbox; an item with children shows the
					// arrow instead.
					return (enumDetailInfo.mChildren == null || enumDetailInfo.mChildren.isEmpty());
				}
			}

			@Override
			public boolean isShowArrowImgWithMargin() {
				// The arrow gets its extra right margin only when the side bar is shown.
				if (showSideBar) {
					return true;
				}
				return false;
			}

			@Override
			public boolean isChecked(EnumDetailInfo enumDetailInfo) {
				String code = enumDetailInfo == null ? "" : enumDetailInfo.mItemcode;
				// Single selection: only rows whose code equals selectedId are drawn checked.
				return TextUtils.equals(code, selectedId);

			}
		});
		return adapter;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (sideBar != null) {
			// Closes any dialog the side bar holds when the view is torn down.
			sideBar.dismissDialog(activity);
		}
	}

	/**
	 * Dismisses the side bar dialog and changes nothing else.
	 */
	public void refreshSideBar() {
		if (sideBar != null) {
			sideBar.dismissDialog(activity);
		}
	}

	/**
	 * Implemented by the host. Content clicks and checkbox clicks arrive separately, each carrying
	 * the row's item.
	 */
	public interface OnEnumDetailClickListener {

		void onEnumDetailClick(EnumDetailInfo enumDetailInfo);

		void onEnumCheckBoxClick(EnumDetailInfo enumDetailInfo);
	}
}
