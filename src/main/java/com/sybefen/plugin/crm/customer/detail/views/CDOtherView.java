/*
 * Shows a fixed "其它" section with three tappable rows, for change records, attachments and
 * customer visits, each with a count. The constructor inflates the rows and wires their clicks
 * once. bindData only refreshes the three counts and stores the CDOtherData that the click
 * handlers read. Each handler works on otherData.mCustomerID, so a row must not be tapped before
 * bindData has received non-null data.
 */
package com.sybefen.plugin.crm.customer.detail.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.AttachListAct;
import com.sybefen.plugin.crm.customer.CustomerModifyRecordAct;
import com.sybefen.plugin.crm.customer.detail.beans.CDOtherData;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;

/**
 * 其他模块（包括变更记录、附件列表、客户动态）
 */
public class CDOtherView extends CDViewBase {

    /**
     * Last non-null data passed to bindData; read by every click handler.
     */
    private CDOtherData otherData;

    private TextView changeRecordCountText;
    private TextView attachCountText;
    private TextView visitCountText;
    private ViewGroup changeRecordRow;
    private ViewGroup attachRow;
    private ViewGroup visitRow;

    public CDOtherView(Context context, LayoutInflater inflater) {
        super(context, inflater);

        setTitle("其它");
        // The header icon is hidden for this section.
        iconView.setVisibility(View.GONE);

        View contentView = inflater.inflate(R.layout.cd_other_view_content, null);
        changeRecordCountText = (TextView) contentView.findViewById(R.id.change_record_count);
        attachCountText = (TextView) contentView.findViewById(R.id.attach_count);
        visitCountText = (TextView) contentView.findViewById(R.id.visit_count);
        changeRecordRow = (ViewGroup) contentView.findViewById(R.id.change_record_row);
        attachRow = (ViewGroup) contentView.findViewById(R.id.attach_row);
        visitRow = (ViewGroup) contentView.findViewById(R.id.visit_row);

        // Each row forwards its click to a handler method, so changing a row's target means
        // editing only that method.
        changeRecordRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeRecords(v);
            }
        });
        attachRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAttachments(v);
            }
        });
        visitRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVisitRecords(v);
            }
        });

        outerLayout.addView(contentView);

        rootView.setTag(this);
    }

    @Override
    public void bindData(Object data, CustomerEnterType enterType) {
        this.enterType = enterType;
        // Null data leaves the previous counts and otherData in place.
        if (data != null) {
            otherData = (CDOtherData) data;

            // Concatenating with an empty string turns each count into display text.
            changeRecordCountText.setText("" + otherData.mChangeRecordCount);
            attachCountText.setText("" + otherData.mAttachCount);
            visitCountText.setText("" + otherData.mVisitCount);
        }
    }

    @Override
    public void onRootClick(View v) {
    }

    @Override
    public void onInnerClick(View v) {
    }

    final void openChangeRecords(View v) {
        // Change records open with a permission controller rebuilt from the stored auth data and
        // the current enterType.
        context.startActivity(CustomerModifyRecordAct.getIntent(context, otherData.mCustomerID, new PermissionController(otherData.mAuthData, enterType)));
    }

    final void openAttachments(View v) {
        // Role type is 1 for an owner or leader and 2 otherwise; a HIGH_SEA entry overrides this,
        // so a leader entering from the high sea still gets roleType 2 and no edit permission.
        int roleType = 2;
        if (new PermissionController(otherData.mAuthData, enterType).isOwnerOrLeader())
            roleType = 1;

        // Editing stays allowed for every entry type except HIGH_SEA, whatever the role.
        boolean hasAttachEditPermission = true;

        // 公海客户，设置角色类型和权限
        if (enterType == CustomerEnterType.HIGH_SEA) {
            roleType = 2;
            hasAttachEditPermission = false;
        }

        context.startActivity(AttachListAct.getIntent(context, otherData.mCustomerID, roleType, hasAttachEditPermission, new PermissionController(otherData.mAuthData, enterType)));
    }

    final void openVisitRecords(View v) {
        // The cast requires the view to have been created with an Activity context; any other
        // Context throws ClassCastException here.
        Activity activity = (Activity) context;
        Shell.a(activity, otherData.mCustomerID);
    }
}
