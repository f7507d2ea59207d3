/*
 * Drives the pair of customer-creation date buttons on the data board filter panel. initView
 * copies the stored range into the button labels, and each button opens a wheel date picker.
 * fillParams parses the labels back into BoardFilterInfo. FilterPanelInfo.mFilter4CreateTime picks
 * day or month formatting and parsing throughout, and any other value leaves the labels and
 * parameters untouched. The visible labels are the live state, while beginDate and endDate only
 * keep the initial values so that a reset can restore them. initView must run first, because every
 * other method uses the buttons it looks up.
 */
package com.sybefen.plugin.crm.data_board.filter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.data_board.DataBoardFilterFrag;
import com.sybefen.plugin.crm.data_board.beans.BoardFilterInfo;
import com.sybefen.plugin.crm.data_board.beans.FilterPanelInfo;
import com.sybefen.plugin.crm.data_board.util.DataBoardDateUtil;
import com.sybefen.plugin.crm.data_board.util.DataBoardViewUtil;

public class DataBoardCustomerCreateFilter implements IDataBoardFilter {

    /**
     * Host fragment that supplies the Activity for the picker; its onFilterChanged is called after
     * each set or reset, never after a cancel.
     */
    DataBoardFilterFrag filterFrag;

    public DataBoardCustomerCreateFilter(DataBoardFilterFrag frag) {
        filterFrag = frag;
    }

    Button beginDateButton;
    Button endDateButton;

    /**
     * Snapshot of the range in BoardFilterInfo when initView ran. Picking a date does not update
     * these fields, so a reset returns to this snapshot rather than to the last choice.
     */
    private long beginDate,endDate;

