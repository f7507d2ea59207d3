/*
 * Screen for choosing visit or inventory actions from a list, in multi-select or single-select
 * mode. getIntent encodes the action type as 1 or 2, a title, the preselected IDs and a
 * single-choice flag, and onCreate parses them before building the list. The first onResume asks
 * the presenter to load data, which arrives through updateViews as ActionBeanWrapper items whose
 * selected flag taps toggle. Save calls presenter.confirm. confirmSelection, from the view
 * contract, optionally runs a pre-save handler before resultOk returns the selected beans and IDs.
 */
package com.sybefen.plugin.crm.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.custom_field.preprocess.AddOrEditObjPreProcessUtil;
import com.sybefen.plugin.crm.custom_field.preprocess.IBeforeAddOrEditHandleCallBack;
import com.sybefen.plugin.crm.custom_field.preprocess.IBeforeAddOrEditHandler;
import com.sybefen.plugin.crm.visit.adapters.ActionBeanWrapper;
import com.sybefen.plugin.crm.visit.adapters.ActionSelectAdapter;
import com.sybefen.plugin.crm.visit.contracts.ActionSelectContract;
import com.sybefen.plugin.crm.visit.presenters.ActionSelectPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访动作/盘点动作多选界面
 */

public class ActionSelectAct extends BaseActivity implements ActionSelectContract.View {
    /**
     * Private keys pass values only from getIntent to parseIntent. The public keys also label
     * extras in the result built by resultOk.
     */
    private static final String TITLE_KEY = "title_key";

    private static final String ACTION_TYPE_KEY = "action_type_key";
    public static final String ACTION_SELECT_KEY = "action";

    public static final String ACTION_PRE_SELECTED_ID_KEY = "action_pre_selected_id_key";
    public static final String ACTION_SELECTED_ID_KEY = "action_selected_id_key";//传递消息 新选中的

    ListView mListView;
    ActionSelectAdapter mAdapter;

    ActionSelectContract.Presenter mPresenter;
    private int mActionType;

    /**
     * mIds holds the preselected IDs handed to the presenter and echoed back in the result.
     */
    private ArrayList<String> mIds;
    private ArrayList<String> mPreIds;
    private String mTitle;
    private IBeforeAddOrEditHandler mBeforeAddOrEditHandler;
    /**
     * Starts true so that data loads on the first onResume only, not on every return to the
     * foreground.
     */
    private boolean isNeedRefresh = true;

    private static final String ONLY_CHOOSE_ONE_KEY = "one_choose_one_key";
    private boolean mOnlyChooseOne = false;

