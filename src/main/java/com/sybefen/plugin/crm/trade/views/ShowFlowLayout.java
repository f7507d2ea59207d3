/*
 * Shows a read-only approval chain as a horizontally scrolling row of step headers, one per
 * WorkFlowDataInfo. Each header has an avatar or finance icon, a name, a status icon, and a
 * DividerView leading to the next header. Widths are fixed in init from the screen width so that
 * four heads fit across. Tapping a head reports the step's approver type and employee ID to the
 * listener, and scrollToStep brings later steps into view.
 */
package com.sybefen.plugin.crm.trade.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.cmviews.CircleImageView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.trade.beans.TradeFlowStepStatus;
import com.sybefen.plugin.crm.trade.beans.WorkFlowDataInfo;
import com.sybefen.plugin.crm.utils.FSScreen;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ShowFlowLayout extends HorizontalScrollView implements View.OnClickListener {
    /**
     * The single child that a HorizontalScrollView allows; every header goes into it.
     */
    private LinearLayout container;
    private int leftPadding;
    private int itemWidth;
    private int itemStep;
    private DisplayImageOptions imageOptions;
    private OnHeaderClickListener headerClickListener;

    public void setOnHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public ShowFlowLayout(Context context) {
        super(context);
        init(context);
    }

    public ShowFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShowFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
        leftPadding = FSScreen.dip2px(context, 33);
        // Screen width less the 33dp left padding and four 52dp heads, shared among four dividers.
        // For example, 1080 px with dip2px giving 99 and 156 yields (1080 - 99 - 624) / 4 = 89.
        itemWidth = (FSScreen.getScreenWidth(context) - leftPadding - FSScreen.dip2px(getContext(), 52) * 4) / 4;
        // Horizontal distance from one header to the next, head plus divider; scrollToStep
        // multiplies it by the steps to skip.
        itemStep = FSScreen.dip2px(context, 52) + itemWidth;
        container.setPadding(leftPadding, 0, 0, 0);
        imageOptions = Shell.getHeadOptions(R.drawable.head_icon);
    }

    public ViewGroup getHeaderContainer() {
        return container;
    }

    public void clearHeaders() {
        container.removeAllViews();
    }

    /**
     * Replaces every header; a null list just clears the row.
     */
    public void setSteps(List<WorkFlowDataInfo> steps) {
        clearHeaders();
        if (steps != null) {
            for (WorkFlowDataInfo step : steps) {
                addStepHeader(step);
            }
        }
    }

    public void addStepHeader(WorkFlowDataInfo step) {
        View header = getHeaderView();
        // Hidden until another header follows; the end of this method reveals it then, so the last
        // header never shows a divider.
        header.findViewById(R.id.v_divider).setVisibility(INVISIBLE);
        TextView tv_name = (TextView) header.findViewById(R.id.tv_name);
        ImageView iv_status = (ImageView) header.findViewById(R.id.iv_status);
        final CircleImageView civ_head = (CircleImageView) header.findViewById(R.id.iv_head);
        // The step rides on the head view's tag so that onClick can read it.
        civ_head.setTag(step);
        civ_head.setOnClickListener(this);
        // A stopped approver shows the options' empty-URI image and a fixed label instead of any
        // employee data.
        if (step.isApproverStopped) {
            tv_name.setText("停用员工");
            civ_head.setImageDrawable(imageOptions.getImageForEmptyUri(getResources()));
        } else {
            // A finance step shows the finance icon with a gray border only while its status is
            // unknown or revoked; otherwise it shows the employee entity like any other step.
            if (step.approverType == 2 &&
                    (step.status == TradeFlowStepStatus.UN_KNOW.key || step.status == TradeFlowStepStatus.REVOKE.key)) {
                tv_name.setText("财务人员");
                civ_head.setImageResource(R.drawable.finance_icon_64);
                civ_head.setBorderColor(Color.parseColor("#cccccc"));
                civ_head.setBorderWidth(FSScreen.dip2px(header.getContext(), 2));
            } else {
                tv_name.setText(step.aEmpShortEntity == null ? "" : step.aEmpShortEntity.name);
                String head = step.aEmpShortEntity == null ?
                        null : WebApiUtils.getDownloadUrlForImg(step.aEmpShortEntity.profileImage, 4);
                // The border is added only in onLoadingComplete with a non-null bitmap, so a head
                // without a loaded image has none.
                civ_head.setBorderWidth(0);
                ImageLoader.getInstance().displayImage(head, civ_head, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            // The view here is the head passed to displayImage, so the cast holds.
                            CircleImageView civ_head = (CircleImageView) view;
                            civ_head.setBorderColor(Color.parseColor("#cccccc"));
                            civ_head.setBorderWidth(FSScreen.dip2px(view.getContext(), 2));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }
        // A status that maps to NULL hides the icon with GONE, which frees its space.
        TradeFlowStepStatus status = TradeFlowStepStatus.getTradeFlowStatus(step.status);
        if (status == TradeFlowStepStatus.NULL) {
            iv_status.setVisibility(View.GONE);
        } else {
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(status.imgId);
        }
        container.addView(header);
        // Reveals the previous header's divider now that a header follows it.
        if (container.getChildCount() > 1) {
            container.getChildAt(container.getChildCount() - 2).findViewById(R.id.v_divider).setVisibility(VISIBLE);
        }
    }

    public void scrollToStep(int level) {
        //小于4不滚动，大于等于4按level-3计算滚动距离
        if (level >= 4) {
            // For example, at level 4, with itemStep 245 and itemWidth 89, this
            // scrolls to 245 - 89 = 156.
            scrollTo(itemStep * (level - 3) - itemWidth, 0);
        }
    }

    private View getHeaderView() {
        final View header = LayoutInflater.from(getContext()).inflate(R.layout.adapter_show_step, null);
        DividerView v_divider = (DividerView) header.findViewById(R.id.v_divider);
        v_divider.setRectWidth(FSScreen.dip2px(getContext(), 5));
        v_divider.setRectHeightScale(0.9f);
        v_divider.setDividerScale(0.9f);
        v_divider.setPaintColor(Color.parseColor("#5A5A68"));
        v_divider.getLayoutParams().width = itemWidth;
        return header;
    }

    /**
     * This listener is registered only on head views, whose tag is the step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                WorkFlowDataInfo dataInfo = (WorkFlowDataInfo) v.getTag();
                if (headerClickListener != null && dataInfo != null) {
                    // Reports employee ID 0 when the step has no employee entity.
                    int employeeId = dataInfo.aEmpShortEntity == null ? 0 : dataInfo.aEmpShortEntity.employeeID;
                    headerClickListener.onHeaderClick(dataInfo.approverType, employeeId);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Receives the tapped step's approver type and employee ID, which is 0 when there is no
     * employee.
     */
    public interface OnHeaderClickListener {
        void onHeaderClick(int approverType, int employeeId);
    }
}
