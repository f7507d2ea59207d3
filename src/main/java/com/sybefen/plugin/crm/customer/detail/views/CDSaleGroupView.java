/*
 * Fills the "销售团队" section: the owner with avatar, name and post, the joint follower, the
 * after-sale staff, and the group size as subtitle. bindData switches each block between a filled
 * state and a placeholder label. It decides assign and reassign button visibility from the
 * allocate and high-sea-return permissions plus the entry type. Both buttons post the same
 * payload-free CustomerDetailAssignEvent and leave the action to subscribers. Tapping the owner
 * passes the owner's employee ID to Shell, and an inner click opens SalesGroupAct with a
 * CrmDiscussData describing the customer.
 */
package com.sybefen.plugin.crm.customer.detail.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthEnum;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussData;
import com.sybefen.plugin.crm.customer.beans.EmpSimpleInfo;
import com.sybefen.plugin.crm.customer.detail.beans.CDSaleGroupData;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.customer.salesgroup.SalesGroupAct;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailAssignEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.core.PublisherEvent;

/**
 * 客户详情销售团队布局
 */
public class CDSaleGroupView extends CDViewBase {
    /**
     * Kept from the last non-null bind; onInnerClick and openOwnerProfile read it.
     */
    private CDSaleGroupData saleGroupData;
    private TextView ownerLabel, combineSalerLabel, combineSalerText, saleAfterLabel, saleAfterText, ownerNameText, ownerPostText;
    private ImageView ownerAvatar, assignButton, reassignButton;
    private View combineSalerRow, emptySalerRow;
    private LinearLayout ownerLayout;

