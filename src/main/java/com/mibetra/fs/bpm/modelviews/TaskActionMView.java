/*
 * Row that shows up to two action buttons. setButtons hides both buttons, then shows the labels of
 * the first one or two ActionButton entries in list order. Callers reach the two TextViews through
 * the getters to attach their own behavior.
 */
package com.mibetra.fs.bpm.modelviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.bpm.beans.ActionButton;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.modelviews.ModelView;

import java.util.List;

public class TaskActionMView extends ModelView {
    private TextView firstButton;
    private TextView secondButton;

    private int[] buttonStyles =
        { R.style.bpm_task_button_yellow_fill_no_icon, R.style.bpm_task_button_yellow_border_no_icon,
            R.style.bpm_task_button_red_fill_icon, R.style.bpm_task_button_green_fill_icon };

    public TaskActionMView(Context context) {
        super(context);
    }

    @Override protected View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bpm_task_button, null);
        firstButton = (TextView)view.findViewById(R.id.button1);
        secondButton = (TextView)view.findViewById(R.id.button2);

        return view;
    }

    public void setButtons(List<ActionButton> buttons) {
        // Both are hidden first, so a list shorter than the last one leaves no stale button
        // showing.
        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);

        int count = buttons.size();
        // Entries past the second are ignored: five buttons show only the first two, and an empty
        // list shows none.
        count = count > 2 ? 2 : count;

        if (1 <= count) {
            firstButton.setText(buttons.get(0).getLabel());
            firstButton.setVisibility(View.VISIBLE);

            if (2 == count) {
                secondButton.setText(buttons.get(1).getLabel());
                secondButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Exposed so callers can attach handlers to the buttons shown.
     */
    public TextView getFirstButton() {
        return firstButton;
    }

    public TextView getSecondButton() {
        return secondButton;
    }

    @Override public boolean isEmpty() {
        return false;
    }
}
