/*
 * Shows one in-progress approval node as a status icon, a title and the node's people as a single
 * line of tappable names. The constructor inflates the layout once and keeps the three child
 * views. setStatus, setTitle and setPersons then update them independently, and a tap on a name
 * reaches the OnUserClickCallback given to setPersons.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.adapters.beans.NodeUserInfo;
import com.mibetra.fs.workflow.adapters.callback.NoLineClickSpan;
import com.mibetra.fs.workflow.adapters.callback.OnUserClickCallback;
import com.mibetra.fs.workflow.beans.ApproveNodeStatus;

import java.util.List;

public class ApprovalInProgressPersonLayout extends FrameLayout {

    private ImageView statusIcon;
    private TextView titleView, personListView;

    public ApprovalInProgressPersonLayout(Context context) {
        this(context, null);
    }

    public ApprovalInProgressPersonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent and added afterwards. The root's layout attributes are therefore
        // ignored, and addView gives it this frame's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_approve_flow_node_in_porgress_person, null);
        statusIcon = (ImageView) view.findViewById(R.id.tag);
        titleView = (TextView) view.findViewById(R.id.tv_approvalStatusTitle);
        personListView = (TextView) view.findViewById(R.id.tv_person_list);
        addView(view);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setStatus(ApproveNodeStatus status) {
        // The in-progress icon is the default, so every status except GO_BACK shows it.
        int resId = R.drawable.approve_flow_node_opinion_in_progress;
        switch (status) {
            case GO_BACK: // 已撤回
                resId = R.drawable.approve_flow_node_opinion_in_progress_no;
                break;
            case IN_PROGRESS://进行中
                resId = R.drawable.approve_flow_node_opinion_in_progress;
                break;
        }
        statusIcon.setImageResource(resId);
    }

    public void setPersons(List<NodeUserInfo> userInfos, OnUserClickCallback callback) {
        // A null or empty list shows the "--" placeholder and returns before the spans are built.
        if (userInfos == null || userInfos.isEmpty()) {
            personListView.setText("--");
            return;
        }
        // Without LinkMovementMethod the click spans would not receive taps.
        personListView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        for (int i = 0, size = userInfos.size(); i < size; i++) {
            NodeUserInfo userInfo = userInfos.get(i);
            // Names are separated by two spaces, and each span is measured back from the end. For
            // "Ann" and "Bo", the text is "Ann  Bo" with spans [0,3) and [5,7) when getNameLength
            // returns the name's character count.
            ssb.append(i > 0 ? "  " : "").append(userInfo.name);
            ssb.setSpan(new NoLineClickSpan(userInfo, callback), ssb.length() - userInfo.getNameLength(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        personListView.setText(ssb);

    }
}
