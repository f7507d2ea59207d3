/*
 * Hosts the sales-clue pool list. A header bar opens a popup of pools, and choosing one updates
 * the shared pool info, picks the admin or member filter type and calls updateSortAndFilterItems.
 * The pool list arrives through updateLeadsPoolList, which also selects the first pool.
 * Separately, each UpdateSortAndFilterEvent stores its filter type and, from the second event on,
 * pushes the pool info into the single LeadsListFrag and refreshes it. Title-bar buttons depend on
 * the matched add permissions and call the mWMControler callbacks, which open manual, smart-form
 * or scan-card add flows.
 */
package com.sybefen.plugin.crm.leads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.beans.LeadsPoolEntity;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.cmviews.FSListPopWindow;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListFragment;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.filter.beans.CrmListConfig;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.leads.authority.LeadsAuthUtil;
import com.sybefen.plugin.crm.leads.beans.GetLeadsPoolListResult;
import com.sybefen.plugin.crm.leads.beans.LeadsPoolBaseInfo;
import com.sybefen.plugin.crm.leads.contract.LeadsPoolContract;
import com.sybefen.plugin.crm.leads.controller.LeadAddWMController;
import com.sybefen.plugin.crm.leads.event.UpdateSortAndFilterEvent;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.webmenu.WebMenuProvider2;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

public class LeadsPoolAct extends CrmBaseListActivity implements LeadsPoolContract.View {

    public static final int KEY_REQUEST_CODE_FOR_SCAN = 9029;

    private View mTransferLayout;
    private TextView mTransferTV;
    private FSListPopWindow mPopupWindow;
    private LeadsPoolListAdapter mAdapter;
    /**
     * Holds the pool list as last delivered; popup positions index into it, and the adapter is
     * filled from the same list so the two stay in step.
     */
    private List<LeadsPoolEntity> mLeadsPoolList;
    /**
     * Compared by reference in onLeadsPoolSelected; manual add reads its pool id, so a pool must
     * be selected before that button is used.
     */
    private LeadsPoolEntity mPoolEntity;
    /**
     * Created lazily by loadFragment or by onLeadsPoolSelected, whichever runs first, and
     * afterwards changed in place rather than replaced.
     */
    private LeadsPoolBaseInfo mPoolBaseInfo;

    public static final int TITLE_BAR_HEIGHT = 48; // 导航栏高度
    public static final int LEADS_SWITCH_BAR_HEIGHT = 48; // 线索池切换栏高度
    public static final int SORT_BAR_HEIGHT = 40; // 排序筛选栏高度
    public static final int LIST_ITEM_HEIGHT = 48; // 列表项的高度
    /**
     * Returned by getListType; starts as member and is overwritten by each
     * UpdateSortAndFilterEvent.
     */
    private CustomFilterType mCustomerFilterType = CustomFilterType.LEADS_MEMBER;

    /**
     * Makes the first UpdateSortAndFilterEvent only record the filter type, with no pool info push
     * or refresh.
     */
    private boolean mFirstIn = true;
    /**
     * Created once in loadFragment and reused on later loads.
     */
    private LeadsListFrag mLeadsListFrag;

    /**
     * Built on the first showMoreOps call, so the hasIc value of that first call decides for good
     * whether the smart-form item is shown.
     */
    private WebMenuProvider2 mWebMenuProvider2;
    private List<WebMenuItem2> mItemList;