    public static Intent getIntent(Context context, int actionType, ArrayList<String> ids, boolean onlyChooseOne) {
        Intent intent = new Intent(context, ActionSelectAct.class);
        // Only the two action types are mapped. Any other value adds no type or title extra, so
        // parseIntent falls back to type 1 and a null title.
        if (ServiceObjectType.VisitAction.value == actionType) {
            intent.putExtra(ACTION_TYPE_KEY, 1);
            intent.putExtra(TITLE_KEY, "拜访动作");
        } else if (ServiceObjectType.InventoryAction.value == actionType) {
            intent.putExtra(ACTION_TYPE_KEY, 2);
            intent.putExtra(TITLE_KEY, "盘点动作");
        }
        intent.putExtra(ACTION_PRE_SELECTED_ID_KEY, ids);
        intent.putExtra(ONLY_CHOOSE_ONE_KEY, onlyChooseOne);
        return intent;
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            mOnlyChooseOne = intent.getBooleanExtra(ONLY_CHOOSE_ONE_KEY, false);
            mActionType = intent.getIntExtra(ACTION_TYPE_KEY, 1);
            // Unchecked cast that relies on getIntent having stored an ArrayList<String>, which
            // may be null.
            mIds = (ArrayList<String>) intent.getSerializableExtra(ACTION_PRE_SELECTED_ID_KEY);
            if (mIds != null) {
                mPreIds = new ArrayList<>();
                for (String id : mIds) {
                    mPreIds.add(id);
                }
            }
            mTitle = intent.getStringExtra(TITLE_KEY);

            // When this is null, confirmSelection saves directly.
            mBeforeAddOrEditHandler = AddOrEditObjPreProcessUtil.getHandlerFromIntent(intent);
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle(mTitle);
        mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns RESULT_CANCELED with no data.
                ActionSelectAct.this.setResult(Activity.RESULT_CANCELED);
                ActionSelectAct.this.finish();
            }
        });
        mCommonTitleView.addRightAction("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.confirm();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must be parsed before initTitleEx so that mTitle is set when the title bar is
        // built.
        parseIntent(getIntent());
        setContentView(R.layout.layout_action_select_act);
        mPresenter = new ActionSelectPresenter(this);
        mListView = (ListView) findViewById(R.id.list);
        mListView.setDivider(null);
        // The check state is read straight from the wrapper's selected flag, and every item may be
        // toggled. The cast holds because updateViews supplies only wrappers.
        mAdapter = new ActionSelectAdapter(this, new ActionSelectAdapter.ICheckedInspector() {
            @Override
            public boolean isActionChecked(IVisitActionBean bean) {
                return ((ActionBeanWrapper) bean).selected;
            }

            @Override
            public boolean isActionCanReversed(IVisitActionBean bean) {
                return true;
            }
        });
        mListView.setAdapter(mAdapter);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActionBeanWrapper item = (ActionBeanWrapper) mListView.getItemAtPosition(position);
                // In single-choice mode, tapping an unselected item clears every selection and the
                // toggle below then selects that item, so with A selected, tapping B leaves only
                // B. Tapping the selected item just deselects it.
                if (mOnlyChooseOne && !item.selected) {
                    int count = mAdapter.getCount();
                    for (int i = 0; i < count; i++) {
                        ((ActionBeanWrapper) mAdapter.getItem(i)).selected = false;
                    }
                }
                item.selected = !item.selected;
                // Redraws the list so the check marks match the changed flags.
                mAdapter.notifyDataSetChanged();
            }
        });

        // The title bar is built after mPresenter exists, because its Save action calls the
        // presenter.
        initTitleEx();
    }

    @Override
    public void updateViews(List<ActionBeanWrapper> datas) {
        // Re-types the list for the adapter. The items stay the same wrapper objects, which the
        // casts elsewhere depend on.
        mAdapter.updateItems(new ArrayList<IVisitActionBean>(datas));
    }

    @Override
    public void setPresenter(ActionSelectContract.Presenter presenter) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            isNeedRefresh = false;
            //控制是否需要刷新
            mPresenter.refreshDatas(mActionType, mIds);
        }
    }

    @Override
    public void confirmSelection() {
        // With a handler, saving waits for its callback: notifyGoOn saves, and notifyKeep leaves
        // the screen open with nothing changed.
        if (mBeforeAddOrEditHandler != null) {
            mBeforeAddOrEditHandler.onClickConfirm(new IBeforeAddOrEditHandleCallBack() {
                @Override
                public void notifyGoOn() {
                    resultOk();
                }

                @Override
                public void notifyKeep() {
                }

                @Override
                public FragmentActivity getActivity() {
                    return ActionSelectAct.this.mContext;
                }
            });
        } else {
            resultOk();
        }
    }

    final void resultOk() {
        // The action beans go into the result as a Serializable list, so they must be serializable
        // when the intent is marshalled.
        ArrayList selectedActions = new ArrayList<>();
        ArrayList<String> selecedIds = new ArrayList<>();

        int count = mAdapter.getCount();
        // The selected items are collected in adapter order.
        for (int i = 0; i < count; i++) {
            ActionBeanWrapper item = (ActionBeanWrapper) mAdapter.getItem(i);
            if (item.selected) {
                selectedActions.add(item.actionBean);
                selecedIds.add(item.actionBean.mId);
            }
        }

        Intent data = new Intent();
        data.putExtra(ACTION_SELECT_KEY, selectedActions);
        //将需要选中的actionIds 传递回去
        data.putExtra(ACTION_SELECTED_ID_KEY, selecedIds);
        // The preselected IDs are returned beside the new selection, for example pre [a,b] with
        // selected [b,c]. This extra is null if none were passed.
        data.putExtra(ACTION_PRE_SELECTED_ID_KEY, mIds);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
