/*
 * Lead list screen on top of the shared CRM list activity. loadFragment places the lead list
 * fragment, and the title search opens the lead search screen with the current filters. Add
 * buttons depend on which of the two registered add permissions the user holds: manual add, smart
 * form, or both. A lazily built menu offers smart-form add (when allowed) and business-card scan.
 * All add paths go through the mWMControler callbacks, and a scanned contact returning in
 * onActivityResult opens the scan-based add screen.
 */
package com.sybefen.plugin.crm.leads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListFragment;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.filter.beans.CrmListConfig;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.leads.beans.LeadsPoolBaseInfo;
import com.sybefen.plugin.crm.leads.controller.LeadAddWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.webmenu.WebMenuProvider2;

import java.util.ArrayList;
import java.util.List;

public class LeadsListAct extends CrmBaseListActivity {
    private List<WebMenuItem2> mItemList;
    private WebMenuProvider2 mWebMenuProvider2;

    public static Intent getIntent(Context context) {
        return new Intent(context, LeadsListAct.class);
    }

    @Override
    protected CrmListConfig getCrmListConfig(Bundle bundle) {
        // A plain list configuration, with no other list options set.
        return new CrmListConfig.Builder().setPureList(true).build();
    }

    /**
     * The menu is built only on the first call, so hasICAuth from that call decides its items for
     * the rest of the activity's life. The smart-form item comes before the scan-card item when
     * present.
     */
    public void showMoreOps(final boolean hasICAuth) {
        if (mWebMenuProvider2 == null) {
            mItemList = new ArrayList<>();
            if (hasICAuth) {
                mItemList.add(LeadAddWMController.smartFormAddMenu);
            }
            mItemList.add(LeadAddWMController.scanCardMenuItem);
            mWebMenuProvider2 = new WebMenuProvider2(this, mItemList);
            mWebMenuProvider2.setTarget(mWMControler);
        }
        mWebMenuProvider2.show(mCommonTitleView);
    }

    @Override
    protected String getSearchHint() {
        return this.getResources().getString(R.string.search_leads);
    }

    @Override
    protected void onTitleBarSearchClick(GetFiltersByTableNameResult filters) {
        startActivity(LeadsSearchAct.getIntent(this, new LeadsPoolBaseInfo(false, ""), filters));
    }

    @Override
    protected CustomFilterType getListType() {
        return CustomFilterType.LEADS;
    }

    @Override
    protected CrmBaseListFragment loadFragment(int container, GetFiltersByTableNameResult filters) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        LeadsListFrag frag = LeadsListFrag.newInstance(filters, new LeadsPoolBaseInfo(false, null), false);
        // The transaction may be committed after state has been saved without throwing, at the
        // cost that it can be lost if the activity is restored.
        ft.replace(container, frag).commitAllowingStateLoss();
        return frag;
    }

    @Override
    protected void registerAuthsForAdd() {
        // Only these two permissions are checked, so the matched list passed to
        // specifyTitleRightOpsViews holds at most these two.
        mWantAuthsForAdd.add(AllAuthEnum.SalesClue_Add);
        mWantAuthsForAdd.add(AllAuthEnum.SalesClue_IntelligentForm);
    }

    /**
     * Holding only add gives a menu button (with smart-form only if also matched) plus an add
     * button. Holding only smart form gives a single button that starts it directly. Holding both
     * gives both buttons with smart form in the menu. Holding neither gives an empty list.
     */
    @Override
    protected List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> matchedAuths) {
        List<TitleButtonDesc> buttonDescs = new ArrayList<>();
        if (matchedAuths.size() == 1) {
            if (matchedAuths.contains(AllAuthEnum.SalesClue_Add)) {//只有新建
                buttonDescs.add(TitleButtonDesc.createMoreButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreOps(mMatchAuthsForAdd.contains(AllAuthEnum.SalesClue_IntelligentForm));
                    }
                }));
                buttonDescs.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWMControler.onManualAdd();
                    }
                }));
            } else if (matchedAuths.contains(AllAuthEnum.SalesClue_IntelligentForm)) {//只有智能表单
                buttonDescs.add(TitleButtonDesc.createButton(R.drawable.obj_add_ic_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWMControler.onICAdd();
                    }
                }));
            }
        } else if (matchedAuths.size() > 1) {//有新建和智能表单
            buttonDescs.add(TitleButtonDesc.createMoreButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreOps(true);
                }
            }));
            buttonDescs.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWMControler.onManualAdd();
                }
            }));
        }
        return buttonDescs;
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.SalesClue;
    }

    /**
     * Created with the activity, so it already exists when showMoreOps passes it to the menu as
     * the item target. Manual add and card scan record a tracking action before navigating.
     */
    public LeadAddWMController mWMControler = new LeadAddWMController() {
        @Override
        public void onManualAdd() {
            BizHelper.trackListAction(getObjType(), BizAction.AddManual);
            startActivity(AddOrEditLeadsAct.getAddedToDetailIntent(LeadsListAct.this));
        }

        @Override
        public void onICAdd() {
            CrmCommonAction.startSmartFormAdd(mContext, CoreObjType.SalesClue.apiName, mContext);
        }

        @Override
        public void onMp() {
            BizHelper.trackListAction(getObjType(), BizAction.AddBcr);
            ContactAction.startMp2Page(LeadsListAct.this);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful result for request code 1023 carries the scanned contact under
            // "local_contact" and opens the scan-based add screen, tagged as coming from the lead
            // list. Other codes and cancelled results are ignored.
            case 1023:
                if (resultCode == RESULT_OK) {
                    LocalContactEntity localContactEntity = (LocalContactEntity) data.getSerializableExtra("local_contact");
                    startActivity(ScanAddLeadAct.getAddIntent(this, localContactEntity, ContactAction.FROMSOURCE.LEADLIST));
                }
                break;
        }
    }
}
