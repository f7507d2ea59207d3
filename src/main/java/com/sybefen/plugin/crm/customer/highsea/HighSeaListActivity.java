/*
 * Lists the customers of the user's high seas and lets them switch between seas through a dropdown
 * popup. On creation it builds the center header and the popup, then fetches the user's high seas.
 * updateData wraps each sea in a selectable row and runs onItemClick(0), the same path a tap
 * takes. That path sets mCurrentHighSeaInfo, closes the popup and either reloads filter items
 * (when the admin or non-admin filter type changes) or hands the new sea to the existing fragment,
 * then refreshes the header. A subscriber keeps mLastFilterType in step with filter updates.
 */
package com.sybefen.plugin.crm.customer.highsea;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListFragment;
import com.sybefen.plugin.crm.customer.beans.GetMyHighSeasResult;
import com.sybefen.plugin.crm.customer.beans.HSRoleType;
import com.sybefen.plugin.crm.customer.beans.HighSeasInfo;
import com.sybefen.plugin.crm.customer.beans.HighSeasInfoListData;
import com.sybefen.plugin.crm.customer.highsea.adapter.HighSeaIdListAdapter;
import com.sybefen.plugin.crm.customer.highsea.api.HighSeasService;
import com.sybefen.plugin.crm.customer.highsea.presenter.NewHighSeaListPresenter;
import com.sybefen.plugin.crm.filter.beans.CrmListConfig;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.leads.event.UpdateSortAndFilterEvent;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

public class HighSeaListActivity extends CrmBaseListActivity implements HighSeaIdListAdapter.ItemClick {

    /**
     * Heights in dp: the title bar and sort bar heights are taken off the popup's maximum height,
     * and the item height is multiplied by the row count.
     */
    public static final int TITLE_BAR_HEIGHT = 48;
    public static final int LIST_ITEM_HEIGHT = 48;
    public static final int SORT_BAR_HEIGHT = 40;

    private PopupWindow mPopupWindow;

    private ListView popListView;
    private View popEmptyView;
    private HighSeaIdListAdapter mAdapter;
    /**
     * Server list as received; it is replaced, not copied, on each fetch and may become null if
     * the result has no list.
     */
    private List<HighSeasInfo> highSeasInfoList = new ArrayList<>();
    /**
     * Adapter rows, each with a selection flag; the same instance goes to the adapter in
     * initPopWin, so updateData clears and refills it in place to keep the adapter in sync.
     */
    private List<HighSeasInfoListData> highSeasInfoListDataList = new ArrayList<>();
    /**
     * Index of the row whose flag is set, so the next tap can clear it.
     */
    private int prevSelect = 0;
    /**
     * Sea the list is showing; it stays null until the fetch returns, and it is passed to the
     * fragment, the search screen and the rule and record screens.
     */
    private HighSeasInfo mCurrentHighSeaInfo;

    private View mCenterInfoLayout;
    private TextView highseaNameTV;
    private TextView highseaRulBtn;
    private TextView highSeaRecordBtn;

    /**
     * Starts as HIGH_SEAS, is returned by getListType and is compared in updateSortAndFilter to
     * decide whether filter items must be reloaded.
     */
    private CustomFilterType mLastFilterType = CustomFilterType.HIGH_SEAS;

    public static Intent getIntent(Context context) {
        return new Intent(context, HighSeaListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView and initPopWin must run before getHighSeaInfo, because its callback reaches
        // onItemClick, which uses the popup, the adapter and the header text views.
        super.onCreate(savedInstanceState);
        initView();
        initPopWin();
        getHighSeaInfo();
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.HighSeas;
    }

    @Override
    protected CrmListConfig getCrmListConfig(Bundle arg) {
        return new CrmListConfig.Builder().setShowHighSeaRule(true).build();
    }

    @Override
    protected String getSearchHint() {
        return "搜索客户";
    }

    @Override
    protected void onTitleBarSearchClick(GetFiltersByTableNameResult filtersResult) {
        // Opens search for the current sea, which is null if the fetch has not finished.
        startActivity(SearchHighSeaCustomerActivity.getIntent(this, mCurrentHighSeaInfo));
    }

    @Override
    protected CustomFilterType getListType() {
        return mLastFilterType;
    }

    @Override
    protected void registerAuthsForAdd() {

    }

    /**
     * Both are created lazily: the fragment by loadFragment, the presenter from the fragment on
     * the first rule-button tap.
     */
    private NewHighSeaListFragment mFragment;
    private NewHighSeaListPresenter mPresenter;

    @Override
    protected CrmBaseListFragment loadFragment(int containerId, GetFiltersByTableNameResult filtersResult) {
        // The first call creates the fragment and puts it in the container; later calls reuse it
        // and push in the new filters and current sea. commitAllowingStateLoss avoids the
        // exception a plain commit throws after state has been saved.
        if (mFragment == null) {
            mFragment = NewHighSeaListFragment.newInstance(filtersResult, false, mCurrentHighSeaInfo);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ts = fm.beginTransaction();
            ts.replace(containerId, mFragment);
            ts.commitAllowingStateLoss();
        } else {
            mFragment.setHighSea(filtersResult, false, mCurrentHighSeaInfo);
        }
        return mFragment;
    }

    @Override
    protected List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> allAuthList) {
        return null;
    }

