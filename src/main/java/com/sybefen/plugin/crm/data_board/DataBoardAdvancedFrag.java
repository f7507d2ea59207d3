/*
 * Form for advanced board filters. The FilterPanelInfo flags decide which rows appear, and a value
 * of 0 hides a row. The BoardFilterInfo is the object that is filled in and returned. The date
 * buttons open a date picker for the deal-date range. The query button parses the button texts
 * into begin and end dates, returns the BoardFilterInfo as the "param" result with RESULT_OK, and
 * finishes the host activity.
 */
package com.sybefen.plugin.crm.data_board;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.data_board.beans.BoardFilterInfo;
import com.sybefen.plugin.crm.data_board.beans.FilterPanelInfo;
import com.sybefen.plugin.crm.data_board.util.DataBoardDateUtil;
import com.sybefen.plugin.crm.data_board.util.DataBoardViewUtil;

/**
 * Description: 数据看板高级筛选
 *
 */
public class DataBoardAdvancedFrag extends Fragment implements View.OnClickListener {

    private Button buttonDealDateStart;
    private Button buttonDealDateEnd;
    private Button buttonCustomerLevel;
    private Button buttonCustomerIndustry;
    private Button buttonCustomerSource;
    private Button buttonQuery;

    /**
     * filterPanelInfo is read-only configuration; boardFilterInfo is the object whose trade dates
     * applyDateFilter overwrites before it is sent back.
     */
    private FilterPanelInfo filterPanelInfo;
    private BoardFilterInfo boardFilterInfo;

    /**
     * The filter objects travel in the arguments, so a fragment the manager recreates after a
     * rotation or restore gets them back. filter must be non-null, because initViews reads it.
     */
    public static final DataBoardAdvancedFrag newInstance(FilterPanelInfo filter, BoardFilterInfo param) {
        DataBoardAdvancedFrag frag = new DataBoardAdvancedFrag();
        Bundle args = new Bundle();
        args.putSerializable("filter", filter);
        args.putSerializable("param", param);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both objects are read from the arguments each time the view is created.
        filterPanelInfo = (FilterPanelInfo) getArguments().getSerializable("filter");
        boardFilterInfo = (BoardFilterInfo) getArguments().getSerializable("param");
        View v = inflater.inflate(R.layout.frag_databoard_advanced_filter, null);

        initViews(v);

        return v;
    }

    private void initViews(View v) {
        buttonDealDateStart = (Button) v.findViewById(R.id.button_dealDateStart);
        buttonDealDateEnd = (Button) v.findViewById(R.id.button_dealDateEnd);
        buttonCustomerLevel = (Button) v.findViewById(R.id.button_customerLevel);
        buttonCustomerIndustry = (Button) v.findViewById(R.id.button_customerIndustry);
        buttonCustomerSource = (Button) v.findViewById(R.id.button_customerSource);
        buttonQuery = (Button) v.findViewById(R.id.button_query);

        buttonDealDateStart.setOnClickListener(this);
        buttonDealDateEnd.setOnClickListener(this);
        buttonCustomerLevel.setOnClickListener(this);
        buttonCustomerIndustry.setOnClickListener(this);
        buttonCustomerSource.setOnClickListener(this);
        buttonQuery.setOnClickListener(this);

        // A date-range flag of 0 hides the whole deal-date row: label, both buttons and container.
        // Values 1 and 2 later pick day or month parsing in applyDateFilter.
        if (filterPanelInfo.mFilter3DateRangeCustomerTrade == 0) {
            v.findViewById(R.id.textView_dealDate).setVisibility(View.GONE);
            v.findViewById(R.id.button_dealDateStart).setVisibility(View.GONE);
            v.findViewById(R.id.button_dealDateEnd).setVisibility(View.GONE);
            v.findViewById(R.id.layout_dealDate).setVisibility(View.GONE);
        }
        // Each remaining flag hides only its own control when 0; any other value leaves it
        // visible.
        if (filterPanelInfo.mFilter5CustomerLevel == 0) {
            buttonCustomerLevel.setVisibility(View.GONE);
        }
        if (filterPanelInfo.mFilter6CustomerIndustry == 0) {
            buttonCustomerIndustry.setVisibility(View.GONE);
        }
        if (filterPanelInfo.mFilter7CustomerSource == 0) {
            buttonCustomerSource.setVisibility(View.GONE);
        }
        if (filterPanelInfo.mFilter8IsFirstTrade == 0) {
            v.findViewById(R.id.layout_tradeType).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Built fresh on every click, with hour and minute off so the picker offers only date
        // fields.
        WheelTimeConfig behaviorConfig = new WheelTimeConfig();
        behaviorConfig.showHour = false;
        behaviorConfig.showMinute = false;

        int id = v.getId();
        if (id == R.id.button_dealDateStart) {
            // The button's current text seeds the picker, and the date-range flag is passed on for
            // the holder. applyDateFilter later reads the dates back from these same button texts.
            String date = ((TextView) v).getText().toString();
            WheelTimeHolder holder = DataBoardViewUtil.createTimeHolder(date, filterPanelInfo.mFilter3DateRangeCustomerTrade);
            DataBoardViewUtil.showDatePicker(
                    getActivity(), "成交时间", buttonDealDateStart,
                    behaviorConfig, holder);
        } else if (id == R.id.button_dealDateEnd) {
            String date = ((TextView) v).getText().toString();
            WheelTimeHolder holder = DataBoardViewUtil.createTimeHolder(date, filterPanelInfo.mFilter3DateRangeCustomerTrade);
            DataBoardViewUtil.showDatePicker(
                    getActivity(), "成交时间", buttonDealDateEnd,
                    behaviorConfig, holder);
        } else if (id == R.id.button_customerLevel) {

        } else if (id == R.id.button_customerIndustry) {

        } else if (id == R.id.button_customerSource) {

        } else if (id == R.id.button_query) {
            // The dates must be written into boardFilterInfo before it is put in the result
            // intent.
            applyDateFilter();
            Intent data = new Intent();
            data.putExtra("param", boardFilterInfo);
            // The result is set on the host activity, which is then finished, so the caller
            // receives the updated "param".
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /**
     * Flag 1 parses both texts as days and flag 2 as months; with any other flag both stay -1. A
     * -1 leaves the stored date unchanged, so with flag 0 the param's begin and end dates pass
     * through as they came in.
     */
    private void applyDateFilter() {
        long dealDateStart = -1;
        long dealDateEnd = -1;
        if (filterPanelInfo.mFilter3DateRangeCustomerTrade == 1) {
            dealDateStart = DataBoardDateUtil.parseDay(buttonDealDateStart.getText().toString());
            dealDateEnd = DataBoardDateUtil.parseDay(buttonDealDateEnd.getText().toString());
        } else if(filterPanelInfo.mFilter3DateRangeCustomerTrade == 2){
            dealDateStart = DataBoardDateUtil.parseMonth(buttonDealDateStart.getText().toString());
            dealDateEnd = DataBoardDateUtil.parseMonth(buttonDealDateEnd.getText().toString());
        }
        if (dealDateStart != -1) {
            boardFilterInfo.mCustomerTradeBeginDate = dealDateStart;
        }
        if (dealDateEnd != -1) {
            boardFilterInfo.mCustomerTradeEndDate = dealDateEnd;
        }
    }
}
