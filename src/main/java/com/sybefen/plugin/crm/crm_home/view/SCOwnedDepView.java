/*
 * Renders the "my department" smart card: a fixed header, rows of employee or department sales
 * entries, and an optional description line under them. The constructor inflates the card body
 * once into the base class's contentLayout. bindData is called for each new SmartCard: it clears
 * the rows, has SCEmpOrDepListHelper rebuild them with one shared click listener, and shows or
 * hides the description. A row click reads the row's tag and, by its mType, posts an event to open
 * either an employee page or a department page, then records a tracking action. A title click
 * posts an event that asks for another department to be chosen.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.contacts_fs.datactrl.ContactDbOp;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity;
import com.mibetra.fs.pluginapi.contact.beans.CircleEntity;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleInfoByEmployeeOrCircleResult;
import com.sybefen.plugin.crm.crm_home.beans.SaleInfoByEmployeeInfo;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeChooseOwnedDepEvent;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeGoOwnedDepPageEvent;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeGoOwnedEmpPageEvent;
import com.sybefen.plugin.crm.crm_home.helper.SCEmpOrDepListHelper;

import de.greenrobot.event.core.PublisherEvent;

public class SCOwnedDepView extends SCViewBase {
    /**
     * Inflated card body; it is added to the base contentLayout once, in the constructor.
     */
    ViewGroup contentView;
    /**
     * Holds the rows, which are rebuilt on every bindData call.
     */
    ViewGroup itemContainer;
    TextView descriptionView;

    /**
     * Result from the most recent bindData call; each bind replaces it.
     */
    private GetSaleInfoByEmployeeOrCircleResult saleInfoResult;

    public SCOwnedDepView(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.setTitleVisible(true);
        this.setHeader(R.drawable.fcrm_cards_icon_owned_dep, "我的部门", "");
        typeText.setTextColor(Color.parseColor("#8694B3"));
        // The layout is inflated with a null parent and only joins the view tree when it is added
        // to contentLayout below.
        contentView = (ViewGroup) inflater.inflate(R.layout.layout_smartcard_owned_dep,null);
        itemContainer =(ViewGroup) contentView.findViewById(R.id.ll_item_container);
        descriptionView = (TextView) contentView.findViewById(R.id.tv_description);
        contentLayout.addView(contentView);
        // The tag lets code that holds only rootView get back to this card object.
        rootView.setTag(this);
    }


    /**
     * resultObj must be a SmartCard whose data is a GetSaleInfoByEmployeeOrCircleResult; any other
     * type throws ClassCastException at the cast.
     */
    @Override
    public void bindData(Object resultObj) {
        // The same card is rebound with new data, so without this clear the new rows would be
        // appended after the old ones.
        itemContainer.removeAllViews();
        saleInfoResult = (GetSaleInfoByEmployeeOrCircleResult) ((SmartCard) resultObj).getData();
        // The listener reads each clicked row's tag as a SaleInfoByEmployeeInfo, so the rows the
        // helper builds must carry that object as their tag.
        SCEmpOrDepListHelper.populateItems(itemContainer, 3, saleInfoResult.mItems, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaleInfoByEmployeeInfo d = (SaleInfoByEmployeeInfo) v.getTag();
                // type 1: employee, type 4: department
                if (d.mType == 1){
                    if (d != null && d.mEmployee != null) {
                        // The row's employee fields are copied into a contact entity. The main
                        // department comes from Shell.getUser by employee ID, not from the
                        // row.
                        AEmpSimpleEntity entity = new AEmpSimpleEntity();
                        entity.employeeID = d.mEmployee.mEmployeeID;
                        entity.name = d.mEmployee.mName;
                        entity.post = d.mEmployee.mPost;
                        entity.profileImage = d.mEmployee.mProfileImage;
                        entity.mainDepartment = Shell.getUser(d.mEmployee.mEmployeeID).getMainDepartmentId();
                        entity.mobile = d.mEmployee.mMobile;
                        // Which page opens is decided by whatever subscribes to this event; this
                        // view only posts it.
                        PublisherEvent.post(new CRMHomeGoOwnedEmpPageEvent(new User(entity)));
                        BizHelper.trackCardAction(BizAction.MyDep_ViewDetail);
                    }
                }
                else if (d.mType == 4 ){
                    if(d != null && d.mCircle != null) {
                        // The department entity comes from the current user's cached employee data
                        // by circle ID. Its memberCount is then refreshed from the contacts
                        // database before it is wrapped in an Organization and posted.
                        CircleEntity entity = FSContextManager.getCurUserContext().getCacheEmployeeData().getDepByDepid(d.mCircle.mCircleID);
                        entity.memberCount = ContactDbOp.findAllEmployeeCount(entity.circleID);
                        PublisherEvent.post(new CRMHomeGoOwnedDepPageEvent(new Organization(entity)));
                        BizHelper.trackCardAction(BizAction.MyDep_ViewDetail);
                    }
                }
            }
        });
        // TextUtils.isEmpty is true for both null and "", so either value hides the description
        // and removes its space with GONE.
        if (TextUtils.isEmpty(saleInfoResult.mDescription)) {
            this.descriptionView.setVisibility(View.GONE);
        } else {
            this.descriptionView.setText(saleInfoResult.mDescription);
            this.descriptionView.setVisibility(View.VISIBLE);
        }
        // The header count text stays empty for this card on every bind.
        this.setHeader(R.drawable.fcrm_cards_icon_owned_dep, "我的部门", "");
    }

    @Override
    public void onListItemClick(XListView listView, Object mEntity) {
    }

    /**
     * A title click asks, through an event, for the department to be changed, and records that
     * action.
     */
    @Override
    public void onTitleClick(View view) {
        PublisherEvent.post(new CRMHomeChooseOwnedDepEvent());
        BizHelper.trackCardAction(BizAction.MyDep_ChangeDep);
    }

}
