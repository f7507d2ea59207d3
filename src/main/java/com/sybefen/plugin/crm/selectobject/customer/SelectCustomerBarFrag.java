/*
 * Bottom bar that shows a summary of the current picks and a confirm button, talking to its host
 * through IBarAction taken in onAttach. onCreateView registers pickObserver with the host and
 * onDestroyView removes it, so each pick change refreshes the summary while the view exists.
 * Confirm calls the host's onClickConfirm; tapping the summary opens the selected list only when
 * the summary is non-empty.
 */
package com.sybefen.plugin.crm.selectobject.customer;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.selectobject.customer.contract.IBarAction;

/**
 * 客户选择的底部栏
 */

public class SelectCustomerBarFrag extends FsFragment {
    public TextView selectRangeText;
    private IBarAction barAction;
    public View btnConfirm;
    private View selectedTextLayout;

    public static SelectCustomerBarFrag newInstance() {
        SelectCustomerBarFrag fragment = new SelectCustomerBarFrag();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without IBarAction leaves barAction null, so the text never fills and clicks are
        // ignored.
        if (activity instanceof IBarAction) {
            barAction = (IBarAction) activity;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (barAction != null) {
            // Balances the registration made in onCreateView, so the picker does not keep
            // notifying a destroyed view.
            barAction.removeObserver(pickObserver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        barAction = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.layout_select_object_bar, null);
        selectedTextLayout = mainView.findViewById(R.id.selected_text_layout);
        btnConfirm = selectedTextLayout.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        selectRangeText = (TextView) selectedTextLayout.findViewById(R.id.textView_selectrange_show);
        selectedTextLayout.setOnClickListener(this);
        // Set once here because the observer only fires on later changes.
        refreshShowText();
        if (barAction != null) {
            barAction.addObserver(pickObserver);
        }
        return mainView;
    }

    private DataSetObserver pickObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            refreshShowText();
        }
    };

    private void refreshShowText() {
        // Skips the update when isActive() is false or there is no host.
        if (isActive() && barAction != null) {
            selectRangeText.setText(barAction.getShowStr());
        }
    }

    @Override
    public void onClick(View v) {
        if (barAction == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_confirm:
                barAction.onClickConfirm(v);
                break;
            case R.id.selected_text_layout:
                // The host returns "" for zero picks or no picker, so there is then nothing to
                // open.
                if (!TextUtils.isEmpty(barAction.getShowStr())) {
                    barAction.go2SelectedAct();
                }
                break;
            default:
                break;
        }
    }

}
