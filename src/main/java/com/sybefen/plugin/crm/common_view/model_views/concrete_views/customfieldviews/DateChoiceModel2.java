/*
 * A DateChoiceModel with its own layout and its own picker callback that also passes each
 * confirmation on to an optional listener set by the caller. showPicker is overridden only to give
 * the dialog pickerListener instead of the parent's chooseTimeListener. The dialog is still built
 * once and cached in the shared dialog field.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.content.Context;
import android.text.format.Time;
import android.view.View;

import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.cmviews.wheels.WheelTimeUtils;
import com.sybefen.plugin.crm.R;

import java.util.Date;

public class DateChoiceModel2 extends DateChoiceModel {
    private View dividerView;

    public DateChoiceModel2(Context context) {
        super(context);
    }

    public DateChoiceModel2(Context context, DateModelType modelType) {
        super(context, modelType);
    }

    /**
     * Optional; when null, confirmations only update this field.
     */
    private WheelDialogBuilder.OnChooseTimeListener extraListener;

    public void setChooseTimeListener(WheelDialogBuilder.OnChooseTimeListener extraListener) {
        this.extraListener = extraListener;
    }

    /**
     * Repeats the parent's confirm logic; it must be the listener handed to the dialog for
     * extraListener to be called.
     */
    WheelDialogBuilder.OnChooseTimeListener pickerListener = new WheelDialogBuilder.OnChooseTimeListener() {

        @Override
        public boolean onConfirm(WheelTimeHolder wheelTimeHolder) {
            try {
                String text;
                Date date;
                if (modelType == DateModelType.TIME) {
                    text = WheelTimeUtils.toDateTimeString(wheelTimeHolder);
                    date = timeFormatter.parse(text);
                } else {
                    text = WheelTimeUtils.toDateString(wheelTimeHolder);
                    date = dateFormatter.parse(text);
                }
                if (946656000000L != date.getTime()) {//946656000000L:2000-1-1
                    setTime(date);
                    contentView.setText(text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Called after the field is updated, even when parsing failed or the sentinel was
            // rejected, so the extra listener hears every confirmation; its return value is
            // ignored.
            if (extraListener != null) {
                extraListener.onConfirm(wheelTimeHolder);
            }
            return true;
        }

        @Override
        public void onClear() {
            // reset() empties the text and so fires notifyChanged; extraListener is not told about
            // a clear.
            reset();
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.item_crm_model_date_choice2;
    }

    @Override
    public View onCreateView(Context context) {
        View view = super.onCreateView(context);
        dividerView = view.findViewById(R.id.divider);
        return view;
    }

    @Override
    protected void showPicker() {
        // Builds the dialog only once, as the parent does; the only difference is the listener
        // passed in.
        if (dialog == null) {
            if (modelType == DateModelType.TIME) {
                dialog = WheelDialogBuilder.createTimeDialog(mContext,
                        filterNotNullPrefix(titleView),
                        pickerListener, null, null);
            } else {
                WheelTimeConfig config = new WheelTimeConfig();
                config.showHour = false;
                config.showMinute = false;

                WheelTimeHolder holder = new WheelTimeHolder();
                Time time = new Time();
                if (selectedTime <= 0) {
                    time.setToNow();
                } else {
                    time.set(selectedTime);
                }
                holder.day = String.valueOf(time.monthDay);
                holder.month = String.valueOf(time.month + 1);
                holder.year = String.valueOf(time.year);

                dialog = WheelDialogBuilder.createTimeDialog(mContext,
                        filterNotNullPrefix(titleView),
                        pickerListener, config, holder);
            }
        }

        dialog.show();
    }

}
