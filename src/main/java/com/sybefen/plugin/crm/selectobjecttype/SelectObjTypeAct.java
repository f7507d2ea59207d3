/*
 * Activity for changing a multi-select set of core object types, with a SelectObjTypeFrag list for
 * Customer relations above a SelectConfirmBar summary. initData reads the starting selection from
 * saved state or the intent before initView builds and wires the fragments. List toggles refresh
 * the bar's summary, and tapping the bar opens SelectedObjTypeAct, whose result replaces the
 * selection. The confirm button returns the selection under TAG_SELECTED_DATA with RESULT_OK and
 * finishes.
 */
package com.sybefen.plugin.crm.selectobjecttype;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;

import java.util.ArrayList;
import java.util.List;

public class SelectObjTypeAct extends BaseActivity {
    public static final String TAG_BACK_DATA = "back_data";
    public static final String TAG_SELECTED_DATA = "selected_data";
    public static final int REQUEST_SELECTED_OBJ_TYPE = 7438;
    protected SelectObjTypeFrag mFrag;
    protected SelectConfirmBar mConfirmFrag;
    //返回参数
    protected ArrayList<CoreObjType> mBackData;

    public static Intent getIntent(Context context, ArrayList<CoreObjType> selectedTypes) {
        Intent intent = new Intent(context, SelectObjTypeAct.class);
        intent.putExtra(TAG_BACK_DATA, selectedTypes);
        return intent;
    }

    public static Intent getIntent(Context context) {
        // Passes null as the starting selection, so the list opens with nothing picked.
        return getIntent(context, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_object_type);
        initData(savedInstanceState);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(TAG_BACK_DATA, mBackData);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("\u53d8\u66f4\u8303\u56f4");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this activity's request code with RESULT_OK replaces the selection; a cancelled
        // result keeps the current one.
        if (REQUEST_SELECTED_OBJ_TYPE == requestCode && resultCode == RESULT_OK) {
            mBackData = (ArrayList<CoreObjType>) data.getSerializableExtra(TAG_SELECTED_DATA);
            if (mFrag != null) {
                mFrag.setSelectedTypes(mBackData);
                mConfirmFrag.setTipsText(getTipsString(mBackData));
            }
        }
    }

    protected void initView() {
        initTitleEx();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds both fragments, so they are reused
        // with their own saved state; new ones are built only when none are found.
        mFrag = (SelectObjTypeFrag) fragmentManager.findFragmentById(R.id.frag_list);
        mConfirmFrag = (SelectConfirmBar) fragmentManager.findFragmentById(R.id.frag_confirm);
        if (mFrag == null) {
            mFrag = SelectObjTypeFrag.newInstance(CoreObjType.Customer, mBackData);
        }
        if (mConfirmFrag == null) {
            mConfirmFrag = SelectConfirmBar.newInstance(getTipsString(mBackData));
        }
        // Listeners are set on every call, including on reused fragments, because listener objects
        // are not restored with a fragment.
        mFrag.setOnSelectChangedListener(new SelectObjTypeFrag.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(List<CoreObjType> selectItemList) {
                if (selectItemList != null && mConfirmFrag != null)
                    mConfirmFrag.setTipsText(getTipsString(selectItemList));
            }
        });
        mConfirmFrag.setActionListener(new SelectConfirmBar.ActionListener() {
            @Override
            public void onConfirmClick(View view) {
                Intent result = new Intent();
                // Returns the fragment's live list rather than mBackData, so toggles made since
                // the last result are included.
                result.putExtra(TAG_SELECTED_DATA, mFrag.getSelectedTypes());
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public void onLayoutClick(View view) {
                Intent intent = SelectedObjTypeAct.getIntent(SelectObjTypeAct.this, mFrag.getSelectedTypes());
                startActivityForResult(intent, REQUEST_SELECTED_OBJ_TYPE);
            }
        });
        // commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
        // of losing it if the activity is then recreated.
        fragmentManager.beginTransaction().replace(R.id.frag_list, mFrag)
                .replace(R.id.frag_confirm, mConfirmFrag)
                .commitAllowingStateLoss();
    }

    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mBackData = (ArrayList<CoreObjType>) savedInstanceState.getSerializable(TAG_BACK_DATA);
        } else if (getIntent() != null) {
            mBackData = (ArrayList<CoreObjType>) getIntent().getSerializableExtra(TAG_BACK_DATA);
        }
    }

    private String getTipsString(List<CoreObjType> selectItemList) {
        // Summary rules: null or empty gives an empty string, one item gives its description, and
        // more give the count, a space and a fixed unit suffix, so three items start with 3.
        String tips = "";
        if (selectItemList != null)
            if (selectItemList.size() == 0) {
                tips = "";
            } else if (selectItemList.size() == 1) {
                tips = selectItemList.get(0).description;
            } else {
                tips = selectItemList.size() + " \u9879";//? 项
            }
        return tips;
    }
}
