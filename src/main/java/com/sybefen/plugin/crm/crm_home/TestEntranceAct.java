/*
 * Test screen that exposes contact-sync utilities through buttons. One shows in a toast whether
 * uploading is allowed, one runs a sync, and four call uploadContacts with 1, 100, 1000 or 10000.
 */
package com.sybefen.plugin.crm.crm_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.synccontacts.utils.SyncContactsUtil;

public class TestEntranceAct extends BaseActivity {

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, TestEntranceAct.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_home_test_entrance_act);
    }

    /**
     * Each handler is public and takes a single View, the signature Android requires for onClick
     * methods named in a layout; renaming one would break any layout reference to it.
     */
    public void onCheckFlag(View view) {
        ToastUtils.show("是否可以上传通讯录:" + SyncContactsUtil.canUpload());
    }

    public void onUpload(View view) {
        SyncContactsUtil.sync();
    }

    public void onUpload1(View view) {
        SyncContactsUtil.uploadContacts(1);
    }

    public void onUpload100(View view) {
        SyncContactsUtil.uploadContacts(100);
    }

    public void onUpload1000(View view) {
        SyncContactsUtil.uploadContacts(1000);
    }

    public void onUpload10000(View view) {
        SyncContactsUtil.uploadContacts(10000);
    }
}