    public CDSaleGroupView(Context context, LayoutInflater inflater) {
        super(context, inflater);
        setTitle("销售团队");

        View contentView = inflater.inflate(R.layout.cd_sale_group_content, null);
        ownerLayout = (LinearLayout) contentView.findViewById(R.id.owner_layout);
        combineSalerText = (TextView) contentView.findViewById(R.id.combine_saler);
        saleAfterText = (TextView) contentView.findViewById(R.id.sale_after);
        ownerNameText = (TextView) contentView.findViewById(R.id.owner_name);
        ownerPostText = (TextView) contentView.findViewById(R.id.owner_post);
        ownerAvatar = (ImageView) contentView.findViewById(R.id.owner_avatar);
        ownerLabel = (TextView) contentView.findViewById(R.id.owner_label);
        combineSalerLabel = (TextView) contentView.findViewById(R.id.csaler_label);
        saleAfterLabel = (TextView) contentView.findViewById(R.id.sale_after_label);
        assignButton = (ImageView) contentView.findViewById(R.id.assign);
        reassignButton = (ImageView) contentView.findViewById(R.id.reassign);
        combineSalerRow = contentView.findViewById(R.id.combine_saler_row);
        emptySalerRow = contentView.findViewById(R.id.empty_saler_row);

        // Both buttons post the same event; which of the two is visible only reflects whether an
        // owner exists.
        assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerDetailAssignEvent event = new CustomerDetailAssignEvent();
                PublisherEvent.post(event);
            }
        });

        reassignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerDetailAssignEvent event = new CustomerDetailAssignEvent();
                PublisherEvent.post(event);
            }
        });

        // ownerLayout is GONE when there is no owner, and GONE views receive no clicks, so
        // openOwnerProfile only runs with a non-null mOwner.
        ownerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOwnerProfile(v);
            }
        });

        outerLayout.addView(contentView);

        rootView.setTag(this);
    }

    @Override
    public void bindData(Object data, CustomerEnterType enterType) {
        this.enterType = enterType;
        if (data != null) {
            saleGroupData = (CDSaleGroupData) data;
            // Built once per bind and used for both button decisions below.
            PermissionController permissionController = new PermissionController(saleGroupData.mAuthData, this.enterType);

            // 负责人相关
            if (saleGroupData.mOwner == null) {
                // Placeholder state: the label itself carries the "no owner" message, styled like
                // the other two placeholder labels below.
                ownerLabel.setText("暂无负责人");
                ownerLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                ownerLabel.setTextColor(Color.parseColor("#4d4d4d"));

                // Reassign shows only when the user may allocate or return to the high sea and the
                // entry is not HIGH_SEA. For example, Customer_Allocate from a normal entry shows
                // it, and the same permission from the high sea hides it. assignButton is not set
                // in this branch.
                if (permissionController.isContainPermission(CustomerAuthEnum.Customer_Allocate)
                        || permissionController.isContainPermission(CustomerAuthEnum.HighSeas_Return)){
                    if (enterType == CustomerEnterType.HIGH_SEA)
                        reassignButton.setVisibility(View.GONE);
                    else
                        reassignButton.setVisibility(View.VISIBLE);
                }
                else{
                    reassignButton.setVisibility(View.GONE);
                }

                ownerLayout.setVisibility(View.GONE);
            } else {
                ownerLabel.setText("负责人");
                ownerLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                ownerLabel.setTextColor(Color.parseColor("#a3a3a3"));

                // With an owner, reassign is always hidden and assign follows the same permission
                // and entry rule as above.
                reassignButton.setVisibility(View.GONE);
                if (permissionController.isContainPermission(CustomerAuthEnum.Customer_Allocate)
                        || permissionController.isContainPermission(CustomerAuthEnum.HighSeas_Return)){
                    if (enterType == CustomerEnterType.HIGH_SEA)
                        assignButton.setVisibility(View.GONE);
                    else
                        assignButton.setVisibility(View.VISIBLE);
                }
                else{
                    assignButton.setVisibility(View.GONE);
                }

                ownerLayout.setVisibility(View.VISIBLE);

                EmpSimpleInfo simpleInfo = saleGroupData.mOwner;
                // The avatar is loaded only when an image path exists; otherwise ownerAvatar keeps
                // what it already shows.
                if (!TextUtils.isEmpty(simpleInfo.mProfileImage))
                    ImageLoader.getInstance().displayImage(WebApiUtils.getDownloadUrlForImg(simpleInfo.mProfileImage, 4), ownerAvatar, Shell.d());
                ownerNameText.setText(simpleInfo.mName);
                ownerPostText.setVisibility(View.VISIBLE);
                // With no department the post is shown alone. With both present the line reads
                // "post - department", e.g. "经理" and "销售部" give "经理 - 销售部". With only a
                // department, the department is shown.
                if (TextUtils.isEmpty(simpleInfo.mDepartment))
                    ownerPostText.setText(simpleInfo.mPost);
                else if (!TextUtils.isEmpty(simpleInfo.mDepartment) && !TextUtils.isEmpty(simpleInfo.mPost))
                    ownerPostText.setText(simpleInfo.mPost + " - " + simpleInfo.mDepartment);
                else if (TextUtils.isEmpty(simpleInfo.mPost))
                    ownerPostText.setText(simpleInfo.mDepartment);
                else
                    ownerPostText.setVisibility(View.GONE);
            }

            // 联合跟进人
            if (TextUtils.isEmpty(saleGroupData.mCombineSaler)) {
                // An empty or null joint follower shows the placeholder label and blanks the name
                // text so an earlier value does not remain.
                combineSalerLabel.setText("暂无联合跟进人");
                combineSalerLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                combineSalerLabel.setTextColor(Color.parseColor("#4d4d4d"));

                combineSalerText.setText("");
            } else {
                combineSalerLabel.setText("联合跟进人");
                combineSalerLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                combineSalerLabel.setTextColor(Color.parseColor("#a3a3a3"));

                combineSalerText.setText(saleGroupData.mCombineSaler);
            }

            // 售后人员
            if (TextUtils.isEmpty(saleGroupData.mSaleAfter)) {
                // Same placeholder handling as the joint follower, applied to the after-sale
                // staff.
                saleAfterLabel.setText("暂无售后人员");
                saleAfterLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                saleAfterLabel.setTextColor(Color.parseColor("#4d4d4d"));

                saleAfterText.setText("");
            } else {
                saleAfterLabel.setText("售后人员");
                saleAfterLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                saleAfterLabel.setTextColor(Color.parseColor("#a3a3a3"));

                saleAfterText.setText(saleGroupData.mSaleAfter);
            }

            // When both names are empty, the joint-follower row is swapped for a single empty row;
            // otherwise that row shows and the empty row hides.
            if (TextUtils.isEmpty(saleGroupData.mCombineSaler) && TextUtils.isEmpty(saleGroupData.mSaleAfter)) {
                combineSalerRow.setVisibility(View.GONE);
                emptySalerRow.setVisibility(View.VISIBLE);
            } else {
                combineSalerRow.setVisibility(View.VISIBLE);
                emptySalerRow.setVisibility(View.GONE);
            }

            // e.g. an mGroupPeopleCount of 3 gives the subtitle "3人".
            setSubtitle(saleGroupData.mGroupPeopleCount + "人");
        }
    }

    @Override
    public void onRootClick(View v) {
    }

    @Override
    public void onInnerClick(View v) {


        // Requires a prior bind with non-null data; mDealStatus is dereferenced without a check.
        String customerId = saleGroupData.mCustomerID;
        // A missing owner or missing stage info becomes an empty string before it is put into the
        // discussion data.
        String ownerName = saleGroupData.mOwner != null ? saleGroupData.mOwner.mName : "";
        String dealStatus =saleGroupData.mDealStatus.getDes();
        String salesProcess = TextUtils.isEmpty(saleGroupData.mCurrentStageInfo) ? "" : saleGroupData.mCurrentStageInfo;

        //讨论数据，携带客户的一些信息
        CrmDiscussData discussData =  new CrmDiscussData(customerId,saleGroupData.mCustomerName);
        discussData.setCustomerData(ownerName, dealStatus, salesProcess);

        // Permissions are rebuilt from the stored auth data and the current enterType.
        context.startActivity(SalesGroupAct.getIntent(context, saleGroupData.mCustomerID, new PermissionController(saleGroupData.mAuthData, enterType),
                discussData));
    }

    final void openOwnerProfile(View v) {
        // The cast requires an Activity context; mOwner is non-null here because ownerLayout is
        // only visible when an owner exists.
        Shell.a((Activity) context, saleGroupData.mOwner.mEmployeeID);
    }
}
