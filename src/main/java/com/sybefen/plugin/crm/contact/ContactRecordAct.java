/*
 * Hosts a ContactModifyRecordFrag for one contact under a "修改记录" title with a back action. The
 * contact id comes from the launch intent, or from the saved state on recreation. Create the
 * activity through getIntent so that id is present.
 */
package com.sybefen.plugin.crm.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;

public class ContactRecordAct extends BaseActivity {
    private static final String CONTACT_ID = "contact_id";
    private String mContactId;
    private ContactModifyRecordFrag mRecordFrag;

    public static Intent getIntent(Context context, String contactId) {
        Intent intent = new Intent(context, ContactRecordAct.class);
        intent.putExtra(CONTACT_ID, contactId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_account_container);
        initData(savedInstanceState);
        initView(savedInstanceState);
    }

    private void initData(Bundle savedInstanceState) {
        // A saved id takes precedence over the intent extra after the activity is recreated.
        if (savedInstanceState != null) {
            mContactId = savedInstanceState.getString(CONTACT_ID);
        } else {
            mContactId = getIntent().getStringExtra(CONTACT_ID);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the id lets initData restore it when the activity is recreated.
        outState.putString(CONTACT_ID, mContactId);
        super.onSaveInstanceState(outState);
    }

    private void initView(Bundle savedInstanceState) {
        initTitleEx();

        // The fragment is added only on first creation, because the FragmentManager reattaches the
        // old one after recreation. mRecordFrag then stays null.
        if (savedInstanceState == null) {
            mRecordFrag = new ContactModifyRecordFrag();
            mRecordFrag.setArguments(ContactModifyRecordFrag.newArguments(mContactId));
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.main_frame, mRecordFrag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        initTitleCommon();
        mCommonTitleView.setTitle("修改记录");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