    // mFilter4CreateTime: 0 = hidden, 1 = by day, 2 = by month
    @Override
    public void initView(View view, final FilterPanelInfo panelInfo, BoardFilterInfo filterInfo) {
        // init UI
        beginDateButton = (Button) view.findViewById(R.id.button_customerCreateDateStart);
        endDateButton = (Button) view.findViewById(R.id.button_customerCreateDateEnd);
        beginDate = filterInfo.mCreateBeginDate;
        endDate = filterInfo.mCreateEndDate;

        // Declared final so the anonymous listeners below can capture them; setNormalStyle applies
        // the first and setSelectedStyle the second.
        final ColorStateList normalColor = view.getResources().getColorStateList(R.color.databoard_btn_color);
        final ColorStateList selectedColor = view.getResources().getColorStateList(R.color.databoard_btn_color2);


        // In mode 0 the whole date row is hidden and the labels keep their layout text, but the
        // click listeners are still attached below.
        if(panelInfo.mFilter4CreateTime==0) {
            beginDateButton.setVisibility(View.GONE);
            endDateButton.setVisibility(View.GONE);
            view.findViewById(R.id.layout_customerCreateDate).setVisibility(View.GONE);
        }else if(panelInfo.mFilter4CreateTime==1){
            beginDateButton.setText(DataBoardDateUtil.formatDay(beginDate));
            endDateButton.setText(DataBoardDateUtil.formatDay(endDate));
        }else if(panelInfo.mFilter4CreateTime==2){
            beginDateButton.setText(DataBoardDateUtil.formatMonth(beginDate));
            endDateButton.setText(DataBoardDateUtil.formatMonth(endDate));
        }



        // listen
        beginDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays in the selected style until the picker calls afterDateSet,
                // onReset or onCancel, each of which restores the normal style.
                setSelectedStyle(beginDateButton, selectedColor);

                // The hour and minute wheels are always hidden; month mode also drops the day
                // wheel, so only the year and month can be chosen.
                WheelTimeConfig config = new WheelTimeConfig();
                config.showHour = false;
                config.showMinute=false;
                if(panelInfo.mFilter4CreateTime==2){
                    config.showDay=false;
                }

                // The picker is seeded from the label currently shown, so it opens on the last
                // chosen date, not on the beginDate snapshot.
                WheelTimeHolder holder = DataBoardViewUtil.createTimeHolder(beginDateButton.getText().toString(),panelInfo.mFilter4CreateTime);
                DataBoardViewUtil.showDatePicker(filterFrag.getActivity(), "开始日期", beginDateButton, config, holder, new DataBoardViewUtil.Callback() {
                    @Override
                    public boolean isDateOk(long mills) {
                        boolean isOk = true;
                        // Compares against the end label parsed at the same granularity. The test
                        // is strict, so a start equal to the end passes; a later start is refused
                        // with a toast.
                        if (mills > computeEndDate(panelInfo)) {
                            isOk = false;
                            ToastUtils.show("开始日期不能大于结束日期");
                        }
                        return isOk;
                    }

                    @Override
                    public void afterDateSet() {
                        setNormalStyle(beginDateButton,normalColor);
                        // The new value is not passed on here; fillParams later reads it from the
                        // label.
                        filterFrag.onFilterChanged();
                    }

                    @Override
                    public void onReset() {
                        setNormalStyle(beginDateButton, normalColor);
                        // Restores the label from the initView snapshot before notifying the
                        // fragment, so that restored value is what fillParams parses next.
                        refreshBeginText(panelInfo);
                        filterFrag.onFilterChanged();
                    }

                    @Override
                    public void onCancel() {
                        setNormalStyle(beginDateButton, normalColor);
                    }
                });
            }
        });

        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedStyle(endDateButton, selectedColor);

                WheelTimeConfig config = new WheelTimeConfig();
                config.showHour = false;
                config.showMinute=false;
                if(panelInfo.mFilter4CreateTime==2){
                    config.showDay=false;
                }

                WheelTimeHolder holder = DataBoardViewUtil.createTimeHolder(endDateButton.getText().toString(),panelInfo.mFilter4CreateTime);
                DataBoardViewUtil.showDatePicker(filterFrag.getActivity(), "结束日期", endDateButton, config, holder, new DataBoardViewUtil.Callback() {
                    @Override
                    public boolean isDateOk(long mills) {
                        boolean isOk = true;
                        // Mirror of the start check: an end strictly before the start label is
                        // refused, and an equal one passes.
                        if (mills < computeBeginDate(panelInfo)) {
                            isOk = false;
                            ToastUtils.show("结束日期不能小于开始日期");
                        }
                        return isOk;
                    }

                    @Override
                    public void afterDateSet() {
                        setNormalStyle(endDateButton, normalColor);
                        filterFrag.onFilterChanged();
                    }

                    @Override
                    public void onReset() {
                        setNormalStyle(endDateButton,normalColor);
                        refreshEndText(panelInfo);
                        filterFrag.onFilterChanged();
                    }

                    @Override
                    public void onCancel() {
                        setNormalStyle(endDateButton, normalColor);
                    }
                });
            }
        });

    }

    /**
     * Swaps in the selected background drawable and the caller's colour; setNormalStyle undoes
     * this with the normal drawable.
     */
    final void setSelectedStyle(Button button, ColorStateList color) {
        button.setBackgroundResource(R.drawable.databoard_btn_selector2);
        button.setTextColor(color);
    }

    final void setNormalStyle(Button button, ColorStateList color) {
        button.setBackgroundResource(R.drawable.databoard_btn_selector);
        button.setTextColor(color);
    }

    /**
     * Reformats the beginDate snapshot in the current mode; mode 0 or any other value leaves the
     * label as it is.
     */
    final void refreshBeginText(FilterPanelInfo panelInfo){
        if(panelInfo.mFilter4CreateTime==1){
            beginDateButton.setText(DataBoardDateUtil.formatDay(beginDate));
        }else if(panelInfo.mFilter4CreateTime==2){
            beginDateButton.setText(DataBoardDateUtil.formatMonth(beginDate));
        }
    }

    final void refreshEndText(FilterPanelInfo panelInfo){
        if(panelInfo.mFilter4CreateTime==1){
            endDateButton.setText(DataBoardDateUtil.formatDay(endDate));
        }else if(panelInfo.mFilter4CreateTime==2){
            endDateButton.setText(DataBoardDateUtil.formatMonth(endDate));
        }
    }

    /**
     * Parses the visible labels, so the stored values follow whatever the pickers last left there;
     * in mode 0 or an unknown mode filterInfo keeps its previous dates.
     */
    @Override
    public void fillParams(FilterPanelInfo panelInfo, BoardFilterInfo filterInfo) {
        if(panelInfo.mFilter4CreateTime==1){
            filterInfo.mCreateBeginDate=DataBoardDateUtil.parseDay(beginDateButton.getText().toString());
            filterInfo.mCreateEndDate=DataBoardDateUtil.parseDay(endDateButton.getText().toString());
        }else if(panelInfo.mFilter4CreateTime==2){
            filterInfo.mCreateBeginDate=DataBoardDateUtil.parseMonth(beginDateButton.getText().toString());
            filterInfo.mCreateEndDate=DataBoardDateUtil.parseMonth(endDateButton.getText().toString());
        }
    }

    /**
     * Used by the end picker's check; returns 0 when the mode is neither day nor month.
     */
    final long computeBeginDate(FilterPanelInfo panelInfo) {
        long date = 0;
        if(panelInfo.mFilter4CreateTime==1){
            date=DataBoardDateUtil.parseDay(beginDateButton.getText().toString());
        }else if(panelInfo.mFilter4CreateTime==2){
            date=DataBoardDateUtil.parseMonth(beginDateButton.getText().toString());
        }

        return date;
    }

    /**
     * Same as computeBeginDate but for the end label; the start picker's check compares against
     * this value.
     */
    final long computeEndDate(FilterPanelInfo panelInfo) {
        long date = 0;
        if(panelInfo.mFilter4CreateTime==1){
            date=DataBoardDateUtil.parseDay(endDateButton.getText().toString());
        }else if(panelInfo.mFilter4CreateTime==2){
            date=DataBoardDateUtil.parseMonth(endDateButton.getText().toString());
        }

        return date;
    }
}
