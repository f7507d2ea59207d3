/*
 * A form field that lets the user pick a date, or a date and time, from a wheel dialog and keeps
 * the choice as epoch milliseconds in selectedTime, with Long.MIN_VALUE meaning no value. Tapping
 * the inflated row calls showPicker, which builds the dialog once and then reuses it. The dialog's
 * confirm callback parses the wheel text with the formatter for the current mode, stores the
 * result through setTime and shows the text. loadData takes a millisecond string from outside and
 * formats it for display, every change to the content text fires notifyChanged, and updateEditable
 * turns the tap handler and arrow on or off.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.cmviews.wheels.WheelTimeUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateChoiceModel extends CustomFieldModelView {
    protected TextView contentView;
    private ImageView arrowView;
    protected TextView titleView;
    /**
     * Long.MIN_VALUE is the empty marker; isEmpty, loadData, reset and getFormulaResultValue all
     * test for it.
     */
    protected long selectedTime = Long.MIN_VALUE;
    protected SimpleDateFormat timeFormatter, dateFormatter;
    protected Dialog dialog;
    /**
     * Kept in a field so updateEditable can detach and reattach this same instance.
     */
    private View.OnClickListener clickListener;

    public enum DateModelType {TIME, DAY}

    protected DateModelType modelType = DateModelType.DAY;

    protected WheelDialogBuilder.OnChooseTimeListener chooseTimeListener = new WheelDialogBuilder.OnChooseTimeListener() {
        @Override
        public boolean onConfirm(WheelTimeHolder wheelTimeHolder) {
            try {
                String text;
                Date date;
                // TIME mode reads date and time from the wheels and parses with timeFormatter; DAY
                // mode reads only the date and parses with dateFormatter, so the text must match
                // the pattern of that formatter.
                if (modelType == DateModelType.TIME) {
                    text = WheelTimeUtils.toDateTimeString(wheelTimeHolder);
                    date = timeFormatter.parse(text);
                } else {
                    text = WheelTimeUtils.toDateString(wheelTimeHolder);
                    date = dateFormatter.parse(text);
                }
                // A parsed value equal to this sentinel leaves the field unchanged; isEmpty also
                // treats the sentinel as empty.
                if (946656000000L != date.getTime()) {//946656000000L:2000-1-1
                    setTime(date);
                    contentView.setText(text);
                }
            } catch (Exception e) {
                // A parse failure is only logged, so the field keeps its previous value and text.
                e.printStackTrace();
            }
            // Returns true in every case, including a failed parse.
            return true;
        }

        @Override
        public void onClear() {
            // Writes the empty marker directly, which has the same effect as reset(); clearing the
            // text still fires notifyChanged.
            selectedTime = Long.MIN_VALUE;
            contentView.setText("");
        }
    };


    public DateChoiceModel(Context context) {
        this(context, DateModelType.DAY);
    }

    public DateChoiceModel(Context context, DateModelType modelType) {
        super(context);
        this.modelType = modelType;
        // Both formatters use Locale.CHINA and patterns taken from string resources, so the wheel
        // strings and loadData output follow those patterns.
        timeFormatter = new SimpleDateFormat(context.getString(R.string.date_formatter), Locale.CHINA);
        dateFormatter = new SimpleDateFormat(context.getString(R.string.date_formatter2), Locale.CHINA);
    }


    protected int getLayoutId() {
        return R.layout.item_crm_model_date_choice;
    }

    private View createView() {
        final View view = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content_text);
        arrowView = (ImageView) view.findViewById(R.id.arrow_img);

        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every text change, including the ones made in code by loadData, reset
                // and the dialog callbacks.
                notifyChanged();
            }
        });

        view.setOnClickListener(clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
        setStyle(false, titleView, contentView);
        return view;
    }

    @Override
    public void updateEditable(boolean isEditable) {
        super.updateEditable(isEditable);
        setArrowVisible(isEditable);
        setEditAbleStyle(isEditable, titleView, contentView);
        // Removing the click listener is what blocks the picker in read-only mode; the arrow and
        // style changes only affect how the row looks.
        if (!isEditable) {
            getView().setOnClickListener(null);
        } else {
            getView().setOnClickListener(clickListener);
        }
    }

    public void setArrowVisible(boolean isVisible) {
        if (isVisible) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    public long getTimeMillis() {
        return selectedTime;
    }

    //setContentText 的值是日期
    public void setContentText(String title) {
        // Skipped when isEditAbleByFieldAuth() is false; loadData itself writes without this
        // check.
        if (isEditAbleByFieldAuth()) {
            loadData(title);
        }
    }

    /**
     * Expects epoch milliseconds as a decimal string, e.g. "86400000". Null or non-numeric text is
     * logged and clears the field, and the value Long.MIN_VALUE is also treated as empty.
     */
    public void loadData(String title) {
        long value;
        try {
            value = Long.parseLong(title);
        } catch (Exception e) {
            e.printStackTrace();
            value = Long.MIN_VALUE;
        }

        if (value != Long.MIN_VALUE) {
            // Goes through setTime, so in DAY mode the hour, minute and second are zeroed before
            // the text is formatted from selectedTime.
            setTimeMillis(value);
        }

        if (value != Long.MIN_VALUE) {
            if (modelType == DateModelType.TIME)
                contentView.setText(timeFormatter.format(new Date(selectedTime)));
            else
                contentView.setText(dateFormatter.format(new Date(selectedTime)));
        } else {
            selectedTime = Long.MIN_VALUE;
            contentView.setText("");
        }
    }

    @Override
    public View onCreateView(Context context) {
        return createView();
    }

    @Override
    public boolean isEmpty() {
        // Both the empty marker and the sentinel timestamp count as empty.
        return selectedTime == Long.MIN_VALUE || selectedTime == 946656000000L;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
        checkIsNullable(titleView);
    }

    @Override
    public void setHint(String hint) {
        contentView.setHint(hint);
    }

    @Override
    public void reset() {
        contentView.setText(null);
        selectedTime = Long.MIN_VALUE;
    }

    protected void showPicker() {
        // The dialog is created on the first tap and cached, so in DAY mode the starting wheel
        // position is set by selectedTime at that first tap.
        if (dialog == null) {
            // TIME mode passes a null config and holder, so WheelDialogBuilder's defaults decide
            // the wheels.
            if (modelType == DateModelType.TIME) {
                dialog = WheelDialogBuilder.createTimeDialog(mContext,
                        filterNotNullPrefix(titleView),
                        chooseTimeListener, null, null);
            } else {
                WheelTimeConfig config = new WheelTimeConfig();
                config.showHour = false;
                config.showMinute = false;

                WheelTimeHolder holder = new WheelTimeHolder();
                Time time = new Time();
                // Zero, negative values and the Long.MIN_VALUE marker all start the wheels at the
                // current date.
                if (selectedTime <= 0) {
                    time.setToNow();
                } else {
                    time.set(selectedTime);
                }
                holder.day = String.valueOf(time.monthDay);
                // Time.month counts from zero, so month 0 appears on the wheel as "1".
                holder.month = String.valueOf(time.month + 1);
                holder.year = String.valueOf(time.year);

                dialog = WheelDialogBuilder.createTimeDialog(mContext,
                        filterNotNullPrefix(titleView),
                        chooseTimeListener, config, holder);
            }
        }

        dialog.show();
    }

    protected void setTime(Date date) {
        if (modelType == DateModelType.TIME) {
            selectedTime = date.getTime();
        } else {
            //只获取天
            date.setHours(0);
            date.setMinutes(0);
            date.setSeconds(0);
            selectedTime = date.getTime();
        }
    }

    //设置之前进行处理
    protected void setTimeMillis(long timeMillis) {
        // Routes raw milliseconds through setTime so loaded values are cut to the day the same way
        // picked ones are.
        setTime(new Date(timeMillis));
    }

    @Override
    public Object getFormulaResultValue() {
        // An empty field yields an empty string; otherwise the result is the milliseconds as a
        // boxed Long.
        return getTimeMillis() == Long.MIN_VALUE ? "" : getTimeMillis();
    }
}
