/*
 * Shows one transfer record for an approval node: the operator's name, a fixed phrase, then the
 * new approvers. Each name is a tappable span routed to the given OnUserClickCallback. The view
 * also has an optional icon and a time text. The constructor inflates the child views once, and
 * setTransferInfo rebuilds the whole text on every call.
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
import com.mibetra.fs.workflow.adapters.beans.TransferInfoBean;
import com.mibetra.fs.workflow.adapters.callback.NoLineClickSpan;
import com.mibetra.fs.workflow.adapters.callback.OnUserClickCallback;

import java.util.List;

public class ApprovalTransferInfoLayout extends FrameLayout {
    private ImageView iconView;
    private TextView transferLogView, timeView;

    public ApprovalTransferInfoLayout(Context context) {
        this(context, null);
    }

    public ApprovalTransferInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent, so the root's layout attributes are ignored and addView applies
        // this frame's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_approve_flow_node_transferinfo, null);
        iconView = (ImageView) view.findViewById(R.id.tag);
        transferLogView = (TextView) view.findViewById(R.id.tv_transferLog);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        addView(view);
    }

    public void setIconVisible(boolean visible) {
        // GONE, not INVISIBLE, so a hidden icon takes no space.
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTimeText(String timeText) {
        timeView.setText(timeText);
    }

    public void setTransferInfo(TransferInfoBean transferInfoBean, OnUserClickCallback callback) {
        // LinkMovementMethod is required for the spans to receive taps.
        transferLogView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The operator span starts at 0 because the builder is new, and it runs
        // getOperatorNameLength characters.
        ssb.append(transferInfoBean.operator.name).setSpan(new NoLineClickSpan(transferInfoBean.operator, callback), 0, transferInfoBean.getOperatorNameLength(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // With no target persons, the operator text built above is thrown away and only "--" is
        // shown.
        if (transferInfoBean.hasTargetPersons()) {
            ssb.append("  " + "将审批人变更为");
            List<NodeUserInfo> targetPersons = transferInfoBean.targetPersons;
            for (int i = 0, size = targetPersons.size(); i < size; i++) {
                NodeUserInfo targetPerson = targetPersons.get(i);
                // Every target name is preceded by two spaces, including the first one after the
                // phrase. Its span is measured back from the current end, so it covers just that
                // name when getNameLength matches the name's length.
                ssb.append("  ").append(targetPerson.name);
                ssb.setSpan(new NoLineClickSpan(targetPerson, callback), ssb.length() - targetPerson.getNameLength(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            transferLogView.setText(ssb);
        } else {
            transferLogView.setText("--");
        }
    }
}
