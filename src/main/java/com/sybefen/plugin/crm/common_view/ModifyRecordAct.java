/*
 * Activity that shows ModifyRecordFrag under a titled bar for one DetailBean. getIntent puts the
 * bean in the launch intent; onCreate restores it from saved state when there is one, otherwise
 * from the intent, before initView creates the fragment and passes it the bean as an argument.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;

public class ModifyRecordAct extends BaseActivity {

    private static final String DETAIL_BEAN = "detail_bean";
    private DetailBean mDetailBean;

    public static Intent getIntent(Context context, DetailBean bean) {
        Intent intent = new Intent(context, ModifyRecordAct.class);
        intent.putExtra(DETAIL_BEAN, bean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify_record);
        initData(savedInstanceState);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(DETAIL_BEAN, mDetailBean);
    }

    private void initData(Bundle savedInstanceState) {
        // A fresh start reads the intent; a recreation uses the copy stored by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            mDetailBean = (DetailBean) getIntent().getSerializableExtra(DETAIL_BEAN);
        } else {
            mDetailBean = (DetailBean) savedInstanceState.getSerializable(DETAIL_BEAN);
        }
    }

    private void initView(){
        initTitleCommon();
        mCommonTitleView.setTitle("修改记录");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // After recreation the fragment manager has already restored the fragment into the
        // container, so a new one is added only when none is found, which avoids duplicates.
        ModifyRecordFrag frag = (ModifyRecordFrag) getSupportFragmentManager().findFragmentById(R.id.frag_container);
        if (frag == null) {
            frag = ModifyRecordFrag.newInstance(mDetailBean);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frag_container, frag);
            // commitAllowingStateLoss does not throw if the state has already been saved.
            ft.commitAllowingStateLoss();
        }
    }
}
