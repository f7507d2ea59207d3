/*
 * Approval panel with two sections, both hidden until used: a set of approver avatars drawn by
 * ShowFlowLayout and a row of action buttons. Each of the four add methods inflates a rounded
 * button, colours it, sets its icon and label, appends it and makes the row visible. clearButtons
 * empties and hides the row again, so a caller rebuilds the buttons by clearing first and then
 * adding.
 */
package com.sybefen.plugin.crm.workflow.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.workflow.beans.ApprovalButtonsBean;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowDataInfo;

import java.util.List;

public class ApprovalProcessLayout extends LinearLayout {

    /**
     * One LayoutParams object is set on every button. Zero width with weight 1 splits the row
     * evenly, with 6dp of margin on each side.
     */
    private LinearLayout.LayoutParams buttonParams;
    private int margin;

    private Context context;
    private LinearLayout buttonContainer;
    private FrameLayout personsContainer;
    private LinearLayout buttonsContainer;
    private TextView buttonText;

    /**
     * Refers only to the button added most recently; buttonText is the same.
     */
    private FrameLayout button;

    public ApprovalProcessLayout(Context context) {
        this(context, null);
    }

    public ApprovalProcessLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApprovalProcessLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The inflated root holds both sections and is the only child added here. It fills the
        // width and wraps its height.
        buttonContainer = ( LinearLayout)LayoutInflater.from(context).inflate(R.layout.crm_common_approval_progress, null, false);
        buttonContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(buttonContainer);

        personsContainer = (FrameLayout)buttonContainer.findViewById(R.id.approval_progress_persons);
        personsContainer.setVisibility(GONE);

        buttonsContainer = (LinearLayout)buttonContainer.findViewById(R.id.approval_progress_buttons);
        buttonsContainer.setVisibility(GONE);

        margin = FSScreen.dip2px(this.context, 6);

        buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.weight = 1;
        buttonParams.setMargins(margin, 0, margin, 0);

    }

    /**
     * A null or empty list hides the section. Otherwise the previous avatar view is removed and
     * replaced by a new ShowFlowLayout holding the list.
     */
    public void showApprovers(List<WorkFlowDataInfo> workFlowDataInfos) {

        if (workFlowDataInfos == null || workFlowDataInfos.size() == 0) {
            personsContainer.setVisibility(GONE);
        } else {
            personsContainer.setVisibility(VISIBLE);

            personsContainer.removeAllViews();
            ShowFlowLayout showFlowLayout = new ShowFlowLayout(context);
            showFlowLayout.setData(workFlowDataInfos);
            personsContainer.addView(showFlowLayout);
        }
    }

    /**
     * Adds a confirm button in the confirm colour and icon.
     */
    public void addConfirmButton(OnClickListener onClickListener) {

        ApprovalButtonsBean approvalButtonsBean = new ApprovalButtonsBean(R.color.color_approval_progress_confirm, R.drawable.flow_btn_confirm, "确认", onClickListener);
        addButton(approvalButtonsBean);

    }

    /**
     * Adds a reject button in the refuse colour and icon.
     */
    public void addRefuseButton(OnClickListener onClickListener) {
        ApprovalButtonsBean approvalButtonsBean = new ApprovalButtonsBean(R.color.color_approval_progress_refuse, R.drawable.flow_btn_refuse, "驳回", onClickListener);
        addButton(approvalButtonsBean);
    }

    /**
     * The confirmer and approver buttons share a colour and an icon and differ only in label.
     */
    public void addChangeConfirmerButton(OnClickListener onClickListener) {

        ApprovalButtonsBean approvalButtonsBean = new ApprovalButtonsBean(R.color.color_approval_progress_change, R.drawable.flow_btn_return, "更换确认人", onClickListener);
        addButton(approvalButtonsBean);
    }

    public void addChangeApproverButton(OnClickListener onClickListener) {

        ApprovalButtonsBean approvalButtonsBean = new ApprovalButtonsBean(R.color.color_approval_progress_change, R.drawable.flow_btn_return, "更换审核人", onClickListener);
        addButton(approvalButtonsBean);
    }

    /**
     * Emptying and hiding together mean the next addButton shows the row again with only the new
     * buttons.
     */
    public void clearButtons() {
        buttonsContainer.removeAllViews();
        if (buttonsContainer.getVisibility() == VISIBLE) {
            buttonsContainer.setVisibility(GONE);
        }
    }

    private void addButton(ApprovalButtonsBean approvalButtonsBean) {

        if (buttonsContainer.getVisibility() == GONE) {
            buttonsContainer.setVisibility(VISIBLE);
        }

        button = ( FrameLayout)LayoutInflater.from(context).inflate(R.layout.crm_common_approval_progress_button, null, false);
        button.setLayoutParams(buttonParams);
        // mutate gives this button its own drawable state, so setting its colour does not recolour
        // other buttons whose backgrounds come from the same resource. The cast requires the
        // layout's background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable)button.getBackground().mutate();
        drawable.setColor(getResources().getColor(approvalButtonsBean.getColorId()));

        button.setOnClickListener(approvalButtonsBean.getClickListener());
        buttonText = ( TextView)button.findViewById(R.id.approval_progress_button_text);
        Drawable iconDrawable = getResources().getDrawable(approvalButtonsBean.getIconId());
        // setCompoundDrawables draws a drawable at its own bounds, so the icon is sized to its
        // minimum width and height before it is placed left of the label.
        if (iconDrawable != null) {
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
        }

        buttonText.setCompoundDrawables(iconDrawable, null, null, null);
        buttonText.setText(approvalButtonsBean.getText());


        buttonsContainer.addView(button);

    }

}
