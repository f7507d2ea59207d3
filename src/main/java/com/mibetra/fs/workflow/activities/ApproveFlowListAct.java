/*
 * Shows an approval flow either as a single list fragment or as two tabs (progress and flow
 * details), depending on the config's showInfoTab flag. The config comes from the launching Intent
 * or, after recreation, from the saved state. The list fragment reports an optional extra
 * operation through onMoreOption, which shows the "更多" title action. Picking the dialog's single
 * entry opens the flow config screen for that operation's key.
 */
package com.mibetra.fs.workflow.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.ApproveListConfig;
import com.mibetra.fs.workflow.beans.MoreOperation;
import com.mibetra.fs.workflow.frags.ApproveFlowListFrag;
import com.mibetra.fs.workflow.frags.ApproveInstanceInfoFrag;
import com.mibetra.fs.workflow.utils.Shell;
import com.sybefen.cmviews.viewpager.ViewPagerCtrl;

public class ApproveFlowListAct extends BaseActivity implements ApproveFlowListFrag.OnMoreOptionsCallback {
    public static final String KEY_CONFIG = "key_config";

    /**
     * Static factory for the launch Intent. The config travels as a Serializable extra under
     * KEY_CONFIG; the instance getIntent() used in parseArg is Activity's own method.
     */
    public static Intent getIntent(Context context, ApproveListConfig config) {
        Intent intent = new Intent(context, ApproveFlowListAct.class);
        intent.putExtra(KEY_CONFIG, config);
        return intent;
    }

    private ApproveListConfig config;
    private ApproveFlowListFrag mListFrag;
    private ApproveInstanceInfoFrag mInfoFrag;
    private ViewPagerCtrl mViewPager;
    private View mMoreOptionView;
    private MoreOperation mMoreOperation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_approve_flow_list_act);
        parseArg(savedInstanceState);
        initView();
    }

    private void parseArg(Bundle savedInstanceState) {
        // A fresh launch reads the config from the Intent. A recreated activity reads the copy
        // written in onSaveInstanceState.
        if (savedInstanceState == null) {
            config = (ApproveListConfig) getIntent().getSerializableExtra(KEY_CONFIG);
        } else {
            config = (ApproveListConfig) savedInstanceState.getSerializable(KEY_CONFIG);
        }
    }

    private void initView() {
        // mMoreOptionView is created here, before the list fragment that calls onMoreOption is
        // built.
        initTitleEx();
        mViewPager = (ViewPagerCtrl) findViewById(R.id.view_pager);
        mViewPager.initWithTextColor(this,Color.parseColor("#999999"));
        mViewPager.setRootBgColor(0);
        mViewPager.setTabColor(Color.parseColor("#ffac38"));
        mViewPager.setHighTxtColor(Color.parseColor("#f59425"));
        mViewPager.setTextColor(Color.parseColor("#999999"));
        mViewPager.setTitleBgExceptLine(0xffffffff);
        mViewPager.setDivierBg(getResources().getColor(R.color.divider_gray_1));
        mViewPager.hideTopDivider();
        mViewPager.getDividerView().getLayoutParams().height = FSScreen.dip2px(mViewPager.getContext(), 0.5f);

        ((LinearLayout.LayoutParams)mViewPager.getImage().getLayoutParams()).topMargin= FSScreen.dip2px(mViewPager.getContext(), 2) * -1;

        // mContext was set by BaseActivity.onCreate, which runs before initView.
        mListFrag = ApproveFlowListFrag.newInstance(mContext, config);
        mListFrag.setMoreOptionsCallback(this);
        mInfoFrag = ApproveInstanceInfoFrag.newInstance(mContext, config);
        // Without the info tab, the pager is hidden and the list fragment goes straight into
        // fl_fragment. Otherwise both fragments become pager tabs at positions 0 and 1. The info
        // fragment is created in both cases.
        if (!config.showInfoTab) {
            mViewPager.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, mListFrag).commit();
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            mViewPager.addTab(0, "审批进度", mListFrag);
            mViewPager.addTab(1, "流程详情", mInfoFrag);
            mViewPager.setupViewPager();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CONFIG, config);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.setTitle("审批详情");

        mMoreOptionView = mCommonTitleView.addRightAction("更多", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until onMoreOption has supplied a non-null operation.
                if (mMoreOperation != null) {
                    DialogFragmentWrapper.showListDialog(ApproveFlowListAct.this, new String[]{mMoreOperation.name}, new MaterialDialog
                            .ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            Shell.openApproveFlowConfig(ApproveFlowListAct.this, mMoreOperation.key);
                        }
                    });
                }
            }
        });
        // INVISIBLE, not GONE, keeps the action's space in the title bar while no operation is
        // known.
        mMoreOptionView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMoreOption(MoreOperation moreOperation) {
        // A null operation hides the action again and clears mMoreOperation, so a later tap does
        // nothing.
        mMoreOptionView.setVisibility(moreOperation == null ? View.INVISIBLE : View.VISIBLE);
        ApproveFlowListAct.this.mMoreOperation = moreOperation;
    }
}
