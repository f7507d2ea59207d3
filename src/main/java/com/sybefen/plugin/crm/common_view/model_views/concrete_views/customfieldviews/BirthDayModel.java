/*
 * Provides a birthday field whose date is picked in a wheel dialog that has no hours and allows an
 * unknown year, month or day. The chosen date lives in timeHolder, which drives isEmpty,
 * getDateString and the formula value, while the content view shows the date's short form.
 * setContentText parses a dash-separated string into the holder, and the dialog's confirm and
 * clear callbacks set or drop it. Changes to the content text are reported through notifyChanged.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.cmviews.wheels.WheelTimeUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;

public class BirthDayModel extends CustomFieldModelView {

    private TextView contentView;
    /**
     * Null means no date. It is set by setContentText and by the dialog's confirm callback, and
     * cleared by reset and by the dialog's clear.
     */
    private WheelTimeHolder timeHolder;
    /**
     * Built on the first showDatePicker call and reused after that.
     */
    private Dialog dialog;
    private ImageView arrowView;
    private TextView titleView;

    public BirthDayModel(Context context) {
        super(context);
    }

    /**
     * Editable mode shows the arrow and lets a tap open the picker; read-only mode hides the arrow
     * and removes the click listener, including the one set in createView.
     */
    @Override
    public void updateEditable(boolean isEditable) {
        super.updateEditable(isEditable);
        setArrowVisible(isEditable);
        setEditAbleStyle(isEditable, titleView, contentView);
        if (!isEditable) {
            getView().setOnClickListener(null);
        } else {
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
        }
    }

    public void setArrowVisible(boolean isGone) {
        if (isGone) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Text with at least three dash-separated parts fills a new holder: "1990-05-12" gives year
     * 1990, month 05 and day 12, while "0000-05-12" replaces the year with the unknown marker.
     * With fewer parts, or with empty text, the text is shown as it is and timeHolder is left
     * unchanged.
     */
    public void setContentText(String hint) {
        if (TextUtils.isEmpty(hint)) {
            contentView.setText(hint);
        } else {
            String[] strings = hint.split("-");
            if (strings.length >= 3) {
                timeHolder = new WheelTimeHolder();
                timeHolder.year = loadData(strings[0]);
                timeHolder.month = loadData(strings[1]);
                timeHolder.day = loadData(strings[2]);
                contentView.setText(WheelTimeUtils.toShortDateString(timeHolder));
            } else {
                contentView.setText(hint);
            }
        }
    }

    /**
     * Maps "0000" or "00" to the escaped marker string that onConfirm checks for unknown parts;
     * any other value passes through unchanged.
     */
    private String loadData(String data) {
        if ("0000".equals(data) || "00".equals(data)) {
            return "\u672a\u77e5";
        }
        return data;
    }

    /**
     * Dropping the holder makes isEmpty true, and the blank text triggers notifyChanged.
     */
    @Override
    public void reset() {
        timeHolder = null;
        contentView.setText(null);
    }

    private View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_date_choice, null);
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
                notifyChanged();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        // Views start in the non-editable style, and updateEditable switches it.
        setStyle(false, titleView, contentView);
        return view;
    }

    /**
     * Uses toDateString, whereas the content view and the formula value use toShortDateString.
     */
    public String getDateString() {
        return WheelTimeUtils.toDateString(timeHolder);
    }

    public View onCreateView(Context context) {
        return createView();
    }

    /**
     * Emptiness depends only on timeHolder, not on the shown text, so text from a string with
     * fewer than three parts can still count as empty.
     */
    @Override
    public boolean isEmpty() {
        return timeHolder == null;
    }

    @Override
    public void setTitle(String title) {
        this.titleView.setText(title);
        checkIsNullable(titleView);
    }

    @Override
    public void setHint(String hint) {
        this.contentView.setHint(hint);
    }

    private WheelTimeHolder getTimeHolder() {
        return timeHolder;
    }

    private void showDatePicker() {
        // The dialog is created only once, using the title text through filterNotNullPrefix and
        // the holder current at that moment as its starting value.
        if (dialog == null) {
            WheelTimeConfig config = new WheelTimeConfig();
            config.showHour = false;
            config.allowEmptyDate = true;
            dialog = WheelDialogBuilder.createTimeDialog(mContext,
                    filterNotNullPrefix(titleView),
                    new WheelDialogBuilder.OnChooseTimeListener() {
                        // Returning false rejects the choice and shows an error tip. Rejected
                        // combinations are: only the month unknown; year and day unknown with a
                        // known month; and year and month unknown with a known day. Accepted
                        // combinations include all parts known, all unknown, only the year or only
                        // the day unknown, and month and day unknown with a known year.
                        @Override
                        public boolean onConfirm(WheelTimeHolder time) {
                            //只有部分项为未知的组合不允许选择
                            if (("\u672a\u77e5").equals(time.month) && !("\u672a\u77e5").equals(time.year) && !("\u672a\u77e5").equals(time.day)
                                    || ("\u672a\u77e5").equals(time.day) && ("\u672a\u77e5").equals(time.year) && !("\u672a\u77e5").equals(time.month)
                                    || ("\u672a\u77e5").equals(time.month) && ("\u672a\u77e5").equals(time.year) && !("\u672a\u77e5").equals(time.day)) {
                                ToastUtils.show(mContext.getString(R.string.error_birthday_tip));
                                return false;
                            } else {
                                timeHolder = time;
                                String s = WheelTimeUtils.toShortDateString(time);
                                contentView.setText(s);
                            }
                            return true;
                        }

                        // Clearing in the dialog empties the field the same way reset does.
                        @Override
                        public void onClear() {
                            timeHolder = null;
                            contentView.setText("");
                        }
                    },
                    config, getTimeHolder());
        }
        dialog.show();
    }

    /**
     * Returns the same short form that the content view shows after a pick.
     */
    @Override
    public Object getFormulaResultValue() {
        return WheelTimeUtils.toShortDateString(timeHolder);
    }
}
