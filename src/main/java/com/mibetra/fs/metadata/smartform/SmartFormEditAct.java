/*
 * Hosts the smart-form settings editor and returns the edited form to the screen that launched it.
 * It reads a SmartFormVO and its form description from the launch Intent or from saved state, then
 * shows them in a SmartFormEditFrag installed as the master fragment. On confirm, the fragment's
 * prepareData gathers the field values. System fields are removed, the remaining map is written
 * into the form card, and the whole SmartFormVO is sent back under KEY_EDIT_SMART_RESULT with
 * RESULT_OK. initView depends on the fields that initData fills, so initData must run first.
 */
package com.mibetra.fs.metadata.smartform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.SmartFormListItemInfo;
import com.mibetra.fs.metadata.beans.SmartFormVO;
import com.mibetra.fs.metadata.modify.AbsMetaAddOrEditAct;
import com.mibetra.fs.metadata.modify.AddOrEditProvider;
import com.mibetra.fs.metadata.modify.MetaModifyUtil;

public class SmartFormEditAct extends AbsMetaAddOrEditAct {
    private static final String KEY_SMART_FORM_DATA = "KEY_SMART_FORM_DATA";
    private static final String FORM_DES = "form_des";
    /**
     * Public so the launching screen can read the edited SmartFormVO from the result Intent.
     */
    public static final String KEY_EDIT_SMART_RESULT = "KEY_EDIT_SMART_RESULT";

    private SmartFormVO mSmartFormVO;
    private SmartFormListItemInfo mFormDes;
    private SmartFormEditFrag mFormEditFrag;

    public static Intent getIntent(Context context, SmartFormListItemInfo formDes, SmartFormVO smartFormVO) {
        Intent intent = new Intent(context, SmartFormEditAct.class);
        intent.putExtra(KEY_SMART_FORM_DATA, smartFormVO);
        intent.putExtra(FORM_DES, formDes);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If either required object is missing, the screen shows a toast and finishes without
        // running initView.
        if (!initData(savedInstanceState)) {
            ToastUtils.show("缺少必要参数");
            finish();
        } else {
            initView();
        }
    }

    @Override
    protected boolean initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A fresh launch reads the Intent extras. A recreated activity reads the copies written in
        // onSaveInstanceState and also restores fragment state through the base class.
        if (savedInstanceState == null) {
            mSmartFormVO = (SmartFormVO) intent.getSerializableExtra(KEY_SMART_FORM_DATA);
            mFormDes = (SmartFormListItemInfo) intent.getSerializableExtra(FORM_DES);
        } else {
            mSmartFormVO = (SmartFormVO) savedInstanceState.getSerializable(KEY_SMART_FORM_DATA);
            mFormDes = (SmartFormListItemInfo) savedInstanceState.getSerializable(FORM_DES);
            initFragFromSaveInstanceStat(savedInstanceState);
        }
        // Both the form and its description are required; a false result makes onCreate finish.
        return mSmartFormVO != null && mFormDes != null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_SMART_FORM_DATA, mSmartFormVO);
        outState.putSerializable(FORM_DES, mFormDes);
    }

    @Override
    protected void initView() {
        super.initView();
        // On first creation a new fragment is built and registered as master. After recreation the
        // existing master fragment is reused instead of creating a second one.
        if (!isInitFromReCreate) {
            mFormEditFrag = SmartFormEditFrag.newInstance(mSmartFormVO);
            mMasterFrag = mFormEditFrag;
            notifyPagerFragChanged();
        } else {
            mFormEditFrag = (SmartFormEditFrag) mMasterFrag.getFragment();
        }
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    @Override
    protected void initTitleEx() {
        initTitleCommon();
        updateTitle("设置表单");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mCommonTitleView.addRightAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment gathers the form through an asynchronous callback. Only onDataReady
                // produces a result; onError shows the message and keeps the editor open.
                mFormEditFrag.prepareData(new AddOrEditProvider.DataPrepareCallback() {
                    @Override
                    public void onDataReady(ObjectData objectData) {
                        // System fields are dropped before the map replaces the card's object
                        // data, so they are not written into the card.
                        MetaModifyUtil.removeSystemFields(objectData);
                        mSmartFormVO.getSmartFormCard().setObjectDataMap(objectData.getMap());
                        sendResult(mSmartFormVO);
                    }

                    @Override
                    public void onError(String err) {
                        ToastUtils.show(err);
                    }
                });
            }
        });
    }

    /**
     * Returns RESULT_OK with the form and closes. SmartFormInfoAct closes itself if the result
     * Intent or this extra is null.
     */
    private void sendResult(SmartFormVO smartFormVO) {
        Intent data = new Intent();
        data.putExtra(KEY_EDIT_SMART_RESULT, smartFormVO);
        setResult(RESULT_OK, data);
        finish();
    }
}
