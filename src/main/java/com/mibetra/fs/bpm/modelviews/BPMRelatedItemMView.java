/*
 * Single row for one workflow instance, showing its name, the applicant's name, its end time and a
 * status label with an icon. onCreateView inflates the row, finds its text views and loads the
 * four status icons sized to the status text. bindTask then fills these views from the
 * WorkflowInstanceVO stored as the argument's task info. Tapping the row opens BpmDetailWebAct
 * with the bound argument, so the click does nothing until bindTask has run.
 */
package com.mibetra.fs.bpm.modelviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.bpm.activity.BpmDetailWebAct;
import com.mibetra.fs.bpm.beans.InstanceState;
import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.utils.ContactUtils;
import com.mibetra.fs.modelviews.ModelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 关联的流程实例
 */

public class BPMRelatedItemMView extends ModelView implements View.OnClickListener {
    private ViewGroup container;
    private TextView themeText;
    private TextView originatorText;
    private TextView timeText;
    private TextView statText;
    private View secondLine;
    private Drawable passIcon;
    private Drawable cancelIcon;
    private Drawable inProgressIcon;
    private Drawable errorIcon;
    /**
     * Minute precision in the China locale; seconds are not shown.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public BPMRelatedItemMView(Context context) {
        super(context);
        // init runs from the constructor and is final, so subclasses cannot change what
        // construction calls.
        init();
    }

    @Override
    public final void init() {
        super.init();
    }

    protected View onCreateView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.bpm_item_related, container);
        themeText = (TextView)root.findViewById(R.id.theme_text);
        originatorText = (TextView)root.findViewById(R.id.originator_text);
        secondLine = root.findViewById(R.id.secondLine);
        timeText = (TextView)root.findViewById(R.id.time_text);
        statText = (TextView)root.findViewById(R.id.stat_text);

        // Icons are loaded after statText is found, because their size is taken from its text
        // size.
        loadStatusIcons(context);

        root.setOnClickListener(this);

        return root;
    }

    public void bindTask(TaskMViewArg arg) {
        setArg(arg);

        // The task info must be a WorkflowInstanceVO; any other type makes this cast throw.
        WorkflowInstanceVO task = (WorkflowInstanceVO)arg.getTaskInfo();

        long endTime = task.getEnd();
        InstanceState state = task.getState();

        themeText.setText(task.getWorkflowName());
        // The applicant id is stored as a string and parsed to an int for the contact lookup; a
        // non-numeric id throws NumberFormatException.
        originatorText.setText(ContactUtils.getUserName(Integer.parseInt(task.getApplicantId())));

        // An end time of 0 means there is none, and the resulting empty string hides the whole
        // second line.
        String time = endTime == 0 ? "" : dateFormat.format(endTime);

        if (TextUtils.isEmpty(time)) {
            secondLine.setVisibility(View.GONE);
        } else {
            secondLine.setVisibility(View.VISIBLE);
            timeText.setText(time);
        }

        // The state must not be null, because a switch on a null enum throws NullPointerException.
        switch (state) {
            case pass:
                setStatus(passIcon, getContext().getString(R.string.bpm_pass));
                break;
            case cancel:
                setStatus(cancelIcon, getContext().getString(R.string.bpm_cancel));
                break;
            case in_progress:
                setStatus(inProgressIcon, getContext().getString(R.string.bpm_in_progress));
                break;
            case error:
                setStatus(errorIcon, getContext().getString(R.string.bpm_error));
                break;
            default:
                // Any state not listed above hides the status label.
                statText.setVisibility(View.GONE);
                break;
        }
    }

    private void loadStatusIcons(Context context) {
        // Each icon is a square whose side equals the text size in pixels, so 14px text gives
        // 14x14 bounds; setCompoundDrawables draws with these preset bounds.
        int sz = (int)statText.getTextSize();

        passIcon = context.getResources().getDrawable(R.drawable.bpm_instance_pass);
        passIcon.setBounds(0, 0, sz, sz);
        cancelIcon = context.getResources().getDrawable(R.drawable.bpm_instance_cancel);
        cancelIcon.setBounds(0, 0, sz, sz);
        inProgressIcon = context.getResources().getDrawable(R.drawable.bpm_instance_in_progress);
        inProgressIcon.setBounds(0, 0, sz, sz);
        errorIcon = context.getResources().getDrawable(R.drawable.bpm_instance_error);
        errorIcon.setBounds(0, 0, sz, sz);
    }

    private void setStatus(Drawable icon, CharSequence text) {
        statText.setText(text);
        statText.setCompoundDrawables(icon, null, null, null);
    }

    @Override
    public boolean isEmpty() {
        // Reports the row as non-empty whatever data is bound.
        return false;
    }

    @Override
    public void onClick(View v) {
        TaskMViewArg arg = (TaskMViewArg)getArg();
        if (arg != null) {
            getContext().startActivity(BpmDetailWebAct.getIntent(getContext(), arg));
        }
    }

}
