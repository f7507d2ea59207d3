/*
 * Hosts one NoSlideCrmCardDetailFragment chosen by a card type and shows a given title in the
 * common title bar, whose back action finishes the activity. startCrmSubPageBaseActivity writes
 * the type and title extras that onCreate reads back, and then onCreate inflates the layout,
 * places the fragment and sets up the title, in that order.
 */
package com.sybefen.plugin.crm.crm_sub_page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_sub_page.fragment.NoSlideCrmCardDetailFragment;

public class CrmSubPageBaseActivity extends BaseActivity {
    private static final String CARD_TYPE = "card_type";
    private static final String CARD_TITLE = "card_title";
    private int mType;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_subpage_base_act);
        // A missing extra gives -1, which goes to NoSlideCrmCardDetailFragment.newInstance
        // unchanged.
        mType = getIntent().getIntExtra(CARD_TYPE, -1);
        mTitle = getIntent().getStringExtra(CARD_TITLE);
        createFragment(mType);
        initTitleEx();
    }


    private void initTitle() {
        mCommonTitleView.setTitle(mTitle);
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        initTitle();
    }


    private void createFragment(int type) {
        NoSlideCrmCardDetailFragment fragment = NoSlideCrmCardDetailFragment.newInstance(type);
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replace rather than add, so each call leaves a single fragment in the container.
        transaction.replace(R.id.crm_subpage_frag_container, fragment);
        // Commits even if the activity state has already been saved; in that case the change can
        // be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The type and title go under the same private keys that onCreate reads.
     */
    public static void startCrmSubPageBaseActivity(Context context, int type, String title) {
        Intent intent = new Intent(context,CrmSubPageBaseActivity.class);
        intent.putExtra(CARD_TYPE,type);
        intent.putExtra(CARD_TITLE,title);
        context.startActivity(intent);
    }
}
