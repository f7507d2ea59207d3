/*
 * A list fragment that shows EnumDetailInfo entries with single-choice toggling. newInstance
 * stores the list and the preselected code in the arguments. onActivityCreated reads them and
 * feeds an adapter subclass that takes each entry's text, code and expandability. Each click
 * toggles the selected code, refreshes the rows and tells the registered listener whether the
 * entry was chosen or cleared.
 */
package com.sybefen.plugin.crm.common_view.model_views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class DuplicateSeletedFragment extends ListFragment {

    public static interface OnEnumDetailClickListener {

        public void onEnumDetailClick(final EnumDetailInfo info, boolean isAdd);

    }

    /**
     * Both values go into the argument bundle, which the fragment keeps when it is recreated.
     */
    public static DuplicateSeletedFragment newInstance(ArrayList<EnumDetailInfo> data, String selectId) {
        DuplicateSeletedFragment seletedFragment = new DuplicateSeletedFragment();
        Bundle args = new Bundle();
        args.putSerializable("datas", data);
        args.putSerializable("selected_id", selectId);
        seletedFragment.setArguments(args);
        return seletedFragment;

    }

    /**
     * Captured at attach time and used as the adapter's context, so the adapter is built only
     * after attachment.
     */
    private Activity activity;

    private List<EnumDetailInfo> details;

    private String selectedId;

    private ListSeletedAdapter adapter;

    private OnEnumDetailClickListener clickListener;

    public void setOnEnumDetailClickListener(OnEnumDetailClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new ListSeletedAdapter(activity) {
            @Override
            protected String getItemText(Object item, int position) {

                if (item instanceof EnumDetailInfo) {
                    return ((EnumDetailInfo) item).mItemname;
                }

                return super.getItemText(item, position);
            }

            @Override
            protected boolean isExpandable(Object item, int position) {
                // An entry counts as expandable when its children list is non-null and non-empty;
                // such rows show an icon instead of a checkbox.
                return item instanceof EnumDetailInfo ? (((EnumDetailInfo) item).mChildren != null && !((EnumDetailInfo) item).mChildren
                        .isEmpty()) : super.isExpandable(item, position);
            }

            @Override
            protected String getItemCode(Object item, int position) {
                if (item instanceof EnumDetailInfo) {
                    return ((EnumDetailInfo) item).mItemcode;
                }
                return super.getItemCode(item, position);
            }
        };

        // Without arguments, details stays null and the list shows no rows.
        if (getArguments() != null) {
            details = (ArrayList<EnumDetailInfo>) getArguments().getSerializable("datas");
            selectedId = getArguments().getString("selected_id");
        }

        adapter.setData(details, selectedId);

        setListAdapter(adapter);

        getListView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        getListView().setDividerHeight(0);
        getListView().setBackgroundColor(Color.WHITE);

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Object itemObj = l.getItemAtPosition(position);

        // Clicks on anything other than an EnumDetailInfo are ignored; expandable entries still
        // pass this check and toggle the selection.
        if (itemObj == null || !(itemObj instanceof EnumDetailInfo)) {
            return;
        }

        EnumDetailInfo enumDetailInfo = (EnumDetailInfo) itemObj;

        // Example: with "A" selected, clicking the "A" entry clears the selection and reports
        // isAdd false; clicking a "B" entry selects "B" and reports isAdd true.
        if (TextUtils.equals(selectedId, enumDetailInfo.mItemcode)) {
            selectedId = null;
        } else {
            selectedId = enumDetailInfo.mItemcode;
        }

        // The code is pushed to the adapter before the refresh so that redrawn rows tick the right
        // checkbox.
        adapter.setSelectedCode(selectedId);
        adapter.notifyDataSetChanged();

        if (clickListener != null) {
            clickListener.onEnumDetailClick(enumDetailInfo, selectedId == null ? false : true);
        }

    }

}
