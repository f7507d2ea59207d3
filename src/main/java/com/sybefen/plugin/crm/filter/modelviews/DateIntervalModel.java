/*
 * Start and end date filter whose two non-focusable fields are filled from a wheel date picker and
 * read back as epoch milliseconds. On finger-up, a field's touch listener runs before its click
 * listener; if the picker would cover the field, it asks the ScrollCallback to scroll by the
 * overlap and records that amount. The picker's dismiss listener scrolls back by the same amount.
 * The picker height comes from a hidden dialog built once in init and measured once on demand.
 * Field text is written so that parseDate, using the same showTime, can read it back for both the
 * picker prefill and getTimeMillis.
 */
package com.sybefen.plugin.crm.filter.modelviews;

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
import com.sybefen.crmstyleviews.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateIntervalModel extends CrmModelView
{
    private EditText startEdit, endEdit;
    private TextView startTitle, endTitle;
    /**
     * Decides both whether the pickers show hours and which pattern parseDate uses; it is set once
     * in init.
     */
    private boolean showTime = false;
    /**
     * Never shown; it exists only so getDialogHeight can measure a picker's height.
     */
    private Dialog wheelDialog;
    /**
     * Optional; when null, touches scroll nothing and leave the pending flags untouched.
     */
    private ScrollCallback scrollCallback;
    /**
     * Pixels each field asked to scroll on its last finger-up that needed it; the dismiss listener
     * scrolls by the negative of the same value.
     */
    private int startOffset, endOffset;
    /**
     * True when the matching field's last finger-up requested a scroll, so its picker's dismiss
     * listener knows to scroll back.
     */
    private boolean startScrollPending = false;
    private boolean endScrollPending = false;
    /**
     * -1 means the hidden dialog has not been measured yet.
     */
    private int cachedDialogHeight = -1;

    /**
     * Called with a positive offset to reveal a field and with the negative of that offset once
     * its picker closes; time is 200 in every call here.
     */
    public interface ScrollCallback
    {
        void smoothScrollBy(int pixel, int time);
    }

    public void setScrollCallback(ScrollCallback scrollCallback)
    {
        this.scrollCallback = scrollCallback;
    }

    public DateIntervalModel(Context context, boolean showTime)
    {
        super(context);
        // init dereferences startEdit and endEdit, so both must already be inflated when the
        // constructor reaches this call.
        init(showTime);
    }

    private void init(boolean showTime)
    {
        this.showTime = showTime;
        // Built before any listener can call getDialogHeight, which dereferences wheelDialog.
        createWheelDialog();

        startEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WheelTimeConfig config = new WheelTimeConfig();
                config.showHour = DateIntervalModel.this.showTime;
                config.showClear = true;
                WheelTimeHolder holder = new WheelTimeHolder();
                Calendar cal = null;
                // An empty field starts the picker at the current time; otherwise the saved text
                // is parsed, and if that fails cal stays null and no dialog opens.
                if (TextUtils.isEmpty(startEdit.getText().toString()))
                {
                    cal = Calendar.getInstance();
                }
                else
                {
                    cal = parseDate(startEdit.getText().toString());
                }
                if (cal != null)
                {
                    holder.year = "" + cal.get(Calendar.YEAR);
                    // Calendar months are zero-based, so one is added: a MONTH of 2 becomes month
                    // "3".
                    holder.month = "" + (cal.get(Calendar.MONTH) + 1);
                    holder.day = "" + cal.get(Calendar.DAY_OF_MONTH);
                    // Only the hour is carried over and minutes always show as :00, so a parsed
                    // 14:35 prefills "14:00".
                    holder.time = "" + cal.get(Calendar.HOUR_OF_DAY) + ":00";
                    Dialog dialog = WheelDialogBuilder.createTimeDialogWithCancel(mContext, "开始日期", new WheelDialogBuilder.OnChooseTimeListener()
                    {
                        @Override
                        public boolean onConfirm(WheelTimeHolder model)
                        {

                            /** 选完时间后，根据选择的情况创建相应的日期格式 */
                            String date = "";
                            // The text must stay parseable by parseDate with the same showTime,
                            // because reopening the dialog and getTimeMillis both parse it back.
                            date = showTime ? model.year + "-" + model.month + "-" + model.day + " " + model.time : model.year + "-" + model.month + "-" + model.day;

                            startEdit.setText(date);

                            return true;
                        }

                        @Override
                        public void onClear()
                        {
                            // An emptied field makes getTimeMillis report -1 for the start.
                            startEdit.setText("");
                        }
                    }, config, holder, new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialogInterface)
                        {
                        }
                    });
                    // Runs however the picker closes and undoes the scroll made by the touch
                    // listener; startScrollPending is not reset here, only rewritten by the next
                    // finger-up.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if(startScrollPending)
                            {
                                if(scrollCallback != null)
                                {
                                    scrollCallback.smoothScrollBy(-startOffset, 200);
                                }
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
        endEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WheelTimeConfig config = new WheelTimeConfig();
                config.showHour = DateIntervalModel.this.showTime;
                config.showClear = true;
                WheelTimeHolder holder = new WheelTimeHolder();
                Calendar cal = null;
                // The text from toString is never null, so comparing with "" matches the
                // TextUtils.isEmpty check used for the start field.
                if (endEdit.getText().toString().equals(""))
                {
                    cal = Calendar.getInstance();
                }
                else
                {
                    cal = parseDate(endEdit.getText().toString());
                }
                if (cal != null)
                {
                    holder.year = "" + cal.get(Calendar.YEAR);
                    holder.month = "" + (cal.get(Calendar.MONTH) + 1);
                    holder.day = "" + cal.get(Calendar.DAY_OF_MONTH);
                    holder.time = "" + cal.get(Calendar.HOUR_OF_DAY) + ":00";
                    // Mirrors the start picker but writes to endEdit and has its own title.
                    Dialog dialog = WheelDialogBuilder.createTimeDialogWithCancel(mContext, "结束日期", new WheelDialogBuilder.OnChooseTimeListener()
                    {

                        @Override
                        public boolean onConfirm(WheelTimeHolder model)
                        {

                            /** 选完时间后，根据选择的情况创建相应的日期格式 */
                            String date = "";
                            date = showTime ? model.year + "-" + model.month + "-" + model.day + " " + model.time : model.year + "-" + model.month + "-" + model.day;

                            endEdit.setText(date);
                            return true;
                        }

                        @Override
                        public void onClear()
                        {
                            endEdit.setText("");
                        }
                    }, config, holder, new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialogInterface)
                        {
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if(endScrollPending)
                            {
                                if(scrollCallback != null)
                                {
                                    // Undoes the scroll requested by the end field's last
                                    // finger-up.
                                    scrollCallback.smoothScrollBy(-endOffset, 200);
                                }
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
        startEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                switch (motionEvent.getAction())
                {
                    // 手指松开时, 若对话框会遮挡输入框则先滚动
                    case MotionEvent.ACTION_UP:
                    {
                        //计算View距离屏幕底部的距离
                        int[] location = new int[2];
                        startEdit.getLocationOnScreen(location);
                        //这里坐标是相对于屏幕位置,也就是绝对位置
                        int toBottom = FSScreen.getScreenHeight(mContext) - location[1] - startEdit.getHeight();

                        // When toBottom exactly equals the picker height, the code still takes
                        // this branch and scrolls by zero pixels.
                        if (toBottom <= getDialogHeight())
                        {
                            startOffset = getDialogHeight() - toBottom;
                            if (scrollCallback != null)
                            {
                                // The flag is set only when a callback exists, so without one the
                                // dismiss listener has nothing to undo.
                                startScrollPending = true;
                                scrollCallback.smoothScrollBy(startOffset, 200);
                            }
                        }
                        else
                        {
                            startScrollPending = false;
                        }
                    }
                    // ACTION_UP falls through to this break; every other action does nothing.
                    default:
                        break;
                }
                // Returning false lets the EditText handle the touch normally, so its click
                // listener still opens the picker after the scroll starts.
                return false;
            }
        });
        endEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                switch (motionEvent.getAction())
                {
                    // 手指松开时, 若对话框会遮挡输入框则先滚动
                    case MotionEvent.ACTION_UP:
                    {
                        //计算View距离屏幕底部的距离
                        int[] location = new int[2];
                        endEdit.getLocationOnScreen(location);
                        //这里坐标是相对于屏幕位置,也就是绝对位置
                        int toBottom = FSScreen.getScreenHeight(mContext) - location[1] - endEdit.getHeight();
                        if (toBottom <= getDialogHeight())
                        {
                            endOffset = getDialogHeight() - toBottom;
                            if (scrollCallback != null)
                            {
                                endScrollPending = true;
                                scrollCallback.smoothScrollBy(endOffset, 200);
                            }
                        }
                        else
                        {
                            endScrollPending = false;
                        }
                    }
                    default:
                        break;
                }
                return false;
            }
        });
    }

    // 仅用于测量时间对话框的高度
    private void createWheelDialog()
    {
        WheelTimeConfig config = new WheelTimeConfig();
        config.showHour = showTime;
        config.showClear = false;

        // The null guard keeps a single hidden dialog for each view.
        if (wheelDialog == null)
        {
            wheelDialog = WheelDialogBuilder.createTimeDialog(mContext, "", null, config, new WheelTimeHolder());
        }
    }

    private int getDialogHeight()
    {
        // Measured once with UNSPECIFIED specs, which gives the decor view's natural height with
        // no limit from the screen; the cached value is reused for both fields afterwards.
        if(cachedDialogHeight == -1)
        {
            wheelDialog.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            cachedDialogHeight = wheelDialog.getWindow().getDecorView().getMeasuredHeight();
        }
        return cachedDialogHeight;
    }

    public View onCreateView(Context context)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_filter_view_interval, null);
        startTitle = (TextView) view.findViewById(R.id.crm_filter_views_title1);
        endTitle = (TextView) view.findViewById(R.id.crm_filter_views_title2);
        startTitle.setText("开始");
        endTitle.setText("结束");
        startEdit = (EditText) view.findViewById(R.id.crm_filter_views_content1);
        endEdit = (EditText) view.findViewById(R.id.crm_filter_views_content2);
        startEdit.setHint("请选择");
        endEdit.setHint("请选择");
        // Neither field can take focus or show a cursor, so a tap opens the picker instead of the
        // keyboard, and the picker is the only source of text.
        startEdit.setCursorVisible(false);
        endEdit.setCursorVisible(false);
        startEdit.setFocusable(false);
        endEdit.setFocusable(false);
        return view;
    }

    /**
     * Returns null for empty text or text that does not match the pattern for the current
     * showTime; single-digit months and days as written by onConfirm still parse under MM and dd.
     */
    private Calendar parseDate(String dateString)
    {
        SimpleDateFormat sdf = null;
        Calendar cal = null;
        if (!TextUtils.isEmpty(dateString))
        {
            if (showTime)
            {
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }
            else
            {
                sdf = new SimpleDateFormat("yyyy-MM-dd");
            }
            try
            {
                sdf.parse(dateString);
                // Each call creates its own formatter, so the calendar taken from it after parse
                // holds this parse's result and is not shared between calls.
                cal = sdf.getCalendar();
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        return cal;
    }

    @Override
    public boolean isEmpty()
    {
        // Counts as empty only when both fields are blank; one filled bound is enough to count as
        // a filter.
        return TextUtils.isEmpty(startEdit.getText().toString().trim()) && TextUtils.isEmpty(endEdit.getText().toString().trim());
    }

    /**
     * Returns {start, end} in milliseconds, with -1 for a field that is empty or fails to parse;
     * start and end are not checked against each other.
     */
    public long[] getTimeMillis()
    {
        long[] value = {-1, -1};
        String startTime = startEdit.getText().toString();
        String endTime = endEdit.getText().toString();

        if (!TextUtils.isEmpty(startEdit.getText().toString()))
        {
            Calendar cal = parseDate(startTime);
            if (cal != null)
            {
                value[0] = cal.getTimeInMillis();
            }
        }

        if (!TextUtils.isEmpty(endEdit.getText().toString()))
        {
            Calendar cal = parseDate(endTime);
            if (cal != null)
            {
                value[1] = cal.getTimeInMillis();
            }
        }

        return value;
    }


    @Override
    public void setTitle(String text)
    {

    }

    @Override
    public void setHint(String text)
    {

    }

    public EditText getStartEdit()
    {
        return this.startEdit;
    }

    public EditText getEndEdit()
    {
        return this.endEdit;
    }

    @Override
    public void reset()
    {
        // Clears only the text; scroll offsets and pending flags keep their values.
        startEdit.setText("");
        endEdit.setText("");
    }
}
