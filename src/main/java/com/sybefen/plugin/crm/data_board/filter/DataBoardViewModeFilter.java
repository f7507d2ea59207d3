/*
 * Shows the group-by row with its byDate and byCircle radios only when
 * FilterPanelInfo.mFilter9ViewMode is 3, and hides it otherwise. fillParams is empty, so this
 * filter adds nothing to BoardFilterInfo.
 */
package com.sybefen.plugin.crm.data_board.filter;

import android.view.View;
import android.widget.RadioButton;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.data_board.beans.BoardFilterInfo;
import com.sybefen.plugin.crm.data_board.beans.FilterPanelInfo;

public class DataBoardViewModeFilter implements IDataBoardFilter {

    private RadioButton byDateRadio, byCircleRadio;

    @Override
    public void initView(View view, FilterPanelInfo panelInfo, BoardFilterInfo filterInfo) {
        // init UI
        if(panelInfo.mFilter9ViewMode!=3){
            view.findViewById(R.id.layout_groupby).setVisibility(View.GONE);
        }
        byDateRadio = (RadioButton) view.findViewById(R.id.radioButton_byDate);
        byCircleRadio = (RadioButton) view.findViewById(R.id.radioButton_byCircle);
    }

    @Override
    public void fillParams(FilterPanelInfo panelInfo, BoardFilterInfo filterInfo) {
    }


}
