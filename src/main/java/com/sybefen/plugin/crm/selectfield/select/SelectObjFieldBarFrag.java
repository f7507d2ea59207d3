/*
 * Shows the count of selected fields in a bottom bar, with a confirm button and a tappable count
 * area. The host activity must implement ISelectObjFieldBar. Through the host, the fragment
 * registers a DataSetObserver on the picker, so each pick change refreshes the count. The observer
 * is registered in onCreateView and removed in onDestroyView.
 */
package com.sybefen.plugin.crm.selectfield.select;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.selectfield.IObserverOperation;

public class SelectObjFieldBarFrag extends FsFragment {

    /**
     * Re-reads the count on every change the host's picker reports.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            refreshSelectedCount();
        }
    };
    private ISelectObjFieldBar barListener;
    private TextView selectedCountView;

    public static SelectObjFieldBarFrag newInstance() {
        SelectObjFieldBarFrag fragment = new SelectObjFieldBarFrag();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement the interface, barListener stays null. The bar then shows
        // no count and ignores clicks.
        if (activity instanceof ISelectObjFieldBar) {
            barListener = (ISelectObjFieldBar) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_select_object_bar, null);
        View selectLayout = view.findViewById(R.id.selected_text_layout);
        selectLayout.setOnClickListener(SelectObjFieldBarFrag.this);
        selectLayout.findViewById(R.id.btn_confirm).setOnClickListener(this);
        selectedCountView = (TextView) selectLayout.findViewById(R.id.textView_selectrange_show);
        // Shows the current count at once, before any change notification arrives.
        refreshSelectedCount();
        if (barListener != null) {
            // This is paired with removeObserver in onDestroyView, so a rebuilt view does not
            // leave an extra observer on the picker.
            barListener.addObserver(dataObserver);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (barListener != null) {
            barListener.removeObserver(dataObserver);
        }
    }

    @Override
    public void onClick(View v) {
        if (barListener != null) {
            switch (v.getId()) {
                // Tapping the count area opens the reverse screen. The confirm button finishes
                // through the host.
                case R.id.selected_text_layout:
                    barListener.go2ReverseObjFieldActivity();
                    break;
                case R.id.btn_confirm:
                    barListener.onClickConfirm();
            }
        }
    }

    private void refreshSelectedCount() {
        // Writes the count only when isActive() returns true and a host listener is set.
        if (isActive() && barListener != null) {
            selectedCountView.setText(barListener.getSelectedCount());
        }
    }

    /**
     * Host contract: supply the count text, open the reverse screen, confirm, and add or remove
     * observers on the picker.
     */
    public interface ISelectObjFieldBar extends IObserverOperation {

        String getSelectedCount();

        void go2ReverseObjFieldActivity();

        void onClickConfirm();
    }
}
