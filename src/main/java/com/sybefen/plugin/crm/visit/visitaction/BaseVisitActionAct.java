/*
 * A base activity for picking visit actions, shared by subclasses. The picker is identified by a
 * MOPCounter that travels through the launching Intent and the saved state. onCreate reads that
 * data, builds the title, bottom bar and list, and only then registers an observer, so that picker
 * changes refresh the list. Subclasses supply the title, the bottom-bar state, the checked and
 * reversible tests, and the click handling. A result of RESULT_OK for request 17 is passed upward
 * and closes the activity.
 */
package com.sybefen.plugin.crm.visit.visitaction;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.controller.visitaction.CrmVisitActionPicker;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.visit.adapters.ActionSelectAdapter;

public abstract class BaseVisitActionAct extends BaseActivity implements View.OnClickListener {
    private String mTitleStr;
    protected static final String ACTION_TYPE_KEY = "action_type_key";
    private static final String CRM_PICKER_COUNTER_KEY = "crm_picker_counter_key";

    protected int mActionType;

    protected CrmVisitActionPicker mPicker;
    protected MOPCounter mCounter;
    protected ActionSelectAdapter mAdapter;

    protected View mBottomBar;
    protected TextView mBottomLeftText;
    protected TextView mBottomCenterText;
    protected TextView mBottomRightText;

    /**
     * VisitAction maps to 1 and InventoryAction to 2; any other type puts no extra, so initData
     * falls back to 1. Only the new picker's counter goes into the Intent.
     */
    public static Intent getIntent(Context context, int actionType, Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        if (ServiceObjectType.VisitAction.value == actionType) {
            intent.putExtra(ACTION_TYPE_KEY, 1);
        } else if (ServiceObjectType.InventoryAction.value == actionType) {
            intent.putExtra(ACTION_TYPE_KEY, 2);
        }
        intent.putExtra(CRM_PICKER_COUNTER_KEY, MOPController.newCrmVisitActionPicker().mCounter);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_action_reverse_select_act);
        initData(savedInstanceState);
        initView();
        // Registered after initView because the observer calls mAdapter.notifyDataSetChanged, and
        // mAdapter is created there.
        mPicker.registerPickObserver(mObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the picker stops calling back into a
        // destroyed activity.
        mPicker.unregisterPickObserver(mObserver);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the counter lets initData find the same picker after the activity is recreated.
        outState.putInt(ACTION_TYPE_KEY, mActionType);
        outState.putSerializable(CRM_PICKER_COUNTER_KEY, mCounter);
    }

    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onSelectedActionChanged();
        }
    };

    private void initView() {
        initTitleEx();
        initBottomBar();
        // Called after initBottomBar so subclasses can rely on the three bottom TextViews being
        // set.
        updateBottomBar();

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setDividerHeight(0);
        mAdapter = createAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IVisitActionBean itemAtPosition = (IVisitActionBean) parent.getItemAtPosition(position);
                onListItemClick(itemAtPosition);
            }
        });
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // mTitleStr is set in initData, which onCreate runs before initView reaches this method.
        mCommonTitleView.setTitle(mTitleStr);
    }

    private void initBottomBar() {
        mBottomBar = findViewById(R.id.bottom_bar);
        mBottomLeftText = mBottomBar.findViewById(R.id.tv_left);
        mBottomLeftText.setOnClickListener(this);
        mBottomCenterText = mBottomBar.findViewById(R.id.tv_center);
        mBottomCenterText.setOnClickListener(this);
        mBottomRightText = mBottomBar.findViewById(R.id.tv_right);
        mBottomRightText.setOnClickListener(this);
    }

    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A missing extra defaults to 1, the visit-action type.
            mActionType = intent.getIntExtra(ACTION_TYPE_KEY, 1);
            mCounter = (MOPCounter) intent.getSerializableExtra(CRM_PICKER_COUNTER_KEY);
        } else {
            mActionType = savedInstanceState.getInt(ACTION_TYPE_KEY, 1);
            mCounter = (MOPCounter) savedInstanceState.getSerializable(CRM_PICKER_COUNTER_KEY);
        }

        mTitleStr = getTitleStr(mActionType);
        // The counter is null if neither the Intent nor the saved state carried one, so a fresh
        // picker supplies it.
        if (mCounter == null) {
            mCounter = MOPController.newCrmVisitActionPicker().mCounter;
        }
        mPicker = MOPController.obtainPickerByCounter(mCounter, CrmVisitActionPicker.class);
        // No picker is registered for the counter any more; start a new one
        if (mPicker == null) {
            mPicker = MOPController.newCrmVisitActionPicker();
            mCounter = mPicker.mCounter;
        }
    }

    protected abstract String getTitleStr(int actionType);

    protected abstract void updateBottomBar();

    /**
     * The adapter asks this activity, and through it the subclass, whether each bean is checked or
     * can be reversed.
     */
    protected ActionSelectAdapter createAdapter() {
        return new ActionSelectAdapter(this, new ActionSelectAdapter.ICheckedInspector() {
            @Override
            public boolean isActionChecked(IVisitActionBean bean) {
                return BaseVisitActionAct.this.isActionChecked(bean);
            }

            @Override
            public boolean isActionCanReversed(IVisitActionBean bean) {
                return BaseVisitActionAct.this.isActionCanReversed(bean);
            }
        });
    }

    protected abstract boolean isActionChecked(IVisitActionBean bean);

    protected abstract boolean isActionCanReversed(IVisitActionBean bean);

    @Override
    public void onClick(View v) {
        // Each bottom-bar TextView has this activity as its listener; this switch routes the click
        // to the matching hook.
        switch (v.getId()) {
            case R.id.tv_left:
                onBottomBarLeftClick();
                break;
            case R.id.tv_center:
                onBottomBarCenterClick();
                break;
            case R.id.tv_right:
                onBottomBarRightClick();
                break;
            default:
                break;

        }
    }

    /**
     * The bottom-bar and list-click hooks do nothing by default; subclasses override the ones they
     * need.
     */
    protected void onBottomBarLeftClick() {
    }

    protected void onBottomBarCenterClick() {
    }

    protected void onBottomBarRightClick() {

    }

    protected void onListItemClick(IVisitActionBean itemAtPosition) {

    }

    /**
     * Rebinding the whole list makes the adapter query isActionChecked again for every visible
     * row.
     */
    protected void onSelectedActionChanged() {
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17: {
                    // On RESULT_OK from request 17, the result is passed on to this activity's
                    // caller and the activity finishes.
                    setResult(RESULT_OK);
                    finish();
                }
                break;

                default:
                    break;
            }
        }
    }

}