    private List<UserDefineFieldDataInfo> leadsUserDefinedDataInfos = new ArrayList<>();

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, LeadsPoolAct.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.SalesClue;
    }

    @Override
    protected void onPause() {
        // Dismissing here also fires the dismiss listener, which hides the mask and resets the
        // header colours.
        super.onPause();

        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected CrmListConfig getCrmListConfig(Bundle savedInstanceState) {
        CrmListConfig config = new CrmListConfig
                .Builder()
                .setPureList(true)
                .build();
        return config;
    }

    public void showMoreOps(boolean hasIc) {
        if (mWebMenuProvider2 == null) {
            mItemList = new ArrayList<>();
            // The smart-form entry comes first when present; the scan-card entry is always added.
            if (hasIc) mItemList.add(LeadAddWMController.smartFormAddMenu);
            mItemList.add(LeadAddWMController.scanCardMenuItem);
            mWebMenuProvider2 = new WebMenuProvider2(this, mItemList);
            mWebMenuProvider2.setTarget(mWMControler);
        }
        mWebMenuProvider2.show(mCommonTitleView);
    }

    @Override
    protected String getSearchHint() {
        return "搜索线索池";
    }

    @Override
    protected void onTitleBarSearchClick(GetFiltersByTableNameResult result) {
        Intent intent = LeadsSearchAct.getIntent(this, mPoolBaseInfo, result);
        startActivity(intent);
    }

    @Override
    protected CustomFilterType getListType() {
        return mCustomerFilterType;
    }

    @Override
    protected CrmBaseListFragment loadFragment(int containerId, GetFiltersByTableNameResult filterByTableNameResult) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only the first call creates the fragment; later calls re-attach the same instance, so a
        // newer filter result passed in is not given to it.
        if (mLeadsListFrag == null) {
            // Makes sure the pool info exists and is marked as coming from the clue pool before it
            // goes into the fragment arguments.
            if (mPoolBaseInfo == null) {
                mPoolBaseInfo = new LeadsPoolBaseInfo(true, true, null);
            } else {
                mPoolBaseInfo.setFromSalesCluePool(true);
            }
            mLeadsListFrag = LeadsListFrag.newInstance(filterByTableNameResult, mPoolBaseInfo, false);
        }
        // commitAllowingStateLoss lets the replace run even after the state has been saved; the
        // change is then lost if the activity is restored.
        transaction.replace(containerId, mLeadsListFrag).commitAllowingStateLoss();
        return mLeadsListFrag;
    }

    @Override
    protected void registerAuthsForAdd() {
        // Registers the two add permissions that specifyTitleRightOpsViews tells apart.
        mWantAuthsForAdd.add(AllAuthEnum.SalesClue_Add);
        mWantAuthsForAdd.add(AllAuthEnum.SalesClue_IntelligentForm);
    }

    @Override
    protected List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> matchAuths) {
        List<TitleButtonDesc> descs = new ArrayList<>();
        // One match: plain add gives a more button and a manual add button, while smart form alone
        // gives one button that goes straight to the smart-form add. Two or more matches give
        // more, with the smart-form item, plus manual add. No match adds no buttons.
        if (matchAuths.size() == 1) {
            if (matchAuths.contains(AllAuthEnum.SalesClue_Add)) {
                descs.add(TitleButtonDesc.createMoreButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads mMatchAuthsForAdd at click time, not the matchAuths argument.
                        showMoreOps(mMatchAuthsForAdd.contains(AllAuthEnum.SalesClue_IntelligentForm));
                    }
                }));
                descs.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWMControler.onManualAdd();
                    }
                }));
            } else if (matchAuths.contains(AllAuthEnum.SalesClue_IntelligentForm)) {
                descs.add(TitleButtonDesc.createButton(R.drawable.obj_add_ic_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWMControler.onICAdd();
                    }
                }));
            }
        } else if (matchAuths.size() > 1) {
            descs.add(TitleButtonDesc.createMoreButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreOps(true);
                }
            }));
            descs.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWMControler.onManualAdd();
                }
            }));
        }
        return descs;
    }

    @Override
    public void updateLeadsPoolList(GetLeadsPoolListResult result) {
        if (result != null) {
            mLeadsPoolList = result.LeadsPoolList;
            if (mAdapter != null) {
                mAdapter.updateItems(result.LeadsPoolList);
            }

            // Selects the first pool each time a list arrives; onLeadsPoolSelected returns early
            // if that entry is the same object as the current selection.
            if (mLeadsPoolList != null && mLeadsPoolList.size() > 0) {
                onLeadsPoolSelected(mLeadsPoolList.get(0));
            }
        }
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> events = super.onGetEvents();
        events.add(new MainSubscriber<UpdateSortAndFilterEvent>() {
            @Override
            public void onEventMainThread(UpdateSortAndFilterEvent event) {
                mCustomerFilterType = event.filterType;
                if (mFirstIn) {
                    mFirstIn = false;
                } else if (mLeadsListFrag != null){
                    mLeadsListFrag.setPoolInfo(mPoolBaseInfo);
                    mLeadsListFrag.startRefresh();
                }
            }
        });
        return events;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // This header holds the switch-pool button, and its measured height later sets how far the
        // mask is pushed down.
        mTransferLayout = addCenterHeader(R.layout.layout_inlist_transfer_view);

        View btnLayout = mTransferLayout.findViewById(R.id.transfer_btn_layout);
        mTransferTV = (TextView) btnLayout.findViewById(R.id.transfer_tv);
        final ImageView arrowImg = (ImageView) btnLayout.findViewById(R.id.arrow_img);
        mTransferTV.setText("切换线索池");

        // Opening the popup also shows the mask and highlights the header; the dismiss listener
        // below undoes the mask and the highlight.
        mTransferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow();
                showMaskView(true);
                mTransferTV.setTextColor(Color.parseColor("#ffac38"));
                arrowImg.setImageResource(R.drawable.crm_up_arrow_orange);
            }
        });

        mAdapter = new LeadsPoolListAdapter(this);
        mPopupWindow = new FSListPopWindow(this, mAdapter);
        mPopupWindow.setDismissVisible(false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // A background drawable is set because on older platforms PopupWindow needs one for
        // outside taps to dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showMaskView(false);
                arrowImg.setImageResource(R.drawable.crm_down_arrow_gray);
                mTransferTV.setTextColor(Color.parseColor("#69707a"));
            }
        });

        ListView listView = mPopupWindow.getListView();
        if (listView != null) {
            listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismisses first, then marks and applies the tapped pool; the position
                    // indexes mLeadsPoolList, the list the adapter was filled from.
                    mPopupWindow.dismiss();
                    mAdapter.setSelectedPosition(position);
                    onLeadsPoolClick(view, position);
                }
            });
            listView.setDivider(null);
        }
    }

    private void showMaskView(boolean isShow) {
        // Assumes the mask view has margin layout params; the null check only guards against
        // params being absent.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mMaskView.getLayoutParams();
        if (isShow) {
            mMaskView.setVisibility(View.VISIBLE);
            // Tapping the mask closes the popup, and the dismiss listener then hides the mask.
            mMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                }
            });
            if (params != null) {
                // A top margin equal to the header height keeps the switch bar from being covered
                // by the mask.
                params.setMargins(0, mTransferLayout.getMeasuredHeight(), 0, 0);
                mMaskView.setLayoutParams(params);
            }
        } else {
            mMaskView.setVisibility(View.GONE);
            if (params != null) {
                params.setMargins(0, 0, 0, 0);
                mMaskView.setLayoutParams(params);
            }
        }
    }

    private void showPopupWindow() {
        if (!mPopupWindow.isShowing()) {
            // The height is 48dp per pool, capped by getMaxPopupWindowHeight; e.g. 5 pools, with
            // dip2px giving 96 px for 48dp, make 480 px, which is used if below the cap.
            int viewHeight = FSScreen.dip2px(this, 48.0F) * mAdapter.getCount();
            int maxHeight = getMaxPopupWindowHeight();
            if (viewHeight < maxHeight) {
                mPopupWindow.setHeight(viewHeight);
            } else {
                mPopupWindow.setHeight(maxHeight);
            }
            // Anchored to the header container, so the popup drops down just under the header.
            mPopupWindow.showAsDropDown(mHeaderContainer);
        }
    }

    private void onLeadsPoolClick(View view, int position) {
        // Ignores taps until a non-empty pool list has arrived.
        if (mLeadsPoolList == null || mLeadsPoolList.size() <= 0) {
            return;
        }

        onLeadsPoolSelected(mLeadsPoolList.get(position));
    }

    private void onLeadsPoolSelected(LeadsPoolEntity entity) {
        // Reference comparison: the very same entity is ignored, while an equal but distinct
        // object from a newer list is applied again.
        if (entity == mPoolEntity) {
            return;
        }
        mPoolEntity = entity;
        mTransferTV.setText(mPoolEntity.Name);

        // A selection made before loadFragment creates the info with this pool id; otherwise only
        // the id is changed in place.
        if (mPoolBaseInfo == null) {
            mPoolBaseInfo = new LeadsPoolBaseInfo(true, entity.SalesCluePoolID);
        } else {
            mPoolBaseInfo.mPoolId = entity.SalesCluePoolID;
        }

        // The employee check wins and gives admin. Member is also the fallback when neither check
        // passes, so the member branch never changes the result.
        CustomFilterType type = CustomFilterType.LEADS_MEMBER;
        //判断当前用户是否管理员
        if (LeadsAuthUtil.isEmployeeInPool(entity)) {
            type = CustomFilterType.LEADS_ADMIN;
        } else if (LeadsAuthUtil.isMemberInPool(entity)) {
            type = CustomFilterType.LEADS_MEMBER;
        }
        updateSortAndFilterItems(type);
    }

    protected int getMaxPopupWindowHeight() {
        int statusBarHeight = FSScreen.getStatusBarHeight(this);
        int screenHeight = FSScreen.getScreenHeight(this);
        // Caps the popup at 70% of the screen minus the status bar and 136dp; e.g. a 2000 px
        // screen, a 60 px status bar and 408 px for 136dp give 1400 - 60 - 408 = 932 px.
        return screenHeight * 7 / 10 - statusBarHeight - FSScreen.dip2px(136.0F);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1023 with an OK result carries a contact under local_contact, and the scan-add
        // screen is opened with it for the selected pool.
        if (requestCode == 1023 && resultCode == Activity.RESULT_OK) {
            LocalContactEntity localContact = (LocalContactEntity) data.getSerializableExtra("local_contact");
            Intent intent = ScanAddLeadAct.getAddIntentForLeadsPool(this, localContact,
                    ContactAction.FROMSOURCE.LEADSPOOLLIST, mPoolEntity);
            startActivity(intent);
        }
    }

    /**
     * Add callbacks used both by the title buttons and by the web menu through setTarget. Manual
     * add ties the new clue to mPoolEntity and its pool id.
     */
    public LeadAddWMController mWMControler = new LeadAddWMController() {
        @Override
        public void onManualAdd() {
            // Records the manual-add action for the pool object type before opening the add
            // screen.
            BizHelper.trackListAction(ServiceObjectType.SalesCluePool, BizAction.AddManual);
            CrmSourceObject crmSourceObject = new CrmSourceObject(ServiceObjectType.SalesCluePool, LeadsPoolAct.this.mPoolEntity.SalesCluePoolID, LeadsPoolAct.this.mPoolEntity);
            Intent intent = AddOrEditLeadsAct.getAddIntentWithRO(LeadsPoolAct.this,
                    AddOrEditLeadsAct.class, crmSourceObject);
            LeadsPoolAct.this.startActivity(intent);
        }

        @Override
        public void onICAdd() {
            CrmCommonAction.startSmartFormAdd(LeadsPoolAct.this.mContext, CoreObjType.SalesCluePool.apiName, LeadsPoolAct.this.mContext);
        }

        @Override
        public void onMp() {
            BizHelper.trackListAction(ServiceObjectType.SalesCluePool, BizAction.AddBcr);
            ContactAction.startMp2Page(LeadsPoolAct.this);
        }
    };

}
