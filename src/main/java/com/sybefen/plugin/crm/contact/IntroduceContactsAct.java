/*
 * Opens a screen that lists the contacts introduced by one given contact, hosting
 * IntroduceContactsFrag built from that contact's id under a fixed title. The id comes from the
 * starting intent on first launch and from saved state after recreation, and the fragment is added
 * only on first launch.
 */
package com.sybefen.plugin.crm.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;

/**
 * 展示某联系人介绍的联系人
 */
public class IntroduceContactsAct extends BaseActivity {
    private static final String INTRODUCE_ID = "introduceId";
    private static final String NAME = "name";
    private String mIntroduceContactId;
    private String mName;
    private IntroduceContactsFrag mIntroduceContactsFrag;

    /**
     * Builds the launch intent carrying the introducing contact's id and name under the keys read
     * back in initData.
     */
    public static Intent getIntent(Context context, String introduceContactId, String name) {
        Intent intent = new Intent(context, IntroduceContactsAct.class);
        intent.putExtra(INTRODUCE_ID, introduceContactId);
        intent.putExtra(NAME, name);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_introduce_contancts);
        initData(savedInstanceState);
        initView(savedInstanceState);
    }

    /**
     * First launch reads the intent; after recreation the values come from the saved bundle
     * instead.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mIntroduceContactId = getIntent().getStringExtra(INTRODUCE_ID);
            mName = getIntent().getStringExtra(NAME);
        } else {
            mIntroduceContactId = savedInstanceState.getString(INTRODUCE_ID);
            mName = savedInstanceState.getString(NAME);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(INTRODUCE_ID, mIntroduceContactId);
        super.onSaveInstanceState(outState);
    }

    private void initView(Bundle savedInstanceState) {
        initTitleEx();
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would place a second copy in the container.
        if (savedInstanceState == null) {
            mIntroduceContactsFrag = IntroduceContactsFrag.newInstance(mIntroduceContactId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frag_container, mIntroduceContactsFrag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("他介绍的");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
