/*
 * Shows a caller-supplied list of object types and lets the user mark entries, mark or unmark all
 * of them, and remove the marked ones. When the title's back action fires, it returns the
 * remaining list as the RESULT_OK result. The list comes from saved state or the launch intent and
 * is handed to SelectedObjTypeFrag through newInstance. The fragment reports each marking change
 * through OnSelectChangedListener. The activity reacts by showing or hiding the bottom remove bar
 * and switching the title button between "全选" and "反选".
 */
package com.sybefen.plugin.crm.selectobjecttype;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选对象类型
 */

public class SelectedObjTypeAct extends BaseActivity {
    /**
     * One key serves four places: the launch intent extra, this activity's saved state, the
     * fragment's arguments and saved state, and the result intent.
     */
    public static final String SELECTED_DATA = "selected_data";

    /**
     * Replaced by initData on creation and by the back action. It can end up null when neither
     * saved state nor the intent carries the key.
     */
    private ArrayList<CoreObjType> mData = new ArrayList<>();

    private SelectedObjTypeFrag mFrag;
    private LinearLayout mBottomLayout;
    private TextView mSelectAllBtn;

    /**
     * The list travels as a Serializable extra, which ArrayList is.
     */
    public static Intent getIntent(Context context, ArrayList<CoreObjType> data){
        Intent i=new Intent(context, SelectedObjTypeAct.class);
        i.putExtra(SELECTED_DATA, data);
        return i;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_selected_object_type);
        // Must run before initView, because initView passes mData into the new fragment.
        initData(savedInstanceState);
        initView();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SELECTED_DATA, mData);
    }

    @Override
    protected void initTitleEx(){
        super.initTitleEx();
        mCommonTitleView.setTitle("已选对象类型");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fragment's current list, which reflects any removals, and returns it
                // to the caller as the result.
                Intent i = new Intent();
                if (null != mFrag) {
                    mData = mFrag.getSelectedData();
                }
                i.putExtra(SELECTED_DATA, mData);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        mSelectAllBtn = (TextView) mCommonTitleView.addRightAction("全选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to toggle without a fragment or entries, so the label stays unchanged.
                if (null == mFrag || null == mData || mData.size() == 0) {
                    return;
                }
                // The label names the next action: once everything is marked, a tap clears all
                // marks and the label goes back to "全选".
                if (isAllChecked()) {
                    mSelectAllBtn.setText("全选");
                    mFrag.selectAll(false);
                } else {
                    mSelectAllBtn.setText("反选");
                    mFrag.selectAll(true);
                }
            }
        });
    }

    /**
     * Saved state wins over the intent, so a recreated activity keeps the list it saved rather
     * than the original extra.
     */
    private void initData(Bundle arg) {
        if (arg != null) {
            mData = (ArrayList<CoreObjType>) arg.getSerializable(SELECTED_DATA);
        } else if (null != getIntent()) {
            mData = (ArrayList<CoreObjType>) getIntent().getSerializableExtra(SELECTED_DATA);
        }
    }

    private void initView(){
        initTitleEx();
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        findViewById(R.id.btn_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // removeSelected clears the marks but does not call the listener, so the bar is
                // hidden here by hand.
                mFrag.removeSelected(mFrag.getSelectedItems());
                showBottomLayout(false);
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager may already hold the fragment, so it is reused
        // rather than rebuilt from mData.
        mFrag = (SelectedObjTypeFrag) fm.findFragmentById(R.id.frag_list);
        if(null==mFrag){
            mFrag=SelectedObjTypeFrag.newInstance(mData);
        }
        mFrag.setOnSelectChangedListener(new OnSelectChangedListener() {
            @Override
            public void onSelectChanged(List<CoreObjType> items) {
                // The remove bar is shown only while at least one entry is marked.
                if (null != items && items.size() != 0) {
                    showBottomLayout(true);
                } else {
                    showBottomLayout(false);
                }
                if (isAllChecked()) {
                    mSelectAllBtn.setText("反选");
                } else {
                    mSelectAllBtn.setText("全选");
                }
            }
        });
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once
        // state has been saved.
        fm.beginTransaction().replace(R.id.frag_list, mFrag).commitAllowingStateLoss();
        // The bar starts hidden because no entry is marked when the screen opens.
        if(null!=mData&&mData.size()!=0){
            showBottomLayout(false);
        }else{
            showBottomLayout(false);
        }
    }

    private void showBottomLayout(boolean flag) {
        if (flag) {
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    private boolean isAllChecked(){
        // Compares only counts: with 3 entries in mData and 3 marked items, this yields true.
        return null!=mFrag&&null!=mFrag.getSelectedItems()&&mFrag.getSelectedItems().size()==mData.size();
    }
}
