/*
 * Renders a summary card of approval instances tied to one business object: a total count, up to
 * two instance rows, and taps that open either the related-instance list or one instance's flow.
 * setObjectInfo supplies the object id and type, and both click handlers read them at tap time.
 * setResult rebuilds the rows from a GetApproveInstancesByObjectIdResult, inflating each one from
 * item_approve_list_layout. bindItem fills each row, resolving the applicant through Shell.getUser
 * and the status through ApproveFlowStatus.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.activities.ApproveFlowListAct;
import com.mibetra.fs.workflow.activities.RelatedApproveFlowAct;
import com.mibetra.fs.workflow.beans.ApproveFlowStatus;
import com.mibetra.fs.workflow.beans.ApproveListConfig;
import com.mibetra.fs.workflow.beans.TriggerType;
import com.mibetra.fs.workflow.enums.ApproveInstanceStateEnum;
import com.mibetra.fs.workflow.http.instance.beans.GetApproveInstancesByObjectIdResult;
import com.mibetra.fs.workflow.utils.Shell;

import java.util.List;

public class ApproveComponentLayout extends LinearLayout {

    private ViewGroup container, root;
    private TextView countText;
    /**
     * This is the constructor's context, reused to inflate rows, read format strings and start
     * activities.
     */
    private Context context;
    /**
     * Set only through setObjectInfo and null until then. The handlers read them when tapped, not
     * when rows are bound.
     */
    private String objectId, objectType;

    public ApproveComponentLayout(Context context) {
        this(context, null);
    }

    public ApproveComponentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApproveComponentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(context);
    }


    protected void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the call returns this layout itself and the lookups below
        // search its new children.
        View rootView =inflater.inflate(R.layout.layout_approve_component, this, true);
        root = (ViewGroup) rootView.findViewById(R.id.root);
        container = (ViewGroup) rootView.findViewById(R.id.container);
        // Opens the full list for the object, using objectId and objectType as they are at the
        // moment of the tap.
        rootView.findViewById(R.id.total_count_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ApproveComponentLayout.this.context.startActivity(RelatedApproveFlowAct.getIntent(ApproveComponentLayout.this.context,objectId, objectType));
            }
        });
        countText = (TextView)rootView.findViewById(R.id.count_text);
    }

    public void setResult(GetApproveInstancesByObjectIdResult result) {
        // A null result and an empty list both hide the rows and show a count of 0.
        if (result == null){
            container.setVisibility(GONE);
            countText.setText(String.valueOf(0));
        }else{
            List<GetApproveInstancesByObjectIdResult.MSimpleInstance> list = result.getSimpleInstances();
            if (list == null || list.isEmpty()){
                container.setVisibility(GONE);
                countText.setText(String.valueOf(0));
            }else {
                // The count shows the full list size, while at most two rows are drawn. For
                // example, five instances show "5" with two rows.
                countText.setText(String.valueOf(list.size()));
                container.setVisibility(VISIBLE);
                int itemCount = list.size();
                // Clears rows from an earlier call so that repeated setResult calls don't stack
                // them.
                container.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(context);
                // The bound is min(itemCount, 2).
                for (int i = 0 ;i<(itemCount>2?2:itemCount);i++){
                    final GetApproveInstancesByObjectIdResult.MSimpleInstance instance = list.get(i);
                    // A null entry is skipped but still uses one of the two slots and still counts
                    // toward the total.
                    if (instance != null) {
                        View view = inflater.inflate(R.layout.item_approve_list_layout, container, false);
                        // Passes the capped count, so the divider logic in bindItem sees at most
                        // 2.
                        bindItem(view, itemCount>2?2:itemCount,i,instance);
                        container.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Wires one row's tap to open the instance flow, then fills the title, status icon and text,
     * submitter and last-modified time from the instance.
     */
    private void bindItem(final View view, int itemCount,int index, final GetApproveInstancesByObjectIdResult.MSimpleInstance instance) {
        view.findViewById(R.id.item_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The config is built at tap time, so the applicant is looked up through
                // Shell.getUser again when the row is tapped.
                ApproveListConfig approveListConfig = new ApproveListConfig.Builder(objectId,objectType)
                        .setInstanceId(instance.getInstanceId())
                        .setInstanceName(instance.getInstanceName())
                        .setSubmiter(Shell.getUser(String.valueOf(instance.getApplicantId())))
                        .setSubmitTime(instance.getCreateTime())
                        .setInstanceStateEnum(ApproveInstanceStateEnum.getState(instance.getState()))
                        .setTriggerType(TriggerType.getTypeByName(instance.getTriggerType()))
                        .build();
                context.startActivity(ApproveFlowListAct.getIntent(context,approveListConfig));
            }
        });
        TextView t_title = (TextView) view.findViewById(R.id.tv_title);
        t_title.setText(String.format(context.getString(R.string.approve_flow_title),instance.getWorkflowName()));

        final ImageView img_status = (ImageView) view.findViewById(R.id.img_status);
        // One status lookup drives both the icon and the description text.
        ApproveFlowStatus status = ApproveFlowStatus.getTradeFlowStatus(instance.getState());
        img_status.setImageResource(status.imgResId);

        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_status.setText(status.desc);

        TextView tv_submitter = (TextView) view.findViewById(R.id.tv_submitter);
        // An unknown applicant gives an empty name rather than failing.
        User user = Shell.getUser(String.valueOf(instance.getApplicantId()));
        String name = "";
        if (user != null){
            name = user.getName();
        }
        tv_submitter.setText(String.format(context.getString(R.string.submitter), name));

        TextView tv_update_time = (TextView) view.findViewById(R.id.tv_update_time);
        // When formatting yields null, the "--" placeholder is shown in its place.
        String modifyTime = DateTimeUtils.formatDate(DateTimeUtils.toDate(instance.getModifyTime()), "yyyy-MM-dd HH:mm");
        tv_update_time.setText(String.format(context.getString(R.string.last_modify_time), modifyTime == null? "--" : modifyTime));

        View divider = view.findViewById(R.id.divider);
        // Hides the divider on the last row of the capped count. With two rows, index 1 hides it,
        // and a single row hides its only divider.
        divider.setVisibility(index == itemCount-1?GONE:VISIBLE);
    }

    public void setObjectInfo(String objectId,String objectType){
        this.objectId = objectId;
        this.objectType = objectType;
    }
}
