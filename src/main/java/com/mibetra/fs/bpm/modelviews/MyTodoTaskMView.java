package com.mibetra.fs.bpm.modelviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.bpm.activity.BpmDetailWebAct;
import com.mibetra.fs.bpm.beans.ObjectUnCompletedTask;
import com.mibetra.fs.bpm.beans.TaskState;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.utils.ModelViewUtils;
import com.mibetra.fs.modelviews.ModelView;
import com.sybefen.plugin.crm.common_view.RelationObjLeftBar;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MyTodoTaskMView extends ModelView implements View.OnClickListener {

    protected TextView instanceName;
    protected TextView curTaskName;
    protected TextView curStageName;
    protected TextView todoTag;
    protected RelationObjLeftBar tagBar;
    protected TextView timeOutTag;

    public MyTodoTaskMView(Context context) {
        super(context);
    }

    @Override protected View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bpm_my_todo_task, null);
        instanceName = (TextView)view.findViewById(R.id.instance_name);
        curTaskName = (TextView)view.findViewById(R.id.cur_task_name);
        curStageName = (TextView)view.findViewById(R.id.cur_stage_name);
        todoTag = (TextView)view.findViewById(R.id.todo_tag);
        Drawable icon = getContext().getResources().getDrawable(
            R.drawable.bpm_instance_in_progress);
        // Square icon whose side is the tag's text size in pixels; setCompoundDrawables needs
        // these bounds set first.
        int sz = (int)todoTag.getTextSize();
        icon.setBounds(0, 0, sz, sz);
        todoTag.setCompoundDrawables(icon, null, null, null);

        tagBar = (RelationObjLeftBar)view.findViewById(R.id.tag_text);
        tagBar.setBackgroundColor(Color.parseColor("#ffac38"));
        timeOutTag = (TextView)view.findViewById(R.id.task_time_out_tag);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Caps the task-name width so it fits beside its title and the timeout tag: screen width minus
     * both measured widths minus 34dp. For example, 1080 - 200 - 150 - 102 (34dp at 3x density)
     * leaves 628px.
     */
    private void adjustTitleWidth(View currentTaskTitle) {
        int titleWidth = ModelViewUtils.measureView(currentTaskTitle.findViewById(R.id.cur_task_title))[0];
        int outWidth = ModelViewUtils.measureView(timeOutTag)[0];
        int maxWidth = FSScreen.getScreenWidth() - titleWidth - outWidth - FSScreen.dp2px(34);
        curTaskName.setMaxWidth(maxWidth);
    }

    public void bindTask(TaskMViewArg arg) {
        if (arg != null) {
            ObjectUnCompletedTask task = (ObjectUnCompletedTask)arg.getTaskInfo();
            if (task != null) {
                // The creation time is appended in full-width brackets; a time of 0 appends
                // nothing.
                instanceName.setText(task.getWorkflowName() + formatTime(task.getCreateTime()));
                curTaskName.setText(task.getTaskName());
                curStageName.setText(task.getLaneName());
                // For an error task the bar becomes a wrap-width badge with the error color, 4dp
                // side padding and rounded right corners.
                if (task.getState() == TaskState.error) {
                    tagBar.setBackgroundColor(
                        getContext().getResources().getColor(R.color.bpm_task_error));
                    tagBar.setText("异常");
                    LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams)tagBar.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    tagBar.setLayoutParams(params);
                    tagBar.setPadding(FSScreen.dip2px(4), 0, FSScreen.dip2px(4), 0);
                    tagBar.setRightRadius(2);
                }
                // 超期的任务显示超期标签
                if(task.isTimeout()){
                    timeOutTag.setVisibility(View.VISIBLE);
                    // Width is adjusted only after the tag is visible, because the tag's measured
                    // width is part of the calculation.
                    adjustTitleWidth(getView());
                    curTaskName.setTextColor(getContext().getResources().getColor(R.color.bpm_task_timeout));
                }
            }
        }
    }

    protected String formatTime(long time) {
        // A new formatter is built on each call; the brackets are literal characters in the
        // pattern, so they appear around the digits.
        return time != 0 ? new SimpleDateFormat("（yyyy-MM-dd HH:mm）", Locale.CHINA).format(time) : "";
    }

    @Override public boolean isEmpty() {
        return false;
    }

    @Override public void onClick(View v) {
        TaskMViewArg arg = (TaskMViewArg)getArg();
        if (arg != null) {
            getContext().startActivity(BpmDetailWebAct.getIntent(getContext(), arg));
        }
    }

}
