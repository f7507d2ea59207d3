/*
 * Shows a label and a colored status word side by side for an approval node. setTitle fills the
 * label, and setStatus picks the word and its color from the node status. An unhandled status
 * falls back to a grey "unknown" word.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.ApproveNodeStatus;

public class ApproveFlowNodeStatusView extends LinearLayout {

    private View rootView;
    private TextView titleText, statusText;

    public ApproveFlowNodeStatusView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ApproveFlowNodeStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public void setStatus(ApproveNodeStatus status) {
        // A null status leaves the current text and color unchanged.
        if (status == null) {
            return;
        }
        // These defaults cover UNKNOW and every status without a case, such as SCHEDULE.
        String text = "未知";
        int colorInt = Color.parseColor("#98a0ac");
        switch (status) {
            case UNKNOW: //未知
                break;
            case SUBMITER: //发起审批
                text = "发起审批";
                colorInt = Color.parseColor("#46a949");
                break;
            case IN_PROGRESS: //确认中
                text = "确认中";
                colorInt = Color.parseColor("#fcb058");
                break;
            case PASS: //确认
                text = "确认";
                colorInt = Color.parseColor("#46a949");
                break;
            case GO_BACK: //撤回审批
                text = "撤回审批";
                colorInt = Color.parseColor("#3b4047");
                break;
            case REJECT: //驳回
                text = "驳回";
                colorInt = Color.parseColor("#f27474");
                break;
            case ERROR: //异常
                text = "异常";
                colorInt = Color.parseColor("#f27474");
                break;
        }
        statusText.setTextColor(colorInt);
        statusText.setText(text);
    }

    private void initViews(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // Inflated with no parent and added afterwards, so the root's layout attributes are
        // ignored.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_approve_flow_node_status, null, false);
        titleText = (TextView) rootView.findViewById(R.id.text1);
        statusText = (TextView) rootView.findViewById(R.id.text2);
        addView(rootView);
    }

    /**
     * Applies the same dp size to both texts so the label and the status stay aligned.
     */
    public void setTextSizeDp(float size) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setTitle(String status) {
        titleText.setText(status);
    }
}
