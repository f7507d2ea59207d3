/*
 * Editable grid of approval-step headers, four to a row, ending with an add button that always
 * stays the last child. Each step header carries a ViewTag with its WorkFlowStepInfo. Steps come
 * in from stored definitions through setStepInfo, or from user picks through addUserHeader and the
 * preset methods, and getStepInfos reads them back in grid order. Each layout pass renumbers
 * positions and levels, sizes the connecting dividers and attaches the tags to the clickable
 * parts. onClick then reports those parts through HeaderClickCallback.
 */
package com.sybefen.plugin.crm.workflow.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.plugin.crm.trade.views.DividerView;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowStepInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AddFlowLayout extends GridLayout implements View.OnClickListener {

    /**
     * When this is null, taps on the close image and the header area do nothing.
     */
    HeaderClickCallback headerClickCallback;

    private DisplayImageOptions imageOptions;

    /**
     * Divider width in pixels. It is computed in onLayout while still 0, and it is 0 until then.
     */
    private int itemWidth;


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
        // Tags on close_img and header_layout are set only in onLayout, so position and stepInfo
        // reflect the last layout pass.
        if(headerClickCallback != null) {
            ViewTag viewTag = ( ViewTag)v.getTag();
            int id = v.getId();
            if (id == R.id.close_img) {
                headerClickCallback.onCloseClick(viewTag.position, viewTag.stepInfo);
            } else if (id == R.id.header_layout) {
                headerClickCallback.onHeaderClick(viewTag.position, viewTag.stepInfo);
            }
        }
    }

    public void setHeaderClickCallback(HeaderClickCallback headerClickCallback) {
        this.headerClickCallback = headerClickCallback;
    }

    /**
     * Four columns match the 4 in the itemWidth formula and the i % 4 test in onLayout. The add
     * view is added first so that later headers can be inserted in front of it.
     */
    private void init() {

        setColumnCount(4);

        imageOptions = Shell.getHeadOptions(R.drawable.fcrm_icon_default_96);

        addView(getAddView());
    }

    /**
     * position must name a step header, that is, be below getChildCount() - 1; the child at
     * getChildCount() - 1 is the add view. The next layout pass renumbers the remaining steps.
     */
    public void removeStepAt(int position) {
        removeViewAt(position);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The width left after four 58dp headers is split over the three gaps between columns.
        // Example: width 1080px, no padding, density 3. Then 58dp is 174px, 1080 - 4 * 174 = 384,
        // and 384 / 3 = 128px per divider.
        if( itemWidth == 0) {
            itemWidth = ( getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - 4 * FSScreen.dip2px(getContext(), 58) ) / 3;
        }

        // the last child is the add button, so it is skipped
        for( int i = 0; i < getChildCount() - 1; i++ ) {
            View childView = getChildAt(i);
            ViewTag viewTag = ( ViewTag)childView.getTag();
            // Position and level follow the child index, so after removals or inserts the first
            // step is level 1, the second is level 2, and so on. The levels in getStepInfos are
            // current only after a layout pass.
            viewTag.position = i;
            viewTag.stepInfo.level = i + 1;
            View dividerView = childView.findViewById(R.id.divider_view);
            dividerView.getLayoutParams().width = itemWidth;

            // The fourth column (indices 3, 7, 11 and so on) has no neighbour to its right in that
            // row. Its divider is hidden but keeps its space.
            if( i % 4 == 3 ) {
                dividerView.setVisibility(INVISIBLE);
            } else  {
                dividerView.setVisibility(VISIBLE);
            }

            View closeImg = childView.findViewById(R.id.close_img);
            // The root, the close image and the header area share one ViewTag, so onClick finds
            // the same tag whichever of the two clickable views was tapped.
            closeImg.setTag(viewTag);

            View headerLayout = childView.findViewById(R.id.header_layout);
            headerLayout.setTag(viewTag);
        }
    }

    /**
     * Adds a step whose approver is the order-manager role rather than a person.
     */
    public void addOrderManagerHeader() {
        addPresetHeader(R.drawable.order_manager_head, "订单管理员", WorkFlowStepInfo.APPROVER_TYPE_MANAGER);
    }

    public void addFinanceStaffHeader() {
        addPresetHeader(R.drawable.fcrm_icon_finance, "财务人员", WorkFlowStepInfo.APPROVER_TYPE_FINANCE);
    }

    /**
     * Role steps keep approverID at 0; position and level are filled in by the next layout pass.
     */
    public void addPresetHeader(int imgDrawableId, String name, int approverType) {

        View headerView = addClickableHeader();
        ImageView imageView = (ImageView)headerView.findViewById(R.id.head_img);
        TextView nameText = (TextView)headerView.findViewById(R.id.name_text);

        imageView.setImageResource(imgDrawableId);
        nameText.setText(name);

        ViewTag viewTag = new ViewTag();
        viewTag.stepInfo = new WorkFlowStepInfo();
        viewTag.stepInfo.approverType = approverType;
        headerView.setTag(viewTag);
    }

    /**
     * Changes an existing step's approver in place. The employee type takes the given ID, image
     * URL and name. Any other type shows the finance preset and sets the finance type, leaving
     * approverID as it was.
     */
    public void updateStepApprover(int position, int approverType, int approverID, String headUrl, String userName) {
        View headerView = getChildAt(position);
        ViewTag viewTag= (ViewTag)headerView.getTag();
        ImageView imageView = (ImageView) headerView.findViewById(R.id.head_img);
        TextView nameText = (TextView) headerView.findViewById(R.id.name_text);

        if (approverType == WorkFlowStepInfo.APPROVER_TYPE_EMP) {
            ImageLoader.getInstance().displayImage(headUrl, imageView, imageOptions);
            nameText.setText(userName);
            viewTag.stepInfo.approverType = WorkFlowStepInfo.APPROVER_TYPE_EMP;
            viewTag.stepInfo.approverID = approverID;
        } else {
            imageView.setImageResource(R.drawable.fcrm_icon_finance);
            nameText.setText("财务人员");
            viewTag.stepInfo.approverType = WorkFlowStepInfo.APPROVER_TYPE_FINANCE;

        }
    }

    /**
     * Adds an employee step; approverID is stored in the step, while headUrl and name only change
     * what is displayed.
     */
    public void addUserHeader(int approverID,String headUrl ,String name ) {

        View headerView = addClickableHeader();
        ImageView imageView = (ImageView)headerView.findViewById(R.id.head_img);
        TextView nameText = (TextView)headerView.findViewById(R.id.name_text);

        ImageLoader.getInstance().displayImage(headUrl, imageView, imageOptions);
        nameText.setText(name);

        ViewTag viewTag = new ViewTag();
        viewTag.stepInfo = new WorkFlowStepInfo();
        viewTag.stepInfo.approverType = WorkFlowStepInfo.APPROVER_TYPE_EMP;
        viewTag.stepInfo.approverID = approverID;
        headerView.setTag(viewTag);
    }

    /**
     * Turns one step of a stored definition into a header. Role steps become presets, employee
     * steps look up the user, and a stopped employee gets a fixed label and no image URL. A null
     * step or an unknown type adds nothing.
     */
    public void setStepInfo(WorkFlowStepInfo stepInfo) {
        if( stepInfo != null) {
            switch( stepInfo.approverType ) {
            case WorkFlowStepInfo.APPROVER_TYPE_FINANCE:
                addFinanceStaffHeader();
                break;

            case WorkFlowStepInfo.APPROVER_TYPE_MANAGER:
                addOrderManagerHeader();
                break;

            case WorkFlowStepInfo.APPROVER_TYPE_EMP:
                if (stepInfo.isApproverStopped) {
                    addUserHeader(stepInfo.approverID, null, "停用员工");
                } else {
                    // When no user is found, the header gets no image URL and an empty name.
                    User user = Shell.getUser(stepInfo.approverID);

                    String headUrl = null;
                    if (user != null) {
                        headUrl = WebApiUtils.getDownloadUrlForImg(user.getImageUrl(), 4);
                    }
                    addUserHeader(stepInfo.approverID, headUrl, user == null ? "" : user.getName());
                }
            }
        }
    }

    /**
     * Inflates a header wired to this view's onClick and inserts it before the add view. The
     * caller sets its tag after this returns.
     */
    private View addClickableHeader() {

        View headerView = getHeaderView();

        View closeImg = headerView.findViewById(R.id.close_img);
        closeImg.setOnClickListener(this);

        View headerLayout = headerView.findViewById(R.id.header_layout);
        headerLayout.setOnClickListener(this);

        // insert before the add button, which stays last
        addView(headerView, getChildCount() - 1);

        return headerView;
    }

    /**
     * The add view hides the name and close image, drops its divider, and calls onAddClick on tap.
     * It has no ViewTag, which is why the loops stop before the last child.
     */
    private View getAddView() {
        View headerView = getHeaderView();

        View nameText = headerView.findViewById(R.id.name_text);
        nameText.setVisibility(INVISIBLE);

        View closeImg = headerView.findViewById(R.id.close_img);
        closeImg.setVisibility(INVISIBLE);

        View divider = headerView.findViewById(R.id.divider_view);
        divider.setVisibility(GONE);

        ImageView imageView = (ImageView)headerView.findViewById(R.id.head_img);
        imageView.setImageResource(R.drawable.fcrm_icon_addhuman);

        View headerLayout = headerView.findViewById(R.id.header_layout);
        headerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(headerClickCallback != null) {
                    headerClickCallback.onAddClick();
                }
            }
        });
        return headerView;
    }

    /**
     * Shared inflation and divider styling for every header. The width uses itemWidth, which is 0
     * before the first layout and is set again in onLayout.
     */
    private View getHeaderView() {

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_header, null);
        headerView.setPadding(0,0,0, FSScreen.dip2px(getContext(), 24));
        DividerView dividerView = (DividerView) headerView.findViewById(R.id.divider_view);
        dividerView.setRectWidth(FSScreen.dip2px(getContext(), 2));
        dividerView.setRectHeightScale(1.0f);
        dividerView.setDividerScale(1.2f);
        dividerView.setPaintColor(Color.parseColor("#dce2e7"));
        dividerView.getLayoutParams().width = itemWidth;

        return headerView;
    }

    /**
     * Returns the WorkFlowStepInfo objects held in the tags, not copies, so editing them also
     * changes the grid's state.
     */
    public ArrayList<WorkFlowStepInfo> getStepInfos() {
        ArrayList<WorkFlowStepInfo> result = new ArrayList<>();

        for( int i = 0; i < getChildCount() - 1; i++ ) {
            ViewTag viewTag = ( ViewTag)getChildAt(i).getTag();
            result.add(viewTag.stepInfo);
        }

        return result;
    }

    /**
     * Per-header state: the header's grid index and the step it shows.
     */
    class ViewTag {
        int position;
        WorkFlowStepInfo stepInfo;
    }

    /**
     * Tap callbacks. Header and close taps pass the index and the step; the add tap passes
     * neither.
     */
    public interface HeaderClickCallback {

        void onHeaderClick(int position, WorkFlowStepInfo stepInfo);

        void onCloseClick(int position, WorkFlowStepInfo stepInfo);

        void onAddClick();

    }
}
