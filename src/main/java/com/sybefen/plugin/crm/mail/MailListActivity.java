/*
 * Shows a customer-related object's mail in three tabbed pages (all, received, sent), using one
 * mail model taken from the launching intent or from saved state. The model is resolved in
 * onCreate before the views are built, because initFragments copies it into each
 * MailListFragment's arguments. A send-status subscriber refreshes the page on screen when a
 * successful send carries the held model's uuid. The title bar's left action closes the screen,
 * and its right action hands the intent's model to MailController.checkBindingAndOpen.
 */
package com.sybefen.plugin.crm.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailSendStatusModel;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.scrollable_view.ViewPagerAdapter;
import com.sybefen.plugin.crm.common_view.scrollable_view.tabs.TabLayoutUtils;
import com.sybefen.plugin.crm.common_view.scrollable_view.tabs.TabsLayout;
import com.sybefen.plugin.crm.mail.controller.MailController;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MailListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the key for the launch intent extra and for the saved-instance bundle;
     * MailListFragment also stores and reads its model argument under this key.
     */
    public final static String KEY_CRM_MAIL_MODEL = "crm_mail_model";

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> subscriberList = super.onGetEvents();
        subscriberList.add(new MainSubscriber<FSMailSendStatusModel>() {
            @Override
            public void onEventMainThread(FSMailSendStatusModel model) {
                if (null != model) {
                    boolean status = model.email_send_status;//发送状态
                    String uuid = model.email_uuid;//uuid
                    // TextUtils.equals treats two nulls as equal, so a model whose uuid is null
                    // matches an event whose uuid is also null.
                    boolean isSameUuid = (null != mMailModel && TextUtils.equals(mMailModel.uuid, uuid));
                    if (status && isSameUuid && null != mAdapter && null != mViewPager) {
                        // Only the visible page is refreshed here; the other pages call
                        // startRefresh themselves in MailListFragment.setUserVisibleHint when they
                        // become visible.
                        int pagePos = mViewPager.getCurrentItem();
                        Fragment fragment = mAdapter.getItem(pagePos);
                        if (null != fragment && fragment instanceof XListFragment) {
                            ((XListFragment) fragment).startRefresh();
                        }
                    }
                }
            }
        });
        return subscriberList;
    }

    /**
     * getFsMailMode reads this extra back on a fresh start, when there is no saved bundle.
     */
    public static Intent getIntent(Context context, FSMailModel mailModel) {
        Intent intent = new Intent(context, MailListActivity.class);
        intent.putExtra(KEY_CRM_MAIL_MODEL, mailModel);
        return intent;
    }

    private ViewPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private FSMailModel mMailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_list);
        // Must run before initView, since initFragments passes mMailModel into every fragment it
        // creates.
        mMailModel = getFsMailMode(savedInstanceState);
        initView(savedInstanceState);
        initTitleEx();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // getFsMailMode reads the model from this bundle after recreation instead of reading the
        // intent.
        outState.putSerializable(KEY_CRM_MAIL_MODEL, mMailModel);
    }

    private void initView(Bundle savedInstanceState) {
        final TabsLayout tabsLayout = (TabsLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), getResources(), initFragments(savedInstanceState));
        // A limit of 1 keeps one page on each side alive, so with three pages the middle tab holds
        // all of them.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapter);

        // Titles must stay in the same order as the fragments in initFragments: all, received,
        // sent.
        String[] titles = {getString(R.string.mail_all), getString(R.string.mail_received), getString(R.string.mail_sent)};
        TabLayoutUtils.applyDefaultStyle(tabsLayout);
        tabsLayout.setBottomDivierBg(mContext.getResources().getColor(R.color.divider_gray_1));
        tabsLayout.setViewPager(mViewPager);
        tabsLayout.setTitles(Arrays.asList(titles));
        tabsLayout.updateCursorWidth();
        tabsLayout.setCurrentItem(0);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // Skipped when the base class provides no title view; onClick then never sees these ids.
        if (null != mCommonTitleView) {
            View backView = mCommonTitleView.addLeftBackAction(this);
            // onClick switches on these ids to tell the two title actions apart.
            backView.setId(R.id.mail_title_left_view);
            mCommonTitleView.setTitle(getString(R.string.mail));
            View rightView = mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, this);
            rightView.setId(R.id.mail_title_right_view);
        }
    }

    private List<Fragment> initFragments(Bundle outState) {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(MailListFragment.newInstance(MailListFragment.MAIL_TYPE_ALL, mMailModel));
        fragmentList.add(MailListFragment.newInstance(MailListFragment.MAIL_TYPE_RECEIVED, mMailModel));
        fragmentList.add(MailListFragment.newInstance(MailListFragment.MAIL_TYPE_SENT, mMailModel));
        return fragmentList;
    }

    /**
     * With a null bundle (fresh start) the model comes from the intent extra, otherwise from saved
     * state. Either path may return null, and the fragments then fall back to empty id and api
     * name strings.
     */
    private FSMailModel getFsMailMode(Bundle outState) {
        FSMailModel mailModel = null;
        if (null == outState) {
            if (null != getIntent()) {
                mailModel = (FSMailModel) getIntent().getSerializableExtra(KEY_CRM_MAIL_MODEL);
            }
        } else {
            mailModel = (FSMailModel) outState.getSerializable(KEY_CRM_MAIL_MODEL);
        }
        return mailModel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mail_title_left_view:
                finish();
                break;
            case R.id.mail_title_right_view:
                // Reads the model from the launching intent rather than from mMailModel before
                // handing it to MailController.
                FSMailModel mailModel = (FSMailModel) getIntent().getSerializableExtra(KEY_CRM_MAIL_MODEL);
                MailController.checkBindingAndOpen(this, mailModel, this);
                break;
            default:
                break;
        }
    }
}
