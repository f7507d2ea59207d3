/*
 * Lets the user pick one option from a tree of nested options, showing one level per fragment.
 * Drilling into an option with children records it in the path list and pushes a fragment for the
 * children; choosing ends the activity with the chosen id, the label path and the ids along the
 * path. The path list and the back stack grow and shrink together.
 */
package com.mibetra.fs.metadata.modify.duplicate_select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.fields.DuplicateField;
import com.mibetra.fs.metadata.beans.fields.DuplicateOption;

import java.util.ArrayList;
import java.util.List;

public class DuplicateSelectedAct extends BaseActivity{
    /**
     * Result extra keys: NAME holds the label path, ID the chosen value and ID_LIST the values
     * along the path.
     */
    public static final String NAME="name";
    public static final String ID="id";
    public static final String ID_LIST="id_list";
    private static final String FIELD_INFO="field_info";
    private static final String SELECTED_ID="selected_id";
    private static final String SELECT_BY_LEVEL="select_by_level";
    private Boolean mSelectByLevel;
    private String mSelectedId;
    private DuplicateField mFieldInfo;
    DuplicateSelectedFragment mCurFragment;
    /**
     * Options drilled through, top level first, with one entry per fragment above the root on the
     * back stack.
     */
    private List<DuplicateOption> mSeletedList=new ArrayList<>();
    /**
     * Level selection is always off here, so only options without children can be chosen.
     */
    public static Intent getIntent(Context context, DuplicateField fieldDes, String selectedId){
        Intent i=new Intent(context,DuplicateSelectedAct.class);
        i.putExtra(FIELD_INFO,fieldDes);
        i.putExtra(SELECTED_ID,selectedId);
        i.putExtra(SELECT_BY_LEVEL,false);
        return i;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meta_layout_duplicate_selected);
        initData(savedInstanceState);
        initView(savedInstanceState);
    }

    private void initData(Bundle savedInstanceState) {
        Intent intent=getIntent();
        if (savedInstanceState==null){
            mFieldInfo = (DuplicateField) intent.getSerializableExtra(FIELD_INFO);
            mSelectedId = intent.getStringExtra(SELECTED_ID);
            mSelectByLevel = intent.getBooleanExtra(SELECT_BY_LEVEL,false);
        }else{
            mFieldInfo = (DuplicateField)savedInstanceState.getSerializable(FIELD_INFO);
            mSelectedId = savedInstanceState.getString(SELECTED_ID);
            mSelectByLevel = savedInstanceState.getBoolean(SELECT_BY_LEVEL,false);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable(FIELD_INFO,mFieldInfo);
        savedInstanceState.putString(SELECTED_ID,mSelectedId);
        savedInstanceState.putBoolean(SELECT_BY_LEVEL,mSelectByLevel);
        super.onSaveInstanceState(savedInstanceState);
    }

    private void initView(Bundle data) {
        initTitleEx();
        if (data!=null){
            // On recreation the restored fragments are popped, so the tree restarts from a
            // top-level fragment built by addFragment, which attaches the click listener.
            getSupportFragmentManager().popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (mFieldInfo!=null){
            addFragment(mFieldInfo.getOptions());
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle(mFieldInfo==null?"":mFieldInfo.getLabel());
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DuplicateSelectedAct.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The root fragment is on the back stack too, so a count of one means the top level is
        // showing and the activity finishes instead of leaving an empty container; deeper levels
        // drop the last path entry before popping.
        if (getSupportFragmentManager().getBackStackEntryCount()>1){
            int index = mSeletedList.size()-1;
            if (index>=0){
                mSeletedList.remove(index);
            }
            super.onBackPressed();
        }else{
            finish();
        }
    }

    /**
     * Row taps arrive at onOptionDrillDown and checkbox taps at onOptionPicked; with level
     * selection off, both behave alike.
     */
    private DuplicateSelectedFragment.OnEnumDetailClickListener onEnumDetailClickListener=new DuplicateSelectedFragment.OnEnumDetailClickListener() {
        @Override
        public void onOptionDrillDown(DuplicateOption option) {
            if (option.getChildOptions()!=null&&!option.getChildOptions().isEmpty()){
                mSeletedList.add(option);
                addFragment(option.getChildOptions());
            }else{
                handleSelectLogic(option);
            }

        }

        @Override
        public void onOptionPicked(DuplicateOption option) {
            if (mSelectByLevel){
                handleSelectLogic(option);
            }else{
                onOptionDrillDown(option);
            }
        }
    };

    /**
     * 点选，返回结果
     */
    private void handleSelectLogic(DuplicateOption option) {
        ArrayList<String> strList=new ArrayList<>();
        String name=null;
        // Picking the option that is already selected clears the selection and returns a null id
        // and name.
        boolean selectOrCancel = !TextUtils.equals(mSelectedId,option.getValue());
        if (selectOrCancel){
            mSeletedList.add(option);
            for(DuplicateOption opt:mSeletedList){
                strList.add(opt.getLabel());
            }
            mSelectedId=option.getValue();
            // Labels along the path: drilling into Asia and China and then picking Beijing gives
            // Asia/China/Beijing.
            name= TextUtils.join("/",strList);
        }else{
            mSelectedId=null;
        }
        mCurFragment.setSelectedId(mSelectedId);

        Intent i=new Intent();
        i.putExtra(ID,mSelectedId);
        i.putExtra(NAME,name);
        ArrayList<String> idList=new ArrayList<>();
        for(DuplicateOption opt:mSeletedList){
            idList.add(opt.getValue());
        }
        i.putExtra(ID_LIST,idList);
        // RESULT_OK is returned even when the selection was cleared; callers tell the two cases
        // apart by the null id.
        setResult(RESULT_OK,i);
        finish();
    }

    private void addFragment(ArrayList<DuplicateOption> list) {
        // Each level gets a new fragment with the current selected id, so the chosen option shows
        // as checked; addToBackStack lets back navigation return to the parent level.
        mCurFragment = DuplicateSelectedFragment.newInstance(list, mSelectedId, mSelectByLevel);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frag_container,mCurFragment);
        mCurFragment.setClickListener(onEnumDetailClickListener);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }
}
