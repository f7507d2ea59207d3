/*
 * Base activity for tabbed add/edit screens. onCreate sets the layout, lets subclasses prepare
 * data in initData, and then builds the title and one ViewPagerCtrl tab per element returned by
 * getFragmentElements. setupViewPager runs only after all tabs have been added.
 */
package com.sybefen.plugin.crm.metadata;

import android.os.Bundle;

import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;
import com.sybefen.plugin.crm.utils.ViewPagerCtrlUtils;

import java.util.List;

public abstract class BaseAddOrEditTabAct extends BaseActivity {
    protected final static String TAG = BaseAddOrEditTabAct.class.getSimpleName().toString();

    protected ViewPagerCtrl mViewPagerCtrl;
    protected List<TabFragmentElement> mElements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, which looks up the pager by id. initData
        // runs first so subclasses can prepare what getFragmentElements returns.
        setContentView(getLayoutResId());
        initData(savedInstanceState);
        initView();
    }

    protected int getLayoutResId() {
        return R.layout.activity_base_add_or_edit_tab;
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView() {
        initTitleEx();
        initTabsViewPager();
    }

    protected void initTabsViewPager() {
        mViewPagerCtrl = (ViewPagerCtrl) findViewById(R.id.view_pager);
        // A missing pager is reported through RunTimeParamCheckUtil, and the method carries on
        // afterwards.
        if (null == mViewPagerCtrl) {
            RunTimeParamCheckUtil.reportIllegalParam(this, "找不到ViewPagerCtrl！");
        }
        ViewPagerCtrlUtils.applyTabStyleWithActivity(this, mViewPagerCtrl);


        mElements = getFragmentElements();
        if (mElements != null && !mElements.isEmpty()) {
            // The tab index is the element's list position, so null entries are skipped but still
            // use up an index: [A, null, B] adds tabs 0 and 2.
            for (int i = 0; i < mElements.size(); i++) {
                TabFragmentElement element = mElements.get(i);
                if (element != null) {
                    mViewPagerCtrl.addTabWithTag(i, element.title, element.fragment, element.tag);
                }
            }
        }
        mViewPagerCtrl.setupViewPager();
    }

    protected abstract List<TabFragmentElement> getFragmentElements();
}
