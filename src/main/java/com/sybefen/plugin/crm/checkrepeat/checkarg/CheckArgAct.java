/*
 * Hosts the duplicate-check screen, a titled page with one pager tab per checkable object type. On
 * creation it sets up the title and pager, then creates and starts a presenter that fetches the
 * field configuration. The presenter calls back updateCheckRepeatFileds to build one
 * BaseCheckArgFrag per entry, or close when there is nothing to show. Activity results are
 * forwarded to every tab fragment.
 */
package com.sybefen.plugin.crm.checkrepeat.checkarg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckRepeatArgInfo;
import com.sybefen.plugin.crm.checkrepeat.beans.GetCheckRepeatArg;
import com.sybefen.plugin.crm.checkrepeat.checkarg.contract.CheckArgContract;
import com.sybefen.plugin.crm.checkrepeat.checkarg.presenter.CheckArgPresenter;
import com.sybefen.plugin.crm.utils.ViewPagerCtrlUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckArgAct extends BaseActivity implements CheckArgContract.View {
    private ViewPagerCtrl mPagerCtrl;

    /**
     * Keeps the tab fragments so activity results can be forwarded to each of them.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();

    public static Intent getIntent(Context context) {
        Intent i = new Intent(context, CheckArgAct.class);
        return i;
    }
    private CheckArgPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_check_repeat_argument);
        // The pager must be ready before the presenter starts, because the presenter's callback
        // adds tabs to mPagerCtrl.
        initView(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    private void initView(Bundle savedInstanceState) {
        initTitleEx();
        mPagerCtrl = (ViewPagerCtrl) findViewById(R.id.view_pager);
        ViewPagerCtrlUtils.applyTabStyleWithActivity(this, mPagerCtrl);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("查重");
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckArgAct.this.finish();
            }
        });
    }

    private CheckArgPresenter createPresenter() {
        return new CheckArgPresenter(this);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void updateCheckRepeatFileds(GetCheckRepeatArg getCheckRepeatArg) {
        // A null payload or an empty field list closes the screen instead of showing an empty
        // pager.
        if (getCheckRepeatArg == null) {
            close();
            return;
        }
        List<CheckRepeatArgInfo> checkFiledInfo = getCheckRepeatArg.getFieldInfos();
        if (checkFiledInfo != null && !checkFiledInfo.isEmpty()) {
            for (int i = 0; i < checkFiledInfo.size(); i++) {
                CheckRepeatArgInfo checkRepeatArgInfo = checkFiledInfo.get(i);
                // valueOf throws IllegalArgumentException if the type string names no
                // ServiceObjectType constant.
                ServiceObjectType objectType = ServiceObjectType.valueOf(checkRepeatArgInfo.getObjectType());
                BaseCheckArgFrag fragment = BaseCheckArgFrag.newInstance(checkRepeatArgInfo, objectType);
                // Every tab shares this one presenter; without it, the fragment's check button
                // does nothing.
                fragment.setPresenter(mPresenter);
                // Tab position follows list order, and the tab title is the object type's
                // description.
                mPagerCtrl.addTab(i, objectType.description, fragment);
                mFragments.add(fragment);
            }
            ViewPagerCtrlUtils.applyTabStyle(mPagerCtrl);
            // All tabs are added and styled before the pager is set up.
            mPagerCtrl.setupViewPager();
        } else {
            close();
        }

    }

    @Override
    public void setPresenter(CheckArgContract.Presenter presenter) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every tab fragment receives each result, whichever tab started the request, and passes
        // it on to its own renderer.
        if (mFragments != null && !mFragments.isEmpty()) {
            for (Fragment fragment : mFragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
