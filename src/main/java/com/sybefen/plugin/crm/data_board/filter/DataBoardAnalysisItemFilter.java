/*
 * Shows a button for choosing one statistic item from the panel's list through a list dialog, then
 * writes the chosen id into the filter info. When the panel has no items, the section is hidden
 * and no button is bound. The chosen id lives in selectedItemId between initView, dialog picks and
 * fillParams, and each pick notifies the fragment.
 */
package com.sybefen.plugin.crm.data_board.filter;

import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.data_board.DataBoardFilterFrag;
import com.sybefen.plugin.crm.data_board.beans.BoardFilterInfo;
import com.sybefen.plugin.crm.data_board.beans.FilterPanelInfo;
import com.sybefen.plugin.crm.data_board.beans.StatisticItemInfo;

import java.util.ArrayList;

/**
 * 数据看板分析项过滤
 */

public class DataBoardAnalysisItemFilter implements IDataBoardFilter {

    DataBoardFilterFrag filterFrag;
    Button itemButton;
    String selectedItemId;

    public DataBoardAnalysisItemFilter(DataBoardFilterFrag filterFrag) {
        this.filterFrag = filterFrag;
    }

    @Override
    public void initView(View rootView, final FilterPanelInfo panelInfo, BoardFilterInfo filterInfo) {
        // When hidden, itemButton stays null, so getItemText returns an empty string.
        if (panelInfo.mFilter10StatisticItems == null || panelInfo.mFilter10StatisticItems.isEmpty()) {
            View analysisLayout = rootView.findViewById(R.id.layout_analysisItem);
            analysisLayout.setVisibility(View.GONE);
            return;
        }
        itemButton = rootView.findViewById(R.id.button_analysisItem);

        String initStatisId = null;
        // Only the first preset id is used, to label the button and as the initial selection.
        if (filterInfo.mStatisticItemIDs != null && filterInfo.mStatisticItemIDs.size() > 0) {
            initStatisId = filterInfo.mStatisticItemIDs.get(0);
        }

        String initStatisName = null;
        int i = 0;
        // The names array follows list order, so the index the dialog returns maps straight back
        // to the same item.
        final String[] names = new String[panelInfo.mFilter10StatisticItems.size()];
        for (StatisticItemInfo item : panelInfo.mFilter10StatisticItems) {
            names[i++] = item.mName;
            // If several items share the preset id, the last match's name is used.
            if (initStatisId != null && item.mID.equals(initStatisId)) {
                initStatisName = item.mName;
            }
        }

        // When the preset id matches no item, the button keeps its layout text and selectedItemId
        // stays null.
        if (initStatisName != null) {
            itemButton.setText(initStatisName);
            selectedItemId = initStatisId;
        }
        itemButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String title = "选择统计项";
                // Type 2 and type 3 get their own titles; any other value keeps the statistic item
                // title.
                if (panelInfo.mFilter10StatisticItemType == 2) {
                    title = "选择销售流程";
                } else if (panelInfo.mFilter10StatisticItemType == 3) {
                    title = "选择拜访状态";
                }
                DialogFragmentWrapper.showListDialog(filterFrag.getActivity(), title, names,
                        new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                itemButton.setText(panelInfo.mFilter10StatisticItems.get(i).mName);
                                // The id is taken from the list at the same index as the displayed
                                // name, keeping the label and the selection in step.
                                selectedItemId = panelInfo.mFilter10StatisticItems.get(i).mID;
                                filterFrag.onFilterChanged();
                            }
                        });
            }

        });
    }

    @Override
    public void fillParams(FilterPanelInfo panelInfo, BoardFilterInfo fillToFilterInfo) {
        // The id list is replaced, not appended to. It stays empty until an item is picked in the
        // dialog or a preset id labelled the button.
        if (panelInfo.mFilter10StatisticItems != null && panelInfo.mFilter10StatisticItems.size() > 0) {
            fillToFilterInfo.mStatisticItemIDs = new ArrayList<>();
            if (selectedItemId != null) {
                fillToFilterInfo.mStatisticItemIDs.add(selectedItemId);
            }
        }
    }

    /**
     * Returns an empty string before initView runs or when the section was hidden.
     */
    public String getItemText() {
        return itemButton == null ? "" : itemButton.getText().toString();
    }

}
