/*
 * Shows the sale-action stages either for customers being followed up (module 1) or for customers
 * being served (module 2). Stages appear as a numbered horizontal bar above a ViewPager with one
 * FollowCustomerFragment per stage. refresh fetches the stage list. On success it stores the
 * result and calls initdata, which first rebuilds the bar through inititem and then replaces the
 * pager's fragments. An empty result clears both. Bar and pager stay in step through their
 * listeners, and mCurrentPage keeps the selected index across refreshes, which also run whenever a
 * SaleActionStageEvent arrives. A one-time tip dialog appears until it has been dismissed once.
 */
package com.sybefen.plugin.crm.crm_sub_page;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.context.FSContextManager;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleActionInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageSaleActionInfo;
import com.sybefen.plugin.crm.crm_sub_page.fragment.FollowCustomerFragment;
import com.sybefen.plugin.crm.crm_sub_page.view.HScrollViewGroup;
import com.sybefen.plugin.crm.customer.event.sale_action.SaleActionStageEvent;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CrmSubFollowCustomerActivity extends BaseActivity {

    private HScrollViewGroup mHScrollViewGroup;
    private View mHitline;
    private List<View> mViews;
    private ViewPager mViewPager;
    /**
     * Zero-based index of the selected stage, reapplied to the bar and pager after each reload.
     */
    int mCurrentPage = 0;
    MyFragmentPagerAdapter mMyFragmentPagerAdapter;
    /**
     * Latest non-empty fetch result. The page listener reads its stage list by position, so the
     * list must stay parallel to the fragments.
     */
    private GetSaleActionInfoResult mCurrentGetSaleActionInfoResult;
    /**
     * Zero-based stage to preselect on the first data load. inititem sets it to -1 once used, so
     * later reloads follow mCurrentPage instead.
     */
    private int mStageOrder;
    private TextView mStageText;
    /**
     * Stage names parallel to the bar items, shown in mStageText when the page or bar selection
     * changes.
     */
    private List<String> mNames;
    private static final String STAGE_ORDER = "stage_order";
    private static final String MODULE_TYPE = "module_type";
    private static final String FOLLOW_CUSTOMER_FILE = "follow_customer_file";
    private static final String FOLLOW_CUSTOMER_FILE_IS_FIRST = "follow_customer_file_isfirst";
    /**
     * Number labels of the bar items, in the same order as mViews.
     */
    private List<TextView> mIds;
    private int mModuleType;
    private View mFullScreenView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_subpage_follow_customer_act);
        // Without an intent, the module defaults to 1 and the stage to 0.
        mModuleType = getIntent() == null ? 1 : getIntent().getIntExtra(MODULE_TYPE, 1);
        mStageOrder = getIntent() == null ? 0 : getIntent().getIntExtra(STAGE_ORDER, 0);
        initTitleEx();
        initview();
        refresh();
        showTipLayout();
        // The intent's stage counts from 1 and becomes a zero-based index, e.g. 3 becomes 2. A
        // value of 0 stays 0, so it selects the first stage.
        if (mStageOrder > 0) {
            mStageOrder--;
        }
        mCurrentPage = mStageOrder;
    }

    private void initview() {
        mHScrollViewGroup = (HScrollViewGroup) findViewById(R.id.crm_follow_cutsomer_bar);
        mHitline = findViewById(R.id.crm_follow_customer_hitline);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mStageText = (TextView) findViewById(R.id.crm_follow_customer_title);
        mFullScreenView = findViewById(R.id.full_screen_line);
    }

    /**
     * Called only with a non-empty result. The bar is rebuilt before the pager so their indices
     * match. The adapter and its page listener are created once and reused on later refreshes.
     */
    private void initdata() {
        inititem(mCurrentGetSaleActionInfoResult.mSaleActionInfoInfoList);
        if (mMyFragmentPagerAdapter == null) {
            mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(
                    getSupportFragmentManager(), new ArrayList<FollowCustomerFragment>());
            mViewPager.setAdapter(mMyFragmentPagerAdapter);
            mViewPager
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            // Keeps the bar and the title in step with swipes, and hands the
                            // fragment its stage data only when it becomes visible.
                            mCurrentPage = position;
                            mHScrollViewGroup.selectItem(position, false);
                            if (position < mMyFragmentPagerAdapter.getCount()) {
                                FollowCustomerFragment item = (FollowCustomerFragment) mMyFragmentPagerAdapter.getItem(position);
                                if (item != null) {
                                    item.setSaleActionInfo(
                                            mCurrentGetSaleActionInfoResult.mSaleActionInfoInfoList.get(position));
                                }
                            }
                            if (mNames != null && mNames.size() > position) {
                                mStageText.setText(mNames.get(position));
                            }
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

        }
        // One fragment per stage, in list order, so page i shows stage i.
        List<FollowCustomerFragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < mCurrentGetSaleActionInfoResult.mSaleActionInfoInfoList
                .size(); i++) {
            Bundle bundle = FollowCustomerFragment.createArguments(false);
            // The fragment's status counts from 1, e.g. the third stage gets customer_status 3.
            bundle.putInt("customer_status", i + 1);
            bundle.putInt("module_status", mModuleType);
            bundle.putString("ActionId",
                    mCurrentGetSaleActionInfoResult.mSaleActionID);
            bundle.putString("StageId",
                    mCurrentGetSaleActionInfoResult.mSaleActionInfoInfoList.get(i).mSaleActionStageID);
            // Every stage but the last also learns its successor's ID. With three stages, only the
            // third gets no NextStageId.
            if (i < mCurrentGetSaleActionInfoResult.mSaleActionInfoInfoList.size() - 1) {
                bundle.putString("NextStageId",
                        mCurrentGetSaleActionInfoResult.mSaleActionInfoInfoList.get(i + 1).mSaleActionStageID);
            }

            fragmentList.add(FollowCustomerFragment.newInstance(bundle));
        }
        mMyFragmentPagerAdapter.setFragments(fragmentList);
        // Restores the previous page if it still exists. If the list shrank, e.g. page 4 selected
        // but only 2 stages now, it moves to the last page instead.
        if (mMyFragmentPagerAdapter.getCount() > mCurrentPage) {
            mViewPager.setCurrentItem(mCurrentPage);
            ((FollowCustomerFragment) mMyFragmentPagerAdapter.getItem(mCurrentPage)).setSaleActionInfo(
                    mCurrentGetSaleActionInfoResult.mSaleActionInfoInfoList.get(mCurrentPage));
        } else if (mMyFragmentPagerAdapter.getCount() > 0) {
            mViewPager.setCurrentItem(mMyFragmentPagerAdapter.getCount() - 1);
        }
    }

    /**
     * Ends the pull-to-refresh state of the visible fragment, if one exists at that index.
     */
    private void onloadFailed() {
        if (mMyFragmentPagerAdapter != null && mMyFragmentPagerAdapter.getCount() > mCurrentPage) {
            ((FollowCustomerFragment) mMyFragmentPagerAdapter.getItem(mCurrentPage)).stopRefresh();
        }
    }

    /**
     * Shows the loading indicator and requests the current employee's stage data for mModuleType;
     * both callbacks hide the indicator.
     */
    public void refresh() {
        showLoading();
        HomePageService.fetchSaleActionInfo(Integer.parseInt(Shell.getEmployeeId()), true, mModuleType, new
                WebApiExecutionCallback<GetSaleActionInfoResult>() {
                    @Override
                    public void completed(Date expires, GetSaleActionInfoResult arg) {
                        dismissLoading();
                        // A null result, a null list and an empty list are all handled the same
                        // way, as empty.
                        if (arg == null || arg.mSaleActionInfoInfoList == null || arg
                                .mSaleActionInfoInfoList
                                .size() == 0) {
                            onResultEmpty();
                            return;
                        }
                        mCurrentGetSaleActionInfoResult = arg;
                        // The divider lines become visible only once data exists.
                        mHitline.setVisibility(View.VISIBLE);
                        mFullScreenView.setVisibility(View.VISIBLE);
                        initdata();
                    }


                    @Override
                    public TypeReference<WebApiResponse<GetSaleActionInfoResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetSaleActionInfoResult>>() {
                        };
                    }

                    @Override
                    public Class<GetSaleActionInfoResult> getTypeReferenceFHE() {
                        return GetSaleActionInfoResult.class;
                    }


                    // After the base handling, the visible fragment stops refreshing, and the
                    // server message is toasted only when it is non-empty.
                    @Override
                    public void failed(WebApiFailureType failureType, int httpStatusCode, String message) {
                        super.failed(failureType, httpStatusCode, message);
                        dismissLoading();
                        onloadFailed();
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(message);
                        }
                    }
                });
    }

    /**
     * Clears the screen but leaves the bar's first child, which inititem also never removes, in
     * place.
     */
    private void onResultEmpty() {
        if (mHScrollViewGroup != null && mHScrollViewGroup.getChildCount() > 1) {
            mHScrollViewGroup.removeViews(1, mHScrollViewGroup.getChildCount() - 1);
        }
        mStageText.setText("");
        if (mMyFragmentPagerAdapter != null) {
            mMyFragmentPagerAdapter.setFragments(new ArrayList<FollowCustomerFragment>());
        }
    }

    /**
     * Rebuilds the bar from the stage list; an empty or null list leaves it untouched.
     */
    private void inititem(final List<HomePageSaleActionInfo> arrayList) {
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }
        // The bar is hidden until the first data arrives. This branch runs only on that first
        // change to visible, so the selection listener is installed once.
        if (mHScrollViewGroup.getVisibility() == View.GONE) {
            mHScrollViewGroup.setVisibility(View.VISIBLE);
            mHScrollViewGroup
                    .setmOnItemChangeListener(new HScrollViewGroup.OnItemChangeListener() {

                        @Override
                        public void OnItemSelected(int position,
                                                   boolean isSelected) {
                            // A bar tap moves the pager, and the pager's own listener then passes
                            // the stage data to the fragment.
                            if (isSelected) {
                                mViewPager.setCurrentItem(position);
                                if (mNames != null && mNames.size() > position) {
                                    mStageText.setText(mNames.get(position));
                                }
                            }
                        }
                    });
        }

        int i = 0;
        if (mViews == null) {
            mViews = new ArrayList<View>();
            mNames = new ArrayList<String>();
            mIds = new ArrayList<TextView>();
        }
        // Child 0 is kept, and only the items added after it are replaced.
        if (mHScrollViewGroup.getChildCount() > 1) {
            mHScrollViewGroup.removeViews(1, mHScrollViewGroup.getChildCount() - 1);
        }
        mViews.clear();
        mNames.clear();
        mIds.clear();
        while (i < arrayList.size()) {
            View itemView = getLayoutInflater().inflate(R.layout.crm_follow_customer_bar_item, mHScrollViewGroup, false);
            TextView idText = (TextView) itemView.findViewById(R.id.crm_follow_customer_bar_idtext);
            idText.setText("" + (i + 1));
            // The title uses the display name for the preselected stage, while mNames stores
            // mSaleActionStageName, which later selections show.
            if (mStageOrder == i) {
                mStageText.setText(arrayList.get(i).mShowSaleActionStageName);
            }
            mViews.add(itemView);
            mNames.add(arrayList.get(i).mSaleActionStageName);
            mIds.add(idText);
            i++;
        }
        mHScrollViewGroup.setViews(mViews);
        // The initial stage is applied once, and -1 marks it as consumed.
        if (mStageOrder != -1) {
            mHScrollViewGroup.setCurrentItem(mStageOrder);
            mStageOrder = -1;
        }
        // On the first load the adapter does not exist yet, because initdata creates it after this
        // call, so this sync only runs on later refreshes.
        if (mStageOrder == -1 && mMyFragmentPagerAdapter != null) {
            if (mMyFragmentPagerAdapter.getCount() > mCurrentPage) {
                mHScrollViewGroup.setCurrentItem(mCurrentPage);
            } else if (mMyFragmentPagerAdapter.getCount() > 0) {
                mHScrollViewGroup.setCurrentItem(mMyFragmentPagerAdapter.getCount() - 1);
            }
        }
        // Renumbers labels from 1 over the shorter of the two lists, giving the same numbers as
        // those set during inflation.
        for (int j = 0, len = Math.min(arrayList.size(), mIds.size()); j < len; j++) {
            if (j < mIds.size()) {
                mIds.get(j).setText("" + (j + 1));
            }
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        String title = "跟进中的客户";
        // Module 2 gets the "in service" title; any other value keeps the "in follow-up" title.
        if (mModuleType == 2) {
            title = "服务中的客户";
        }
        mCommonTitleView.setTitle(title);
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * stageOrder is counted from 1, as onCreate expects; 0 selects the first stage.
     */
    public static Intent getIntent(Context context, int stageOrder, int moduleType) {
        Intent intent = new Intent(context, CrmSubFollowCustomerActivity.class);
        intent.putExtra(STAGE_ORDER, stageOrder);
        intent.putExtra(MODULE_TYPE, moduleType);
        return intent;
    }

    private void showTipLayout() {
        // The flag stays false until the dialog has been dismissed once, so the tip shows on every
        // visit until then.
        boolean isFirst = FSContextManager.getGlobalContext().getSPOperator(FOLLOW_CUSTOMER_FILE)
                .getBoolean(FOLLOW_CUSTOMER_FILE_IS_FIRST);
        if (isFirst) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.dialog_fullscreen);
        View tipView = getLayoutInflater().inflate(R.layout.crm_follow_customer_tip_layout, null);
        dialog.setContentView(tipView);
        TextView cancel = (TextView) tipView.findViewById(R.id.cancel_but);
        // Outside touches cannot close the tip, so it closes through the cancel button or any
        // other dismiss path.
        dialog.setCanceledOnTouchOutside(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Every dismissal, from the button or otherwise, records the tip as seen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FSContextManager.getGlobalContext().getSPOperator(FOLLOW_CUSTOMER_FILE)
                        .save(FOLLOW_CUSTOMER_FILE_IS_FIRST, true);
            }
        });
        dialog.show();
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> events = super.onGetEvents();
        // Any stage change posted elsewhere reloads the whole list on the main thread.
        events.add(new MainSubscriber<SaleActionStageEvent>() {
            @Override
            public void onEventMainThread(SaleActionStageEvent event) {
                refresh();
            }
        });
        return events;
    }

    /**
     * Pager adapter over a replaceable fragment list, owned by the activity's fragment manager.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        List<FollowCustomerFragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fm, List<FollowCustomerFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Marks every page as changed, so notifyDataSetChanged rebuilds all pages rather than
         * keeping stale fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * The base method may return an already-attached fragment instead of the list entry.
         * Storing it back keeps getItem returning the instance that is actually on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FollowCustomerFragment f = (FollowCustomerFragment) super.instantiateItem(
                    container, position);
            fragments.set(position, f);
            return f;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            FollowCustomerFragment f = (FollowCustomerFragment) super.instantiateItem(
                    container, position);
            fragments.set(position, f);
            return f;
        }

        /**
         * Removes all old fragments in one transaction and runs it at once, before the new list is
         * attached. This stops stale fragments from being reused for the same positions.
         * Committing with state loss allowed means the removal also goes through after the
         * activity's state has been saved.
         */
        public void setFragments(List<FollowCustomerFragment> fragments) {
            if (this.fragments != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment f : this.fragments) {
                    ft.remove(f);
                }
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }
            this.fragments = fragments;
            notifyDataSetChanged();

        }

    }

}
