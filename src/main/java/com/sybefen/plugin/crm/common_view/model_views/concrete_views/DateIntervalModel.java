package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Desc:日期选择控件，间隔模式,内部使用了滚轮选择，实现了触发滚动协调功能
 */
public class DateIntervalModel extends ModelView {
    EditText startInput;
    EditText endInput;
    private Dialog dialog;
    private TextView startLabel, endLabel;
    boolean timeMode = false;
    int startScrollOffset;
    int endScrollOffset;
    ScrollCallback scrollCallback;
    boolean startPendingScroll = false;
    boolean endPendingScroll = false;

    public interface ScrollCallback {
        void smoothScrollBy(int offset, int duration);
    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * Also wires both pickers via setup(). The inputs must already be bound by the time setup()
     * runs, because it attaches listeners to them.
     */
    public DateIntervalModel(Context context, boolean timeMode) {
        super(context);

        setup(timeMode);
    }

    private void setup(final boolean timeMode) {
        // Set before ensureDialog() so the measuring dialog is built with the same showTime as the
        // dialogs actually shown, and so matches their height.
        this.timeMode = timeMode;
        ensureDialog();

        //显示时间选择器
        startInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The wheel starts on the current text, or on now when the field is empty. If the
                // text cannot be parsed, calendar is null and the tap opens nothing.
                WheelTimeConfig timeConfig = new WheelTimeConfig();
                timeConfig.showHour = DateIntervalModel.this.timeMode;
                timeConfig.showClear = true;//显示清除按钮
                WheelTimeHolder timeHolder = new WheelTimeHolder();

                Calendar calendar;
                if (TextUtils.isEmpty(startInput.getText().toString())) {
                    calendar = Calendar.getInstance();
                } else {
                    calendar = parseDate(startInput.getText().toString());
                }
                if (calendar != null) {
                    timeHolder.year = calendar.get(Calendar.YEAR) + "";
                    // Calendar.MONTH is zero-based, so month index 2 becomes "3".
                    timeHolder.month = (calendar.get(Calendar.MONTH) + 1) + "";
                    timeHolder.day = calendar.get(Calendar.DAY_OF_MONTH) + "";
                    // Minutes are dropped: a time of 14:37 preloads the wheel as "14:00".
                    timeHolder.time = calendar.get(Calendar.HOUR_OF_DAY) + ":00";


                    Dialog dialog = WheelDialogBuilder.createTimeDialogWithCancel(context, "开始日期", new WheelDialogBuilder.OnChooseTimeListener() {
                        @Override
                        public boolean onConfirm(WheelTimeHolder holder) {
                            // This text must stay parseable by parseDate() in the same mode, or a
                            // later tap and getTimeMillis() will treat the field as invalid.
                            String format;
                            if (DateIntervalModel.this.timeMode) {
                                format = holder.year + "-" + holder.month + "-" + holder.day + " " + holder.time;
                            } else {
                                format = holder.year + "-" + holder.month + "-" + holder.day;
                            }
                            startInput.setText(format);
                            return true;
                        }

                        @Override
                        public void onClear() {
                            startInput.setText("");
                        }
                    }, timeConfig, timeHolder, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });

                    // Undoes the scroll made in the touch listener by the same stored offset.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (startPendingScroll && scrollCallback != null) {
                                scrollCallback.smoothScrollBy(-startScrollOffset, 200);
                            }
                        }
                    });

                    dialog.show();
                }
            }
        });
        endInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the start picker; only the target field, title and scroll state differ.
                WheelTimeConfig timeConfig = new WheelTimeConfig();
                timeConfig.showHour = DateIntervalModel.this.timeMode;
                timeConfig.showClear = true;//显示清除按钮
                WheelTimeHolder timeHolder = new WheelTimeHolder();

                Calendar calendar;
                if (endInput.getText().toString().equals("")) {
                    calendar = Calendar.getInstance();
                } else {
                    calendar = parseDate(endInput.getText().toString());
                }
                if (calendar != null) {
                    timeHolder.year = calendar.get(Calendar.YEAR) + "";
                    timeHolder.month = (calendar.get(Calendar.MONTH) + 1) + "";
                    timeHolder.day = calendar.get(Calendar.DAY_OF_MONTH) + "";
                    timeHolder.time = calendar.get(Calendar.HOUR_OF_DAY) + ":00";


                    Dialog dialog = WheelDialogBuilder.createTimeDialogWithCancel(context, "结束日期", new WheelDialogBuilder.OnChooseTimeListener() {
                        @Override
                        public boolean onConfirm(WheelTimeHolder holder) {
                            String format;
                            if (DateIntervalModel.this.timeMode) {
                                format = holder.year + "-" + holder.month + "-" + holder.day + " " + holder.time;
                            } else {
                                format = holder.year + "-" + holder.month + "-" + holder.day;
                            }
                            endInput.setText(format);
                            return true;
                        }

                        @Override
                        public void onClear() {
                            endInput.setText("");
                        }
                    }, timeConfig, timeHolder, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (endPendingScroll && scrollCallback != null) {
                                scrollCallback.smoothScrollBy(-endScrollOffset, 200);
                            }
                        }
                    });

                    dialog.show();
                }
            }
        });


        // Runs on ACTION_UP before the click opens the dialog. It returns false so the click still
        // fires. If the dialog would cover the field, the content is scrolled up by the overlap.
        // Example: screen 1920, field top 1500, height 100 gives bottom 320; with a dialog of 500
        // it scrolls by 180.
        startInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        int[] location = new int[2];
                        startInput.getLocationOnScreen(location);
                        int height = FSScreen.getScreenHeight(context);
                        int bottom = height - location[1] - startInput.getHeight();
                        if (bottom <= getDialogHeight()) {
                            startScrollOffset = getDialogHeight() - bottom;
                            if (scrollCallback != null) {
                                // The flag is set only when a scroll is actually issued, so
                                // dismiss reverses nothing that was not scrolled.
                                startPendingScroll = true;
                                scrollCallback.smoothScrollBy(startScrollOffset, 200);
                            }
                        } else {
                            // Enough room below the field: no scroll, and dismiss must not scroll
                            // back.
                            startPendingScroll = false;
                        }
                        break;
                }
                return false;
            }
        });
        // Same overlap logic as the start field, tracked separately so each dismiss reverses its
        // own offset.
        endInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        int[] location = new int[2];
                        endInput.getLocationOnScreen(location);
                        int height = FSScreen.getScreenHeight(context);
                        int bottom = height - location[1] - endInput.getHeight();
                        if (bottom <= getDialogHeight()) {
                            endScrollOffset = getDialogHeight() - bottom;
                            if (scrollCallback != null) {
                                endPendingScroll = true;
                                scrollCallback.smoothScrollBy(endScrollOffset, 200);
                            }
                        } else {
                            endPendingScroll = false;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * This dialog is never shown; it exists only so getDialogHeight() can measure the picker. It
     * is created once, so later timeMode values do not rebuild it.
     */
    private void ensureDialog() {

        //初始化Dialog，主要为了测量Dialog的尺寸
        WheelTimeConfig config = new WheelTimeConfig();
        config.showHour = this.timeMode;
        config.showClear = false;
        if (dialog == null)
            dialog = WheelDialogBuilder.createTimeDialog(context, "", null, config, new WheelTimeHolder());
    }

    /**
     * -1 means not yet measured.
     */
    private int cachedDialogHeight = -1;

    /**
     * Measured once with UNSPECIFIED specs to get the dialog's natural height, then cached.
     */
    final int getDialogHeight() {
        if (cachedDialogHeight == -1) {
            dialog.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            cachedDialogHeight = dialog.getWindow().getDecorView().getMeasuredHeight();
        }

        return cachedDialogHeight;
    }

    @Override
    public void setHint(String content) {

    }

    @Override
    public View inflateView(final View parent) {
        // Views are inflated and bound only when no parent is given; a passed-in view is returned
        // as is, and the fields are not rebound.
        View result = parent;
        if (parent == null) {
            result = LayoutInflater.from(context).inflate(R.layout.item_crm_filter_view_interval, null);
            startLabel = (TextView) result.findViewById(R.id.crm_filter_views_title1);
            endLabel = (TextView) result.findViewById(R.id.crm_filter_views_title2);
            startLabel.setText("开始");
            endLabel.setText("结束");
            startInput = (EditText) result.findViewById(R.id.crm_filter_views_content1);
            endInput = (EditText) result.findViewById(R.id.crm_filter_views_content2);
            startInput.setHint("请选择");
            endInput.setHint("请选择");
            // Without a cursor and focus, a tap goes to the click listener and opens the wheel
            // instead of the keyboard.
            startInput.setCursorVisible(false);
            endInput.setCursorVisible(false);
            startInput.setFocusable(false);
            endInput.setFocusable(false);


        }
        return result;
    }

    @Override
    public void setSubtitle(String content) {

    }

    /**
     * Returns null for empty or unparseable text. The pattern must match what onTimeChosen writes
     * for the current mode. A new format is made per call, so the returned calendar (the one the
     * format filled while parsing) is not shared between calls.
     */
    private Calendar parseDate(String dateString) {
        if (TextUtils.isEmpty(dateString))
            return null;
        SimpleDateFormat dateFormat;
        if (timeMode) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        try {
            dateFormat.parse(dateString);
            return dateFormat.getCalendar();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isEmpty() {
        // Empty only when both ends are blank; a range with only one end counts as filled.
        return TextUtils.isEmpty(startInput.getText().toString()) && TextUtils.isEmpty(endInput.getText().toString());
    }

    /**
     * 返回范围,第一个元素为开始，第二个元素为结束,无效为-1
     *
     * @return
     */
    public long[] getTimeMillis() {
        // Each end is resolved on its own, so an empty or unparseable end stays -1 while the other
        // end can still hold a value. Millis use the device's default time zone.
        long[] rang = new long[]{-1, -1};
        String startString = startInput.getText().toString();
        String endString = endInput.getText().toString();
        if (!TextUtils.isEmpty(startInput.getText().toString())) {
            Calendar calendar = parseDate(startString);
            if (calendar != null) {
                rang[0] = calendar.getTimeInMillis();
            }
        }
        if (!TextUtils.isEmpty(endInput.getText().toString())) {
            Calendar calendar = parseDate(endString);
            if (calendar != null) {
                rang[1] = calendar.getTimeInMillis();
            }
        }
        return rang;
    }

    public EditText getStartInput() {
        return startInput;
    }

    public EditText getEndInput() {
        return endInput;
    }
}