    public void initPopWin() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.layout_highsealist_popopwin, null);
        // Full width; the height set here is overridden by setPopupWindowHeight before each
        // showing.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));    //要为popWindow设置一个背景才有效
        // Runs on every dismissal (row tap, empty-view tap or outside touch), so the mask and
        // button style are always restored.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //设置菜单隐藏时屏幕背景
                mMaskView.setVisibility(View.GONE);
                mCrmHighSeaRuleView.setUnselectedStyle();
            }
        });

        popListView = (ListView) contentView.findViewById(R.id.highsea_list);
        popEmptyView = contentView.findViewById(R.id.emptyview);
        popEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        popEmptyView.setVisibility(View.GONE);
        // The adapter reports taps back to this activity through onItemClick.
        mAdapter = new HighSeaIdListAdapter(this, highSeasInfoListDataList, this);
    }

    private void initView() {
        mCenterInfoLayout = addCenterHeader(R.layout.high_seah_list_center_bar);
        highseaNameTV = (TextView) mCenterInfoLayout.findViewById(R.id.high_sea_name);
        highseaRulBtn = (TextView) mCenterInfoLayout.findViewById(R.id.rule_btn);
        highSeaRecordBtn = (TextView) mCenterInfoLayout.findViewById(R.id.record_btn);
        mCrmHighSeaRuleView.getBtnView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BizHelper.trackListAction(getObjType(), BizAction.ChangeHighSea);
                // The tap is tracked even when it does nothing, and the popup stays closed until
                // at least one sea has loaded.
                if (highSeasInfoList == null || highSeasInfoList.size() == 0) {
                    return;
                }
                mCrmHighSeaRuleView.setSelectedStyle();
                showPopWin();
            }
        });
        //回收规则
        highseaRulBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BizHelper.trackListAction(getObjType(), BizAction.RecycleRule);
                // Ignored until rows exist; the presenter is then built from mFragment, which
                // loadFragment must already have created, and an empty id is sent when no sea is
                // current.
                if (highSeasInfoListDataList == null || highSeasInfoListDataList.size() <= 0) {
                    return;
                }
                if(mPresenter == null){
                    mPresenter = (NewHighSeaListPresenter) mFragment.buildPresenter();
                }
                startActivity(HighSeaRuleActivity.getIntent(HighSeaListActivity.this, mPresenter.buildQueryInfo(), mCurrentHighSeaInfo == null ? "" : mCurrentHighSeaInfo.mHighSeasID));
            }
        });
        //公海日志
        highSeaRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BizHelper.trackListAction(getObjType(), BizAction.Record);
                // Does nothing before a sea is chosen; refreshView shows this button only for
                // admin seas.
                if (mCurrentHighSeaInfo != null) {
                    String highSeaId = mCurrentHighSeaInfo.mHighSeasID;
                    startActivity(HighSeaRecordAct.getIntent(HighSeaListActivity.this, highSeaId));
                }
            }
        });
    }

    public void showPopWin() {
        // Because of the guard, a second tap while the popup is open has no effect; the height is
        // set before showAsDropDown so the popup opens at the right size, and the mask behind it
        // is hidden again by the dismiss listener.
        if (!mPopupWindow.isShowing()) {
            popListView.setAdapter(mAdapter);
            setPopupWindowHeight();
            mPopupWindow.showAsDropDown(mCrmListActionBar);
            mMaskView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position) {
        // A position past the end of the rows is ignored.
        if (highSeasInfoListDataList == null || highSeasInfoListDataList.size() <= position) {
            return;
        }
        // Tapping the row that is already selected skips the flag swap but still closes the popup
        // and reloads; for example, with prevSelect 0, tapping row 2 sets row 2's flag, clears row
        // 0's and makes prevSelect 2.
        if (!highSeasInfoListDataList.get(position).isSelected) {
            mCurrentHighSeaInfo = highSeasInfoListDataList.get(position).highSeasInfo;
            highSeasInfoListDataList.get(position).isSelected = true;
            highSeasInfoListDataList.get(prevSelect).isSelected = false;
            prevSelect = position;
            mAdapter.notifyDataSetChanged();
        }
        mPopupWindow.dismiss();
        updateSortAndFilter(mCurrentHighSeaInfo);
        refreshView();
    }

    @Override
    public void updateSortAndFilterItems(CustomFilterType type) {
        //筛选项由 updateSortAndFilter 更新
    }

    public void updateSortAndFilter(HighSeasInfo highSeasInfo) {
        // A null sea changes nothing. Admin seas use HIGH_SEAS_ADMIN filters and all others use
        // HIGH_SEAS; for example, moving from an admin sea to a normal one changes the type and
        // reloads filter items, while moving between two normal seas only passes the new sea to
        // the fragment, with null filters.
        if (highSeasInfo != null) {
            CustomFilterType filterType;
            if (HSRoleType.getRoleType(highSeasInfo.mRoleType) == HSRoleType.ADMIN) {
                filterType = CustomFilterType.HIGH_SEAS_ADMIN;
            } else {
                filterType = CustomFilterType.HIGH_SEAS;
            }
            if (filterType != mLastFilterType || mFragment == null) {
                super.updateSortAndFilterItems(filterType);
            } else {
                mFragment.setHighSea(null, false, highSeasInfo);
            }
        }
    }

    @Override
    protected boolean needTitleBarAdd() {
        return false;
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        // Adds to the base class's subscriber list, recording the type of each filter update on
        // the main thread so the next comparison in updateSortAndFilter uses the type actually
        // loaded.
        final List<ISubscriber> list = super.onGetEvents();
        list.add(new MainSubscriber<UpdateSortAndFilterEvent>() {
            @Override
            public void onEventMainThread(UpdateSortAndFilterEvent event) {
                mLastFilterType = event.filterType;
            }
        });
        return list;
    }

    public void setPopupWindowHeight() {
        // The height is the row count times the item height, capped at the maximum; for example, 5
        // rows at density 2 give 5 × 96 = 480 px, which is used as is when the maximum is larger.
        final int itemCount = mAdapter.getCount();
        final int itemHeight = FSScreen.dip2px(this, LIST_ITEM_HEIGHT);
        final int contentHeight = itemHeight * itemCount;
        final int maxHeight = getMaxPopupWindowHeight();
        if (contentHeight < maxHeight) {
            mPopupWindow.setHeight(contentHeight);
        } else {
            mPopupWindow.setHeight(maxHeight);
        }
    }

    protected int getMaxPopupWindowHeight() {
        // Computes 70% of the screen height minus the status bar and 88 dp of bars; for example, a
        // 1920 px screen, 60 px status bar and density 3 give 1344 − 60 − 264 = 1020 px.
        // Multiplying before dividing by 100 keeps the integer result from being truncated early.
        final int statusBarHeight = FSScreen.getStatusBarHeight(this);
        final int screenHeight = FSScreen.getScreenHeight(this);
        int normalHeight = 70 * screenHeight / 100;
        int height = normalHeight - statusBarHeight;
        height = height - FSScreen.dip2px(TITLE_BAR_HEIGHT + SORT_BAR_HEIGHT);
        return height;
    }

    private void updateData(GetMyHighSeasResult mMyHighSeasResult) {
        // A null result or an empty list keeps the previous sea and rows. Otherwise the first sea
        // becomes current, its row is flagged, and onItemClick(0) finds that flag already set, so
        // it only closes the popup, updates filters and refreshes the header.
        if (mMyHighSeasResult != null) {
            highSeasInfoList = mMyHighSeasResult.mHighSeasList;
            if (highSeasInfoList != null && highSeasInfoList.size() > 0) {
                mCurrentHighSeaInfo = highSeasInfoList.get(0);
                if (highSeasInfoListDataList == null) {
                    highSeasInfoListDataList = new ArrayList<>();
                } else {
                    highSeasInfoListDataList.clear();
                }
                for (HighSeasInfo highSeasInfo : highSeasInfoList) {
                    HighSeasInfoListData labelListData = new HighSeasInfoListData();
                    labelListData.highSeasInfo = highSeasInfo;
                    highSeasInfoListDataList.add(labelListData);
                }
                if (highSeasInfoListDataList.size() > 0) {
                    highSeasInfoListDataList.get(0).setIsSelected(true);
                }
                onItemClick(0);
            }
        }
    }

    private void refreshView() {
        // Before any sea is set, nothing changes. The record button shows only for admin seas, and
        // the title shows the name with the unallocated and total counts; for example, a sea named
        // East with 3 of 10 customers unallocated shows East(未分配3/10).
        if (mCurrentHighSeaInfo != null) {
            if (HSRoleType.getRoleType(mCurrentHighSeaInfo.mRoleType) == HSRoleType.ADMIN) {
                highSeaRecordBtn.setVisibility(View.VISIBLE);
            } else {
                highSeaRecordBtn.setVisibility(View.GONE);
            }
            highseaRulBtn.setVisibility(View.VISIBLE);

            if (highseaNameTV != null) {
                String nameStr = mCurrentHighSeaInfo.mName + "(未分配" + mCurrentHighSeaInfo.mUnAllocatedCustomerCount + "/" +
                        mCurrentHighSeaInfo.mCustomerCounts + ")";
                highseaNameTV.setText(nameStr);
            }
        }
    }

    private void getHighSeaInfo() {
        // Both callbacks hide the loading view: showToast covers request errors, and handleResult
        // shows its own toast on a null result.
        showLoading();
        HighSeasService.getMyHighSeas(new WebApiExecutionCallbackWrapper<GetMyHighSeasResult>(GetMyHighSeasResult.class) {
            @Override
            public void showToast(String s) {
                dismissLoading();
                ToastUtils.show(s);
            }

            @Override
            public void handleResult(GetMyHighSeasResult arg) {
                dismissLoading();
                if (arg == null) {
                    ToastUtils.show("获取公海列表失败");
                } else {
                    updateData(arg);
                }
            }
        });
    }
}
