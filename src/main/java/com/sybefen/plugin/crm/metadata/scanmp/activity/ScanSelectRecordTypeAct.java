/*
 * Lets the user pick a customer record type and returns it to the caller. onCreate inflates the
 * layout, sets up the title bar, then binds the selection view to customer record types for the
 * SCAN_MP selection. The confirm action saves the choice through MetaRecordTypeUtils and returns
 * its api name under record_type with RESULT_OK; with no choice it shows a prompt and stays open.
 */
package com.sybefen.plugin.crm.metadata.scanmp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.metadata.MetaRecordTypeUtils;
import com.sybefen.plugin.crm.metadata.baseview.SelectObjRecordTypeView;

public class ScanSelectRecordTypeAct extends BaseActivity {
    private static final String TAG = ScanSelectRecordTypeAct.class.getSimpleName().toString();
    private SelectObjRecordTypeView mSelectRecordTypeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_select_record_type);

        // initView must run after setContentView because initCustomerRecordType looks up the
        // selection view by id.
        initView();
    }

    private void initView() {
        initTitleEx();

        initCustomerRecordType();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("扫名片");
        // Back finishes without setting a result, so the caller gets the default RESULT_CANCELED.
        mCommonTitleView.addLeftAction("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.addRightAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordType recordType = null;
                // A missing view and an empty selection both lead to the prompt instead of a
                // result.
                if (mSelectRecordTypeView != null) {
                    recordType = mSelectRecordTypeView.getRecordType();
                }
                if (recordType != null) {
                    // The choice is saved for the SCAN_MP selection and the Customer type before
                    // the result is returned; record_type is the key ScanAddCustomerContactTabAct
                    // reads after request 1023.
                    MetaRecordTypeUtils.saveRecordType(MetaRecordTypeUtils.SelectRecordTypeBiz.SCAN_MP, CoreObjType.Customer, recordType);
                    Intent intent = new Intent();
                    intent.putExtra("record_type", recordType.apiName);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.show("请选择客户业务类型");
                }
            }
        });
    }

    private void initCustomerRecordType() {
        mSelectRecordTypeView = (SelectObjRecordTypeView)findViewById(R.id.select_record_type_view);
        mSelectRecordTypeView.setObjType(MetaRecordTypeUtils.SelectRecordTypeBiz.SCAN_MP, CoreObjType.Customer);
    }
}
