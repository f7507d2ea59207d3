/*
 * Shows a card listing employees, with a person count in the header and an optional description
 * below. bindData rebuilds the rows through SCEmpOrDepListHelper from a
 * GetSaleInfoByEmployeeOrCircleResult. Tapping a row turns its employee data into a User and posts
 * a CRMHomeGoEmpPageEvent for that employee. Tapping the title posts a CRMHomeChooseSubEvent
 * instead. Both taps also record a tracking action through BizHelper.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleInfoByEmployeeOrCircleResult;
import com.sybefen.plugin.crm.crm_home.beans.SaleInfoByEmployeeInfo;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeChooseSubEvent;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeGoEmpPageEvent;
import com.sybefen.plugin.crm.crm_home.helper.SCEmpOrDepListHelper;

import de.greenrobot.event.core.PublisherEvent;

public class SCObserveEmpView extends SCViewBase {
    private GetSaleInfoByEmployeeOrCircleResult saleInfo;

    public SCObserveEmpView(Context context, LayoutInflater layoutInflater) {
        super(context, layoutInflater);

        setTitleVisible(true);
        setHeader(R.drawable.fcrm_cards_icon_observing_emp, "我的下属", "");
        typeText.setTextColor(Color.parseColor("#4EA783"));

        contentView = (ViewGroup) layoutInflater.inflate(R.layout.layout_smartcard_observe_emp, null);
        itemContainer = (ViewGroup) contentView.findViewById(R.id.ll_item_container);
        descriptionText = (TextView) contentView.findViewById(R.id.tv_description);
        contentLayout.addView(contentView);
        rootView.setTag(this);
    }

    /**
     * Assigned once in the constructor and reused on every bind.
     */
    ViewGroup contentView;
    ViewGroup itemContainer;
    TextView descriptionText;

    @Override
    public void bindData(Object data) {
        // Clears rows from any earlier bind before the helper fills the container again.
        itemContainer.removeAllViews();
        SmartCard card = (SmartCard) data;
        saleInfo = (GetSaleInfoByEmployeeOrCircleResult) card.getData();
        // Passes 1 here, where the shared-department card passes 2. Each row's tag must be a
        // SaleInfoByEmployeeInfo for the listener's cast.
        SCEmpOrDepListHelper.populateItems(itemContainer, 1, saleInfo.mItems,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SaleInfoByEmployeeInfo tag = (SaleInfoByEmployeeInfo) view.getTag();
                        // A row with no tag or no employee does nothing and is not tracked;
                        // tracking happens only after the event is posted.
                        if (tag != null && tag.mEmployee != null) {
                            final AEmpSimpleEntity empSimpleEntity = new AEmpSimpleEntity();
                            empSimpleEntity.employeeID = tag.mEmployee.mEmployeeID;
                            empSimpleEntity.name = tag.mEmployee.mName;
                            empSimpleEntity.post = tag.mEmployee.mPost;
                            empSimpleEntity.profileImage = tag.mEmployee.mProfileImage;
                            // The main department comes from a Shell.getUser lookup by employee ID
                            // rather than from the row data.
                            empSimpleEntity.mainDepartment = Shell.getUser(tag.mEmployee.mEmployeeID).getMainDepartmentId();
                            empSimpleEntity.mobile = tag.mEmployee.mMobile;
                            PublisherEvent.post(new CRMHomeGoEmpPageEvent(new User(empSimpleEntity)));
                            BizHelper.trackCardAction(BizAction.MyObserEmp_ViewDetail);
                        }
                    }
                });
        if (TextUtils.isEmpty(saleInfo.mDescription)) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setText(saleInfo.mDescription);
            descriptionText.setVisibility(View.VISIBLE);
        }

        // The header is reset with the count; for example, mCount 3 shows "3人".
        setHeader(R.drawable.fcrm_cards_icon_observing_emp, "我的下属", saleInfo.mCount + "人");
    }

    @Override
    public void onListItemClick(XListView listView, Object data) {

    }

    @Override
    public void onTitleClick(View v) {
        // The card itself shows nothing here; it only posts the event to the bus and records the
        // tracking action.
        PublisherEvent.post(new CRMHomeChooseSubEvent());
        BizHelper.trackCardAction(BizAction.MyObserEmp_ChangeEmp);
    }

}
