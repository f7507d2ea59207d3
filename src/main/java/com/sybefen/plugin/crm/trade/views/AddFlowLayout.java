/*
 * Shows an editable approval chain as a four-column grid of step cells, with an add cell that init
 * inserts first and that each later step is placed before. Each step cell carries a ViewTag
 * holding its WorkFlowStepInfo, and onLayout renumbers the tags and levels from child order, so
 * the order shown is the order getStepInfos returns. Clicks on a cell's head area or remove icon,
 * and on the add cell, go to the HeaderClickCallback, which then adds, updates or removes steps
 * through the public methods.
 */
package com.sybefen.plugin.crm.trade.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.trade.beans.WorkFlowStepInfo;
import com.sybefen.plugin.crm.utils.FSScreen;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AddFlowLayout extends GridLayout implements View.OnClickListener {
    /**
     * Optional; while null, every click is ignored.
     */
    HeaderClickCallback callback;
    private DisplayImageOptions imageOptions;

    /**
     * Per-cell state shared by a step cell and its clickable head and remove views, so onClick can
     * find the step and its index from whichever view was tapped.
     */
    class ViewTag {
        WorkFlowStepInfo stepInfo;
        int position;
    }

    public AddFlowLayout(Context context) {
        super(context);
        init();
    }

    public AddFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        // Both clickable views share the cell's tag, which onLayout copies onto them.
        ViewTag tag = (ViewTag) v.getTag();
        switch (v.getId()) {
            case R.id.v_add:
                callback.onStepClick(tag.position, tag.stepInfo);
                break;

            case R.id.iv_remove:
                callback.onStepRemove(tag.position, tag.stepInfo);
                break;

            default:
                break;
        }
    }

    public void setHeaderClickCallback(HeaderClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Width of the divider between neighboring cells; it stays 0 until the first onLayout computes
     * it, so cells inflated before that pass start with a zero-width divider.
     */
    private int itemWidth;

    private void init() {
        setColumnCount(4);
        imageOptions = Shell.getHeadOptions(R.drawable.head_icon_64);
        addView(getAddView());
    }

    /**
     * Positions are child indexes, the same ones passed to the callback; later cells are
     * renumbered on the next layout pass.
     */
    public void removeItem(int position) {
        removeViewAt(position);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Computed once: the space left after four 58dp cells, split into three gaps. For example,
        // width 1080 with no padding and dip2px(58) giving 174 yields (1080 - 696) / 3 = 128.
        if (itemWidth == 0) {
            itemWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - FSScreen.dip2px(getContext(), 58) * 4) / 3;
        }
        // Stops before the last child, which is the add cell and has no ViewTag.
        for (int i = 0; i < getChildCount() - 1; i++) {
            final View view = getChildAt(i);
            ViewTag tag = (ViewTag) view.getTag();
            tag.position = i;
            // Levels are one-based, so the first step gets level 1.
            tag.stepInfo.level = i + 1;
            View divider = view.findViewById(R.id.v_divider);
            divider.getLayoutParams().width = itemWidth;
            // The fourth cell of each row (index 3, 7, ...) hides its divider because nothing
            // follows it on that row; INVISIBLE keeps the space.
            if (i % 4 == 3) {
                divider.setVisibility(INVISIBLE);
            } else {
                divider.setVisibility(VISIBLE);
            }
            view.findViewById(R.id.iv_remove).setTag(tag);
            view.findViewById(R.id.v_add).setTag(tag);
        }
    }

    /**
     * Appends a finance step before the add cell; unlike an approver step, it sets no approverID.
     */
    public void addFinanceStaff() {
        View view = insertHeaderView();
        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_head.setImageResource(R.drawable.finance_icon_64);
        tv_name.setText("财务人员");
        ViewTag tag = new ViewTag();
        tag.stepInfo = new WorkFlowStepInfo();
        tag.stepInfo.approverType = 2;
        view.setTag(tag);
    }

    /**
     * Rewrites an existing step in place. Type 1 loads the employee's head image and name. Any
     * other value switches the cell to the finance icon and label and stores type 2, leaving the
     * old approverID as it was.
     */
    public void updateStep(int position, int approverType, int employeeId, String head, String name) {
        View view = getChildAt(position);
        ViewTag stepTag = (ViewTag) view.getTag();
        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        if (approverType == 1) {
            ImageLoader.getInstance().displayImage(head, iv_head, imageOptions);
            tv_name.setText(name);
            stepTag.stepInfo.approverType = 1;
            stepTag.stepInfo.approverID = employeeId;
        } else {
            iv_head.setImageResource(R.drawable.finance_icon_64);
            tv_name.setText("财务人员");
            stepTag.stepInfo.approverType = 2;
        }
    }

    /**
     * Appends an employee approver step just before the add cell.
     */
    public void addApproverStep(int employeeId, String head, String name) {
        View view = insertHeaderView();
        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        ImageLoader.getInstance().displayImage(head, iv_head, imageOptions);
        tv_name.setText(name);
        ViewTag tag = new ViewTag();
        tag.stepInfo = new WorkFlowStepInfo();
        tag.stepInfo.approverType = 1;
        tag.stepInfo.approverID = employeeId;
        view.setTag(tag);
    }

    /**
     * Rebuilds a cell from saved step data; types other than 1 and 2 add nothing. A stopped
     * approver keeps its ID but gets a fixed label and no image URL, and a user that cannot be
     * found gets an empty name.
     */
    public void bindStep(final WorkFlowStepInfo stepInfo) {
        if (stepInfo == null) {
            return;
        }
        switch (stepInfo.approverType) {
            case 2:
                addFinanceStaff();
                break;

            case 1:
                if (stepInfo.isApproverStopped) {
                    addApproverStep(stepInfo.approverID, null, "停用员工");
                } else {
                    final User user = Shell.getUser(stepInfo.approverID);
                    String head = user == null ?
                            null : WebApiUtils.getDownloadUrlForImg(user.getImageUrl(), 4);
                    addApproverStep(stepInfo.approverID, head, user == null ? "" : user.getName());
                }
                break;

            default:
                break;
        }
    }

    private View insertHeaderView() {
        View view = getHeaderView();
        view.findViewById(R.id.iv_remove).setOnClickListener(this);
        view.findViewById(R.id.v_add).setOnClickListener(this);
        // Index getChildCount() - 1 puts the cell just before the add cell, so the add cell stays
        // last.
        addView(view, getChildCount() - 1);
        return view;
    }

    private View getAddView() {
        View view = getHeaderView();
        // The add cell keeps the same size as a step cell but shows only the plus image; its
        // divider is removed entirely.
        view.findViewById(R.id.tv_name).setVisibility(INVISIBLE);
        view.findViewById(R.id.iv_remove).setVisibility(INVISIBLE);
        view.findViewById(R.id.v_divider).setVisibility(View.GONE);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_head);
        imageView.setImageResource(R.drawable.green_add_64);
        view.findViewById(R.id.v_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAddClick();
                }
            }
        });
        return view;
    }

    private View getHeaderView() {
        final View header = LayoutInflater.from(getContext()).inflate(R.layout.adapter_add_approver, null);
        header.setPadding(0, FSScreen.dip2px(getContext(), 20), 0, FSScreen.dip2px(getContext(), 10));
        DividerView v_divider = (DividerView) header.findViewById(R.id.v_divider);
        v_divider.setRectWidth(FSScreen.dip2px(getContext(), 2));
        v_divider.setRectHeightScale(1.0f);
        v_divider.setDividerScale(1.2f);
        v_divider.setPaintColor(Color.parseColor("#dce2e7"));
        // Takes the current itemWidth, which is 0 before the first layout.
        v_divider.getLayoutParams().width = itemWidth;
        return header;
    }

    /**
     * Returns the step objects held in the tags, not copies, in display order.
     */
    public ArrayList<WorkFlowStepInfo> getStepInfos() {
        ArrayList<WorkFlowStepInfo> infos = new ArrayList<>();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View view = getChildAt(i);
            ViewTag tag = (ViewTag) view.getTag();
            WorkFlowStepInfo step = tag.stepInfo;
            infos.add(step);
        }
        return infos;
    }

    /**
     * Step clicks carry the step's index and data; onAddClick carries nothing.
     */
    public interface HeaderClickCallback {
        void onStepClick(int position, WorkFlowStepInfo stepInfo);

        void onStepRemove(int position, WorkFlowStepInfo stepInfo);

        void onAddClick();
    }
}
